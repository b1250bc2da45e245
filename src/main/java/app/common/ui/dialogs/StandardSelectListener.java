package app.common.ui.dialogs;

import android.content.DialogInterface;

import com.apps.ips.classplanner2.ClassInfo;

/**
 * Assigns the picked standards list to the current class. Position 0 is "None" (stored as -1),
 * and position n+1 is list n (0-4).
 */
public class StandardSelectListener implements DialogInterface.OnClickListener {
    public final ClassInfo info;
    public final String[] standardNames;

    public StandardSelectListener(ClassInfo info, String[] standardNames) {
        this.info = info;
        this.standardNames = standardNames;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        info.classStandards[info.classIndex] = which - 1;
        info.standardView.setText(standardNames[which]);
        info.saveSettings();
    }
}
