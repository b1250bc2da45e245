/*
 * Drives the class settings screen under Robolectric. Each test seeds the shared "UserDB"
 * preferences, launches ClassInfo on the class that themeInt names, and acts on the screen's
 * public views. It then checks both the widgets and the comma-separated records the screen writes
 * back. Several tests then build ClassCalendar over the same store, to show the week screen reads
 * what the settings screen saved. Dialogs are looked up as the latest one shown after the main
 * looper is idled. Commas inside a saved field come back as "*!".
 */
package com.apps.ips.classplanner2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

/** Class settings (issue 4): jobs J28-J33 on ClassInfo, opened with pref themeInt naming the class. */
@RunWith(RobolectricTestRunner.class)
public class ClassInfoTest {
    /**
     * Shared by the test and both activities; tests seed it before opening a screen so the screen
     * starts from known values.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Robolectric gives each test a fresh application, so the store starts empty and any key
        // not seeded falls back to the screen's defaults.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("UserDB", 0);
    }

    private ClassInfo open(int classIndex) {
        // ClassInfo takes the class to edit from this preference, not from the intent, so it must
        // be written first; commit() stores it synchronously, before onCreate reads it.
        prefs.edit().putInt("themeInt", classIndex).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassInfo.class)
                .putExtra("scale", 2f).putExtra("deviceType", "phone")
                .putExtra("market", "Google").putExtra("darkMode", false);
        // setup() runs the activity through create, start and resume, so the returned screen
        // already shows the loaded class.
        return Robolectric.buildActivity(ClassInfo.class, intent).setup().get();
    }

    /** The week screen, with two visible classes and without its start-up prompts. */
    private ClassCalendar weekScreen() {
        long now = System.currentTimeMillis();
        // One visibility flag per class for twenty classes; only classes 0 and 1 are shown, which
        // is why tests read labels and colours at indexes 0 and 1.
        prefs.edit().putString("classVisibility", "true,true,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false")
                .putInt("firstRunInt", 33).putLong("lastReviewPromptMS", now).putLong("lastCloudCheck", now).commit();
        return Robolectric.buildActivity(ClassCalendar.class,
                new Intent(RuntimeEnvironment.getApplication(), ClassCalendar.class)).setup().get();
    }

    /**
     * Idles first because showing a dialog may be posted to the main thread; without it
     * getLatestDialog could return an older dialog. The cast needs the latest dialog to be an
     * androidx AlertDialog.
     */
    private static AlertDialog latestAlert() {
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        // Lets the button's listener and the dismissal finish before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /** Taps a time field, sets the picker to h:m and presses OK. */
    private static void pickTime(View field, int h, int m) {
        field.performClick();
        ShadowLooper.idleMainLooper();
        // The picker is the latest dialog only because the click and idle just above opened it.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The hour is on a 24-hour scale, so 13 is shown as 1 PM.
        picker.updateTime(h, m);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void renameClass_J28() {
        ClassInfo info = open(1);
        info.classNameEdit.setText("Math, period 2");
        info.onBackPressed();

        assertTrue(info.isFinishing());
        // The leading " ," is the record's sentinel field; class 1's comma is stored as "*!",
        // while classes 0 and 2 keep their default names.
        assertTrue(prefs.getString("classNames", "").startsWith(" ,Class 1,Math*! period 2,Class 3,"));
        // A fresh screen on class 1 reads the stored form and turns "*!" back into a comma.
        assertEquals("Math, period 2", open(1).classNameEdit.getText().toString());
        assertEquals("Math, period 2", weekScreen().classLabels[1].getText().toString());
    }

    @Test
    public void pickColour_J29() {
        ClassInfo info = open(0);
        // Swatches are tagged with their palette index, and the class's current colour is marked
        // with "X".
        int before = info.colorIndexes[0];
        info.colorButton.performClick();
        AlertDialog dialog = latestAlert();
        TextView swatch = dialog.getWindow().getDecorView().findViewWithTag(4);
        TextView oldSwatch = dialog.getWindow().getDecorView().findViewWithTag(before);
        assertEquals("X", oldSwatch.getText().toString());
        // Tapping a swatch only moves the mark; nothing is chosen until the positive button.
        swatch.performClick();
        assertEquals("X", swatch.getText().toString());
        assertEquals("", oldSwatch.getText().toString());
        // Cancel discards the tap, so the class keeps its original palette index.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(before, info.colorIndexes[0]);

        info.colorButton.performClick();
        dialog = latestAlert();
        ((TextView) dialog.getWindow().getDecorView().findViewWithTag(4)).performClick();
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(info.colorPalette[4], info.classColors[0]);
        // Class 0 changes from its default index 7 to 4; classes 1 and 2 keep 11 and 0.
        assertTrue(prefs.getString("classColorInt", "").startsWith("4,11,0,"));
        assertEquals(info.colorPalette[4], weekScreen().classColors[0]);
    }

    @Test
    public void assignStandardsList_J30() {
        // Seeds standards list 2; its second field is the name the class settings display.
        prefs.edit().putString("sc2", "0|Science NGSS|Cat| ").commit();
        ClassInfo info = open(0);
        assertEquals(info.getString(R.string.SelectAStandard), info.standardView.getText().toString());

        info.standardView.performClick();
        // Position 3 stores list 2 for class 0, and position 0 below stores -1, for no list; both
        // picks fit index = position − 1.
        latestAlert().getListView().performItemClick(null, 3, 3);
        assertEquals("Science NGSS", info.standardView.getText().toString());
        assertTrue(prefs.getString("classStandards", "").startsWith(" ,2,-1,"));

        info.standardView.performClick();
        latestAlert().getListView().performItemClick(null, 0, 0);
        assertEquals(-1, info.classStandards[0]);
        assertTrue(prefs.getString("classStandards", "").startsWith(" ,-1,-1,"));
    }

    @Test
    public void daysAndTimesForTwoWeeks_J31() {
        // In two-week mode a second set of days and times is kept under keys with a "2-" prefix.
        prefs.edit().putBoolean("useTwoWeeks", true).commit();
        ClassInfo info = open(0);
        info.sameTimeSwitch1.performClick();          // week 1: a time per day
        info.dayChecks1[6].performClick();            // also meets on Saturday
        assertEquals(View.VISIBLE, info.startViews1[6].getVisibility());
        // Times are saved as minutes after midnight: 13:30 is 13×60+30 = 810, 14:05 is 845 and
        // 8:00 is 480.
        pickTime(info.startViews1[1], 13, 30);
        pickTime(info.endViews1[1], 14, 5);
        pickTime(info.startTimeShared2, 8, 0);        // week 2: one time for all days
        assertEquals("1:30 PM", info.startViews1[1].getText().toString());
        assertEquals("2:05 PM", info.endViews1[1].getText().toString());
        assertEquals("8:00 AM", info.startTimeShared2.getText().toString());

        // The toolbar home button saves before leaving, as back does.
        info.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // Eight flags: slots 0 to 6 are the days from Sunday, so the Saturday tap sets slot 6, and
        // slot 7 follows the same-time switch, now off for week 1.
        assertEquals("false,true,true,true,true,true,true,false", prefs.getString("classDays0", ""));
        // A per-day time sits in its day's slot; empty slots hold -1.
        assertEquals("-1,810,-1,-1,-1,-1,-1,-1,", prefs.getString("classStartTime0", ""));
        assertEquals("-1,845,-1,-1,-1,-1,-1,-1,", prefs.getString("classEndTime0", ""));
        assertEquals("false,true,true,true,true,true,false,true", prefs.getString("classDays2-0", ""));
        // With week 2's switch on, its one shared time is stored in slot 7.
        assertEquals("-1,-1,-1,-1,-1,-1,-1,480,", prefs.getString("classStartTime2-0", ""));
    }

    @Test
    public void resetTime_J32() {
        // Seeds a Monday start of 540 minutes, 9:00 AM.
        prefs.edit().putString("classDays0", "false,true,true,true,true,true,false,false")
                .putString("classStartTime0", "-1,540,-1,-1,-1,-1,-1,-1,").commit();
        ClassInfo info = open(0);
        // A long press asks before clearing; Cancel keeps 540, and OK sets -1 so the field falls
        // back to the Start label.
        info.startViews1[1].performLongClick();
        press(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(540, info.classStartTimes1[1]);

        info.startViews1[1].performLongClick();
        press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(-1, info.classStartTimes1[1]);
        assertEquals(info.getString(R.string.StartLabel), info.startViews1[1].getText().toString());
        // The cleared time is saved at once, without back or home.
        assertEquals("-1,-1,-1,-1,-1,-1,-1,-1,", prefs.getString("classStartTime0", ""));
    }

    @Test
    public void switchClass_J33() {
        ClassInfo info = open(1);
        info.classNameEdit.setText("Biology");
        // Without a subscription, going forward to class 2 only shows this prompt, and themeInt
        // stays 1.
        info.onOptionsItemSelected(new RoboMenuItem(R.id.NextClass));   // unpaid: prompt only
        TextView message = latestAlert().findViewById(android.R.id.message);
        assertEquals(info.getString(R.string.ActiveSubscriptionNeededForMoreClassesMessage), message.getText().toString());
        assertEquals(1, prefs.getInt("themeInt", -1));
        // Going back to class 0 is allowed and saves the edited name of class 1 before switching.
        info.onOptionsItemSelected(new RoboMenuItem(R.id.PreviousClass)); // allowed unpaid
        assertEquals(0, prefs.getInt("themeInt", -1));
        assertTrue(prefs.getString("classNames", "").startsWith(" ,Class 1,Biology,"));

        ((GlobalVar) RuntimeEnvironment.getApplication()).isSubscribed = true;
        info = open(0);
        info.onOptionsItemSelected(new RoboMenuItem(R.id.NextClass));
        assertEquals(1, prefs.getInt("themeInt", -1));
        info = open(1);
        // The class popup uses each class index as the item id and its current name as the title;
        // picking item 5 switches straight to class 5.
        info.dropdownIcon.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Biology", popup.getMenu().findItem(1).getTitle().toString());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(5));
        assertEquals(5, prefs.getInt("themeInt", -1));
    }

    @Test
    public void timesAreShownOnTwelveHourClock() {
        // 720 minutes shows as 12:00 PM, 605 as 10:05 AM and 1439 as 11:59 PM; slots left at -1
        // show the Start or End label.
        prefs.edit().putString("classDays0", "false,true,true,true,true,true,false,false")
                .putString("classStartTime0", "-1,540,720,605,1439,-1,-1,-1,")
                .putString("classEndTime0", "-1,780,-1,-1,-1,-1,-1,-1,").commit();
        ClassInfo info = open(0);
        assertEquals("9:00 AM", info.startViews1[1].getText().toString());
        assertEquals("12:00 PM", info.startViews1[2].getText().toString());
        assertEquals("10:05 AM", info.startViews1[3].getText().toString());
        assertEquals("11:59 PM", info.startViews1[4].getText().toString());
        assertEquals("1:00 PM", info.endViews1[1].getText().toString());
        assertEquals(info.getString(R.string.StartLabel), info.startViews1[5].getText().toString());
        assertEquals(info.getString(R.string.EndLabel), info.endViews1[2].getText().toString());
    }

    @Test
    public void defaultsAreStoredAsCommaStrings() {
        ClassInfo info = open(3);
        // Leaving with no edits still writes every record in full from defaults.
        info.onBackPressed();
        // Twenty names between a leading " " sentinel field and a closing " " one.
        assertEquals(" ,Class 1,Class 2,Class 3,Class 4,Class 5,Class 6,Class 7,Class 8,Class 9,Class 10,"
                + "Class 11,Class 12,Class 13,Class 14,Class 15,Class 16,Class 17,Class 18,Class 19,Class 20, ",
                prefs.getString("classNames", ""));
        // One palette index per class for twenty classes, each followed by a comma, with no
        // sentinels.
        assertEquals("7,11,0,3,13,1,12,2,17,8,6,4,16,14,15,15,15,15,15,15,", prefs.getString("classColorInt", ""));
        assertEquals(" ,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1, ", prefs.getString("classStandards", ""));
        // Default days are Monday to Friday, with slot 7, the same-time flag, set.
        assertEquals("false,true,true,true,true,true,false,true", prefs.getString("classDays3", ""));
        assertEquals("-1,-1,-1,-1,-1,-1,-1,-1,", prefs.getString("classEndTime3", ""));
        assertFalse(prefs.contains("classDays2-3"));   // week 2 keys only in two-week mode
    }
}
