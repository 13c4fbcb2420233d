// Stand-in for Google Play Billing. The store it stands for holds listings, owned purchases and a
// history, all empty: only test code fills them, and only test code sets `pays`. Unpaid, a billing
// flow ends as cancelled by the user. Every answer comes on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    public static final class Builder {
        private PurchasesUpdatedListener mListener = null;

        private Builder() {
        }

        /**
         * This does nothing here, and no pending purchase can arise, because launchBillingFlow
         * only makes PURCHASED ones.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Play Billing's builder throws without a listener, but this one builds with a null
         * listener, and launchBillingFlow then throws when it reports.
         */
        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }

    public static final List<ProductDetails> listings = new ArrayList<>();
    public static final List<Purchase> owned = new ArrayList<>();
    public static final List<PurchaseHistoryRecord> history = new ArrayList<>();
    public static boolean pays = false;

    private final PurchasesUpdatedListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }

    /**
     * No service is bound: setup always reports OK on the main looper, and
     * onBillingServiceDisconnected is never called.
     */
    public void startConnection(BillingClientStateListener listener) {
        mHandler.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            for (ProductDetails details : listings) {
                if (details.getProductId().equals(product.productId)) found.add(details);
            }
        }
        mHandler.post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.OK), found));
    }

    /**
     * No purchase screen opens, the activity is ignored and only the first product in the list is
     * bought. The returned OK comes before the outcome, which reaches the listener later.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        mHandler.post(() -> {
            if (!pays) {
                mListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
                return;
            }
            for (Purchase purchase : owned) {
                if (purchase.getProducts().contains(productId)) {
                    mListener.onPurchasesUpdated(result(BillingResponseCode.ITEM_ALREADY_OWNED), null);
                    return;
                }
            }
            try {
                JSONObject json = new JSONObject()
                        .put("orderId", "GPA." + UUID.randomUUID())
                        .put("productId", productId)
                        .put("purchaseTime", System.currentTimeMillis())
                        .put("purchaseState", Purchase.PurchaseState.PURCHASED)
                        .put("purchaseToken", UUID.randomUUID().toString());
                Purchase purchase = new Purchase(json.toString(), "");
                owned.add(purchase);
                history.add(new PurchaseHistoryRecord(json.toString(), ""));
                List<Purchase> purchases = new ArrayList<>();
                purchases.add(purchase);
                mListener.onPurchasesUpdated(result(BillingResponseCode.OK), purchases);
            } catch (JSONException e) {
                mListener.onPurchasesUpdated(result(BillingResponseCode.ERROR), null);
            }
        });
        return result(BillingResponseCode.OK);
    }

    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener listener) {
        List<PurchaseHistoryRecord> records = new ArrayList<>(history);
        mHandler.post(() -> listener.onPurchaseHistoryResponse(result(BillingResponseCode.OK), records));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> purchases = new ArrayList<>(owned);
        mHandler.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), purchases));
    }

    private static Purchase ownedPurchase(String purchaseToken) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) return purchase;
        }
        return null;
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        mHandler.post(() -> {
            Purchase purchase = ownedPurchase(params.purchaseToken);
            owned.remove(purchase);
            int code = purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
            listener.onConsumeResponse(result(code), params.purchaseToken);
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        mHandler.post(() -> {
            Purchase purchase = ownedPurchase(params.purchaseToken);
            if (purchase != null) purchase.acknowledged = true;
            int code = purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
            listener.onAcknowledgePurchaseResponse(result(code));
        });
    }
}
