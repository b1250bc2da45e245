/*
 * Shows a date picker and stores the picked date as the first or last day of class in the settings
 * screen reached through settingsHolder, depending on its pickTarget. A date is saved to shared
 * preferences and shown in the matching view only if it keeps the first day strictly before the
 * last. Otherwise an alert is shown and nothing changes. As in the calendar picker, static fields
 * carry the context, holder and last date between the caller, onCreateDialog and the listener.
 */
package app.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.widget.DatePicker;

import com.apps.ips.classplanner2.R;
import com.apps.ips.classplanner2.SettingsGeneral;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SettingsDatePickerFragment extends DialogFragment {

    public static int selectedYear;
    public static int selectedMonth;
    public static int selectedDay;
    public static SettingsGeneral.DatePickHolder settingsHolder;
    public static Context context;


    public DatePickerDialog.OnDateSetListener dateSetListener =
            new  DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // remember the chosen date for the next time the picker opens
            selectedYear = year;
            selectedMonth = month;
            selectedDay = day;
            final SettingsGeneral.DatePickHolder holder = settingsHolder;
            // The handled flag makes the update run once per holder, and it is set true at the end
            // whether the date was saved or rejected.
            if(!holder.handled) {
                Calendar cal = Calendar.getInstance();
                cal.set(selectedYear, selectedMonth, selectedDay, 0, 0, 1);
                // Pins the time to 00:00:01.000 of the picked day in the default time zone, so the
                // same day always yields the same millis value.
                cal.set(Calendar.MILLISECOND, 0);

                // The pattern gives an abbreviated month, a two-digit day and a four-digit year in
                // the device's locale.
                SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());


                if (holder.settings.pickTarget.equals("firstDay")) {
                    final long newFirst = cal.getTimeInMillis();
                    // -1000 marks an unset date. The check is strict, so picking the same day as
                    // the saved last day is rejected too.
                    if (holder.settings.lastDayMillis != -1000) {  // Error if last day is saved, but is before first day set
                        if (holder.settings.lastDayMillis > newFirst) {
                            holder.settings.firstDayMillis = newFirst;
                            // commit() writes the preferences synchronously before the displayed
                            // date is updated.
                            holder.settings.prefsEditor.putLong("firstDayOfClass", newFirst);
                            holder.settings.prefsEditor.commit();
                            Date newFirstDate = new Date(holder.settings.firstDayMillis);

                            // update displayed first date
                            holder.settings.firstDayView.setText(mSimpleDateFormat.format(newFirstDate));

                        } else {
                            // On rejection the in-memory value, the preference and the view all
                            // stay unchanged.
                            holder.settings.showAlert(holder.settings.getString(R.string.Alert), holder.settings.getString(R.string.FirstDayBeforeLastDayMessage));

                        }
                    } else {
                        // else if no last day is saved yet, set first day to new date
                        holder.settings.firstDayMillis = newFirst;
                        holder.settings.prefsEditor.putLong("firstDayOfClass", newFirst);
                        holder.settings.prefsEditor.commit();
                        Date newFirstDate = new Date(holder.settings.firstDayMillis);

                        // update displayed first date
                        holder.settings.firstDayView.setText(mSimpleDateFormat.format(newFirstDate));
                    }
                } else {    // else if we're picking target last day
                    final long newLast = cal.getTimeInMillis();
                    // Mirrors the first-day case: with a saved first day, the new last day must be
                    // strictly later.
                    if (holder.settings.firstDayMillis != -1000) {  // Error if first day is saved and newLast is before it
                        if (newLast > holder.settings.firstDayMillis) {
                            holder.settings.lastDayMillis = newLast;
                            holder.settings.prefsEditor.putLong("lastDayOfClass", newLast);
                            holder.settings.prefsEditor.commit();
                            Date newLastDate = new Date(holder.settings.lastDayMillis);
                            holder.settings.lastDayView.setText(mSimpleDateFormat.format(newLastDate));
                        } else {
                            holder.settings.showAlert(holder.settings.getString(R.string.Alert), holder.settings.getString(R.string.FirstDayBeforeLastDayMessage));
                        }
                    } else {  // If no first day saved, save new last day
                        // With no first day saved, any date in the picker's range is accepted.
                        holder.settings.lastDayMillis = newLast;
                        holder.settings.prefsEditor.putLong("lastDayOfClass", newLast);
                        holder.settings.prefsEditor.commit();
                        Date newLastDate = new Date(holder.settings.lastDayMillis);

                        holder.settings.lastDayView.setText(mSimpleDateFormat.format(newLastDate));


                    }
                }
                holder.handled = true;
            }
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int year = selectedYear;
        int month = selectedMonth;
        int day = selectedDay;
        DatePickerDialog datePicker = new DatePickerDialog(context,
                dateSetListener, year, month, day);

        // Uses the same fixed epoch-millisecond range as the calendar picker, and the dialog opens
        // on the stored date with a zero-based month.
        datePicker.getDatePicker().setMinDate(1514793600000L);
        datePicker.getDatePicker().setMaxDate(1640937600000L);
        return datePicker;
    }
}
