package app.ui.dialogs.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.apps.ips.classplanner2.ClassInfo;
import com.apps.ips.classplanner2.DataEntry;

/**
 * Opens the class settings of the entry's class, where a standards list can be assigned.
 * ClassInfo takes the class from the "themeInt" pref, so it is written first.
 */
public class GoToClassSettingsListener implements DialogInterface.OnClickListener {
    public final DataEntry entry;

    public GoToClassSettingsListener(DataEntry entry) {
        this.entry = entry;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        entry.editor.putInt("themeInt", entry.classInt);
        entry.editor.commit();

        Intent classInfoIntent = new Intent(entry, ClassInfo.class);
        classInfoIntent.putExtra("scale", entry.scale);
        classInfoIntent.putExtra("deviceType", entry.deviceType);
        classInfoIntent.putExtra("market", entry.market);
        classInfoIntent.putExtra("darkMode", entry.darkMode);
        entry.startActivity(classInfoIntent);
    }
}
