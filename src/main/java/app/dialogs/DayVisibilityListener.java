/*
 * Applies the seven weekday check boxes to the settings screen's day-visibility flags when the
 * dialog button is pressed. The flags are saved as a comma-separated string under the dayStatus
 * preference, and the visible-days text is refreshed. If every box is unchecked, the earlier flags
 * are restored and a toast is shown instead.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.apps.ips.classplanner2.R;
import com.apps.ips.classplanner2.SettingsGeneral;

public class DayVisibilityListener implements DialogInterface.OnClickListener {
    private final SettingsGeneral settings;
    private final CheckBox[] dayBoxes;

    public DayVisibilityListener(SettingsGeneral settings, CheckBox[] dayBoxes) {
        this.settings = settings;
        this.dayBoxes = dayBoxes;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        boolean dayVisible = false;
        // This is a copy, so assigning it back undoes the loop's writes to the shared settings
        // array.
        boolean[] visibleBefore = this.settings.dayVisible.clone();

        // settings.dayVisible is updated first; when all boxes are unchecked it is put back as it
        // was, and the save and the text update are skipped.
        for (int i = 0; i < 7; i++) {
            // The box at index i drives dayVisible[i], so the dayBoxes array must hold at least
            // seven boxes in weekday order.
            if (dayBoxes[i].isChecked()) {
                dayVisible = true;
                this.settings.dayVisible[i] = true;
            } else {
                this.settings.dayVisible[i] = false;
            }
        }

        if (dayVisible) {
            String saveString = "";
            for (int h = 0; h < 7; h++) {
                // For example, with boxes 1 to 5 checked the string is
                // "false,true,true,true,true,true,false," including the trailing comma.
                saveString = saveString + this.settings.dayVisible[h] + ",";
            }
            this.settings.prefsEditor.putString("dayStatus", saveString);
            this.settings.prefsEditor.commit();
            this.settings.updateVisibleDaysText();
        } else {
            this.settings.dayVisible = visibleBefore;
            SettingsGeneral.showToast(settings, settings.getString(R.string.AllDaysHidden));
        }
    }
}
