/*
 * Provides a static bridge that native game code calls into Java. Most methods forward straight to
 * the running activity returned by GameActivity.getActivity(), so every call depends on that
 * activity being available. The native methods run the other way, letting Java report purchase
 * results, finished reward videos, ad display and banner loading back to the native side, whose
 * implementations come from a loaded native library.
 */
package games.spearmint.tilematchhexa;

import android.view.HapticFeedbackConstants;

public class JNIHelper {
    public static void requestMyData() {
        GameActivity.getActivity().requestMyData();
    }

    public static void handleGameExit() {

    }

    /**
     * Type 1 selects VIRTUAL_KEY feedback, and any other value, including 0, falls back to
     * KEYBOARD_TAP. The feedback plays on the activity's GL surface view.
     */
    public static void performHapticFeedback(int type) {
        int feedback = HapticFeedbackConstants.KEYBOARD_TAP;
        if (type == 1) {
            feedback = HapticFeedbackConstants.VIRTUAL_KEY;
        }

        GameActivity.getActivity().getGLSurfaceView().performHapticFeedback(feedback);
    }

    public static void scheduleDailyRewardNotif() {
        // Scheduling goes through the activity's run helper instead of a direct call, so that
        // helper decides where the work executes.
        GameActivity.getActivity().run(() -> RewardNotifManager.scheduleDailyRewardNotif(GameActivity.getActivity()));
    }

    public static void updateUserProperty(final String propertyName, final String value) {
    }

    public static boolean isConsentUser() {
        return GameActivity.getActivity().isConsentUser();
    }

    public static void handleConsentChanged(int type) {
        GameActivity.getActivity().handleConsentChanged(type);
    }

    public static void showNativeAd() {
        GameActivity.getActivity().showMREC();
    }

    public static void hideNativeAd() {
        GameActivity.getActivity().hideMREC();
    }

    public static boolean isAdAvailable(int type) {
        return GameActivity.getActivity().isAdAvailable(type);
    }

    public static void showBannerAd() {
        GameActivity.getActivity().showBannerAd();
    }

    public static void hideBannerAd() {
        GameActivity.getActivity().hideBannerAd();
    }

    public static void loadInterstitialAd() {
    }

    public static void showInterstitialAd() {
        GameActivity.getActivity().showInterstitialAd();
    }

    public static void showRewardedVideo(String placementId) {
        GameActivity.getActivity().showRewardVideo(placementId);
    }

    public static void rateApp() {
        GameActivity.getActivity().rateApp();
    }

    public static void newRateApp() {
        GameActivity.getActivity().newGPLAYRateApp();
    }

    public static void moreApps() {
        GameActivity.getActivity().moreApps();
    }

    public static String getLocalPrice() {
        return GameActivity.getActivity().getLocalizedPrice();
    }

    public static void startPurchase(String id) {
        GameActivity.getActivity().startPurchase(id);
    }

    public static void restorePurchase() {
        GameActivity.getActivity().restorePurchase();
    }

    public static void trackEvent(String name, String params) {
        GameActivity.getActivity().trackEvent(name, params);
    }

    public static void support() {
        GameActivity.getActivity().support();
    }

    /**
     * Implemented in native code, so calling it before the native library is loaded throws
     * UnsatisfiedLinkError.
     */
    public static native void handlePurchaseComplete(String result);

    public static native void handleWatchVideoCompleted();
    public static native void handleAdShowing();
    public static native void handleBannerLoaded(int r);

    /**
     * The bottom area reported as reserved to native layout is the banner ad height that
     * GameActivity currently reports.
     */
    public static int getBottomNonSafeArea() {
        return GameActivity.getActivity().getBannerAdHeight();
    }
}
