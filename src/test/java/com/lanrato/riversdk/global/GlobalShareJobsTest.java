package com.lanrato.riversdk.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.share.ShareAwardInfo;
import com.lanrato.riversdk.core.share.SocialType;
import com.lanrato.riversdk.core.social.action.SocialAction;
import com.lanrato.riversdk.core.social.callback.SocialCallback;
import com.lanrato.riversdk.core.twitter.TwitterShare;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/**
 * The share jobs as the game runs them: share for award to Facebook and Kakao (the plug-in's call,
 * and the SDK's own Facebook / Kakao share), share to LINE and Twitter through SocialManager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.peltetra.framework.BuglyApplication.class)
public class GlobalShareJobsTest {

    private GameRun run;
    private File picture;

    @Before
    public void setUp() throws Exception {
        run = new GameRun();
        picture = new File(run.game.getCacheDir(), "screenshot.png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
    }

    @After
    public void tearDown() {
        run.server.stop();
    }

    /** As ShareSq37games calls it: off the UI thread, with the picture as the 4th argument. */
    private void shareToSocialApp(SocialType type, String imagePath) throws Exception {
        Thread caller = new Thread(() -> run.api.sqSDKShareToSocialAPP(run.game, type, "1", imagePath, "s1", "r1", "Ann", run.callback()));
        caller.start();
        caller.join();
        GameRun.await(() -> run.code != null);
    }

    @Test
    public void shareToFacebookAppReportsTheAward() throws Exception {
        shareToSocialApp(SocialType.FACEBOOK_TYPE, picture.getPath());
        assertEquals(Integer.valueOf(1), run.code);
        assertEquals("award sent to Ann", run.result.get("msg"));
    }

    @Test
    public void shareToKakaoAppReportsTheAward() throws Exception {
        shareToSocialApp(SocialType.KAKAO_TYPE, picture.getPath());
        assertEquals(Integer.valueOf(1), run.code);
        assertEquals("award sent to Ann", run.result.get("msg"));
    }

    @Test
    public void shareWithMissingPictureFails() throws Exception {
        shareToSocialApp(SocialType.KAKAO_TYPE, new File(run.game.getCacheDir(), "none.png").getPath());
        assertEquals(Integer.valueOf(0), run.code);
    }

    @Test
    public void facebookShareUploadsThePictureForTheAward() throws Exception {
        run.api.sqSDKFacebookShare(run.game, "1", "s2", "r2", "Bob", picture.getPath(), run.callback());
        GameRun.await(() -> run.code != null);
        assertEquals(Integer.valueOf(1), run.code);
        assertEquals("award sent to Bob", run.result.get("msg"));
    }

    @Test
    public void kakaoShareSendsThePictureForTheAward() throws Exception {
        run.api.sqSDKKakaoShare(run.game, "2", "s3", "r3", "Cid", picture.getPath(), run.callback());
        GameRun.await(() -> run.code != null);
        assertEquals(Integer.valueOf(1), run.code);
        assertEquals("award sent to Cid", run.result.get("msg"));
    }

    @Test
    public void lineShareOpensLineWithThePicture() {
        final Bundle[] shared = {null};
        new SocialAction().setPlatform(PlatformInfo.Platform.LINE).share(run.game, picture.getPath(), new Recorder(shared));
        GameRun.idle();
        assertNotNull(shared[0]);
        assertEquals("line://msg/image/" + picture.getPath(), shadowOf(run.game).getNextStartedActivity().getDataString());
    }

    @Test
    public void twitterShareGetsTheAwardOnceTweeted() throws Exception {
        Bundle config = new Bundle();
        config.putString("SOCIAL_APP_HOST", run.server.baseUrl());
        config.putString("SECRETKEY", "key");
        TwitterShare.getInstance().init(run.game, config);
        final Object[] finished = {null, null};
        TwitterShare.getInstance().share(run.game, new ShareAwardInfo("s4", "r4", "Dee", "3"), picture.getPath(),
                (code, msg) -> { finished[0] = code; finished[1] = msg; });
        ShadowActivity game = shadowOf(run.game);
        GameRun.await(() -> game.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult composer = game.getNextStartedActivityForResult();
        assertEquals("com.twitter.android", composer.intent.getPackage());
        // The Twitter app posts the tweet and answers; the host forwards the answer to the SDK.
        run.api.onActivityResult(run.game, composer.requestCode, Activity.RESULT_OK, new Intent().putExtra("postId", "t-1"));
        GameRun.await(() -> finished[0] != null);
        assertEquals(1, finished[0]);
        assertEquals("award sent to Dee", finished[1]);
    }

    private static final class Recorder implements SocialCallback<Bundle> {
        private final Bundle[] into;

        Recorder(Bundle[] into) {
            this.into = into;
        }

        @Override
        public void onSuccess(Bundle data) {
            into[0] = data;
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(int code, String msg, Map<String, Object> extMap) {
        }

        @Override
        public void onFailure(int code, String msg) {
        }
    }
}
