/* Stand-in for Google Play services' ConnectionResult (GMS): a connection outcome. */
package com.google.android.gms.common;

public class ConnectionResult {

    /**
     * Only SUCCESS here; Play services also defines SERVICE_MISSING and others.
     */
    public static final int SUCCESS = 0;

    private final int errorCode;
    private final String errorMessage;

    public ConnectionResult(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "ConnectionResult{code=" + errorCode + ", message=" + errorMessage + "}";
    }
}
