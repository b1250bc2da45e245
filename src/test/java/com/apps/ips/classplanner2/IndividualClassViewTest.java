/*
 * Drives the single-class screen under Robolectric against notes written straight into the
 * "UserDB" preferences, then checks both the screen's public fields and the stored day records.
 * Each test seeds data through seed, opens the activity with start, and works it through popup
 * menus, dialogs and date pickers using the helpers below. Those helpers idle the main looper
 * after each action, so posted work finishes before the asserts run. Stored notes are read back
 * per day for class 0 through ClassDayHelper. The report test installs CaptureWebView so that the
 * generated page and the PDF step can be reached.
 */
package com.apps.ips.classplanner2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.dialogs.ClassDayHelper;
import app.support.ShadowPrintWebView;

import com.google.android.material.bottomappbar.BottomAppBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One class over several weeks: notes of class 0 on Mon 2 (792), Tue 3 (793), Thu 5 (795) and
 * Mon 9 Mar 2020 (799); holidays on Wed 4 (794) and Wed 18 Mar (808); classes meet Mon-Fri.
 */
@RunWith(RobolectricTestRunner.class)
public class IndividualClassViewTest {

    /** Also remembers the last WebView given a client, so the report page can be read. */
    @Implements(WebView.class)
    public static class CaptureWebView extends ShadowPrintWebView {
        /**
         * Static, so it holds the WebView from the most recent setWebViewClient call until the
         * next one replaces it; the report test reads it after the options dialog closes.
         */
        static WebView last;
        /**
         * Robolectric fills this with the real WebView that the shadow is attached to.
         */
        @RealObject
        private WebView real;

        @Implementation
        protected void setWebViewClient(WebViewClient client) {
            // The view is recorded first, then the client goes to ShadowPrintWebView, whose stored
            // client the report test later calls onPageFinished on.
            last = real;
            super.setWebViewClient(client);
        }
    }

    private static SharedPreferences prefs() {
        // The same file receives the seeded notes, holidays and view range, and the asserts read
        // their results back from it.
        return RuntimeEnvironment.getApplication().getSharedPreferences("UserDB", Context.MODE_PRIVATE);
    }

    /** A stored day value holding text only for class 0. */
    private static String row(String text) {
        // Takes the form of a leading " " field, then the text in class 0's slot, followed by
        // twenty commas and a closing " ". After splitting, that gives class 0 plus nineteen empty
        // class slots, e.g. for row("L1").
        StringBuilder b = new StringBuilder(" ," + text + ",");
        for (int i = 1; i < 20; i++) b.append(",");
        return b.append(" ").toString();
    }

    private static long millis(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // The time is set to one second past local midnight of the given day; month is zero-based,
        // so callers pass Calendar constants such as MARCH.
        c.set(year, month, day, 0, 0, 1);
        return c.getTimeInMillis();
    }

    private static void seed(String... dayAndNote) {
        // Holidays are stored as name then day index pairs, so Fair falls on 794 and Trip on 808.
        // The custom range runs Mon 2 to Fri 13 Mar 2020.
        SharedPreferences.Editor e = prefs().edit()
                .putString("holidays", " ,Fair,794,Trip,808, ")
                .putString("currentView", "custom")
                .putLong("customStartDate", millis(2020, Calendar.MARCH, 2))
                .putLong("customEndDate", millis(2020, Calendar.MARCH, 13));
        // Arguments come in pairs: even positions are the day index put after "d", odd positions
        // are that day's class 0 note. An odd count makes the read at i + 1 throw.
        for (int i = 0; i < dayAndNote.length; i += 2) e.putString("d" + dayAndNote[i], row(dayAndNote[i + 1]));
        // commit rather than apply, so every value is written before the activity started next
        // reads the preferences.
        e.commit();
    }

    private static void seed() {
        seed("792", "L1", "793", "L2", "795", "L3", "799", "L4");
    }

    private static IndividualClassView start(int classId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndividualClassView.class)
                .putExtra("classID", classId).putExtra("scale", 1f).putExtra("deviceType", "phone")
                .putExtra("firstDayOfWeek", "Monday").putExtra("market", "Google").putExtra("darkMode", false);
        // setup() runs create, start and resume and makes the activity visible, so the rows
        // already exist when get() returns.
        return Robolectric.buildActivity(IndividualClassView.class, intent).setup().get();
    }

    private static String lesson(int day) {
        // Reads class 0's "lesson" field for a day index, so asserts see what was stored rather
        // than what the screen shows.
        return new ClassDayHelper().getStoredField(RuntimeEnvironment.getApplication(), day, 0, "lesson");
    }

    /** Picks an item of the popup menu shown last (range selector or row menu). */
    private static void choose(int itemId) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's click listener is called directly with the item looked up by id, instead of
        // tapping the menu.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        // Idling the looper lets anything the listener posted run before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private static void rowMenu(IndividualClassView a, int row, int itemId) {
        // moreButtons is indexed by visible row, not by day index. In the default range, row 2 is
        // the holiday Wed 4 Mar (794).
        a.moreButtons[row].performClick();
        choose(itemId);
    }

    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void pickDate(TextView dateView, int year, int month, int day) {
        // Tapping the date view opens a DatePickerDialog; the date is set on it and OK pressed,
        // after which the view shows text such as "3 Mar 2020".
        dateView.performClick();
        ShadowLooper.idleMainLooper();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void collectCheckBoxes(View v, List<CheckBox> out) {
        // Searches depth-first in child order, so the list follows the layout order. The report
        // test relies on the third box found being the homework one.
        if (v instanceof CheckBox) out.add((CheckBox) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectCheckBoxes(((ViewGroup) v).getChildAt(i), out);
        }
    }

    // J39
    @Test
    public void eachRangeListsTheRightDays() {
        seed();
        IndividualClassView a = start(0);
        // Stored custom range Mon 2 - Fri 13 Mar: ten class days, weekends left out, holiday kept.
        assertEquals(10, a.entryCount);
        assertEquals("Mon, 2 Mar", a.dayTitles[0].getText().toString());
        assertEquals("Mon, 9 Mar", a.dayTitles[5].getText().toString());
        assertEquals(794, a.dayIndexes[2]);
        assertTrue(a.holidayDayFlags[2]);
        // Row 3 is Thu 5 (795), which holds L3.
        assertEquals("L3", a.lessonNotes[3]);

        // Range items 0, 1 and 2 give 5, 10 and 20 rows, and item 2 is stored as "1 month".
        int[] expectedRows = {5, 10, 20};
        for (int item = 0; item < 3; item++) {
            a.viewSelector.performClick();
            choose(item);
            assertEquals(expectedRows[item], a.entryCount);
        }
        assertEquals("1 month", prefs().getString("currentView", ""));

        a.viewSelector.performClick();
        // Item 3 opens the custom range dialog, whose two date fields the activity exposes as
        // startDateView and endDateView.
        choose(3);
        AlertDialog rangeDialog = latestAlert();
        pickDate(a.startDateView, 2020, Calendar.MARCH, 3);
        pickDate(a.endDateView, 2020, Calendar.MARCH, 6);
        assertEquals("3 Mar 2020", a.startDateView.getText().toString());
        press(rangeDialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("custom", prefs().getString("currentView", ""));
        // Tue 3 to Fri 6 gives four rows. The test counts two children of contentLayout per row.
        assertEquals(4, a.entryCount);
        assertEquals("Tue, 3 Mar", a.dayTitles[0].getText().toString());
        assertEquals("Fri, 6 Mar", a.dayTitles[3].getText().toString());
        assertEquals(4, a.contentLayout.getChildCount() / 2);

        // An end before the start is refused and the range stays.
        a.viewSelector.performClick();
        choose(3);
        rangeDialog = latestAlert();
        pickDate(a.startDateView, 2020, Calendar.MARCH, 9);
        // An end of Mon 2 before a start of Mon 9 makes OK show StartDateEarlyWarning, and the
        // four-row range from before stays.
        pickDate(a.endDateView, 2020, Calendar.MARCH, 2);
        press(rangeDialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(4, a.entryCount);
        assertEquals(a.getString(R.string.StartDateEarlyWarning),
                ((TextView) latestAlert().findViewById(android.R.id.message)).getText().toString());
    }

    // J39: "all future" and "all" need the class dates, otherwise they offer the general settings.
    @Test
    public void allRangesNeedClassDates() {
        seed();
        IndividualClassView a = start(0);
        // With no firstDayOfClass or lastDayOfClass stored, items 4 and 5 keep the ten rows and
        // the stored view. They show an alert whose OK starts SettingsGeneral.
        for (int item = 4; item <= 5; item++) {
            a.viewSelector.performClick();
            choose(item);
            assertEquals(10, a.entryCount);
            press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
            Intent settings = shadowOf(a).getNextStartedActivity();
            assertEquals(SettingsGeneral.class.getName(), settings.getComponent().getClassName());
        }
        assertEquals("custom", prefs().getString("currentView", ""));

        // With first and last class days Tue 3 and Tue 10 Mar, "all" lists Tue 3, Wed 4, Thu 5,
        // Fri 6, Mon 9 and Tue 10, which is six rows. A new activity is started so it reads these
        // dates.
        prefs().edit().putLong("firstDayOfClass", millis(2020, Calendar.MARCH, 3))
                .putLong("lastDayOfClass", millis(2020, Calendar.MARCH, 10)).commit();
        a = start(0);
        a.viewSelector.performClick();
        choose(5);
        assertEquals("all", prefs().getString("currentView", ""));
        assertEquals(6, a.entryCount);
        assertEquals("Tue, 3 Mar", a.dayTitles[0].getText().toString());
        assertEquals("Tue, 10 Mar", a.dayTitles[5].getText().toString());
    }

    private static void arrow(IndividualClassView a, int which) {
        BottomAppBar bar = a.findViewById(R.id.bottom_app_bar);
        // The arrows sit in the bottom bar's last child: child 0 goes to the previous class and
        // child 1 to the next, as the payment test shows.
        LinearLayout holder = (LinearLayout) bar.getChildAt(bar.getChildCount() - 1);
        holder.getChildAt(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    // J39: a row that showed the holiday offers its menu again once it shows a class day.
    @Test
    public void rowMenuReturnsAfterTheHolidayRowChanges() {
        seed();
        IndividualClassView a = start(0);
        // Row 2 is the holiday Wed 4, so its menu button is hidden.
        assertEquals(View.INVISIBLE, a.moreButtons[2].getVisibility());
        a.viewSelector.performClick();
        choose(3);
        AlertDialog rangeDialog = latestAlert();
        // A range of Thu 5 to Fri 13 puts the class day Mon 9 in row 2, whose button must show
        // again.
        pickDate(a.startDateView, 2020, Calendar.MARCH, 5);
        pickDate(a.endDateView, 2020, Calendar.MARCH, 13);
        press(rangeDialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Mon, 9 Mar", a.dayTitles[2].getText().toString());
        assertEquals(View.VISIBLE, a.moreButtons[2].getVisibility());
    }

    // J40
    @Test
    public void previousAndNextClassNeedPayment() {
        seed();
        IndividualClassView a = start(0);
        // Without a subscription, the next arrow stays on class 0 and shows the subscription
        // message.
        arrow(a, 1);
        assertEquals(0, a.classId);
        assertEquals(a.getString(R.string.ActiveSubscriptionNeededForMoreClassesMessage),
                ((TextView) latestAlert().findViewById(android.R.id.message)).getText().toString());

        ((GlobalVar) RuntimeEnvironment.getApplication()).setSubscribed(true);
        // Reopened after subscribing, next moves to class 1, which has no notes, and previous
        // returns to class 0 with L1 in row 0.
        a = start(0);
        arrow(a, 1);
        assertEquals(1, a.classId);
        assertEquals("", a.lessonNotes[0]);
        arrow(a, 0);
        assertEquals(0, a.classId);
        assertEquals("L1", a.lessonNotes[0]);
        // Previous from class 0 keeps class 0 and shows FirstClassWarning.
        arrow(a, 0);
        assertEquals(0, a.classId);
        assertEquals(a.getString(R.string.FirstClassWarning),
                ((TextView) latestAlert().findViewById(android.R.id.message)).getText().toString());
    }

    // J41
    @Test
    public void rowTapOpensDataEntryForThatDay() {
        seed();
        IndividualClassView a = start(0);
        // Row 1 is Tue 3 (793). With no classNames stored, the test expects class 0 to be sent as
        // "Class 1".
        a.dayContents[1].performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(DataEntry.class.getName(), edit.getComponent().getClassName());
        assertEquals(793, edit.getIntExtra("loadDayInt", -1));
        assertEquals(0, edit.getIntExtra("classInt", -1));
        assertEquals("Class 1", edit.getStringExtra("className"));

        // For class 2, opened without a subscription, the same tap starts no activity.
        IndividualClassView other = start(2);
        other.dayContents[1].performClick();
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    // J42: one class day forward, then back again across the weekend.
    @Test
    public void moveForwardAndBackOneClassDay() {
        seed();
        IndividualClassView a = start(0);
        // Item 1 on row 1 (Tue 3) moves that note and every later note of class 0 on to the next
        // class day.
        rowMenu(a, 1, 1);
        // 794 is a holiday and 797/798 a weekend; the last note gets the next class day, Tue 10.
        assertEquals("", lesson(793));
        assertEquals("", new ClassDayHelper().getStoredField(a, 794, 0, "lesson"));
        assertEquals("L2", lesson(795));
        assertEquals("L3", lesson(796));
        assertEquals("", lesson(799));
        assertEquals("L4", lesson(800));
        // Row 3 is Thu 5, which now holds L2.
        assertEquals("L2", a.lessonNotes[3]);

        // Move back from the now empty Mon 9: Tue 10 comes back to it.
        rowMenu(a, 5, 2);
        assertEquals("L4", lesson(799));
        assertEquals("", lesson(800));
        assertEquals("L3", lesson(796));
    }

    // J42: move two weeks; the target week has its holiday on Wed 18.
    @Test
    public void moveTwoWeeksLandsOnClassDays() {
        seed();
        IndividualClassView a = start(0);
        // Item 0 on row 0 opens the weeks dialog. Progress p means p + 1 weeks, so progress 1
        // targets Mon 16 Mar (792 + 14 = 806).
        rowMenu(a, 0, 0);
        AlertDialog dialog = latestAlert();
        SeekBar seekBar = collectSeekBar(dialog.getWindow().getDecorView());
        seekBar.setProgress(1);
        // The label is the first child of the SeekBar's grandparent.
        TextView label = (TextView) ((ViewGroup) seekBar.getParent().getParent()).getChildAt(0);
        assertEquals("2 weeks: 16 Mar 2020", label.getText().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        // Every note moves exactly 14 days: 792→806, 793→807, 795→809 and 799→813. The holiday 808
        // receives nothing.
        for (int day : new int[]{792, 793, 795, 799}) assertEquals("", lesson(day));
        assertEquals("L1", lesson(806));
        assertEquals("L2", lesson(807));
        assertEquals("", lesson(808));
        assertEquals("L3", lesson(809));
        assertEquals("", lesson(810));
        assertEquals("L4", lesson(813));
    }

    // J42: a note on a holiday inside the moved span stays on its day.
    @Test
    public void moveWeeksKeepsTheHolidayNote() {
        seed("792", "L1", "794", "H");
        IndividualClassView a = start(0);
        rowMenu(a, 0, 0);
        // Pressing OK without touching the slider moves one week, so L1 goes from Mon 2 to Mon 9
        // (799) while H stays on the holiday 794.
        press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("L1", lesson(799));
        assertEquals("H", lesson(794));
    }

    // J42 two-week schedule: Mon 28 Dec 2020 already counts as week 1 of 2021, stored here as a
    // second week (Tue and Thu only), so it shows no Monday and the moved note lands on Tue 29.
    @Test
    public void moveWeeksIntoTheYearEndWeekUsesItsWeekType() {
        // Builds a leading " ," and then 210 week types, all 0 except the entry at 157, which is
        // 1. Per the test's note, that marks the week of Mon 28 Dec 2020 as a second week.
        StringBuilder types = new StringBuilder(" ,");
        for (int i = 0; i < 210; i++) types.append(i == 157 ? "1," : "0,");
        // The custom range is 21-31 Dec 2020. Day 1086 is Mon 21 Dec (792 plus the 294 days from 2
        // Mar), so X sits in row 0.
        prefs().edit().putBoolean("useTwoWeeks", true).putString("twoWeekIntString", types.append(" ").toString())
                .putString("classDays2-0", "false,false,true,false,true,false,false,true")
                .putString("currentView", "custom")
                .putLong("customStartDate", millis(2020, Calendar.DECEMBER, 21))
                .putLong("customEndDate", millis(2020, Calendar.DECEMBER, 31))
                .putString("d1086", row("X")).commit();
        IndividualClassView a = start(0);
        // The five days 21-25 Dec plus Tue 29 and Thu 31 give seven rows, with Tue 29 in row 5.
        assertEquals(7, a.entryCount);
        assertEquals("Tue, 29 Dec", a.dayTitles[5].getText().toString());
        // One week on from Mon 21 would be Mon 28 (1093), which that week does not meet, so X
        // lands on Tue 29 (1094).
        rowMenu(a, 0, 0);
        press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("", lesson(1093));
        assertEquals("X", lesson(1094));
    }

    private static SeekBar collectSeekBar(View v) {
        // Returns the first SeekBar found depth-first, or null if the tree holds none.
        if (v instanceof SeekBar) return (SeekBar) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                SeekBar found = collectSeekBar(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    // J42
    @Test
    public void copyPasteAndDeleteChangeStoredNotes() {
        seed();
        IndividualClassView a = start(0);
        // Copy row 0 (Mon 2, L1), then paste on row 4 (Fri 6, 796); the source keeps its note.
        rowMenu(a, 0, 3);
        rowMenu(a, 4, 4);
        assertEquals("L1", lesson(796));
        assertEquals("L1", lesson(792));
        // Delete on row 1 clears Tue 3 both in the stored record and in lessonNotes.
        rowMenu(a, 1, 5);
        assertEquals("", lesson(793));
        assertEquals("", a.lessonNotes[1]);

        // Unpaid, another class's row menu offers Delete only.
        IndividualClassView other = start(3);
        // Class 3, opened without a subscription: the popup holds a single item, titled Delete.
        other.moreButtons[0].performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(1, popup.getMenu().size());
        assertEquals(a.getString(R.string.Delete), popup.getMenu().getItem(0).getTitle().toString());
    }

    // J42 move rules at their edges.
    @Test
    public void moveRulesAtTheirEdges() {
        // The only note moves forward over the holiday right after it.
        seed("793", "Y");
        IndividualClassView a = start(0);
        // Y on Tue 3 moves forward past the holiday Wed 4 to Thu 5, and the holiday stays empty.
        rowMenu(a, 1, 1);
        assertEquals("", lesson(793));
        assertEquals("", lesson(794));
        assertEquals("Y", lesson(795));

        // Two-week schedule: second weeks meet on Tue and Thu only, so the note on Fri 6 Mar
        // (first week) moves past the weekend and Mon 9 to Tue 10.
        prefs().edit().clear().commit();
        seed("796", "X");
        prefs().edit().putBoolean("useTwoWeeks", true)
                .putString("classDays2-0", "false,false,true,false,true,false,false,true").commit();
        a = start(0);
        // Seven rows show that Mar 9-13 follows the second-week days, Tue 10 and Thu 12, while Mar
        // 2-6 keeps all five.
        assertEquals(7, a.entryCount);
        assertEquals("Tue, 10 Mar", a.dayTitles[5].getText().toString());
        // Row 4 is Fri 6. X skips the weekend and Mon 9, which the second week does not meet, and
        // lands on Tue 10 (800).
        rowMenu(a, 4, 1);
        assertEquals("", lesson(796));
        assertEquals("", lesson(799));
        assertEquals("X", lesson(800));

        // Back again from Fri 6: the note returns over the days the class does not meet.
        rowMenu(a, 4, 2);
        assertEquals("X", lesson(796));
        assertEquals("", lesson(800));
    }

    // J42 in 2021 (days 1096-1461): every later note moves, and the weeks move has weeks left.
    @Test
    public void movesReachThe2021Notes() {
        // The range is Mon 1 to Fri 12 Mar 2021, and each note is named N followed by its day
        // index.
        SharedPreferences.Editor e = prefs().edit().putString("currentView", "custom")
                .putLong("customStartDate", millis(2021, Calendar.MARCH, 1))
                .putLong("customEndDate", millis(2021, Calendar.MARCH, 12));
        // Mon 1, Tue 2, Thu 4 and Mon 8 Mar 2021
        for (int day : new int[]{1156, 1157, 1159, 1163}) e.putString("d" + day, row("N" + day));
        e.commit();
        IndividualClassView a = start(0);
        // Row 1 is Tue 2 (1157). Every note from there on shifts one class day: 1157→1158,
        // 1159→1160 and 1163→1164, while 1156 stays.
        rowMenu(a, 1, 1);
        assertEquals("", lesson(1157));
        assertEquals("N1157", lesson(1158));
        assertEquals("N1159", lesson(1160));
        assertEquals("N1163", lesson(1164));

        rowMenu(a, 0, 0);
        AlertDialog dialog = latestAlert();
        SeekBar seekBar = collectSeekBar(dialog.getWindow().getDecorView());
        // The expected top of the slider counts whole weeks between the last note, now on 1164,
        // and maxRows.
        assertEquals((a.maxRows - 1164) / 7, seekBar.getMax());
        // Progress 0 is one week, so every note moves 7 days: 1156→1163, 1158→1165, 1160→1167 and
        // 1164→1171.
        seekBar.setProgress(0);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("", lesson(1156));
        assertEquals("N1156", lesson(1163));
        assertEquals("N1157", lesson(1165));
        assertEquals("N1159", lesson(1167));
        assertEquals("N1163", lesson(1171));
    }

    // J43
    @Test
    @Config(shadows = CaptureWebView.class)
    public void reportHoldsTheChosenSections() {
        seed();
        // Adds homework and a standard for class 0 on Mon 2, so the report can be checked for
        // which sections it includes.
        prefs().edit().putString("hw792", row("HW1")).putString("s792", row("STD1")).commit();
        IndividualClassView a = start(0);
        // Fires the PDF options item, whose dialog offers five check boxes.
        shadowOf(a).clickMenuItem(R.id.PDF);
        AlertDialog options = latestAlert();
        List<CheckBox> boxes = new ArrayList<>();
        collectCheckBoxes(options.getWindow().getDecorView(), boxes);
        assertEquals(5, boxes.size());
        // Unchecking the third box is stored as reportIncludeHomework false, while lesson notes
        // stay on.
        boxes.get(2).setChecked(false);
        press(options, DialogInterface.BUTTON_POSITIVE);

        assertFalse(prefs().getBoolean("reportIncludeHomework", true));
        assertTrue(prefs().getBoolean("reportIncludeLessonNotes", false));
        WebView page = CaptureWebView.last;
        // The page HTML is the data of the last loadDataWithBaseURL call on the captured view.
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("STD1"));
        assertTrue(html.contains("L1"));
        // Fair is the holiday name for Wed 4, which lies inside the report range.
        assertTrue(html.contains("Fair"));
        assertTrue(html.contains(a.getString(R.string.WebLink)));
        assertTrue(html.contains(a.getString(R.string.WaterMarkText)));
        assertFalse(html.contains("HW1"));
        assertFalse(html.contains(a.getString(R.string.Homework)));

        // Calling onPageFinished by hand starts the print step. It writes the file under the app's
        // external files dir as PDF/<class name>_Report.pdf and then starts a PDF viewer intent.
        shadowOf(page).getWebViewClient().onPageFinished(page, null);
        File pdf = new File(a.getExternalFilesDir(null), "PDF/Class 1_Report.pdf");
        assertTrue(pdf.exists());
        Intent viewer = shadowOf(a).getNextStartedActivity();
        assertNotNull(viewer);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
    }
}
