package app.dialogs;

import android.content.DialogInterface;

import com.apps.ips.classplanner2.ClassCalendar;

/**
 * "Already done" on the review prompt: the review exists, so the next prompt is pushed back as
 * far as after leaving one (RateAppClickListener).
 */
public class AlreadyDoneListener implements DialogInterface.OnClickListener {
    //references to outer classes
    public final ClassCalendar calendar;

    public AlreadyDoneListener(ClassCalendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        calendar.prefsEditor.putLong("lastReviewPromptMS", (System.currentTimeMillis() + 6 * 2592000000L)); //postpone the next review prompt by 180 days
        calendar.prefsEditor.commit();
    }
}
