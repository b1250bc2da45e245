/*
 * Builds a read-only weekly timetable from class data saved in shared preferences, and can export
 * it as an image page. onCreate first fills the class arrays with loadClassArrays, and also with
 * loadClassArraysWeekTwo when two weeks are enabled. It then builds one vertical column per
 * enabled day. For each class the column gets a blank spacer sized to the gap since the previous
 * class, then a colored block sized to the class length, both at 1.4 × scale pixels per minute.
 * Everything sits inside nested vertical and horizontal scroll views, and the PDF menu item
 * snapshots the horizontal view's child into a PNG that a WebView shows.
 */
package com.apps.ips.classplanner2;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.dialogs.SchedulePdfPictureListener;

import com.google.common.io.BaseEncoding;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Keeps the views and class data built in onCreate as fields, so onOptionsItemSelected can reach
 * svHorizontal and paddingUnit later.
 */
public class ViewClassSchedule extends AppCompatActivity {
    public boolean useTwoWeeks, darkMode;
    public float scale;
    /**
     * prefsMode 0 is the mode passed to getSharedPreferences, which is Context.MODE_PRIVATE.
     * earliestStart1 and earliestStart2 are minutes since midnight. paddingUnit is 5 dp converted
     * to pixels.
     */
    public int paddingUnit, baseTextSize, screenWidth, screenWidthDp, earliestStart1, earliestStart2, prefsMode = 0;
    /**
     * Indexed as [day][class * 2] for the spacer above a class and [day][class * 2 + 1] for the
     * class block, so 40 slots cover 20 classes. Slots for classes not placed on a day stay null.
     */
    public TextView[][] weekOneClassViews = new TextView[7][40];
    public LinearLayout[] weekOneDayLayouts = new LinearLayout[7];
    public TextView[] weekOneDayHeaders = new TextView[7];
    /**
     * Same [day][class * 2] and [day][class * 2 + 1] layout as week one, filled only when two
     * weeks are shown.
     */
    public TextView[][] weekTwoClassViews = new TextView[7][40];
    public LinearLayout[] weekTwoDayLayouts = new LinearLayout[7];
    public TextView[] weekTwoDayHeaders = new TextView[7];
    public LinearLayout scheduleLayout;
    public ScrollView svVertical;
    public HorizontalScrollView svHorizontal;
    /**
     * Index d lines up with day index d of classDayStatus, classDay and the time arrays.
     */
    public String[] dayNames = new String[7];
    public SharedPreferences prefs;
    /**
     * Week-two counterpart of classUsesManyTimes, filled by loadClassArraysWeekTwo. When set, slot
     * 7 of the week-two time arrays is used for every day.
     */
    public boolean[] weekTwoClassUsesManyTimes = new boolean[20];
    public boolean hasAdobeReader, hasGooglePdfViewer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // prefs must be assigned here, before loadClassArrays and loadClassArraysWeekTwo, which
        // read all their data from it.
        prefs = getSharedPreferences("UserDB", prefsMode);
        SharedPreferences.Editor editor = prefs.edit();
        Bundle b = getIntent().getExtras();
        // The launching intent must carry extras. If it has none, b is null and this call throws.
        scale = b.getFloat("scale");
        String deviceType = b.getString("deviceType");
        darkMode = b.getBoolean("darkMode");
        // The theme is picked before any view of this activity is created, so every view built
        // below takes its attributes from it.
        if (darkMode) {
            setTheme(R.style.AppThemeDark);
        } else {
            setTheme(R.style.AppTheme);
        }
        // Example: at scale 3.0 this gives 15 px, and that unit is reused for label and WebView
        // padding.
        paddingUnit = (int) (5 * scale);
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        screenWidth = size.x;
        // Example: a 1080 px wide screen at scale 3.0 is 360 dp, below 450, so text size 9. A 1600
        // px screen at scale 2.0 is 800 dp, so size 12.
        screenWidthDp = (int) (screenWidth / scale);
        if (screenWidthDp < 450) {
            baseTextSize = 9;
        } else {
            baseTextSize = 12;
        }
        // R.string.DayNames must hold at least seven comma-separated names, or the copy loop runs
        // past the end of temp.
        String[] temp = getString(R.string.DayNames).split(",");
        for (int d = 0; d < 7; d++) {
            dayNames[d] = temp[d];
        }
        // The week-two arrays are loaded only when this flag is true. Otherwise they keep their
        // false and zero defaults, and the week-two pass further down is skipped as well.
        useTwoWeeks = prefs.getBoolean("useTwoWeeks", false);
        loadClassArrays();
        if (useTwoWeeks) {
            loadClassArraysWeekTwo();
        }
        // These hold the start minutes of two neighboring classes during each sort pass. Both
        // weeks reuse them.
        int nextStartTime = 0;
        int startTime = 0;
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        if (darkMode) {
            layout.setBackgroundColor(Color.BLACK);
        } else {
            layout.setBackgroundColor(ContextCompat.getColor(this, R.color.ToolBarColor2));
        }
        Toolbar toolbar = new Toolbar(this);
        setSupportActionBar(toolbar);
        // The back arrow is tinted with the same color as the toolbar title, so it shows on either
        // toolbar background.
        Drawable backArrow = getDrawable(R.drawable.vector_arrow_back);
        if (darkMode) {
            toolbar.setBackgroundColor(Color.BLACK);
            backArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            toolbar.setTitleTextColor(Color.WHITE);
        } else {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.ToolBarColor2));
            backArrow.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_ATOP);
            toolbar.setTitleTextColor(Color.DKGRAY);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(backArrow);
        layout.addView(toolbar);
        // From M on, light mode adds the light-status-bar flag, which gives dark icons on the
        // light toolbar color. Dark mode reads the flags and writes them back unchanged, adding
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!darkMode) {
                int flags = getWindow().getDecorView().getSystemUiVisibility();
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                getWindow().getDecorView().setSystemUiVisibility(flags);
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.ToolBarColor2));
            } else {
                int flags = getWindow().getDecorView().getSystemUiVisibility();
                getWindow().getDecorView().setSystemUiVisibility(flags);
                getWindow().setStatusBarColor(Color.BLACK);
            }
        } else {
            // The light-status-bar flag only exists from M on, so here light mode gets a mid-gray
            // bar instead of the toolbar color.
            if (darkMode) {
                getWindow().setStatusBarColor(Color.BLACK);
            } else {
                getWindow().setStatusBarColor(Color.rgb(180, 180, 180));
            }
        }
        scheduleLayout = new LinearLayout(this);
        scheduleLayout.setOrientation(LinearLayout.VERTICAL);
        scheduleLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Holds the indexes of the classes placed on the current day, first in index order and
        // then sorted by start time. Only the first weekOneClassCount entries are valid, and the
        // week-two pass reuses the same array.
        int[] weekOneClassList = new int[20];
        // dayCount counts the enabled days and later divides the screen width among the columns.
        int dayCount = 0;
        int weekOneClassCount = 0;
        boolean weekOneVisible = false;
        //find the earliest start time of week one over all shown days
        earliestStart1 = 24 * 60;
        // The start value is 1440, the number of minutes in a day, so any stored start lowers it.
        // Slot 7 is read when classUsesManyTimes is set, and the day's own slot otherwise. A -1 in
        // either start or end leaves the class out. Every column measures from this one value, so
        // equal times line up across days. For example, with starts of 480 on one day and 540 on
        // another, both columns measure from 480.
        for (int d = 0; d < 7; d++) {
            if (classDayStatus[d]) {
                dayCount++;
                for (int c = 0; c < 20; c++) {
                    if (classVisibilityArray[c] && classDay[c][d]) {
                        if (classUsesManyTimes[c]) {
                            if (classTimeStartDay[c][7] != -1 && classTimeEndDay[c][7] != -1) {
                                if (earliestStart1 > classTimeStartDay[c][7]) {
                                    earliestStart1 = classTimeStartDay[c][7];
                                }
                            }
                        } else {
                            if (classTimeStartDay[c][d] != -1 && classTimeEndDay[c][d] != -1) {
                                if (earliestStart1 > classTimeStartDay[c][d]) {
                                    earliestStart1 = classTimeStartDay[c][d];
                                }
                            }
                        }
                    }
                }
            }
        }
        //create layouts
        int widthMeasure;
        // This compares the pixel width with 450. Below that, columns get a fixed 70 dp and can
        // scroll sideways. Otherwise nine tenths of the width is shared among the shown days: for
        // example, 1600 px and 5 days gives 1440 / 5 = 288 px per column.
        if (screenWidth < 450) {
            widthMeasure = (int) (70 * scale);
        } else {
            widthMeasure = (screenWidth * 9 / 10) / dayCount;
        }
        // The horizontal row that receives one column per enabled day. Week two replaces it with a
        // fresh row after this one is attached.
        LinearLayout dayLayout = new LinearLayout(this);
        dayLayout.setOrientation(LinearLayout.HORIZONTAL);
        dayLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        for (int d = 0; d < 7; d++) {
            // The count is reset for every day, so each column is built only from that day's
            // classes.
            weekOneClassCount = 0;
            if (classDayStatus[d]) {
                for (int c = 0; c < 20; c++) {
                    if (classVisibilityArray[c]) {
                        if (classDay[c][d]) {
                            //skip classes without a valid time on this day
                            if (classUsesManyTimes[c]) {
                                // A class is skipped when its start or end is unset, or when the
                                // start is not before the end. For example, a start and end of
                                // both 600 is skipped, so every placed block has a positive
                                // length.
                                if (classTimeStartDay[c][7] == -1 || classTimeEndDay[c][7] == -1 || classTimeStartDay[c][7] >= classTimeEndDay[c][7]) {
                                    continue;
                                }
                            } else {
                                if (classTimeStartDay[c][d] == -1 || classTimeEndDay[c][d] == -1 || classTimeStartDay[c][d] >= classTimeEndDay[c][d]) {
                                    continue;
                                }
                            }
                            // Classes are collected in index order. The sort below then rearranges
                            // them by start time.
                            weekOneClassList[weekOneClassCount] = c;
                            weekOneClassCount++;
                            // This becomes true once any class on any shown day passes the checks,
                            // and it decides between the grid and the empty message.
                            weekOneVisible = true;
                        }
                    }
                }
                //sort the classes of the day by start time
                boolean flagChange = true;
                // This repeats passes until one makes no swap. Only a strictly later start is
                // moved back, so classes with equal start times keep their index order.
                while (flagChange) {
                    flagChange = false;
                    for (int c = 0; c < weekOneClassCount - 1; c++) {
                        if (classUsesManyTimes[weekOneClassList[c]]) {
                            startTime = classTimeStartDay[weekOneClassList[c]][7];
                        } else {
                            startTime = classTimeStartDay[weekOneClassList[c]][d];
                        }
                        if (classUsesManyTimes[weekOneClassList[c + 1]]) {
                            nextStartTime = classTimeStartDay[weekOneClassList[c + 1]][7];
                        } else {
                            nextStartTime = classTimeStartDay[weekOneClassList[c + 1]][d];
                        }
                        // The three XORs exchange the two class indexes without a temporary, which
                        // works because c and c + 1 are distinct slots. Example: [4, 1] with
                        // starts 600 and 540 becomes [1, 4].
                        if (startTime > nextStartTime) {
                            weekOneClassList[c + 1] ^= weekOneClassList[c];
                            weekOneClassList[c] ^= weekOneClassList[c + 1];
                            weekOneClassList[c + 1] ^= weekOneClassList[c];
                            flagChange = true;
                        }
                    }
                }
                // earlyStartTime tracks where the previous block ended, in minutes. It starts at
                // the week's earliest start, so the first spacer measures from the shared top of
                // all columns.
                int earlyStartTime = earliestStart1;
                int minutePosition = 0;
                int lastMinutePosition = earlyStartTime;
                weekOneDayLayouts[d] = new LinearLayout(this);
                weekOneDayLayouts[d].setOrientation(LinearLayout.VERTICAL);
                weekOneDayHeaders[d] = new TextView(this);
                weekOneDayHeaders[d].setText(dayNames[d]);
                weekOneDayHeaders[d].setTextSize(baseTextSize + 4);
                weekOneDayHeaders[d].setGravity(Gravity.CENTER);
                weekOneDayHeaders[d].setWidth(widthMeasure);
                if (darkMode) {
                    weekOneDayHeaders[d].setTextColor(Color.rgb(100, 100, 100));
                } else {
                    weekOneDayHeaders[d].setTextColor(Color.rgb(100, 100, 100));
                }
                weekOneDayLayouts[d].addView(weekOneDayHeaders[d]);

                for (int c = 0; c < weekOneClassCount; c++) {
                    if (classUsesManyTimes[weekOneClassList[c]]) {
                        minutePosition = classTimeStartDay[weekOneClassList[c]][7];
                        lastMinutePosition = classTimeEndDay[weekOneClassList[c]][7];
                    } else {
                        minutePosition = classTimeStartDay[weekOneClassList[c]][d];
                        lastMinutePosition = classTimeEndDay[weekOneClassList[c]][d];
                    }

                    //spacer for the gap since the previous class
                    int timeBetweenHeightMeasure = (int) ((minutePosition - earlyStartTime) * scale * 1.4);
                    // The height is clamped to zero when a class starts before the previous one
                    // ends, so overlapping classes stack directly below each other. Example at
                    // scale 2.0: an earliest start of 480 and a class from 540 to 590 give a
                    // spacer of 60 × 2.8 = 168 px. A next class at 600 gets 10 × 2.8 = 28 px.
                    if (timeBetweenHeightMeasure < 0) {
                        timeBetweenHeightMeasure = 0;
                    }
                    // The spacer goes in the even slot for this class, so each class owns one
                    // spacer and one block per day.
                    weekOneClassViews[d][weekOneClassList[c] * 2] = new TextView(this);
                    weekOneClassViews[d][weekOneClassList[c] * 2].setWidth(widthMeasure);
                    weekOneClassViews[d][weekOneClassList[c] * 2].setHeight(timeBetweenHeightMeasure);
                    weekOneClassViews[d][weekOneClassList[c] * 2].setText(" ");
                    weekOneClassViews[d][weekOneClassList[c] * 2].setTextSize(1f);
                    // This is updated before the next iteration, so the next spacer measures from
                    // this class's end, not from the top.
                    earlyStartTime = lastMinutePosition;

                    int classLength = lastMinutePosition - minutePosition;
                    // Example at scale 2.0: a 50-minute class gets a block of 50 × 2.8 = 140 px.
                    int heightMeasure = (int) (classLength * scale * 1.4);
                    if (heightMeasure < 0) heightMeasure = 0;
                    // Minutes since midnight are split into hour and minute. For example, 545
                    // becomes 9 and 5, shown as "9:05", and 810 becomes 13 and 30, shown as
                    // "1:30".
                    int originalHourValue = minutePosition / 60;
                    int originalMinuteValue = minutePosition % 60;
                    int lastHourValue = lastMinutePosition / 60;
                    int lastMinuteValue = lastMinutePosition % 60;
                    weekOneClassViews[d][(weekOneClassList[c] * 2) + 1] = new TextView(this);
                    weekOneClassViews[d][(weekOneClassList[c] * 2) + 1].setTextSize(baseTextSize);
                    weekOneClassViews[d][(weekOneClassList[c] * 2) + 1].setGravity(Gravity.CENTER);
                    weekOneClassViews[d][(weekOneClassList[c] * 2) + 1].setTextColor(Color.WHITE);
                    weekOneClassViews[d][(weekOneClassList[c] * 2) + 1].setWidth(widthMeasure);
                    weekOneClassViews[d][(weekOneClassList[c] * 2) + 1].setHeight(heightMeasure);
                    // "*!" in a stored name is turned back into a comma, since the stored names
                    // list is itself comma-separated. The block shows three lines: the name, the
                    // time range, and the length in minutes.
                    weekOneClassViews[d][(weekOneClassList[c] * 2) + 1].setText(className[weekOneClassList[c]].replace("*!", ",") + "\n" + formatHour(originalHourValue) + ":" + padMinuteZero(originalMinuteValue) + " - " + formatHour(lastHourValue) + ":" + padMinuteZero(lastMinuteValue) + "\n(" + classLength + " " + getString(R.string.Minutes) + ")");
                    weekOneClassViews[d][(weekOneClassList[c] * 2) + 1].setBackgroundResource(R.drawable.background_colored_with_corners);
                    // Only the RGB bits are kept, by going through a "#RRGGBB" string, so
                    // Color.parseColor returns an opaque color. For example, 0x80FF5722 becomes
                    // "#FF5722". The filter then multiplies it over the rounded background.
                    String colorString = String.format("#%06X", 0xFFFFFF & classColor[weekOneClassList[c]]);
                    weekOneClassViews[d][(weekOneClassList[c] * 2) + 1].getBackground().setColorFilter(Color.parseColor(colorString), PorterDuff.Mode.MULTIPLY);
                    // The spacer is added before its block, so going down the column follows
                    // start-time order.
                    weekOneDayLayouts[d].addView(weekOneClassViews[d][(weekOneClassList[c] * 2)]);
                    weekOneDayLayouts[d].addView(weekOneClassViews[d][(weekOneClassList[c] * 2) + 1]);
                }
                // Only enabled days get a column. Disabled days leave their entries in
                // weekOneDayLayouts and weekOneDayHeaders null.
                dayLayout.addView(weekOneDayLayouts[d]);
            }
        }

        //if two weeks, create label
        if (useTwoWeeks) {
            // The label appears only in two-week mode, to tell the two grids apart.
            TextView weekLabel = new TextView(this);
            weekLabel.setTextSize(20);
            weekLabel.setText(getString(R.string.Week1Schedule));
            if (darkMode) {
                weekLabel.setTextColor(Color.rgb(150, 150, 150));
            } else {
                weekLabel.setTextColor(Color.rgb(30, 30, 30));
            }
            weekLabel.setPadding(paddingUnit, paddingUnit, paddingUnit, paddingUnit);
            weekLabel.setGravity(Gravity.CENTER);
            scheduleLayout.addView(weekLabel);
        }
        //if no classes were found on any day, display the empty schedule message
        if (!weekOneVisible) {
            TextView emptyText = new TextView(this);
            emptyText.setGravity(Gravity.CENTER);
            emptyText.setText(getString(R.string.ClassTimeNotSet));
            emptyText.setTextSize(18);
            scheduleLayout.addView(emptyText);
        } else {
            scheduleLayout.addView(dayLayout);
        }

        // Week two repeats the week-one steps on the DayTwo arrays. It reuses weekOneClassList,
        // weekOneClassCount, weekOneVisible and the week-one widthMeasure, so columns in both
        // weeks have the same width.
        if (useTwoWeeks) {
            //add week two
            earliestStart2 = 24 * 60;
            // Week two gets its own earliest start, so its columns measure from their own top
            // rather than from week one's.
            for (int d = 0; d < 7; d++) {
                if (classDayStatus[d]) {
                    for (int c = 0; c < 20; c++) {
                        if (classVisibilityArray[c] && classDayTwo[c][d]) {
                            if (weekTwoClassUsesManyTimes[c]) {
                                if (classTimeStartDayTwo[c][7] != -1 && classTimeEndDayTwo[c][7] != -1) {
                                    if (earliestStart2 > classTimeStartDayTwo[c][7]) {
                                        earliestStart2 = classTimeStartDayTwo[c][7];
                                    }
                                }
                            } else {
                                if (classTimeStartDayTwo[c][d] != -1 && classTimeEndDayTwo[c][d] != -1) {
                                    if (earliestStart2 > classTimeStartDayTwo[c][d]) {
                                        earliestStart2 = classTimeStartDayTwo[c][d];
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // A new row is needed because the week-one row is already attached to scheduleLayout.
            dayLayout = new LinearLayout(this);
            dayLayout.setOrientation(LinearLayout.HORIZONTAL);
            dayLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            // The flag is reset so it now reports only whether week two has any placed class.
            weekOneVisible = false;
            for (int d = 0; d < 7; d++) {
                weekOneClassCount = 0;
                if (classDayStatus[d]) {
                    for (int c = 0; c < 20; c++) {
                        if (classVisibilityArray[c]) {
                            if (classDayTwo[c][d]) {
                                if (weekTwoClassUsesManyTimes[c]) {
                                    // Same skip rule as week one: the class is dropped if a time
                                    // is unset or the start is not before the end.
                                    if (classTimeStartDayTwo[c][7] == -1 || classTimeEndDayTwo[c][7] == -1 || classTimeStartDayTwo[c][7] >= classTimeEndDayTwo[c][7]) {
                                        continue;
                                    }
                                } else {
                                    if (classTimeStartDayTwo[c][d] == -1 || classTimeEndDayTwo[c][d] == -1 || classTimeStartDayTwo[c][d] >= classTimeEndDayTwo[c][d]) {
                                        continue;
                                    }
                                }
                                weekOneClassList[weekOneClassCount] = c;
                                weekOneClassCount++;
                                weekOneVisible = true;
                            }
                        }
                    }
                    boolean flagChange = true;
                    // Same repeated-pass sort as week one, keying on the week-two start times.
                    while (flagChange) {
                        flagChange = false;
                        for (int c = 0; c < weekOneClassCount - 1; c++) {
                            if (weekTwoClassUsesManyTimes[weekOneClassList[c]]) {
                                startTime = classTimeStartDayTwo[weekOneClassList[c]][7];
                            } else {
                                startTime = classTimeStartDayTwo[weekOneClassList[c]][d];
                            }
                            if (weekTwoClassUsesManyTimes[weekOneClassList[c + 1]]) {
                                nextStartTime = classTimeStartDayTwo[weekOneClassList[c + 1]][7];
                            } else {
                                nextStartTime = classTimeStartDayTwo[weekOneClassList[c + 1]][d];
                            }
                            if (startTime > nextStartTime) {
                                weekOneClassList[c + 1] ^= weekOneClassList[c];
                                weekOneClassList[c] ^= weekOneClassList[c + 1];
                                weekOneClassList[c + 1] ^= weekOneClassList[c];
                                flagChange = true;
                            }
                        }
                    }
                    // Week-two columns measure their first spacer from earliestStart2.
                    int earlyStartTime = earliestStart2;
                    int minutePosition = 0;
                    int lastMinutePosition = earlyStartTime;
                    weekTwoDayLayouts[d] = new LinearLayout(this);
                    weekTwoDayLayouts[d].setOrientation(LinearLayout.VERTICAL);
                    weekTwoDayHeaders[d] = new TextView(this);
                    weekTwoDayHeaders[d].setText(dayNames[d]);
                    weekTwoDayHeaders[d].setTextSize(baseTextSize + 4);
                    weekTwoDayHeaders[d].setGravity(Gravity.CENTER);
                    weekTwoDayHeaders[d].setWidth(widthMeasure);
                    if (darkMode) {
                        weekTwoDayHeaders[d].setTextColor(Color.rgb(100, 100, 100));
                    } else {
                        weekTwoDayHeaders[d].setTextColor(Color.rgb(100, 100, 100));
                    }
                    weekTwoDayLayouts[d].addView(weekTwoDayHeaders[d]);

                    for (int c = 0; c < weekOneClassCount; c++) {
                        if (weekTwoClassUsesManyTimes[weekOneClassList[c]]) {
                            minutePosition = classTimeStartDayTwo[weekOneClassList[c]][7];
                            lastMinutePosition = classTimeEndDayTwo[weekOneClassList[c]][7];
                        } else {
                            minutePosition = classTimeStartDayTwo[weekOneClassList[c]][d];
                            lastMinutePosition = classTimeEndDayTwo[weekOneClassList[c]][d];
                        }
                        // Same spacer rule as week one, clamped to zero when classes overlap.
                        int timeBetweenHeightMeasure = (int) ((minutePosition - earlyStartTime) * scale * 1.4);
                        if (timeBetweenHeightMeasure < 0) {
                            timeBetweenHeightMeasure = 0;
                        }
                        weekTwoClassViews[d][weekOneClassList[c] * 2] = new TextView(this);
                        weekTwoClassViews[d][weekOneClassList[c] * 2].setWidth(widthMeasure);
                        weekTwoClassViews[d][weekOneClassList[c] * 2].setHeight(timeBetweenHeightMeasure);
                        weekTwoClassViews[d][weekOneClassList[c] * 2].setText(" ");
                        weekTwoClassViews[d][weekOneClassList[c] * 2].setTextSize(1f);
                        // Set before the block is built, so the next class's spacer measures from
                        // this class's end.
                        earlyStartTime = lastMinutePosition;

                        int classLength = lastMinutePosition - minutePosition;
                        int heightMeasure = (int) (classLength * scale * 1.4);
                        if (heightMeasure < 0) heightMeasure = 0;
                        int originalHourValue = minutePosition / 60;
                        int originalMinuteValue = minutePosition % 60;
                        int lastHourValue = lastMinutePosition / 60;
                        int lastMinuteValue = lastMinutePosition % 60;
                        weekTwoClassViews[d][(weekOneClassList[c] * 2) + 1] = new TextView(this);
                        weekTwoClassViews[d][(weekOneClassList[c] * 2) + 1].setTextSize(baseTextSize);
                        weekTwoClassViews[d][(weekOneClassList[c] * 2) + 1].setGravity(Gravity.CENTER);
                        weekTwoClassViews[d][(weekOneClassList[c] * 2) + 1].setTextColor(Color.WHITE);
                        weekTwoClassViews[d][(weekOneClassList[c] * 2) + 1].setWidth(widthMeasure);
                        weekTwoClassViews[d][(weekOneClassList[c] * 2) + 1].setHeight(heightMeasure);
                        // Names and colors come from the same className and classColor arrays as
                        // week one; only the days and times differ between the weeks.
                        weekTwoClassViews[d][(weekOneClassList[c] * 2) + 1].setText(className[weekOneClassList[c]].replace("*!", ",") + "\n" + formatHour(originalHourValue) + ":" + padMinuteZero(originalMinuteValue) + " - " + formatHour(lastHourValue) + ":" + padMinuteZero(lastMinuteValue) + "\n(" + classLength + " " + getString(R.string.Minutes) + ")");
                        weekTwoClassViews[d][(weekOneClassList[c] * 2) + 1].setBackgroundResource(R.drawable.background_colored_with_corners);
                        String colorString = String.format("#%06X", 0xFFFFFF & classColor[weekOneClassList[c]]);
                        weekTwoClassViews[d][(weekOneClassList[c] * 2) + 1].getBackground().setColorFilter(Color.parseColor(colorString), PorterDuff.Mode.MULTIPLY);
                        weekTwoDayLayouts[d].addView(weekTwoClassViews[d][(weekOneClassList[c] * 2)]);
                        weekTwoDayLayouts[d].addView(weekTwoClassViews[d][(weekOneClassList[c] * 2) + 1]);
                    }
                    dayLayout.addView(weekTwoDayLayouts[d]);
                }
            }

            //create week two label
            TextView weekLabel = new TextView(this);
            weekLabel.setTextSize(20);
            weekLabel.setText(getString(R.string.Week2Schedule));
            weekLabel.setGravity(Gravity.CENTER);
            if (darkMode) {
                weekLabel.setTextColor(Color.rgb(150, 150, 150));
            } else {
                weekLabel.setTextColor(Color.rgb(30, 30, 30));
            }
            // The larger top padding, six units, separates the week-two heading from the week-one
            // grid above it.
            weekLabel.setPadding(paddingUnit, paddingUnit * 6, paddingUnit, paddingUnit);
            scheduleLayout.addView(weekLabel);

            //if there are no classes to be seen on week two, add message, otherwise add layout
            if (!weekOneVisible) {
                TextView emptyText = new TextView(this);
                emptyText.setGravity(Gravity.CENTER);
                emptyText.setText(getString(R.string.ClassTimeNotSet));
                emptyText.setTextSize(18);
                scheduleLayout.addView(emptyText);
            } else {
                scheduleLayout.addView(dayLayout);
            }
        }
        //create scroll layouts
        svVertical = new ScrollView(this);
        svVertical.setFillViewport(true);
        svHorizontal = new HorizontalScrollView(this);
        svHorizontal.setFillViewport(true);
        svVertical.addView(svHorizontal);
        svHorizontal.addView(scheduleLayout);
        layout.addView(svVertical);
        setContentView(layout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // R.menu.menu_schedule supplies the item with id R.id.PDF that is handled below.
        inflater.inflate(R.menu.menu_schedule, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both handled cases fall through to the superclass call, whose result is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.PDF:
                // Any earlier export at this path is deleted first.
                File checkFile = new File(getExternalFilesDir(null) + "/PDF/Weekly_Schedule.pdf");
                if (checkFile.exists()) {
                    checkFile.delete();
                }
                svHorizontal.setDrawingCacheEnabled(true);
                // The bitmap is sized to the whole scheduleLayout, not the visible part, so
                // content scrolled out of view is captured too. Bitmap.createBitmap throws if that
                // width or height is zero. The white fill becomes the background wherever the
                // views leave pixels transparent.
                Bitmap scheduleBitmap = Bitmap.createBitmap(svHorizontal.getChildAt(0).getWidth(), svHorizontal.getChildAt(0).getHeight(), Bitmap.Config.ARGB_8888);
                scheduleBitmap.eraseColor(Color.WHITE);
                Canvas c = new Canvas(scheduleBitmap);
                // Lays out the view, then draws its child whole into the canvas, unclipped by the
                // scroll view's bounds.
                svHorizontal.layout(0, 0, svHorizontal.getWidth(), svHorizontal.getHeight());
                svHorizontal.getChildAt(0).draw(c);
                svHorizontal.buildDrawingCache(false);
                svHorizontal.setDrawingCacheEnabled(false);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                BaseEncoding base64 = BaseEncoding.base64();
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                scheduleBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] imageBytes = stream.toByteArray();
                // The PNG bytes become base64 text, so they can be placed inline in a data URI.
                String encode = base64.encode(imageBytes);

                //fit the image into 800 x 1000
                int printWidth = 800;
                // The image is scaled to 800 px wide, keeping its aspect ratio, and then capped at
                // 1000 px high. Example: 1600 × 2400 gives a height of 1200, which is over the
                // cap, so the height becomes 1000 and the width 1600 × 1000 / 2400 = 666. A 2000 ×
                // 1000 image gives 800 × 400.
                int printHeight = (scheduleBitmap.getHeight() * printWidth) / scheduleBitmap.getWidth();

                if (printHeight > 1000) {
                    printHeight = 1000;
                    printWidth = (scheduleBitmap.getWidth() * printHeight) / scheduleBitmap.getHeight();
                }
                // A one-cell table holds the image at the computed width and height.
                StringBuilder bm = new StringBuilder("<TABLE BORDER=\"0\">").append("<TR><TD>");
                bm.append("<img src=\"data:image/png;base64," + encode + "\" width=\"" + printWidth + "\" height=\"" + printHeight + "\"></TD>");

                WebView wv = new WebView(this);
                wv.setPadding(paddingUnit * 2, paddingUnit * 2, paddingUnit * 2, paddingUnit * 2);
                // Explicit layout bounds give the WebView a size even though it is never added to
                // a window.
                wv.layout(0, 0, 1000, 1400);
                // Overview mode together with a wide viewport makes the page zoom out to fit its
                // content width.
                wv.getSettings().setLoadWithOverviewMode(true);
                wv.getSettings().setUseWideViewPort(true);
                // The page content is the HTML string itself, with the image inline as a data URI.
                wv.loadDataWithBaseURL("http://www.schedule.example", bm.toString(), "text/html", "utf-8", null);
                // The listener gets this activity and the WebView, and WebView calls it when a new
                // picture of the page is ready.
                wv.setPictureListener(new SchedulePdfPictureListener(this, wv));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Values below 10 get one leading zero: 5 gives "05", while 30 stays "30".
     */
    public static String padMinuteZero(int minuteValue) {
        StringBuilder timeString;
        if (minuteValue < 10) {
            timeString = new StringBuilder("0");
            timeString.append(String.valueOf(minuteValue));
        } else {
            timeString = new StringBuilder(String.valueOf(minuteValue));
        }
        return timeString.toString();
    }

    /**
     * Hours 0 to 12 pass through unchanged and 13 to 23 lose 12, so 13 gives "1" and 0 gives "0".
     * No AM or PM marker is added.
     */
    public static String formatHour(int hour) {
        if (hour < 13) {
            return String.valueOf(hour);
        } else {
            return String.valueOf(hour - 12);
        }
    }
    // class information
    public String[] className = new String[20];
    /**
     * ARGB colors picked from the palette in loadClassArrays, one per class.
     */
    public int[] classColor = new int[20];
    public boolean[] classVisibilityArray = new boolean[20];

    //day information
    public boolean[] classDayStatus = new boolean[7];

    //class information
    public boolean[][] classDay = new boolean[20][7];
    /**
     * Indexed [class][slot]: slots 0 to 6 are per-day start minutes since midnight, and slot 7 is
     * the time used when classUsesManyTimes is set. A value of -1 means unset.
     */
    public int[][] classTimeStartDay = new int[20][8];
    public int[][] classTimeEndDay = new int[20][8];
    /**
     * Taken from index 7 of the class's classDays entry. When true, onCreate reads slot 7 of the
     * time arrays for every day.
     */
    public boolean[] classUsesManyTimes = new boolean[20];
    /**
     * Week-two copies of the day flags and times, with the same slot layout as week one.
     */
    public boolean[][] classDayTwo = new boolean[20][7];
    public int[][] classTimeStartDayTwo = new int[20][8];
    public int[][] classTimeEndDayTwo = new int[20][8];

    /**
     * Everything is parsed from comma-separated preference strings. A non-numeric stored value
     * makes Integer.parseInt throw, and a string with too few entries makes the indexing throw.
     */
    public void loadClassArrays() {
        String defaultNames = " ,,,,,,,,,,,,,,,,,,,,, ";
        // Class c is read from entry c + 1, so entry 0 is never used. The default ends in a space,
        // so split keeps the empty entries before it, and those empty entries get a generated
        // name.
        String[] classNameString = prefs.getString("classNames", defaultNames).split(",");
        int colorInt1 = getResources().getColor(R.color.c1primary);
        int colorInt2 = getResources().getColor(R.color.c2primary);
        int colorInt3 = getResources().getColor(R.color.c3primary);
        int colorInt4 = getResources().getColor(R.color.c4primary);
        int colorInt5 = getResources().getColor(R.color.c5primary);
        int colorInt6 = getResources().getColor(R.color.c6primary);
        int colorInt7 = getResources().getColor(R.color.c7primary);
        int colorInt8 = getResources().getColor(R.color.c8primary);
        int colorInt9 = getResources().getColor(R.color.c9primary);
        int colorInt10 = getResources().getColor(R.color.c10primary);
        int colorInt11 = getResources().getColor(R.color.c11primary);
        int colorInt12 = getResources().getColor(R.color.c12primary);
        int colorInt13 = getResources().getColor(R.color.c13primary);
        int colorInt14 = getResources().getColor(R.color.c14primary);
        int colorInt15 = getResources().getColor(R.color.c15primary);
        int colorInt16 = getResources().getColor(R.color.c16primary);
        int colorInt17 = getResources().getColor(R.color.c17primary);
        int colorInt18 = getResources().getColor(R.color.c18primary);

        // The 18 palette colors are joined and split again, so that a saved index can select one.
        // For example, the default index 7 for class 0 selects c8primary.
        String colors = colorInt1 + "," + colorInt2 + "," + colorInt3 + "," +
                colorInt4 + "," + colorInt5 + "," + colorInt6 + "," +
                colorInt7 + "," + colorInt8 + "," + colorInt9 + "," +
                colorInt10 + "," + colorInt11 + "," + colorInt12 + "," +
                colorInt13 + "," + colorInt14 + "," + colorInt15 + "," +
                colorInt16 + "," + colorInt17 + "," + colorInt18;

        String[] colorStrings = colors.split(",");
        String defaultColorInt = "7,11,0,3,13,1,12,2,17,8,6,4,16,14,15,15,15,15,15,15";
        String[] savedColorStrings = prefs.getString("classColorInt", defaultColorInt).split(",");

        for (int c = 0; c < 20; c++) {
            if (classNameString[c + 1].equals("")) {
                className[c] = getString(R.string.ClassText) + " " + String.valueOf(c + 1);
            } else {
                className[c] = classNameString[c + 1];
            }

            // Each saved entry is a palette index, so it must lie in 0 to 17. The palette string
            // is then parsed back into the color int.
            classColor[c] = Integer.parseInt(colorStrings[Integer.parseInt(savedColorStrings[c])]);
        }
        // By default only the first class is visible.
        String defaultVisibility = "true,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false";
        String[] classVisibilityStrings = prefs.getString("classVisibility", defaultVisibility).split(",");
        for (int c = 0; c < 20; c++) {
            // Only the exact text "true" sets a flag. Nothing here clears flags, so the arrays
            // must start out false.
            if (classVisibilityStrings[c].equals("true")) {
                classVisibilityArray[c] = true;
            }
        }
        // By default days 1 to 5 are enabled and days 0 and 6 are disabled. split drops the
        // trailing empty entry.
        String defaultDayStatus = "false,true,true,true,true,true,false,";
        String[] classDayStatusStrings = prefs.getString("dayStatus", defaultDayStatus).split(",");
        for (int d = 0; d < 7; d++) {
            if (classDayStatusStrings[d].equals("true")) {
                classDayStatus[d] = true;
            }
        }

        for (int c = 0; c < 20; c++) {
            // Each class has its own key, "classDays" plus its index, with eight flags: one per
            // day, then at index 7 the classUsesManyTimes flag. The default enables days 1 to 5
            // and sets that flag.
            String defaultClassDay = "false,true,true,true,true,true,false,true";
            String prefString;
            prefString = "classDays" + c;
            String[] classDayStrings = prefs.getString(prefString, defaultClassDay).split(",");

            // The same variable is reused as the time default, which marks all eight slots as
            // unset.
            defaultClassDay = "-1,-1,-1,-1,-1,-1,-1,-1";
            prefString = "classStartTime";
            String classTimeStartString = prefs.getString(prefString + c, defaultClassDay);
            prefString = "classEndTime";
            String classTimeEndString = prefs.getString(prefString + c, defaultClassDay);
            String[] classTimeStartStrings = classTimeStartString.split(",");
            String[] classTimeEndStrings = classTimeEndString.split(",");
            for (int d = 0; d < 7; d++) {
                if (classDayStrings[d].equals("true")) {
                    classDay[c][d] = true;
                } else {
                    classDay[c][d] = false;
                }
                classTimeStartDay[c][d] = Integer.parseInt(classTimeStartStrings[d]);
                classTimeEndDay[c][d] = Integer.parseInt(classTimeEndStrings[d]);
            }
            // Slot 7 is read outside the day loop because it is not tied to any one day.
            classTimeStartDay[c][7] = Integer.parseInt(classTimeStartStrings[7]);
            classTimeEndDay[c][7] = Integer.parseInt(classTimeEndStrings[7]);

            if (classDayStrings[7].equals("true")) {
                classUsesManyTimes[c] = true;
            } else {
                classUsesManyTimes[c] = false;
            }
        }
    }

    /**
     * Mirrors the per-class part of loadClassArrays, using the keys "classDays2-",
     * "classStartTime2-" and "classEndTime2-". Names, colors, visibility and day status are not
     * read here, so week two uses the week-one values for these.
     */
    public void loadClassArraysWeekTwo() {
        for (int c = 0; c < 20; c++) {
            String defaultClassDay = "false,true,true,true,true,true,false,true";
            String[] classDayStrings = prefs.getString("classDays2-" + c, defaultClassDay).split(",");

            defaultClassDay = "-1,-1,-1,-1,-1,-1,-1,-1";
            String prefString = "classStartTime2-";
            String classTimeStartString = prefs.getString(prefString + c, defaultClassDay);
            prefString = "classEndTime2-";
            String classTimeEndString = prefs.getString(prefString + c, defaultClassDay);

            String[] classTimeStartStrings = classTimeStartString.split(",");
            String[] classTimeEndStrings = classTimeEndString.split(",");
            for (int d = 0; d < 7; d++) {
                if (classDayStrings[d].equals("true")) {
                    classDayTwo[c][d] = true;
                } else {
                    classDayTwo[c][d] = false;
                }
                classTimeStartDayTwo[c][d] = Integer.parseInt(classTimeStartStrings[d]);
                classTimeEndDayTwo[c][d] = Integer.parseInt(classTimeEndStrings[d]);
            }
            // As in week one, slot 7 holds the time shared across days when
            // weekTwoClassUsesManyTimes is set.
            classTimeStartDayTwo[c][7] = Integer.parseInt(classTimeStartStrings[7]);
            classTimeEndDayTwo[c][7] = Integer.parseInt(classTimeEndStrings[7]);

            if (classDayStrings[7].equals("true")) {
                weekTwoClassUsesManyTimes[c] = true;
            } else {
                weekTwoClassUsesManyTimes[c] = false;
            }
        }
    }
}
