/*
 * Exercises the one-day screen and the Classroom account settings under Robolectric, with class
 * names, visibility and day records seeded into "UserDB" before every test. AsyncTasks are forced
 * to run inline, and the Classroom client is swapped for one built on a MockHttpTransport. As a
 * result, course-list and course-work requests finish during a click plus a looper idle, and they
 * land in requests with whatever status the test chose. Tests then check the activity's fields,
 * the started intents, the latest dialog's message and the rewritten preference strings.
 */
package com.apps.ips.classplanner2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.support.ShadowPrintWebView;

import com.google.api.client.http.LowLevelHttpRequest;
import com.google.api.client.http.LowLevelHttpResponse;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.testing.http.MockHttpTransport;
import com.google.api.client.testing.http.MockLowLevelHttpRequest;
import com.google.api.client.testing.http.MockLowLevelHttpResponse;
import com.google.api.services.classroom.Classroom;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One day (IndividualDayView, J44-J48) and the Classroom account screen (SettingsGoogleClassroom,
 * J71), on notes seeded for three visible classes (Math, Science, History) on Tuesday 6 Feb 2018.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPrintWebView.class)
public class IndividualDayViewTest {

    /**
     * Tuesday 6 Feb 2018; the navigation test also reaches 39 (Thu 8) and 40 (Fri 9).
     */
    private static final int TUESDAY = 37; // days after 31 Dec 2017
    private static final String ACCOUNT = "teacher@school.org";
    /**
     * The application, which tests also cast to GlobalVar to set the subscription flag.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The mock transport adds one "METHOD url body" entry per request.
     */
    private final List<String> requests = new ArrayList<>();
    /**
     * Read when each request executes, so changing it between calls makes the next request fail or
     * succeed.
     */
    private int status = 200;

    private SharedPreferences prefs() {
        return context.getSharedPreferences("UserDB", Context.MODE_PRIVATE);
    }

    /** Stored day list: placeholder, the notes of classes 0-2, 17 empty classes, trailing " ". */
    private static String row(String math, String science, String history) {
        // Asserts compare whole preference strings against this, so the padding must equal what
        // the activity writes back after an edit.
        StringBuilder b = new StringBuilder(" ," + math + "," + science + "," + history + ",");
        for (int i = 0; i < 17; i++) b.append(",");
        return b.append(", ").toString();
    }

    @Before
    public void seed() {
        // Twenty visibility flags with only the first three true; the names pad the other
        // seventeen slots with empty entries.
        StringBuilder names = new StringBuilder(" ,Math,Science,History");
        StringBuilder vis = new StringBuilder("true,true,true");
        for (int i = 0; i < 17; i++) {
            names.append(",");
            vis.append(",false");
        }
        // Science's note holds "#!" between "Quiz" and "Chapter 3", and later tests expect the two
        // parts to be handled separately. d39 gives Math the note Decimals on Thu 8.
        prefs().edit().putString("classNames", names.append(", ").toString())
                .putString("classVisibility", vis.toString())
                .putString("s" + TUESDAY, row("RL.1", "LS-2", ""))
                .putString("d" + TUESDAY, row("Fractions", "Quiz#!Chapter 3", "Rome"))
                .putString("hw" + TUESDAY, row("Page 12", "", ""))
                .putString("w" + TUESDAY, row("", "", ""))
                .putString("d39", row("Decimals", "", ""))
                .commit();
        // AsyncTasks run on the calling thread, so background work finishes inside the action that
        // started it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void reset() {
        ((GlobalVar) context).isSubscribed = false;
    }

    private IndividualDayView openDay(int dayId, int dayOfWeek) {
        // dayOfWeek counts from Sunday as 0, in line with firstDayOfWeek Sunday, so Tuesday is 2
        // and Thursday is 4.
        Intent intent = new Intent(context, IndividualDayView.class)
                .putExtra("scale", 2f).putExtra("market", "Google").putExtra("darkMode", false)
                .putExtra("fontSize", 16).putExtra("dayID", dayId).putExtra("dayOfWeek", dayOfWeek)
                .putExtra("deviceType", "phone").putExtra("timeInMs", 0L)
                .putExtra("firstDayOfWeek", "Sunday");
        return Robolectric.buildActivity(IndividualDayView.class, intent).setup().get();
    }

    private static AlertDialog latestDialog() {
        // Idles first, so a dialog posted by the last action exists before it is fetched.
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static PopupMenu cardMenu(IndividualDayView day, int position) {
        // Taps the menu icon of the card at a visible position and returns the popup that opened.
        day.classMenuIcons[position].performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    private static void pick(PopupMenu popup, int itemId) {
        // Calls the listener directly with the item found by id; callers idle the looper
        // themselves where needed.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    /** A Classroom client whose transport records each request and answers with one course. */
    private Classroom recordingClassroom() {
        MockHttpTransport transport = new MockHttpTransport() {
            @Override
            public LowLevelHttpRequest buildRequest(final String method, final String url) {
                return new MockLowLevelHttpRequest(url) {
                    @Override
                    public LowLevelHttpResponse execute() throws IOException {
                        // Each request is logged before the status check, so a failing call is
                        // still recorded.
                        requests.add(method + " " + url + " " + getContentAsString());
                        // A non-200 status answers with that code and no body.
                        if (status != 200) return new MockLowLevelHttpResponse().setStatusCode(status);
                        // A GET returns a single active course, c7 "Period 1"; any other method
                        // returns an object with id w1.
                        return new MockLowLevelHttpResponse().setContentType("application/json").setContent(
                                method.equals("GET") ? "{\"courses\":[{\"id\":\"c7\",\"name\":\"Period 1\",\"courseState\":\"ACTIVE\"}]}" : "{\"id\":\"w1\"}");
                    }
                };
            }
        };
        // Passes no HttpRequestInitializer, so requests carry nothing beyond what the mock
        // transport adds.
        return new Classroom.Builder(transport, JacksonFactory.getDefaultInstance(), null)
                .setApplicationName("test").build();
    }

    // J44: previous / next skip the days switched off in dayStatus and stop at the week edges;
    // a turned screen keeps the classes of the day it shows.
    @Test
    public void dayNavigationSkipsDaysOff() {
        // dayStatus starts on Sunday: Mon, Tue, Thu and Fri are on, and Sun, Wed and Sat are off.
        // classDays1 marks only index 2, Tuesday, for Science.
        prefs().edit().putString("dayStatus", "false,true,true,false,true,true,false,")
                .putString("classDays1", "false,false,true,false,false,false,false,false").commit();
        IndividualDayView day = openDay(TUESDAY, 2);
        // All three visible classes meet on Tuesday.
        assertEquals(3, day.visibleClassCount);

        // NextWeek steps to the next day that is on. Wed is off, so Tue 6 (37) moves to Thu 8
        // (39), where Math's note is Decimals.
        day.onOptionsItemSelected(new RoboMenuItem(R.id.NextWeek));
        assertEquals(4, day.dayOfWeek);
        assertEquals(39, day.dayId);
        assertEquals("Thu, 08 Feb", day.currentDateText);
        assertEquals("Decimals", day.lessonNotes[0]);

        day.onOptionsItemSelected(new RoboMenuItem(R.id.PreviousWeek));
        assertEquals(TUESDAY, day.dayId);
        assertEquals(2, day.dayOfWeek);

        // Friday is the last day on: Saturday is off and Sunday starts the week.
        day.onOptionsItemSelected(new RoboMenuItem(R.id.NextWeek));
        day.onOptionsItemSelected(new RoboMenuItem(R.id.NextWeek));
        assertEquals(40, day.dayId);
        day.onOptionsItemSelected(new RoboMenuItem(R.id.NextWeek));
        assertEquals(40, day.dayId);
        assertEquals(context.getString(R.string.LastDayOfWeek), message(latestDialog()));
        assertEquals(2, day.visibleClassCount);          // Science meets on Tuesdays only

        Bundle state = new Bundle();
        day.onSaveInstanceState(state);
        // The recreated activity receives the saved state, which wins over the intent's dayID of
        // 37.
        day = Robolectric.buildActivity(IndividualDayView.class, day.getIntent()).setup(state).get();
        assertEquals(40, day.dayId);
        assertEquals(2, day.visibleClassCount);
    }

    // J45: a card tap opens DataEntry for that class; classes after the first need payment.
    @Test
    public void cardTapOpensDataEntry() {
        IndividualDayView day = openDay(TUESDAY, 2);
        // Card 0 is Math, class 0, which opens without a subscription.
        day.classDetails[0].performClick();
        Intent entry = shadowOf(day).getNextStartedActivity();
        assertEquals(DataEntry.class.getName(), entry.getComponent().getClassName());
        assertEquals(0, entry.getIntExtra("classInt", -1));
        assertEquals(TUESDAY, entry.getIntExtra("loadDayInt", -1));
        assertEquals("Math", entry.getStringExtra("className"));

        // Science, class 1, opens nothing while unsubscribed and shows the subscription message
        // instead.
        day.classDetails[1].performClick();
        assertNull(shadowOf(day).getNextStartedActivity());
        assertEquals(context.getString(R.string.ActiveSubscriptionNeededToEditData), message(latestDialog()));

        ((GlobalVar) context).isSubscribed = true;
        day = openDay(TUESDAY, 2);
        day.classDetails[1].performClick();
        assertEquals(1, shadowOf(day).getNextStartedActivity().getIntExtra("classInt", -1));
    }

    // J46: Copy / Paste / Delete through the card menu, saved at once.
    @Test
    public void copyPasteDeleteChangeTheRightRecords() {
        IndividualDayView day = openDay(TUESDAY, 2);
        // Card 2 is History; without a subscription its menu holds only item 5, Delete.
        Menu unpaid = cardMenu(day, 2).getMenu();
        assertEquals(1, unpaid.size()); // unpaid, class 3: Delete only
        assertNotNull(unpaid.findItem(5));

        ((GlobalVar) context).isSubscribed = true;
        day = openDay(TUESDAY, 2);
        // Item ids: 0 copies, 1 pastes and 5 deletes. Each change is written to the preferences at
        // once.
        pick(cardMenu(day, 0), 0);                       // copy Math
        pick(cardMenu(day, 2), 1);                       // paste onto History
        pick(cardMenu(day, 1), 5);                       // delete Science

        // History's s, d and hw slots now repeat Math's, and Science's slots are empty.
        assertEquals(row("RL.1", "", "RL.1"), prefs().getString("s" + TUESDAY, null));
        assertEquals(row("Fractions", "", "Fractions"), prefs().getString("d" + TUESDAY, null));
        assertEquals(row("Page 12", "", "Page 12"), prefs().getString("hw" + TUESDAY, null));
        // Science keeps its card (it meets today) but shows no notes any more.
        assertEquals(1, day.classDetails[1].getChildCount());
    }

    // J47: the Classroom items need an account; the chosen note reaches the course-work request.
    @Test
    public void classroomPostCarriesTheChosenText() {
        IndividualDayView day = openDay(TUESDAY, 2);
        // With no stored Classroom account, the menu has no item 2.
        assertNull(cardMenu(day, 0).getMenu().findItem(2));

        // A Google account in AccountManager plus its name in classRoomAccountName makes the
        // activity build a Classroom client, which is then replaced by the recording one.
        shadowOf(AccountManager.get(context)).addAccount(new Account(ACCOUNT, "com.google"));
        prefs().edit().putString("classRoomAccountName", ACCOUNT).commit();
        ((GlobalVar) context).isSubscribed = true;
        day = openDay(TUESDAY, 2);
        assertNotNull(day.classroomService);
        day.classroomService = recordingClassroom();
        PopupMenu popup = cardMenu(day, 1);
        assertNotNull(popup.getMenu().findItem(2));
        assertNotNull(popup.getMenu().findItem(4));
        // With the course list failing, choosing item 3 and then the lesson-notes source ends in
        // NoGoogleClassesFound.
        status = 403;                                    // the course list fails
        pick(popup, 3);
        latestDialog().getListView().performItemClick(null, 1, 1);
        assertEquals(context.getString(R.string.NoGoogleClassesFound), message(latestDialog()));

        status = 200;
        requests.clear();
        pick(cardMenu(day, 1), 3);                       // assignment, for Science

        // Position 1 of the source list takes the lesson notes. The next dialog lists the courses
        // from the mock GET, and picking Period 1 posts to course c7.
        latestDialog().getListView().performItemClick(null, 1, 1); // from the lesson notes
        AlertDialog courses = latestDialog();
        assertEquals("Period 1", courses.getListView().getAdapter().getItem(0));
        courses.getListView().performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();

        // The requests are exactly one course-list GET and one course-work POST. The note is split
        // at "#!", giving title Quiz and description "Chapter 3" followed by a newline.
        assertEquals(2, requests.size());
        assertTrue(requests.get(0).startsWith("GET https://classroom.googleapis.com/v1/courses?"));
        String post = requests.get(1);
        assertTrue(post, post.startsWith("POST https://classroom.googleapis.com/v1/courses/c7/courseWork "));
        assertTrue(post, post.contains("\"title\":\"Quiz\"") && post.contains("\"description\":\"Chapter 3\\n\"")
                && post.contains("\"workType\":\"ASSIGNMENT\""));
        assertEquals(context.getString(R.string.ClassroomAssignmentSuccessfullyCreated), message(latestDialog()));
    }

    // J71: the account picked in the chooser is stored once it has listed its courses.
    @Test
    public void settingsGoogleClassroomStoresTheAccount() {
        shadowOf(AccountManager.get(context)).addAccount(new Account(ACCOUNT, "com.google"));
        Intent intent = new Intent(context, SettingsGoogleClassroom.class)
                .putExtra("scale", 2f).putExtra("deviceType", "phone").putExtra("darkMode", false);
        SettingsGoogleClassroom screen = Robolectric.buildActivity(SettingsGoogleClassroom.class, intent).setup().get();
        assertEquals(context.getString(R.string.NoAccountSelected), screen.accountTextView.getText().toString());
        screen.classroomService = recordingClassroom();

        // An account whose courses cannot be read is not kept.
        status = 403;
        pickAccount(screen);
        assertNull(prefs().getString("classRoomAccountName", null));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("403"));

        status = 200;
        pickAccount(screen);
        assertEquals(ACCOUNT, prefs().getString("classRoomAccountName", null));
        assertEquals(ACCOUNT, screen.accountTextView.getText().toString());
        // Index 0 is the first request recorded in this test; its course query carries
        // teacherId=me.
        assertTrue(requests.get(0).contains("teacherId=me"));
    }

    private static void pickAccount(SettingsGoogleClassroom screen) {
        ((View) screen.accountTextView.getParent()).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(1000, chooser.requestCode);
        // The chooser's result hands back ACCOUNT under KEY_ACCOUNT_NAME; idling then lets the
        // course check run.
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, ACCOUNT));
        ShadowLooper.idleMainLooper();
    }

    // J48: the day report page holds every visible class and is printed to PDF/<date>_Report.pdf.
    @Test
    public void dayReportHoldsEveryVisibleClass() throws Exception {
        IndividualDayView day = openDay(TUESDAY, 2);
        // Opens the report options and confirms them with OK.
        day.onOptionsItemSelected(new RoboMenuItem(R.id.PDF));
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // The shadow from the class Config keeps the last WebView the report was loaded into.
        WebView webView = ShadowPrintWebView.lastWebView;
        ShadowPrintWebView page = Shadow.extract(webView);
        String html = page.getLastLoadDataWithBaseURL().data;
        // Every visible class appears with its notes, and the Science note's "#!" becomes a <br>
        // line break.
        for (String text : new String[]{"Math", "Science", "History", "RL.1", "Quiz<br>Chapter 3", "Rome", "Page 12",
                context.getString(R.string.WaterMarkText)}) {
            assertTrue(text, html.contains(text));
        }

        // onPageFinished prints to PDF/<current date text>_Report.pdf; the file must be non-empty,
        // and a viewer intent follows.
        page.getWebViewClient().onPageFinished(webView, null);
        File pdf = new File(day.getExternalFilesDir(null), "PDF/Tue, 06 Feb_Report.pdf");
        assertTrue(pdf.length() > 0);
        Intent view = shadowOf(day).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());

        // With checkActivities(true), startActivity throws when no activity resolves the intent,
        // so the second print ends with the NoPdfViewer alert.
        shadowOf(day.getApplication()).checkActivities(true);   // no app can open a PDF
        page.getWebViewClient().onPageFinished(webView, null);
        assertEquals(context.getString(R.string.NoPdfViewer), message(latestDialog()));
    }
}
