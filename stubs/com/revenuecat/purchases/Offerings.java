// Stand-in for RevenueCat's Purchases SDK (com.revenuecat.purchases 4.x), not the real library.
package com.revenuecat.purchases;

public class Offerings {
    private final Offering current;

    public Offerings(Offering current) {
        this.current = current;
    }

    public Offering getCurrent() {
        return current;
    }
}
