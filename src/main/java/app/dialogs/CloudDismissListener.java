package app.dialogs;

import android.content.DialogInterface;

import com.apps.ips.classplanner2.ClassCalendar;

/**
 * Dismiss button of the cloud-backup reminder. onResume has already stored the reminder time,
 * so the next reminder comes 10 days later. The calendar passed in is not kept.
 */
public class CloudDismissListener implements DialogInterface.OnClickListener {
    public CloudDismissListener(ClassCalendar calendar) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
