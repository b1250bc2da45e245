/*
 * Opens the shared date picker for the start of the custom range.
 */
package app.dialogs;

import android.view.View;

import com.apps.ips.classplanner2.IndividualClassView;

public class StartDateClickListener implements View.OnClickListener {
    //references to outer class
    public final IndividualClassView calendarView;

    public StartDateClickListener(IndividualClassView calendarView) {
        this.calendarView = calendarView;
    }

    @Override
    public void onClick(View v) {
        // The tag marks which bound is edited, and today is preset to the stored start date before
        // showing the picker.
        calendarView.dateCallTag = "startDate";
        calendarView.today.setTimeInMillis(calendarView.customStartDate);
        calendarView.showDatePicker();
    }
}
