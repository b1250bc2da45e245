/*
 * Handles the result of a subscription purchase. If the purchaser holds an active Premium
 * entitlement, it switches the subscription screen to its active state, records the subscription
 * on the application object and seeds a default class-visibility preference. Errors, including
 * cancellation by the user, are only logged.
 */
package app.dialogs;

import com.android.billingclient.api.Purchase;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.view.View;

import com.apps.ips.classplanner2.GlobalVar;
import com.apps.ips.classplanner2.R;
import com.apps.ips.classplanner2.SettingsSubscription.OfferingsListener.PurchaseAction;
import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.MakePurchaseListener;

public class PurchaseListener implements MakePurchaseListener {
    /**
     * The subscription activity is reached through owner.outer.subscription for its views and
     * preferences.
     */
    private final PurchaseAction owner;

    public PurchaseListener(PurchaseAction owner) {
        this.owner = owner;
    }


    @Override
    public void onCompleted(Purchase __, PurchaserInfo purchaserInfo) {
        // The null check guards the isActive call when no Premium entitlement exists; in any other
        // case the screen is left unchanged.
        if (purchaserInfo.getEntitlements().get("Premium") != null && purchaserInfo.getEntitlements().get("Premium").isActive()) {
            owner.outer.subscription.statusText.setText(owner.outer.subscription.getString(R.string.ActiveText));
            owner.outer.subscription.statusText.setTextColor(ContextCompat.getColor(owner.outer.subscription, R.color.PColor));
            // INVISIBLE, unlike GONE, keeps the space of the button and the price in the layout.
            owner.outer.subscription.subscribeButton.setVisibility(View.INVISIBLE);
            owner.outer.subscription.priceText.setVisibility(View.INVISIBLE);
            ((GlobalVar) owner.outer.subscription.getApplicationContext()).setSubscribed(true);
            // The default class visibility (first ten classes) is written only when none is
            // stored, so an existing choice is never overwritten.
            if (!owner.outer.subscription.prefs.contains("classVisibility")) {
                owner.outer.subscription.prefsEditor.putString("classVisibility", "true,true,true,true,true,true,true,true,true,true,false,false,false,false,false,false,false,false,false,false");
                owner.outer.subscription.prefsEditor.commit();
            }
        }
    }

    @Override
    public void onError(PurchasesError purchasesError, boolean userCancelled) {
        Log.e("TAPRO33", purchasesError.toString());
    }
}
