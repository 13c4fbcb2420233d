/*
 * Adds store and rating actions to the billing activity it extends. The app's store listing and
 * the developer page open through safedkStartActivity, which passes each outgoing intent to a
 * brand-safety click detector before starting it. Every touch is likewise reported to a touch
 * detector before normal dispatch. newGPLAYRateApp runs the Play in-app review flow and records
 * its outcome in analytics.
 */
package games.spearmint.tilematchhexa;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.utils.Logger;

public class PlatformActivity extends BillingActivity {
    @Override
    public void rateApp() {
        // The market scheme asks a store app to open the listing for this app's own package.
        run(() -> safedkStartActivity(PlatformActivity.this, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()))));
    }

    @Override
    public void moreApps() {
        run(() -> safedkStartActivity(PlatformActivity.this, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/developer?id=Spearmint+Games"))));
    }

    @Override
    public void newGPLAYRateApp() {
        run(()-> {
            ReviewManager manager = ReviewManagerFactory.create(PlatformActivity.this);
            // The review request is asynchronous, and its result is handled on the UI thread so
            // that the review UI is launched from the main thread.
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(task -> {
                runOnUiThread(() -> {
                    if (task.isSuccessful()) {
                        // We can get the ReviewInfo object
                        ReviewInfo reviewInfo = task.getResult();
                        Task<Void> flow = manager.launchReviewFlow(PlatformActivity.this, reviewInfo);
                        flow.addOnCompleteListener(flowTask -> {
                            // The flow has finished; logged regardless of its result.
                            FirebaseAnalytics.getInstance(PlatformActivity.this).logEvent("gplay_rate_successful", null);
                        });
                    } else {
                        // Only a failed request for review info reaches this branch; the Play
                        // review API does not report whether the user actually left a rating.
                        FirebaseAnalytics.getInstance(PlatformActivity.this).logEvent("gplay_rate_fail", null);
                    }
                });

            });
        });

    }

    public static void safedkStartActivity(PlatformActivity activity, Intent intent)
    {
        Logger.d("SafeDK-Special|SafeDK: Call> Lgames/spearmint/tilematchhexa/PlatformActivity;->startActivity(Landroid/content/Intent;)V");
        // A null intent returns quietly after the log line, before the detector or startActivity
        // sees it.
        if (intent == null) return;
        BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");
        activity.startActivity(intent);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        DetectTouchUtils.activityOnTouch("org.coco2dx", event);
        return super.dispatchTouchEvent(event);
    }
}
