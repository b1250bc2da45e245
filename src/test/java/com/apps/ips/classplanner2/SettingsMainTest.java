/*
 * Opens the main settings screen with dark mode stored in preferences and checks, for each row in
 * order, which activity that row starts and the exact set of extras it passes. The row order in
 * the expected table must match the order on screen.
 */
package com.apps.ips.classplanner2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.TreeSet;

/**
 * SettingsMain (J51): each row opens its settings screen with the extras the row passes on.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsMainTest {

    @Test
    public void eachRowOpensItsSectionWithItsExtras() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("UserDB", Context.MODE_PRIVATE).edit().putBoolean("darkMode", true).commit();
        Intent start = new Intent(context, SettingsMain.class).putExtra("scale", 2f)
                .putExtra("deviceType", "phone").putExtra("market", "Google");
        SettingsMain main = Robolectric.buildActivity(SettingsMain.class, start).setup().get();

        // The rows sit in the first child of the first child of the ScrollView, which is the last
        // child of rootLayout.
        ScrollView scroll = (ScrollView) main.rootLayout.getChildAt(main.rootLayout.getChildCount() - 1);
        ViewGroup rows = (ViewGroup) ((ViewGroup) scroll.getChildAt(0)).getChildAt(0);
        // No Play services here, so the Classroom row is left out.
        Object[][] expected = {
                {SettingsSubscription.class, "darkMode deviceType market scale"},
                {SettingsBackup.class, "darkMode deviceType market scale"},
                {SettingsGeneral.class, "darkMode deviceType market scale"},
                {SettingsHolidays.class, "darkMode deviceType scale"},
                {SettingsStandardsMain.class, "darkMode deviceType scale"},
                {SettingsPDFHeader.class, "darkMode scale"},
                {OtherApps.class, "darkMode deviceType market scale"}};
        assertEquals(expected.length, rows.getChildCount());
        for (int i = 0; i < expected.length; i++) {
            rows.getChildAt(i).performClick();
            // getNextStartedActivity takes the oldest unread intent, so each click is paired with
            // the intent it started.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) expected[i][0]).getName(), intent.getComponent().getClassName());
            // TreeSet is compared with the bundle's key set by Set equality, so only the names
            // count and their order does not matter.
            assertEquals(new TreeSet<>(Arrays.asList(((String) expected[i][1]).split(" "))), intent.getExtras().keySet());
            assertEquals(2f, intent.getFloatExtra("scale", 0), 0);
            // darkMode is never put on the start intent; it reaches each row's intent as true only
            // from the stored preference.
            assertEquals(true, intent.getBooleanExtra("darkMode", false));
        }
    }
}
