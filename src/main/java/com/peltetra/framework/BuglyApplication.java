/*
 * Application subclass that runs the River SDK's own startup first, then reads Bugly settings from
 * the manifest meta-data and starts Bugly crash reporting, optionally forcing a test crash.
 */
package com.peltetra.framework;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.lanrato.riversdk.core.RiverSDKApplication;
import com.tencent.bugly.crashreport.CrashReport;

public class BuglyApplication extends RiverSDKApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data entries, and the resulting
            // NullPointerException is not caught here; missing boolean keys read as false and a
            // missing bugly_appid as null.
            String bugly_appid = appInfo.metaData.getString("bugly_appid");
            Boolean bugly_debug_mode = appInfo.metaData
                    .getBoolean("bugly_debug_mode");
            Boolean bugly_crash_test = appInfo.metaData
                    .getBoolean("bugly_crash_test");

            Log.d("bugly","**bugly:" + bugly_appid);
            Log.d("bugly","**bugly_debug_mode:" + bugly_debug_mode);
            Log.d("bugly","**bugly_crash_test:" + bugly_crash_test);

            // 第三个参数为SDK调试模式开关，调试模式的行为特性如下：
            // 输出详细的Bugly SDK的Log；
            // 每一条Crash都会被立即上报；
            // 自定义日志将会在Logcat中输出。
            // 建议在测试阶段建议设置成true，发布时设置为false。
            CrashReport.initCrashReport(getApplicationContext(), bugly_appid, bugly_debug_mode);

            // 自杀测试
            if (bugly_crash_test) {
                Log.d("bugly","Bugly suicide process begin!");
                // testJavaCrash throws a Java exception for Bugly to capture, so with
                // bugly_crash_test true the app crashes on every start.
                CrashReport.testJavaCrash();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }
}
