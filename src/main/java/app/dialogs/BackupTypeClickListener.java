/*
 * Maps the backup location tapped in a dialog to a fixed key (Device, Dropbox or Drive) and passes
 * that key to chooseBackupLocation. Matching compares the shown label with the localized string
 * resources, so backupType must hold those same resource strings. A label that matches none of
 * them triggers nothing.
 */
package app.dialogs;

import android.content.DialogInterface;

import com.apps.ips.classplanner2.R;
import com.apps.ips.classplanner2.SettingsBackup;

public class BackupTypeClickListener implements DialogInterface.OnClickListener {
    public final SettingsBackup settingsBackup;
    public final String[] backupType;

    public BackupTypeClickListener(SettingsBackup settingsBackup, String[] backupType) {
        this.settingsBackup = settingsBackup;
        this.backupType = backupType;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (backupType[which].equals(settingsBackup.getString(R.string.Device))) {
            settingsBackup.chooseBackupLocation("Device");
        }
        if (backupType[which].equals(settingsBackup.getString(R.string.Dropbox))) {
            settingsBackup.chooseBackupLocation("Dropbox");
        }
        if (backupType[which].equals(settingsBackup.getString(R.string.Drive))) {
            settingsBackup.chooseBackupLocation("Drive");
        }
    }
}
