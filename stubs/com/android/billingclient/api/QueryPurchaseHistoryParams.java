// Stand-in for Play Billing's QueryPurchaseHistoryParams.
package com.android.billingclient.api;

public class QueryPurchaseHistoryParams {
    public static final class Builder {
        /**
         * The type is ignored: every history record comes back.
         */
        public Builder setProductType(String productType) {
            return this;
        }

        public QueryPurchaseHistoryParams build() {
            return new QueryPurchaseHistoryParams();
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }
}
