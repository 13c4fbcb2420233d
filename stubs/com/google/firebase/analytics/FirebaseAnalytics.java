// Stand-in for Firebase Analytics: keeps each logged event with its Bundle.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
    public static final class Param {
        public static final String AD_PLATFORM = "ad_platform";
        public static final String AD_SOURCE = "ad_source";
        public static final String AD_UNIT_NAME = "ad_unit_name";
        public static final String CURRENCY = "currency";
        public static final String VALUE = "value";
    }

    public static final class Event {
        public static final String AD_IMPRESSION = "ad_impression";
    }

    public static final class Logged {
        public final String name;
        public final Bundle params;

        Logged(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    public static final List<Logged> events = new ArrayList<>();
    private static final FirebaseAnalytics sInstance = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return sInstance;
    }

    /**
     * Only appends the name and the same Bundle object to events, unlike Firebase Analytics, which
     * records the event for upload.
     */
    public void logEvent(String name, Bundle params) {
        events.add(new Logged(name, params));
    }
}
