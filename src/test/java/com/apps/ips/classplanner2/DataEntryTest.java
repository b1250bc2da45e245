/*
 * Exercises the notes screen for one class on one day under Robolectric. Each test opens DataEntry
 * with a day number and class index, types into its fields or uses its icon menus, dialogs and
 * link rows, then checks the per-day records in the "UserDB" preferences. A day's standards,
 * notes, homework and links are each one comma-separated record, keyed by a short prefix plus the
 * day number. Each record holds a leading " " sentinel, one field per class and a closing " "
 * sentinel, with commas stored as "*!" and newlines as "#!". The helpers find views by their place
 * in the layout, so they rely on the rows the screen builds. Two tests also drive the template
 * editor and the week grid, to show both agree with what DataEntry stores.
 */
package com.apps.ips.classplanner2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import app.support.ShadowPrintWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Notes of a class on a day (issue 5): jobs J34-J38 on DataEntry and J72 on SettingsNotesTemplate. */
@RunWith(RobolectricTestRunner.class)
public class DataEntryTest {
    /**
     * Shared by the test and every activity it builds; Robolectric hands each test an empty store.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("UserDB", 0);
    }

    /**
     * Unlike ClassInfo, this screen takes its day and class from intent extras; setup() returns it
     * resumed and already loaded.
     */
    static DataEntry open(int day, int classInt, String className) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DataEntry.class)
                .putExtra("loadDayInt", day).putExtra("classInt", classInt).putExtra("className", className)
                .putExtra("market", "Google").putExtra("scale", 2f).putExtra("deviceType", "phone")
                .putExtra("darkMode", false);
        return Robolectric.buildActivity(DataEntry.class, intent).setup().get();
    }

    private static Dialog latestDialog() {
        // Idles first so any dialog posted to the main thread is showing before the lookup.
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    private static void press(int button) {
        ((AlertDialog) latestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String message(Dialog dialog) {
        // Reads the alert's standard message view, so it only works on dialogs that set a message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Depth-first with each parent before its children, so get(0) is the first match in layout
     * order; tests use it to reach a dialog's text field.
     */
    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The "more" icon on the row of an input field. */
    static View iconBeside(View field) {
        // Walks up to the enclosing TextInputLayout, so the field must sit inside one; the icon is
        // then taken as the second child of that layout's parent row.
        View v = field;
        while (!(v instanceof TextInputLayout)) v = (View) v.getParent();
        return ((ViewGroup) v.getParent()).getChildAt(1);
    }

    private static void pickPopupItem(int id) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with the item of the given id, as a tap would, then
        // idles so any dialog or activity it starts is in place.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
        ShadowLooper.idleMainLooper();
    }

    private static void tapAddLink(DataEntry entry) {
        ViewGroup parent = (ViewGroup) entry.llWebLinks.getParent();
        ((ViewGroup) parent.getChildAt(parent.indexOfChild(entry.llWebLinks) - 1)).getChildAt(1).performClick();
    }

    private static void addLink(DataEntry entry, String url) {
        tapAddLink(entry);
        // setText replaces the whole field, including any prefix the dialog offers.
        find(latestDialog().getWindow().getDecorView(), EditText.class).get(0).setText(url);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    private static String classField(String record, int classInt) {
        // Index classInt + 1 skips the leading sentinel; split drops trailing empty strings, but
        // the closing " " sentinel keeps every class field in place.
        return record.split(",")[classInt + 1];
    }

    @Test
    public void writeNotesForTwoClassesOnTwoDays_J34() {
        Calendar today = Calendar.getInstance();
        int col = today.get(Calendar.DAY_OF_WEEK) - 1, year = today.get(Calendar.YEAR);
        // Adds a per-year offset to the day of the year; the offsets are running totals of year
        // lengths, so day numbers keep rising across a year end.
        int n = today.get(Calendar.DAY_OF_YEAR) + (year == 2021 ? 1096 : year == 2020 ? 730 : year == 2019 ? 365 : 0);
        // col is 0 on Sunday, so n − col is this week's Sunday; on a Wednesday, for example, col =
        // 3, Monday is n − 2 and Tuesday n − 1.
        int monday = n - col + 1, tuesday = n - col + 2;          // this week's days, as the grid numbers them
        DataEntry entry = open(monday, 0, "Math");
        entry.etStandard.setText("RL.1, RL.2");
        entry.etDataText.setText("Warm up\nQuiz");
        entry.etHomework.setText("p. 12");
        // Save stores the fields and closes the screen.
        entry.onOptionsItemSelected(new RoboMenuItem(R.id.Save));
        assertTrue(entry.isFinishing());
        entry = open(tuesday, 1, "Art");
        entry.etDataText.setText("Clay");
        entry.onOptionsItemSelected(new RoboMenuItem(R.id.Save));
        // The comma typed in the standards is stored as "*!".
        assertEquals("RL.1*! RL.2", classField(prefs.getString("s" + monday, ""), 0));
        // The newline is stored as "#!".
        assertEquals("Warm up#!Quiz", classField(prefs.getString("d" + monday, ""), 0));
        // Opening the same day and class again decodes the stored markers back.
        assertEquals("Warm up\nQuiz", open(monday, 0, "Math").etDataText.getText().toString());

        long now = System.currentTimeMillis();                   // the week grid, without its prompts
        // Only classes 0 and 1 are visible, and every dayStatus flag is set, so both rows and
        // every weekday column appear.
        prefs.edit().putString("classVisibility", "true,true,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false")
                .putString("dayStatus", "true,true,true,true,true,true,true,").putInt("firstRunInt", 33)
                .putLong("lastReviewPromptMS", now).putLong("lastCloudCheck", now).commit();
        ClassCalendar week = Robolectric.buildActivity(ClassCalendar.class,
                new Intent(RuntimeEnvironment.getApplication(), ClassCalendar.class)).setup().get();
        // cellViews is indexed by class, then weekday column from Sunday, so column 1 is Monday;
        // Math's cell combines its standards, notes and homework.
        String math = week.cellViews[0][1].getText().toString();
        assertTrue(math, math.contains("RL.1, RL.2") && math.contains("Warm up\nQuiz") && math.contains("p. 12"));
        assertEquals("Clay", week.cellViews[1][2].getText().toString().trim());
        // Class 1 wrote nothing on Monday, so its cell stays blank.
        assertEquals("", week.cellViews[1][1].getText().toString().trim());
    }

    @Test
    public void unsavedChangesAskBeforeLeaving_J34() {
        DataEntry entry = open(400, 1, "Math");
        entry.onBackPressed();
        // Day 400 with nothing typed: no record exists, and back closes without asking.
        assertTrue(entry.isFinishing());            // nothing changed: leaves at once

        entry = open(400, 1, "Math");
        // Editing a field marks the screen changed, so back now asks first.
        entry.etHomework.setText("Read ch. 3");
        entry.onBackPressed();
        assertEquals(entry.getString(R.string.KeepEditing),
                ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);      // Keep Editing
        assertFalse(entry.isFinishing());
        // The toolbar home button goes through the same check.
        entry.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        press(DialogInterface.BUTTON_NEGATIVE);      // Discard
        assertTrue(entry.isFinishing());
        // Discard leaves without writing a homework record for day 400.
        assertFalse(prefs.contains("hw400"));
    }

    @Test
    public void insertStandardFromClassList_J35() {
        // Class 2 points at standards list 1; that list's name is "Reading" and its categories are
        // Literature and Writing, and ssc1-0 holds the items of category 0.
        prefs.edit().putString("classStandards", " ,-1,-1,1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1, ")
                .putString("sc1", "0|Reading|Literature|Writing| ")
                .putString("ssc1-0", " |RL.1 Cite evidence|RL.2 Theme| ").commit();
        DataEntry entry = open(10, 2, "English");
        View icon = iconBeside(entry.etStandard);
        icon.performClick();
        // Popup item ids are category positions, so id 1 is the second category.
        assertEquals("Writing", ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(1).getTitle().toString());
        pickPopupItem(0);
        // A category with items opens a chooser with one option per item.
        TextView option = latestDialog().findViewById(R.id.tvOption1);
        assertEquals("RL.1 Cite evidence", option.getText().toString());
        option.performClick();
        // Picking an option fills the field and closes the chooser.
        assertFalse(latestDialog().isShowing());
        icon.performClick();
        pickPopupItem(0);
        latestDialog().findViewById(R.id.tvOption2).performClick();
        // A second pick is appended after a blank line instead of replacing the first.
        assertEquals("RL.1 Cite evidence\n\nRL.2 Theme", entry.etStandard.getText().toString());
        assertTrue(entry.somethingChanged);

        icon.performClick();
        pickPopupItem(1);                            // a category without items is used as is
        assertEquals("Writing", entry.etStandard.getText().toString());
    }

    @Test
    public void standardIconWithoutListLeadsToSettings_J35() {
        // Class 3 has no standards list assigned, so the icon offers class settings instead of a
        // menu.
        DataEntry entry = open(10, 3, "Art");
        iconBeside(entry.etStandard).performClick();
        assertEquals(entry.getString(R.string.NoStandardAssignedInClassSettings), message(latestDialog()));
        press(DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(entry).getNextStartedActivity();
        assertEquals(ClassInfo.class.getName(), settings.getComponent().getClassName());
        // themeInt is written before ClassInfo is started, since that screen reads its class from
        // this preference.
        assertEquals(3, prefs.getInt("themeInt", -1));
        assertEquals("Google", settings.getStringExtra("market"));

        // Class 3 now points at list 4, but no sc4 record exists, so the message differs and OK
        // opens the standards editor on list 4.
        prefs.edit().putString("classStandards", " ,-1,-1,-1,4,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1, ").commit();
        entry = open(10, 3, "Art");
        iconBeside(entry.etStandard).performClick();
        assertEquals(entry.getString(R.string.NoStandardsAddedGoToScreen), message(latestDialog()));
        press(DialogInterface.BUTTON_POSITIVE);
        Intent standards = shadowOf(entry).getNextStartedActivity();
        assertEquals(SettingsStandardsView.class.getName(), standards.getComponent().getClassName());
        assertEquals(4, standards.getIntExtra("standardsInt", -1));
    }

    @Test
    public void lessonTemplatePasteAndEdit_J36() {
        DataEntry entry = open(50, 0, "Math");
        // In the notes icon's menu, id 0 pastes the saved template and id 1 opens the template
        // editor.
        iconBeside(entry.etDataText).performClick();
        pickPopupItem(0);
        assertEquals(entry.getString(R.string.NoTemplateMessage), message(latestDialog()));

        // The template is stored with the same markers as notes and decoded on paste.
        prefs.edit().putString("lessonTemplateText", "Objective*! goals#!Activity").commit();
        iconBeside(entry.etDataText).performClick();
        pickPopupItem(0);
        assertEquals("Objective, goals\nActivity", entry.etDataText.getText().toString());

        iconBeside(entry.etDataText).performClick();
        pickPopupItem(1);
        Intent edit = shadowOf(entry).getNextStartedActivity();
        assertEquals(SettingsNotesTemplate.class.getName(), edit.getComponent().getClassName());
        // The editor receives the same scale extra this screen was opened with.
        assertEquals(2f, edit.getFloatExtra("scale", 0), 0);
    }

    @Test
    public void editTemplateThenPaste_J72() {
        // The template editor needs only the display extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsNotesTemplate.class)
                .putExtra("scale", 2f).putExtra("deviceType", "phone").putExtra("darkMode", false);
        SettingsNotesTemplate template = Robolectric.buildActivity(SettingsNotesTemplate.class, intent).setup().get();
        // Tapping the template opens an edit dialog; OK stores the encoded form and shows the
        // decoded one.
        template.templateTextView.performClick();
        find(latestDialog().getWindow().getDecorView(), EditText.class).get(0).setText("Aim, steps\nExit ticket");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Aim*! steps#!Exit ticket", prefs.getString("lessonTemplateText", ""));
        assertEquals("Aim, steps\nExit ticket", template.templateTextView.getText().toString());

        template.templateTextView.performClick();
        find(latestDialog().getWindow().getDecorView(), EditText.class).get(0).setText("discarded");
        // Cancel leaves the stored template as it was.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Aim*! steps#!Exit ticket", prefs.getString("lessonTemplateText", ""));

        DataEntry entry = open(50, 0, "Math");
        iconBeside(entry.etDataText).performClick();
        // DataEntry reads the template the editor just saved.
        pickPopupItem(0);
        assertEquals("Aim, steps\nExit ticket", entry.etDataText.getText().toString());
    }

    @Test
    public void webLinksAddOpenEditDelete_J37() {
        DataEntry entry = open(20, 0, "Math");
        // The comma in the address is kept and stored as "*!".
        addLink(entry, "example.com/a,b");
        tapAddLink(entry);                           // typed after the "http://" the dialog offers
        find(latestDialog().getWindow().getDecorView(), EditText.class).get(0).append("docs.test/x");
        press(DialogInterface.BUTTON_POSITIVE);
        // A class's links are joined with "|" in the order they were added.
        assertEquals("example.com/a*!b|http://docs.test/x", classField(prefs.getString("w20", ""), 0));
        assertEquals(2, entry.llWebLinks.getChildCount());
        // Each row shows the decoded address.
        assertEquals("example.com/a,b", ((TextView) entry.llWebLinks.getChildAt(0)).getText().toString());

        entry.llWebLinks.getChildAt(0).performClick();
        // In a link's menu, id 0 opens it, 1 edits it and 2 deletes it.
        pickPopupItem(0);                            // Open: no scheme, so over http
        assertEquals("http://example.com/a,b", shadowOf(entry).getNextStartedActivity().getDataString());
        entry.llWebLinks.getChildAt(1).performClick();
        pickPopupItem(0);                            // Open: as saved
        assertEquals("http://docs.test/x", shadowOf(entry).getNextStartedActivity().getDataString());
        entry.llWebLinks.getChildAt(0).performClick();
        pickPopupItem(1);                            // Edit
        // The edit dialog starts with the saved address, decoded.
        EditText edit = find(latestDialog().getWindow().getDecorView(), EditText.class).get(0);
        assertEquals("example.com/a,b", edit.getText().toString());
        edit.setText("docs.test/y");
        press(DialogInterface.BUTTON_POSITIVE);
        entry.llWebLinks.getChildAt(1).performClick();
        pickPopupItem(2);                            // Delete
        // After the first link was edited and the second deleted, only the edited one remains.
        assertEquals("docs.test/y", classField(prefs.getString("w20", ""), 0));
        assertEquals(1, entry.llWebLinks.getChildCount());

        addLink(entry, "c.org");
        addLink(entry, "d.org");
        // The limit is three links per class on a day.
        tapAddLink(entry);                           // a fourth is refused
        assertEquals(entry.getString(R.string.MaxWebLinksMessage), message(latestDialog()));
        assertEquals(3, entry.llWebLinks.getChildCount());
    }

    @Test
    @Config(shadows = ShadowPrintWebView.class)
    public void lessonPdf_J38() {
        // Seeds two links for class 1 on day 30, the second with an encoded comma.
        prefs.edit().putString("w30", " ,,a.com|b.com/?q=1*!2,,,,,,,,,,,,,,,,,,, ").commit();
        DataEntry entry = open(30, 1, "Math 7/8");
        entry.etStandard.setText("RL.1");
        entry.etDataText.setText("Line one\nLine two");
        entry.etHomework.setText("Homework text");
        entry.onOptionsItemSelected(new RoboMenuItem(R.id.PDF));
        // The options dialog's third checkbox, when cleared, leaves the homework out of the page.
        find(latestDialog().getWindow().getDecorView(), CheckBox.class).get(2).setChecked(false);
        press(DialogInterface.BUTTON_POSITIVE);

        // ShadowPrintWebView records the WebView the screen built, and the shadow keeps the HTML
        // it was given.
        WebView webView = ShadowPrintWebView.lastWebView;
        String page = ((ShadowWebView) Shadow.extract(webView)).getLastLoadDataWithBaseURL().data;
        // The header shows the class name, then the date in small type.
        assertTrue(page.contains("Math 7/8<br><FONT SIZE=1>" + entry.dateToDisplay));
        assertTrue(page.contains("RL.1") && page.contains("Line one<br>Line two"));
        assertFalse(page.contains("Homework text"));
        // Links are decoded and written as anchors, one per line.
        assertTrue(page.contains("<a href=\"a.com\">a.com</a><br><a href=\"b.com/?q=1,2\">b.com/?q=1,2</a>"));
        // No subscription is set, so the page carries the watermark text.
        assertTrue(page.contains(entry.getString(R.string.WaterMarkText)));   // unpaid

        ((ShadowWebView) Shadow.extract(webView)).getWebViewClient().onPageFinished(webView, null);
        // The file is named from the class name, with "/" turned into "-", and the date, under PDF
        // in the app's external files directory.
        File pdf = new File(entry.getExternalFilesDir(null), "PDF/Math 7-8 - " + entry.dateToDisplay + ".pdf");
        assertEquals(ShadowPrintWebView.PDF_BYTES.length, pdf.length());
        Intent view = shadowOf(entry).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());

        // With checkActivities(true), Robolectric makes startActivity fail when nothing handles
        // the intent, so the second export shows the no-viewer message.
        shadowOf(entry.getApplication()).checkActivities(true);   // no app can open a PDF
        ((ShadowWebView) Shadow.extract(webView)).getWebViewClient().onPageFinished(webView, null);
        assertEquals(entry.getString(R.string.NoPdfViewer), message(latestDialog()));
    }

    @Test
    public void noteRecordsEscapeCommasAndNewlines() {
        // Class 0 holds "keep, this" and class 1 holds "a,b" and "c" on two lines; the standards
        // of class 1 are "x" and "y".
        prefs.edit().putString("d7", " ,keep*! this,a*!b#!c,,,,,,,,,,,,,,,,,,, ")
                .putString("s7", " ,,x#!y,,,,,,,,,,,,,,,,,,, ").commit();
        DataEntry entry = open(7, 1, "Math");
        assertEquals("a,b\nc", entry.etDataText.getText().toString());
        assertEquals("x\ny", entry.etStandard.getText().toString());
        // Filling the fields while loading does not count as a change.
        assertFalse(entry.somethingChanged);

        entry.etDataText.setText("1, 2\n3");
        entry.onOptionsItemSelected(new RoboMenuItem(R.id.Save));
        String record = prefs.getString("d7", "");
        // Only class 1's field is rewritten; class 0's field is kept as stored.
        assertEquals(" ,keep*! this,1*! 2#!3,,,,,,,,,,,,,,,,,,, ", record);
        assertEquals(22, record.split(",").length);   // sentinel, 20 classes, sentinel
        // Saving also writes the homework record, with every class field empty, although no
        // homework was typed.
        assertEquals(" ,,,,,,,,,,,,,,,,,,,,, ", prefs.getString("hw7", ""));
    }
}
