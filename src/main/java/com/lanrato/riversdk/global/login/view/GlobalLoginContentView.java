/*
 * Hosts the login screens. It creates the LoginPresenter, inflates its frame layout, and adds a
 * visible login child and a hidden register child to flContentView. Screens are switched by tag
 * through showView, which toggles visibility and records the visited order in viewStack. That
 * order lets onBackPressed return to the previous screen, or close the activity when none is left.
 * Activity lifecycle and result calls are forwarded to the child currently shown.
 */
package com.lanrato.riversdk.global.login.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.core.model.SdkInformation;
import com.lanrato.riversdk.core.monitor.RiverDataMonitor;
import com.lanrato.riversdk.core.view.IView;
import com.lanrato.riversdk.global.login.presenter.LoginPresenter;

import java.util.Stack;

public class GlobalLoginContentView extends IView {
    public static final String TAG = "GlobalLoginContentView";

    private ImageView ivSdkIcon;
    private ImageView ivSdkLogo;
    private FrameLayout flContentView;

    /**
     * Navigation history with the current screen on top. Each view appears at most once, because
     * putView2Stack removes an existing entry before appending.
     */
    private Stack<IView> viewStack = new Stack<>();
    private LoginPresenter presenter;
    /**
     * The visible child, set in addDefaultView before any showView call.
     */
    private IView showingView;

    public GlobalLoginContentView(Activity activity) {
        super(activity);
        initView();
    }

    public GlobalLoginContentView(Activity activity, Bundle bundle) {
        super(activity, bundle);
        initView();
    }

    private void initView() {
        presenter = new LoginPresenter(this);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        // #80000000 is half-transparent black, dimming whatever lies behind the view.
        setBackgroundColor(Color.parseColor("#80000000"));
        inflate(mActivity, ResourceUtils.getLayoutId(mActivity, "g1_sdk_login_content_view_layout"), this);

        ivSdkIcon = (ImageView) findViewById(ResourceUtils.getResourceId(getContext(), "iv_sdk_icon"));
        ivSdkLogo = (ImageView) findViewById(ResourceUtils.getResourceId(getContext(), "iv_sdk_logo"));
        flContentView = (FrameLayout) findViewById(ResourceUtils.getResourceId(getContext(), "fl_content_view"));

        // 判断是否需要隐藏SDKIcon
        if (SdkInformation.getInstance().getDataBundle().getBoolData("RiverSDK.HideSDKLogo", false)) {
            // INVISIBLE keeps the icon's space in the layout, so hiding it does not shift the
            // other views.
            ivSdkIcon.setVisibility(View.INVISIBLE);
        }

        setTag(TAG);

        addDefaultView();
    }

    /**
     * Both screens are added up front and swapped by visibility, so switching keeps each form's
     * state; only the login view starts in the stack.
     */
    private void addDefaultView() {
        GlobalLoginView globalLoginView = GlobalLoginView.newInstance(getActivity(), presenter);
        addChild(globalLoginView);
        showingView = globalLoginView;

        GlobalRegisterView globalRegisterView = GlobalRegisterView.newInstance(getActivity(), presenter);
        globalRegisterView.setVisibility(View.GONE);
        addChild(globalRegisterView);

        putView2Stack(showingView);
    }

    /**
     * Does nothing for an unknown tag or for the view already shown. Otherwise it hides the
     * current child, shows the new one and moves it to the top of the stack; for example, stack
     * [login] plus showView of the register tag gives [login, register].
     */
    public void showView(String viewTag) {
        View view = findChild(viewTag);
        if (view != null && !view.equals(showingView)) {
            showingView.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
            showingView = (IView) view;
            putView2Stack(showingView);
        }
    }

    /**
     * Stack inherits contains and remove from Vector, which compare with equals and remove the
     * first match.
     */
    public void putView2Stack(IView view) {
        if (viewStack.contains(view)) {
            viewStack.remove(view);
        }
        viewStack.add(view);
    }

    /**
     * Both accessors return null on an empty stack instead of throwing EmptyStackException.
     */
    public IView popViewFormStack() {
        if (!viewStack.empty()) {
            return viewStack.pop();
        }
        return null;
    }

    public IView peekViewFormStack() {
        if (!viewStack.empty()) {
            return viewStack.peek();
        }
        return null;
    }

    public View findChild(String tag) {
        // Searches only inside flContentView, so the host's own tag is never matched; an empty tag
        // returns null.
        if (StringUtils.isNotEmpty(tag)) {
            return flContentView.findViewWithTag(tag);
        }
        return null;
    }

    /**
     * Only the shown child receives lifecycle calls, so a child that is hidden at that moment
     * misses them.
     */
    @Override
    public void onCreate(Activity activity) {
        if (showingView != null) {
            showingView.onCreate(activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (showingView != null) {
            showingView.onStart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (showingView != null) {
            showingView.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (showingView != null) {
            showingView.onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (showingView != null) {
            showingView.onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (showingView != null) {
            showingView.onDestroy(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if (showingView != null) {
            showingView.onRestart(activity);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (showingView != null) {
            showingView.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Pops the current screen and shows the one beneath it by its tag. With the stack [login,
     * register], back shows login and leaves [login]; a further back empties the stack and
     * finishes the activity. The peeked view needs a non-null tag, since getTag().toString() is
     * called on it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        popViewFormStack();
        IView viewFormStack = peekViewFormStack();
        if (viewFormStack != null) {
            showView(viewFormStack.getTag().toString());
        } else {
            if (presenter != null) {
                presenter.closeActivity(getActivity());
            }
        }
    }

    /**
     * A null view is ignored; the two-argument form also skips the add when the params are null.
     */
    public void addChild(IView iView) {
        if (iView != null) {
            flContentView.addView(iView);
        }
    }

    public void addChild(IView iView, FrameLayout.LayoutParams params) {
        if (iView != null && params != null) {
            flContentView.addView(iView, params);
        }
    }

    public void removeChild(View view) {
        if (view != null) {
            flContentView.removeView(view);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Only records the click with the monitor and does no navigation.
     */
    @Override
    public void onClick(View v) {
        RiverDataMonitor.getInstance().trackViewClick(this,v);
    }
}
