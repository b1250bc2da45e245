/*
 * Shows a date picker for a class's custom start or end and stores the pick on the view that
 * opened it. The caller sets the shared static context, the initial date and classViewHolder
 * before the dialog is built. The set listener writes the pick as epoch milliseconds into
 * customStartMillis or customEndMillis and shows it in the matching date view.
 */
package app.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.widget.DatePicker;

import com.apps.ips.classplanner2.IndividualClassView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class IndividualDatePickerFragment extends DialogFragment {

    /**
     * Shared by all instances; onDateSet rewrites year, month and day so the next dialog opens on
     * the last pick.
     */
    public static Context context;
    public static int year;
    public static int month;
    public static int day;

    public static IndividualClassView.DateSelectionListener classViewHolder;

    public IndividualDatePickerFragment() {
    }

    public DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            IndividualDatePickerFragment.year = year;
            IndividualDatePickerFragment.month = month;
            IndividualDatePickerFragment.day = day;

            // classViewHolder must be a DateSetHandler or this cast throws.
            final IndividualClassView.DateSetHandler dateSelectionListener = (IndividualClassView.DateSetHandler) classViewHolder;

            // The handled flag makes each handler apply one pick only; later calls are ignored
            // until the flag is cleared.
            if(!dateSelectionListener.handled){
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, day, 0, 0, 1);

                SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());
                // Any tag other than startDate writes the end date. The stored millis are local
                // time 00:00:01 on the picked day, and the label is formatted back from them as d
                // MMM yyyy.
                if (dateSelectionListener.owner.dateCallTag.equals("startDate")) {
                    dateSelectionListener.owner.customStartMillis = calendar.getTimeInMillis();
                    dateSelectionListener.owner.startDateView.setText(sdf.format(new Date(dateSelectionListener.owner.customStartMillis)));
                }
                else {
                    dateSelectionListener.owner.customEndMillis = calendar.getTimeInMillis();
                    dateSelectionListener.owner.endDateView.setText(sdf.format(new Date(dateSelectionListener.owner.customEndMillis)));
                }
                dateSelectionListener.handled = true;
            }
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DatePickerDialog picker = new DatePickerDialog(context, dateSetListener, year, month, day);
        picker.getDatePicker().setMinDate(1514793600000L); // 1 Jan 2018
        picker.getDatePicker().setMaxDate(1640937600000L); // 31 Dec 2021
        return picker;
    }

}
