/*
 * Builds known SDK classes from their fully qualified names by calling each constructor directly,
 * and returns null for any name or parameter shape it does not recognise. createByName covers
 * three no-argument classes. createByConstructor matches a name plus an exact list of parameter
 * types, then casts the paramObj entries at the same positions to those types.
 */
package com.lanrato.riversdk.factory;

import android.app.Activity;
import android.os.Bundle;

import com.lanrato.riversdk.core.model.DataBundle;
import com.lanrato.riversdk.core.webveiew.manager.WebViewCacheInterceptor;
import com.lanrato.riversdk.global.GlobalSDKApi;
import com.lanrato.riversdk.global.GlobalSDKApplication;
import com.lanrato.riversdk.global.login.view.GlobalLoginContentView;
import com.lanrato.riversdk.global.purchase.view.GlobalPurchaseView;
import com.lanrato.riversdk.global.webview.GlobalWebviewInterceptor;
import com.lanrato.riversdk.global.webview.presenter.GlobalJSPresenter;
import com.lanrato.riversdk.global.webview.view.GlobalWebContentView;

/**
 * 描述: 根据条件实例化对象<br>
 */
public class ObjectFactory {
    /**
     * Example: "com.lanrato.riversdk.global.GlobalSDKApi" returns a new GlobalSDKApi on each call,
     * while a simple name such as "GlobalSDKApi", or null, returns null because equals is called
     * on the literal.
     */
    public static Object createByName(String objClassName) {//根据类名构建，仅用于无参构造器类对象构建
        Object object = null;
        //具有无参构造器的对象构建
        if ("com.lanrato.riversdk.global.webview.presenter.GlobalJSPresenter".equals(objClassName)) {//GlobalJSPresenter
            object = new GlobalJSPresenter();
        } else if ("com.lanrato.riversdk.global.GlobalSDKApplication".equals(objClassName)) {//GlobalSDKApplication
            object = new GlobalSDKApplication();
        } else if ("com.lanrato.riversdk.global.GlobalSDKApi".equals(objClassName)){//GlobalSDKApi
            object = new GlobalSDKApi();
        }
        return object;
    }

    /**
     * paramType and paramObj are parallel arrays: the types choose the branch and the objects are
     * cast by the same index. Types are compared with ==, so Activity.class must be passed even
     * when the object is a subclass instance; passing a subclass's own Class yields null.
     */
    public static Object createByConstructor(String objClassName,Class<?>[] paramType,Object[] paramObj){//根据构造器构建
        Object object = null;
        //对于构造器参数个数为1的对象
        if ("com.lanrato.riversdk.global.webview.GlobalWebviewInterceptor".equals(objClassName) && paramType.length == 1){
            Class<?> _paramClz1 = paramType[0];
            // Example: paramType {WebViewCacheInterceptor.Builder.class} with paramObj {builder}
            // builds a GlobalWebviewInterceptor; any other single type leaves object null.
            if (WebViewCacheInterceptor.Builder.class == _paramClz1){//GlobalWebviewInterceptor
                // Only paramType is checked, so a paramObj[0] that is not a Builder makes this
                // cast throw ClassCastException.
                WebViewCacheInterceptor.Builder builder = (WebViewCacheInterceptor.Builder) paramObj[0];
                object = new GlobalWebviewInterceptor(builder);
            }

        }
        //对于构造器参数个数为2的对象
        if ("com.lanrato.riversdk.global.webview.view.GlobalWebContentView".equals(objClassName) && paramType.length == 2){
            Class<?> _paramClz1 = paramType[0];
            if (Activity.class == _paramClz1){
                Class<?> _paramClz2 = paramType[1];
                if (DataBundle.class == _paramClz2){
                    Activity activity = (Activity) paramObj[0];
                    DataBundle dataBundle = (DataBundle) paramObj[1];
                    object = new GlobalWebContentView(activity,dataBundle);//当前GlobalWebContentView类具有以Activity, DataBundle为参数的Constructor属性
                }
            }

        }
        if ("com.lanrato.riversdk.global.purchase.view.GlobalPurchaseView".equals(objClassName) && paramType.length == 2){
            Class<?> _paramClz1 = paramType[0];
            if (Activity.class == _paramClz1){
                Class<?> _paramClz2 = paramType[1];
                if (Bundle.class == _paramClz2){
                    Activity activity = (Activity) paramObj[0];
                    Bundle bundle = (Bundle) paramObj[1];
                    object = new GlobalPurchaseView(activity,bundle);//当前GlobalPurchaseView类具有以Activity, Bundle为参数的Constructor属性
                }
            }

        }
        // Two shapes are accepted here: {Activity, Bundle} picks the two-argument constructor and
        // {Activity} the one-argument one; any other length returns null.
        if ("com.lanrato.riversdk.global.login.view.GlobalLoginContentView".equals(objClassName)){
            if(paramType.length == 2){
                Class<?> _paramClz_0 = paramType[0];
                if (Activity.class == _paramClz_0){
                    Class<?> _paramClz_1 = paramType[1];
                    if (Bundle.class == _paramClz_1){
                        Activity activity = (Activity) paramObj[0];
                        Bundle bundle = (Bundle) paramObj[1];
                        object = new GlobalLoginContentView(activity,bundle);//当前GlobalLoginContentView类具有以Activity, Bundle为参数的Constructor属性
                    }
                }
            } else if (paramType.length == 1){
                Class<?> _paramClz_0 = paramType[0];
                if (Activity.class == _paramClz_0){
                    Activity activity = (Activity) paramObj[0];
                    object = new GlobalLoginContentView(activity);//当前GlobalLoginContentView类具有以Activity为参数的Constructor属性
                }
            }

        }
        return object;
    }
}
