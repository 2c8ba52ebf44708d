package com.lanrato.riversdk.core.monitor.utils;

import android.content.DialogInterface;
import android.view.View;

import com.lanrato.riversdk.core.monitor.RiverDataMonitor;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports clicks as UI events: "custom_sdk_ui" / the screen's simple class name, with the clicked
 * view's id name (or the dialog button) under "click".
 */
public class RiverAutoTrackHelper {

    public static final String CLICK = "click";

    public static void trackViewOnClick(Object ui, View view) {
        if (ui == null || view == null) {
            return;
        }
        String name = view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            try {
                name = view.getResources().getResourceEntryName(view.getId());
            } catch (Exception e) {
                // an id made in code has no resource name: the view's class stands for it
            }
        }
        trackClick(ui, name);
    }

    public static void trackDialogClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            trackClick(dialog, String.valueOf(which));
        }
    }

    private static void trackClick(Object ui, String clicked) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(CLICK, clicked);
        RiverDataMonitor.getInstance().trackEvent("custom_sdk_ui", ui.getClass().getSimpleName(), params);
    }
}
