/*
 * Seeds two weeks of class times into the "UserDB" preferences, then opens the weekly timetable
 * screen and checks the blocks it lays out and the PDF it writes. Times are stored as minutes
 * after midnight, with a day index from 0 to 7, where index 7 holds one shared time for every
 * marked day. The PDF test plays the WebView picture callback through ShadowPrintWebView, then
 * reads the written file and the intent that opens it.
 */
package com.apps.ips.classplanner2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import app.support.ShadowPrintWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

/**
 * ViewClassSchedule (J49, J50): the timetable of both weeks from the seeded class times, and its
 * PDF. Slot 2c+1 of a day holds the block of class c.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPrintWebView.class)
public class ViewClassScheduleTest {

    private ViewClassSchedule schedule;

    @Before
    public void seedAndOpen() {
        Context context = RuntimeEnvironment.getApplication();
        // The test expects the "*!" inside a stored class name to appear as ", " in the block
        // text.
        context.getSharedPreferences("UserDB", Context.MODE_PRIVATE).edit()
                .putString("classNames", " ,Math,Science*! Lab,,,,,,,,,,,,,,,,,,, ")
                .putString("classVisibility", "true,true,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false")
                .putBoolean("useTwoWeeks", true)
                // Math: weekdays at one shared time (slot 7), 13:00-13:45
                .putString("classDays0", "false,true,true,true,true,true,false,true")
                .putString("classStartTime0", "-1,-1,-1,-1,-1,-1,-1,780")
                .putString("classEndTime0", "-1,-1,-1,-1,-1,-1,-1,825")
                // Science: Monday 8:05-9:00 only, before Math
                .putString("classDays1", "false,true,false,false,false,false,false,false")
                .putString("classStartTime1", "-1,485,-1,-1,-1,-1,-1,-1")
                .putString("classEndTime1", "-1,540,-1,-1,-1,-1,-1,-1")
                // Week 2: only Science, on Tuesday
                .putString("classDays2-0", "false,false,false,false,false,false,false,false")
                .putString("classDays2-1", "false,false,true,false,false,false,false,false")
                .putString("classStartTime2-1", "-1,-1,600,-1,-1,-1,-1,-1")
                .putString("classEndTime2-1", "-1,-1,660,-1,-1,-1,-1,-1")
                .commit();
        Intent intent = new Intent(context, ViewClassSchedule.class).putExtra("scale", 2f)
                .putExtra("deviceType", "phone").putExtra("darkMode", false);
        // setup() runs the whole lifecycle, so the view arrays are filled before any test reads
        // them.
        schedule = Robolectric.buildActivity(ViewClassSchedule.class, intent).setup().get();
    }

    @Test
    public void timetableListsTheSeededTimesOfBothWeeks() {
        String min = schedule.getString(R.string.Minutes);
        // Slot 3 = 2·1+1 holds class 1 (Science) on day 1. Here 485 and 540 minutes are shown as
        // 8:05 and 9:00, and their difference gives 55 minutes.
        assertEquals("Science, Lab\n8:05 - 9:00\n(55 " + min + ")", schedule.weekOneClassViews[1][3].getText().toString());
        // Slot 1 holds class 0 (Math), whose shared time of 780 to 825 minutes is shown in 12-hour
        // form as 1:00 - 1:45.
        assertEquals("Math\n1:00 - 1:45\n(45 " + min + ")", schedule.weekOneClassViews[1][1].getText().toString());
        assertEquals("Math\n1:00 - 1:45\n(45 " + min + ")", schedule.weekOneClassViews[5][1].getText().toString());
        // Science is marked only on day 1 in week one, so day 2 has no view in its slot.
        assertNull(schedule.weekOneClassViews[2][3]);
        // No class is marked on day 0, so that day gets no layout at all.
        assertNull(schedule.weekOneDayLayouts[0]);
        // Science comes first on Monday: header, then its spacer and block, then Math's
        assertEquals(schedule.weekOneClassViews[1][3], schedule.weekOneDayLayouts[1].getChildAt(2));
        // Week two reads the "2-" keys: 600 to 660 minutes on day 2 gives 10:00 - 11:00 and 60
        // minutes.
        assertEquals("Science, Lab\n10:00 - 11:00\n(60 " + min + ")", schedule.weekTwoClassViews[2][3].getText().toString());
        // Math's week-two days are all false, so it gets no week-two blocks.
        assertNull(schedule.weekTwoClassViews[1][1]);
    }

    @Test
    public void pdfIsWrittenAndOpened() throws Exception {
        schedule.onOptionsItemSelected(new RoboMenuItem(R.id.PDF));
        String html = shadowOf(ShadowPrintWebView.lastWebView).getLastLoadDataWithBaseURL().data;
        // The timetable is embedded in the HTML as a base64 PNG data URI.
        assertTrue(html.contains("<img src=\"data:image/png;base64,"));
        // The picture callback is invoked directly so the PDF is written, and the looper is then
        // idled so the posted write and open steps run.
        ShadowPrintWebView.lastPictureListener.onNewPicture(ShadowPrintWebView.lastWebView, null);
        ShadowLooper.idleMainLooper();

        File pdf = new File(schedule.getExternalFilesDir(null), "PDF/Weekly_Schedule.pdf");
        // The file is expected to hold exactly the bytes that ShadowPrintWebView produces.
        assertArrayEquals(ShadowPrintWebView.PDF_BYTES, Files.readAllBytes(pdf.toPath()));
        Intent open = shadowOf(schedule).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        // The file is opened through a content URI from the app's provider authority rather than a
        // file path.
        assertEquals("com.apps.ips.classplanner2.provider", open.getData().getAuthority());
    }
}
