package app.dialogs;

import android.content.DialogInterface;
import android.content.Intent;

import com.apps.ips.classplanner2.ClassCalendar;
import com.apps.ips.classplanner2.SettingsBackup;

/**
 * Opens the backup settings from the cloud-backup reminder, with the extras SettingsMain passes.
 */
public class GoToCloudBackupListener implements DialogInterface.OnClickListener {
    //references to outer classes
    public final ClassCalendar calendar;

    public GoToCloudBackupListener(ClassCalendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //open backup settings panel
        Intent backupIntent = new Intent(calendar, SettingsBackup.class);
        backupIntent.putExtra("scale", calendar.displayDensity);
        backupIntent.putExtra("deviceType", calendar.deviceType);
        backupIntent.putExtra("market", calendar.market);
        backupIntent.putExtra("darkMode", calendar.darkMode);
        calendar.startActivity(backupIntent);
    }
}
