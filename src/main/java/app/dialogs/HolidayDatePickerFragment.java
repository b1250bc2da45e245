/*
 * Shows a date picker for a holiday's start or end and writes the chosen date back into the
 * settings screen that opened it. The caller sets the static context, the initial year, month and
 * day, and dateSelection before the dialog is created. onCreateDialog reads those fields, and the
 * set listener turns the pick into a day index counted from 1 Jan 2018 and into a label on the
 * owner's start or end view. The owner's dateTarget decides which of the two is written.
 */
package app.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.core.content.ContextCompat;

import com.apps.ips.classplanner2.R;
import com.apps.ips.classplanner2.SettingsHolidays;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class HolidayDatePickerFragment extends DialogFragment {

    /**
     * Static, so every instance shares them; they must be filled in before the dialog is shown.
     * onDateSet overwrites year, month and day, so the next picker opens on the last chosen date.
     */
    public static Context context;
    public static int year;
    public static int month;
    public static int day;

    public static SettingsHolidays.DateSelectionListener dateSelection;

    public HolidayDatePickerFragment() {
    }

    public DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            HolidayDatePickerFragment.year = year;
            HolidayDatePickerFragment.month = month;
            HolidayDatePickerFragment.day = day;

            // The cast requires dateSelection to be a DateSetHandler; any other implementation
            // throws ClassCastException here.
            final SettingsHolidays.DateSetHandler dateSelectionListener = (SettingsHolidays.DateSetHandler) dateSelection;

            // The handled flag lets a handler apply a pick at most once. After it is set at the
            // end of this block, further date-set calls on the same handler are ignored until
            // something clears it.
            if(!dateSelectionListener.handled) {
                Calendar calendar = Calendar.getInstance();
                // Month is zero-based, as DatePicker delivers it. Only the date matters for
                // DAY_OF_YEAR below; the time is fixed at 00:00:01.
                calendar.set(year, month, day, 0, 0, 1);

                // The index adds the lengths of the years before the picked one (365 for 2018, 365
                // for 2019, 366 for leap year 2020), so the count runs on across years. For
                // example, 1 Mar 2020 is day 61 of its year, giving 365 + 365 + 61 = 791. Any year
                // not matched here, which the picker's range limits to 2018, uses the plain day of
                // year.
                if (calendar.get(Calendar.YEAR) == 2021) {
                    if (dateSelectionListener.owner.dateTarget.equals("startDate")) {
                        dateSelectionListener.owner.selectedStartDate = 365 + 365 + 366 + calendar.get(Calendar.DAY_OF_YEAR);
                    } else {
                        dateSelectionListener.owner.selectedEndDate = 365 + 365 + 366 + calendar.get(Calendar.DAY_OF_YEAR);
                    }
                }
                else if (calendar.get(Calendar.YEAR) == 2020) {
                    if (dateSelectionListener.owner.dateTarget.equals("startDate")) {
                        dateSelectionListener.owner.selectedStartDate = 365 + 365 + calendar.get(Calendar.DAY_OF_YEAR);
                    } else {
                        dateSelectionListener.owner.selectedEndDate = 365 + 365 + calendar.get(Calendar.DAY_OF_YEAR);
                    }
                }
                else if (calendar.get(Calendar.YEAR) == 2019) {
                    if (dateSelectionListener.owner.dateTarget.equals("startDate")) {
                        dateSelectionListener.owner.selectedStartDate = 365 + calendar.get(Calendar.DAY_OF_YEAR);
                    } else {
                        dateSelectionListener.owner.selectedEndDate = 365 + calendar.get(Calendar.DAY_OF_YEAR);
                    }
                } else {
                    if (dateSelectionListener.owner.dateTarget.equals("startDate")) {
                        dateSelectionListener.owner.selectedStartDate = calendar.get(Calendar.DAY_OF_YEAR);
                    } else {
                        dateSelectionListener.owner.selectedEndDate = calendar.get(Calendar.DAY_OF_YEAR);
                    }
                }

                // The label uses the pattern d MMM yyyy in the default locale, for example 1 Mar
                // 2020 in English, and its color follows the owner's dark-mode flag.
                if (dateSelectionListener.owner.dateTarget.equals("startDate")) {
                    SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());
                    String date_for_row = sdf.format(calendar.getTimeInMillis());
                    dateSelectionListener.owner.startDateView.setText(date_for_row);
                    if (dateSelectionListener.owner.isDarkMode) {
                        dateSelectionListener.owner.startDateView.setTextColor(ContextCompat.getColor(dateSelectionListener.owner, R.color.ToolBarColorDark));
                    } else {
                        dateSelectionListener.owner.startDateView.setTextColor(ContextCompat.getColor(dateSelectionListener.owner, R.color.ToolBarColor));
                    }
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());
                    String date_for_row = sdf.format(calendar.getTimeInMillis());
                    dateSelectionListener.owner.endDateView.setText(date_for_row);
                    if (dateSelectionListener.owner.isDarkMode) {
                        dateSelectionListener.owner.endDateView.setTextColor(ContextCompat.getColor(dateSelectionListener.owner, R.color.ToolBarColorDark));
                    } else {
                        dateSelectionListener.owner.endDateView.setTextColor(ContextCompat.getColor(dateSelectionListener.owner, R.color.ToolBarColor));
                    }
                }
                dateSelectionListener.handled = true;
            }
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The initial date comes from the static fields, so they must hold a valid date before
        // this runs.
        DatePickerDialog picker = new DatePickerDialog(context, dateSetListener, year, month, day);
        picker.getDatePicker().setMinDate(1514793600000L); // 1 Jan 2018
        picker.getDatePicker().setMaxDate(1640937600000L); // 31 Dec 2021
        return picker;
    }

}
