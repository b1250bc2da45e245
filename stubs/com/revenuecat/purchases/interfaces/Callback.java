// Stand-in for RevenueCat's Purchases SDK (com.revenuecat.purchases 4.x), not the real library.
package com.revenuecat.purchases.interfaces;

public interface Callback<T> {
    void onReceived(T value);
}
