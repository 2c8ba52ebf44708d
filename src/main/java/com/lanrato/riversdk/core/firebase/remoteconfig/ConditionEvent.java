package com.lanrato.riversdk.core.firebase.remoteconfig;

/**
 * The condition events of the remote value, e.g. {"dollarEvent":{"isWork":"1","base":"5"}}.
 */
public class ConditionEvent {

    private DollarEvent dollarEvent;

    public DollarEvent getDollarEvent() {
        return dollarEvent;
    }
}
