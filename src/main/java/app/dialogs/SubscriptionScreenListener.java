package app.dialogs;

import android.content.DialogInterface;
import android.content.Intent;

import com.apps.ips.classplanner2.ClassCalendar;
import com.apps.ips.classplanner2.SettingsSubscription;

/**
 * Opens the subscription screen from the subscription-needed alert of a cell tap.
 */
public class SubscriptionScreenListener implements DialogInterface.OnClickListener {
    //references to outer classes
    public final ClassCalendar calendar;

    public SubscriptionScreenListener(ClassCalendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //open subscription settings panel
        Intent subscriptionIntent = new Intent(calendar, SettingsSubscription.class);
        subscriptionIntent.putExtra("scale", calendar.displayDensity);
        subscriptionIntent.putExtra("deviceType", calendar.deviceType);
        subscriptionIntent.putExtra("market", calendar.market);
        subscriptionIntent.putExtra("darkMode", calendar.darkMode);
        calendar.startActivity(subscriptionIntent);
    }
}
