/*
 * Tests the five standards lists from the picker screen and the list editor. Each list L is stored
 * as "sc<L>" = " |title|category|...| ", and the items of category c as "ssc<L>-<c>" = "
 * |item|...| ". Most tests edit through the real dialogs and popups and then save with the home
 * option. They then check both the stored strings and a fresh screen built from them. Two tests
 * also open DataEntry with a class pointed at a list, to show that the same keys feed its standard
 * popup.
 */
package com.apps.ips.classplanner2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.support.ShadowPrintWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.file.Files;

/**
 * The five standards lists (J61-J65): SettingsStandardsMain and SettingsStandardsView driven as a
 * user would, and the "sc<L>" / "ssc<L>-<c>" storage format they share with DataEntry.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsStandardsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Fetched on each call; the screens under test write to the same "UserDB" file.
     */
    private SharedPreferences prefs() {
        return context.getSharedPreferences("UserDB", Context.MODE_PRIVATE);
    }

    /**
     * Returns the controller rather than the activity so a test can drive later lifecycle steps;
     * "standardsInt" picks which of lists 0 to 4 is opened.
     */
    private ActivityController<SettingsStandardsView> start(int list) {
        Intent intent = new Intent(context, SettingsStandardsView.class)
                .putExtra("standardsInt", list).putExtra("scale", 2f)
                .putExtra("deviceType", "phone").putExtra("darkMode", false);
        return Robolectric.buildActivity(SettingsStandardsView.class, intent).setup();
    }

    private SettingsStandardsView open(int list) {
        return start(list).get();
    }

    private SettingsStandardsMain openPicker() {
        Intent intent = new Intent(context, SettingsStandardsMain.class)
                .putExtra("scale", 2f).putExtra("deviceType", "phone").putExtra("darkMode", false);
        return Robolectric.buildActivity(SettingsStandardsMain.class, intent).setup().get();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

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

    /** Types into the open edit dialog and presses its positive button. */
    private static void typeAndConfirm(String text) {
        AlertDialog d = dialog();
        findEdit(d.getWindow().getDecorView()).setText(text);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void pickPopupItem(int id) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Menu items are found by id rather than position, so ids absent from a popup give null
        // and fail the call.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
        ShadowLooper.idleMainLooper();
    }

    private static void pickListItem(int position) {
        // Taps a row of the latest dialog's list. The looper is idled so any dialog the tap opens
        // is shown before the caller reads it.
        dialog().getListView().performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    private static void addCategory(SettingsStandardsView v, String name) {
        ((ViewGroup) v.addBar).getChildAt(0).performClick();
        typeAndConfirm(name);
    }

    private static void addItem(SettingsStandardsView v, int category, String text) {
        v.categoryMenus[category].performClick();
        // Item id 2 of a category's popup opens the dialog for a new item.
        pickPopupItem(2);
        typeAndConfirm(text);
    }

    /**
     * Joins the next started intent's action and data so one assert checks both.
     */
    private static String started(android.app.Activity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        return intent.getAction() + " " + intent.getDataString();
    }

    // J61
    @Test
    public void pickerShowsEachListTitleAndOpensTheTappedList() {
        prefs().edit().putString("sc0", " |Math|Algebra| ").putString("sc1", " || ").commit();
        SettingsStandardsMain picker = openPicker();

        assertEquals("Standards 1\n   Math", picker.rowTextViews[0].getText().toString());
        // An empty stored title shows an empty second line. List 5 has no stored key and is shown
        // the same way.
        assertEquals("Standards 2\n   ", picker.rowTextViews[1].getText().toString());
        assertEquals("Standards 5\n   ", picker.rowTextViews[4].getText().toString());

        picker.rowLayouts[3].performClick();
        Intent intent = shadowOf(picker).getNextStartedActivity();
        assertEquals(SettingsStandardsView.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("standardsInt", -1));
    }

    // J62
    @Test
    public void editedListIsSavedOnUpAndReadBack() {
        SettingsStandardsView v = open(1);
        v.titleEdit.setText("Reading");
        addCategory(v, "Fiction");
        addItem(v, 0, "F1");
        addItem(v, 0, "F2");
        addItem(v, 0, "F3");
        addCategory(v, "Poetry");
        addItem(v, 1, "P1");

        v.subcategoryMenus[0][0].performClick();
        // Id 0 edits item 0; below, id 1 on item 1 removes F2, leaving F1 edited and F3.
        pickPopupItem(0);
        typeAndConfirm("F1 edited");
        v.subcategoryMenus[0][1].performClick();
        pickPopupItem(1);

        // The home option saves every key of the list and finishes the screen.
        v.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(v.isFinishing());
        assertEquals(" |Reading|Fiction|Poetry| ", prefs().getString("sc1", null));
        assertEquals(" |F1 edited|F3| ", prefs().getString("ssc1-0", null));
        assertEquals(" |P1| ", prefs().getString("ssc1-1", null));

        SettingsStandardsView again = open(1);
        assertEquals("Reading", again.titleEdit.getText().toString());
        assertEquals(2, again.categoryCount);
        assertEquals("Poetry", again.categoryTitles[1].getText().toString());
        assertEquals("F3", again.subcategoryTitles[0][1].getText().toString());
        // Two cards, each followed by a spacer.
        assertEquals(4, again.categoryList.getChildCount());

        // A class given this list offers its categories when a standard is inserted in DataEntry.
        prefs().edit().putString("classStandards", " ,1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1, ").commit();
        DataEntry entry = DataEntryTest.open(10, 0, "English");
        DataEntryTest.iconBeside(entry.etStandard).performClick();
        // Popup item ids in DataEntry are the category indexes of the list.
        assertEquals("Fiction", ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(0).getTitle().toString());
        assertEquals("Poetry", ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(1).getTitle().toString());
    }

    // J63
    @Test
    public void builtInSetLoadsIntoAnotherListAndBothReadBack() {
        prefs().edit().putString("sc0", " |Reading|Fiction| ").putString("ssc0-0", " |F1| ").commit();
        SettingsStandardsView v = open(2);

        v.onOptionsItemSelected(new RoboMenuItem(R.id.Load));
        // The load dialog is nested: position 1 picks a group, then position 0 picks a set within
        // it.
        pickListItem(1);   // K-5 Standards
        pickListItem(0);   // Kindergarten Common Core ELA
        assertEquals(6, v.categoryCount);
        assertTrue(prefs().getString("sc2", "").startsWith(" |Kindergarten Common Core - ELA|Reading: Literature|"));
        // The split gives a " " token at each end around ten items.
        assertEquals(10, prefs().getString("ssc2-0", "").split("\\|").length - 2);

        // A smaller set replaces a larger one: only its own categories are kept.
        v.onOptionsItemSelected(new RoboMenuItem(R.id.Load));
        pickListItem(3);   // High School Standards
        pickListItem(0);   // Common Core: HS Algebra
        assertEquals(4, v.categoryCount);
        // Seven tokens: the two end " " tokens, the title and four categories.
        assertEquals(7, prefs().getString("sc2", "").split("\\|").length);
        // Each category adds a card and a spacer, so half the children is the category count.
        assertEquals(4, v.categoryList.getChildCount() / 2);

        SettingsStandardsMain picker = openPicker();
        assertEquals("Standards 1\n   Reading", picker.rowTextViews[0].getText().toString());
        assertEquals("Standards 3\n   Common Core: HS Algebra", picker.rowTextViews[2].getText().toString());
        SettingsStandardsView first = open(0);
        assertEquals(1, first.categoryCount);
        // Loading into list 2 leaves list 0 and its item unchanged.
        assertEquals("F1", first.standards[0][0]);
        assertEquals(4, open(2).categoryCount);
    }

    // J64
    @Test
    public void helpVideosOpenYouTube() {
        SettingsStandardsView v = open(0);
        v.onOptionsItemSelected(new RoboMenuItem(R.id.ImportVideo));
        // Each help option starts a VIEW intent for a video page.
        assertEquals("android.intent.action.VIEW http://www.youtube.com/watch?v=JatXHw8r2zs", started(v));
        v.onOptionsItemSelected(new RoboMenuItem(R.id.GeneralVideo));
        assertEquals("android.intent.action.VIEW http://www.youtube.com/watch?v=STZABucuRfY", started(v));
        // The first entry of the Load list is the import tutorial.
        v.onOptionsItemSelected(new RoboMenuItem(R.id.Load));
        pickListItem(0);
        assertEquals("android.intent.action.VIEW http://www.youtube.com/watch?v=JatXHw8r2zs", started(v));
    }

    // J65
    @Test
    @Config(shadows = ShadowPrintWebView.class)
    public void pdfIsWrittenUnderTheTitleAndOpenedInTheViewer() throws Exception {
        // The title holds a slash, and the single item has a "#!" line break.
        prefs().edit().putString("sc0", " |Math/Grade 4|Fractions| ").putString("ssc0-0", " |Add#!fractions| ").commit();
        PackageInfo viewer = new PackageInfo();
        viewer.packageName = "com.google.android.apps.pdfviewer";
        viewer.applicationInfo = new ApplicationInfo();
        viewer.applicationInfo.packageName = viewer.packageName;
        // Installing this package gives the screen a PDF viewer to send the file to; the intent
        // asserted below names it.
        shadowOf(context.getPackageManager()).installPackage(viewer);
        SettingsStandardsView v = open(0);

        v.onOptionsItemSelected(new RoboMenuItem(R.id.PDF));
        String html = shadowOf(ShadowPrintWebView.lastWebView).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("Math/Grade 4<br><br>"));
        assertTrue(html.contains(">Fractions</th>"));
        // "#!" in stored items is turned into "<br>" in the page built for printing.
        assertTrue(html.contains(">Add<br>fractions</td>"));
        assertTrue(html.contains("class = \"watermark\""));

        // The captured picture listener is invoked by hand; after the looper is idled, the PDF
        // bytes are on disk and the viewer intent has been started.
        ShadowPrintWebView.lastPictureListener.onNewPicture(ShadowPrintWebView.lastWebView, null);
        ShadowLooper.idleMainLooper();

        // The slash in the title is written as "-", so the file lands in the PDF folder and not in
        // a subfolder.
        File pdf = new File(v.getExternalFilesDir(null), "PDF/Math-Grade 4.pdf");
        assertArrayEquals(ShadowPrintWebView.PDF_BYTES, Files.readAllBytes(pdf.toPath()));
        Intent intent = shadowOf(v).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/pdf", intent.getType());
        assertEquals("com.apps.ips.classplanner2.provider", intent.getData().getAuthority());
        assertEquals("com.google.android.apps.pdfviewer", intent.getPackage());
        // The only flag set is read permission on the provider URI.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.getFlags());
    }

    @Test
    @Config(shadows = ShadowPrintWebView.class)
    public void pdfWatermarkOnlyWithoutSubscription() {
        ((GlobalVar) context).isSubscribed = true;
        open(0).onOptionsItemSelected(new RoboMenuItem(R.id.PDF));
        String html = shadowOf(ShadowPrintWebView.lastWebView).getLastLoadDataWithBaseURL().data;
        assertFalse(html.contains("class = \"watermark\""));
    }

    @Test
    public void storedFormatKeepsEmptyFieldsLineBreaksAndMissingItemLists() {
        // An empty title and an empty last category keep their slots; a category with no
        // "ssc" key has no items; "#!" is a line break on screen.
        prefs().edit().putString("sc4", " ||Two#!lines|| ").putString("ssc4-0", " |A|| ").commit();
        // " ||Two#!lines|| " is read as an empty title and two categories, the second empty. "
        // |A|| " is read as item A and an empty item.
        SettingsStandardsView v = open(4);
        assertEquals("", v.titleEdit.getText().toString());
        assertEquals(2, v.categoryCount);
        assertEquals("Two\nlines", v.categoryTitles[0].getText().toString());
        assertEquals(2, v.subcategoryCounts[0]);
        assertEquals("", v.standards[0][1]);
        assertEquals(0, v.subcategoryCounts[1]);

        // Saving writes the same shapes back; a line break in the title becomes a space.
        v.titleEdit.setText("My\nlist");
        v.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(" |My list|Two#!lines|| ", prefs().getString("sc4", null));
        assertEquals(" |A|| ", prefs().getString("ssc4-0", null));
        // A category with no items is saved as " | ".
        assertEquals(" | ", prefs().getString("ssc4-1", null));

        // A list never saved stays empty and leaves no keys.
        SettingsStandardsView fresh = open(3);
        assertEquals(0, fresh.categoryCount);
        // Opening a list that was never saved writes nothing.
        assertNull(prefs().getString("sc3", null));
    }

    @Test
    public void pipeInNamesIsKeptThroughSaveAndReload() {
        SettingsStandardsView v = open(0);
        v.titleEdit.setText("Math|Science");
        addCategory(v, "Fractions|Decimals");
        addItem(v, 0, "Add|Subtract");
        v.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // A "|" typed in a title, category or item is stored as "^!" so it does not split the
        // fields; it is read back as "|" on every screen below.
        assertEquals(" |Math^!Science|Fractions^!Decimals| ", prefs().getString("sc0", null));
        assertEquals(" |Add^!Subtract| ", prefs().getString("ssc0-0", null));

        SettingsStandardsView again = open(0);
        assertEquals("Math|Science", again.titleEdit.getText().toString());
        assertEquals(1, again.categoryCount);
        assertEquals("Fractions|Decimals", again.categoryTitles[0].getText().toString());
        assertEquals("Add|Subtract", again.subcategoryTitles[0][0].getText().toString());
        assertEquals("Standards 1\n   Math|Science", openPicker().rowTextViews[0].getText().toString());
        prefs().edit().putString("classStandards", " ,0,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1, ").commit();
        DataEntry entry = DataEntryTest.open(10, 0, "English");
        DataEntryTest.iconBeside(entry.etStandard).performClick();
        assertEquals("Fractions|Decimals", ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(0).getTitle().toString());
    }

    @Test
    public void typedTitleIsKeptWhenTheUserLeavesAndReturns() {
        prefs().edit().putString("sc0", " |Math|Algebra| ").commit();
        ActivityController<SettingsStandardsView> screen = start(0);
        screen.get().titleEdit.setText("Math 5");
        // The typed title survives stop and restart, so the screen is not reloaded from the stored
        // " |Math|Algebra| ".
        screen.pause().stop().restart().resume();
        assertEquals("Math 5", screen.get().titleEdit.getText().toString());
        assertEquals("Algebra", screen.get().categoryTitles[0].getText().toString());
    }

    @Test
    public void categoryMenuRulesPasteRemoveAndDeleteAll() {
        StringBuilder twenty = new StringBuilder(" |T|");
        for (int i = 0; i < 20; i++) twenty.append("C").append(i).append("|");
        // Twenty categories C0 to C19, and only C0 has an item.
        prefs().edit().putString("sc0", twenty + " ").putString("ssc0-0", " |x| ").commit();
        SettingsStandardsView v = open(0);

        // At most 20 categories.
        ((ViewGroup) v.addBar).getChildAt(0).performClick();
        TextView message = dialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("20"));
        dialog().dismiss();

        // Remove is offered only for a category without items.
        v.categoryMenus[0].performClick();
        assertNull(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(3));
        v.categoryMenus[1].performClick();
        pickPopupItem(3);
        // Removing C1 shifts the later categories down, so index 1 now holds C2.
        assertEquals(19, v.categoryCount);
        assertEquals("C2", v.categoryNames[1]);

        // Paste: the first line names the category, the rest are its items; a link is pasted
        // as its text.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("s", "Geometry\nG1\nG2"));
        v.categoryMenus[1].performClick();
        pickPopupItem(0);
        // Paste saves at once, with no home press; the pasted lines below the first become the
        // items.
        assertEquals(" |G1|G2| ", prefs().getString("ssc0-1", null));
        clipboard.setPrimaryClip(ClipData.newPlainText("s", "Shapes\nS1"));
        v.categoryMenus[1].performClick();
        pickPopupItem(0);
        assertEquals("Shapes", v.categoryNames[1]);
        // A second paste on the same category replaces both its name and its items.
        assertEquals(" |S1| ", prefs().getString("ssc0-1", null));
        clipboard.setPrimaryClip(ClipData.newRawUri("s", Uri.parse("http://example.com/shapes")));
        v.categoryMenus[1].performClick();
        pickPopupItem(0);
        // A URI clip is taken as its text, so the whole link becomes the category name.
        assertEquals("http://example.com/shapes", v.categoryNames[1]);
        StringBuilder longClip = new StringBuilder("Long");
        for (int i = 1; i <= 35; i++) longClip.append("\nL").append(i);
        clipboard.setPrimaryClip(ClipData.newPlainText("s", longClip));
        v.categoryMenus[1].performClick();
        pickPopupItem(0);
        // Of 35 pasted lines after the name, only the first 30 are kept as items, L1 to L30.
        assertEquals(30, v.subcategoryCounts[1]);
        assertEquals("L30", v.standards[1][29]);

        // Delete all, after confirming.
        v.titleMenuButton.performClick();
        pickPopupItem(0);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, v.categoryCount);
        assertEquals(0, v.categoryList.getChildCount());
        // Deleting all keeps the title T and drops every category from "sc0".
        assertEquals(" |T| ", prefs().getString("sc0", null));
    }
}
