// Stand-in for RevenueCat's Purchases SDK (com.revenuecat.purchases 4.x), not the real library.
package com.revenuecat.purchases;

import com.android.billingclient.api.SkuDetails;

public class Package {
    private final SkuDetails product;

    public Package(SkuDetails product) {
        this.product = product;
    }

    public SkuDetails getProduct() {
        return product;
    }
}
