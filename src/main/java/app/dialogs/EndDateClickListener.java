/*
 * Opens the shared date picker for the end of the custom range.
 */
package app.dialogs;

import android.view.View;

import com.apps.ips.classplanner2.IndividualClassView;

public class EndDateClickListener implements View.OnClickListener {
    //references to outer classes
    public final IndividualClassView calendarView;

    public EndDateClickListener(IndividualClassView calendarView) {
        this.calendarView = calendarView;
    }

    @Override
    public void onClick(View v) {
        // The tag marks which bound is edited, and today is preset to the stored end date before
        // showing the picker.
        calendarView.dateCallTag = "endDate";
        calendarView.today.setTimeInMillis(calendarView.customEndDate);
        calendarView.showDatePicker();
    }
}
