/*
 * Opens the subscription settings screen from the general settings dialog, passing along the
 * current display and store settings.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.content.Intent;

import com.apps.ips.classplanner2.SettingsGeneral;
import com.apps.ips.classplanner2.SettingsSubscription;

public class OpenSubscriptionListener implements DialogInterface.OnClickListener {
    //references to outer classes
    public final SettingsGeneral settingsGeneral;

    public OpenSubscriptionListener(SettingsGeneral settingsGeneral) {
        this.settingsGeneral = settingsGeneral;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //open subscription settings panel
        Intent subscriptionIntent =  new Intent(settingsGeneral, SettingsSubscription.class);
        // Scale, device type, market and dark mode are copied as extras keyed by plain strings;
        // renaming a key here changes what the started activity finds in its intent.
        subscriptionIntent.putExtra("scale", settingsGeneral.scale);
        subscriptionIntent.putExtra("deviceType", settingsGeneral.deviceType);
        subscriptionIntent.putExtra("market", settingsGeneral.market);
        subscriptionIntent.putExtra("darkMode", settingsGeneral.darkMode);
        // Launched from the settings activity, which is also the intent's context.
        settingsGeneral.startActivity(subscriptionIntent);
    }
}
