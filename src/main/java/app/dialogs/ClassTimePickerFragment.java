/*
 * Shows a time picker, writes the chosen time into one slot of the class-info start or end time
 * arrays, then recolours and relabels the matching view. The caller fills the static fields first:
 * classInfoRef supplies the arrays, views, colours and the pickerTarget code, context hosts the
 * dialog, and hour and minute give the initial time. onCreateDialog passes those into a
 * TimePickerDialog wired to timeSetListener. When the user confirms, onTimeSet decodes
 * pickerTarget into an array and index, stores minutes from midnight, tints the view with the
 * class colour and writes an AM or PM label.
 */
package app.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.widget.TimePicker;

import app.util.HtmlHelper;

import com.apps.ips.classplanner2.ClassInfoTimeListener;
import com.apps.ips.classplanner2.R;

/**
 * Hosts the picker as a platform DialogFragment; all state it reads lives in static fields, so a
 * recreated fragment sees whatever values were last assigned.
 */
public class ClassTimePickerFragment extends DialogFragment {
    /**
     * Static, so every instance shares one target; it must point at the live class info before the
     * dialog is confirmed, or onTimeSet throws NullPointerException.
     */
    public static ClassInfoTimeListener classInfoRef;
    /**
     * Initial picker time; onTimeSet overwrites both, so the next dialog opens on the last
     * confirmed time unless the caller resets them.
     */
    public static int hour, minute;
    /**
     * Context handed to the TimePickerDialog constructor; static like the others, so it outlives
     * any one dialog instance.
     */
    public static Context context;

    /**
     * Branch order matters: the exact codes 300 to 303 are tested before the open range of 130 and
     * up that would otherwise take them, and the ranges then run downward so each code lands in
     * the highest band it reaches.
     */
    public TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker picker, int selectedHour, int selectedMinute) {
            // Saved back into the statics before use, so both the stored value and the label below
            // come from the picked time.
            hour = selectedHour;
            minute = selectedMinute;

            // Declared once and filled by whichever branch runs; each arm builds fresh builders,
            // so no text carries over between calls.
            String hexColor;
            StringBuilder timeText;
            StringBuilder hourMinuteText;

            //picker is editing the shared start time of set 1
            if (classInfoRef.classInfo.pickerTarget == 300) {
                // Slot 7 of each time array holds the shared value, while the per-index arms
                // further down address slots from 0 upward.
                classInfoRef.classInfo.classStartTimes1[7] = 60 * hour + minute; //all times are stored in minutes from midnight
                // The background is replaced first, because setColorFilter two lines down acts on
                // whichever drawable the view holds at that moment.
                classInfoRef.classInfo.startTimeShared1.setBackgroundResource(R.drawable.background_with_corners);
                // The mask drops the alpha byte and %06X pads to six digits, so 0x80FF8000 becomes
                // "#FF8000" and parseColor yields an opaque colour; MULTIPLY then tints the
                // rounded background with it.
                hexColor = String.format("#%06X", (0xFFFFFF & classInfoRef.classInfo.classColors[classInfoRef.classInfo.classIndex]));
                classInfoRef.classInfo.startTimeShared1.getBackground().setColorFilter(Color.parseColor(hexColor), PorterDuff.Mode.MULTIPLY);
                // 720 minutes is noon: 12:00 gives 720 and a PM label, 11:59 gives 719 and AM.
                if (classInfoRef.classInfo.classStartTimes1[7] >= 720) {
                    timeText = new StringBuilder();
                    hourMinuteText = new StringBuilder();
                    // The raw 24-hour value of hour is handed over; only the AM or PM string
                    // resource chosen by the test differs between the two arms.
                    HtmlHelper.appendClassLabels(hour, hourMinuteText, ":", minute, timeText, hourMinuteText, " ");
                    // setInfoText receives the class info, the suffix resource, the built text and
                    // the target view; the same call shape repeats in every arm.
                    HtmlHelper.setInfoText(classInfoRef.classInfo, R.string.PM, timeText, classInfoRef.classInfo.startTimeShared1);
                }
                else {
                    timeText = new StringBuilder();
                    hourMinuteText = new StringBuilder();
                    HtmlHelper.appendClassLabels(hour, hourMinuteText, ":", minute, timeText, hourMinuteText, " ");
                    HtmlHelper.setInfoText(classInfoRef.classInfo, R.string.AM, timeText, classInfoRef.classInfo.startTimeShared1);
                }
            }

            //picker is editing the shared end time of set 1
            else if (classInfoRef.classInfo.pickerTarget == 301) {
                classInfoRef.classInfo.classEndTimes1[7] = 60 * hour + minute; //all times are stored in minutes from midnight
                hexColor = String.format("#%06X", (0xFFFFFF & classInfoRef.classInfo.classColors[classInfoRef.classInfo.classIndex]));
                // No background resource is set in this arm, so the tint goes onto the drawable
                // endTimeShared1 already has.
                classInfoRef.classInfo.endTimeShared1.getBackground().setColorFilter(Color.parseColor(hexColor), PorterDuff.Mode.MULTIPLY);
                if (classInfoRef.classInfo.classEndTimes1[7] >= 720) {
                    timeText = new StringBuilder();
                    hourMinuteText = new StringBuilder();
                    HtmlHelper.appendClassLabels(hour, hourMinuteText, ":", minute, timeText, hourMinuteText, " ");
                    HtmlHelper.setInfoText(classInfoRef.classInfo, R.string.PM, timeText, classInfoRef.classInfo.endTimeShared1);
                }
                else {
                    timeText = new StringBuilder();
                    hourMinuteText = new StringBuilder();
                    HtmlHelper.appendClassLabels(hour, hourMinuteText, ":", minute, timeText, hourMinuteText, " ");
                    HtmlHelper.setInfoText(classInfoRef.classInfo, R.string.AM, timeText, classInfoRef.classInfo.endTimeShared1);
                }
            }

            //picker is editing the shared start time of set 2
            else if (classInfoRef.classInfo.pickerTarget == 302) {
                // Set 2's shared start lives in slot 7 of classStartTimes2 and uses the colored
                // drawable, unlike set 1's shared start above.
                classInfoRef.classInfo.classStartTimes2[7] = 60 * hour + minute; //all times are stored in minutes from midnight
                classInfoRef.classInfo.startTimeShared2.setBackgroundResource(R.drawable.background_colored_with_corners);
                hexColor = String.format("#%06X", (0xFFFFFF & classInfoRef.classInfo.classColors[classInfoRef.classInfo.classIndex]));
                classInfoRef.classInfo.startTimeShared2.getBackground().setColorFilter(Color.parseColor(hexColor), PorterDuff.Mode.MULTIPLY);
                if (classInfoRef.classInfo.classStartTimes2[7] >= 720) {
                    timeText = new StringBuilder();
                    hourMinuteText = new StringBuilder();
                    HtmlHelper.appendClassLabels(hour, hourMinuteText, ":", minute, timeText, hourMinuteText, " ");
                    HtmlHelper.setInfoText(classInfoRef.classInfo, R.string.PM, timeText, classInfoRef.classInfo.startTimeShared2);
                }
                else {
                    timeText = new StringBuilder();
                    hourMinuteText = new StringBuilder();
                    HtmlHelper.appendClassLabels(hour, hourMinuteText, ":", minute, timeText, hourMinuteText, " ");
                    HtmlHelper.setInfoText(classInfoRef.classInfo, R.string.AM, timeText, classInfoRef.classInfo.startTimeShared2);
                }

            }

            //picker is editing the shared end time of set 2
            else if (classInfoRef.classInfo.pickerTarget == 303) {
                // Same steps as the shared start of set 2, applied to classEndTimes2 slot 7 and
                // endTimeShared2.
                classInfoRef.classInfo.classEndTimes2[7] = 60 * hour + minute; //all times are stored in minutes from midnight
                classInfoRef.classInfo.endTimeShared2.setBackgroundResource(R.drawable.background_colored_with_corners);
                hexColor = String.format("#%06X", (0xFFFFFF & classInfoRef.classInfo.classColors[classInfoRef.classInfo.classIndex]));
                classInfoRef.classInfo.endTimeShared2.getBackground().setColorFilter(Color.parseColor(hexColor), PorterDuff.Mode.MULTIPLY);
                if (classInfoRef.classInfo.classEndTimes2[7] >= 720) {
                    timeText = new StringBuilder();
                    hourMinuteText = new StringBuilder();
                    HtmlHelper.appendClassLabels(hour, hourMinuteText, ":", minute, timeText, hourMinuteText, " ");
                    HtmlHelper.setInfoText(classInfoRef.classInfo, R.string.PM, timeText, classInfoRef.classInfo.endTimeShared2);
                }
                else {
                    timeText = new StringBuilder();
                    hourMinuteText = new StringBuilder();
                    HtmlHelper.appendClassLabels(hour, hourMinuteText, ":", minute, timeText, hourMinuteText, " ");
                    HtmlHelper.setInfoText(classInfoRef.classInfo, R.string.AM, timeText, classInfoRef.classInfo.endTimeShared2);
                }
            }

            //picker is editing an end time of set 2 (target >= 130)
            else if (classInfoRef.classInfo.pickerTarget >= 130){
                // Every code of 130 or more other than 300 to 303 reaches this arm; code 134, for
                // example, stores into classEndTimes2[4] and updates endViews2[4].
                classInfoRef.classInfo.classEndTimes2[classInfoRef.classInfo.pickerTarget - 130] = 60 * hour + minute; //all times are stored in minutes from midnight
                // The view array is indexed with the same offset as the time array, so each view
                // slot has to line up with its time slot.
                classInfoRef.classInfo.endViews2[classInfoRef.classInfo.pickerTarget - 130].setBackgroundResource(R.drawable.background_colored_with_corners);
                hexColor = String.format("#%06X", (0xFFFFFF & classInfoRef.classInfo.classColors[classInfoRef.classInfo.classIndex]));
                classInfoRef.classInfo.endViews2[classInfoRef.classInfo.pickerTarget - 130].getBackground().setColorFilter(Color.parseColor(hexColor), PorterDuff.Mode.MULTIPLY);
                if (classInfoRef.classInfo.classEndTimes2[classInfoRef.classInfo.pickerTarget - 130] >= 720) {
                    timeText = new StringBuilder();
                    hourMinuteText = new StringBuilder();
                    HtmlHelper.appendClassLabels(hour, hourMinuteText, ":", minute, timeText, hourMinuteText, " ");
                    HtmlHelper.setInfoText(classInfoRef.classInfo, R.string.PM, timeText, classInfoRef.classInfo.endViews2[classInfoRef.classInfo.pickerTarget - 130]);
                }
                else {
                    timeText = new StringBuilder();
                    hourMinuteText = new StringBuilder();
                    HtmlHelper.appendClassLabels(hour, hourMinuteText, ":", minute, timeText, hourMinuteText, " ");
                    HtmlHelper.setInfoText(classInfoRef.classInfo, R.string.AM, timeText, classInfoRef.classInfo.endViews2[classInfoRef.classInfo.pickerTarget - 130]);
                }
            }

            //picker is editing a start time of set 2 (target >= 120)
            else if (classInfoRef.classInfo.pickerTarget >= 120){
                // Codes 120 to 129 reach this arm; code 125 stores into classStartTimes2[5] and
                // updates startViews2[5].
                classInfoRef.classInfo.classStartTimes2[classInfoRef.classInfo.pickerTarget - 120] = 60 * hour + minute; //all times are stored in minutes from midnight
                classInfoRef.classInfo.startViews2[classInfoRef.classInfo.pickerTarget - 120].setBackgroundResource(R.drawable.background_colored_with_corners);
                hexColor = String.format("#%06X", (0xFFFFFF & classInfoRef.classInfo.classColors[classInfoRef.classInfo.classIndex]));
                classInfoRef.classInfo.startViews2[classInfoRef.classInfo.pickerTarget - 120].getBackground().setColorFilter(Color.parseColor(hexColor), PorterDuff.Mode.MULTIPLY);
                // The AM/PM test reads the value just stored, which equals 60 * hour + minute, so
                // the label matches the time picked.
                if (classInfoRef.classInfo.classStartTimes2[classInfoRef.classInfo.pickerTarget - 120] >= 720) {
                    timeText = new StringBuilder();
                    hourMinuteText = new StringBuilder();
                    HtmlHelper.appendClassLabels(hour, hourMinuteText, ":", minute, timeText, hourMinuteText, " ");
                    HtmlHelper.setInfoText(classInfoRef.classInfo, R.string.PM, timeText, classInfoRef.classInfo.startViews2[classInfoRef.classInfo.pickerTarget - 120]);
                }
                else {
                    timeText = new StringBuilder();
                    hourMinuteText = new StringBuilder();
                    HtmlHelper.appendClassLabels(hour, hourMinuteText, ":", minute, timeText, hourMinuteText, " ");
                    HtmlHelper.setInfoText(classInfoRef.classInfo, R.string.AM, timeText, classInfoRef.classInfo.startViews2[classInfoRef.classInfo.pickerTarget - 120]);
                }
            }

            //picker is editing an end time of set 1 (target >= 110)
            else if (classInfoRef.classInfo.pickerTarget >= 110){
                // Codes 110 to 119 reach this arm; code 112 picked at 8:30 stores 510 into
                // classEndTimes1[2], which is below 720 and gets the AM label.
                classInfoRef.classInfo.classEndTimes1[classInfoRef.classInfo.pickerTarget - 110] = 60 * hour + minute; //all times are stored in minutes from midnight
                classInfoRef.classInfo.endViews1[classInfoRef.classInfo.pickerTarget - 110].setBackgroundResource(R.drawable.background_colored_with_corners);
                hexColor = String.format("#%06X", (0xFFFFFF & classInfoRef.classInfo.classColors[classInfoRef.classInfo.classIndex]));
                classInfoRef.classInfo.endViews1[classInfoRef.classInfo.pickerTarget - 110].getBackground().setColorFilter(Color.parseColor(hexColor), PorterDuff.Mode.MULTIPLY);
                if (classInfoRef.classInfo.classEndTimes1[classInfoRef.classInfo.pickerTarget - 110] >= 720) {
                    timeText = new StringBuilder();
                    hourMinuteText = new StringBuilder();
                    HtmlHelper.appendClassLabels(hour, hourMinuteText, ":", minute, timeText, hourMinuteText, " ");
                    HtmlHelper.setInfoText(classInfoRef.classInfo, R.string.PM, timeText, classInfoRef.classInfo.endViews1[classInfoRef.classInfo.pickerTarget - 110]);
                }
                else {
                    timeText = new StringBuilder();
                    hourMinuteText = new StringBuilder();
                    HtmlHelper.appendClassLabels(hour, hourMinuteText, ":", minute, timeText, hourMinuteText, " ");
                    HtmlHelper.setInfoText(classInfoRef.classInfo, R.string.AM, timeText, classInfoRef.classInfo.endViews1[classInfoRef.classInfo.pickerTarget - 110]);
                }
            }

            //otherwise the picker is editing a start time of set 1 (target - 100)
            else {
                // Every code below 110 lands here, indexed as target minus 100: code 103 writes
                // classStartTimes1[3] and startViews1[3], while a code under 100 gives a negative
                // index and throws ArrayIndexOutOfBoundsException.
                classInfoRef.classInfo.classStartTimes1[classInfoRef.classInfo.pickerTarget - 100] = 60 * hour + minute; //all times are stored in minutes from midnight
                classInfoRef.classInfo.startViews1[classInfoRef.classInfo.pickerTarget - 100].setBackgroundResource(R.drawable.background_colored_with_corners);
                hexColor = String.format("#%06X", (0xFFFFFF & classInfoRef.classInfo.classColors[classInfoRef.classInfo.classIndex]));
                classInfoRef.classInfo.startViews1[classInfoRef.classInfo.pickerTarget - 100].getBackground().setColorFilter(Color.parseColor(hexColor), PorterDuff.Mode.MULTIPLY);
                if (classInfoRef.classInfo.classStartTimes1[classInfoRef.classInfo.pickerTarget - 100] >= 720) {
                    timeText = new StringBuilder();
                    hourMinuteText = new StringBuilder();
                    HtmlHelper.appendClassLabels(hour, hourMinuteText, ":", minute, timeText, hourMinuteText, " ");
                    HtmlHelper.setInfoText(classInfoRef.classInfo, R.string.PM, timeText, classInfoRef.classInfo.startViews1[classInfoRef.classInfo.pickerTarget - 100]);
                }
                else {
                    timeText = new StringBuilder();
                    hourMinuteText = new StringBuilder();
                    HtmlHelper.appendClassLabels(hour, hourMinuteText, ":", minute, timeText, hourMinuteText, " ");
                    HtmlHelper.setInfoText(classInfoRef.classInfo, R.string.AM, timeText, classInfoRef.classInfo.startViews1[classInfoRef.classInfo.pickerTarget - 100]);
                }
            }
        }
    };

    //set initial values and return a dialog object
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The final false requests a 12-hour clock face, in step with the AM and PM labels written
        // on confirm; the style resource sets the dialog's look.
        return new TimePickerDialog(context, R.style.TimePickerTheme, timeSetListener, hour, minute, false);
    }
}
