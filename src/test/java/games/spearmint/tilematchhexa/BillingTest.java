/*
 * Checks buying and restoring through JNIHelper against the billing client, whose static listings,
 * owned and history lists and pays flag are reset by RunningGame and then filled per test. A
 * successful purchase reaches native as handlePurchaseComplete with the purchase JSON. Consumables
 * are then consumed, while the non-consumable is acknowledged and turns ads off. Each error path
 * shows an alert or toast without any native call.
 */
package games.spearmint.tilematchhexa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class BillingTest extends RunningGame {

    @Before
    public void listProducts() {
        // Listed before each test so that price lookups and purchase flows find product details.
        BillingClient.listings.add(new ProductDetails("coins_small", "$0.99"));
        BillingClient.listings.add(new ProductDetails("remove_ads", "$2.99"));
    }

    /**
     * Returns the message of the latest alert dialog, or null when none has been shown since the
     * last reset.
     */
    private static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    /**
     * Builds purchase JSON with productId, purchaseState and a token of the form t-<productId>, so
     * the same text can be both fed to records and matched in native calls.
     */
    private static String json(String productId, int state) {
        return "{\"productId\":\"" + productId + "\",\"purchaseState\":" + state + ",\"purchaseToken\":\"t-" + productId + "\"}";
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    @Test
    public void paidConsumableIsDeliveredAndConsumed() {
        start();
        // Prices come back in listing order as sku:price pairs joined by &.
        assertEquals("coins_small:$0.99&remove_ads:$2.99", JNIHelper.getLocalPrice());
        // When pays is left false, the flow ends as a user cancellation with no alert, as the
        // error test shows.
        BillingClient.pays = true;

        JNIHelper.startPurchase("coins_small");
        // Delivery is delayed: nothing has arrived after idle(0), and the call shows up within the
        // next 500 ms, starting with an orderId field.
        idle(0);
        assertEquals(0, count("handlePurchaseComplete"));
        idle(500);
        assertEquals(1, count("handlePurchaseComplete(" + "{\"orderId\""));
        assertTrue(ShadowJNIHelper.calls.get(0).contains("\"productId\":\"coins_small\""));
        assertTrue("consumed", BillingClient.owned.isEmpty());
    }

    @Test
    public void paidNonConsumableIsAcknowledgedAndRemovesAds() {
        PlatformActivity activity = start();
        JNIHelper.showBannerAd();
        BillingClient.pays = true;

        JNIHelper.startPurchase("remove_ads");
        idle(500);
        assertEquals(1, count("handlePurchaseComplete"));
        // The non-consumable is acknowledged and stays owned, ad_enabled is saved as false, and
        // the banner at index 2 is hidden.
        assertTrue(BillingClient.owned.get(0).isAcknowledged());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("ad_enabled", true));
        assertEquals(android.view.View.GONE, frame(activity).getChildAt(2).getVisibility());

        // Because it is still owned, a second purchase is refused with an alert.
        JNIHelper.startPurchase("remove_ads");
        idle(0);
        assertEquals("Already purchased! Please try restore purchase!", alert());
    }

    @Test
    public void purchaseErrorsAlertAndDeliverNothing() throws Exception {
        // The activity is only created, not started, and the first purchase runs before the looper
        // has turned, which alerts Err1.
        PlatformActivity activity = Robolectric.buildActivity(PlatformActivity.class).create().get();
        JNIHelper.startPurchase("coins_small");
        assertEquals("Unable to complete your purchase! Err1", alert());
        idle(0);

        // coins_huge has no listing, which alerts Err2.
        JNIHelper.startPurchase("coins_huge");
        assertEquals("Unable to complete your purchase! Err2", alert());

        ShadowAlertDialog.reset();
        JNIHelper.startPurchase("coins_small");
        idle(0);
        assertNull("cancelled by the user", alert());

        // A pending purchase reported with OK is not delivered, and after a second an alert asks
        // the user to restore later.
        activity.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK),
                Collections.singletonList(new Purchase(json("coins_small", Purchase.PurchaseState.PENDING), "")));
        idle(1000);
        assertEquals("Your purchase isn't completed successfully. Please try restore purchase after sometime.", alert());

        // A non-OK code is shown by its number, here ERROR, which is 6.
        activity.onPurchasesUpdated(result(BillingClient.BillingResponseCode.ERROR), null);
        assertEquals("Unable to complete your purchase! BillingResponseCode:6", alert());
        assertTrue(ShadowJNIHelper.calls.isEmpty());
    }

    @Test
    public void restoreRedeliversNonConsumablesAndOwnedConsumables() throws Exception {
        BillingClient.history.add(new PurchaseHistoryRecord(json("remove_ads", Purchase.PurchaseState.PURCHASED), ""));
        BillingClient.history.add(new PurchaseHistoryRecord(json("coins_small", Purchase.PurchaseState.PURCHASED), ""));
        // History holds both products and coins_small is still owned. Restore makes two calls,
        // remove_ads from history and the owned coins_small, and then consumes coins_small; its
        // history entry alone adds no third call.
        BillingClient.owned.add(new Purchase(json("coins_small", Purchase.PurchaseState.PURCHASED), ""));
        start();

        JNIHelper.restorePurchase();
        idle(0);
        assertEquals(2, count("handlePurchaseComplete"));
        assertTrue(ShadowJNIHelper.calls.contains("handlePurchaseComplete(" + json("remove_ads", Purchase.PurchaseState.PURCHASED) + ")"));
        assertEquals("Your purchase/s has been restored", ShadowToast.getTextOfLatestToast());
        assertTrue("the owned consumable is consumed", BillingClient.owned.isEmpty());
    }

    @Test
    public void restoreWithoutNonConsumablesSaysSoAndWithoutDetailsAlerts() {
        // With the activity only created, the first restore alerts. After the looper runs, history
        // holds no non-consumable, so a toast says so and native is never called.
        Robolectric.buildActivity(PlatformActivity.class).create();
        JNIHelper.restorePurchase();
        assertEquals("Unable to restore your purchase!", alert());
        idle(0);

        JNIHelper.restorePurchase();
        idle(0);
        assertEquals("There are no purchases for restore.", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowJNIHelper.calls.isEmpty());
    }
}
