/*
 * Adds Google Play in-app billing on top of the ad activity. onCreate connects a BillingClient
 * that reports purchase updates back to this class, and a successful connection loads
 * ProductDetails for the inherited mIProducts. Those details feed getLocalizedPrice and
 * startPurchase. onPurchasesUpdated and restorePurchase send each purchase's JSON to the native
 * game through JNIHelper on the GL thread and then call acknowledgePurchase. That method consumes
 * consumable products, and acknowledges the others while removing ads. mProductDetails is null
 * until the query succeeds and again after a disconnect, so purchases and restores fail with an
 * alert during those times.
 */
package games.spearmint.tilematchhexa;

import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public abstract class BillingActivity extends AdActivity implements PurchasesUpdatedListener {
    private BillingClient mBillingClient = null;
    /**
     * Null until a successful product query, and reset to null when the billing service
     * disconnects.
     */
    private List<ProductDetails> mProductDetails = null;
    /**
     * Format is "sku:price&sku:price", built in queryItems. It is empty until the product query
     * succeeds.
     */
    private String mLocalizedPrice = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // enablePendingPurchases lets the library return PENDING purchases. setListener(this)
        // routes purchase results to onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Products are only loaded on OK. Any other setup result leaves mProductDetails
                // null, with no retry here.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryItems();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                mProductDetails = null;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void queryItems() {
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        // Every product is queried as an INAPP (one-time) product, identified by its sku.
        for (IProduct product : mIProducts) {
            productList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(product.sku)
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build());
        }
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, productDetailsList) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // Both the details list and the price string are replaced as a whole on each
                // successful query.
                mProductDetails = productDetailsList;
                mLocalizedPrice = "";
                for (ProductDetails productDetails : productDetailsList) {
                    final String productId = productDetails.getProductId();
                    // Every queried product must have one-time offer details. A null here throws
                    // NullPointerException inside the callback and stops the price string at that
                    // point.
                    final ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails =
                            Objects.requireNonNull(productDetails.getOneTimePurchaseOfferDetails());
                    final String formattedPrice = oneTimePurchaseOfferDetails.getFormattedPrice();
                    mLocalizedPrice += productId + ":" + formattedPrice + "&";
                }

                // Strips the trailing '&' only when the string is longer than 10 characters. For
                // example, "gems_100:$0.99&" (15 chars) becomes "gems_100:$0.99".
                if (mLocalizedPrice.length() > 10) {
                    mLocalizedPrice = mLocalizedPrice.substring(0, mLocalizedPrice.length() - 1);
                }
            }
        });
    }

    @Override
    public String getLocalizedPrice() {
        return mLocalizedPrice;
    }

    @Override
    public void startPurchase(String id) {
        run(() -> {
            // Err1 means product details were never loaded or were cleared. Err2 means the id is
            // not among the loaded products. The sku comparison ignores case.
            if (mProductDetails == null) {
                alert("Unable to complete your purchase! Err1");
                return;
            }

            ProductDetails productDetails = null;
            for (ProductDetails pd : mProductDetails) {
                if (pd.getProductId().equalsIgnoreCase(id)) {
                    productDetails = pd;
                    break;
                }
            }

            if (productDetails == null) {
                alert("Unable to complete your purchase! Err2");
                return;
            }

            List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                    Collections.singletonList(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails)
                                    .build()
                    );
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build();
            // The purchase result comes back later through onPurchasesUpdated, not here.
            mBillingClient.launchBillingFlow(this, billingFlowParams);
        });
    }

    @Override
    public void restorePurchase() {
        // Restore posts two independent tasks. This first one uses purchase history to re-send
        // non-consumable products to the game.
        run(() -> {
            if (mProductDetails == null) {
                alert("Unable to restore your purchase!");
                return;
            }
            mBillingClient.queryPurchaseHistoryAsync(
                    QueryPurchaseHistoryParams.newBuilder()
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build(),
                    (billingResult, purchases) -> run(() -> {
                        if (purchases == null || billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK)
                            return;
                        boolean hasNonConsumablePurchase = false;

                        for (PurchaseHistoryRecord purchase : purchases) {
                            for (String productId : purchase.getProducts()) {
                                final IProduct iProduct = getIProduct(productId);
                                // Only non-consumable products are re-sent. A history record with
                                // several products sends its JSON once for each non-consumable
                                // product in it.
                                if (!iProduct.consumable) {
                                    hasNonConsumablePurchase = true;
                                    runOnGLThread(() -> JNIHelper.handlePurchaseComplete(purchase.getOriginalJson()));
                                }
                            }
                        }

                        // Shows one Toast saying whether any non-consumable product was found in
                        // the history.
                        if (hasNonConsumablePurchase) {
                            Toast.makeText(this, "Your purchase/s has been restored", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(this, "There are no purchases for restore.", Toast.LENGTH_LONG).show();
                        }
                    })
            );
        });

        // The second task queries purchases still owned. A consumable that is still owned was
        // never consumed, so it is delivered to the game and consumed now. Entries not in the
        // PURCHASED state are skipped.
        run(() -> {
            if (mProductDetails == null) return;
            mBillingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build()
                    , (billingResult, purchases) -> {
                        for (Purchase purchase : purchases) {
                            if (purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                for (String productId : purchase.getProducts()) {
                                    final IProduct iProduct = getIProduct(productId);
                                    if (iProduct.consumable) {
                                        runOnGLThread(() -> JNIHelper.handlePurchaseComplete(purchase.getOriginalJson()));
                                        acknowledgePurchase(purchase.getPurchaseToken(), productId, false);
                                    }
                                }
                            }
                        }
                    });
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A cancelled purchase is dropped silently, with no alert.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            return;
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            alert("Already purchased! Please try restore purchase!");
        } else if (purchases != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // The counter spaces out deliveries. It only advances for PURCHASED entries, so
            // PENDING and other states do not shift the delays.
            int i = 1;
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    alert("Your purchase isn't completed successfully. Please try restore purchase after sometime.");
                    continue;
                }

                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    continue;
                }

                // Each purchase is delayed by i × 500 ms. For example, three purchased items are
                // handled after 500, 1000 and 1500 ms.
                final long delay = i * 500;
                run(() -> {
                    // The same purchase JSON is sent to the game once for each product id the
                    // purchase contains, and each product id is then acknowledged or consumed.
                    for (String productId : purchase.getProducts()) {
                        runOnGLThread(() -> JNIHelper.handlePurchaseComplete(purchase.getOriginalJson()));
                        acknowledgePurchase(purchase.getPurchaseToken(), productId, false);
                    }
                }, delay);
                i++;
            }
        } else {
            // Any other response code, or OK with a null purchase list, shows the numeric code in
            // an alert.
            alert("Unable to complete your purchase! BillingResponseCode:" + billingResult.getResponseCode());
        }
    }

    @Override
    public void acknowledgePurchase(String purchaseToken, String productId, boolean isAlreadyAcknowledged) {
        run(() -> {
            IProduct iProduct = getIProduct(productId);
            // Consuming a consumable purchase lets the same sku be bought again. The consume
            // result is not inspected.
            if (iProduct.consumable) {
                ConsumeParams consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(purchaseToken)
                                .build();

                ConsumeResponseListener listener = (billingResult, outToken) -> {

                };

                mBillingClient.consumeAsync(consumeParams, listener);
            } else {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchaseToken)
                                .build();
                AcknowledgePurchaseResponseListener listener = billingResult -> {

                };
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, listener);

                // removeAds is called as soon as the acknowledgement is requested, without waiting
                // for its listener.
                removeAds();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch is reported to DetectTouchUtils before the normal dispatch.
        DetectTouchUtils.activityOnTouch("org.coco2dx", ev);
        return super.dispatchTouchEvent(ev);
    }
}
