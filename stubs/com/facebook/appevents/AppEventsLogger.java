// Stand-in for Facebook's app event logger: keeps each logged event (name, value, params).
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {
    public static final class Event {
        public final String name;
        public final double value;
        public final Bundle params;

        Event(String name, double value, Bundle params) {
            this.name = name;
            this.value = value;
            this.params = params;
        }
    }

    public static final List<Event> events = new ArrayList<>();

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    /**
     * This only appends to the static events list; nothing is sent to Facebook.
     */
    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        events.add(new Event(eventName, valueToSum, parameters));
    }
}
