// Stand-in for the AppLovin MAX SDK: one instance per app. There is no ad server here: every load
// fills at once with a blank placeholder ad paying `revenue`, unless test code sets `fill` off.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.WeakHashMap;

public class AppLovinSdk {
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static final Map<Context, AppLovinSdk> sInstances = new WeakHashMap<>();

    public boolean fill = true;
    public double revenue = 0;
    private final AppLovinSdkConfiguration mConfiguration;
    private final AppLovinTargetingData mTargetingData = new AppLovinTargetingData();

    private AppLovinSdk(Context context) {
        mConfiguration = new AppLovinSdkConfiguration(
                context.getResources().getConfiguration().getLocales().get(0).getCountry());
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        Context app = context.getApplicationContext();
        AppLovinSdk sdk = sInstances.get(app);
        if (sdk == null) {
            sdk = new AppLovinSdk(app);
            sInstances.put(app, sdk);
        }
        return sdk;
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        AppLovinSdk sdk = getInstance(context);
        new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(sdk.mConfiguration));
    }

    public void setMediationProvider(String provider) {
    }

    public AppLovinSdkConfiguration getConfiguration() {
        return mConfiguration;
    }

    public AppLovinTargetingData getTargetingData() {
        return mTargetingData;
    }
}
