package app.dialogs;

import android.content.DialogInterface;

import com.apps.ips.classplanner2.ClassCalendar;

/**
 * "Later" on the review prompt: restarts the 60-day wait that onStart checks.
 */
public class LaterListener implements DialogInterface.OnClickListener {
    //references to outer classes
    public final ClassCalendar calendar;

    public LaterListener(ClassCalendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        calendar.prefsEditor.putLong("lastReviewPromptMS", System.currentTimeMillis());
        calendar.prefsEditor.commit();
    }
}
