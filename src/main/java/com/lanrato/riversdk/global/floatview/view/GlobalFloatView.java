/*
 * Keeps a draggable floating logo above the activity through an SdkWindowManager, together with a
 * GlobalHiddenBar window whose hidden area hides the logo when the logo is dropped on it.
 * Construction builds both views and adds them to the window manager while they are gone. show()
 * makes the logo visible and posts a runnable that moves it to an edge-clinging state after TIME
 * ms. onTouchEvent drives dragging: each move sets mWindowParams within the screen bounds. A
 * release either hides the logo over the hidden area or snaps it to the nearer side and restarts
 * the timer, and a short tap runs the presenter's logo action. The static handler, mWindowParams
 * and the screen size are shared by the touch, timer, rotation and size-watcher paths.
 */
package com.lanrato.riversdk.global.floatview.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ChannelUtils;
import com.lanrato.riversdk.core.floatview.SdkWindowManager;
import com.lanrato.riversdk.core.floatview.presenter.FloatViewPresenter;
import com.lanrato.riversdk.core.floatview.watcher.ViewSizeListener;
import com.lanrato.riversdk.core.floatview.watcher.ViewSizeWatcher;
import com.lanrato.riversdk.core.floatview.model.FunctionInfo;
import com.lanrato.riversdk.core.floatview.view.FloatLogo;
import com.lanrato.riversdk.core.monitor.RiverDataMonitor;
import com.lanrato.riversdk.global.floatview.FloatViewManager;
import com.lanrato.riversdk.global.floatview.presenter.FloatPresenterImpl;

public class GlobalFloatView extends FrameLayout implements ViewSizeListener {
    /**
     * This is the activity's content view. Its size is used as the screen size, and the size
     * watcher observes it.
     */
    private ViewGroup mActivityContentView;
    public static final String TAG = GlobalFloatView.class.getSimpleName();
    private Activity mActivity;
    private SdkWindowManager mWindowManagerImpl;
    private FunctionInfo mFunctionInfo;
    /**
     * x and y are the logo window's position in px. Dragging, snapping, rotation and moveLogo all
     * write them, and they are pushed through updateViewLayout.
     */
    private WindowManager.LayoutParams mWindowParams;
    private WindowManager.LayoutParams mWMMenuViewParams;
    private WindowManager.LayoutParams mWMHiddenBarParams;
    private int mScreenWidth;
    private int mScreenHeigh;
    /**
     * These hold the raw touch point, with y moved up by the status bar height so it uses the same
     * frame as mWindowParams.
     */
    private float mNowX;
    private float mNowY;
    /**
     * This is the touch point inside this view at ACTION_DOWN. Subtracting it while dragging keeps
     * the finger on the same spot of the logo.
     */
    private float mTouchStartX = -1;
    private float mTouchStartY;
    /**
     * These are the start and end y of the last moveLogo, and -1 means there is none. show() plays
     * the move back from end to start, and a drag clears both.
     */
    private int mMoveStartY = -1;
    private int mMoveEndY = -1;
    private boolean mIsMove = false;
    /**
     * This is true once the timer has set the edge state. The next tap only restores the normal
     * state instead of running the logo action.
     */
    private boolean mIsCling = false;
    private FloatLogo mFloatLogo;
    private GlobalHiddenBar mHiddenBar;
    private boolean mIsShowing = false;
    private static final int TIME = 5*1000;
    private static final int MOVE_DISTANCE = 20;
    private static final int UP_DISTANCE=10;
    /**
     * The handler is static, so every instance posts on the looper of the thread that first loads
     * this class.
     */
    private static Handler handler=new Handler();
    /**
     * Each full constructor overwrites this with 110 dp in px, for example 330 at density 3.
     */
    public static float RADIUS = 100;
    private ViewSizeWatcher mWatcher;
    /**
     * This is the content width that onViewSizeChanged compares new widths against.
     */
    private int mPreScreenWidth = 0;
    private FloatViewPresenter mPresenter;
    /**
     * 1 means the left side and 2 means the right side. The value is set on release and chooses
     * the clinging state and the placement after rotation.
     */
    private int mPosition = 1;
    private static final int LONG_TIME = 10 * 1000;

    public GlobalFloatView(Activity activity) {
        super(activity);
    }
    /**
     * functionInfo must not be null, because initLogo reads its icon URL. The screen size must be
     * read before the view is added, because the touch code depends on it.
     */
    public GlobalFloatView(Activity activity, FunctionInfo functionInfo,SdkWindowManager windowManagerImpl) {

        super(activity);
        LogHelper.e(TAG,"FloatView functionInfo="+ (functionInfo == null ? "null":functionInfo.toString()));
        this.mActivity = activity;
        this.mFunctionInfo = functionInfo;
        this.mWindowManagerImpl=windowManagerImpl;
        RADIUS = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110, getResources().getDisplayMetrics());
        this.mPresenter = new FloatPresenterImpl();
        initView();
        getSreenSize();
        addView2WindowManager();
    }

    /**
     *获取屏幕宽高
     */
    private void getSreenSize() {
        try {
            mActivityContentView = mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
            // A content view that is not yet laid out reports 0 here, and the size stays 0 until a
            // later rotation or size change.
            mScreenWidth = mActivityContentView.getWidth();
            mScreenHeigh = mActivityContentView.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.e(TAG, "getSreenSize error:" + e.getMessage());
            // The fallback size includes the notification bar.
            int[] sreenSize = ChannelUtils.getScreenSizeWithNotificationBar(mActivity);
            mScreenWidth = sreenSize[0];
            mScreenHeigh = sreenSize[1];
        }
        // This width becomes the baseline for onViewSizeChanged.
        mPreScreenWidth = mScreenWidth;
    }

    /**
     *向最外层添加View
     */
    public void addView2WindowManager() {
        // Both windows are added only here. Later, show and hide only change visibility, and
        // destory removes them.
        initHiddenBar();
        initLogo();
        mWindowParams=mWindowManagerImpl.createLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindowManagerImpl.addView(this,mWindowParams);
    }

    private void initHiddenBar() {
        mHiddenBar = new GlobalHiddenBar(mActivity);
        mWMHiddenBarParams=mWindowManagerImpl.createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindowManagerImpl.addView(mHiddenBar,mWMHiddenBarParams);
        mHiddenBar.setVisibility(View.GONE);
    }
    /**
     * 判断悬浮图标是否隐藏
     * @return 是否隐藏
     */
    private boolean isHideLogo() {
        // The hide zone tests the logo's left edge x against half the hidden area width on either
        // side of the screen centre, with y from 0 to the bar height. For a screen 1080 wide and
        // an area 200 wide, x must be from 440 to 640. The measured sizes come from the bar's last
        // layout.
        if (mWindowParams.x >= mScreenWidth / 2 - mHiddenBar.getHiddenAreaWidth() / 2 && mWindowParams.x <= mScreenWidth / 2 + mHiddenBar.getHiddenAreaWidth() / 2 && mWindowParams.y >= 0 && mWindowParams.y <= mHiddenBar.getHiddenAreaHeight()) {
            hide();
            // FloatViewManager records the hidden state, and the presenter reports the hide
            // action.
            FloatViewManager.getInstance().setLogoHidden(true);
            if(mPresenter != null){
                mPresenter.reportAction(mActivity, "1", "隐藏图标", "hide_window");
            }
            return true;
        }
        return false;
    }
    /**
     *展示底部背景
     */
    private void showBar() {
        if (mHiddenBar != null) {
            mHiddenBar.setVisibility(View.VISIBLE);

            // This is the same zone test as in isHideLogo, so the highlighted background shows
            // exactly when a release here would hide the logo.
            if (mWindowParams.x >= mScreenWidth / 2 - mHiddenBar.getHiddenAreaWidth() / 2 && mWindowParams.x <= mScreenWidth / 2 + mHiddenBar.getHiddenAreaWidth() / 2 && mWindowParams.y >= 0 && mWindowParams.y <= mHiddenBar.getHiddenAreaHeight()) {
                mHiddenBar.showBackground();
            }else{
                mHiddenBar.hideBackground();
            }
        }
    }
    /**
     *关闭底部背景
     */
    private void hideBar() {
        if(mHiddenBar!=null){
             // GONE also stops the bar from taking touches.
             mHiddenBar.setVisibility(View.GONE);
        }
    }
    /**
     *初始化Logo
     */
    private void initLogo() {
        mFloatLogo = new FloatLogo.Builder()
                .setLogoResName("g1_sdk_floatview_logo")
                .setLogoParams(50)
                .setHideLeftLogoResName("g1_sdk_floatview_logo_hide_left")
                .setHideRightLogoResName("g1_sdk_floatview_logo_hide_right")
                .setRedPointPicResName("g1_sdk_floatview_redpoint")
                .setRedPointMargin(5)
                .setRedPointParams(7)
                .setLogoImgUrl(mFunctionInfo.getSdk_icon())
                .build(mActivity);
        addView(mFloatLogo);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates are used because this window itself moves during the drag, so view-local
        // positions would shift.
        mNowX =event.getRawX();
        mNowY = event.getRawY() - ChannelUtils.getStatusBarHeight(mActivity);
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Any pending cling is cancelled while the finger is down, so the logo cannot
                // change state in the middle of a touch.
                removeRunnable();
                mIsMove = false;
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag starts only after more than MOVE_DISTANCE px on either axis from the down
                // point, so small jitter stays a tap; once started, every move follows the finger.
                if (mIsMove || (mTouchStartY - event.getY()) > MOVE_DISTANCE || (mTouchStartY - event.getY()) < -MOVE_DISTANCE|| (mTouchStartX - event.getX()) > MOVE_DISTANCE || (mTouchStartX - event.getX()) < -MOVE_DISTANCE) {
                    // A drag discards the move that show() would otherwise play back.
                    mMoveStartY = -1;
                    mMoveEndY = -1;
                    showBar();
                    mFloatLogo.setState(1);
                    mIsMove = true;
                    updateViewPosition();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The side is decided from the drop point before snapping, using the same midpoint
                // test that suspendMoveEnd uses.
                judgeLogoPosition();
                // A logo dropped in the hide zone is hidden, and it is neither snapped nor
                // clicked.
                if(!isHideLogo()){
                    suspendMoveEnd();
                    hideBar();
                    // A release less than UP_DISTANCE px from the down point, with no drag, counts
                    // as a click. At or beyond that distance the logo only snaps, so between 10
                    // and 20 px nothing moves and no click fires.
                    if (mIsMove || (mTouchStartY - event.getY()) >= UP_DISTANCE || (mTouchStartY - event.getY()) <=-UP_DISTANCE|| (mTouchStartX - event.getX()) >= UP_DISTANCE || (mTouchStartX - event.getX()) <= -UP_DISTANCE) {
                    mTouchStartY=0;
                    mTouchStartX=0;
                	}else{
                		handleLogoClick();
                	}
                    mIsMove = false;
                }
                break;
        }
        return true;
    }

    /**
     * 处理LOGO点击事件
     */
    public void handleLogoClick() {
        //logo吸边状态
        if (mIsCling) {
            // A tap on a clinging logo only restores state 1. The timer restarted by
            // suspendMoveEnd on this release makes it cling again after TIME.
            mIsCling = false;
            mFloatLogo.setState(1);
        } else {
            if (mPresenter != null) {
                RiverDataMonitor.getInstance().trackViewClick(this,GlobalFloatView.this);
                mPresenter.onLogoClick(mActivity, mFunctionInfo);
            }
        }
    }

    /**
     * 更新位置
     */
    private void updateViewPosition() {
        // For example, a finger at raw x 500 that went down 30 px inside the view gives x = 470
        // before clamping.
        mWindowParams.x = (int) (mNowX - mTouchStartX);
        mWindowParams.y = (int)(mNowY - mTouchStartY) ;
        viewMoveRestrict();
        mWindowManagerImpl.updateViewLayout(this, mWindowParams);
    }
    /**
     *
     * 拖动距离限制
     */
    private void viewMoveRestrict() {
        // The logo size is in dp and is converted to px here. With a screen 1080 wide and a 150 px
        // logo, an x of 1000 becomes 930 and a negative x becomes 0. y is clamped the same way
        // against the height.
        final int logoSize = ChannelUtils.dip2px(mActivity, mFloatLogo.getParams().getLogoSize());
        if (mWindowParams.x > mScreenWidth - logoSize) {
            mWindowParams.x = mScreenWidth - logoSize;
        } else if (mWindowParams.x <= 0) {
            mWindowParams.x = 0;
        }
        if (mWindowParams.y >= mScreenHeigh - logoSize) {
            mWindowParams.y=mScreenHeigh - logoSize;
        } else if (mWindowParams.y <= 0) {
            mWindowParams.y = 0;
        }
    }

    /**
     *
     * 拖动结束后，贴边
     */
    public void suspendMoveEnd() {
        // The logo's left edge is compared with half the width. On a screen 1080 wide, x = 539
        // snaps to 0, and x = 540 snaps to 1080 minus the logo size.
        if (mScreenWidth / 2 > mWindowParams.x) {
            mWindowParams.x = 0;
        }else {
            int logoSize = ChannelUtils.dip2px(mActivity, mFloatLogo.getParams().getLogoSize());
            mWindowParams.x = mScreenWidth-logoSize;
        }
        mWindowManagerImpl.updateViewLayout(this,mWindowParams);
        timerAgain();
    }
    /**
     *
     *  重置计时器
     */
    private void timerAgain() {
        if (handler != null) {
            // The pending post is removed before the new one, so at most one cling per instance is
            // ever queued.
            handler.removeCallbacks(clingBoundaryRunnable);
            handler.postDelayed(clingBoundaryRunnable, TIME);
        }
    }
    /**
     *
     * 吸附图标
     */
    protected Runnable clingBoundaryRunnable = new Runnable() {
        @Override
        public void run() {
           suspendClingBoundary();
        }
    };
    /**
     *
     *吸边操作
     */
    private void suspendClingBoundary() {
        // show() resets the state to 1 and posts the runnable again. While the logo is left alone,
        // the cling repeats every TIME ms, and each run sets state 2 on the left or 3 on the
        // right.
        show();
        if (mFloatLogo != null) {
            if (mPosition == 1) {
                mFloatLogo.setState(2);
            }else if (mPosition == 2){
                mFloatLogo.setState(3);
            }
            mFloatLogo.refresh(mPosition);
        }
        if (mWindowManagerImpl != null) {
            mWindowManagerImpl.updateViewLayout(GlobalFloatView.this,mWindowParams);
        }
        mIsCling = true;
    }

    /**
     *logo位置需要变化
     */
    private void judgeLogoPosition() {
        if (mScreenWidth / 2 > mWindowParams.x) {
            mPosition = 1;
        }else {
            mPosition = 2;
        }
    }
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mIsShowing) {
            show();
        }
        // A logo the user hid stays hidden. Otherwise show() has just posted a cling callback. It is
        // removed here and posted again after the new layout is applied.
        removeRunnable();
        // The size is read again after rotation, before the position is rebuilt.
        getSreenSize();
        int suspendX = mWindowParams.x;
        // y is capped at the new height. A left-side logo keeps its x, and a right-side logo moves
        // to the new width minus this view's width: 1080 minus 150 gives 930. For an undefined
        // orientation neither case runs, and the old params are reapplied.
        int suspendY = mWindowParams.y >mScreenHeigh?mScreenHeigh:mWindowParams.y;
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                if (mPosition == 2) {
                    mWindowParams.x = mScreenWidth -  getWidth();
                    mWindowParams.y = suspendY;
                } else {
                    mWindowParams.x = suspendX ;
                    mWindowParams.y = suspendY;
                }
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                if (mPosition == 2) {
                    mWindowParams.x = mScreenWidth -  getWidth();
                    mWindowParams.y = suspendY;
                } else {
                    mWindowParams.x = suspendX;
                    mWindowParams.y = suspendY;
                }
                break;
        }
        mWindowManagerImpl.updateViewLayout(this,mWindowParams);
        if (mIsShowing) {
            handler.postDelayed(clingBoundaryRunnable, TIME);
        }
    }
    /**
     * show() does not change mIsShowing, which only setShowing sets.
     */
    public void show() {
         LogHelper.e(TAG,"----------------show-----------------");
        removeRunnable();
        setVisibility(View.VISIBLE);
        if (mFloatLogo != null) {
            setLogoRedPointState();
            mFloatLogo.setState(1);
            mFloatLogo.show();
        }
         handler.postDelayed(clingBoundaryRunnable, TIME);
        initWatcher();
        // A move recorded by moveLogo is played back in reverse once, and the record is then
        // cleared.
        if (mMoveStartY != -1 && mMoveEndY != -1) {
            //进行动画
            moveLogo(mMoveEndY, mMoveStartY, false);
            mMoveStartY = -1;
            mMoveEndY = -1;
        }
    }

    private void setLogoRedPointState() {
        // Without a presenter, the red point is turned off.
        boolean needShow = mPresenter != null && mPresenter.needShowRedPoint(mFunctionInfo);
        if (needShow) {
            mFloatLogo.setRedPointState(true);
        } else {
            mFloatLogo.setRedPointState(false);
        }
    }

    /**
     * Hiding cancels the cling timer and disposes the watcher, so a hidden logo gets no cling or
     * size callbacks.
     */
    public void hide() {
         LogHelper.e(TAG,"----------------hide-----------------");
        hideBar();
        removeRunnable();
        mIsMove = false;
        setVisibility(GONE);
        if(mFloatLogo != null){
            mFloatLogo.hide();
        }
        disposeWatcher();
    }
    private void initWatcher() {
        // Only one watcher exists at a time, and none is created if the content view was not
        // found.
        if (mWatcher == null && mActivityContentView != null) {
            mWatcher = new ViewSizeWatcher(mActivityContentView);
            mWatcher.setListener(this);
            mWatcher.start();
        }
    }
    private void disposeWatcher() {
        if (mWatcher != null) {
            mWatcher.dispose();
            mWatcher = null;
        }
    }
    @Override
    public void onViewSizeChanged(View view, int w, int h) {
        int[] sizeWithoutNoficationBar = ChannelUtils.getScreenSizeWithoutNotificationBar(mActivity);
        int[] sizeWithNoficationBar = ChannelUtils.getScreenSizeWithNotificationBar(mActivity);
        // A width change is handled only when the screen width with the notification bar differs
        // from the width without it. A narrower width takes the size without the bar and a wider
        // width takes the size with it, and the logo snaps again. While not showing, the baseline
        // width is kept, so the same change is checked again on the next callback.
        if (mPreScreenWidth != w) {
            if (sizeWithoutNoficationBar[0] != sizeWithNoficationBar[0]) {
                //处理虚拟导航栏的问题
                if (w < mPreScreenWidth) {
                    mScreenWidth = sizeWithoutNoficationBar[0];
                } else {
                    mScreenWidth = sizeWithNoficationBar[0];
                }
                if (!mIsShowing) {
                    return;
                }
                suspendMoveEnd();
                mPreScreenWidth = w;
            }
        }
    }
    public void moveLogo(final int nowY, final int toY, final boolean isCling) {
        // The endpoints are stored so that a later show() can move the logo back from toY to nowY.
        mMoveStartY = nowY;
        mMoveEndY = toY;
        ValueAnimator animator = ValueAnimator.ofInt(nowY, toY);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mFloatLogo != null) {
                    int currentValue = (Integer) animation.getAnimatedValue();
                    mWindowParams.y =currentValue;
                    mWindowManagerImpl.updateViewLayout(GlobalFloatView.this,mWindowParams);
                    // The last frame of an ofInt animation reports exactly toY, so this check runs
                    // once at the end. It leaves the clinging state only when isCling was
                    // requested.
                    if (currentValue == toY) {
                        if (isCling && mIsCling) {
                            mIsCling = false;
                            mFloatLogo.setState(1);
                        }
                    }
                }
            }
        });
        animator.setDuration(800);
        animator.setTarget(this);
        animator.start();
    }
    public void destory() {
        // Both windows are removed and the references are dropped. The pending cling and the
        // watcher are cleared, so nothing fires for the removed views.
        clearAnimation();
        mFloatLogo.clearAnimation();
        mHiddenBar.clearAnimation();
        if (mWindowManagerImpl != null) {
            mWindowManagerImpl.removeView(this);
            mWindowManagerImpl.removeView(mHiddenBar);
        }
        mIsMove = false;
        mIsCling = false;
        mIsShowing = false;
        mFloatLogo = null;
        mHiddenBar = null;
        mFunctionInfo = null;
        removeRunnable();
        disposeWatcher();
    }
    private void initView() {
        // The view starts GONE, and show() makes it visible.
        setVisibility(View.GONE);
    }
    public boolean isShowing() {
        return mIsShowing;
    }
    public void removeRunnable() {
        handler.removeCallbacks(clingBoundaryRunnable);
    }
    public void setFunctionInfo(FunctionInfo functionInfo) {
        this.mFunctionInfo = functionInfo;
    }
    /**
     * mIsShowing decides whether rotation shows the logo again and posts the cling, and whether a
     * size change snaps it again.
     */
    public void setShowing(boolean showing) {
        this.mIsShowing = showing;
    }
    public void setSdkWindowManager(SdkWindowManager sdkWindowManager) {
        this.mWindowManagerImpl = sdkWindowManager;
    }

}
