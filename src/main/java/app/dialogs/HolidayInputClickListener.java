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
        String iterator;
        iterator = input.getText().toString();
        iterator = iterator.replace(",", " ");
        // Needs a non-blank name and both days set, where -1 means not picked. endDay is excluded,
        // so startDay 5 and endDay 8 add days 5, 6 and 7, and equal days add nothing.
        if (!iterator.trim().equals("") && holidays.startDay != -1 && holidays.endDay != -1) {
            int k = holidays.endDay - holidays.startDay;
            for (int m = 0; m < k; m++) {
                // Each day is appended at holidayCount, so the arrays need room for k more
                // entries.
                holidays.holidayNames[holidays.holidayCount] = iterator;
                holidays.holidayDays[holidays.holidayCount] = holidays.startDay + m;
                holidays.holidayCount++;
            }
            holidays.saveHolidays();
            holidays.refreshHolidayList();
            holidays.refreshDates();
            holidays.refreshView();
        }
        // The keyboard is hidden whether or not anything was added.
        InputMethodManager imm = (InputMethodManager) holidays.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }
}
