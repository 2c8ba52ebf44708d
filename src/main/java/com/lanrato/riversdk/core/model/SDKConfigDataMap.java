/*
 * A DataMap for SDK configuration whose string lookup asks SdkConfigPopulator to fill this map
 * when the value comes back empty; the string returned is the one read before that call.
 */
package com.lanrato.riversdk.core.model;

import com.lanrato.riversdk.common.utils.StringUtils;

/**
 * @Description : 配置在SDK中的参数
 */

public class SDKConfigDataMap extends DataMap {

    private static final long serialVersionUID = 1L;

    public SDKConfigDataMap(int capacity) {
        super(capacity);
    }

    @Override
    public String getStringData(String key) {
        String result = super.getStringData(key);
        if (StringUtils.isEmpty(result)) {
            SdkConfigPopulator.populateConfig(this);
        }
        return result;
    }
}
