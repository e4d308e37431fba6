// Stand-in for the Facebook SDK's AppEventsLogger: logged events are kept in a static list (getLoggedEvents) for runs and tests.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {
    public static class Event {
        public final String name;
        public final Bundle parameters;

        Event(String name, Bundle parameters) {
            this.name = name;
            this.parameters = parameters;
        }
    }

    private static final List<Event> loggedEvents = new ArrayList<Event>();

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        synchronized (loggedEvents) {
            loggedEvents.add(new Event(eventName, parameters == null ? new Bundle() : new Bundle(parameters)));
        }
    }

    /** Test hook: the events logged so far, oldest first. */
    public static List<Event> getLoggedEvents() {
        synchronized (loggedEvents) {
            return new ArrayList<Event>(loggedEvents);
        }
    }

    public static void clearLoggedEvents() {
        synchronized (loggedEvents) {
            loggedEvents.clear();
        }
    }
}
