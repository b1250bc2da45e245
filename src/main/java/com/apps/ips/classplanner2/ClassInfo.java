/*
 * Edits one of twenty classes in a planner: its name, palette colour, optional standard and its
 * weekly meeting days and times for one or two weeks. All data lives in the "UserDB"
 * SharedPreferences. Names, colour indexes and standards for every class are stored as
 * comma-joined strings. Day and time strings are stored per class, under keys suffixed with the
 * class index held in "themeInt". loadSettings fills the field arrays, onCreate builds the whole
 * screen in code, refreshViews paints the views from the arrays, and saveSettings writes the
 * arrays and checkbox states back. Switching class saves, stores the new index in "themeInt" and
 * recreates the activity, so each class is edited by a fresh instance.
 */
package com.apps.ips.classplanner2;

import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import androidx.appcompat.app.AppCompatActivity;

import app.dialogs.ClassColorListener;
import app.common.ui.dialogs.ColorCancelListener;
import app.common.ui.dialogs.ColorCellClickListener;
import app.common.ui.dialogs.ResetCancelListener;
import app.common.ui.dialogs.ResetTimeListener;
import app.common.ui.dialogs.StandardSelectListener;
import app.dialogs.ClassTimePickerFragment;

import com.google.android.material.bottomappbar.BottomAppBar;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * ClassInfo -- Activity for configuring a single class entry.
 * <p>
 * Allows the user to set class name, color, standard, and weekly meeting times.
 * Includes navigation (next/previous), color picker, standard selection, and
 * time pickers for per-day and shared meeting times.
 */
public class ClassInfo extends AppCompatActivity {

    /**
     * pickerTarget holds the tag code of the time slot being edited (300-303 shared,
     * 100+/110+/120+/130+ per day), and pickedHour/pickedMinute hold the stored time a picker
     * opens on. padUnit is 5dp in pixels, set in onCreate. Only classCount is given a value here;
     * it bounds the load and save loops and matches the 20-entry class arrays.
     */
    public int padUnit, pickerTarget, pickedMinute, pickedHour, screenWidth, screenWidthDp, fontSize, classIndex, classCount = 20;
    public int privateMode = MODE_PRIVATE;
    /**
     * Density factor taken from the launching intent; every dp size in this screen is multiplied
     * by it to get pixels.
     */
    public float scale;
    /**
     * Used only to carry an hour and minute from a slot's click handler into showTimePicker.
     */
    public Calendar cal;
    /**
     * Entries of classNames may contain "*!" where the user typed a comma, because that is how
     * names are stored.
     */
    public String market, deviceType, classNames[] = new String[20];
    /**
     * classStandards holds -1 for no standard, otherwise an index 0-4 into the five "sc" entries.
     * classColors holds ARGB values derived as colorPalette[colorIndexes[n]].
     */
    public int classStandards[] = new int[20], classColors[] = new int[20];
    public EditText classNameEdit;
    public TextView standardView, colorButton, startTimeShared1, endTimeShared1, startTimeShared2, endTimeShared2;
    /**
     * Day arrays run Sunday (0) to Saturday (6). When sameTimeWeek1 or sameTimeWeek2 is true, that
     * week shows one shared start/end pair instead of a pair per day.
     */
    public boolean classDays1[] = new boolean[7], darkMode, useTwoWeeks, sameTimeWeek1, sameTimeWeek2,
            hasSubscription, hasTrial;
    /**
     * Times are minutes after midnight, with -1 for unset. Slots 0-6 are the days and slot 7 is
     * the shared time; for example 1:30 PM is 13*60+30 = 810. colorPalette has the 18 selectable
     * colours, and colorIndexes picks one per class.
     */
    public int classStartTimes1[] = new int[8], classEndTimes1[] = new int[8], colorPalette[] = new int[18], colorIndexes[] = new int[20];
    /**
     * Week-2 counterparts are loaded whether or not useTwoWeeks is set, but they are only shown
     * and saved when it is.
     */
    public boolean classDays2[] = new boolean[7];
    public int classStartTimes2[] = new int[8], classEndTimes2[] = new int[8];
    /**
     * Elements of dayChecks2 and the week-2 view arrays stay null unless useTwoWeeks was true when
     * onCreate ran, so every use of them sits behind that flag.
     */
    public CheckBox dayChecks1[] = new CheckBox[7], dayChecks2[] = new CheckBox[7];
    public TextView startViews1[] = new TextView[7], endViews1[] = new TextView[7], startViews2[] = new TextView[7], endViews2[] = new TextView[7];
    /**
     * One editor is shared by all save paths; puts made through it reach storage at the next
     * commit().
     */
    public SharedPreferences.Editor prefsEditor;
    public ClassTimePickerFragment timePicker;
    public Toolbar toolbar;
    public Switch  sameTimeSwitch1, sameTimeSwitch2;
    public SharedPreferences prefs;
    public ImageView dropdownIcon;

    public static String twoDigits(int val) {
        String hour;
        if(val >= 10) {
            hour = "" + val;
        } else {
            hour = "0" + val;
        }
        return hour;
    }

    /**
     * Maps hours 13-23 to 1-11 and hour 0 to 12. Hours 1 through 12 are returned unchanged.
     */
    public static String hour12(int val) {
        int hour;
        if(val >= 13) {
            hour = val - 12;
        } else if(val == 0) {
            hour = 12;
        } else {
            hour = val;
        }
        return ""+hour;
    }

    /**
     * Paints the name, colour swatch, standard label and every time slot from the arrays for
     * classIndex. It must run after onCreate has created all the views. A set time is shown as
     * h:mm plus AM/PM on a background tinted with the class colour; an unset slot (-1) shows the
     * Start or End label on grey.
     */
    public void refreshViews() {
        // Turns the stored "*!" escape back into commas for editing; saveSettings re-escapes them
        // on the way out.
        classNameEdit.setText(classNames[classIndex].replace("*!", ","));
        // MULTIPLY tints the dropdown arrow with the class colour, so the colour matches the
        // swatch.
        dropdownIcon.setColorFilter(classColors[classIndex], PorterDuff.Mode.MULTIPLY);
        colorButton.setBackgroundColor(classColors[classIndex]);
        // -1 is the no-standard marker, used both for new classes and for unparseable stored
        // values.
        if(classStandards[classIndex] == -1) {
            standardView.setText(getString(R.string.SelectAStandard));
        } else {
            // Each "sc"+n entry is split on "|" and its second field is the display name, with
            // "^!" standing for a literal "|". A missing key ("new") or an empty name field falls
            // back to "Standard n+1".
            String standardNames[] = new String[5];
            for(int n = 0; n < 5; n++) {
                String tempNameStr = prefs.getString("sc" + n, "new");
                if(tempNameStr.equals("new")) {
                    standardNames[n] = getString(R.string.Standard)+" "+(n+1);
                } else {
                    String splitNames[] = tempNameStr.split("\\|");
                    if(splitNames[1].equals("")) {
                        standardNames[n] = getString(R.string.Standard)+" "+(n+1);
                    } else {
                        standardNames[n] = splitNames[1].replace("^!", "|");
                    }
                }
            }
            // The stored standard index is used directly as a position in this five-name list, so
            // it must lie in 0-4.
            standardView.setText(standardNames[classStandards[classIndex]]);
        }

        // The loop covers the seven weekday slots; slot 7, the shared time, is painted separately
        // below.
        for(int n = 0; n < 7; n++) {
            if(classStartTimes1[n] != -1) {
                // Example: 810 minutes gives hour 13 and minute 30, which displays as "1:30 PM".
                int hour = classStartTimes1[n] / 60;
                int min = classStartTimes1[n] % 60;
                // The cut-off is 720 minutes (noon). Because hour12 leaves 12 unchanged and maps 0
                // to 12, 12:15 reads "12:15 PM" and 0:15 reads "12:15 AM".
                if (classStartTimes1[n] >= 12 * 60) {
                    startViews1[n].setText(hour12(hour) + ":" + twoDigits(min) + " " + getString(R.string.PM));
                } else { // hours < 12
                    startViews1[n].setText(hour12(hour) + ":" + twoDigits(min) + " " + getString(R.string.AM));
                }
                startViews1[n].setBackgroundResource(R.drawable.background_colored_with_corners);
                // Masking with 0xffffff drops the alpha byte, so the tint is always opaque. For
                // example 0x80FF5722 formats as "#FF5722", which parseColor turns back into
                // 0xFFFF5722.
                String colorString = String.format("#%06X", (0xffffff & classColors[classIndex]));
                startViews1[n].getBackground().setColorFilter(Color.parseColor(colorString), PorterDuff.Mode.MULTIPLY);
            } else {
                // Unset slots get the plain label and the grey drawable; the per-day views are
                // white-on-grey because onCreate sets white text.
                startViews1[n].setText(getString(R.string.StartLabel));
                startViews1[n].setBackgroundResource(R.drawable.background_medgrey_with_corners);
            }
            if(classEndTimes1[n] != -1) {
                int hour = classEndTimes1[n] / 60;
                int min = classEndTimes1[n] % 60;
                if (classEndTimes1[n] >= 12 * 60) {
                    endViews1[n].setText(hour12(hour) + ":" + twoDigits(min) + " " + getString(R.string.PM));
                } else { // hours < 12
                    endViews1[n].setText(hour12(hour) + ":" + twoDigits(min) + " " + getString(R.string.AM));
                }
                endViews1[n].setBackgroundResource(R.drawable.background_colored_with_corners);
                String colorString = String.format("#%06X", (0xffffff & classColors[classIndex]));
                endViews1[n].getBackground().setColorFilter(Color.parseColor(colorString), PorterDuff.Mode.MULTIPLY);
            } else {
                endViews1[n].setText(getString(R.string.EndLabel));
                endViews1[n].setBackgroundResource(R.drawable.background_medgrey_with_corners);
            }
        }
        // Slot 7 is the week-1 shared start time, shown only while sameTimeWeek1 is on.
        if(classStartTimes1[7] != -1) {
            int hour = classStartTimes1[7] / 60;
            int min = classStartTimes1[7] % 60;
            if (classStartTimes1[7] >= 12 * 60) {
                startTimeShared1.setText(hour12(hour) + ":" + twoDigits(min) + " " + getString(R.string.PM));
            } else { // hours < 12
                startTimeShared1.setText(hour12(hour) + ":" + twoDigits(min) + " " + getString(R.string.AM));
            }
            // The week-1 shared views use the neutral rounded drawable in both states. When the
            // slot is unset, that drawable is tinted dark or light grey depending on darkMode
            // rather than swapped for the grey drawable.
            startTimeShared1.setBackgroundResource(R.drawable.background_with_corners);
            String colorString = String.format("#%06X", (0xffffff & classColors[classIndex]));
            startTimeShared1.getBackground().setColorFilter(Color.parseColor(colorString), PorterDuff.Mode.MULTIPLY);
        } else {
            startTimeShared1.setText(getString(R.string.StartLabel));
            startTimeShared1.setBackgroundResource(R.drawable.background_with_corners);
            if (darkMode) startTimeShared1.getBackground().setColorFilter( Color.rgb(100, 100, 100), PorterDuff.Mode.MULTIPLY);
            else startTimeShared1.getBackground().setColorFilter( Color.rgb(200, 200, 200), PorterDuff.Mode.MULTIPLY);
        }
        if(classEndTimes1[7] != -1) {
            int hour = classEndTimes1[7] / 60;
            int min = classEndTimes1[7] % 60;
            if (classEndTimes1[7] >= 12 * 60) {
                endTimeShared1.setText(hour12(hour) + ":" + twoDigits(min) + " " + getString(R.string.PM));
            } else { // hours < 12
                endTimeShared1.setText(hour12(hour) + ":" + twoDigits(min) + " " + getString(R.string.AM));
            }
            // Unlike the other slots, the shared end view keeps the drawable set in onCreate and
            // is only retinted here.
            String colorString = String.format("#%06X", (0xffffff & classColors[classIndex]));
            endTimeShared1.getBackground().setColorFilter(Color.parseColor(colorString), PorterDuff.Mode.MULTIPLY);

        } else {
            endTimeShared1.setText(getString(R.string.EndLabel));
            if (darkMode) endTimeShared1.getBackground().setColorFilter( Color.rgb(100, 100, 100), PorterDuff.Mode.MULTIPLY);
            else endTimeShared1.getBackground().setColorFilter( Color.rgb(200, 200, 200), PorterDuff.Mode.MULTIPLY);
        }

        // The week-2 views exist only when useTwoWeeks was true during onCreate, so this block
        // must stay behind the same flag.
        if(useTwoWeeks) {
            for (int n = 0; n < 7; n++) {
                if(classStartTimes2[n] != -1) {
                    int hour = classStartTimes2[n] / 60;
                    int min = classStartTimes2[n] % 60;
                    if (classStartTimes2[n] >= 12 * 60) {
                        startViews2[n].setText(hour12(hour) + ":" + twoDigits(min) + " " + getString(R.string.PM));
                    } else { // hours < 12
                        startViews2[n].setText(hour12(hour) + ":" + twoDigits(min) + " " + getString(R.string.AM));
                    }
                    startViews2[n].setBackgroundResource(R.drawable.background_colored_with_corners);
                    String colorString = String.format("#%06X", (0xffffff & classColors[classIndex]));
                    startViews2[n].getBackground().setColorFilter(Color.parseColor(colorString), PorterDuff.Mode.MULTIPLY);
                } else {
                    startViews2[n].setText(getString(R.string.StartLabel));
                    startViews2[n].setBackgroundResource(R.drawable.background_medgrey_with_corners);
                }
                if(classEndTimes2[n] != -1) {
                    int hour = classEndTimes2[n] / 60;
                    int min = classEndTimes2[n] % 60;
                    if (classEndTimes2[n] >= 12 * 60) {
                        endViews2[n].setText(hour12(hour) + ":" + twoDigits(min) + " " + getString(R.string.PM));
                    } else { // hours < 12
                        endViews2[n].setText(hour12(hour) + ":" + twoDigits(min) + " " + getString(R.string.AM));
                    }
                    endViews2[n].setBackgroundResource(R.drawable.background_colored_with_corners);
                    String colorString = String.format("#%06X", (0xffffff & classColors[classIndex]));
                    endViews2[n].getBackground().setColorFilter(Color.parseColor(colorString), PorterDuff.Mode.MULTIPLY);
                } else {
                    endViews2[n].setText(getString(R.string.EndLabel));
                    endViews2[n].setBackgroundResource(R.drawable.background_medgrey_with_corners);
                }
            }
            // Slot 7 of the week-2 arrays is the week-2 shared time; it follows the same colour
            // and grey drawables as the per-day views.
            if(classStartTimes2[7] != -1) {
                int hour = classStartTimes2[7] / 60;
                int min = classStartTimes2[7] % 60;
                if (classStartTimes2[7] >= 12 * 60) {
                    startTimeShared2.setText(hour12(hour) + ":" + twoDigits(min) + " " + getString(R.string.PM));
                } else { // hours < 12
                    startTimeShared2.setText(hour12(hour) + ":" + twoDigits(min) + " " + getString(R.string.AM));
                }
                startTimeShared2.setBackgroundResource(R.drawable.background_colored_with_corners);
                String colorString = String.format("#%06X", (0xffffff & classColors[classIndex]));
                startTimeShared2.getBackground().setColorFilter(Color.parseColor(colorString), PorterDuff.Mode.MULTIPLY);

            } else {
                startTimeShared2.setText(getString(R.string.StartLabel));
                startTimeShared2.setBackgroundResource(R.drawable.background_medgrey_with_corners);
            }
            if(classEndTimes2[7] != -1) {
                int hour = classEndTimes2[7] / 60;
                int min = classEndTimes2[7] % 60;
                if (classEndTimes2[7] >= 12 * 60) {
                    endTimeShared2.setText(hour12(hour) + ":" + twoDigits(min) + " " + getString(R.string.PM));
                } else { // hours < 12
                    endTimeShared2.setText(hour12(hour) + ":" + twoDigits(min) + " " + getString(R.string.AM));
                }
                endTimeShared2.setBackgroundResource(R.drawable.background_colored_with_corners);
                String colorString = String.format("#%06X", (0xffffff & classColors[classIndex]));
                endTimeShared2.getBackground().setColorFilter(Color.parseColor(colorString), PorterDuff.Mode.MULTIPLY);
            } else {
                endTimeShared2.setText(getString(R.string.EndLabel));
                endTimeShared2.setBackgroundResource(R.drawable.background_medgrey_with_corners);
            }
        }
    }

    /**
     * Reads the name, colour and standard arrays for all twenty classes, then the day and time
     * arrays for classIndex only, so classIndex must be set first. Colour and time entries are
     * parsed without a fallback, so a non-numeric entry throws NumberFormatException. Only
     * standards fall back to -1.
     */
    public void loadSettings() {
        // The default name string has placeholder entries at both ends around the empty names,
        // matching the " ," prefix and " " suffix that saveSettings writes.
        String classNamesString = prefs.getString("classNames", " ,,,,,,,,,,,,,,,,,,,,, ");
        // The default colour indexes have no leading placeholder; each number is a position in
        // colorPalette, 0-17.
        String classColorsString = prefs.getString("classColorInt", "7,11,0,3,13,1,12,2,17,8,6,4,16,14,15,15,15,15,15,15");
        String standardsString = prefs.getString("classStandards", " ,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1, ");
        // The 18 palette colours are read from resources c1primary to c18primary, so palette index
        // k is colour c(k+1)primary. The join-and-split round trip leaves the same int values in
        // colorPalette.
        final String allColorsString = getResources().getColor(R.color.c1primary)+","+getResources().getColor(R.color.c2primary)+","+getResources().getColor(R.color.c3primary)+","+getResources().getColor(R.color.c4primary)+","+getResources().getColor(R.color.c5primary)+","+getResources().getColor(R.color.c6primary)+","+
                getResources().getColor(R.color.c7primary)+","+getResources().getColor(R.color.c8primary)+","+getResources().getColor(R.color.c9primary)+","+getResources().getColor(R.color.c10primary)+","+getResources().getColor(R.color.c11primary)+","+
                getResources().getColor(R.color.c12primary)+","+getResources().getColor(R.color.c13primary)+","+getResources().getColor(R.color.c14primary)+","+getResources().getColor(R.color.c15primary)+","+getResources().getColor(R.color.c16primary)+","+getResources().getColor(R.color.c17primary)+","+getResources().getColor(R.color.c18primary);
        String [] allColorsStringSplit = allColorsString.split(",");
        for(int n = 0; n < 18; n ++) {
            colorPalette[n] = Integer.parseInt(allColorsStringSplit[n]);
        }

        // Names and standards are stored with a leading placeholder entry, hence the n+1 offset
        final String classNamesSplit[] = classNamesString.split(",");
        final String classColorsSplit[] = classColorsString.split(",");
        final String standardsSplit[] = standardsString.split(",");
        int tempInt = 0;
        int tempStandardsInt = 0;
        // Example for n = 0: the name comes from classNamesSplit[1] and the standard from
        // standardsSplit[1], but the colour comes from classColorsSplit[0].
        for(int n = 0; n < classCount; n++) {
            // An empty stored name is shown as the numbered default, e.g. "Class 1" for n = 0;
            // saveSettings later stores that default text as the name.
            if(classNamesSplit[n+1].equals("")) {
                classNames[n] = getString(R.string.ClassText)+" "+(n+1);
            } else {
                classNames[n] = classNamesSplit[n+1];
            }
            tempInt = Integer.parseInt(classColorsSplit[n]);
            colorIndexes[n] = tempInt;
            // classColors is always derived from the palette, so changing a palette resource
            // recolours every class that uses that index.
            classColors[n] = colorPalette[colorIndexes[n]];

            // Any entry that is not an integer, such as a blank placeholder, becomes -1 (no
            // standard) instead of failing the load.
            try {
                tempStandardsInt = Integer.parseInt(standardsSplit[n+1]);
            } catch(NumberFormatException nfe) {
                tempStandardsInt = -1;
            }
            classStandards[n] = tempStandardsInt;
        }

        // Defaults for a class with no saved days: entries 0-6 are Sunday to Saturday, so Monday
        // to Friday are checked. The eighth entry, "true", turns shared-time mode on. Times
        // default to unset (-1) in all eight slots.
        final String tempClassDays1 = prefs.getString(
                "classDays" + classIndex, "false,true,true,true,true,true,false,true");
        final String tempClassStartTime1 = prefs.getString(
                "classStartTime" + classIndex, "-1,-1,-1,-1,-1,-1,-1,-1");
        final String tempClassEndTime1 = prefs.getString(
                "classEndTime" + classIndex, "-1,-1,-1,-1,-1,-1,-1,-1");

        final String tempClassDaysSplit[] = tempClassDays1.split(",");
        final String tempClassTimesStartSplit[] = tempClassStartTime1.split(",");
        final String tempClassTimesEndSplit[] = tempClassEndTime1.split(",");
        // Only the exact text "true" checks a day; anything else counts as unchecked.
        for(int n = 0; n < 7; n ++) {
            if(tempClassDaysSplit[n].equals("true")) {
                classDays1[n] = true;
            } else {
                classDays1[n] = false;
            }

            classStartTimes1[n] = Integer.parseInt(tempClassTimesStartSplit[n]);
            classEndTimes1[n] = Integer.parseInt(tempClassTimesEndSplit[n]);
        }
        // Slot 7 of each time string is the shared start or end time, read outside the loop
        // because it has no day.
        classStartTimes1[7] = Integer.parseInt(tempClassTimesStartSplit[7]);
        classEndTimes1[7] = Integer.parseInt(tempClassTimesEndSplit[7]);
        // The eighth entry of the days string is not a day but the sameTimeWeek1 flag, appended by
        // saveSettings.
        if(tempClassDaysSplit[7].equals("true")) {
            sameTimeWeek1 = true;
        } else {
            sameTimeWeek1 = false;
        }

        // Week-2 keys use a hyphen before the index, e.g. "classDays2-3" for class 3, and have the
        // same defaults and layout as week 1.
        final String tempClassDays2 = prefs.getString("classDays2-" + classIndex, "false,true,true,true,true,true,false,true");
        final String tempClassStartTime2 = prefs.getString("classStartTime2-" + classIndex, "-1,-1,-1,-1,-1,-1,-1,-1");
        final String tempClassEndTime2 = prefs.getString("classEndTime2-" + classIndex, "-1,-1,-1,-1,-1,-1,-1,-1");
        String [] tempClassDaysSplit2 = tempClassDays2.split(",");
        String [] tempClassTimesStartSplit2 = tempClassStartTime2.split(",");
        String [] tempClassTimesEndSplit2 = tempClassEndTime2.split(",");
        for(int n = 0; n < 7; n ++) {
            if(tempClassDaysSplit2[n].equals("true")) {
                classDays2[n] = true;
            } else {
                classDays2[n] = false;
            }

            classStartTimes2[n] = Integer.parseInt(tempClassTimesStartSplit2[n]);
            classEndTimes2[n] = Integer.parseInt(tempClassTimesEndSplit2[n]);
        }
        classStartTimes2[7] = Integer.parseInt(tempClassTimesStartSplit2[7]);
        classEndTimes2[7] = Integer.parseInt(tempClassTimesEndSplit2[7]);
        if(tempClassDaysSplit2[7].equals("true")) {
            sameTimeWeek2 = true;
        } else {
            sameTimeWeek2 = false;
        }

    }

    /**
     * Writes the shared name, colour and standard strings for all classes and the day and time
     * strings for classIndex, then commits. It reads classNameEdit and the day checkboxes, so it
     * can only run while the views built by onCreate exist.
     */
    public void saveSettings() {
        Log.e("CCPlanner", "save " + classIndex);
        // The leading " ," is the placeholder entry that gives loadSettings its n+1 offset for
        // names and standards.
        String allClassNamesString = " ,";
        // Commas separate the stored names, so commas in a name are escaped as "*!"
        classNames[classIndex] = classNameEdit.getText().toString().replace(",", "*!");
        String allClassColorsString = "";
        String allClassStandardsString = " ,";
        for(int n = 0; n < classCount; n++) {
            // Example with names A, B, ..., T: the result is " ,A,B,...,T," plus the trailing " "
            // added below. split(",") then yields [" ", "A", ..., "T", " "]. The trailing " "
            // keeps an empty last name from being lost, since String.split drops trailing empty
            // strings.
            allClassNamesString = allClassNamesString + classNames[n] + ",";
            // Colour indexes end with a comma; split drops that trailing empty entry, leaving
            // exactly twenty.
            allClassColorsString = allClassColorsString + colorIndexes[n] + ",";
            allClassStandardsString = allClassStandardsString + classStandards[n] + ",";
        }
        prefsEditor.putString("classNames", allClassNamesString + " ");
        prefsEditor.putString("classColorInt", allClassColorsString);
        prefsEditor.putString("classStandards", allClassStandardsString + " ");

        // Day flags are taken from the checkboxes, not from classDays1, and classDays1 is synced
        // to them at the same time. Checking a box therefore needs no separate update of the
        // array.
        String tempString = "";
        for(int n = 0; n < 7; n++) {
            if(dayChecks1[n].isChecked()) {
                tempString = tempString + "true,";
                classDays1[n] = true;
            } else {
                tempString = tempString + "false,";
                classDays1[n] = false;
            }
        }
        // The shared-time flag is appended as an eighth entry with no trailing comma; loadSettings
        // reads it back as index 7.
        tempString = tempString + sameTimeWeek1;
        prefsEditor.putString("classDays" + classIndex, tempString);

        tempString = "";
        String tempString2 = "";
        // All eight slots are written, including the shared slot 7; the trailing comma is dropped
        // on split when loading.
        for(int n = 0; n < 8; n++) {
            tempString = tempString + classStartTimes1[n] + ",";
            tempString2 = tempString2 + classEndTimes1[n] + ",";
        }
        prefsEditor.putString("classStartTime" + classIndex, tempString);
        prefsEditor.putString("classEndTime" + classIndex, tempString2);

        // dayChecks2 elements are null when week 2 was not built, so the week-2 strings are only
        // written with useTwoWeeks. Otherwise the stored week-2 data is left as it was.
        if(useTwoWeeks) {
            tempString = "";
            for (int n = 0; n < 7; n++) {
                if (dayChecks2[n].isChecked()) {
                    tempString = tempString + "true,";
                    classDays2[n] = true;
                } else {
                    tempString = tempString + "false,";
                    classDays2[n] = false;
                }
            }
            tempString = tempString + sameTimeWeek2;
            prefsEditor.putString("classDays2-" + classIndex, tempString);
            tempString = "";
            tempString2 = "";
            for (int n = 0; n < 8; n++) {
                tempString = tempString + classStartTimes2[n] + ",";
                tempString2 = tempString2 + classEndTimes2[n] + ",";
            }
            prefsEditor.putString("classStartTime2-" + classIndex, tempString);
            prefsEditor.putString("classEndTime2-" + classIndex, tempString2);
        }
        // commit() writes synchronously and returns only after the write, before any following
        // finish() or recreate().
        prefsEditor.commit();
    }

    /**
     * Shows either the shared week-1 time pair or the per-day pairs of checked days, following
     * sameTimeWeek1. It reads dayChecks1, so the checkboxes must already hold their states.
     */
    public void updateWeek1Visibility() {
        if(sameTimeWeek1) {
            // The switch's change listener fires only when its state actually changes. A call made
            // from that listener finds the switch already in the same state and does not recurse.
            // The first call from onCreate may trigger one nested call with the same flag.
            sameTimeSwitch1.setChecked(true);
            startTimeShared1.setVisibility(View.VISIBLE);
            endTimeShared1.setVisibility(View.VISIBLE);
            for(int n = 0; n < 7; n++) {
                startViews1[n].setVisibility(View.GONE);
                endViews1[n].setVisibility(View.GONE);
            }
        } else {
            sameTimeSwitch1.setChecked(false);
            // INVISIBLE rather than GONE keeps the shared row's height, so the day list does not
            // jump when the mode changes.
            startTimeShared1.setVisibility(View.INVISIBLE);
            endTimeShared1.setVisibility(View.INVISIBLE);
            for (int n = 0; n < 7; n++) {
                // In per-day mode only checked days show their start and end views; unchecked days
                // hide them completely.
                if (dayChecks1[n].isChecked()) {
                    startViews1[n].setVisibility(View.VISIBLE);
                    endViews1[n].setVisibility(View.VISIBLE);
                } else {
                    startViews1[n].setVisibility(View.GONE);
                    endViews1[n].setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Same logic as the week-1 version for the week-2 views. It must only be called when
     * useTwoWeeks, since sameTimeSwitch2 and the week-2 views are not created otherwise.
     */
    public void updateWeek2Visibility() {
        if(sameTimeWeek2) {
            sameTimeSwitch2.setChecked(true);
            startTimeShared2.setVisibility(View.VISIBLE);
            endTimeShared2.setVisibility(View.VISIBLE);
            for(int n = 0; n < 7; n++) {
                startViews2[n].setVisibility(View.GONE);
                endViews2[n].setVisibility(View.GONE);
            }
        } else {
            sameTimeSwitch2.setChecked(false);
            startTimeShared2.setVisibility(View.INVISIBLE);
            endTimeShared2.setVisibility(View.INVISIBLE);
            for (int n = 0; n < 7; n++) {
                if (dayChecks2[n].isChecked()) {
                    startViews2[n].setVisibility(View.VISIBLE);
                    endViews2[n].setVisibility(View.VISIBLE);
                } else {
                    startViews2[n].setVisibility(View.GONE);
                    endViews2[n].setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Saving before finish() keeps edits made on this screen when leaving with the back key.
     */
    @Override
    public void onBackPressed() {
        saveSettings();
        finish();
    }

    /**
     * Reads launch extras and flags, loads stored data, then builds the whole screen in code.
     * Steps run in this order: themes, loadSettings, the static bars, the name and standard row,
     * week 1, optional week 2, checkbox restore, visibility, refreshViews. Several later steps
     * read fields or views set by earlier ones.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscription and trial flags come from the application object; together they gate
        // the bottom bar, the class dropdown and the menu's next item.
        hasSubscription = ((GlobalVar)getApplicationContext()).isSubscribed;
        hasTrial = ((GlobalVar)getApplicationContext()).isLicensed;
        prefs = getSharedPreferences("UserDB", privateMode);
        prefsEditor = prefs.edit();

        final TypedValue value = new TypedValue();
        this.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
        final Intent intent = this.getIntent();
        Bundle extras = intent.getExtras();
        // "themeInt" holds the index of the class to edit; each class switch writes it and
        // recreates, so this read selects the new class.
        classIndex = prefs.getInt("themeInt", 0);
        // The launching intent must carry extras; with none, getExtras() returns null and these
        // reads throw.
        scale = extras.getFloat("scale");
        deviceType = extras.getString("deviceType");
        market = extras.getString("market");
        darkMode = extras.getBoolean("darkMode");
        // Fixed at 16 and only forwarded to the subscription screen.
        fontSize = 16;
        // The base theme is set before setContentView so that the inflated layout uses the light
        // or dark style.
        if(darkMode) {
            setTheme(R.style.AppThemeDark);
        } else {
            setTheme(R.style.AppTheme);
        }
        // Example: at scale 2.0, padUnit is 10 pixels, and padding written as 2*padUnit is 20
        // pixels.
        padUnit = (int)(5 * scale);
        cal = Calendar.getInstance();
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        screenWidth = size.x;
        // Example: 1080 pixels at scale 3.0 gives 360dp, the width used by every layout breakpoint
        // below.
        screenWidthDp = (int)(screenWidth/scale);
        useTwoWeeks = prefs.getBoolean("useTwoWeeks", false );

        // getShortWeekdays leaves index 0 empty and puts Sunday at index 1, so day slot n takes
        // its label from index n+1.
        String [] daysOfTheWeek = DateFormatSymbols.getInstance().getShortWeekdays();

        // Data must be loaded before the views are built, because several views are coloured from
        // classColors as they are constructed.
        loadSettings();
        setContentView(R.layout.main_layout);

        LinearLayout llMain = (LinearLayout) findViewById(R.id.llMain);
        llMain.setOrientation(LinearLayout.VERTICAL);
        if(darkMode) {
            llMain.setBackgroundColor(Color.BLACK);
        } else {
            llMain.setBackgroundColor(ContextCompat.getColor(this, R.color.ToolBarColor2));
        }
        BottomAppBar bottomAppBar = findViewById(R.id.bottom_app_bar);
        if(darkMode) {
            bottomAppBar.setBackgroundColor(Color.rgb(25, 25, 25));
        } else {
            bottomAppBar.setBackgroundColor(Color.rgb(245, 245, 245));
        }
        bottomAppBar.setElevation(20f);
        bottomAppBar.setPadding(0, 0, 0, 0);

        bottomAppBar.setTitleTextColor(Color.WHITE);

        // Without subscription or trial the bottom bar is hidden, and the main frame's margins are
        // zeroed so no space stays reserved for it.
        if(!hasSubscription && !hasTrial) {
            bottomAppBar.setVisibility(View.GONE);
            FrameLayout flMain = (FrameLayout) findViewById(R.id.flMain);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) flMain.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            flMain.setLayoutParams(params);
        }
        // On screens wider than 600dp each arrow area is 300dp wide and the pair is centred.
        // Example: 1600 pixels at scale 2 is 800dp, navLeftPadding = (1600-56-1200)/2 = 172 and
        // maxWidth = 600. Narrower screens split the width less 28dp in half, e.g. (1080-84)/2 =
        // 498 at scale 3.
        int maxWidth = 0;
        int navLeftPadding = 0;
        if (screenWidthDp > 600) {
            navLeftPadding = (screenWidth - (int)(28*scale) - (int)(600*scale)) / 2;
            maxWidth = (int)(300*scale);
        } else {
            maxWidth = (screenWidth - (int)(28*scale)) / 2;
        }
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(maxWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        buttonParams.gravity = Gravity.CENTER;
        LinearLayout.LayoutParams buttonParams2 = new LinearLayout.LayoutParams(maxWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        buttonParams2.gravity = Gravity.CENTER;
        LinearLayout prevLinearLayout = new LinearLayout(this);
        prevLinearLayout.setOrientation(LinearLayout.VERTICAL);
        prevLinearLayout.setPadding(0, padUnit*2, 0, 2*padUnit);
        prevLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The resolved selectableItemBackground gives the arrow areas the theme's touch feedback.
        prevLinearLayout.setBackgroundResource(value.resourceId);
        // Going back saves the current class first, stores the lower index and recreates. On the
        // first class it shows an alert instead.
        prevLinearLayout.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
            if (classIndex > 0) {
                saveSettings();
                prefsEditor.putInt("themeInt", classIndex-1);
                prefsEditor.commit();
                recreate();
            } else {
                showAlert(getString(R.string.Alert), getString(R.string.FirstClassWarning));
            }
        }});
        ImageView previousButton = new ImageView(this);
        previousButton.setImageResource(R.drawable.vector_previous);
        if(darkMode) {
            previousButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

        } else {
            previousButton.setColorFilter(ContextCompat.getColor(this, R.color.ToolBarColor), PorterDuff.Mode.MULTIPLY);
        }
        previousButton.setLayoutParams(buttonParams);
        prevLinearLayout.addView(previousButton);
        LinearLayout nextLinearLayout = new LinearLayout(this);
        nextLinearLayout.setOrientation(LinearLayout.VERTICAL);
        nextLinearLayout.setPadding(0, padUnit*2, 0, 2*padUnit);
        nextLinearLayout.setBackgroundResource(value.resourceId);
        nextLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The upper bound 19 is the last of the twenty classes. This bar is only visible with a
        // subscription or trial, so no check is made here, unlike the menu's next item.
        nextLinearLayout.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
            if (classIndex < 19) {
                saveSettings();
                prefsEditor.putInt("themeInt", classIndex+1);
                prefsEditor.commit();
                recreate();
            } else {
                showAlert(getString(R.string.Alert), getString(R.string.LastClassWarning));
            }
        }});
        ImageView nextButton = new ImageView(this);
        nextButton.setImageResource(R.drawable.vector_next);
        if(darkMode) {
            nextButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

        } else {
            nextButton.setColorFilter(ContextCompat.getColor(this, R.color.ToolBarColor), PorterDuff.Mode.MULTIPLY);
        }
        nextButton.setLayoutParams(buttonParams);
        nextLinearLayout.addView(nextButton);
        LinearLayout navLayout = new LinearLayout(this);
        navLayout.setPadding(navLeftPadding, 0, 0, 0);
        navLayout.setOrientation(LinearLayout.HORIZONTAL);
        navLayout.setGravity(Gravity.CENTER_VERTICAL);
        navLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        navLayout.addView(prevLinearLayout);
        navLayout.addView(nextLinearLayout);

        bottomAppBar.addView(navLayout);
        // The toolbar is built in code and must be installed with setSupportActionBar before
        // getSupportActionBar() is used below.
        toolbar = new Toolbar(this);
        setSupportActionBar(toolbar);
        Drawable upArrow = getDrawable(R.drawable.vector_arrow_back);
        if(darkMode) {
            toolbar.setBackgroundColor(Color.BLACK);
            upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            toolbar.setTitleTextColor(Color.WHITE);
        } else {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.ToolBarColor2));
            upArrow.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_ATOP);
            toolbar.setTitleTextColor(Color.DKGRAY);
        }
        toolbar.setTitle("");
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        llMain.addView(toolbar);

        // From API 23 the light status bar flag turns the status icons dark to suit the light
        // toolbar colour.
        if (Build.VERSION.SDK_INT >= 23) {
            if(!darkMode) {
                int flags = getWindow().getDecorView().getSystemUiVisibility();
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; // dark status bar icons on the light background
                getWindow().getDecorView().setSystemUiVisibility(flags);
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.ToolBarColor2));
            } else {
                // In dark mode the flags are read and written back unchanged, and only the status
                // bar colour is set to black.
                int flags = getWindow().getDecorView().getSystemUiVisibility();
                getWindow().getDecorView().setSystemUiVisibility(flags);
                getWindow().setStatusBarColor(Color.BLACK);
            }
        } else if(darkMode) {
            getWindow().setStatusBarColor(Color.BLACK);
        } else {
            getWindow().setStatusBarColor(Color.rgb(180, 180, 180));
        }

        // Palette index k selects theme Color(k+1)Theme, or its Dark variant, so the class colour
        // becomes the theme accent. Widgets created below with this activity as context are built
        // after the switch. An index outside 0-17 leaves the base theme in place.
        if(colorIndexes[classIndex] == 0) {
            if(darkMode) {
                setTheme(R.style.Color1ThemeDark);
            } else {
                setTheme(R.style.Color1Theme);
            }
        } else if(colorIndexes[classIndex] == 1) {
            if(darkMode) {
                setTheme(R.style.Color2ThemeDark);
            } else {
                setTheme(R.style.Color2Theme);
            }
        } else if(colorIndexes[classIndex] == 2) {
            if(darkMode) {
                setTheme(R.style.Color3ThemeDark);
            } else {
                setTheme(R.style.Color3Theme);
            }
        } else if(colorIndexes[classIndex] == 3) {
            if(darkMode) {
                setTheme(R.style.Color4ThemeDark);
            } else {
                setTheme(R.style.Color4Theme);
            }
        } else if(colorIndexes[classIndex] == 4) {
            if(darkMode) {
                setTheme(R.style.Color5ThemeDark);
            } else {
                setTheme(R.style.Color5Theme);
            }
        } else if(colorIndexes[classIndex] == 5) {
            if(darkMode) {
                setTheme(R.style.Color6ThemeDark);
            } else {
                setTheme(R.style.Color6Theme);
            }
        } else if(colorIndexes[classIndex] == 6) {
            if(darkMode) {
                setTheme(R.style.Color7ThemeDark);
            } else {
                setTheme(R.style.Color7Theme);
            }
        } else if(colorIndexes[classIndex] == 7) {
            if(darkMode) {
                setTheme(R.style.Color8ThemeDark);
            } else {
                setTheme(R.style.Color8Theme);
            }
        } else if(colorIndexes[classIndex] == 8) {
            if(darkMode) {
                setTheme(R.style.Color9ThemeDark);
            } else {
                setTheme(R.style.Color9Theme);
            }
        } else if(colorIndexes[classIndex] == 9) {
            if(darkMode) {
                setTheme(R.style.Color10ThemeDark);
            } else {
                setTheme(R.style.Color10Theme);
            }
        } else if(colorIndexes[classIndex] == 10) {
            if(darkMode) {
                setTheme(R.style.Color11ThemeDark);
            } else {
                setTheme(R.style.Color11Theme);
            }
        } else if(colorIndexes[classIndex] == 11) {
            if(darkMode) {
                setTheme(R.style.Color12ThemeDark);
            } else {
                setTheme(R.style.Color12Theme);
            }
        } else if(colorIndexes[classIndex] == 12) {
            if(darkMode) {
                setTheme(R.style.Color13ThemeDark);
            } else {
                setTheme(R.style.Color13Theme);
            }
        } else if(colorIndexes[classIndex] == 13) {
            if(darkMode) {
                setTheme(R.style.Color14ThemeDark);
            } else {
                setTheme(R.style.Color14Theme);
            }
        } else if(colorIndexes[classIndex] == 14) {
            if(darkMode) {
                setTheme(R.style.Color15ThemeDark);
            } else {
                setTheme(R.style.Color15Theme);
            }
        } else if(colorIndexes[classIndex] == 15) {
            if(darkMode) {
                setTheme(R.style.Color16ThemeDark);
            } else {
                setTheme(R.style.Color16Theme);
            }
        } else if(colorIndexes[classIndex] == 16) {
            if(darkMode) {
                setTheme(R.style.Color17ThemeDark);
            } else {
                setTheme(R.style.Color17Theme);
            }
        } else if(colorIndexes[classIndex] == 17) {
            if(darkMode) {
                setTheme(R.style.Color18ThemeDark);
            } else {
                setTheme(R.style.Color18Theme);
            }
        }

        // Scrollable column holding the name row, the standard label and the week schedules.
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Side padding grows with width. Example: 1200 pixels at scale 2 is 600dp, which falls in
        // the second band and gives 1200/10 = 120 pixels per side.
        if(screenWidthDp < 450) {
            linearLayout.setPadding(2*padUnit, padUnit, 2*padUnit, padUnit);
        } else if (screenWidthDp < 700) {
            linearLayout.setPadding(screenWidth/10, padUnit, screenWidth/10, padUnit);
        } else if (screenWidthDp < 1000) {
            linearLayout.setPadding(screenWidth/8, padUnit, screenWidth/8, padUnit);
        } else {
            linearLayout.setPadding(screenWidth/5, padUnit, screenWidth/5, padUnit);
        }

        ScrollView scrollViewLinearLayout = new ScrollView(this);
        scrollViewLinearLayout.addView(linearLayout);
        scrollViewLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        ));
        llMain.addView(scrollViewLinearLayout);
        // The name field starts empty here; refreshViews fills it with the unescaped stored name.
        classNameEdit = new EditText(this); classNameEdit.setWidth((int)(250*scale)); classNameEdit.setHint(getString(R.string.ClassName)); classNameEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_CAP_SENTENCES); classNameEdit.setSingleLine(true);
        dropdownIcon = new ImageView(this); dropdownIcon.setImageResource(R.drawable.vector_dropdown); dropdownIcon.setBackgroundResource(value.resourceId); dropdownIcon.setColorFilter(classColors[classIndex], PorterDuff.Mode.MULTIPLY); dropdownIcon.setPadding(padUnit, padUnit, padUnit, padUnit);
        // Without subscription or trial the dropdown leads to the subscription prompt instead of
        // the class list.
        dropdownIcon.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
            if(!hasSubscription && !hasTrial) {
                showSubscriptionPrompt(getString(R.string.ActiveSubscriptionNeededForMoreClassesMessage));
            } else {
                selectClassPopup(dropdownIcon);
            }
        }});
        LinearLayout nameLinearLayout = new LinearLayout(this); nameLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

        // The colour swatch is a 30dp square whose background refreshViews sets to the class
        // colour.
        int textButtonWidth = (int)(30*scale);
        LinearLayout colorButtonLayout = new LinearLayout(this); colorButtonLayout.setPadding(padUnit * 2, 0, padUnit * 2, 0);

        colorButton = new TextView(this); colorButton.setWidth(textButtonWidth); colorButton.setHeight(textButtonWidth); colorButton.setText(" "); colorButton.setOnClickListener(colorPickerClickListener);
        colorButtonLayout.addView(colorButton);
        nameLinearLayout.addView(colorButtonLayout);
        nameLinearLayout.addView(classNameEdit);
        nameLinearLayout.addView(dropdownIcon);
        // The standard label is coloured with the class colour at construction, which is one
        // reason loadSettings runs before the views are built.
        standardView = new TextView(this); standardView.setTextSize(18); standardView.setPadding(0, padUnit, 0, padUnit); standardView.setTextColor(classColors[classIndex]); standardView.setBackgroundResource(value.resourceId);
        // The dialog list puts "None" at position 0 and the five standards at 1-5, one above the
        // 0-4 index that refreshViews uses for classStandards. Names are resolved the same way as
        // in refreshViews.
        standardView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String standardNames[] = new String[6];
                standardNames[0] = getString(R.string.None);
                for(int n = 0; n < 5; n++) {
                    String tempNameStr = prefs.getString("sc" + n, "new");
                    if(tempNameStr.equals("new")) {
                        standardNames[n+1] = getString(R.string.Standard)+" "+(n+1);
                    } else {
                        String splitNames[] = tempNameStr.split("\\|");
                        if(splitNames[1].equals("")) {
                            standardNames[n+1] = getString(R.string.Standard)+" "+(n+1);
                        } else {
                            standardNames[n+1] = splitNames[1].replace("^!", "|");
                        }
                    }
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(ClassInfo.this);
                String standardString = getString(R.string.SelectStandardForClass);
                builder.setTitle(standardString);
                builder.setItems(standardNames, new StandardSelectListener(ClassInfo.this, standardNames));
                AlertDialog dialog = builder.create();
                dialog.show();

            }
        });
        // The "Week 1" heading is only added when a second week exists to tell apart.
        LinearLayout week1Layout = new LinearLayout(this); week1Layout.setOrientation(LinearLayout.VERTICAL); week1Layout.setPadding(0, 2 * padUnit, 0, padUnit);
        TextView week1TextView = new TextView(this); week1TextView.setText(getString(R.string.Week1Schedule)); week1TextView.setTextSize(20);
        if(darkMode) {
            week1TextView.setTextColor(Color.WHITE);
        } else {
            week1TextView.setTextColor(Color.rgb(30, 30, 30));
        }
        week1TextView.setPadding(padUnit, padUnit, padUnit, 0);
        if(useTwoWeeks) {
            week1Layout.addView(week1TextView);
        }
        // The 30-pixel vertical padding is a raw pixel value and is not scaled by density.
        LinearLayout sameTimeWeek1Layout = new LinearLayout(this); sameTimeWeek1Layout.setGravity(Gravity.START);  sameTimeWeek1Layout.setOrientation(LinearLayout.HORIZONTAL); sameTimeWeek1Layout.setPadding(0, 30, 0, 30);
        TextView sameTimeLabelWeek1 = new TextView(this); sameTimeLabelWeek1.setText(getString(R.string.MeetSameTimeLabel)); if(darkMode) {
            sameTimeLabelWeek1.setTextColor(Color.WHITE);
        } else {
            sameTimeLabelWeek1.setTextColor(Color.rgb(60, 60, 60));
        }
        sameTimeLabelWeek1.setPadding(0, 0, 3*padUnit, 0); sameTimeLabelWeek1.setTextSize(18);
        sameTimeSwitch1 = new Switch(this);
        // The switch updates sameTimeWeek1 and then swaps between the shared pair and the per-day
        // pairs.
        sameTimeSwitch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked) {
                sameTimeWeek1 = true;
                updateWeek1Visibility();

            } else {
                sameTimeWeek1 = false;
                updateWeek1Visibility();
            }
        }});
        sameTimeWeek1Layout.addView(sameTimeLabelWeek1);
        sameTimeWeek1Layout.addView(sameTimeSwitch1);
        // Fixed dp widths keep the day label, start and end columns aligned across all seven rows.
        final int dayWidth = (int)(80*scale);
        int timeWidth = (int)(100*scale);
        int timeHeight = (int)(30*scale);
        // View tags tell the picker which slot it edits: 300-303 shared times,
        // 100+/110+ week 1 start/end per day, 120+/130+ week 2 start/end per day
        startTimeShared1 = new TextView(this); startTimeShared1.setWidth(timeWidth);
        startTimeShared1.setTag(300); startTimeShared1.setHeight(timeHeight); startTimeShared1.setTextSize(17);
        startTimeShared1.setGravity(Gravity.CENTER); startTimeShared1.setTextColor(Color.WHITE); startTimeShared1.setBackgroundResource(R.drawable.background_with_corners);
        if(darkMode) {
            startTimeShared1.getBackground().setColorFilter(Color.rgb(100, 100, 100), PorterDuff.Mode.MULTIPLY);
        } else {
            startTimeShared1.getBackground().setColorFilter(Color.rgb(200, 200, 200), PorterDuff.Mode.MULTIPLY);
        }
        startTimeShared1.setOnLongClickListener(resetTimeLongClickListener);
        // Opens the picker on the stored shared start time. Example: 545 minutes presets 9:05. An
        // unset slot presets midnight. pickerTarget records which slot the chosen time belongs to.
        startTimeShared1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pickerTarget = 300;
                if(classStartTimes1[7] != -1) {
                    pickedHour = classStartTimes1[7] / 60;
                    pickedMinute = classStartTimes1[7] % 60;
                    cal.set(Calendar.HOUR_OF_DAY, pickedHour);
                    cal.set(Calendar.MINUTE, pickedMinute);
                } else {
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    cal.set(Calendar.MINUTE, 0);
                }
                showTimePicker();
            }
        });
        // The shared end view gets its rounded background here untinted; refreshViews applies the
        // tint for both set and unset times.
        endTimeShared1 = new TextView(this); endTimeShared1.setWidth(timeWidth); endTimeShared1.setHeight(timeHeight); endTimeShared1.setTextSize(17); endTimeShared1.setTag(301);
        endTimeShared1.setGravity(Gravity.CENTER); endTimeShared1.setTextColor(Color.WHITE); endTimeShared1.setBackgroundResource(R.drawable.background_with_corners);
        endTimeShared1.setOnLongClickListener(resetTimeLongClickListener);
        endTimeShared1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pickerTarget = 301;
                if(classEndTimes1[7] != -1) {
                    pickedHour = classEndTimes1[7] / 60;
                    pickedMinute = classEndTimes1[7] % 60;
                    cal.set(Calendar.HOUR_OF_DAY, pickedHour);
                    cal.set(Calendar.MINUTE, pickedMinute);
                } else {
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    cal.set(Calendar.MINUTE, 0);
                }
                showTimePicker();
            }
        });
        // Start and end sit side by side in one row, shown or hidden as a unit by
        // updateWeek1Visibility.
        LinearLayout sharedTimesLinearWeek1 = new LinearLayout(this); sharedTimesLinearWeek1.setOrientation(LinearLayout.HORIZONTAL);
        sharedTimesLinearWeek1.addView(startTimeShared1); sharedTimesLinearWeek1.addView(endTimeShared1);
        week1Layout.addView(sameTimeWeek1Layout); week1Layout.addView(sharedTimesLinearWeek1);

        TextView daysMeetLabel = new TextView(this); daysMeetLabel.setText(getString(R.string.DaysMeet));
        if(darkMode) {
            daysMeetLabel.setTextColor(Color.WHITE);
        } else {
            daysMeetLabel.setTextColor(Color.rgb(60, 60, 60));
        }
        daysMeetLabel.setTextSize(18);
        week1Layout.addView(daysMeetLabel);
        TextView[] dayViews = new TextView[7];
        LinearLayout[] dayLayouts = new LinearLayout[7];
        for(int n = 0; n < 7; n++) {
            // dayIndex is a final copy of n so each listener keeps its own day after the loop
            // moves on.
            final int dayIndex = n;
            // In shared-time mode the per-day views stay hidden whatever the box state;
            // updateWeek1Visibility applies the boxes once shared mode is turned off.
            dayChecks1[n] = new CheckBox(this); dayChecks1[n].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!sameTimeWeek1) {
                    if (isChecked) {
                        startViews1[dayIndex].setVisibility(View.VISIBLE);
                        endViews1[dayIndex].setVisibility(View.VISIBLE);
                    } else {
                        startViews1[dayIndex].setVisibility(View.GONE);
                        endViews1[dayIndex].setVisibility(View.GONE);
                    }
                }
            }});
            dayViews[n] = new TextView(this); dayViews[n].setText(daysOfTheWeek[n+1]); dayViews[n].setWidth(dayWidth);
            startViews1[n] = new TextView(this); startViews1[n].setTag(n+100); startViews1[n].setWidth(timeWidth); startViews1[n].setHeight(timeHeight); startViews1[n].setTextSize(17); startViews1[n].setGravity(Gravity.CENTER);
            startViews1[n].setTextColor(Color.WHITE); startViews1[n].setOnLongClickListener(resetTimeLongClickListener); startViews1[n].setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
                // The tag gives 100+n for this day's week-1 start, so one code path serves all
                // seven days.
                pickerTarget = ((Integer)v.getTag()).intValue();
                if(classStartTimes1[dayIndex] != -1) {
                    pickedHour = classStartTimes1[dayIndex] / 60;
                    pickedMinute = classStartTimes1[dayIndex] % 60;
                    cal.set(Calendar.HOUR_OF_DAY, pickedHour);
                    cal.set(Calendar.MINUTE, pickedMinute);
                } else {
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    cal.set(Calendar.MINUTE, 0);
                }
                showTimePicker();
            }});
            // End views carry 110+n, ten above the matching start tag, so tag ranges alone tell
            // start from end.
            endViews1[n] = new TextView(this); endViews1[n].setTag(n+110); endViews1[n].setWidth(timeWidth); endViews1[n].setHeight(timeHeight); endViews1[n].setTextSize(17); endViews1[n].setGravity(Gravity.CENTER);
            endViews1[n].setTextColor(Color.WHITE); endViews1[n].setOnLongClickListener(resetTimeLongClickListener); endViews1[n].setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
                pickerTarget = ((Integer)v.getTag()).intValue();
                if(classEndTimes1[dayIndex] != -1) {
                    pickedHour = classEndTimes1[dayIndex] / 60;
                    pickedMinute = classEndTimes1[dayIndex] % 60;
                    cal.set(Calendar.HOUR_OF_DAY, pickedHour);
                    cal.set(Calendar.MINUTE, pickedMinute);
                } else {
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    cal.set(Calendar.MINUTE, 0);
                }
                showTimePicker();
            }});
            dayLayouts[n] = new LinearLayout(this); dayLayouts[n].setOrientation(LinearLayout.HORIZONTAL);
            dayLayouts[n].addView(dayChecks1[n]); dayLayouts[n].addView(dayViews[n]); dayLayouts[n].addView(startViews1[n]); dayLayouts[n].addView(endViews1[n]);
            week1Layout.addView(dayLayouts[n]);
        }
        // The week-2 container is always created so the layout code at the end can reference it;
        // it is filled and added only with two weeks.
        LinearLayout week2Layout = new LinearLayout(this); week2Layout.setOrientation(LinearLayout.VERTICAL); week2Layout.setPadding(0, padUnit, 0, padUnit);

        // Everything for week 2, including sameTimeSwitch2 and the week-2 arrays, is created only
        // inside this block.
        if(useTwoWeeks) {
            TextView week2TextView = new TextView(this); week2TextView.setText(getString(R.string.Week2Schedule)); week2TextView.setTextSize(20);
            if(darkMode) {
                week2TextView.setTextColor(Color.WHITE);
            } else {
                week2TextView.setTextColor(Color.rgb(30, 30, 30));
            }
            week2TextView.setPadding(padUnit, padUnit, 2*padUnit, 0);
            week2Layout.addView(week2TextView);

            LinearLayout sameTimeWeek2Layout = new LinearLayout(this); sameTimeWeek2Layout.setGravity(Gravity.START); sameTimeWeek2Layout.setOrientation(LinearLayout.HORIZONTAL); sameTimeWeek2Layout.setPadding(0, 30, 0, 30);
            TextView sameTimeLabelWeek2 = new TextView(this); if(darkMode) {
                sameTimeLabelWeek2.setTextColor(Color.WHITE);
            } else {
                sameTimeLabelWeek2.setTextColor(Color.rgb(60, 60, 60));
            }
            sameTimeLabelWeek2.setText(getString(R.string.MeetSameTimeLabel)); sameTimeLabelWeek2.setPadding(0, 0, 3*padUnit, 0); sameTimeLabelWeek2.setTextSize(18);
            sameTimeSwitch2 = new Switch(this);
            sameTimeSwitch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    sameTimeWeek2 = true;
                    updateWeek2Visibility();

                } else {
                    sameTimeWeek2 = false;
                    updateWeek2Visibility();
                }
            }});
            sameTimeWeek2Layout.addView(sameTimeLabelWeek2);
            sameTimeWeek2Layout.addView(sameTimeSwitch2);
            // Tags 302 and 303 mark the week-2 shared start and end, continuing 300 and 301 from
            // week 1.
            startTimeShared2 = new TextView(this); startTimeShared2.setWidth(timeWidth); startTimeShared2.setTag(302); startTimeShared2.setHeight(timeHeight); startTimeShared2.setTextSize(17);
            startTimeShared2.setGravity(Gravity.CENTER); startTimeShared2.setTextColor(Color.WHITE); startTimeShared2.setBackgroundResource(R.drawable.background_medgrey_with_corners);
            startTimeShared2.setOnLongClickListener(resetTimeLongClickListener);
            startTimeShared2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    pickerTarget = 302;
                    if(classStartTimes2[7] != -1) {
                        pickedHour = classStartTimes2[7] / 60;
                        pickedMinute = classStartTimes2[7] % 60;
                        cal.set(Calendar.HOUR_OF_DAY, pickedHour);
                        cal.set(Calendar.MINUTE, pickedMinute);
                    } else {
                        cal.set(Calendar.HOUR_OF_DAY, 0);
                        cal.set(Calendar.MINUTE, 0);
                    }
                    showTimePicker();
                }
            });
            endTimeShared2 = new TextView(this); endTimeShared2.setWidth(timeWidth); endTimeShared2.setHeight(timeHeight); endTimeShared2.setTextSize(17); endTimeShared2.setTag(303);
            endTimeShared2.setGravity(Gravity.CENTER); endTimeShared2.setTextColor(Color.WHITE); endTimeShared2.setBackgroundResource(R.drawable.background_medgrey_with_corners);
            endTimeShared2.setOnLongClickListener(resetTimeLongClickListener);
            endTimeShared2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    pickerTarget = 303;
                    if(classEndTimes2[7] != -1) {
                        pickedHour = classEndTimes2[7] / 60;
                        pickedMinute = classEndTimes2[7] % 60;
                        cal.set(Calendar.HOUR_OF_DAY, pickedHour);
                        cal.set(Calendar.MINUTE, pickedMinute);
                    } else {
                        cal.set(Calendar.HOUR_OF_DAY, 0);
                        cal.set(Calendar.MINUTE, 0);
                    }
                    showTimePicker();
                }
            });
            LinearLayout sharedTimesLinearWeek2 = new LinearLayout(this); sharedTimesLinearWeek2.setOrientation(LinearLayout.HORIZONTAL);
            sharedTimesLinearWeek2.addView(startTimeShared2); sharedTimesLinearWeek2.addView(endTimeShared2);

            week2Layout.addView(sameTimeWeek2Layout); week2Layout.addView(sharedTimesLinearWeek2);

            TextView daysMeetLabelWeek2 = new TextView(this); daysMeetLabelWeek2.setText(getString(R.string.DaysMeet));
            if(darkMode) {
                daysMeetLabelWeek2.setTextColor(Color.WHITE);
            } else {
                daysMeetLabelWeek2.setTextColor(Color.rgb(60, 60, 60));
            }
            daysMeetLabelWeek2.setTextSize(18); week2Layout.addView(daysMeetLabelWeek2);
            TextView[] dayViews2 = new TextView[7];
            LinearLayout[] dayLayouts2 = new LinearLayout[7];

            for (int n = 0; n < 7; n++) {
                // dayIndex2 is captured per iteration so each week-2 listener reads its own day's
                // time.
                final int dayIndex2 = n;
                dayChecks2[n] = new CheckBox(this);
                dayChecks2[n].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(!sameTimeWeek2) {
                            if (isChecked) {
                                startViews2[dayIndex2].setVisibility(View.VISIBLE);
                                endViews2[dayIndex2].setVisibility(View.VISIBLE);
                            } else {
                                startViews2[dayIndex2].setVisibility(View.GONE);
                                endViews2[dayIndex2].setVisibility(View.GONE);
                            }
                        }
                    }
                });
                dayViews2[n] = new TextView(this);
                dayViews2[n].setText(daysOfTheWeek[n + 1]);
                dayViews2[n].setWidth(dayWidth);
                startViews2[n] = new TextView(this);
                // Week-2 per-day tags are 120+n for start and 130+n for end.
                startViews2[n].setTag(n+120); startViews2[n].setWidth(timeWidth);
                startViews2[n].setHeight(timeHeight);
                startViews2[n].setTextSize(17);
                startViews2[n].setGravity(Gravity.CENTER);
                startViews2[n].setTextColor(Color.WHITE); startViews2[n].setOnLongClickListener(resetTimeLongClickListener);
                startViews2[n].setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        pickerTarget = ((Integer)v.getTag()).intValue();
                        if(classStartTimes2[dayIndex2] != -1) {
                            pickedHour = classStartTimes2[dayIndex2] / 60;
                            pickedMinute = classStartTimes2[dayIndex2] % 60;
                            cal.set(Calendar.HOUR_OF_DAY, pickedHour);
                            cal.set(Calendar.MINUTE, pickedMinute);
                        } else {
                            cal.set(Calendar.HOUR_OF_DAY, 0);
                            cal.set(Calendar.MINUTE, 0);
                        }
                        showTimePicker();
                    }

                });
                endViews2[n] = new TextView(this); endViews2[n].setTag(n+130); endViews2[n].setWidth(timeWidth); endViews2[n].setHeight(timeHeight); endViews2[n].setTextSize(17);
                endViews2[n].setGravity(Gravity.CENTER); endViews2[n].setTextColor(Color.WHITE);
                endViews2[n].setOnLongClickListener(resetTimeLongClickListener); endViews2[n].setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
                    pickerTarget = ((Integer)v.getTag()).intValue();
                    if(classEndTimes2[dayIndex2] != -1) {
                        pickedHour = classEndTimes2[dayIndex2] / 60;
                        pickedMinute = classEndTimes2[dayIndex2] % 60;
                        cal.set(Calendar.HOUR_OF_DAY, pickedHour);
                        cal.set(Calendar.MINUTE, pickedMinute);
                    } else {
                        cal.set(Calendar.HOUR_OF_DAY, 0);
                        cal.set(Calendar.MINUTE, 0);
                    }
                    showTimePicker();
                }});
                dayLayouts2[n] = new LinearLayout(this);
                dayLayouts2[n].setOrientation(LinearLayout.HORIZONTAL);
                dayLayouts2[n].addView(dayChecks2[n]); dayLayouts2[n].addView(dayViews2[n]); dayLayouts2[n].addView(startViews2[n]); dayLayouts2[n].addView(endViews2[n]);
                week2Layout.addView(dayLayouts2[n]);

            }
        }
        // Setting each box fires its change listener, which already shows or hides that day's
        // times in per-day mode. This must happen before updateWeek1Visibility, which reads the
        // box states.
        for(int n = 0; n < 7; n++) {
            if(classDays1[n]) {
                dayChecks1[n].setChecked(true);
            } else {
                dayChecks1[n].setChecked(false);

            }
        }
        updateWeek1Visibility();
        // The week-2 restore is guarded because dayChecks2 holds nulls when week 2 was not built.
        if(useTwoWeeks) {
            for (int n = 0; n < 7; n++) {
                if (classDays2[n]) {
                    dayChecks2[n].setChecked(true);

                } else {
                    dayChecks2[n].setChecked(false);
                }
            }
            updateWeek2Visibility();
        }
        // Runs only after every view above exists, since it writes to all of them.
        refreshViews();
        linearLayout.addView(nameLinearLayout);
        linearLayout.addView(standardView);
        // Above 800dp with two weeks, the schedules are placed side by side with a gap between
        // them instead of stacked.
        if(screenWidthDp > 800 && useTwoWeeks){
            week1Layout.setPadding(0, 3 * padUnit, 6 * padUnit, padUnit);
            week2Layout.setPadding(6 * padUnit, 3 * padUnit, 0, padUnit);
            LinearLayout twoHorizontalLayouts = new LinearLayout(this);
            twoHorizontalLayouts.setOrientation(LinearLayout.HORIZONTAL);
            twoHorizontalLayouts.addView(week1Layout);
            twoHorizontalLayouts.addView(week2Layout);
            linearLayout.addView(twoHorizontalLayouts);
        } else {
            linearLayout.addView(week1Layout);
            if (useTwoWeeks) {
                linearLayout.addView(week2Layout);
            }
        }

    }

    /**
     * Instead of using the Bundle, current edits are saved to SharedPreferences. A recreated
     * activity reloads them through loadSettings in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        Log.e("CCPlanner", "saveState");
        saveSettings();
    }

    /**
     * Nothing is restored from the Bundle; onCreate has already rebuilt state from
     * SharedPreferences.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * The dialog cannot be cancelled by tapping outside; its only button, Dismiss, just closes it.
     */
    public void showAlert(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title).setMessage(message).setCancelable(false).setNegativeButton(getString(R.string.Dismiss), new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int id) {}});
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The positive button opens the subscription screen with the same display extras this screen
     * received, plus fontSize; Dismiss only closes the dialog.
     */
    public  void showSubscriptionPrompt(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ClassInfo.this);
        builder.setTitle(getString(R.string.Alert)).setMessage(message).setCancelable(true).setPositiveButton(getString(R.string.SubscriptionScreen), new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent(ClassInfo.this, SettingsSubscription.class);
            intent.putExtra("scale", scale);
            intent.putExtra("fontSize", fontSize);
            intent.putExtra("deviceType", deviceType);
            intent.putExtra("market", market);
            intent.putExtra("darkMode", darkMode);
            ClassInfo.this.startActivity(intent);
        }}).setNegativeButton(getString(R.string.Dismiss), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_classinfo, menu);
        return true;
    }

    /**
     * Home saves and finishes like the back key. Previous and next save and recreate on a new
     * index, like the bottom bar.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch(id) {
            case android.R.id.home:
                saveSettings();
                finish();
                break;
            case R.id.PreviousClass:
                // Unlike the bottom bar, the menu's previous item does nothing on the first class
                // instead of showing an alert.
                if(classIndex > 0) {
                    saveSettings();
                    prefsEditor.putInt("themeInt", classIndex - 1);
                    prefsEditor.commit();
                    ClassInfo.this.recreate();
                }
                break;
            case R.id.NextClass:
                // Moving forward from the menu needs a subscription or trial; otherwise the prompt
                // is shown and no switch happens.
                if(!hasSubscription && !hasTrial) {
                    showSubscriptionPrompt(getString(R.string.ActiveSubscriptionNeededForMoreClassesMessage));
                    break;
                }
                if(classIndex < 19) {
                    saveSettings();
                    prefsEditor.putInt("themeInt", classIndex+1);
                    prefsEditor.commit();
                    ClassInfo.this.recreate();
                }
                break;
        }
        // The superclass result is returned for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the time picker preset to the hour and minute the caller wrote into cal. Callers set
     * pickerTarget first, so the picker knows which slot to fill.
     */
    public void showTimePicker() {
        // This uses the framework fragment manager (android.app), matching the android.app
        // FragmentTransaction imported here.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // The listener only carries this screen to the picker, which writes the picked time into
        // the slot named by pickerTarget.
        ClassInfoTimeListener timeSetListener = new ClassInfoTimeListener(ClassInfo.this);
        timePicker = new ClassTimePickerFragment();
        // The picker is configured through static fields on ClassTimePickerFragment. They must be
        // assigned before show(), because the arguments Bundle is empty.
        ClassTimePickerFragment.context = ClassInfo.this;
        ClassTimePickerFragment.classInfoRef = timeSetListener;
        ClassTimePickerFragment.hour = cal.get(Calendar.HOUR_OF_DAY);
        ClassTimePickerFragment.minute = cal.get(Calendar.MINUTE);
        timePicker.setArguments(new Bundle());
        timePicker.show(ft, "TimePickerDialogForClassInfo");


    }

    /**
     * Builds a 3 by 6 grid of the 18 palette colours and marks the class's current colour with
     * "X". The dialog cannot be cancelled by tapping outside, so it closes only through OK or
     * Cancel.
     */
    View.OnClickListener colorPickerClickListener = new View.OnClickListener() { public void onClick(View v) {
        ColorCancelListener colorCancelListener = new ColorCancelListener(ClassInfo.this);

        AlertDialog.Builder builder = new AlertDialog.Builder(ClassInfo.this);
        LinearLayout colorPickerLayout =  new LinearLayout(ClassInfo.this);
        colorPickerLayout.setOrientation(LinearLayout.VERTICAL);
        colorPickerLayout.setGravity(Gravity.CENTER);
        colorPickerLayout.setPadding(padUnit, padUnit*3, padUnit, padUnit);
        TextView [] colorViews = new TextView[18];
        LinearLayout horLayouts [] = new LinearLayout[3];
        LinearLayout colorViewLayouts[] = new LinearLayout[18];
        int colorViewWidth = (int)(30*scale);
        for(int n = 0; n < 3; n++) {
            horLayouts[n] = new LinearLayout(ClassInfo.this);
            horLayouts[n].setOrientation(LinearLayout.HORIZONTAL);
            horLayouts[n].setGravity(Gravity.CENTER);
            for(int i = 0; i < 6; i++) {
                colorViewLayouts[i+(6*n)] = new LinearLayout(ClassInfo.this);
                colorViewLayouts[i+(6*n)].setPadding(padUnit, padUnit, padUnit, padUnit);
                colorViews[i+(6*n)] = new TextView(ClassInfo.this);
                 // Each cell's tag is its palette index. Example: row n = 1, column i = 2 gives
                 // tag 8 and colour colorPalette[8].
                 colorViews[i+(6*n)].setWidth(colorViewWidth); colorViews[i+(6*n)].setHeight(colorViewWidth); colorViews[i+(6*n)].setTag(n*6+i); colorViews[i+(6*n)].setTextSize(22); colorViews[i+(6*n)].setTextColor(Color.WHITE); colorViews[i+(6*n)].setGravity(Gravity.CENTER); colorViews[i+(6*n)].setBackgroundColor(colorPalette[n*6+i]);
                if(n*6+i == (colorIndexes[classIndex])) {
                    colorViews[i+(6*n)].setText("X");
                }
                // Each cell listener receives the whole cell array, so one click handler can reach
                // every cell in the grid.
                colorViews[i+(6*n)].setOnClickListener(new ColorCellClickListener(ClassInfo.this, colorViews));
                colorViewLayouts[i+(6*n)].addView(colorViews[i+(6*n)]);

                horLayouts[n].addView(colorViewLayouts[i+(n*6)]);
            }
            colorPickerLayout.addView(horLayouts[n]);
        }

        builder.setTitle(getString(R.string.SelectAColor))
                .setView(colorPickerLayout)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.OK), new ClassColorListener(ClassInfo.this))
                .setNegativeButton(getString(R.string.Cancel), colorCancelListener);
        AlertDialog alertDialog = builder.create();


        alertDialog.show();

    }};

    /**
     * Lists all twenty classes with the menu item id equal to the class index, so a choice maps
     * straight to a "themeInt" value.
     */
    public void selectClassPopup(View view) {
        PopupMenu popup = new PopupMenu(ClassInfo.this, view);
        for(int n = 0; n < 20; n++) {
            if(n == classIndex) {
                // The current class shows the live text of the name field, since the edit has not
                // been saved into classNames yet.
                popup.getMenu().add(0, n, 0, classNameEdit.getText().toString());
            } else {
                popup.getMenu().add(0, n, 0, classNames[n]);
            }
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                // The current class is saved before the switch. Picking the current class also
                // saves and recreates, which reloads the same class.
                ClassInfo.this.saveSettings();
                ClassInfo.this.prefsEditor.putInt("themeInt", item.getItemId());
                ClassInfo.this.prefsEditor.commit();
                recreate();
                return true;
            }
        });

        popup.show();
    }

    /**
     * A long press reads the pressed view's slot tag (300-303, or 100+, 110+, 120+, 130+ plus the
     * day) and hands it to the reset dialog, so one listener serves every time view.
     */
    TextView.OnLongClickListener resetTimeLongClickListener = new TextView.OnLongClickListener() { public boolean onLongClick(View v) {
        final int resetIndex = ((Integer)v.getTag()).intValue();
        AlertDialog.Builder builder = new AlertDialog.Builder(ClassInfo.this);
        builder.setTitle(getString(R.string.ResetTime));
        builder.setPositiveButton(getString(R.string.Reset), new ResetTimeListener(ClassInfo.this, resetIndex));
        builder.setNegativeButton(getString(R.string.Cancel), new ResetCancelListener(ClassInfo.this));
        builder.show();


        // Returning true consumes the long press, so the view's normal click does not also open
        // the time picker.
        return true;
    }};

    public interface TimeSetListener {}

}
