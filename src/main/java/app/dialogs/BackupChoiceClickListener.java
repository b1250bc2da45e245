/*
 * Turns a pick in the backup-kind dialog into a listing of backups: position 0 lists UserBackup
 * entries, position 1 lists AutoBackup entries, and any other position does nothing.
 */
package app.dialogs;

import android.content.DialogInterface;

import com.apps.ips.classplanner2.SettingsBackup;

public class BackupChoiceClickListener implements DialogInterface.OnClickListener {
    public final SettingsBackup settingsBackup;

    public BackupChoiceClickListener(SettingsBackup settingsBackup) {
        this.settingsBackup = settingsBackup;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (which == 0) {
            settingsBackup.listBackups("UserBackup");
        }
        if (which == 1) {
            settingsBackup.listBackups("AutoBackup");
        }
    }
}
