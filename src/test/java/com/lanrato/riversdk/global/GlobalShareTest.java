package com.lanrato.riversdk.global;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lanrato.riversdk.core.share.SocialType;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

/**
 * Sharing as the game runs it: share for award to Facebook and Kakao (the plug-in's call,
 * and the SDK's own Facebook / Kakao share), share to LINE and Twitter, and the short form of the
 * share to a social app through the apps' social handlers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.peltetra.framework.BuglyApplication.class)
public class GlobalShareTest {

    private GameRun run;
    private File picture;

    @Before
    public void setUp() throws Exception {
        run = new GameRun();
        picture = new File(run.game.getCacheDir(), "screenshot.png");
        // The bytes start with the PNG signature 0x89 'P' 'N' 'G' followed by three filler bytes;
        // the Twitter test relies on them hashing to a fixed MD5.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
    }

    @After
    public void tearDown() {
        run.server.stop();
    }

    /** As ShareSq37games calls it: off the UI thread, with the picture as the 4th argument. */
    private void shareToSocialApp(SocialType type, String imagePath) throws Exception {
        // The caller thread is joined before waiting, so the SDK is entered off the main thread,
        // and await then polls for the callback's code.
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
        // This path names a file never written, so the share answers 0.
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
    public void shareToLineAppOpensLineWithThePicture() throws Exception {
        shareToSocialApp(SocialType.LINE_TYPE, picture.getPath());
        assertEquals(Integer.valueOf(1), run.code);
        assertEquals("line://msg/image/" + picture.getPath(), shadowOf(run.game).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareToTwitterAppSendsOnlyItsOwnPictureForTheAward() throws Exception {
        // Expected upload address: the server's share/pic/, the picture's MD5 in lowercase hex,
        // then ".png". BigInteger(1, …) reads the digest as positive, and %032x pads it back to 32
        // digits when it starts with zero bytes.
        String uploaded = run.server.baseUrl() + "share/pic/"
                + String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(Files.readAllBytes(picture.toPath())))) + ".png";
        assertEquals(uploaded, tweet(picture.getPath()));
        // Right after a share with a picture, one without sends none: the server gives its own.
        assertEquals(run.server.baseUrl() + "share/twitter.png", tweet(""));
    }

    /** The server answers the Twitter share's content without it: the game hears the share end. */
    @Test
    public void twitterShareWithoutContentEnds() throws Exception {
        // Replaces the server's answer for the Twitter content with result 1 and msg "no content";
        // the game is then expected to get code 0 carrying that message.
        run.server.route("ingame/get_twitter_content", (path, p, body) -> "{\"result\":1,\"msg\":\"no content\"}");
        run.api.sqSDKShareToSocialAPP(run.game, SocialType.TWITTER_TYPE, "3", "", "s4", "r4", "Dee", run.callback());
        GameRun.await(() -> run.code != null);
        assertEquals(Integer.valueOf(0), run.code);
        assertEquals("no content", run.result.get("msg"));
    }

    /** Shares to Twitter, the Twitter app posts and answers; returns the composer's picture. */
    private String tweet(String imagePath) throws Exception {
        run.api.sqSDKShareToSocialAPP(run.game, SocialType.TWITTER_TYPE, "3", imagePath, "s4", "r4", "Dee", run.callback());
        ShadowActivity game = shadowOf(run.game);
        // peekNextStartedActivityForResult only looks without consuming, so the wait does not lose
        // the composer intent taken on the next line.
        GameRun.await(() -> game.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult composer = game.getNextStartedActivityForResult();
        assertEquals("com.twitter.android", composer.intent.getPackage());
        // The host forwards the Twitter app's answer to the SDK.
        run.api.onActivityResult(run.game, composer.requestCode, Activity.RESULT_OK, new Intent().putExtra("postId", "t-1"));
        GameRun.await(() -> run.code != null);
        assertEquals(Integer.valueOf(1), run.code);
        assertEquals("award sent to Dee", run.result.get("msg"));
        // Returns the stream extra attached to the composer as text, which callers compare with
        // the upload address they expect.
        return String.valueOf(composer.intent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** The short form (title, description, page link) through the app's social handler. */
    @Test
    public void shortFormSharesThePageLinkThroughTheSocialHandler() throws Exception {
        String link = "https://example.test/raid";
        // The short form takes title, description and page link instead of the picture and role
        // arguments, and it answers before returning, so code is read without waiting.
        run.api.sqSDKShareToSocialAPP(run.game, SocialType.KAKAO_TYPE, "Join the raid", "Bring friends", link, run.callback());
        assertEquals(Integer.valueOf(1), run.code);
        // ARGUMENTMSG carries the JSON handed to the social handler.
        JSONObject sent = new JSONObject(run.result.get("ARGUMENTMSG"));
        assertEquals("Join the raid", sent.getString("title"));
        assertEquals(link, sent.getString("link"));

        run.api.sqSDKShareToSocialAPP(run.game, SocialType.LINE_TYPE, "Join the raid", "Bring friends", link, run.callback());
        assertEquals(Integer.valueOf(1), run.code);
        assertEquals("line://msg/text/" + Uri.encode("Bring friends\n" + link), shadowOf(run.game).getNextStartedActivity().getDataString());

        run.api.sqSDKShareToSocialAPP(run.game, SocialType.FACEBOOK_TYPE, "Join the raid", "Bring friends", link, run.callback());
        // The short form has no Facebook path: it answers 0 with a not-supported message.
        assertEquals(Integer.valueOf(0), run.code);
        assertEquals("sqSDKShareToSocialAPP facebook is not supported!", run.result.get("msg"));
    }
}
