/*
 * Drives the backup screen through its three rows (location, save, restore) by tapping rows and
 * list items. It then checks the files under UserBackup and AutoBackup, the "UserDB" preferences
 * and the dialogs or toasts shown. All helpers act on ShadowDialog's latest dialog, so each pick
 * works on whatever the previous tap opened, and every tap idles the main looper so posted work
 * finishes first. The round-trip test seeds a day's records, saves, clears, restores and reads the
 * same text back from a fresh week screen. The other tests cover overwriting, emailing, automatic
 * backups, broken files, Dropbox and Drive sign-in, and the week screen's own backup on pause.
 */
package com.apps.ips.classplanner2;

import app.support.ShadowPrintWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dropbox.core.android.AuthActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;

/**
 * Backup and restore (J69) on SettingsBackup, the auto backup of the week screen (J23) and the
 * Dropbox token it picks up.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsBackupTest {
    final Context context = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = context.getSharedPreferences("UserDB", Context.MODE_PRIVATE);
    final File userDir = new File(context.getExternalFilesDir(null), "UserBackup");
    /**
     * JUnit builds a new instance for each test, so these are read at the start of every test and
     * today is that test's run date.
     */
    final Calendar today = Calendar.getInstance();
    /** Today's column in the Sunday-first grid and its day number N (not in 2019-2021 here). */
    final int col = today.get(Calendar.DAY_OF_WEEK) - 1;
    /**
     * n keys the per-day records written below; for example, day 45 of the year gives the keys
     * s45, d45 and hw45.
     */
    final int n = today.get(Calendar.DAY_OF_YEAR);

    /**
     * The record starts with a blank slot, puts c0 in the first class's slot and c1 in the second,
     * and leaves the rest empty. The asserts read c0 back in class row 0 and c1 in class row 1 of
     * the week grid.
     */
    static String record(String c0, String c1) {
        return " ," + c0 + "," + c1 + ",,,,,,,,,,,,,,,,,, ";
    }

    @Before
    public void folders() {
        // ClassCalendar creates these on its first start.
        userDir.mkdirs();
        new File(context.getExternalFilesDir(null), "AutoBackup").mkdirs();
    }

    @After
    public void noDropboxResult() {
        // The result field is static, so a token set by one test would otherwise be picked up when
        // a later test's activity resumes.
        AuthActivity.result = null;
    }

    /**
     * Kept so the Dropbox test can pause and resume the same activity, which is where the sign-in
     * result is collected.
     */
    ActivityController<SettingsBackup> controller;

    SettingsBackup open() {
        Intent intent = new Intent(context, SettingsBackup.class).putExtra("scale", 2f)
                .putExtra("deviceType", "phone").putExtra("market", "Google").putExtra("darkMode", false);
        controller = Robolectric.buildActivity(SettingsBackup.class, intent).setup();
        return controller.get();
    }

    /**
     * A tap that opens no dialog leaves the previous one as the latest, so a following pick or
     * cast acts on the old dialog.
     */
    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** Row 0 location, 1 save, 2 restore. */
    static void tapRow(SettingsBackup b, int row) {
        ((ViewGroup) b.locationTextView.getParent().getParent()).getChildAt(1 + row).performClick();
        // Idling runs the click's posted work, so the dialog it opens becomes the latest one
        // before the next helper reads it.
        ShadowLooper.idleMainLooper();
    }

    static void pick(int position) {
        // Clicks the list item at that position in the latest dialog, with no item view and the
        // position as id.
        dialog().getListView().performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search that returns the first EditText in layout order, or null when the tree
     * has none.
     */
    static EditText findEdit(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEdit(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Save row, "New file", type the name and press the given button. */
    static void saveNew(SettingsBackup b, String name, int button) {
        tapRow(b, 1);
        // The save list puts "New file" at position 0 and existing files after it; the overwrite
        // test relies on pick(1) being the first listed file.
        assertEquals(b.getString(R.string.NewFile), dialog().getListView().getAdapter().getItem(0));
        pick(0);
        AlertDialog d = dialog();
        findEdit(d.getWindow().getDecorView()).setText(name);
        // POSITIVE only saves, while NEUTRAL saves and then shares the file, as the email test
        // shows.
        d.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits for a cloud task to end in a new dialog; the servers can't be reached here. */
    static AlertDialog awaitNewDialog() throws InterruptedException {
        AlertDialog before = dialog();
        // Polls up to 400 times at 50 ms, about 20 seconds, until the latest dialog changes.
        // Sleeping lets work on other threads progress, and idling runs what it posted to the main
        // looper. On timeout the old dialog is returned and the caller's assertion fails.
        for (int i = 0; i < 400 && dialog() == before; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return dialog();
    }

    // J69 save and restore: the round trip back to the week grid
    @Test
    public void saveClearRestore_weekScreenShowsSameData() {
        // Seeds two visible classes, today's standards, details and homework, and a holiday placed
        // at n − col + 3, or + 4 when today is column 3, so it never shares today's column. For
        // example, a Wednesday (col 3) with n = 100 gives holiday day 101 in column 4.
        prefs.edit()
                .putString("classNames", " ,Math,Art,,,,,,,,,,,,,,,,,,, ")
                .putString("classVisibility", "true,true,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false")
                .putString("dayStatus", "true,true,true,true,true,true,true,")
                .putString("holidays", " ,Winter Break," + (n - col + (col == 3 ? 4 : 3)) + ", ")
                .putString("s" + n, record("NGSS 1", ""))
                .putString("d" + n, record("Fractions*! decimals", "Drawing#!Shading"))
                .putString("hw" + n, record("Page 12", ""))
                .putString("sc0", " |Math Standards|Numbers| ")
                .putString("ssc0-0", " |Count to 100| ")
                .putString("classStartTime0", "480,480,480,480,480,480,480,480")
                .commit();
        SettingsBackup b = open();
        // The slash in "Term 1/a" is replaced, giving the file name "Term 1-a.txt".
        saveNew(b, "Term 1/a", DialogInterface.BUTTON_POSITIVE);
        assertEquals(context.getString(R.string.FileHasBeenSaved), message(dialog()));
        assertTrue(new File(userDir, "Term 1-a.txt").exists());

        // Clearing every key shows that the restored values can only come from the file.
        prefs.edit().clear().commit();
        // On restore, the first list picks the folder (0 for saved backups, 1 for automatic ones)
        // and the second list picks the file.
        tapRow(b, 2);
        pick(0);
        assertEquals("Term 1-a.txt", dialog().getListView().getAdapter().getItem(0));
        pick(0);
        assertEquals(context.getString(R.string.BackupRestored), message(dialog()));
        // The restart flag is set only by a successful restore; the broken-file tests expect it to
        // stay false.
        assertTrue(prefs.getBoolean("restart", false));
        assertEquals(" |Count to 100| ", prefs.getString("ssc0-0", ""));
        assertEquals("480,480,480,480,480,480,480,480", prefs.getString("classStartTime0", ""));

        // A fresh week screen reads the restored preferences.
        ClassCalendar week = Robolectric.buildActivity(ClassCalendar.class, new Intent(context, ClassCalendar.class)).setup().get();
        assertEquals("Math", week.classLabels[0].getText().toString());
        assertEquals("Art", week.classLabels[1].getText().toString());
        // A cell shows standards, details and homework, each followed by a blank line, and empty
        // parts are dropped. Within the details, "*!" appears as ", " and "#!" as a line break, so
        // class 1 shows only "Drawing\nShading".
        assertEquals("NGSS 1\n\nFractions, decimals\n\nPage 12\n\n", week.cellViews[0][col].getText().toString());
        assertEquals("Drawing\nShading\n\n", week.cellViews[1][col].getText().toString());
        int holidayCol = col == 3 ? 4 : 3;
        assertEquals("Winter Break", week.cellViews[1][holidayCol].getText().toString());
    }

    // J69 overwrite a saved backup
    @Test
    public void overwrite_replacesListedFile() throws Exception {
        // An existing file appears after "New file", so pick(1) below overwrites it without asking
        // for a name.
        Files.write(new File(userDir, "Old.txt").toPath(), "stale".getBytes(StandardCharsets.UTF_8));
        prefs.edit().putString("classNames", " ,History,,,,,,,,,,,,,,,,,,,, ").commit();
        SettingsBackup b = open();
        tapRow(b, 1);
        pick(1);
        assertEquals(context.getString(R.string.FileHasBeenSaved), message(dialog()));
        String text = new String(Files.readAllBytes(new File(userDir, "Old.txt").toPath()), StandardCharsets.UTF_8);
        // A saved backup starts with two header lines, followed by the class-name record.
        assertTrue(text.startsWith("Class Planner (v2)\nClass Planner Version 5\n ,History,"));
    }

    // J69 save and email
    @Test
    public void saveAndEmail_sharesFileThroughProvider() {
        SettingsBackup b = open();
        ShadowPrintWebView.forgetFileProviderRoots();
        saveNew(b, "Mail", DialogInterface.BUTTON_NEUTRAL);
        Intent send = shadowOf(b).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(context.getString(R.string.BackupFileEmailSubject), send.getStringExtra(Intent.EXTRA_SUBJECT));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is shared as a content URI under the app's provider authority, not as a file
        // path.
        assertEquals("com.apps.ips.classplanner2.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("Mail.txt"));
        assertTrue(new File(userDir, "Mail.txt").exists());
    }

    // J69 restore an automatic backup; a file of an unknown version changes nothing
    @Test
    public void restoreAutoBackup_andInvalidFile() throws Exception {
        File autoDir = new File(context.getExternalFilesDir(null), "AutoBackup");
        // The header's second line is unknown here; this file is listed first, as pick(0) below
        // expects.
        Files.write(new File(autoDir, "Autobackup__2026-Dec-01.txt").toPath(),
                "Class Planner (v2)\nNot a planner\n".getBytes(StandardCharsets.UTF_8));
        prefs.edit().putString("classNames", " ,Keep,,,,,,,,,,,,,,,,,,,, ").commit();
        // Writes a snapshot of the Keep state directly, then changes the live data so that a
        // restore is visible.
        new app.dialogs.ClassPlannerBackup().writeBackup(context, autoDir + "/Autobackup__2026-Dec-02.txt");
        prefs.edit().putString("classNames", " ,Changed,,,,,,,,,,,,,,,,,,,, ").commit();

        SettingsBackup b = open();
        tapRow(b, 2);
        pick(1);
        pick(0);
        // The invalid file changes neither the class names nor the restart flag.
        assertEquals("Not a valid backup file.", ShadowToast.getTextOfLatestToast());
        assertEquals(" ,Changed,,,,,,,,,,,,,,,,,,,, ", prefs.getString("classNames", ""));
        assertFalse(prefs.getBoolean("restart", false));
        tapRow(b, 2);
        pick(1);
        // The second automatic file is the real snapshot and brings Keep back.
        pick(1);
        assertEquals(" ,Keep,,,,,,,,,,,,,,,,,,,, ", prefs.getString("classNames", ""));
    }

    // J69 restore of an empty, a one-line, a cut-off file or one with a garbled date: reported,
    // and the data stays as it was
    @Test
    public void restoreBrokenFile_reportsInvalidAndKeepsData() throws Exception {
        prefs.edit().putString("classNames", " ,Keep,,,,,,,,,,,,,,,,,,,, ").putString("d5", record("Notes", "")).commit();
        // Makes four broken copies from one valid backup: empty, the first line only, the first 40
        // lines, and a full copy whose fifth line holds a date in another format. The leading
        // digits sort before letters, so the loop's positions 0 to 3 are these files and Full.txt
        // is never picked.
        new app.dialogs.ClassPlannerBackup().writeBackup(context, userDir + "/Full.txt");
        List<String> lines = Files.readAllLines(new File(userDir, "Full.txt").toPath());
        Files.write(new File(userDir, "1 Empty.txt").toPath(), new byte[0]);
        Files.write(new File(userDir, "2 One line.txt").toPath(), lines.subList(0, 1));
        Files.write(new File(userDir, "3 Cut.txt").toPath(), lines.subList(0, 40));
        lines.set(4, "2020-09-01");
        Files.write(new File(userDir, "4 Date.txt").toPath(), lines);

        SettingsBackup b = open();
        for (int i = 0; i < 4; i++) {
            tapRow(b, 2);
            pick(0);
            pick(i);
            // The toast count rises by exactly one each round, so every broken file is reported
            // once.
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals("Not a valid backup file.", ShadowToast.getTextOfLatestToast());
            assertEquals(" ,Keep,,,,,,,,,,,,,,,,,,,, ", prefs.getString("classNames", ""));
            assertEquals(record("Notes", ""), prefs.getString("d5", ""));
            assertFalse(prefs.getBoolean("restart", false));
        }
    }

    // J69 location Dropbox: sign-in, token stored under the key the week screen reads, save
    // uploads up to the network and reports its error; Device unlinks
    @Test
    public void dropbox_linkSaveAndUnlink() throws Exception {
        SettingsBackup b = open();
        tapRow(b, 0);
        pick(1);
        // Choosing Dropbox starts the SDK's sign-in activity.
        assertEquals(AuthActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());

        // A fake sign-in result; the value in the secret extra is what ends up stored as the
        // token.
        AuthActivity.result = new Intent().putExtra("ACCESS_TOKEN", "oauth2:")
                .putExtra("ACCESS_SECRET", "token-1").putExtra("UID", "7");
        // Pausing and resuming runs the screen's resume step, which collects the result, stores
        // the token and updates the location text.
        controller.pause().resume();
        assertEquals("token-1", prefs.getString("dropboxToken", null));
        assertEquals(context.getString(R.string.Dropbox), b.locationTextView.getText().toString());

        saveNew(b, "Cloud", DialogInterface.BUTTON_POSITIVE);
        // Here the upload fails at the network, yet the saved message still shows, followed by the
        // exception's class name.
        assertTrue(message(awaitNewDialog()).startsWith(context.getString(R.string.FileHasBeenSaved) + "\n\ncom.dropbox.core.NetworkIOException"));

        tapRow(b, 0);
        // Location position 0 is Device; on the next resume it removes the stored token.
        pick(0);
        controller.pause().resume();
        assertNull(prefs.getString("dropboxToken", null));
        assertEquals(context.getString(R.string.Device), b.locationTextView.getText().toString());
    }

    // J69 location Drive: account chooser, account stored for the week screen; a save uploads
    // and a restore lists from Drive, each up to the sign-in, which can't be reached here
    @Test
    public void drive_accountChooserSaveAndList() throws Exception {
        // Gives the account chooser a Google account to return.
        shadowOf(AccountManager.get(context)).addAccount(new Account("teacher@example.com", "com.google"));
        SettingsBackup b = open();
        tapRow(b, 0);
        pick(2);
        // Drive starts the account chooser for a result, and the test feeds the chosen name back
        // directly.
        Intent chooser = shadowOf(b).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.gms.common.account.CHOOSE_ACCOUNT", chooser.getAction());
        shadowOf(b).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "teacher@example.com"));
        assertEquals("teacher@example.com", prefs.getString("driveAccountName", null));
        assertEquals(context.getString(R.string.Drive) + " (teacher@example.com)", b.locationTextView.getText().toString());

        saveNew(b, "Drive", DialogInterface.BUTTON_POSITIVE);
        // Without Google sign-in, a save reports the auth exception's name after the saved text,
        // and a restore listing shows only that name.
        assertTrue(message(awaitNewDialog()).endsWith("\n\ncom.google.api.client.googleapis.extensions.android.gms.auth.GoogleAuthIOException"));
        tapRow(b, 2);
        pick(0);
        assertEquals("com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAuthIOException", message(awaitNewDialog()));
    }

    // J23 auto backup on pause after an hour; J24 Dropbox token stored under "dropboxToken"
    @Test
    public void weekScreen_autoBackupOnPauseAndDropboxToken() throws Exception {
        // 2 × 3600 × 1000 ms puts the last backup two hours back, past the one-hour limit, so
        // pausing writes a new auto backup.
        prefs.edit().putString("classNames", " ,Biology,,,,,,,,,,,,,,,,,,,, ")
                .putLong("lastBackupTimeMS", System.currentTimeMillis() - 2 * 3600 * 1000L)
                .putInt("firstRunInt", 33).putLong("lastReviewPromptMS", System.currentTimeMillis())
                .putLong("lastCloudCheck", System.currentTimeMillis()).commit();
        // The week screen collects a pending Dropbox result during its own setup.
        AuthActivity.result = new Intent().putExtra("ACCESS_TOKEN", "oauth2:")
                .putExtra("ACCESS_SECRET", "token-2").putExtra("UID", "7");
        ActivityController<ClassCalendar> week = Robolectric.buildActivity(ClassCalendar.class, new Intent(context, ClassCalendar.class)).setup();
        assertEquals("token-2", prefs.getString("dropboxToken", null));

        week.pause();
        File[] auto = new File(context.getExternalFilesDir(null), "AutoBackup").listFiles();
        assertEquals(1, auto.length);
        // Name pattern: Autobackup__, a four-digit year, a word month, a two-digit day, then .txt.
        assertTrue(auto[0].getName().matches("Autobackup__\\d{4}-\\w+-\\d{2}\\.txt"));
        assertTrue(new String(Files.readAllBytes(auto[0].toPath()), StandardCharsets.UTF_8).contains(" ,Biology,"));
        // The backup time is reset to about now, within 600000 ms (ten minutes).
        assertEquals(System.currentTimeMillis(), prefs.getLong("lastBackupTimeMS", 0), 600000);
    }
}
