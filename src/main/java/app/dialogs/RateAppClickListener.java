/*
 * Sends the user to the app's store page to leave a rating, after pushing the next review prompt
 * further into the future.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.apps.ips.classplanner2.ClassCalendar;
import com.apps.ips.classplanner2.R;

public class RateAppClickListener implements DialogInterface.OnClickListener {
    //references to outer classes
    public final ClassCalendar calendar;

    public RateAppClickListener(ClassCalendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 2592000000 ms is 30 days, so the stored value is now plus 15552000000 ms.
        calendar.prefsEditor.putLong("lastReviewPromptMS", (System.currentTimeMillis() + 6 * 2592000000L)); //postpone the next review prompt by 180 days
        calendar.prefsEditor.commit();

        //go to app store to rate app
        Uri uri = Uri.parse(calendar.market.equals("Google") ? "market://details?id=com.apps.ips.classplanner2" : (calendar.market.equals("Amazon") ? "amzn://apps/android?p=com.apps.ips.classplanner2" : "samsungapps://ProductDetail/com.apps.ips.classplanner2"));
        // The store link follows market: Google and Amazon get their own schemes, and any other
        // value falls through to the Samsung store URI.
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        calendar.startActivity(goToMarket);

        // The extra hint toast is shown only for the Google store.
        if (calendar.market.equals("Google")) {
            ClassCalendar.showToast(calendar, calendar.getString(R.string.ScrollDownToRateApp));
        }
    }
}
