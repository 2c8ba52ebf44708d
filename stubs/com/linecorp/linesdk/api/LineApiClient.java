/*
 * Stand-in for the LINE SDK's LineApiClient. It keeps no token on the device, so verifyToken
 * always answers that there is none and the caller opens the LINE login screen.
 */
package com.linecorp.linesdk.api;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponse;
import com.linecorp.linesdk.LineCredential;

public class LineApiClient {

    private final String channelId;

    LineApiClient(String channelId) {
        this.channelId = channelId;
    }

    public LineApiResponse<LineCredential> verifyToken() {
        return new LineApiResponse<>(null, new LineApiError(401, "no access token for channel " + channelId));
    }

    public LineApiResponse<?> logout() {
        return new LineApiResponse<>(null, null);
    }
}
