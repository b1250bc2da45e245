package app.common.ui.dialogs;

import android.content.DialogInterface;

import com.apps.ips.classplanner2.ClassInfo;

/**
 * Cancel of the reset-time dialog: does nothing; the activity passed in is not kept.
 */
public class ResetCancelListener implements DialogInterface.OnClickListener {
    public ResetCancelListener(@SuppressWarnings("unused") ClassInfo activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, @SuppressWarnings("unused") int id) {
    }
}
