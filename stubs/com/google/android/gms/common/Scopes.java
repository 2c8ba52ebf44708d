/* Stand-in for Google Play services' Scopes (GMS). */
package com.google.android.gms.common;

public final class Scopes {

    public static final String PROFILE = "profile";

    private Scopes() {
    }
}
