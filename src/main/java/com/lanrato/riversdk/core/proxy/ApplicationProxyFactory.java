/*
 * Builds the fully qualified class name of a flavour's application initializer from ptCode and
 * creates it by name through ObjectFactory. A null or empty ptCode yields null.
 */
package com.lanrato.riversdk.core.proxy;

import com.lanrato.riversdk.core.sdk.CoreInitializer;
import com.lanrato.riversdk.factory.ObjectFactory;

/**
 * Picks the application initializer of a flavour: ptCode "global" gives
 * com.lanrato.riversdk.global.GlobalSDKApplication.
 */
public class ApplicationProxyFactory {

    public static CoreInitializer create(String ptCode) {
        if (ptCode == null || ptCode.isEmpty()) {
            return null;
        }
        // Only the first character is upper-cased and the rest is kept as given, so "kr" becomes
        // "Kr" and the class "com.lanrato.riversdk.kr.KrSDKApplication".
        String prefix = Character.toUpperCase(ptCode.charAt(0)) + ptCode.substring(1);
        return (CoreInitializer) ObjectFactory.createByName("com.lanrato.riversdk." + ptCode + "." + prefix + "SDKApplication");
    }
}
