/*
 * Drives the holiday settings screen through its dialogs, popups and options menu and checks the
 * comma-joined "holidays" string it writes to the shared "UserDB" preferences. Dates are entered
 * with the real date picker. Names go in through the first text field of the holiday dialog. The
 * tests then check the stored day numbers together with the screen's group counters and rows. The
 * first test also opens the week calendar on the same preferences, so what it shows depends on
 * what the holiday screen saved.
 */
package com.apps.ips.classplanner2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Calendar;

/**
 * SettingsHolidays (J56-J60). Holidays are stored as " ,name,N,...,name,N, " with N counted from
 * 31 Dec 2017, so 2 Mar 2020 is 792.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsHolidaysTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The activity under test reads and writes this same preferences file, so each assertion on it
     * sees what the screen stored.
     */
    private final SharedPreferences prefs = context.getSharedPreferences("UserDB", Context.MODE_PRIVATE);

    private SettingsHolidays open() {
        Intent intent = new Intent(context, SettingsHolidays.class)
                .putExtra("scale", 2f).putExtra("deviceType", "phone").putExtra("darkMode", false);
        // setup() runs the activity through create, start and resume, so its list is already built
        // when the test gets it.
        return Robolectric.buildActivity(SettingsHolidays.class, intent).setup().get();
    }

    /**
     * Month is zero-based, as in Calendar. The looper is idled twice: first so the picker dialog
     * exists, then so the positive button's date callback reaches the screen before the caller
     * saves.
     */
    private static void pickDate(View dateView, int year, int month, int day) {
        dateView.performClick();
        ShadowLooper.idleMainLooper();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search that returns the first EditText found, or null when there is none;
     * callers use the result without a null check.
     */
    private static EditText findEdit(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEdit(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Types the name into the holiday dialog and presses Save. */
    private static void save(AlertDialog dialog, String name) {
        findEdit(dialog.getWindow().getDecorView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    // J57, J58, J59 and back; then the week screen shows the remaining holiday
    @Test
    public void addOneDayAndRange_deleteOne_weekScreenShowsTheRest() {
        // Stores a first-run counter and two timestamps set to now before any screen opens; the
        // week calendar built at the end of this test reads the same preferences.
        prefs.edit().putInt("firstRunInt", 33).putLong("lastReviewPromptMS", System.currentTimeMillis())
                .putLong("lastCloudCheck", System.currentTimeMillis()).commit();
        SettingsHolidays h = open();

        h.singleDayFab.performClick();
        h.singleDayFab.performClick();
        // The holiday dialog is captured here, before pickDate opens a date picker that would
        // replace it as the latest dialog. The dialog is read after two clicks on singleDayFab,
        // while the range case below clicks singleDayFab once and then multiDayLayout.
        AlertDialog oneDay = (AlertDialog) ShadowDialog.getLatestDialog();
        pickDate(h.startDateView, 2020, Calendar.MARCH, 2);
        save(oneDay, "Staff Day");

        h.singleDayFab.performClick();
        h.multiDayLayout.performClick();
        AlertDialog range = (AlertDialog) ShadowDialog.getLatestDialog();
        pickDate(h.startDateView, 2020, Calendar.MARCH, 4);
        pickDate(h.endDateView, 2020, Calendar.MARCH, 6);
        save(range, "Break");
        // A range is stored as one entry per day under the same name, so 4 to 6 March becomes 794,
        // 795 and 796, all placed after Staff Day at 792.
        assertEquals(" ,Staff Day,792,Break,794,Break,795,Break,796, ", prefs.getString("holidays", ""));
        assertEquals(2, h.groupCount);
        assertEquals(3, h.groupSizes[1]);

        // Row 0 is the Staff Day group; item 0 of the popup from the row's second child removes
        // that whole group, so groupCount falls from 2 to 1.
        ViewGroup firstRow = (ViewGroup) h.holidayListLayout.getChildAt(0);
        // The list counts from 31 Dec 2017 as the picker does, whatever year it is today
        ViewGroup rangeItem = (ViewGroup) ((ViewGroup) h.holidayListLayout.getChildAt(1)).getChildAt(0);
        assertEquals("4 Mar 2020 - 6 Mar 2020", ((TextView) rangeItem.getChildAt(0)).getText().toString());
        firstRow.getChildAt(1).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        assertEquals(1, h.groupCount);
        h.onBackPressed();
        // After back, only the three Break days remain stored and the screen is finishing.
        assertEquals(" ,Break,794,Break,795,Break,796, ", prefs.getString("holidays", ""));
        assertTrue(h.isFinishing());

        ClassCalendar week = Robolectric.buildActivity(ClassCalendar.class, new Intent(context, ClassCalendar.class)).setup().get();
        week.monthTitle.performClick();
        ShadowLooper.idleMainLooper();
        DatePickerDialog picker = (DatePickerDialog) week.dateDialog.getDialog();
        picker.updateDate(2020, Calendar.MARCH, 4);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Sunday 1 Mar 2020 is column 0
        assertEquals("", week.cellViews[0][1].getText().toString());
        for (int x = 3; x <= 5; x++) assertEquals("Break", week.cellViews[0][x].getText().toString());
    }

    // J56: only days from 1 Jan of this year (N > 730) are listed; equal names on consecutive days
    // form one row; a range needs a name and both dates; saving sorts and keeps the 60 earliest
    @Test
    public void listGroupsSortsAndKeepsSixty() {
        // Old at day 700 is counted as past (730 or less) and is not listed. A 800 and A 801 form
        // one row of two; B 802 is its own row; A 804 is another row because 803 is missing. That
        // gives three rows.
        prefs.edit().putString("holidays", " ,Old,700,A,800,A,801,B,802,A,804, ").commit();
        SettingsHolidays h = open();
        assertEquals(1, h.pastCount);
        assertEquals(3, h.groupCount);
        assertEquals(2, h.groupSizes[0]);
        assertEquals(1, h.groupSizes[1]);
        assertEquals(4, h.holidayListLayout.getChildCount()); // three rows and the spacer

        h.multiDayLayout.performClick();
        AlertDialog range = (AlertDialog) ShadowDialog.getLatestDialog();
        pickDate(h.startDateView, 2020, Calendar.MARCH, 4);
        save(range, "No end date");
        // Saving a range with no end date adds nothing; the count stays at the five stored
        // entries, the past one included.
        assertEquals(5, h.holidayCount);

        StringBuilder many = new StringBuilder(" ,");
        // 58 entries named Day on even days 1100 to 1214 (1100 + 2 × 57), so two more adds reach
        // 60.
        for (int i = 0; i < 58; i++) many.append("Day,").append(1100 + 2 * i).append(",");
        prefs.edit().putString("holidays", many.append(" ").toString()).commit();
        h = open();
        h.singleDayFab.performClick();
        h.singleDayFab.performClick();
        AlertDialog oneDay = (AlertDialog) ShadowDialog.getLatestDialog();
        pickDate(h.startDateView, 2020, Calendar.MARCH, 2);
        save(oneDay, "First, again");
        h.singleDayFab.performClick();
        h.singleDayFab.performClick();
        oneDay = (AlertDialog) ShadowDialog.getLatestDialog();
        pickDate(h.startDateView, 2021, Calendar.DECEMBER, 31);
        // 31 Dec 2021 is day 1461, later than every Day entry. It fills the 60th slot, so the next
        // add pushes it out.
        save(oneDay, "Last");
        h.singleDayFab.performClick();
        h.singleDayFab.performClick();
        oneDay = (AlertDialog) ShadowDialog.getLatestDialog();
        pickDate(h.startDateView, 2020, Calendar.MARCH, 3);
        save(oneDay, "Second");

        String stored = prefs.getString("holidays", "");
        // Splitting " ,name,N,..., " on commas leaves one " " token at each end; (122 - 2) / 2
        // gives 60 pairs.
        assertEquals(60, (stored.split(",").length - 2) / 2);
        // The comma in "First, again" is stored as a space so the name cannot break the name,day
        // pairing.
        assertTrue(stored.startsWith(" ,First  again,792,Second,793,Day,1100,"));
        assertTrue(stored.endsWith("Day,1214, "));
        assertFalse(stored.contains("Last"));
    }

    // J60: the national sets are appended, sorted and grouped (Thanksgiving is a two-day row)
    @Test
    public void nationalSetsLoad() {
        SettingsHolidays h = open();
        h.onOptionsItemSelected(new RoboMenuItem(R.id.USHolidays2020));
        assertEquals(10, h.holidayCount);
        assertEquals(9, h.groupCount);
        // US set: 10 days in 9 rows, because Thanksgiving on the consecutive days 1061 and 1062
        // shares one row.
        assertTrue(prefs.getString("holidays", "").contains("Thanksgiving,1061,Thanksgiving,1062,"));

        h.onOptionsItemSelected(new RoboMenuItem(R.id.FranceHolidays2020));
        h.onOptionsItemSelected(new RoboMenuItem(R.id.BrazilHolidays2020));
        h.onOptionsItemSelected(new RoboMenuItem(R.id.MexicoHolidays2020));
        assertEquals(39, h.holidayCount);
        String stored = prefs.getString("holidays", "");
        assertTrue(stored.contains("Lundi de P\u00e2ques,834,"));
        // Sets loaded later are merged by day number, so a Brazil entry at 785 ends up before a
        // France entry at 834.
        assertTrue(stored.indexOf("Carnival,785") < stored.indexOf("Lundi de P\u00e2ques,834"));
    }
}
