/*
 * Inflates the hidden-area layout into a frame and gives GlobalFloatView the area's size for its
 * hide-zone test. It also switches the area between a highlight drawable and transparency while a
 * drag is over it. The sizes are measured values, so they read 0 until the bar has been laid out.
 */
package com.lanrato.riversdk.global.floatview.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.lanrato.riversdk.common.utils.ResourceUtils;

public class GlobalHiddenBar extends FrameLayout{
    private View mHiddenArea;


    public GlobalHiddenBar(Context context) {
        super(context);
        initView(context);
    }
    private void initView(Context context) {
        View rootView = View.inflate(context, ResourceUtils.getLayoutId(context,"g1_sdk_floatview_hidden_bar"), null);
        // If the id lookup finds no view, the width reads 0 and the background calls do nothing.
        mHiddenArea = rootView.findViewById(ResourceUtils.getResourceId(context,"rl_content"));
        addView(rootView);
    }
    public int getHiddenAreaWidth() {
        if(mHiddenArea != null){
            return mHiddenArea.getMeasuredWidth();
        }
        return 0;
    }
    public void showBackground() {
        if(mHiddenArea != null){
            mHiddenArea.setBackgroundResource(ResourceUtils.getDrawableId(getContext(),"g1_sdk_floatview_hidden_area_bg"));
        }

    }
    public void hideBackground() {
        if(mHiddenArea != null){
            mHiddenArea.setBackgroundColor(Color.TRANSPARENT);
        }
    }
    public int getHiddenAreaHeight() {
        // The height comes from the whole bar, while the width comes from the inner area.
        return getMeasuredHeight();
    }
}
