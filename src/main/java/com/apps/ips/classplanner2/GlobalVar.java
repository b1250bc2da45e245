package com.apps.ips.classplanner2;

import android.app.Application;

/**
 * The application object. Holds the two app-wide flags the screens read: an active
 * subscription, and a licensed (older one-time purchase) copy.
 */
public class GlobalVar extends Application {

    public boolean isSubscribed;
    public boolean isLicensed;

    public void setSubscribed(boolean subscribed) {
        isSubscribed = subscribed;
    }
}
