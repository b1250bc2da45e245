// Stand-in for RevenueCat's Purchases SDK (com.revenuecat.purchases 4.x), not the real library.
package com.revenuecat.purchases;

public class EntitlementInfo {
    private final boolean active;

    public EntitlementInfo(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }
}
