/*
 * A toast that shows one line of text, pinned to the top centre, using a layout and text view
 * found by resource name. The view is inflated once in the constructor, and showMessage only
 * replaces the text and shows it, so one instance can be reused for many messages.
 */
package com.lanrato.riversdk.core.login.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrato.riversdk.common.utils.ActivityUtils;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.common.utils.StringUtils;

public class LoadingToast extends Toast {

    private Context context;
    private TextView textView;
    private View view;

    public LoadingToast(Context context,String layoutName,String textId) {
        super(context);
        this.context = context;
        initViews(layoutName, textId);
    }


    private void initViews(String layoutName, String textId) {
        view = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, layoutName), null);
        textView = view.findViewById(ResourceUtils.getResourceId(context, textId));
        // setWidth takes pixels, so the text box is 500 pixels wide at any screen density.
        textView.setWidth(500);
        setView(view);
        setDuration(LENGTH_SHORT);
        setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void showMessage(String tipMsg){
        if(StringUtils.isEmpty(tipMsg))
            return;

        // The cast needs an Activity context, and the message is dropped when that activity is no
        // longer valid.
        if (textView != null && ActivityUtils.isActivityValid((Activity) context)) {
            textView.setText(tipMsg);
            super.show();
        }
    }

}
