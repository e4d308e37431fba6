// Stand-in for the Facebook SDK's ProfileTracker: told whenever Profile.setCurrentProfile changes the profile; tracks from construction.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class ProfileTracker {
    private static final List<ProfileTracker> trackers = new ArrayList<ProfileTracker>();

    public ProfileTracker() {
        synchronized (trackers) {
            trackers.add(this);
        }
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    static void notifyChanged(Profile oldProfile, Profile currentProfile) {
        List<ProfileTracker> copy;
        synchronized (trackers) {
            copy = new ArrayList<ProfileTracker>(trackers);
        }
        // Trackers are called at once on the thread that set the profile and are never removed,
        // unlike the SDK's stopTracking().
        for (ProfileTracker tracker : copy) {
            tracker.onCurrentProfileChanged(oldProfile, currentProfile);
        }
    }
}
