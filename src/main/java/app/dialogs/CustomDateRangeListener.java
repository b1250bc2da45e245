/*
 * Confirms a custom date range for the individual class view: a valid range switches the view to
 * custom mode, stores both dates and reloads the rows, while an invalid one only shows an alert.
 */
package app.dialogs;

import android.content.DialogInterface;

import com.apps.ips.classplanner2.IndividualClassView;
import com.apps.ips.classplanner2.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CustomDateRangeListener implements DialogInterface.OnClickListener {
    //references to outer classes
    public final SimpleDateFormat format;
    public final IndividualClassView view;

    public CustomDateRangeListener(IndividualClassView view, SimpleDateFormat format) {
        this.view = view;
        this.format = format;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //if start date is before end date
        if (this.view.customStartMillis < this.view.customEndMillis) {
            // Reached only when start is strictly earlier; equal millis also go to the alert.
            this.view.currentView = "custom";
            this.view.prefsEditor.putString("currentView", "custom");
            this.view.prefsEditor.commit();
            // Pending picker values are copied into the stored dates only here, so a rejected
            // range leaves the earlier customStartDate and customEndDate untouched.
            this.view.customStartDate = this.view.customStartMillis;
            this.view.customEndDate = this.view.customEndMillis;
            String startDateString = format.format(new Date(this.view.customStartMillis));
            String endDateString = format.format(new Date(this.view.customEndMillis));
            this.view.rangeLabel.setText(startDateString + " - " + endDateString);
            this.view.prefsEditor.putLong("customStartDate", this.view.customStartDate);
            this.view.prefsEditor.putLong("customEndDate", this.view.customEndDate);
            this.view.prefsEditor.commit();
            // Rows are reloaded for the new range only after the range and view are stored.
            this.view.loadWeek(this.view.classId);
            this.view.refreshRows();
        }
        else {
            // Nothing is written on this path, so the preferences and currentView keep their
            // previous values.
            this.view.showAlert(this.view.getString(R.string.Alert), this.view.getString(R.string.StartDateEarlyWarning));
        }
    }
}
