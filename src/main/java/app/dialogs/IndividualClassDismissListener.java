/*
 * Button handler whose click does nothing, so the dialog simply closes.
 */
package app.dialogs;

import android.content.DialogInterface;

import com.apps.ips.classplanner2.IndividualClassView;

public class IndividualClassDismissListener implements DialogInterface.OnClickListener {
    /**
     * The view argument is ignored and not stored.
     */
    public IndividualClassDismissListener(IndividualClassView calendarView) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //dismiss alert
    }
}
