/*
 * Restores the backup tapped in a list. The tapped position indexes the parallel driveFileNames
 * and driveFileIds arrays, so those arrays must line up with the dialog's items. The chosen name
 * and id are stored on the settings screen before a DriveRestoreTask is started to do the restore.
 */
package app.dialogs;

import android.content.DialogInterface;

import com.apps.ips.classplanner2.SettingsBackup;

public class BackupSelectListener implements DialogInterface.OnClickListener {
    public final SettingsBackup settingsBackup;

    public BackupSelectListener(SettingsBackup settingsBackup) {
        this.settingsBackup = settingsBackup;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        settingsBackup.driveFileName = settingsBackup.driveFileNames[which];
        settingsBackup.driveFileId = settingsBackup.driveFileIds[which];

        settingsBackup.new DriveRestoreTask(null).execute("hi", null, null);
    }
}
