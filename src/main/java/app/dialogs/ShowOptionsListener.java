/*
 * Copies three show checkboxes from an options dialog onto the calendar, saves them to
 * preferences, and redraws.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.apps.ips.classplanner2.ClassCalendar;

public class ShowOptionsListener implements DialogInterface.OnClickListener
{
  public final ClassCalendar calendar;
  public final CheckBox[] boxes;

  public ShowOptionsListener(ClassCalendar theApp, CheckBox[] theBoxes)
  {
    calendar = theApp;
    boxes = theBoxes;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // change settings
    calendar.showStandard = boxes[0].isChecked();
    calendar.showLesson = boxes[1].isChecked();
    calendar.showHomework = boxes[2].isChecked();

    // save settings
    calendar.prefsEditor.putBoolean("showStandard", calendar.showStandard);
    calendar.prefsEditor.putBoolean("showLesson", calendar.showLesson);
    calendar.prefsEditor.putBoolean("showHomework", calendar.showHomework);

    // commit writes synchronously, so the values are stored before the refreshes below run.
    calendar.prefsEditor.commit();

    // Cell texts are rebuilt before the calendar is redrawn, so the redraw uses the new show
    // flags.
    calendar.refreshCellTexts();

    calendar.refreshCalendar();
  }
}
