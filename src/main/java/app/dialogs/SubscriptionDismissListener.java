package app.dialogs;

import android.content.DialogInterface;

import com.apps.ips.classplanner2.ClassCalendar;

/**
 * Dismiss button of the subscription-needed alert; it only closes the dialog. The calendar passed in is not kept.
 */
public class SubscriptionDismissListener implements DialogInterface.OnClickListener {
    public SubscriptionDismissListener(ClassCalendar calendar) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
