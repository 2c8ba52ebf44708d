package com.lanrato.riversdk.core.floatview.model;

import com.google.gson.annotations.SerializedName;
import com.lanrato.riversdk.core.constant.ConfigKeys;

import java.util.List;

/**
 * The float view's function config from the SDK server: whether the logo is on, its image and the
 * functions of the menu page.
 */
public class FunctionInfo {

    @SerializedName(ConfigKeys.SDK_STATE)
    private String sdk_state;
    @SerializedName(ConfigKeys.SDK_ICON)
    private String sdk_icon;
    @SerializedName(ConfigKeys.FUNCTION_LISTS)
    private List<Function> function_lists;

    public String getSdk_state() {
        return sdk_state;
    }

    public String getSdk_icon() {
        return sdk_icon;
    }

    public List<Function> getFunction_lists() {
        return function_lists;
    }

    /** One entry of the menu page. */
    public static class Function {
        @SerializedName(ConfigKeys.FUNCTION_NAME)
        public String name;
        @SerializedName(ConfigKeys.FORWARD_LINK)
        public String forwardLink;
        @SerializedName(ConfigKeys.HAS_RED_POINT)
        public String hasRedPoint;

        @Override
        public String toString() {
            return "{name=" + name + ", forwardLink=" + forwardLink + ", hasRedPoint=" + hasRedPoint + "}";
        }
    }

    @Override
    public String toString() {
        return "FunctionInfo{sdk_state=" + sdk_state + ", sdk_icon=" + sdk_icon + ", function_lists=" + function_lists + "}";
    }
}
