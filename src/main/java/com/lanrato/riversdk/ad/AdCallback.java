/*
 * Receives success and failure results of install conversion and app-open attribution, relayed by
 * the AdPlatform implementations.
 */
package com.lanrato.riversdk.ad;

import java.util.Map;

public interface AdCallback {

    void onConversionDataSuccess(Map<String, Object> conversionData);

    void onConversionDataFail(String errorMsg);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMsg);
}
