// Stand-in for Play Billing's result: a response code.
package com.android.billingclient.api;

/**
 * This holds only a response code; Play Billing's result also carries a debug message.
 */
public class BillingResult {
    public static final class Builder {
        private int mResponseCode = BillingClient.BillingResponseCode.ERROR;

        public Builder setResponseCode(int responseCode) {
            mResponseCode = responseCode;
            return this;
        }

        public BillingResult build() {
            return new BillingResult(mResponseCode);
        }
    }

    private final int mResponseCode;

    private BillingResult(int responseCode) {
        mResponseCode = responseCode;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getResponseCode() {
        return mResponseCode;
    }
}
