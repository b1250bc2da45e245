package app.dialogs;

import android.content.DialogInterface;

import com.apps.ips.classplanner2.ClassCalendar;

/**
 * Dismiss button of the read-only notes dialog; closing the dialog is all it does. The calendar passed in is not kept.
 */
public class DialogDismissListener implements DialogInterface.OnClickListener {
    public DialogDismissListener(ClassCalendar calendar) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
