package com.lanrato.riversdk.core.firebase.remoteconfig;

/**
 * The "N dollars" condition: when isWork is "1", one one_dollar event is reported per started
 * base amount spent.
 */
public class DollarEvent {

    private String isWork;
    private String base;

    public String getIsWork() {
        return isWork;
    }

    public String getBase() {
        return base;
    }
}
