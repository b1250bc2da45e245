/*
 * Dialog button listener for the day view whose click handler is empty, so a press does only what
 * the dialog itself does.
 */
package app.dialogs;

import android.content.DialogInterface;

import com.apps.ips.classplanner2.IndividualDayView;

public class NoOpDayListener implements DialogInterface.OnClickListener    {
    public NoOpDayListener(@SuppressWarnings("unused") IndividualDayView activity)    {
    }
    @Override
    public void onClick(DialogInterface dialog, @SuppressWarnings("unused") int id) {
    }
}
