/*
 * Dialog button listener whose click does nothing. The constructor takes the settings screen but
 * does not keep it.
 */
package app.dialogs;

import android.content.DialogInterface;

import com.apps.ips.classplanner2.SettingsGeneral;

public class EmptyDialogListener implements DialogInterface.OnClickListener {
    public EmptyDialogListener(SettingsGeneral settings) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
