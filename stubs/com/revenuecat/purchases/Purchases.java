// Stand-in for RevenueCat's Purchases SDK (com.revenuecat.purchases 4.x), not the real library.
// No RevenueCat backend is reachable here, so it answers as a device with Play billing and a user
// who has not paid: isBillingSupported answers true, the purchaser info holds no entitlement,
// restorePurchases returns that info and purchasePackage ends with an error. The offerings hold
// one monthly package. Results are delivered on the calling thread, as the real SDK does from cache.
package com.revenuecat.purchases;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.revenuecat.purchases.interfaces.Callback;
import com.revenuecat.purchases.interfaces.MakePurchaseListener;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsListener;
import com.revenuecat.purchases.interfaces.ReceivePurchaserInfoListener;

import org.json.JSONException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Purchases {

    /**
     * Set only from test code (src/test): the user owns the "Premium" entitlement, so the
     * entitlement is active and a purchase completes.
     */
    public static boolean paidForTests = false;

    static final String MONTHLY_SKU_JSON = "{\"productId\":\"classplanner2.premiumfeatures.monthly1\",\"type\":\"subs\","
            + "\"price\":\"$1.99\",\"price_amount_micros\":1990000,\"price_currency_code\":\"USD\","
            + "\"subscriptionPeriod\":\"P1M\",\"title\":\"Premium Features\",\"description\":\"Monthly subscription\"}";

    private static Purchases sharedInstance;
    private static boolean debugLogsEnabled;

    private Purchases() {
    }

    public static Purchases configure(Context context, String apiKey) {
        sharedInstance = new Purchases();
        return sharedInstance;
    }

    public static Purchases getSharedInstance() {
        if (sharedInstance == null) {
            throw new IllegalStateException("There is no singleton instance. Make sure you configure Purchases before trying to get the default instance.");
        }
        return sharedInstance;
    }

    public static void setDebugLogsEnabled(boolean enabled) {
        debugLogsEnabled = enabled;
    }

    public static void isBillingSupported(Context context, Callback<Boolean> callback) {
        callback.onReceived(true);
    }

    public void getOfferings(ReceiveOfferingsListener listener) {
        try {
            Package monthly = new Package(new SkuDetails(MONTHLY_SKU_JSON));
            listener.onReceived(new Offerings(new Offering(Collections.singletonList(monthly))));
        } catch (JSONException e) {
            listener.onError(new PurchasesError(e.getMessage()));
        }
    }

    public void getPurchaserInfo(ReceivePurchaserInfoListener listener) {
        listener.onReceived(purchaserInfo());
    }

    public void purchasePackage(Activity activity, Package packageToPurchase, MakePurchaseListener listener) {
        if (!paidForTests) {
            listener.onError(new PurchasesError("purchase not completed: no store account can pay here"), false);
            return;
        }
        try {
            listener.onCompleted(new Purchase("{\"productId\":\"" + packageToPurchase.getProduct().getSku() + "\",\"purchaseState\":1}", ""), purchaserInfo());
        } catch (JSONException e) {
            listener.onError(new PurchasesError(e.getMessage()), false);
        }
    }

    public void restorePurchases(ReceivePurchaserInfoListener listener) {
        listener.onReceived(purchaserInfo());
    }

    private static PurchaserInfo purchaserInfo() {
        Map<String, EntitlementInfo> all = new HashMap<>();
        if (paidForTests) {
            all.put("Premium", new EntitlementInfo(true));
        }
        return new PurchaserInfo(new EntitlementInfos(all));
    }
}
