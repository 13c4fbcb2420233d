// Stand-in for Amazon APS: a bid request's error.
package com.amazon.device.ads;

public class AdError {
    private final String mMessage;

    AdError(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
