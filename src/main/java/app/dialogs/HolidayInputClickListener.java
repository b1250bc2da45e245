/*
 * Handles a click in the holiday-name dialog: it adds one entry per day of the picked range to the
 * screen's parallel name and date arrays, then sorts, saves, reloads and redraws the list, and
 * hides the keyboard on every click.
 */
package app.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.apps.ips.classplanner2.SettingsHolidays;

public class HolidayInputClickListener implements DialogInterface.OnClickListener {

    public final SettingsHolidays holidays;
    public final EditText input;

    public HolidayInputClickListener(SettingsHolidays holidays, EditText input) {
        this.holidays = holidays;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        String holidayName = input.getText().toString();
        // A name such as "Spring, Break" is stored as "Spring  Break".
        holidayName = holidayName.replace(",", " ");
        // Needs a non-blank name and both days set, where -1 means not picked. Both ends are
        // included, so start 5 and end 7 add days 5, 6 and 7, and equal days add one day.
        if (!holidayName.trim().equals("") && holidays.selectedStartDate != -1 && holidays.selectedEndDate != -1) {
            int k = holidays.selectedEndDate - holidays.selectedStartDate + 1;
            for (int m = 0; m < k; m++) {
                // Each day is written at holidayCount, which then advances, so both arrays need
                // room for k more entries or this throws ArrayIndexOutOfBoundsException.
                holidays.holidayNames[holidays.holidayCount] = holidayName;
                holidays.holidayDates[holidays.holidayCount] = holidays.selectedStartDate + m;
                holidays.holidayCount++;
            }
            holidays.sortHolidays();
            holidays.saveHolidays();
            holidays.loadHolidays();
            holidays.refreshHolidayList();
        }
        // This runs even when nothing was added, so the keyboard opened for the input field always
        // closes.
        InputMethodManager imm = (InputMethodManager) holidays.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }
}
