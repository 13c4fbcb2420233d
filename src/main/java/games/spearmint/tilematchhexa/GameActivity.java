/*
 * Game-level activity layer that keeps a static reference to the running instance and loads the
 * in-app product catalogue from a raw JSON resource into mIProducts. It also declares the ad,
 * billing, rating and more-apps operations that concrete subclasses must provide. onCreate records
 * the instance, runs the base setup, creates the general and reward notification channels, then
 * loads the products, which getIProduct later searches by sku. Each resume reschedules a
 * notification and returns focus to the Cocos2d-x GL view.
 */
package games.spearmint.tilematchhexa;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import java.io.InputStream;
import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class GameActivity extends BaseGameActivity {
    /**
     * Set in onCreate and cleared in onDestroy. If two instances exist, the latest one created
     * wins, and destroying either sets it back to null.
     */
    private static GameActivity mGameActivity = null;

    //Billing
    protected ArrayList<IProduct> mIProducts = new ArrayList<>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Assigned before super.onCreate so that getActivity() already returns this instance while
        // the base classes create themselves.
        mGameActivity = this;
        super.onCreate(savedInstanceState);
        GeneralNotifManager.createNotifChannel(this);
        RewardNotifManager.createNotifChannel(this);
        loadBillingProducts();
    }

    /**
     * Reads res/raw/products as a JSON array of objects. Each object needs sku, title, consumable,
     * type, price and amount. A missing key or bad JSON stops the loop, but products added before
     * that point are kept.
     */
    private void loadBillingProducts() {
        try {
            final Resources resources = getResources();
            InputStream stream = resources.openRawResource(R.raw.products);
            byte[] buffer = new byte[stream.available()];
            stream.read(buffer);
            stream.close();
            JSONArray jArray = new JSONArray(new String(buffer, "UTF-8"));
            final int length = jArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jObject = jArray.getJSONObject(i);
                // The product id is one-based from its position in the array: the first entry gets
                // 1, the second 2.
                mIProducts.add(new IProduct(i + 1,
                        jObject.getString("sku"),
                        jObject.getString("title"),
                        jObject.getBoolean("consumable"),
                        jObject.getString("type"),
                        jObject.getDouble("price"),
                        jObject.getInt("amount")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The sku comparison ignores case. Returns null when no loaded product matches.
     */
    protected IProduct getIProduct(String sku) {
        for (IProduct iProduct : mIProducts) {
            if (iProduct.sku.equalsIgnoreCase(sku)) {
                return iProduct;
            }
        }
        return null;
    }

    public static GameActivity getActivity() {
        return mGameActivity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        scheduleNotif();
        // Gives input focus back to the Cocos2d-x GL view after resume, so it does not stay on
        // another view.
        if (this.getCurrentFocus() != Cocos2dxGLSurfaceView.getInstance()) {
            Cocos2dxGLSurfaceView.getInstance().requestFocus();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mGameActivity = null;
    }

    private void scheduleNotif() {
        // Cancelling first ensures each resume leaves only the newly scheduled general
        // notification.
        GeneralNotifManager.cancelNotif(this);
        // 1 day notif
        final int hour = 24;
        GeneralNotifManager.scheduleNotif(this, 1, hour);
    }

    /**
     * Returns the longer screen side divided by the shorter, so the result is the same in either
     * orientation. For example, 1080×2340 gives 2340 / 1080 ≈ 2.167. getRealSize includes system
     * bars on API 19 and later.
     */
    float getScreenHeightRatio() {
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            display.getRealSize(size);
        } else {
            display.getSize(size);
        }

        float height, width;
        if (size.y > size.x) {
            height = size.y;
            width = size.x;
        } else {
            width = size.y;
            height = size.x;
        }
        return height / width;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch is reported to DetectTouchUtils and then passed to
        // BaseGameActivity.dispatchTouchEvent.
        DetectTouchUtils.activityOnTouch("org.coco2dx", ev);
        return super.dispatchTouchEvent(ev);
    }

    //Ad Related
    public abstract void showBannerAd();

    public abstract void hideBannerAd();

    public abstract void showMREC();

    public abstract void hideMREC();

    public abstract boolean isAdAvailable(int adType);

    public abstract void showRewardVideo(String placement);

    public abstract void showInterstitialAd();

    public abstract void handleInterstitialOpened();

    public abstract int getBannerAdHeight();

    //Billing Related
    public abstract String getLocalizedPrice();

    public abstract void startPurchase(String id);

    public abstract void restorePurchase();

    public abstract void acknowledgePurchase(String purchaseToken, String productId, boolean isConsumable);

    //Rating
    public abstract void rateApp();

    //More apps
    public abstract void moreApps();
}
