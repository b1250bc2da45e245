// Stand-in for RevenueCat's Purchases SDK (com.revenuecat.purchases 4.x), not the real library.
package com.revenuecat.purchases;

import java.util.Map;

/** Entitlements by identifier; get() answers null for an entitlement the user never had, as the real SDK does. */
public class EntitlementInfos {
    private final Map<String, EntitlementInfo> all;

    public EntitlementInfos(Map<String, EntitlementInfo> all) {
        this.all = all;
    }

    public EntitlementInfo get(String identifier) {
        return all.get(identifier);
    }
}
