// Stand-in for RevenueCat's Purchases SDK (com.revenuecat.purchases 4.x), not the real library.
package com.revenuecat.purchases;

import java.util.List;

public class Offering {
    private final List<Package> availablePackages;

    public Offering(List<Package> availablePackages) {
        this.availablePackages = availablePackages;
    }

    public List<Package> getAvailablePackages() {
        return availablePackages;
    }
}
