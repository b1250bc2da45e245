/*
 * Opens the general settings screen and taps each setting row, found as the parent of its detail
 * text. It works the dialog that opens through helpers that always act on the latest dialog, then
 * checks the stored "UserDB" values and the refreshed detail text. The first test builds the week
 * screen to show it honours these values. The second checks the refusals: the subscription prompt,
 * a first day after the last day, and choices that hide every day or every class.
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
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * SettingsGeneral (J70): visible classes and days, first/last day of class, week start and the
 * two-week rotation, then the week screen that reads them.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsGeneralTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("UserDB", Context.MODE_PRIVATE);

    private SettingsGeneral open() {
        Intent intent = new Intent(context, SettingsGeneral.class).putExtra("scale", 2f)
                .putExtra("deviceType", "phone").putExtra("market", "Google").putExtra("darkMode", false);
        return Robolectric.buildActivity(SettingsGeneral.class, intent).setup().get();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The check boxes of the latest dialog, in order. */
    private static List<CheckBox> boxes(View view, List<CheckBox> found) {
        // Search is depth first, so list index follows layout order: get(1) is the second class
        // box and get(6) the seventh day box.
        if (view instanceof CheckBox) found.add((CheckBox) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) boxes(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    /**
     * Opens the row's date picker, sets the date and confirms. Months are zero-based as in
     * Calendar, so Calendar.AUGUST is 7.
     */
    private static void pickDate(View row, int year, int month, int day) {
        row.performClick();
        ShadowLooper.idleMainLooper();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Each detail text sits directly inside its clickable row.
     */
    private static View row(TextView detail) {
        return (View) detail.getParent();
    }

    // J70 as a paying user, then the week screen (J1) shows the settings
    @Test
    public void settingsAreStoredAndTheWeekScreenShowsThem() {
        prefs.edit().putString("classNames", " ,Math,Science,,,,,,,,,,,,,,,,,,, ")
                .putInt("firstRunInt", 33).putLong("lastReviewPromptMS", System.currentTimeMillis())
                .putLong("lastCloudCheck", System.currentTimeMillis()).commit();
        ((GlobalVar) context).isSubscribed = true;
        SettingsGeneral s = open();
        assertEquals("Math", s.visibleClassesView.getText().toString());

        row(s.visibleClassesView).performClick();
        // Before this, only Math is shown, so checking the second box adds Science to both the
        // stored list and the detail text.
        boxes(dialog().getWindow().getDecorView(), new ArrayList<>()).get(1).setChecked(true);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(prefs.getString("classVisibility", "").startsWith("true,true,false,"));
        assertEquals("Math, Science", s.visibleClassesView.getText().toString());

        row(s.visibleDaysView).performClick();
        // Checking the seventh box leaves six days shown, which matches the six day headers the
        // week screen builds below.
        boxes(dialog().getWindow().getDecorView(), new ArrayList<>()).get(6).setChecked(true);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("false,true,true,true,true,true,true,", prefs.getString("dayStatus", ""));

        row(s.startDayView).performClick();
        // Position 1 of the start-day list is Monday, and the choice is stored on tap with no
        // confirm button.
        dialog().getListView().performItemClick(null, 1, 1);
        assertEquals("Monday", prefs.getString("startDay", ""));
        // The two-week box writes useTwoWeeks on its own click.
        s.twoWeeksBox.performClick();
        assertTrue(prefs.getBoolean("useTwoWeeks", false));

        pickDate(row(s.firstDayView), 2020, Calendar.AUGUST, 24);
        pickDate(row(s.lastDayView), 2021, Calendar.JUNE, 11);
        Calendar first = Calendar.getInstance();
        // The -1000 default makes a missing key show up as a wrong day rather than a valid date.
        first.setTimeInMillis(prefs.getLong("firstDayOfClass", -1000));
        assertEquals(24, first.get(Calendar.DAY_OF_MONTH));
        assertTrue(prefs.getLong("lastDayOfClass", -1000) > first.getTimeInMillis());
        assertTrue(s.lastDayView.getText().toString().contains("2021"));

        ClassCalendar week = Robolectric.buildActivity(ClassCalendar.class, new Intent(context, ClassCalendar.class)).setup().get();
        // Two visible classes give two table rows and six visible days give six headers, starting
        // on Monday; the week-type button shows because the two-week rotation is on.
        assertEquals(2, week.classTable.getChildCount());
        assertEquals(6, week.dayHeaderLayout.getChildCount());
        assertEquals("Mon", week.dayNameViews[0].getText().toString());
        assertEquals(View.VISIBLE, week.weekTypeButton.getVisibility());
    }

    // J70 rules: the subscription prompt, the first-before-last day rule and the empty selections
    @Test
    public void unpaidPromptDateOrderAndEmptySelectionsAreRefused() {
        SettingsGeneral s = open();
        row(s.visibleClassesView).performClick();
        // Without a subscription, the class row shows this prompt instead of the boxes; its
        // positive button opens the subscription screen with the same market and scale extras.
        assertEquals(context.getString(R.string.ActiveSubscriptionNeededForMoreClassesMessage),
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        Intent subscription = shadowOf(s).getNextStartedActivity();
        assertEquals(SettingsSubscription.class.getName(), subscription.getComponent().getClassName());
        assertEquals("Google", subscription.getStringExtra("market"));
        assertEquals(2f, subscription.getFloatExtra("scale", 0), 0);

        // Setting the last day first and then a later first day breaks the first-before-last rule:
        // nothing is stored and an alert is shown.
        pickDate(row(s.lastDayView), 2020, Calendar.JUNE, 11);
        pickDate(row(s.firstDayView), 2020, Calendar.JUNE, 12);
        assertEquals(-1000, prefs.getLong("firstDayOfClass", -1000));
        assertEquals(context.getString(R.string.FirstDayBeforeLastDayMessage),
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());

        row(s.visibleDaysView).performClick();
        // Clearing every box and confirming stores nothing and shows a toast instead.
        for (CheckBox box : boxes(dialog().getWindow().getDecorView(), new ArrayList<>())) box.setChecked(false);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(prefs.contains("dayStatus"));
        assertEquals(context.getString(R.string.AllDaysHidden), ShadowToast.getTextOfLatestToast());

        ((GlobalVar) context).isSubscribed = true;
        row(s.visibleClassesView).performClick();
        // Unchecking box 0 here leaves no class checked, so the choice is refused in the same way
        // as the empty day set.
        boxes(dialog().getWindow().getDecorView(), new ArrayList<>()).get(0).setChecked(false);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(prefs.contains("classVisibility"));
        assertEquals(context.getString(R.string.AllClassesHidden), ShadowToast.getTextOfLatestToast());
    }
}
