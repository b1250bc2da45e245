/*
 * Button handler with an empty click, leaving the dialog to close on its own.
 */
package app.dialogs;

import android.content.DialogInterface;

import com.apps.ips.classplanner2.SettingsGeneral;

public class SettingsGeneralCancelListener implements DialogInterface.OnClickListener {
    /**
     * The settings argument is accepted but never kept.
     */
    public SettingsGeneralCancelListener(SettingsGeneral settingsGeneral) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //dismiss dialog
    }
}
