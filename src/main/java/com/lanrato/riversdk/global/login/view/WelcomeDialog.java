/*
 * Shows a welcome banner anchored to the top that slides in and hides itself after a delay.
 * show(userName) displays the dialog, sets the greeting, slides the layout down and submits
 * HideTask to TaskExecutor. HideTask sleeps for displayDuration milliseconds and then posts hide
 * to the main thread. hide slides the layout up, and when that animation ends it dismisses the
 * dialog and notifies the DismissListener. Back presses are ignored, and touches are forwarded to
 * the activity.
 */
package com.lanrato.riversdk.global.login.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrato.riversdk.common.utils.ActivityUtils;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.common.utils.TaskExecutor;
import com.lanrato.riversdk.core.view.BaseDialog;

public class WelcomeDialog extends BaseDialog {
    public static final String TAG = "WelcomeDialog";
    private Activity activity;
    private RelativeLayout welcomeLayout;
    private TextView welcomeText;
    private HideTask hideTask;
    /**
     * Milliseconds HideTask sleeps before hiding. The value is read when the sleep starts, so
     * setTime has no effect on a sleep already in progress.
     */
    private int displayDuration = 3000;
    private DismissListener listener;



    public WelcomeDialog(Activity activity) {
        this(activity, null);
    }


    public WelcomeDialog(Activity activity,  DismissListener listener) {
        super(activity,ResourceUtils.getStyleId(activity,"g1_welcome_dialog_style"));
        this.activity = activity;
        this.listener = listener;
        initView();
        this.fullScreen();
        hideTask = new HideTask();

    }

    private void initView() {
        View welcomeView = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity,"g1_sdk_layout_welcome"), null);

        this.setContentView(welcomeView);

        welcomeLayout = (RelativeLayout) welcomeView.findViewById(ResourceUtils.getResourceId(activity,"rl_welcome"));

        welcomeText = welcomeView.findViewById(ResourceUtils.getResourceId(activity,"tv_welcome"));
        this.setCanceledOnTouchOutside(false);

        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;

        window.setAttributes(params);
    }


    public void setTime(int time) {
        displayDuration = time;
    }

    public void show(String userName) {
        // An empty name or an activity that ActivityUtils reports as invalid makes the call do
        // nothing, so neither a banner nor a hide is scheduled.
        if (StringUtils.isNotEmpty(userName) && ActivityUtils.isActivityValid(activity)) {
            this.show();
            // The greeting is the string resource followed directly by the name, with no separator
            // added here.
            String displaymsg = ResourceUtils.getString(activity,"g1_sdk_welcome_back") + userName;
            welcomeText.setText(displaymsg);
            if (welcomeLayout != null) {
                slideAnimation(true);
            }

            if (hideTask != null) {
                // Each call cancels any earlier submission of the one shared HideTask through
                // TaskExecutor, then submits it again to start the delay.
                TaskExecutor.getInstance().cancel(hideTask);
                TaskExecutor.getInstance().execute(hideTask);
            }
        }
    }

    private void slideAnimation(final boolean show) {
        TranslateAnimation translateAnimation = null;
        // Hiding moves the layout from 0 to -1.0 of the parent's height, which places it fully
        // above the top edge. Showing runs the reverse, from -1.0 to 0. Each slide takes 500 ms.
        if (!show) {
            translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, -1.0f);
        } else {
            translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, -1.0f,
                    Animation.RELATIVE_TO_PARENT, 0f);
        }


        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(500);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the end of the hide animation dismisses the dialog and calls onFinished;
                // the end of the show animation does nothing.
                if (!show) {
                    ActivityUtils.dismissDialog(WelcomeDialog.this);
                    if (listener != null) {
                        listener.onFinished();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        welcomeLayout.startAnimation(translateAnimation);

    }


    @Override
    public void hide() {
        // hide is overridden to animate the banner out instead of hiding it at once. Without
        // welcomeLayout nothing happens and the dialog stays up.
        if (welcomeLayout != null) {
            slideAnimation(false);
        }
    }



    private void scheduleHide() {
        // hide() starts a view animation, so it is posted to the main thread instead of running on
        // the thread that slept.
        TaskExecutor.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        });
    }
    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
       // Touches the dialog receives are passed to the activity, so the activity beneath keeps
       // receiving input while the banner shows.
       return activity.dispatchTouchEvent(event);
    }

    private class HideTask implements Runnable {

        @Override
        public void run() {
            try {
                // The sleep blocks an executor thread, not the main thread. An interrupt ends the
                // wait early, and the hide is still scheduled.
                Thread.sleep(displayDuration);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            scheduleHide();
        }
    }
    public interface DismissListener {
        void onFinished();
    }
}
