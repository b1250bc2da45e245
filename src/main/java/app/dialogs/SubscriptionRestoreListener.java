/*
 * Handles the result of a purchase-restore request from the RevenueCat library. When the Premium
 * entitlement exists and is active, it marks the subscription screen and the application-wide
 * state as subscribed, seeds default class visibility if none is stored, and shows a restored
 * alert; otherwise it shows a nothing-to-restore alert. Errors produce no response.
 */
package app.dialogs;

import androidx.core.content.ContextCompat;
import android.view.View;

import com.apps.ips.classplanner2.GlobalVar;
import com.apps.ips.classplanner2.R;
import com.apps.ips.classplanner2.SubscriptionRestoreCallback;
import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceivePurchaserInfoListener;

public class SubscriptionRestoreListener implements ReceivePurchaserInfoListener {
    //references to outer classes
    public final SubscriptionRestoreCallback subscriptionCallback;

    public SubscriptionRestoreListener(SubscriptionRestoreCallback subscriptionCallback) {
        this.subscriptionCallback = subscriptionCallback;
    }

    @Override
    public void onReceived(PurchaserInfo purchaserInfo) {
        // The null check runs first so isActive is never called on a missing entitlement; a
        // present but inactive Premium falls to the else branch.
        if (purchaserInfo.getEntitlements().get("Premium") != null && purchaserInfo.getEntitlements().get("Premium").isActive()) {
            //user has an active subscription, so activate subscription features, update UI, etc.
            subscriptionCallback.parent.subscription.statusText.setText(subscriptionCallback.parent.subscription.getString(R.string.ActiveText));
            subscriptionCallback.parent.subscription.statusText.setTextColor(ContextCompat.getColor(subscriptionCallback.parent.subscription, R.color.PColor));
            // INVISIBLE keeps the subscribe button and price slots in the layout while hiding
            // them.
            subscriptionCallback.parent.subscription.subscribeButton.setVisibility(View.INVISIBLE);
            subscriptionCallback.parent.subscription.priceText.setVisibility(View.INVISIBLE);
            subscriptionCallback.parent.subscription.subscribed = true;
            // The cast assumes the application object is a GlobalVar; any other application class
            // throws ClassCastException here.
            GlobalVar globalVar = (GlobalVar) subscriptionCallback.parent.subscription.getApplicationContext();
            globalVar.setSubscribed(true);

            //if class visibility has not been set, set it to have first 10 classes visible
            if (!subscriptionCallback.parent.subscription.prefs.contains("classVisibility")) {
                // Twenty comma-separated flags, one per class slot, written only when no
                // visibility is stored, so an existing choice survives a restore.
                subscriptionCallback.parent.subscription.prefsEditor.putString("classVisibility", "true,true,true,true,true,true,true,true,true,true,false,false,false,false,false,false,false,false,false,false");
                subscriptionCallback.parent.subscription.prefsEditor.commit();
            }
            subscriptionCallback.parent.subscription.showAlert(subscriptionCallback.parent.subscription.getString(R.string.Alert), subscriptionCallback.parent.subscription.getString(R.string.SubscriptionRestored));
        }
        else {
            subscriptionCallback.parent.subscription.showAlert(subscriptionCallback.parent.subscription.getString(R.string.Alert), subscriptionCallback.parent.subscription.getString(R.string.NoSubscriptionToRestore));
        }
    }

    /**
     * An error shows no alert and leaves every field and preference unchanged.
     */
    @Override
    public void onError(PurchasesError error) {}
}
