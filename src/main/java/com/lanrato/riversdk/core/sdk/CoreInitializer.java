/*
 * Sets up the SDK's logging from manifest metadata and from whether a log file is present;
 * onCreate itself does nothing.
 */
package com.lanrato.riversdk.core.sdk;

import android.content.Context;
import android.os.Build;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.BundleUtils;
import com.lanrato.riversdk.core.alert.AlertGate;

import java.io.File;

public class CoreInitializer {

    public void onCreate(Context context) {

    }


    /**
     * Debug mode is true unless the metadata key is present, and AlertGate changes only when it
     * is. Logging is turned on when debug mode is set or when log.txt exists in the external cache
     * directory. For example, metadata false with no log file gives init(tag, false), while
     * metadata false with the file present gives true.
     */
    protected void initDebug(Context context, String tag) {
        //initDebugMode
        boolean debugMode = true;
        Object debugModeObj = BundleUtils.getMetaData(context, "RiverSDK.DebugMode");
        if (debugModeObj != null) {
            // A metadata value that is not a Boolean makes this cast throw ClassCastException.
            debugMode = (boolean) debugModeObj;
            AlertGate.setEnabled(debugMode);
        }
        // The tag is set before LogHelper.init runs below.
        LogHelper.LOG_TAG = tag;
        File saveDir = context.getExternalCacheDir();
        boolean isLogFileExist = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && saveDir != null) {
            String logPath = saveDir.getAbsolutePath() + File.separator + "log.txt";
            File logFile = new File(logPath);
            isLogFileExist = logFile.exists();
        }
        if (debugMode || isLogFileExist) {
            //debug
            LogHelper.init(tag, true);
        } else {
            //release
            LogHelper.init(tag, debugMode);
        }

    }

}
