/*
 * Base Cocos2d-x activity that decides from the device's country whether data consent applies,
 * sends the Firebase push token to Adjust, and gives the game helpers for UI-thread and delayed
 * work, alerts, analytics, support emails and ad-ID data requests. The country lookup feeds
 * isConsentRequired. Its answer is stored once and then drives setConsentGranted, which subclasses
 * implement along with newGPLAYRateApp. Several public methods post their work through run(), so
 * the game can call them from any thread. The delayed form depends on mHandler, which onDestroy
 * clears. Activity launches go through safedkStartActivity, which passes the intent to
 * BrandSafetyUtils.detectAdClick before starting it.
 */
package games.spearmint.tilematchhexa;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.utils.Logger;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public abstract class BaseGameActivity extends Cocos2dxActivity {
    //General
    protected SharedPreferences mPreferences = null;
    /**
     * The Handler is bound to the looper of the thread that constructs the activity, which for an
     * activity is the main thread. run(r, delay) posts through it, and onDestroy nulls it so later
     * delayed posts are dropped.
     */
    protected Handler mHandler = new Handler();
    /**
     * Becomes true once the device has been found in a country from mGDPRCountries. It is
     * persisted under DATA_USER_CONSENT so it stays true on later launches.
     */
    protected boolean mDataConsentUser = false;

    //GDPR
    private static final String DATA_USER_CONSENT = "data_user_consent";
    /**
     * These are the two type values handleConsentChanged acts on. Any other value is stored as not
     * granted but applies nothing right away.
     */
    private static final int CONSENT_STATUS_GRANTED = 1;
    private static final int CONSENT_STATUS_REVOKED = -1;

    /**
     * Two-letter country codes, compared exactly against getUserCountryCode. "UNKNOWN" or an empty
     * locale country never matches, so consent is then treated as not required.
     */
    private static final Set<String> mGDPRCountries = new HashSet<String>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE",
            "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
            "IS", "LI", "NO", "GB"
    ));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this activity is not the task root, consent and push-token setup are skipped and
        // mPreferences stays null. Subclass onCreate code after its super call still runs.
        if (!isTaskRoot()) return;
        //SET USER CONSENT
        mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // getPreferences(MODE_PRIVATE) is a file private to this activity and separate from the
        // default shared preferences. The consent flag and gdpr_consent_value both live here, and
        // handleConsentChanged writes to the same file.
        SharedPreferences privatePrefs = getPreferences(MODE_PRIVATE);
        mDataConsentUser = privatePrefs.getBoolean(DATA_USER_CONSENT, false);

        // The country is only checked while the flag is false. Once it is stored as true, the
        // device is treated as a consent user for good, even if its country later changes.
        if (!mDataConsentUser) {
            if (isConsentRequired()) {
                mDataConsentUser = true;
                privatePrefs.edit().putBoolean(DATA_USER_CONSENT, mDataConsentUser).apply();
            }
        }

        if (mDataConsentUser) {
            // It defaults to true, so a consent user who never answered is treated as granted.
            // Devices outside the listed countries never reach setConsentGranted here.
            boolean consentGranted = privatePrefs.getBoolean("gdpr_consent_value", true);
            setConsentGranted(consentGranted);
        }

        //PUSH TOKEN
        try {
            // The token arrives asynchronously. A failed task is ignored by the listener, while
            // the try only catches exceptions thrown while making the request.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                if (!task.isSuccessful()) return;
                String token = task.getResult();
                Adjust.setPushToken(token, this);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        mHandler = null;
        super.onDestroy();
    }

    /**
     * runOnUiThread runs the runnable at once when called on the UI thread and posts it otherwise.
     * A null runnable is ignored.
     */
    public void run(Runnable runnable) {
        if (runnable == null) return;
        this.runOnUiThread(runnable);
    }

    public void run(Runnable runnable, long delay) {
        // local copy, the field may be cleared in onDestroy
        Handler handler = mHandler;
        // The delay is in milliseconds. Nothing is posted after onDestroy or for a null runnable,
        // and neither case raises an error.
        if (handler != null && runnable != null)
            handler.postDelayed(runnable, delay);
    }

    public void alert(String message) {
        run(() -> {
            try {
                // show() can throw once the activity's window is no longer valid. The exception is
                // printed and no dialog appears.
                new AlertDialog.Builder(this)
                        .setTitle(Constants.APP_NAME)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    //Ads
    public abstract void setConsentGranted(boolean value);

    //Analytics
    public void trackContentViewOnFB() {
    }

    public void trackCompletedTutorialOnFB() {
    }

    /**
     * Runs on the UI thread and matches the key case-insensitively against a fixed set of event
     * names. For example, "Level_5_Completed" selects the level-5 token. Any other key leaves the
     * token empty, so nothing is sent to Adjust. A null key throws inside the try and is only
     * printed.
     */
    public void trackAdjustEvent(String key) {
        run(() -> {
            try {
                String token = "";
                if (key.equalsIgnoreCase("level_completed")) {
                    token = "ADJUST_EVENT_TOKEN_LEVEL_COMPLETED";
                } else if (key.equalsIgnoreCase("level_2_completed")) {
                    token = "ADJUST_EVENT_TOKEN_LEVEL_2_COMPLETED";
                } else if (key.equalsIgnoreCase("level_5_completed")) {
                    token = "ADJUST_EVENT_TOKEN_LEVEL_5_COMPLETED";
                } else if (key.equalsIgnoreCase("level_10_completed")) {
                    token = "ADJUST_EVENT_TOKEN_LEVEL_10_COMPLETED";
                } else if (key.equalsIgnoreCase("level_35_completed")) {
                    token = "ADJUST_EVENT_TOKEN_LEVEL_35_COMPLETED";
                } else if (key.equalsIgnoreCase("interstitial_ad_view")) {
                    token = "ADJUST_EVENT_TOKEN_INTERSTITIAL_AD_VIEW";
                } else if (key.equalsIgnoreCase("rewarded_ad_view")) {
                    token = "ADJUST_EVENT_TOKEN_REWARDED_AD_VIEW";
                }
                if (!token.isEmpty()) {
                    AdjustEvent adjust = new AdjustEvent(token);
                    Adjust.trackEvent(adjust);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * The Adjust mapping is posted right away, while Firebase logging is delayed by 1000 ms
     * through mHandler. An event sent after onDestroy can therefore still reach Adjust but is
     * dropped for Firebase.
     */
    public void trackEvent(final String nameStr, String jsonStr) {
        trackAdjustEvent(nameStr);
        run(() -> {
            try {
                // A null or empty JSON string logs the event with no parameters.
                if (TextUtils.isEmpty(jsonStr)) {
                    FirebaseAnalytics.getInstance(BaseGameActivity.this).logEvent(nameStr, null);
                } else {
                    // Malformed JSON throws a JSONException here, which is caught, so the Firebase
                    // event is not logged at all.
                    JSONObject json = new JSONObject(jsonStr);
                    Iterator<String> keys = json.keys();

                    final Bundle params = new Bundle();
                    while (keys.hasNext()) {
                        final String key = keys.next();
                        Object value = json.get(key);

                        // The Bundle type is chosen from the parsed value's class. For example,
                        // {"level":3,"score":12.5,"mode":"hard"} gives putInt level=3, putDouble
                        // score=12.5 and putString mode="hard". Nested objects, arrays and JSON
                        // null match no branch and are silently left out.
                        Class<?> clazz = value.getClass();
                        if (clazz == String.class) {
                            params.putString(key, json.getString(key));
                        } else if (clazz == Integer.class) {
                            params.putInt(key, json.getInt(key));
                        } else if (clazz == Long.class) {
                            params.putLong(key, json.getLong(key));
                        } else if (clazz == Double.class) {
                            params.putDouble(key, json.getDouble(key));
                        } else if (clazz == Boolean.class) {
                            params.putBoolean(key, json.getBoolean(key));
                        }
                    }
                    FirebaseAnalytics.getInstance(BaseGameActivity.this).logEvent(nameStr, params);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 1000);
    }

    //Rating
    public abstract void newGPLAYRateApp();

    //Support
    public void support() {
        // versionName stays "" if the package lookup fails. The subject reads "<app name>
        // Android(V<versionName>)", and the chooser has an empty title.
        run(() -> {
            String version = "";
            try {
                PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
                version = pi.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@studio.example"});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " Android(V" + version + ")");
            safedkStartActivity(this, Intent.createChooser(emailIntent, ""));
        });
    }

    //GDPR
    public void handleConsentChanged(int type) {
        // Stores true only for CONSENT_STATUS_GRANTED, so any other type is saved as false. Only 1
        // and -1 call setConsentGranted now. For example, type 0 saves false, which onCreate
        // applies on the next launch for consent users.
        run(() -> {
            getPreferences(MODE_PRIVATE).edit().putBoolean("gdpr_consent_value", type == CONSENT_STATUS_GRANTED).apply();
            if (type == CONSENT_STATUS_GRANTED) {
                setConsentGranted(true);
            } else if (type == CONSENT_STATUS_REVOKED) {
                setConsentGranted(false);
            }
        });
    }

    public boolean isConsentUser() {
        return mDataConsentUser;
    }

    /**
     * The task is started from a posted runnable because AsyncTask.execute must be called on the
     * UI thread.
     */
    public void requestMyData() {
        run(() -> {
            new MyDataTask().execute();
        });
    }

    /**
     * Being a static nested class, it holds no implicit activity reference. It reaches the
     * activity through GameActivity.getActivity(), which returns null after onDestroy.
     */
    private static class MyDataTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            try {
                // getAdvertisingIdInfo blocks and must not be called on the main thread, so it
                // runs in doInBackground. Any failure yields "", which leaves the AD_ID line in
                // the email empty.
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(GameActivity.getActivity().getApplicationContext());

                return adInfo.getId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String advertiseID) {
            GameActivity activity = GameActivity.getActivity();
            activity.run(() -> {
                // The leading blank lines leave room for the user's own text above a separator
                // line followed by "AD_ID: <id>".
                String email_body = String.format("\n\n\n\n\n-----------\n\nAD_ID: %s", advertiseID);

                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@studio.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " - Android - Data Request");
                emailIntent.putExtra(Intent.EXTRA_TEXT, email_body);
                // Inside this nested class, the call resolves to the nested overload below, which
                // starts the chooser without the ad-click check.
                safedkStartActivity(activity, Intent.createChooser(emailIntent, ""));
            });
        }

        /**
         * Ignores a null intent and starts it on the given GameActivity.
         */
        public static void safedkStartActivity(GameActivity activity, Intent intent) {
            Logger.d("SafeDK-Special|SafeDK: Call> Lgames/spearmint/tilematchhexa/GameActivity;->startActivity(Landroid/content/Intent;)V");
            if (intent == null) {
                return;
            }
            activity.startActivity(intent);
        }
    }

    /**
     * Tries the SIM country first, then the network country unless the phone is CDMA, then the
     * first configured locale's country. Two-letter telephony codes are uppercased with Locale.US.
     * For example, SIM "fr" gives "FR".
     */
    public String getUserCountryCode() {
        try {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

            String countryCodeValue = tm.getSimCountryIso();
            if (countryCodeValue != null && countryCodeValue.length() == 2) {
                return countryCodeValue.toUpperCase(Locale.US);
            }

            // On CDMA phones the network country is skipped and the locale fallback is used
            // instead.
            if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                countryCodeValue = tm.getNetworkCountryIso();
                if (countryCodeValue != null && countryCodeValue.length() == 2) {
                    return countryCodeValue.toUpperCase(Locale.US);
                }
            }

            // From API 24 the first entry of the locale list is used. Its country can be empty
            // when the locale has no region, and it is returned as is.
            if (Build.VERSION.SDK_INT >= 24) {
                return getContext().getResources().getConfiguration().getLocales().get(0).getCountry();
            } else {
                return getContext().getResources().getConfiguration().locale.getCountry();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when an exception is thrown, for example when the telephony service is null
        // on a device without one.
        return "UNKNOWN";
    }

    /**
     * True only when the code from getUserCountryCode is exactly one of the entries in
     * mGDPRCountries.
     */
    public boolean isConsentRequired() {
        String deviceCountry = getUserCountryCode();
        return mGDPRCountries.contains(deviceCountry);
    }

    /**
     * Unlike getUserCountryCode, this reads only the network country, returns it without changing
     * its case, and uses lowercase "unknown" for an empty value. Only a NullPointerException is
     * caught.
     */
    public String getCountry() {
        String cc = "unknown";
        try {
            TelephonyManager tm = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
            cc = tm.getNetworkCountryIso();
            if (TextUtils.isEmpty(cc)) {
                return "unknown";
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return cc;
    }

    /**
     * A null intent is ignored. Otherwise the intent goes to detectAdClick before startActivity
     * runs.
     */
    public static void safedkStartActivity(BaseGameActivity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lgames/spearmint/tilematchhexa/BaseGameActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");
        activity.startActivity(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch is reported to DetectTouchUtils before the normal dispatch, whose result is
        // returned unchanged.
        DetectTouchUtils.activityOnTouch("org.coco2dx", ev);
        return super.dispatchTouchEvent(ev);
    }
}
