/* Stand-in for Google Play services' CommonStatusCodes (GMS). */
package com.google.android.gms.common.api;

public class CommonStatusCodes {

    public static final int SUCCESS = 0;
    public static final int NETWORK_ERROR = 7;
    public static final int CANCELED = 16;

    public static String getStatusCodeString(int statusCode) {
        switch (statusCode) {
            case SUCCESS:
                return "SUCCESS";
            case NETWORK_ERROR:
                return "NETWORK_ERROR";
            case CANCELED:
                return "CANCELED";
            default:
                // Only three codes named here; Play services names many more.
                return "unknown status code: " + statusCode;
        }
    }
}
