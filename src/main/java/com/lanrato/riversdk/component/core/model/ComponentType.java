package com.lanrato.riversdk.component.core.model;

/**
 * The kinds of platform components that RiverRouter loads.
 */
public enum ComponentType {
    AUTH,
    SOCIAL,
    PURCHASE
}
