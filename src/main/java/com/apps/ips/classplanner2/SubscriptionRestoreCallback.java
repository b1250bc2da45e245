package com.apps.ips.classplanner2;

import com.revenuecat.purchases.interfaces.Callback;

/**
 * Answer to the billing-support check before a restore; parent is the restore button's listener,
 * whose subscription is the subscription screen.
 */
public abstract class SubscriptionRestoreCallback implements Callback {
    public final SettingsSubscription.OfferingsListener parent;

    public SubscriptionRestoreCallback(SettingsSubscription.OfferingsListener parent) {
        this.parent = parent;
    }
}
