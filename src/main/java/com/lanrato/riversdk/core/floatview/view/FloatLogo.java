/*
 * Builds a floating logo view from a Builder. The constructor sizes a logo ImageView and a red-dot
 * ImageView from dp values, shows the bundled logo resource, and then starts a background download
 * of the server image. setState picks the image for each state and, once the download has stored a
 * bitmap, uses it instead of the resource in the normal state. refresh moves the dot to the corner
 * away from the edge the logo sits at.
 */
package com.lanrato.riversdk.core.floatview.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ChannelUtils;
import com.lanrato.riversdk.common.utils.ResourceUtils;

import java.io.InputStream;
import java.net.URL;

/**
 * The float logo: the logo image (or, clung to an edge, the half-hidden image of that side) and a
 * red dot in its upper corner away from the edge. Built by {@link Builder}.
 */
public class FloatLogo extends FrameLayout {

    private static final String TAG = "FloatLogo";
    /**
     * Read again on every setState call for the resource names, and returned by getParams.
     */
    private final Builder mParams;
    private final ImageView mLogoView;
    private final ImageView mRedPointView;
    private Bitmap mLogoBitmap;
    /**
     * Last state passed to setState. The download callback reapplies it, so a bitmap that arrives
     * while the logo is clung to an edge does not replace the half-hidden image.
     */
    private int mState = 1;

    private FloatLogo(Activity activity, Builder params) {
        super(activity);
        this.mParams = params;
        int logoSize = ChannelUtils.dip2px(activity, params.logoSize);
        mLogoView = new ImageView(activity);
        mLogoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mLogoView, new LayoutParams(logoSize, logoSize));
        int redPointSize = ChannelUtils.dip2px(activity, params.redPointSize);
        LayoutParams redPointParams = new LayoutParams(redPointSize, redPointSize, Gravity.TOP | Gravity.RIGHT);
        // Top, left and right margins share one value, so the dot keeps the same inset whichever
        // side refresh later anchors it to.
        redPointParams.topMargin = redPointParams.leftMargin = redPointParams.rightMargin
                = ChannelUtils.dip2px(activity, params.redPointMargin);
        mRedPointView = new ImageView(activity);
        mRedPointView.setImageResource(ResourceUtils.getDrawableId(activity, params.redPointResName));
        mRedPointView.setVisibility(GONE);
        addView(mRedPointView, redPointParams);
        // mLogoBitmap is still null here, so this shows the logoResName placeholder.
        setState(1);
        loadLogoImage(activity, params.logoImgUrl);
    }

    /**
     * 1 normal, 2 clung to the left edge, 3 clung to the right edge.
     */
    public void setState(int state) {
        mState = state;
        // Any value other than 2 or 3 counts as normal; for example, 0 and 1 both take the
        // bitmap-or-placeholder path.
        if (state == 2) {
            mLogoView.setImageResource(ResourceUtils.getDrawableId(getContext(), mParams.hideLeftResName));
        } else if (state == 3) {
            mLogoView.setImageResource(ResourceUtils.getDrawableId(getContext(), mParams.hideRightResName));
        } else if (mLogoBitmap != null) {
            mLogoView.setImageBitmap(mLogoBitmap);
        } else {
            mLogoView.setImageResource(ResourceUtils.getDrawableId(getContext(), mParams.logoResName));
        }
    }

    /**
     * Puts the red dot in the upper corner away from the edge: 1 logo on the left, 2 on the right.
     */
    public void refresh(int position) {
        LayoutParams params = (LayoutParams) mRedPointView.getLayoutParams();
        // Only position 2 puts the dot at the upper left; 1 or any other value puts it at the
        // upper right.
        params.gravity = Gravity.TOP | (position == 2 ? Gravity.LEFT : Gravity.RIGHT);
        mRedPointView.setLayoutParams(params);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setRedPointState(boolean show) {
        mRedPointView.setVisibility(show ? VISIBLE : GONE);
    }

    public Builder getParams() {
        return mParams;
    }

    /** Loads the server's logo image off the main thread; the placeholder stays until it arrives. */
    private void loadLogoImage(Activity activity, final String url) {
        // With a null or empty URL no thread starts, and the placeholder stays.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // try-with-resources closes the stream whether decoding succeeds or throws.
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // post hands the update to the view's UI thread, because views must not be
                    // changed from this worker thread.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            mLogoBitmap = bitmap;
                            // Reapplies the current state rather than forcing 1. For example, in
                            // state 3 the right-edge image stays, and the bitmap first shows on
                            // the next setState(1).
                            setState(mState);
                        }
                    });
                } catch (Exception e) {
                    // Any failure, such as a bad URL or an I/O error, is only logged. mLogoBitmap
                    // stays null and the placeholder remains.
                    LogHelper.e(TAG, "load logo error:" + e.getMessage());
                }
            }
        }).start();
    }

    /**
     * build hands this same instance to the view, so a resource name changed here after build is
     * what the next setState reads. The dp sizes, however, are turned into pixels once, in the
     * constructor.
     */
    public static class Builder {
        private String logoResName;
        private int logoSize;
        private String hideLeftResName;
        private String hideRightResName;
        private String redPointResName;
        private int redPointMargin;
        private int redPointSize;
        private String logoImgUrl;

        public Builder setLogoResName(String logoResName) {
            this.logoResName = logoResName;
            return this;
        }

        /** The logo's size in dp. */
        public Builder setLogoParams(int logoSize) {
            this.logoSize = logoSize;
            return this;
        }

        public Builder setHideLeftLogoResName(String hideLeftResName) {
            this.hideLeftResName = hideLeftResName;
            return this;
        }

        public Builder setHideRightLogoResName(String hideRightResName) {
            this.hideRightResName = hideRightResName;
            return this;
        }

        public Builder setRedPointPicResName(String redPointResName) {
            this.redPointResName = redPointResName;
            return this;
        }

        /** In dp. */
        public Builder setRedPointMargin(int redPointMargin) {
            this.redPointMargin = redPointMargin;
            return this;
        }

        /** The red dot's size in dp. */
        public Builder setRedPointParams(int redPointSize) {
            this.redPointSize = redPointSize;
            return this;
        }

        public Builder setLogoImgUrl(String logoImgUrl) {
            this.logoImgUrl = logoImgUrl;
            return this;
        }

        /**
         * Returned in dp, the unit it was set in.
         */
        public int getLogoSize() {
            return logoSize;
        }

        public FloatLogo build(Activity activity) {
            return new FloatLogo(activity, this);
        }
    }
}
