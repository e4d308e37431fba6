// Stand-in for the Facebook SDK's Profile: the logged-in user (id, name, and the e-mail Graph "me" answers with).
package com.facebook;

public class Profile {
    private static Profile current;

    final String id;
    final String name;
    final String email;

    public Profile(String id, String name, String email) {
        this.id = id;
        this.name = name;
        this.email = email;
    }

    public static synchronized Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile old;
        synchronized (Profile.class) {
            old = current;
            current = profile;
        }
        ProfileTracker.notifyChanged(old, profile);
    }
}
