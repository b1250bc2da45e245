/*
 * Drives the ClassCalendar week screen through Robolectric against "UserDB" preferences written
 * before each test, checking the grid, week navigation, cell and label taps, dialogs, the options
 * menu, PDF export and the home-screen widget. seed() stores two visible classes and notes keyed
 * by today's day number; start() builds a fresh activity up to resume and keeps its controller so
 * a test can later pause, resume, stop or start it again. Helpers walk view trees, press dialog
 * buttons, choose a date through the month title's picker and take the next started intent. Any
 * action that posts work is followed by idling the main looper before asserting.
 */
package com.apps.ips.classplanner2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import app.dialogs.ClassWidgetProvider;
import app.support.ShadowPrintWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The week screen (issue 3): every job run from ClassCalendar on seeded "UserDB" prefs with two
 * visible classes (Math, Science) and notes on today.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPrintWebView.class)
public class ClassCalendarTest {
    /**
     * One day in milliseconds (86,400,000); week steps are compared with an hour-based tolerance
     * because a daylight-saving change makes a calendar week differ from 7 * DAY.
     */
    static final long DAY = 24L * 60 * 60 * 1000;

    Context context;
    SharedPreferences prefs;
    /**
     * JUnit builds a new instance for each test method, so today, col and n are taken fresh per
     * test.
     */
    Calendar today = Calendar.getInstance();
    /** Column of today in the Sunday-first grid, and the continuous day number N of today. */
    int col = today.get(Calendar.DAY_OF_WEEK) - 1;
    /**
     * The day number that keys today's note records ("s", "d", "hw" + n) and is compared with the
     * activity's own day IDs.
     */
    int n = dayN(today);

    /**
     * Maps a date to a running day count across years: 2018 days are 1-365, and each later year
     * adds the lengths of the years before it (365, 365+365, 365+365+366). For example the 69th
     * day of 2021 gives 69 + 1096 = 1165. Any year outside 2019-2021 returns the plain day of
     * year.
     */
    static int dayN(Calendar c) {
        int d = c.get(Calendar.DAY_OF_YEAR);
        int y = c.get(Calendar.YEAR);
        return y == 2021 ? d + 1096 : y == 2020 ? d + 730 : y == 2019 ? d + 365 : d;
    }

    /** A note record: " ," + 20 class fields + " ". */
    static String record(String c0, String c1) {
        // record("A", "") builds " ,A," then 18 commas then ", ", which splits on commas into 22
        // fields: a leading " ", the 20 class fields (class i at index i + 1) and a trailing " ".
        StringBuilder s = new StringBuilder(" ," + c0 + "," + c1);
        for (int i = 2; i < 20; i++) {
            s.append(",");
        }
        return s.append(", ").toString();
    }

    @Before
    public void seed() {
        context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences("UserDB", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        // Values use the app's encodings as the J1 test shows: "*!" is displayed as a comma and
        // "#!" as a line break. firstRunInt 33 and the two timestamps set to now keep the help
        // overlay, the what's-new screen, the review prompt and the cloud reminder from opening,
        // so latestAlert() only sees dialogs a test triggers. commit() writes synchronously,
        // before the activity reads the preferences.
        prefs.edit()
                .putString("classVisibility", "true,true,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false")
                .putString("classNames", " ,Math,Science,,,,,,,,,,,,,,,,,,, ")
                .putString("dayStatus", "true,true,true,true,true,true,true,")
                .putString("s" + n, record("NGSS 1", ""))
                .putString("d" + n, record("Fractions*! decimals", "Cells lab#!Microscopes"))
                .putString("hw" + n, record("Page 12", ""))
                .putInt("firstRunInt", 33)
                .putLong("lastReviewPromptMS", now)
                .putLong("lastCloudCheck", now)
                .commit();
    }

    /**
     * Set by start(), so lifecycle tests can drive the most recently started activity.
     */
    ActivityController<ClassCalendar> controller;

    ClassCalendar start() {
        // setup() runs create, start, postCreate, resume and visible; any dialog the activity
        // opens during these steps is already the latest dialog on return.
        controller = Robolectric.buildActivity(ClassCalendar.class, new Intent(context, ClassCalendar.class)).setup();
        return controller.get();
    }

    static AlertDialog latestAlert() {
        // The cast assumes the activity's dialogs are androidx AlertDialogs; a different dialog
        // type fails here with ClassCastException.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Every view of the given type under root, in layout order. */
    static <T extends View> List<T> find(View root, Class<T> type) {
        // Depth-first with the root before its children, so get(0) or get(1) picks views in the
        // order they were added.
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Lets the dialog's dismissal and anything posted by the button's handler run before the
        // caller asserts.
        ShadowLooper.idleMainLooper();
    }

    static void pick(ClassCalendar a, int year, int month, int day) {
        // Tapping the title shows the date dialog fragment; the looper is idled so its
        // DatePickerDialog exists before it is fetched.
        a.monthTitle.performClick();
        ShadowLooper.idleMainLooper();
        DatePickerDialog picker = (DatePickerDialog) a.dateDialog.getDialog();
        // month is zero-based (Calendar.MARCH is 2); the positive button then delivers the date to
        // the activity's listener.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    Intent next(ClassCalendar a) {
        // Removes the intent from Robolectric's queue, so each call returns the next started
        // activity or null when none is left.
        return shadowOf(a).getNextStartedActivity();
    }

    /** The plain background colour of a cell, or null when it has none. */
    static Integer colour(View v) {
        // Cells with another drawable type (or none) return null, which makes the colour
        // assertions fail clearly.
        return v.getBackground() instanceof ColorDrawable ? ((ColorDrawable) v.getBackground()).getColor() : null;
    }

    // J1
    @Test
    public void grid_showsVisibleClassesNotesAndToday() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(ClassCalendar.class.getName(), launch.getComponent().getClassName());
        // Starting with the real launch intent checks the same path the launcher uses.
        ClassCalendar a = Robolectric.buildActivity(ClassCalendar.class, launch).setup().get();
        // Only classVisibility indexes 0 and 1 are true in seed(), so each table holds exactly two
        // rows.
        assertEquals(2, a.classTable.getChildCount());
        assertEquals(2, a.gridTable.getChildCount());
        assertEquals(7, a.dayHeaderLayout.getChildCount());
        assertEquals("Math", a.classLabels[0].getText().toString());
        assertEquals("Science", a.classLabels[1].getText().toString());
        String math = a.cellViews[0][col].getText().toString();
        // The stored "Fractions*! decimals" must reach the screen as "Fractions, decimals"; the
        // standards and homework fields are also shown in the same cell.
        assertTrue(math, math.contains("NGSS 1") && math.contains("Fractions, decimals") && math.contains("Page 12"));
        // "Cells lab#!Microscopes" becomes two lines; trim() drops padding around the text.
        assertEquals("Cells lab\nMicroscopes", a.cellViews[1][col].getText().toString().trim());
        assertEquals(context.getColor(R.color.c8primary), a.classColors[0]);
        assertTrue(a.dayNumberViews[col].getBackground() instanceof RoundedBitmapDrawable);
        // (col + 1) % 7 wraps Saturday (6) around to Sunday (0), so only today's number gets the
        // rounded drawable.
        assertTrue(a.dayNumberViews[(col + 1) % 7].getBackground() instanceof ColorDrawable);
        assertEquals(View.VISIBLE, a.subscriptionBanner.getVisibility());
    }

    // J2, J4
    @Test
    public void previousWeek_thenThisWeek() {
        ClassCalendar a = start();
        long sunday = a.weekDays[0].getTimeInMillis();
        // The listener is called directly with a null view; it does not use its argument.
        a.weekPrevListener.onClick(null);
        // Seven days earlier, allowing two hours either way for a daylight-saving change between
        // the weeks.
        assertEquals(sunday - 7 * DAY, a.weekDays[0].getTimeInMillis(), 2 * 60 * 60 * 1000);
        // The previous week has no stored notes, so the cell in today's column is empty.
        assertEquals("", a.cellViews[0][col].getText().toString());

        ViewGroup navigation = (ViewGroup) ((ViewGroup) a.findViewById(R.id.bottom_app_bar)).getChildAt(0);
        // Child 1 of the bottom bar's first view group is the control that returns the grid to the
        // current week, as the following assertions on today's column show.
        navigation.getChildAt(1).performClick();
        assertEquals(today.get(Calendar.DAY_OF_YEAR), a.weekDays[col].get(Calendar.DAY_OF_YEAR));
        assertTrue(a.cellViews[0][col].getText().toString().contains("Fractions"));
    }

    // J5, J3: the picker (2018-2021) moves the grid; next week moves on from there
    @Test
    public void jumpToDate_thenNextWeek() {
        ClassCalendar a = start();
        // The picked day is a Wednesday, so the Sunday-first week runs from the 7th to the 13th.
        pick(a, 2021, Calendar.MARCH, 10);
        assertEquals(7, a.weekDays[0].get(Calendar.DAY_OF_MONTH));
        assertEquals(Calendar.SUNDAY, a.weekDays[0].get(Calendar.DAY_OF_WEEK));
        assertEquals("13", a.dayNumberViews[6].getText().toString());
        assertEquals("Mar 2021", a.monthTitle.getText().toString());

        a.weekNextListener.onClick(null);
        // One step forward moves the Sunday from the 7th to the 14th and Saturday from the 13th to
        // the 20th.
        assertEquals(14, a.weekDays[0].get(Calendar.DAY_OF_MONTH));
        assertEquals("20", a.dayNumberViews[6].getText().toString());
    }

    // Rule: with a Monday-first week, the picker and "this week" start the columns on a Monday
    @Test
    public void mondayFirstWeek_pickerAndThisWeek() {
        // Written before start(), because the week start is read when the activity starts.
        prefs.edit().putString("startDay", "Monday").commit();
        ClassCalendar a = start();
        pick(a, 2021, Calendar.MARCH, 10);
        assertEquals(Calendar.MONDAY, a.weekDays[0].get(Calendar.DAY_OF_WEEK));
        // The same Wednesday now sits in a Monday 8th to Sunday 14th week.
        assertEquals("8", a.dayNumberViews[0].getText().toString());
        assertEquals("14", a.dayNumberViews[6].getText().toString());

        ViewGroup navigation = (ViewGroup) ((ViewGroup) a.findViewById(R.id.bottom_app_bar)).getChildAt(0);
        navigation.getChildAt(1).performClick();
        assertEquals(Calendar.MONDAY, a.weekDays[0].get(Calendar.DAY_OF_WEEK));
        // Whole days from the shown Monday to now; the range requires today to fall within that
        // Monday's week.
        long days = (today.getTimeInMillis() - a.weekDays[0].getTimeInMillis()) / DAY;
        assertTrue(days >= -1 && days < 7);
    }

    // Rule: a Monday-first week colours its cells and prints its columns by their own weekday
    @Test
    public void mondayFirstWeek_cellColoursAndPdfFollowWeekdays() {
        Calendar tuesday = Calendar.getInstance();
        tuesday.set(2021, Calendar.MARCH, 9);
        // dayStatus starts with Sunday, so Sunday and Saturday are off days; the holiday record is
        // " ,name,day number, " for the Tuesday of the picked week.
        prefs.edit().putString("startDay", "Monday").putString("dayStatus", "false,true,true,true,true,true,false,")
                .putString("holidays", " ,Staff Day," + dayN(tuesday) + ", ").commit();
        ClassCalendar a = start();
        pick(a, 2021, Calendar.MARCH, 10);
        // With Monday first, column 1 is Tuesday, the holiday: its cell is centred and filled dark
        // grey.
        assertEquals(Gravity.CENTER, a.cellViews[0][1].getGravity());
        assertEquals((Integer) Color.rgb(30, 30, 30), colour(a.cellViews[0][1]));
        // Monday is a class day by default; Saturday and Sunday are not
        assertEquals((Integer) Color.WHITE, colour(a.cellViews[0][0]));
        // Columns 5 and 6 are Saturday and Sunday, the two off days, shown in mid grey.
        assertEquals((Integer) Color.rgb(120, 120, 120), colour(a.cellViews[0][5]));
        assertEquals((Integer) Color.rgb(120, 120, 120), colour(a.cellViews[0][6]));

        a.onOptionsItemSelected(new RoboMenuItem(R.id.PDF));
        // The shadow stores the last WebView given a WebViewClient, so this reads the HTML the PDF
        // export loaded.
        String html = shadowOf(ShadowPrintWebView.lastWebView).getLastLoadDataWithBaseURL().data;
        // The printed week starts at Monday the 8th and leaves out Saturday the 13th, an off day.
        assertTrue(html.contains("Mar 8</td>") && !html.contains("Mar 13</td>"));
        // Two classes on the four school days besides the holiday
        assertEquals(8, html.split("BGCOLOR=\"#F0F0F0\"").length - 1);
    }

    // Rule: the week limits of J2/J3 and the picker's Saturday rule
    @Test
    public void weekArithmetic_limitsAndSaturdayPick() {
        ClassCalendar a = start();
        // From today (after 2021) the next week is refused at once.
        a.weekNextListener.onClick(null);
        assertEquals(context.getString(R.string.NoBeyond2018), message(latestAlert()));

        // A Saturday pick shows the following week.
        pick(a, 2021, Calendar.DECEMBER, 18);
        // A Saturday pick (the 18th) jumps to the week starting Sunday the 19th rather than the
        // week containing it.
        assertEquals(19, a.weekDays[0].get(Calendar.DAY_OF_MONTH));
        a.weekNextListener.onClick(null);
        assertEquals(26, a.weekDays[0].get(Calendar.DAY_OF_MONTH));
        a.weekNextListener.onClick(null); // the week ends on 1 Jan 2022
        // The week of the 26th ends in the next year, so the step is refused and the grid stays
        // put.
        assertEquals(26, a.weekDays[0].get(Calendar.DAY_OF_MONTH));
        assertEquals(context.getString(R.string.NoBeyond2018), message(latestAlert()));

        // The 3rd is a Wednesday whose Sunday-first week begins in the previous year.
        pick(a, 2018, Calendar.JANUARY, 3); // week of Sunday 31 Dec 2017
        a.weekPrevListener.onClick(null);
        // The grid stays on the week already shown, and stepping back further is refused.
        assertEquals(2017, a.weekDays[0].get(Calendar.YEAR));
        assertEquals(context.getString(R.string.NoBefore2018), message(latestAlert()));
        pick(a, 2018, Calendar.JANUARY, 10);
        a.weekPrevListener.onClick(null);
        // From the week of the 7th one step back is allowed and reaches Sunday the 31st.
        assertEquals(31, a.weekDays[0].get(Calendar.DAY_OF_MONTH));
    }

    // J6
    @Test
    public void weekTypeButton_marksWeek2AndAlternatesLaterWeeks() {
        // Two-week mode must be on before start() for the week type button to be shown.
        prefs.edit().putBoolean("useTwoWeeks", true).commit();
        ClassCalendar a = start();
        assertEquals(View.VISIBLE, a.weekTypeButton.getVisibility());
        int week = a.weekOfYear;
        // With no stored week types, weeks alternate from week 0: even weeks read "Week 1", odd
        // weeks "Week 2".
        assertEquals(context.getString(R.string.Week) + (week % 2 == 0 ? " 1" : " 2"), a.weekTypeButton.getText().toString());

        a.weekTypeButton.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Item 1 of the popup marks the shown week as Week 2; the listener is invoked directly
        // through the shadow.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(1));
        assertEquals(context.getString(R.string.Week) + " 2", a.weekTypeButton.getText().toString());

        String[] stored = prefs.getString("twoWeekIntString", "").split(",");
        // The stored string has a leading " " field, 210 week values and a trailing " ", so week w
        // is at index 1 + w.
        assertEquals(212, stored.length);
        // The marked week stores 1 and the weeks after it alternate 0, 1 from that point.
        assertEquals("1", stored[1 + week]);
        assertEquals("0", stored[2 + week]);
        assertEquals("1", stored[3 + week]);

        // The week of 10 Mar 2021 is index 165: marked Week 1, it stays so after a restart and in
        // the class view, and the next week is Week 2
        pick(a, 2021, Calendar.MARCH, 10);
        // Weeks are counted across years from the first week of the grid's range, so this week has
        // index 165.
        assertEquals(165, a.weekOfYear);
        a.weekTypeButton.performClick();
        popup = ShadowPopupMenu.getLatestPopupMenu();
        // Item 0 marks week 165 as Week 1, which rewrites the alternation from there on.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        // A fresh activity reads twoWeekIntString back, proving the choice was saved and not only
        // held in memory.
        ClassCalendar restarted = start();
        pick(restarted, 2021, Calendar.MARCH, 10);
        assertEquals(context.getString(R.string.Week) + " 1", restarted.weekTypeButton.getText().toString());
        // The class view is built with the extras it expects, and it reads the same stored week
        // types.
        IndividualClassView classView = Robolectric.buildActivity(IndividualClassView.class, new Intent(context, IndividualClassView.class)
                .putExtra("classID", 0).putExtra("scale", 1f).putExtra("deviceType", "phone")
                .putExtra("firstDayOfWeek", "Sunday").putExtra("market", "Google").putExtra("darkMode", false)).setup().get();
        // Week 165 is Week 1 (0) and week 166 is Week 2 (1), matching the alternation set on the
        // week screen.
        assertEquals(0, classView.weekIsSecond[165]);
        assertEquals(1, classView.weekIsSecond[166]);
    }

    // Rule: twoWeekIntString read back on start; "new" alternates from week 0
    @Test
    public void weekTypes_parsedFromPrefs() {
        // Builds " ," then 160 values (60 ones then 100 zeros) and, below, a trailing " ", the
        // same shape as the string the app writes.
        StringBuilder s = new StringBuilder(" ,");
        for (int x = 0; x < 160; x++) {
            s.append(x < 60 ? 1 : 0).append(",");
        }
        prefs.edit().putBoolean("useTwoWeeks", true).putString("twoWeekIntString", s + " ").commit();
        ClassCalendar a = start();
        assertEquals(1, a.weekTypes[0]);
        assertEquals(1, a.weekTypes[1]);
        assertEquals(0, a.weekTypes[60]);
        // The current week shows Week 2 only if its stored value is 1, which here means an index
        // below 60.
        assertEquals(context.getString(R.string.Week) + (a.weekOfYear < 60 ? " 2" : " 1"), a.weekTypeButton.getText().toString());

        // "new" is a special value: refreshCalendar() rereads it and fills an alternation starting
        // at 0 for week 0.
        prefs.edit().putString("twoWeekIntString", "new").commit();
        a.refreshCalendar();
        assertEquals(0, a.weekTypes[0]);
        assertEquals(1, a.weekTypes[1]);
    }

    // J7: today the cutoff toast; before it, holiday / paid check / data entry
    @Test
    public void cellTap_cutoffHolidayPaidCheckAndDataEntry() {
        // Makes today a holiday named "Winter Break".
        prefs.edit().putString("holidays", " ,Winter Break," + n + ", ").commit();
        ClassCalendar a = start();
        a.cellViews[0][col].performClick();
        // Tapping a cell in the current week without legacy access only shows the expired-app
        // toast and starts nothing.
        assertEquals(context.getString(R.string.UpdateAppMessageExpired), ShadowToast.getTextOfLatestToast());
        assertNull(next(a));

        // With this flag the cutoff is skipped, so the holiday cell opens the holidays settings
        // instead.
        a.useLegacyAccess = true;
        a.cellViews[0][col].performClick();
        assertEquals(SettingsHolidays.class.getName(), next(a).getComponent().getClassName());

        int other = (col + 1) % 7;
        // On a non-holiday day, tapping the second class row asks for a subscription instead of
        // opening data entry.
        a.cellViews[1][other].performClick();
        AlertDialog alert = latestAlert();
        assertEquals(context.getString(R.string.ActiveSubscriptionNeededMessage), message(alert));
        press(alert, DialogInterface.BUTTON_POSITIVE);
        Intent subscription = next(a);
        assertEquals(SettingsSubscription.class.getName(), subscription.getComponent().getClassName());
        // The subscription screen receives the market extra the activity passes to it.
        assertEquals("Google", subscription.getStringExtra("market"));

        // The first class row on the same day opens data entry without the subscription dialog.
        a.cellViews[0][other].performClick();
        Intent entry = next(a);
        assertEquals(DataEntry.class.getName(), entry.getComponent().getClassName());
        // The day passed is the grid column's date converted with the same day numbering as
        // dayN().
        assertEquals(dayN(a.weekDays[other]), entry.getIntExtra("loadDayInt", -1));
        assertEquals(0, entry.getIntExtra("classInt", -1));
        assertEquals("Math", entry.getStringExtra("className"));
    }

    // Rule: holiday string parsing and the holiday column
    @Test
    public void holidays_parsedIntoFlagsAndColumn() {
        // Three entries: today, one with a negative day and one on day 1200; entries are name and
        // day-number pairs.
        prefs.edit().putString("holidays", " ,Winter Break," + n + ",Old,-5,Trip,1200, ").commit();
        ClassCalendar a = start();
        assertTrue(a.holidayFlags[n]);
        assertTrue(a.holidayFlags[1200]);
        assertEquals("Trip", a.holidayNames[1200]);
        // A holiday replaces the notes in every visible class row for that day with its name.
        assertEquals("Winter Break", a.cellViews[0][col].getText().toString());
        assertEquals("Winter Break", a.cellViews[1][col].getText().toString());

        // " , " holds no entries; refreshCalendar() rereads the string, clears today's flag and
        // shows the notes again.
        prefs.edit().putString("holidays", " , ").commit();
        a.refreshCalendar();
        assertFalse(a.holidayFlags[n]);
        assertTrue(a.cellViews[0][col].getText().toString().contains("Fractions"));
    }

    // Rule: classVisibility and dayStatus strings; Monday-first column order
    @Test
    public void visibilityStrings_rowsAndColumns() {
        // Classes 1 and 3 are visible; Sunday, Monday and Wednesday are school days, and the week
        // starts on Monday.
        prefs.edit()
                .putString("classVisibility", "false,true,false,true,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false")
                .putString("dayStatus", "true,true,false,true,false,false,false,")
                .putString("startDay", "Monday").commit();
        ClassCalendar a = start();
        assertEquals(2, a.activeClassCount);
        // Visible rows are added in class order, and hidden rows are left out of the table.
        assertEquals(a.classRows[1], a.classTable.getChildAt(0));
        assertEquals(a.classRows[3], a.classTable.getChildAt(1));
        assertEquals(3, a.activeDayCount);
        // Monday and Wednesday first, Sunday last.
        assertEquals(a.dayHeaderLayouts[0], a.dayHeaderLayout.getChildAt(0));
        assertEquals(a.dayHeaderLayouts[2], a.dayHeaderLayout.getChildAt(1));
        assertEquals(a.dayHeaderLayouts[6], a.dayHeaderLayout.getChildAt(2));
        assertEquals(Calendar.MONDAY, a.weekDays[0].get(Calendar.DAY_OF_WEEK));
    }

    // J8
    @Test
    public void cellLongPress_showsReadOnlyNotes() {
        ClassCalendar a = start();
        // A long press opens a dialog showing the cell's notes instead of the data entry screen.
        a.cellViews[1][col].performLongClick();
        AlertDialog alert = latestAlert();
        assertTrue(alert.isShowing());
        // The notes view's id is not used; every TextView in the dialog is searched for the
        // expected text.
        List<TextView> notes = find(alert.getWindow().getDecorView(), TextView.class);
        boolean shown = false;
        for (TextView t : notes) {
            shown |= t.getText().toString().equals("Cells lab\nMicroscopes");
        }
        assertTrue(shown);
        press(alert, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(alert.isShowing());

        // Commas are shown as commas, not as their stored "*!"
        a.cellViews[0][col].performLongClick();
        shown = false;
        for (TextView t : find(latestAlert().getWindow().getDecorView(), TextView.class)) {
            shown |= t.getText().toString().equals("Fractions, decimals");
        }
        assertTrue(shown);
    }

    // J9
    @Test
    public void classLabelTap_opensIndividualClassView() {
        ClassCalendar a = start();
        // Tapping a class label opens that class's own view with its index and colour.
        a.classLabels[1].performClick();
        Intent i = next(a);
        assertEquals(IndividualClassView.class.getName(), i.getComponent().getClassName());
        assertEquals(1, i.getIntExtra("classID", -1));
        assertEquals(a.classColors[1], i.getIntExtra("classColor", 0));
        // No startDay preference is stored, so the week start passed on is the default Sunday.
        assertEquals("Sunday", i.getStringExtra("firstDayOfWeek"));
    }

    // J10
    @Test
    public void labelLongPressAndGear_openClassInfo() {
        ClassCalendar a = start();
        // A long press on label 1 opens class info and first stores 1 as themeInt.
        a.classLabels[1].performLongClick();
        assertEquals(ClassInfo.class.getName(), next(a).getComponent().getClassName());
        assertEquals(1, prefs.getInt("themeInt", -1));

        // Child 1 of the summary layout is the gear; it opens class info with themeInt 0.
        a.summaryLayout.getChildAt(1).performClick();
        assertEquals(ClassInfo.class.getName(), next(a).getComponent().getClassName());
        assertEquals(0, prefs.getInt("themeInt", -1));
    }

    // J11
    @Test
    public void dayHeaderTap_opensIndividualDayView() {
        ClassCalendar a = start();
        // Tapping today's day header opens the day view for today's day number and weekday column,
        // plus the time of the grid's first day.
        a.dayHeaderLayouts[col].performClick();
        Intent i = next(a);
        assertEquals(IndividualDayView.class.getName(), i.getComponent().getClassName());
        assertEquals(n, i.getIntExtra("dayID", -1));
        assertEquals(col, i.getIntExtra("dayOfWeek", -1));
        assertEquals(a.weekDays[0].getTimeInMillis(), i.getLongExtra("timeInMs", 0));
    }

    // J12
    @Test
    public void pdfMenu_printsWeeklySummaryAndOpensIt() {
        // The class name contains the encoded comma, so the HTML must show "Algebra, P1".
        prefs.edit().putString("classNames", " ,Algebra*! P1,Science,,,,,,,,,,,,,,,,,,, ").commit();
        ClassCalendar a = start();
        a.onOptionsItemSelected(new RoboMenuItem(R.id.PDF));
        // The progress dialog stays up until the page finishes loading and the PDF is written.
        assertTrue(a.progressDialog.isShowing());
        WebView webView = ShadowPrintWebView.lastWebView;
        String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        // Line breaks stored as "#!" are written into the HTML as <br>.
        assertTrue(html.contains(">Algebra, P1<") && html.contains("Cells lab<br>Microscopes"));
        assertTrue(html.contains(context.getString(R.string.WaterMarkText)));

        // Robolectric never finishes a page load, so the test calls onPageFinished itself; this
        // starts printing through the shadow's adapter.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, null);
        File pdf = new File(a.getExternalFilesDir(null), "PDF/Weekly_Summary.pdf");
        // The shadow's adapter writes exactly PDF_BYTES, so matching lengths show the file was
        // written through it.
        assertEquals(ShadowPrintWebView.PDF_BYTES.length, pdf.length());
        assertFalse(a.progressDialog.isShowing());
        Intent view = next(a);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The written file is opened with a view intent typed as application/pdf.
        assertTrue(view.getData().toString().endsWith("Weekly_Summary.pdf"));
    }

    // J13
    @Test
    public void visibilityMenu_hidesLessonNotes() {
        ClassCalendar a = start();
        a.onOptionsItemSelected(new RoboMenuItem(R.id.Visibility));
        AlertDialog alert = latestAlert();
        // Checkbox 1 controls the lesson notes stored under "d"; unchecking it and confirming
        // saves showLesson as false.
        find(alert.getWindow().getDecorView(), CheckBox.class).get(1).setChecked(false);
        press(alert, DialogInterface.BUTTON_POSITIVE);
        assertFalse(prefs.getBoolean("showLesson", true));
        String math = a.cellViews[0][col].getText().toString();
        // The standards text stays in the cell while the lesson text is hidden after the redraw.
        assertTrue(math.contains("NGSS 1") && !math.contains("Fractions"));

        a.onOptionsItemSelected(new RoboMenuItem(R.id.Visibility));
        // Cancelling a second visibility dialog leaves the saved setting unchanged.
        press(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(a.showLesson);
    }

    // J14
    @Test
    public void darkModeMenu_togglesAndRestarts() {
        ClassCalendar a = start();
        // The dark mode choice is saved, then the activity finishes and starts itself again so the
        // new theme applies.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.DarkMode));
        assertTrue(prefs.getBoolean("darkMode", false));
        assertTrue(a.isFinishing());
        assertEquals(ClassCalendar.class.getName(), next(a).getComponent().getClassName());
    }

    // J15: help overlay on first run and from the menu
    @Test
    public void helpOverlay_firstRunAndMenu() {
        // Without firstRunInt the first-run help overlay shows, and start() stores 33.
        prefs.edit().remove("firstRunInt").commit();
        ClassCalendar a = start();
        assertTrue(a.tipShowing);
        assertEquals(33, prefs.getInt("firstRunInt", 0));
        ViewGroup content = a.findViewById(android.R.id.content);
        // The overlay is the last child added to the content view; tapping it closes it.
        content.getChildAt(content.getChildCount() - 1).performClick();
        assertFalse(a.tipShowing);

        // The Help menu item shows the overlay again.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.Help));
        assertTrue(a.tipShowing);
    }

    // J16-J18
    @Test
    public void tutorialsFeedbackRate_openLinks() {
        ClassCalendar a = start();
        a.onOptionsItemSelected(new RoboMenuItem(R.id.Tutorials));
        // Tutorials opens a fixed web address; RateApp below opens the store page for this package
        // name.
        assertEquals(Uri.parse("http://videos.example/tutorials"), next(a).getData());
        a.onOptionsItemSelected(new RoboMenuItem(R.id.Feedback));
        assertEquals(Intent.ACTION_VIEW, next(a).getAction());
        a.onOptionsItemSelected(new RoboMenuItem(R.id.RateApp));
        assertEquals(Uri.parse("market://details?id=com.apps.ips.classplanner2"), next(a).getData());
    }

    // J19-J22, J73 (menu)
    @Test
    public void menu_opensOtherScreens() {
        ClassCalendar a = start();
        int[] items = {R.id.OtherApps, R.id.ViewSchedule, R.id.Settings, R.id.WhatsNew};
        Class<?>[] screens = {OtherApps.class, ViewClassSchedule.class, SettingsMain.class, WhatsNew.class};
        // Each menu item must start its screen and pass the darkMode extra.
        for (int i = 0; i < items.length; i++) {
            a.onOptionsItemSelected(new RoboMenuItem(items[i]));
            Intent intent = next(a);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertTrue(intent.hasExtra("darkMode"));
        }
    }

    // J73: after an update, and the screen itself in dark mode
    @Test
    public void whatsNew_afterUpdateAndDarkScreen() {
        // A stored value below 33 counts as an update: the what's-new screen opens once and the
        // value is raised to 33.
        prefs.edit().putInt("firstRunInt", 31).commit();
        ClassCalendar a = start();
        assertEquals(WhatsNew.class.getName(), next(a).getComponent().getClassName());
        assertEquals(33, prefs.getInt("firstRunInt", 0));

        WhatsNew w = Robolectric.buildActivity(WhatsNew.class,
                new Intent(context, WhatsNew.class).putExtra("darkMode", true)).setup().get();
        // The first TextView inside the first ScrollView holds the version note.
        TextView note = find(find(w.findViewById(android.R.id.content), ScrollView.class).get(0), TextView.class).get(0);
        assertEquals(context.getString(R.string.WhatsNewVersion), note.getText().toString());
        // In dark mode the note's text is light grey (230, 230, 230).
        assertEquals(android.graphics.Color.rgb(230, 230, 230), note.getCurrentTextColor());
    }

    // J24
    @Test
    public void cloudReminder_opensBackupSettings() {
        // Eleven days since the last check is enough for the backup reminder to show on start.
        prefs.edit().putLong("lastCloudCheck", System.currentTimeMillis() - 11 * DAY).commit();
        ClassCalendar a = start();
        AlertDialog alert = latestAlert();
        assertEquals(context.getString(R.string.CloudBackupMessage), message(alert));
        // The check time is reset to now as soon as the reminder shows, within 10 minutes (600,000
        // ms).
        assertTrue(System.currentTimeMillis() - prefs.getLong("lastCloudCheck", 0) < 600000);
        press(alert, DialogInterface.BUTTON_POSITIVE);
        assertEquals(SettingsBackup.class.getName(), next(a).getComponent().getClassName());
    }

    // Rule: reminder timing (first run, 9 and 11 days)
    @Test
    public void cloudReminder_timing() {
        long now = System.currentTimeMillis();
        prefs.edit().remove("lastCloudCheck").commit();
        start();
        assertNull(ShadowDialog.getLatestDialog());
        // With no stored time the reminder does not show; the time is stored as six days ago
        // instead.
        assertEquals(now - 6 * DAY, prefs.getLong("lastCloudCheck", 0), 600000);

        prefs.edit().putLong("lastCloudCheck", now - 9 * DAY).commit();
        // The check runs on resume; nine days old is still too early.
        controller.pause().resume();
        assertNull(ShadowDialog.getLatestDialog());

        prefs.edit().putLong("lastCloudCheck", now - 11 * DAY).commit();
        controller.pause().resume();
        // Eleven days old shows the reminder, and the negative button closes it.
        press(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(latestAlert().isShowing());
    }

    // J25
    @Test
    public void reviewPrompt_leaveReview() {
        // Sixty-one days since the last prompt is enough for the review prompt to show on start.
        prefs.edit().putLong("lastReviewPromptMS", System.currentTimeMillis() - 61 * DAY).commit();
        ClassCalendar a = start();
        AlertDialog alert = latestAlert();
        assertEquals(context.getString(R.string.PleaseConsiderLeavingReview), message(alert));
        press(alert, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Uri.parse("market://details?id=com.apps.ips.classplanner2"), next(a).getData());
        // Leaving a review moves the next prompt 180 days into the future.
        assertEquals(System.currentTimeMillis() + 180 * DAY, prefs.getLong("lastReviewPromptMS", 0), 600000);
        assertEquals(context.getString(R.string.ScrollDownToRateApp), ShadowToast.getTextOfLatestToast());
    }

    // Rule: review timing (first run, 59/61 days) and the Later / Already done answers
    @Test
    public void reviewPrompt_timingLaterAlreadyDone() {
        long now = System.currentTimeMillis();
        prefs.edit().remove("lastReviewPromptMS").commit();
        start();
        // A missing time is stored as now, without a prompt.
        assertEquals(now, prefs.getLong("lastReviewPromptMS", 0), 600000);
        assertNull(ShadowDialog.getLatestDialog());

        prefs.edit().putLong("lastReviewPromptMS", now - 59 * DAY).commit();
        // The check runs on start; 59 days is too early.
        controller.stop().start();
        assertNull(ShadowDialog.getLatestDialog());

        prefs.edit().putLong("lastReviewPromptMS", now - 61 * DAY).commit();
        controller.stop().start();
        // The negative button ("later") resets the time to now, so the prompt returns after the
        // usual wait.
        press(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(now, prefs.getLong("lastReviewPromptMS", 0), 600000);

        prefs.edit().putLong("lastReviewPromptMS", now - 61 * DAY).commit();
        controller.stop().start();
        // The neutral button ("already done") moves the next prompt 180 days ahead.
        press(latestAlert(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(now + 180 * DAY, prefs.getLong("lastReviewPromptMS", 0), 600000);
    }

    // J27: a Play-installed official build gets the "illegal copy" dialog (check as written)
    @Test
    public void upgradeDialog_onInstallerMismatch() {
        // Sets the installer to the store's package name before start, so the activity reads it
        // during startup.
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), "com.android.vending");
        ClassCalendar a = start();
        // With that installer a label tap shows the warning dialog instead of opening the class
        // view.
        a.classLabels[0].performClick();
        assertNull(next(a));
        AlertDialog alert = latestAlert();
        assertEquals(context.getString(R.string.IllegalAppMessage), message(alert));
        press(alert, DialogInterface.BUTTON_POSITIVE);
        // Confirming the warning leads to a second dialog with the store-access message.
        assertEquals(context.getString(R.string.NoPlayStoreAccess), message(latestAlert()));
    }

    // J74
    @Test
    public void widget_updatedOnPauseWithTodaysClasses() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        // The widget must exist before the activity pauses, since the pause step sends the update
        // to existing widget IDs.
        int id = widgets.createWidget(ClassWidgetProvider.class, R.layout.widget_classes);
        start();
        // Changing today's record after start shows that the widget reads the stored notes when
        // the activity pauses.
        prefs.edit().putString("d" + n, record("Ratios", "")).commit();
        controller.pause();
        // Lets the widget update posted during onPause run before the widget's views are read.
        ShadowLooper.idleMainLooper();
        TextView text = widgets.getViewFor(id).findViewById(R.id.widgetText);
        String shown = text.getText().toString();
        // The widget lists today's visible classes as "name: lesson"; the first is Math with the
        // new note.
        assertTrue(shown, shown.startsWith("Math: Ratios"));
        assertNotNull(widgets.getViewFor(id).findViewById(R.id.widgetTitle));
    }
}
