/*
 * Shows one school day as a scrolling list of colored class cards, built from schedule and note
 * strings kept in the "UserDB" shared preferences. onCreate parses every class's times and colors
 * and creates twenty reusable card slots. onStart, each day step and state restore then run
 * loadDayData, loadClassVisibility and rebuildClassList in that order, because the list needs the
 * day's notes and today's flags before it can filter, sort and fill slots. A card's menu can send
 * a note to Google Classroom through AsyncTasks that share the pending type, text, course arrays
 * and selected course fields.
 */
package com.apps.ips.classplanner2;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.dialogs.DayItemMenuListener;
import app.dialogs.IndividualDayTypeListener;
import app.dialogs.NoOpDayListener;
import app.dialogs.DayViewPlayServicesErrorRunnable;
import app.dialogs.ReportClickListener;

import app.util.HtmlHelper;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.classroom.Classroom;
import com.google.api.services.classroom.model.Announcement;
import com.google.api.services.classroom.model.Course;
import com.google.api.services.classroom.model.CourseWork;
import com.google.api.services.classroom.model.ListCoursesResponse;

import java.io.File;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class IndividualDayView extends AppCompatActivity {

    public int prefsMode = MODE_PRIVATE;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * dayId counts days from the fixed base date used in updateTitleDate. dayOfWeek (0 to 6)
     * indexes the weekday flags and per-day time columns; 0 is the first day when the week starts
     * on Sunday and the last day otherwise. paddingUnit is 5dp in pixels. weekTypeInt chooses the
     * first-week schedule (0) or the second-week schedule when useTwoWeeks is set.
     */
    public int dayId, dayOfWeek, screenWidthPx, fontSize, screenWidthDp, paddingUnit, weekTypeInt;
    public long timeInMs;
    public String market, firstDayOfWeek, currentDateText;
    public TypedValue selectableBackground;
    public float scale;
    /**
     * Twenty card slots, indexed by display position rather than by class. rebuildClassList fills
     * slot n with the class at visibleClassIndexes[n], so classCards, classHeaders, classTitles,
     * classDetails and classMenuIcons all share that position index.
     */
    public LinearLayout[] classCards = new LinearLayout[20];
    public LinearLayout[] classHeaders = new LinearLayout[20];
    public TextView[] classTitles = new TextView[20];
    public LinearLayout[] classDetails = new LinearLayout[20];
    public ImageView[] classMenuIcons = new ImageView[20];
    /**
     * Maps display position to class index. Only the first visibleClassCount entries are
     * meaningful after rebuildClassList has run.
     */
    public int[] visibleClassIndexes = new int[20];
    /**
     * Per-class note texts for the loaded day, indexed by class 0 to 19. Commas are stored as "*!"
     * and newlines as "#!", so the comma-joined preference strings still split into exactly one
     * field per class; web links hold several addresses joined by "|".
     */
    public String[] standardNotes = new String[20];
    public String[] lessonNotes = new String[20];
    public String[] homeworkNotes = new String[20];
    public String[] webLinks = new String[20];
    public String[] monthNames = new String[12];
    /**
     * classVisible comes from the "classVisibility" list. classSameTime means the class uses time
     * column 7 on every day instead of the per-weekday column.
     */
    public boolean[] classVisible = new boolean[20];
    public boolean[] classSameTime = new boolean[20];
    public boolean[] classActiveToday = new boolean[20];
    /**
     * Times are minutes after midnight, with -1 meaning unset. Columns 0 to 6 are per weekday, and
     * column 7 is the single time used when classSameTime is set. For example, 810 is hour 13,
     * minute 30, and shows as 1:30.
     */
    public int[][] classStartTimes = new int[20][8];
    public int[][] classEndTimes = new int[20][8];
    /**
     * Second-week copies of the same-time flags, active flags and times. They are only filled when
     * useTwoWeeks is on, and they are read when weekTypeInt is not 0.
     */
    public boolean[] classSameTime2 = new boolean[20];
    public boolean[] classActiveToday2 = new boolean[20];
    public int[][] classStartTimes2 = new int[20][8];
    public int[][] classEndTimes2 = new int[20][8];
    public boolean isSubscribed = false, isTrialActive = false, useTwoWeeks;
    /**
     * Resolved color ints per class, chosen by the class's palette index in "classColorInt". The
     * light color paints the header and note text, and the dark color paints the section titles.
     */
    public int[] lightColors = new int[20];
    public int[] darkColors = new int[20];
    public String[] classNames = new String[20];
    public boolean darkMode = false;
    /**
     * Clipboard for the card menu's copy and paste. Paste is only offered while at least one of
     * these is non-empty, and they are kept across activity recreation through
     * onSaveInstanceState.
     */
    public String copiedStandard = "";
    public String copiedLessonNote = "";
    public String copiedHomework = "";
    public String copiedWeblink = "";
    public String[] shortWeekdays = new String[7];
    /**
     * Count the weekday steps taken by one back or forward action, including disabled days that
     * were skipped. Each action resets its counter to 0 before stepping.
     */
    public int forwardTapCount, backTapCount;
    public LinearLayout classContainer;
    public ScrollView scrollView;
    public Toolbar toolbar;
    /**
     * Report options shown as checkboxes in the PDF dialog. The first four are read from
     * preferences in onCreate; includeOneClassPerPage is not read there and starts false.
     */
    public boolean includeStandard, includeLessonNotes, includeHomework, includeWeblink, includeOneClassPerPage = false;
    public boolean hasAdobeReader, hasGooglePdfViewer;
    // Google Classroom Components
    public GoogleAccountCredential classroomCredential;
    public Classroom classroomService;
    public final HttpTransport httpTransport = new NetHttpTransport();
    public final JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
    public int courseCount = 0;
    /**
     * Parallel arrays of Classroom course names and ids from the last LoadClassesTask. courseCount
     * holds the number of valid entries, with room for at most 100.
     */
    public String[] courseNames = new String[100];
    public String[] courseIds = new String[100];
    /**
     * OAuth scopes the credential asks for: read-only course listing plus announcement and
     * coursework access needed by the create tasks.
     */
    public static final String[] CLASSROOM_SCOPES = {
            "https://www.googleapis.com/auth/classroom.courses.readonly",
            "https://www.googleapis.com/auth/classroom.announcements",
            "https://www.googleapis.com/auth/classroom.coursework.me",
            "https://www.googleapis.com/auth/classroom.coursework.students"
    };
    /**
     * Compared against "announcement" and "assignment", with anything else treated as a question.
     * It must be set before showCreateFromDialog or LoadClassesTask.onPostExecute runs, because
     * equals is called on it and a null value would throw.
     */
    public String pendingCreateType;
    /**
     * Decoded note text, with commas and newlines restored, that the create tasks send to
     * Classroom.
     */
    public String pendingItemText;
    /**
     * Index into courseIds that the create tasks post to.
     */
    public int selectedCourseIndex;
    public int visibleClassCount;

    /**
     * One listener is shared by every detail area. The view tag holds 200 plus the slot position,
     * so subtracting 200 recovers the slot; for example, tag 203 opens the class shown fourth.
     */
    public View.OnClickListener classClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int storage = (int) v.getTag();
            storage -= 200;
            // Without a subscription or an active trial, only class index 0 may be edited. Tapping
            // any other class shows an alert instead of opening the editor.
            if (visibleClassIndexes[storage] != 0 && !isSubscribed && !isTrialActive) {
                showAlert(getString(R.string.Alert), getString(R.string.ActiveSubscriptionNeededToEditData));
            } else {
                // Opens DataEntry for this day and the tapped class, passing the class name with
                // "*!" turned back into commas for display.
                Intent intent = new Intent(IndividualDayView.this, DataEntry.class);
                intent.putExtra("scale", scale);
                intent.putExtra("loadDayInt", dayId);
                intent.putExtra("classInt", visibleClassIndexes[storage]);
                intent.putExtra("className", classNames[visibleClassIndexes[storage]].replace("*!", ","));
                intent.putExtra("darkMode", darkMode);
                intent.putExtra("market", market);
                startActivity(intent);
            }
        }
    };

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Subscription and trial state are read once from the application object, so a change made
        // elsewhere is not seen until this activity is created again.
        GlobalVar globalVar = (GlobalVar) getApplicationContext();
        isSubscribed = globalVar.isSubscribed;
        isTrialActive = globalVar.isLicensed;
        // Resolves the theme's selectable-item background so buttons and detail areas show touch
        // feedback. Later code reuses its resourceId.
        selectableBackground = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.selectableItemBackground, selectableBackground, true);
        prefs = getSharedPreferences("UserDB", prefsMode);
        prefsEditor = prefs.edit();
        // The account comes from the saved "classRoomAccountName". When none is stored, the
        // selected account stays null; this hides the Classroom menu entries and skips building
        // classroomService in onStart.
        classroomCredential = GoogleAccountCredential.usingOAuth2(getApplicationContext(), Arrays.asList(CLASSROOM_SCOPES))
                .setBackOff(new ExponentialBackOff())
                .setSelectedAccountName(prefs.getString("classRoomAccountName", null));
        // All launch parameters come from the intent extras. An int that is missing reads as 0, so
        // a caller that omits "dayID" lands on day 0.
        Bundle extras = getIntent().getExtras();
        fontSize = extras.getInt("fontSize");
        dayId = extras.getInt("dayID");
        market = extras.getString("market");
        dayOfWeek = extras.getInt("dayOfWeek");
        scale = extras.getFloat("scale");
        extras.getString("deviceType");
        timeInMs = extras.getLong("timeInMs");
        firstDayOfWeek = extras.getString("firstDayOfWeek");
        weekTypeInt = extras.getInt("weekTypeInt");
        darkMode = extras.getBoolean("darkMode");
        // Picks the dark or light theme from the darkMode extra. Every later color choice in this
        // class branches on the same flag.
        if (darkMode) {
            setTheme(R.style.AppThemeDark);
        } else {
            setTheme(R.style.AppTheme);
        }
        // Padding unit of 5dp in pixels. For example, scale 3 gives 15px, and most paddings below
        // are multiples of it.
        paddingUnit = (int) (scale * 5f);
        includeStandard = prefs.getBoolean("reportIncludeStandard", true);
        includeLessonNotes = prefs.getBoolean("reportIncludeLessonNotes", true);
        includeHomework = prefs.getBoolean("reportIncludeHomework", true);
        includeWeblink = prefs.getBoolean("reportIncludeWeblink", true);
        useTwoWeeks = prefs.getBoolean("useTwoWeeks", false);
        // Loads each class's weekday flags and first-week times. Each string holds eight
        // comma-separated values: seven weekdays followed by column 7 for the shared time. When
        // nothing is saved, the defaults give every time as -1 and set the same-time flag.
        for (int i0 = 0; i0 < 20; i0++) {
            String[] savedList = prefs.getString("classDays" + (i0), "false,true,true,true,true,true,false,true").split(",");
            // Time strings are looked up through HtmlHelper using the prefix and the class index,
            // falling back to eight -1 values. parseInt would throw on a non-numeric entry.
            String[] classTimeList = HtmlHelper.getPrefStringForIndex("classStartTime", i0, prefs, "-1,-1,-1,-1,-1,-1,-1,-1")
                    .split(",");
            String[] classTimeList2 = HtmlHelper.getPrefStringForIndex("classEndTime", i0, prefs, "-1,-1,-1,-1,-1,-1,-1,-1")
                    .split(",");

            for (int i = 0; i < 7; i++) {
                classStartTimes[i0][i] = Integer.parseInt(classTimeList[i]);
                classEndTimes[i0][i] = Integer.parseInt(classTimeList2[i]);
            }
            classStartTimes[i0][7] = Integer.parseInt(classTimeList[7]);
            classEndTimes[i0][7] = Integer.parseInt(classTimeList2[7]);
            // Element 7 of the day flags is the same-time switch, not a weekday.
            if (savedList[7].equals("true")) {
                classSameTime[i0] = true;
            } else {
                classSameTime[i0] = false;
            }
        }
        // Second-week data uses the "classDays2-", "classStartTime2-" and "classEndTime2-" keys.
        // It is only parsed when two-week mode is on, so the second-week arrays stay zeroed
        // otherwise.
        if(useTwoWeeks) {
            for (int i0 = 0; i0 < 20; i0++) {
                String[] savedList = prefs.getString("classDays2-" + (i0), "false,true,true,true,true,true,false,true").split(",");
                String[] classTimeList = HtmlHelper.getPrefStringForIndex("classStartTime2-", i0, prefs, "-1,-1,-1,-1,-1,-1,-1,-1").split(",");
                String[] classTimeList2 = HtmlHelper.getPrefStringForIndex("classEndTime2-", i0, prefs, "-1,-1,-1,-1,-1,-1,-1,-1").split(",");

                for (int i = 0; i < 7; i++) {
                    classStartTimes2[i0][i] = Integer.parseInt(classTimeList[i]);
                    classEndTimes2[i0][i] = Integer.parseInt(classTimeList2[i]);
                }
                classStartTimes2[i0][7] = Integer.parseInt(classTimeList[7]);
                classEndTimes2[i0][7] = Integer.parseInt(classTimeList2[7]);
                if (savedList[7].equals("true")) {
                    classSameTime2[i0] = true;
                } else {
                    classSameTime2[i0] = false;
                }
            }
        }
        // Screen width in pixels and in dp. For example, 1080px at scale 3 gives 360dp, which
        // decides the narrow-screen layouts below.
        Point p = new Point();
        getWindowManager().getDefaultDisplay().getSize(p);
        screenWidthPx = p.x;
        screenWidthDp = (int) (screenWidthPx / scale);
        LinearLayout mainLayer;
        LinearLayout.LayoutParams params;
        LinearLayout btnPrevious, btnNext, buttonLayer;
        setContentView(R.layout.main_layout);
        mainLayer = findViewById(R.id.llMain);
        mainLayer.setOrientation(LinearLayout.VERTICAL);
        if (darkMode) {
            mainLayer.setBackgroundColor(Color.BLACK);
        } else {
            mainLayer.setBackgroundColor(ContextCompat.getColor(this, R.color.ToolBarColor2));
        }
        BottomAppBar bottomAppBar = findViewById(R.id.bottom_app_bar);
        if (darkMode) {
            bottomAppBar.setBackgroundColor(Color.rgb(25, 25, 25));
        } else {
            bottomAppBar.setBackgroundColor(Color.rgb(245, 245, 245));
        }
        bottomAppBar.setElevation(20f);
        bottomAppBar.setPadding(0, 0, 0, 0);
        bottomAppBar.setTitleTextColor(Color.WHITE);
        // Each arrow button gets half the width left after 28dp. On screens wider than 600dp the
        // pair is fixed at 300dp each and shifted by margin to center it. For example, at 1600px
        // and scale 2: margin = (1600 - 1200 - 56) / 2 = 172 and buttonWidth = 600.
        int buttonWidth = ((screenWidthPx - (int) (28 * scale)) / 2);
        int margin = 0;
        if (screenWidthDp > 600) {
            int screenMaxDp = (int) (600 * scale);
            margin = (screenWidthPx - screenMaxDp - (int) (28 * scale))/2;
            buttonWidth = (int) (300*scale);
        }
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(buttonWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        btnParams.gravity = Gravity.CENTER;
        params = new LinearLayout.LayoutParams(buttonWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        btnPrevious = new LinearLayout(this);
        btnPrevious.setOrientation(LinearLayout.VERTICAL);
        btnPrevious.setPadding(0, paddingUnit * 2, 0, paddingUnit * 2);
        btnPrevious.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        btnPrevious.setBackgroundResource(selectableBackground.resourceId);
        // Resets backTapCount before stepping, so dayId moves only by the weekdays passed during
        // this tap.
        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backTapCount = 0;
                previousDay(dayOfWeek);
            }
        });
        ImageView imgPrev = new ImageView(this);
        imgPrev.setImageResource(R.drawable.vector_previous);
        // Tints the arrow icon white in dark mode and with the toolbar color otherwise, using
        // MULTIPLY on the drawable.
        if (darkMode) {
            imgPrev.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        } else {
            imgPrev.setColorFilter(ContextCompat.getColor(this, R.color.ToolBarColor), PorterDuff.Mode.MULTIPLY);
        }
        imgPrev.setLayoutParams(btnParams);
        btnPrevious.addView(imgPrev);

        btnNext = new LinearLayout(this);
        btnNext.setOrientation(LinearLayout.VERTICAL);
        btnNext.setPadding(0, paddingUnit * 2, 0, paddingUnit * 2);
        btnNext.setBackgroundResource(selectableBackground.resourceId);
        btnNext.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Resets forwardTapCount before stepping, so the count covers only this tap's skipped and
        // landing days.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forwardTapCount = 0;
                nextDay(dayOfWeek);
            }
        });
        ImageView imgNext = new ImageView(this);
        imgNext.setImageResource(R.drawable.vector_next);
        if (darkMode) {
            imgNext.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        } else {
            imgNext.setColorFilter(ContextCompat.getColor(this, R.color.ToolBarColor), PorterDuff.Mode.MULTIPLY);
        }
        imgNext.setLayoutParams(btnParams);
        btnNext.addView(imgNext);

        buttonLayer = new LinearLayout(this);
        // Left padding equal to margin centers the two fixed-width buttons on wide screens; on
        // narrow screens margin is 0.
        buttonLayer.setPadding(margin, 0, 0, 0);
        buttonLayer.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayer.setGravity(Gravity.CENTER_VERTICAL);
        buttonLayer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        buttonLayer.addView(btnPrevious);
        buttonLayer.addView(btnNext);

        bottomAppBar.addView(buttonLayer);

        // The toolbar is created in code and set as the support action bar, so the menu from
        // onCreateOptionsMenu and the title from updateTitleDate appear on it. Adding it to
        // mainLayer before the scroll view puts it on top.
        toolbar = new Toolbar(this);
        setSupportActionBar(toolbar);
        // The back arrow is tinted to match the toolbar text, and it finishes the activity through
        // android.R.id.home in onOptionsItemSelected.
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
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(backArrow);
        mainLayer.addView(toolbar);
        // From Android M onward, the light layout adds SYSTEM_UI_FLAG_LIGHT_STATUS_BAR so status
        // icons draw dark on the light bar. That flag does not exist earlier, so older versions
        // get a mid-grey bar instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (darkMode) {
                int flags = getWindow().getDecorView().getSystemUiVisibility();
                getWindow().getDecorView().setSystemUiVisibility(flags);
                getWindow().setStatusBarColor(Color.BLACK);
            } else {
                int flags = getWindow().getDecorView().getSystemUiVisibility();
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                getWindow().getDecorView().setSystemUiVisibility(flags);
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.ToolBarColor2));
            }
        } else {
            if (darkMode) {
                getWindow().setStatusBarColor(Color.BLACK);
            } else {
                getWindow().setStatusBarColor(Color.rgb(180,180,180));
            }
        }
        // Cards are added to classContainer, which scrolls. Its padding is not clipped, so card
        // elevation shadows at the edges stay visible.
        scrollView = new ScrollView(this);
        classContainer = new LinearLayout(this);
        classContainer.setOrientation(LinearLayout.VERTICAL);
        classContainer.setClipToPadding(false);
        classContainer.setPadding(paddingUnit * 2, paddingUnit * 2, paddingUnit * 2, paddingUnit * 2);
        classContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        scrollView.addView(classContainer);
        mainLayer.addView(scrollView);
        // DateFormatSymbols weekday arrays are indexed by the Calendar constants starting at 1,
        // with index 0 empty. That is why element i1 + 1 is copied.
        String[] list = DateFormatSymbols.getInstance().getShortWeekdays();

        for (int i1 = 0; i1 < 7; i1++) {
            shortWeekdays[i1] = list[i1 + 1];
        }
        // The MonthString resource must hold at least twelve comma-separated names, or the copy
        // loop runs past the array.
        String[] monthArray = getString(R.string.MonthString).split(",");
        for (int i2 = 0; i2 < 12; i2++) {
            monthNames[i2] = monthArray[i2];
        }
        // The stored name list has a placeholder at index 0 and class names at 1 to 20. The
        // non-empty last element of the default keeps String.split from dropping trailing empty
        // names.
        String[] shortNames = prefs.getString("classNames", " ,,,,,,,,,,,,,,,,,,,,, ").split(",");
        // The first three palette colors are appended directly. The chained helper calls add c4 to
        // c17, and the final append adds c18 without a trailing comma, giving 18 comma-separated
        // color ints.
        StringBuilder lightColorBuilder = new StringBuilder();
        lightColorBuilder.append(getResources().getColor(R.color.c1primary));
        lightColorBuilder.append(",");
        lightColorBuilder.append(getResources().getColor(R.color.c2primary));
        lightColorBuilder.append(",");
        lightColorBuilder.append(getResources().getColor(R.color.c3primary));
        lightColorBuilder.append(",");
        // Each helper call appends one color and a comma, then hands back the resources for the next color
        String lightColorArray = lightColorBuilder.append(HtmlHelper.getDayViewResources(
                HtmlHelper.getDayViewResources(
                HtmlHelper.getDayViewResources(
                HtmlHelper.getDayViewResources(
                HtmlHelper.getDayViewResources(
                HtmlHelper.getDayViewResources(
                HtmlHelper.getDayViewResources(
                HtmlHelper.getDayViewResources(
                HtmlHelper.getDayViewResources(
                HtmlHelper.getDayViewResources(
                HtmlHelper.getDayViewResources(
                HtmlHelper.getDayViewResources(
                HtmlHelper.getDayViewResources(
                HtmlHelper.getDayViewResources(
                getResources(), R.color.c4primary, lightColorBuilder, ",", this),
                R.color.c5primary, lightColorBuilder, ",", this),
                R.color.c6primary, lightColorBuilder, ",", this),
                R.color.c7primary, lightColorBuilder, ",", this),
                R.color.c8primary, lightColorBuilder, ",", this),
                R.color.c9primary, lightColorBuilder, ",", this),
                R.color.c10primary, lightColorBuilder, ",", this),
                R.color.c11primary, lightColorBuilder, ",", this),
                R.color.c12primary, lightColorBuilder, ",", this),
                R.color.c13primary, lightColorBuilder, ",", this),
                R.color.c14primary, lightColorBuilder, ",", this),
                R.color.c15primary, lightColorBuilder, ",", this),
                R.color.c16primary, lightColorBuilder, ",", this),
                R.color.c17primary, lightColorBuilder, ",", this)
                .getColor(R.color.c18primary)).toString();

        // The dark palette is built in the same order as the light one, so a single palette index
        // picks the matching light and dark shades.
        StringBuilder darkColorBuilder = new StringBuilder();
        darkColorBuilder.append(getResources().getColor(R.color.c1dark));
        darkColorBuilder.append(",");
        darkColorBuilder.append(getResources().getColor(R.color.c2dark));
        darkColorBuilder.append(",");
        darkColorBuilder.append(getResources().getColor(R.color.c3dark));
        darkColorBuilder.append(",");
        String darkColorArray = darkColorBuilder.append(HtmlHelper.getDayViewResources(
                HtmlHelper.getDayViewResources(
                HtmlHelper.getDayViewResources(
                HtmlHelper.getDayViewResources(
                HtmlHelper.getDayViewResources(
                HtmlHelper.getDayViewResources(
                HtmlHelper.getDayViewResources(
                HtmlHelper.getDayViewResources(
                HtmlHelper.getDayViewResources(
                HtmlHelper.getDayViewResources(
                HtmlHelper.getDayViewResources(
                HtmlHelper.getDayViewResources(
                HtmlHelper.getDayViewResources(
                HtmlHelper.getDayViewResources(
                getResources(), R.color.c4dark, darkColorBuilder, ",", this),
                R.color.c5dark, darkColorBuilder, ",", this),
                R.color.c6dark, darkColorBuilder, ",", this),
                R.color.c7dark, darkColorBuilder, ",", this),
                R.color.c8dark, darkColorBuilder, ",", this),
                R.color.c9dark, darkColorBuilder, ",", this),
                R.color.c10dark, darkColorBuilder, ",", this),
                R.color.c11dark, darkColorBuilder, ",", this),
                R.color.c12dark, darkColorBuilder, ",", this),
                R.color.c13dark, darkColorBuilder, ",", this),
                R.color.c14dark, darkColorBuilder, ",", this),
                R.color.c15dark, darkColorBuilder, ",", this),
                R.color.c16dark, darkColorBuilder, ",", this),
                R.color.c17dark, darkColorBuilder, ",", this)
                .getColor(R.color.c18dark)).toString();
        // Splitting back into strings lets each class's stored palette index (0 to 17) select its
        // color below.
        String[] lightColorArray2 = lightColorArray.split(",");
        String[] darkColorArray2 = darkColorArray.split(",");
        // Holds one palette index per class, in class order. A missing or out-of-range entry would
        // make the parse or the array lookup throw.
        String[] colorArray = prefs.getString("classColorInt", "7,11,0,3,13,1,12,2,17,8,6,4,16,14,15,15,15,15,15,15").split(",");
        // Title width leaves room for the 40dp menu icon and padding. For example, a narrow 1080px
        // screen at scale 2 (paddingUnit 10) gives 1080 - 60 - 80 = 940px. At 700dp and wider,
        // titles are sized against a card of 70% of the screen width.
        int imageSize = (int) (40 * scale);
        int classWidth;
        if (screenWidthDp < 700) {
            classWidth = screenWidthPx - (paddingUnit * 6) - imageSize;
        } else {
            classWidth = screenWidthPx * 7 / 10 - (paddingUnit * 4) - imageSize;
        }
        for (int i3 = 0; i3 < 20; i3++) {
            int i = i3 + 1;
            // A blank stored name falls back to the ClassText string plus the 1-based class
            // number, for example "... 3" for class index 2.
            if (shortNames[i].equals("")) {
                classNames[i3] = getString(R.string.ClassText) + " " + i;
            } else {
                classNames[i3] = shortNames[i];
            }
            lightColors[i3] = Integer.parseInt(lightColorArray2[Integer.parseInt(colorArray[i3])]);
            darkColors[i3] = Integer.parseInt(darkColorArray2[Integer.parseInt(colorArray[i3])]);
            // Slot titles get a first text here, but rebuildClassList rewrites them with the class
            // actually shown in that slot, plus its time.
            classTitles[i3] = new TextView(this);
            classTitles[i3].setText(classNames[i3].replace("*!", ","));
            classTitles[i3].setPadding(paddingUnit, paddingUnit, paddingUnit * 2, paddingUnit);
            classTitles[i3].setTextColor(Color.WHITE);
            classTitles[i3].setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
            classTitles[i3].setTextSize(fontSize);
            classTitles[i3].setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            classTitles[i3].setLayoutParams(new ViewGroup.LayoutParams(classWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            classMenuIcons[i3] = new ImageView(this);
            classMenuIcons[i3].setImageResource(R.drawable.vector_more_dots_h);
            classMenuIcons[i3].setPadding(paddingUnit, paddingUnit, paddingUnit, paddingUnit);
            classMenuIcons[i3].setBackgroundResource(selectableBackground.resourceId);
            classMenuIcons[i3].setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            // index is the slot position. The menu and DayItemMenuListener therefore act on
            // whichever class currently fills this slot.
            final int index = i3;
            classMenuIcons[i3].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageView btn = classMenuIcons[index];
                    IndividualDayView menuContext = IndividualDayView.this;
                    PopupMenu popup = new PopupMenu(menuContext, btn);
                    // Copy, Paste and the Classroom actions are only offered for class index 0 or
                    // when subscribed or in trial. Delete (id 5) is always offered. Item ids 0 to
                    // 5 are handled by DayItemMenuListener.
                    if((visibleClassIndexes[index] == 0)||isSubscribed||isTrialActive) {
                        popup.getMenu().add(0, 0, 0, getString(R.string.Copy));
                        if (!copiedStandard.equals("") || !copiedLessonNote.equals("") || !copiedHomework.equals("") || !copiedWeblink.equals("")) {
                            popup.getMenu().add(0, 1, 0, getString(R.string.Paste));
                        }
                        // The Classroom create items (ids 2 to 4) only appear once an account name
                        // is selected, since classroomService is only built in that case.
                        if (classroomCredential.getSelectedAccountName() != null) {
                            popup.getMenu().add(0, 2, 0, getString(R.string.CreateClassroomAnnouncement));
                            popup.getMenu().add(0, 3, 0, getString(R.string.CreateClassroomAssignment));
                            popup.getMenu().add(0, 4, 0, getString(R.string.CreateClassroomQuestion));
                        }
                    }
                    popup.getMenu().add(0, 5, 0, getString(R.string.Delete));
                    popup.setOnMenuItemClickListener(new DayItemMenuListener(IndividualDayView.this,
                            index));
                    popup.show();
                }
            });
            classHeaders[i3] = new LinearLayout(this);
            classHeaders[i3].setOrientation(LinearLayout.HORIZONTAL);
            classHeaders[i3].setPadding(paddingUnit * 2, paddingUnit, paddingUnit, paddingUnit);
            classHeaders[i3].setGravity(Gravity.CENTER_VERTICAL);
            classHeaders[i3].addView(classTitles[i3]);
            classHeaders[i3].addView(classMenuIcons[i3]);
            classDetails[i3] = new LinearLayout(this);
            classDetails[i3].setOrientation(LinearLayout.VERTICAL);
            // The tag of 200 plus the slot is what classClickListener decodes to find the slot.
            classDetails[i3].setTag(200 + i3);
            classDetails[i3].setPadding(paddingUnit * 5, 0, paddingUnit, paddingUnit);
            classDetails[i3].setBackgroundResource(selectableBackground.resourceId);
            classDetails[i3].setOnClickListener(classClickListener);
            classCards[i3] = new LinearLayout(this);
            classCards[i3].setOrientation(LinearLayout.VERTICAL);
            // Clipping to the background outline makes the colored header follow the card's shape
            // instead of drawing past it.
            classCards[i3].setElevation(5);
            classCards[i3].setBackgroundResource(R.drawable.white_rectangle_with_corners);
            if (darkMode) {
                // In dark mode, the card background is multiplied by dark grey rather than
                // replaced.
                classCards[i3].getBackground().setColorFilter(Color.rgb(50,50,50), PorterDuff.Mode.MULTIPLY);
            }
            classCards[i3].setClipToOutline(true);
            // On wide screens, cards are fixed at 70% of the screen width, which matches the
            // classWidth used for the titles; narrow screens keep the default layout size.
            if(screenWidthDp >= 700) {
                classCards[i3].setLayoutParams(new LinearLayout.LayoutParams(screenWidthPx * 7 / 10, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            classCards[i3].addView(classHeaders[i3]);
            classCards[i3].addView(classDetails[i3]);
        }
    }

    /**
     * Steps back one weekday, unless today is the first day of the week. When the week starts on
     * Sunday, 0 is first and triggers the alert. Otherwise 1 is first and 0, the last day, steps
     * back to 6. For example, with a Monday start, todayId 0 calls backToDay(6).
     */
    public void previousDay(int todayId) {
        if (firstDayOfWeek.equals("Sunday")) {
            if (todayId != 0) {
                backToDay(todayId - 1);
            } else {
                showAlert(getString(R.string.Alert), getString(R.string.FirstDayOfWeek));
            }
        } else {
            if (todayId != 1) {
                if (todayId == 0) {
                    backToDay(6);
                } else {
                    backToDay(todayId - 1);
                }
            } else {
                showAlert(getString(R.string.Alert), getString(R.string.FirstDayOfWeek));
            }
        }
    }

    /**
     * Each call adds one to backTapCount. If the target weekday is disabled in "dayStatus", it
     * recurses through previousDay, so dayId falls by the total weekdays passed. For example, with
     * a Sunday start on day 3 with day 2 disabled: backToDay(2) counts 1 and recurses, then
     * backToDay(1) counts 2, so dayId drops by 2.
     */
    public void backToDay(int todayName) {
        String[] days = prefs.getString("dayStatus", "false,true,true,true,true,true,false,").split(",");
        backTapCount++;
        // If the recursion reaches the first day of the week before finding an enabled day,
        // previousDay shows the alert and dayId and dayOfWeek stay unchanged.
        if (days[todayName].equals("true")) {
            dayOfWeek = todayName;
            dayId -= backTapCount;
            // Order matters here: notes and visibility flags must be loaded for the new day before
            // rebuildClassList filters and fills the cards.
            loadDayData(dayId);
            loadClassVisibility();
            rebuildClassList();
            updateTitleDate();
        } else {
            previousDay(todayName);
        }
    }


    /**
     * The title date is the fixed base date plus dayId days, so dayId 1 is the day after the base
     * date. It is formatted as short weekday, day and short month in the device locale. The same
     * text names the PDF report file.
     */
    public void updateTitleDate() {
        Calendar cal = Calendar.getInstance();
        cal.set(2017, Calendar.DECEMBER, 31);
        cal.add(Calendar.DATE, dayId);
        SimpleDateFormat format1 = new SimpleDateFormat("EEE, dd MMM", Locale.getDefault());
        String formatted = format1.format(cal.getTime());
        currentDateText = formatted;
        toolbar.setTitle(currentDateText);
    }


    /**
     * Loads four note types for one day. Standards, lesson notes and homework use HtmlHelper's
     * indexed lookup with prefixes "s", "d" and "hw"; links use the plain key "w" plus the day
     * number. The value "new" means nothing is saved, so all twenty entries become empty.
     * Otherwise elements 1 to 20 are copied, skipping the placeholder at 0 that saveDayData
     * writes, and a shorter list would throw.
     */
    public void loadDayData(int dayNumber) {
        String[] listSTR = null;
        String listString = HtmlHelper.getPrefStringForIndex("s", dayNumber, prefs, "new");
        if (!listString.equals("new")) {
            listSTR = listString.split(",");
            for (int i2 = 0; i2 < 20; i2++) {
                int i = i2 + 1;
                standardNotes[i2] = listSTR[i];
            }
        } else {
            for (int i0 = 0; i0 < 20; i0++) {
                standardNotes[i0] = "";
            }
        }

        listString = HtmlHelper.getPrefStringForIndex("d", dayNumber, prefs, "new");

        if (!listString.equals("new")) {
            listSTR = listString.split(",");
            for (int i1 = 0; i1 < 20; i1++) {
                int i = i1 + 1;
                lessonNotes[i1] = listSTR[i];
            }
        } else {
            for (int i0 = 0; i0 < 20; i0++) {
                lessonNotes[i0] = "";
            }
        }

        listString = HtmlHelper.getPrefStringForIndex("hw", dayNumber, prefs, "new");

        if (!listString.equals("new")) {
            listSTR = listString.split(",");
            for (int i1 = 0; i1 < 20; i1++) {
                int i = i1 + 1;
                homeworkNotes[i1] = listSTR[i];
            }
        } else {
            for (int i0 = 0; i0 < 20; i0++) {
                homeworkNotes[i0] = "";
            }
        }

        listString = prefs.getString("w" + dayNumber, "new");

        if (!listString.equals("new")) {
            listSTR = listString.split(",");
            for (int i1 = 0; i1 < 20; i1++) {
                int i = i1 + 1;
                webLinks[i1] = listSTR[i];
            }
        } else {
            for (int i0 = 0; i0 < 20; i0++) {
                webLinks[i0] = "";
            }
        }
    }

    /**
     * Mirror of previousDay. With a Sunday start, 6 is the last day and triggers the alert.
     * Otherwise 0 is last, and 6 wraps forward to 0. For example, with a Monday start, Saturday
     * (6) moves to Sunday (0).
     */
    public void nextDay(int todayId) {
        if (firstDayOfWeek.equals("Sunday")) {
            if (todayId != 6) {
                forwardToDay(todayId + 1);
            } else {
                showAlert(getString(R.string.Alert), getString(R.string.LastDayOfWeek));
            }
        } else {
            if (todayId != 0) {
                if(todayId == 6) {
                    forwardToDay(0);
                } else {
                    forwardToDay(todayId + 1);
                }
            } else {
                showAlert(getString(R.string.Alert), getString(R.string.LastDayOfWeek));
            }
        }
    }

    /**
     * The counter is incremented before the enabled check, so every weekday passed, disabled or
     * not, adds one day to dayId. For example, stepping from Friday to Monday over a disabled
     * Saturday and Sunday in a Monday-start week would first hit the last-day alert at Sunday
     * instead.
     */
    public void forwardToDay(int todayId) {
        forwardTapCount++;
        String[] days = prefs.getString("dayStatus", "false,true,true,true,true,true,false,").split(",");
        if (days[todayId].equals("true")) {
            dayOfWeek = todayId;
            dayId += forwardTapCount;
            loadDayData(dayId);
            loadClassVisibility();
            rebuildClassList();
            updateTitleDate();
        } else {
            nextDay(todayId);
        }

    }

    /**
     * This turns a 24-hour hour into 12-hour digits without AM or PM. For example, 13 becomes "1"
     * and 12 stays "12"; 0 becomes "12" and values 1 to 12 are returned unchanged.
     */
    public static String to12Hour(int hour) {
        String newHour;
        if(hour >= 13) {
            newHour = String.valueOf(hour - 12);
            return newHour;
        } else if(hour == 0) {
            newHour = "12";
            return newHour;
        } else {
            newHour = String.valueOf(hour);
            return newHour;
        }

    }

    /**
     * Pads minutes to two digits for the time range. For example, 7 becomes "07" and 45 stays
     * "45".
     */
    public static String padTwoDigits(int minute) {
        if(minute >= 10) {
            return String.valueOf(minute);
        } else {
            String value;
            value = HtmlHelper.newBuilderWith("0").append(String.valueOf(minute)).toString();
            return value;
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_ds, menu);
        return true;
    }

    /**
     * Handles the PDF options dialog, one-day back and forward steps, and the toolbar back arrow.
     * super.onOptionsItemSelected is called for every item after the switch.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.PDF: {
                // The report path is the app's external files directory, then "PDF/", then the
                // current title date and "_Report.pdf". An earlier file with the same name is
                // deleted before the options dialog opens, so this relies on updateTitleDate
                // having set currentDateText.
                File file = new File(HtmlHelper.appendTwoStrings(new StringBuilder().append(getExternalFilesDir(null))
                        .append("/PDF/"), currentDateText, "_Report.pdf"));
                if (file.exists()) {
                    file.delete();
                }
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                ScrollView scrollReport = new ScrollView(this);
                LinearLayout reportLayout = new LinearLayout(this);
                reportLayout.setOrientation(LinearLayout.VERTICAL);
                reportLayout.setPadding(paddingUnit, paddingUnit, paddingUnit, paddingUnit);
                LinearLayout[] llArray = new LinearLayout[6];
                TextView[] textArray = new TextView[6];
                CheckBox[] checkBoxArray = new CheckBox[6];
                // Builds five checkbox rows: standard, lesson notes, homework, web link and one
                // class per page. Their checkboxes are handed to ReportClickListener in that
                // order.
                for (int i0 = 0; i0 < 5; i0++) {
                    llArray[i0] = new LinearLayout(this);
                    llArray[i0].setOrientation(LinearLayout.HORIZONTAL);
                    llArray[i0].setPadding(paddingUnit, paddingUnit, paddingUnit, paddingUnit);
                    textArray[i0] = new TextView(this);
                    if (darkMode) {
                        textArray[i0].setTextColor(Color.rgb(200, 200, 200));
                    } else {
                        textArray[i0].setTextColor(Color.rgb(100, 100, 100));
                    }
                    textArray[i0].setTextSize(17);
                    checkBoxArray[i0] = new CheckBox(this);
                    llArray[i0].addView(checkBoxArray[i0]);
                    llArray[i0].addView(textArray[i0]);
                    reportLayout.addView(llArray[i0]);
                }

                // Extra top padding visually separates the page-layout option from the four
                // content options.
                llArray[4].setPadding(paddingUnit, paddingUnit * 3, paddingUnit, paddingUnit);
                textArray[0].setText(getString(R.string.Standard));
                textArray[1].setText(getString(R.string.LessonNotes));
                textArray[2].setText(getString(R.string.Homework));
                textArray[3].setText(getString(R.string.WebLink));
                textArray[4].setText(getString(R.string.OneClassPerPage));

                // The checkboxes start from the saved report options, and only the dialog's
                // positive button acts on them.
                if (includeStandard) {
                    checkBoxArray[0].setChecked(true);
                } else {
                    checkBoxArray[0].setChecked(false);
                }

                if (includeLessonNotes) {
                    checkBoxArray[1].setChecked(true);
                } else {
                    checkBoxArray[1].setChecked(false);
                }

                if (includeHomework) {
                    checkBoxArray[2].setChecked(true);
                } else {
                    checkBoxArray[2].setChecked(false);
                }

                if (includeWeblink) {
                    checkBoxArray[3].setChecked(true);
                } else {
                    checkBoxArray[3].setChecked(false);
                }

                if(includeOneClassPerPage) {
                    checkBoxArray[4].setChecked(true);
                } else {
                    checkBoxArray[4].setChecked(false);
                }
                scrollReport.addView(reportLayout);
                alert.setTitle(getString(R.string.PDFReportOptions));
                alert.setView(scrollReport);
                alert.setPositiveButton(getString(R.string.ViewPDF), new ReportClickListener(IndividualDayView.this, checkBoxArray));
                alert.setNegativeButton(getString(R.string.Cancel), new NoOpDayListener(IndividualDayView.this));
                alert.show();
                break;
            }

            case R.id.PreviousWeek: {
                // Same as the bottom-bar back arrow: reset the step counter, then move back one
                // enabled weekday.
                backTapCount = 0;
                previousDay(dayOfWeek);
                break;
            }

            case R.id.NextWeek: {
                forwardTapCount = 0;
                nextDay(dayOfWeek);
                break;
            }

            case android.R.id.home: {
                // The toolbar's up arrow closes this screen.
                finish();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Tints the PDF menu icon to contrast with the toolbar. This runs each time the menu is
        // prepared.
        MenuItem item = menu.findItem(R.id.PDF);
        if (darkMode) {
            item.getIcon().setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.MULTIPLY);
        } else {
            item.getIcon().setColorFilter(Color.DKGRAY, android.graphics.PorterDuff.Mode.MULTIPLY);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Rebuilds the card list for the current day. It collects the visible class indexes, sorts
     * them by start time, then fills the first visibleClassCount slots with titles, time ranges
     * and note sections. It depends on loadDayData and loadClassVisibility having run for the
     * current day.
     */
    public void rebuildClassList() {
        boolean doLoop = false;
        visibleClassCount = 0;
        int startTime = 0;
        int startTimeX = 0;
        // A class is listed when it is scheduled today and marked visible, or whenever it has a
        // lesson note for this day. In the second week, the same visibility flags are combined
        // with the second-week day flags.
        if(!useTwoWeeks) {
            for (int i = 0; i < 20; i++) {
                //if activeToday and ClassVisible are true
                if ((classActiveToday[i] && classVisible[i]) || (!lessonNotes[i].equals(""))) {
                    visibleClassIndexes[visibleClassCount] = i;
                    visibleClassCount++;
                }
            }
        } else {
            if(weekTypeInt == 0) {
                for (int i = 0; i < 20; i++) {
                    //if activeToday and ClassVisible are true
                    if((classActiveToday[i]&&classVisible[i])||(!lessonNotes[i].equals(""))) {
                        visibleClassIndexes[visibleClassCount] = i;
                        visibleClassCount++;
                    }
                }
            } else {
                for (int i = 0; i < 20; i++) {
                    //if activeToday and ClassVisible are true
                    if((classActiveToday2[i]&&classVisible[i])||(!lessonNotes[i].equals(""))) {
                        visibleClassIndexes[visibleClassCount] = i;
                        visibleClassCount++;
                    }
                }
            }
        }

        // Sort Visible classes by time
        if (!useTwoWeeks) {
            // Bubble sort over start times, repeated until a pass makes no swap. Untimed classes
            // (-1) move after timed ones, and equal times keep their order. For example, [600, -1,
            // 480] becomes [600, 480, -1] and then [480, 600, -1].
            do {
                doLoop = false;
                for (int i2 = 0; i2 < visibleClassCount - 1; i2++) {

                    if (classSameTime[visibleClassIndexes[i2]]) {
                        startTime = classStartTimes[visibleClassIndexes[i2]][7];
                    } else {
                        startTime = classStartTimes[visibleClassIndexes[i2]][dayOfWeek];
                    }

                    if (classSameTime[visibleClassIndexes[i2 + 1]]) {
                        startTimeX = classStartTimes[visibleClassIndexes[i2 + 1]][7];
                    } else {
                        startTimeX = classStartTimes[visibleClassIndexes[i2 + 1]][dayOfWeek];
                    }

                    // A swap happens when the left class is untimed and the right one is timed, or
                    // when both are timed and out of order. An untimed class on the right never
                    // moves left.
                    if ((startTime == -1) && (startTimeX != -1)) {
                        int switcher = visibleClassIndexes[i2 + 1];
                        visibleClassIndexes[i2 + 1] = visibleClassIndexes[i2];
                        visibleClassIndexes[i2] = switcher;
                        doLoop = true;
                    } else if (startTime > startTimeX) {
                        if (startTimeX != -1) {
                            int switcher = visibleClassIndexes[i2 + 1];
                            visibleClassIndexes[i2 + 1] = visibleClassIndexes[i2];
                            visibleClassIndexes[i2] = switcher;
                            doLoop = true;
                        }
                    }
                }
            } while (doLoop);
        } else {
            // The first week sorts by first-week times and same-time flags; the second week uses
            // the second-week arrays.
            if(weekTypeInt == 0) {
            do {
                doLoop = false;
                for (int i2 = 0; i2 < visibleClassCount - 1; i2++) {

                    if (classSameTime[visibleClassIndexes[i2]]) {
                        startTime = classStartTimes[visibleClassIndexes[i2]][7];
                    } else {
                        startTime = classStartTimes[visibleClassIndexes[i2]][dayOfWeek];
                    }

                    if (classSameTime[visibleClassIndexes[i2 + 1]]) {
                        startTimeX = classStartTimes[visibleClassIndexes[i2 + 1]][7];
                    } else {
                        startTimeX = classStartTimes[visibleClassIndexes[i2 + 1]][dayOfWeek];
                    }

                    if ((startTime == -1) && (startTimeX != -1)) {
                        int switcher = visibleClassIndexes[i2 + 1];
                        visibleClassIndexes[i2 + 1] = visibleClassIndexes[i2];
                        visibleClassIndexes[i2] = switcher;
                        doLoop = true;
                    } else if (startTime > startTimeX) {
                        if (startTimeX != -1) {
                            int switcher = visibleClassIndexes[i2 + 1];
                            visibleClassIndexes[i2 + 1] = visibleClassIndexes[i2];
                            visibleClassIndexes[i2] = switcher;
                            doLoop = true;
                        }
                    }
                }
            } while (doLoop);
        } else {
            do {
                doLoop = false;
                for (int i2 = 0; i2 < visibleClassCount - 1; i2++) {

                    if (classSameTime2[visibleClassIndexes[i2]]) {
                        startTime = classStartTimes2[visibleClassIndexes[i2]][7];
                    } else {
                        startTime = classStartTimes2[visibleClassIndexes[i2]][dayOfWeek];
                    }

                    if (classSameTime2[visibleClassIndexes[i2 + 1]]) {
                        startTimeX = classStartTimes2[visibleClassIndexes[i2 + 1]][7];
                    } else {
                        startTimeX = classStartTimes2[visibleClassIndexes[i2 + 1]][dayOfWeek];
                    }

                    if ((startTime == -1) && (startTimeX != -1)) {
                        int switcher = visibleClassIndexes[i2 + 1];
                        visibleClassIndexes[i2 + 1] = visibleClassIndexes[i2];
                        visibleClassIndexes[i2] = switcher;
                        doLoop = true;
                    } else if (startTime > startTimeX) {
                        if (startTimeX != -1){
                            int switcher = visibleClassIndexes[i2 + 1];
                            visibleClassIndexes[i2 + 1] = visibleClassIndexes[i2];
                            visibleClassIndexes[i2] = switcher;
                            doLoop = true;
                        }
                    }
                }
            } while (doLoop);
            }
        }

        // Cards are reused views. Removing them first is needed because adding a view that still
        // has a parent throws, and it also drops cards from the previous day.
        classContainer.removeAllViews();
        for (int i1 = 0; i1 < visibleClassCount; i1++) {
            int cI = visibleClassIndexes[i1];

            // The time goes on the same line after two spaces on narrow screens and on a new line
            // at 700dp and wider.
            String removeNewLine = "  ";

            if(screenWidthDp >= 700) {
                removeNewLine = "\n";
            }

            if(!useTwoWeeks) {
                // Shows the name plus the time range in 12-hour form without AM or PM, for example
                // 810 to 870 as "1:30 - 2:30". The range is only shown when both the start and end
                // times are set; otherwise just the name appears.
                if (classSameTime[cI]) {
                    int startHour = classStartTimes[cI][7] / 60;
                    int startMinute = classStartTimes[cI][7] % 60;
                    int endHour = classEndTimes[cI][7] / 60;
                    int endMinute = classEndTimes[cI][7] % 60;
                    if ((classStartTimes[cI][7] != -1) && (classEndTimes[cI][7] != -1)) {
                        classTitles[i1].setText(classNames[cI].replace("*!", ",") + removeNewLine + to12Hour(startHour) + ":" + padTwoDigits(startMinute) + " - " + to12Hour(endHour) + ":" + padTwoDigits(endMinute));
                    } else {
                        classTitles[i1].setText(classNames[cI].replace("*!", ","));
                    }
                } else {
                    if ((classStartTimes[cI][dayOfWeek] != -1) && (classEndTimes[cI][dayOfWeek] != -1)) {
                        int startHour = classStartTimes[cI][dayOfWeek] / 60;
                        int startMinute = classStartTimes[cI][dayOfWeek] % 60;
                        int endHour = classEndTimes[cI][dayOfWeek] / 60;
                        int endMinute = classEndTimes[cI][dayOfWeek] % 60;
                        classTitles[i1].setText(classNames[cI].replace("*!", ",") + removeNewLine + to12Hour(startHour) + ":" + padTwoDigits(startMinute) + " - " + to12Hour(endHour) + ":" + padTwoDigits(endMinute));
                    } else {
                        classTitles[i1].setText(classNames[cI].replace("*!", ","));
                    }
                }
            } else {
                if (weekTypeInt == 0) {
                    if (classSameTime[cI]) {
                        int startHour = classStartTimes[cI][7] / 60;
                        int startMinute = classStartTimes[cI][7] % 60;
                        int endHour = classEndTimes[cI][7] / 60;
                        int endMinute = classEndTimes[cI][7] % 60;
                        if ((classStartTimes[cI][7] != -1) && (classEndTimes[cI][7] != -1)) {
                            classTitles[i1].setText(classNames[cI].replace("*!", ",") + removeNewLine + to12Hour(startHour) + ":" + padTwoDigits(startMinute) + " - " + to12Hour(endHour) + ":" + padTwoDigits(endMinute));
                        } else {
                            classTitles[i1].setText(classNames[cI].replace("*!", ","));
                        }
                    } else {
                        if ((classStartTimes[cI][dayOfWeek] != -1) && (classEndTimes[cI][dayOfWeek] != -1)) {
                            int startHour = classStartTimes[cI][dayOfWeek] / 60;
                            int startMinute = classStartTimes[cI][dayOfWeek] % 60;
                            int endHour = classEndTimes[cI][dayOfWeek] / 60;
                            int endMinute = classEndTimes[cI][dayOfWeek] % 60;
                            classTitles[i1].setText(classNames[cI].replace("*!", ",") + removeNewLine + to12Hour(startHour) + ":" + padTwoDigits(startMinute) + " - " + to12Hour(endHour) + ":" + padTwoDigits(endMinute));
                        } else {
                            classTitles[i1].setText(classNames[cI].replace("*!", ","));
                        }
                    }
                } else {
                    if (classSameTime2[cI]) {
                        int startHour = classStartTimes2[cI][7] / 60;
                        int startMinute = classStartTimes2[cI][7] % 60;
                        int endHour = classEndTimes2[cI][7] / 60;
                        int endMinute = classEndTimes2[cI][7] % 60;
                        if ((classStartTimes2[cI][7] != -1) && (classEndTimes2[cI][7] != -1)) {
                            classTitles[i1].setText(classNames[cI].replace("*!", ",") + removeNewLine + to12Hour(startHour) + ":" + padTwoDigits(startMinute) + " - " + to12Hour(endHour) + ":" + padTwoDigits(endMinute));
                        } else {
                            classTitles[i1].setText(classNames[cI].replace("*!", ","));
                        }
                    } else {
                        if ((classStartTimes2[cI][dayOfWeek] != -1) && (classEndTimes2[cI][dayOfWeek] != -1)) {
                            int startHour = classStartTimes2[cI][dayOfWeek] / 60;
                            int startMinute = classStartTimes2[cI][dayOfWeek] % 60;
                            int endHour = classEndTimes2[cI][dayOfWeek] / 60;
                            int endMinute = classEndTimes2[cI][dayOfWeek] % 60;
                            classTitles[i1].setText(classNames[cI].replace("*!", ",") + removeNewLine + to12Hour(startHour) + ":" + padTwoDigits(startMinute) + " - " + to12Hour(endHour) + ":" + padTwoDigits(endMinute));
                        } else {
                            classTitles[i1].setText(classNames[cI].replace("*!", ","));
                        }
                    }
                }
            }

            // Detail sections are rebuilt from scratch so the slot shows only the current class's
            // notes.
            classDetails[i1].removeAllViews();
            // Decodes the stored markers back to commas and newlines for display. Web links only
            // decode commas, because newlines are not used there.
            String standard = standardNotes[cI].replace("*!", ",").replace("#!", "\n");
            String lessonNote = lessonNotes[cI].replace("*!", ",").replace("#!", "\n");
            String homework = homeworkNotes[cI].replace("*!", ",").replace("#!", "\n");
            String weblink = webLinks[cI].replace("*!", ",");
            // Each non-empty note type adds a title and an indented text. In dark mode they use
            // white and light grey; otherwise they use the class's dark and light colors.
            if (!standard.equals("")) {
                TextView standardTitle = new TextView(this);
                standardTitle.setTextSize(17);
                standardTitle.setText(getString(R.string.Standard));
                standardTitle.setPadding(paddingUnit, paddingUnit, paddingUnit, 0);
                standardTitle.setTypeface(null, Typeface.ITALIC);
                TextView standardText = new TextView(this);
                standardText.setTextSize(15);
                standardText.setPadding(paddingUnit * 4, 0, paddingUnit, 0);
                standardText.setTypeface(null, Typeface.ITALIC);
                standardText.setText(standard);
                if (darkMode) {
                    standardTitle.setTextColor(Color.WHITE);
                    standardText.setTextColor(Color.rgb(220, 220, 220));
                } else {
                    standardTitle.setTextColor(darkColors[cI]);
                    standardText.setTextColor(lightColors[cI]);
                }
                classDetails[i1].addView(standardTitle);
                classDetails[i1].addView(standardText);
            }
            if (!lessonNote.equals("")) {
                TextView lessonTitle = new TextView(this);
                lessonTitle.setTextSize(17);
                lessonTitle.setText(getString(R.string.LessonNotes));
                lessonTitle.setPadding(paddingUnit, paddingUnit * 2, paddingUnit, 0);
                TextView lessonText = new TextView(this);
                lessonText.setTextSize(15);
                lessonText.setPadding(paddingUnit * 4, 0, paddingUnit, 0);
                lessonText.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                lessonText.setText(lessonNote);
                if (darkMode) {
                    lessonTitle.setTextColor(Color.WHITE);
                    lessonText.setTextColor(Color.rgb(220, 220, 220));
                } else {
                    lessonTitle.setTextColor(darkColors[cI]);
                    lessonText.setTextColor(lightColors[cI]);
                }
                classDetails[i1].addView(lessonTitle);
                classDetails[i1].addView(lessonText);
            }
            if (!homework.equals("")) {
                TextView homeworkTitle = new TextView(this);
                homeworkTitle.setTextSize(17);
                homeworkTitle.setText(getString(R.string.Homework));
                homeworkTitle.setPadding(paddingUnit, paddingUnit * 2, paddingUnit, 0);
                TextView homeworkText = new TextView(this);
                homeworkText.setTextSize(15);
                homeworkText.setPadding(paddingUnit * 4, 0, paddingUnit, 0);
                homeworkText.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                homeworkText.setText(homework);
                if (darkMode) {
                    homeworkTitle.setTextColor(Color.WHITE);
                    homeworkText.setTextColor(Color.rgb(220, 220, 220));
                } else {
                    homeworkTitle.setTextColor(darkColors[cI]);
                    homeworkText.setTextColor(lightColors[cI]);
                }
                classDetails[i1].addView(homeworkTitle);
                classDetails[i1].addView(homeworkText);
            }
            if (!weblink.equals("")) {
                TextView weblinkTitle = new TextView(this);
                weblinkTitle.setTextSize(17);
                weblinkTitle.setText(getString(R.string.WebLink));
                weblinkTitle.setPadding(paddingUnit, paddingUnit * 2, paddingUnit, 0);
                weblinkTitle.setTextColor(darkColors[cI]);
                if (darkMode) {
                    weblinkTitle.setTextColor(Color.WHITE);
                } else {
                    weblinkTitle.setTextColor(darkColors[cI]);
                }
                classDetails[i1].addView(weblinkTitle);
                // Several links are stored separated by "|"
                String[] weblinkArray = weblink.split("\\|");
                for (String link : weblinkArray) {
                    TextView webTextView = new TextView(this);
                    webTextView.setTextSize(15);
                    webTextView.setPadding(paddingUnit * 4, 0, paddingUnit, 0);
                    webTextView.setText(link);
                    // Linkify turns web addresses into spans, and LinkMovementMethod makes them
                    // respond to taps inside the scroll view.
                    Linkify.addLinks(webTextView, Linkify.WEB_URLS);
                    webTextView.setMovementMethod(LinkMovementMethod.getInstance());
                    webTextView.setLinkTextColor(lightColors[cI]);
                    classDetails[i1].addView(webTextView);
                }
            }

            // The header takes the class's light color, indexed by class, while the views come
            // from the slot.
            classHeaders[i1].setBackgroundColor(lightColors[cI]);

            // When the standard, lesson note and web link are all empty, a blank 50dp row is added
            // so the detail area still has height to tap.
            if ((!standard.equals("")) || (!lessonNote.equals("")) || (!weblink.equals(""))) {
            } else {
                int blankHeight = (int) (50 * scale);
                TextView tVsv = new TextView(this);
                tVsv.setText("");
                tVsv.setHeight(blankHeight);
                classDetails[i1].addView(tVsv);
            }

            // A blank text view after each card acts as vertical spacing between cards.
            TextView blankClass = new TextView(this);
            blankClass.setText(" ");
            blankClass.setTextSize(18);
            classContainer.addView(classCards[i1]);
            classContainer.addView(blankClass);
        }
    }

    /**
     * Serializes the four note arrays for dayId in the layout loadDayData reads: a leading " ,"
     * placeholder, then each class's note followed by a comma. The result is stored under keys
     * "s", "d", "hw" and "w" with the day number. Notes must already hold their "*!" and "#!"
     * markers, or their commas would shift the fields. commit writes synchronously.
     */
    public void saveDayData() {

        String standardString = " ,";
        String lessonNote = " ,";
        String homework = " ,";
        String weblinks = " ,";
        for (int i1 = 0; i1 < 20; i1++) {
            standardString = HtmlHelper.appendTwoStrings(HtmlHelper.newBuilderWith(standardString), standardNotes[i1], ",");
            lessonNote = HtmlHelper.appendTwoStrings(HtmlHelper.newBuilderWith(lessonNote), lessonNotes[i1], ",");
            homework = HtmlHelper.appendTwoStrings(HtmlHelper.newBuilderWith(homework), homeworkNotes[i1], ",");
            weblinks = HtmlHelper.appendTwoStrings(HtmlHelper.newBuilderWith(weblinks), webLinks[i1], ",");
        }
        standardString = HtmlHelper.concatPair(standardString, ", ");
        lessonNote = HtmlHelper.concatPair(lessonNote, ", ");
        homework = HtmlHelper.concatPair(homework, ", ");
        weblinks = HtmlHelper.concatPair(weblinks, ", ");
        HtmlHelper.putIndexedString(HtmlHelper.newBuilderWith("s"), dayId, prefsEditor, standardString);
        HtmlHelper.putIndexedString(HtmlHelper.newBuilderWith("d"), dayId, prefsEditor, lessonNote);
        HtmlHelper.putIndexedString(HtmlHelper.newBuilderWith("hw"), dayId, prefsEditor, homework);
        HtmlHelper.putIndexedString(HtmlHelper.newBuilderWith("w"), dayId, prefsEditor, weblinks);
        prefsEditor.commit();
    }
    /**
     * Runs after onStart, which has already built the list for the intent's day. It reloads the
     * saved day, copy buffers and week start, then repeats the load sequence so the restored day
     * replaces it.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(savedInstanceState != null) {
            dayId = savedInstanceState.getInt("dayYearID");
            timeInMs = savedInstanceState.getLong("timeInMs");
            dayOfWeek = savedInstanceState.getInt("dayOfWeek");
            firstDayOfWeek = savedInstanceState.getString("firstDayOfWeek");
            copiedStandard = savedInstanceState.getString("copyStandard");
            copiedLessonNote = savedInstanceState.getString("copyLessonNote");
            copiedHomework = savedInstanceState.getString("copyHomework");
            copiedWeblink = savedInstanceState.getString("copyWeblink");
            loadDayData(dayId);
            loadClassVisibility();
            updateTitleDate();
            rebuildClassList();
        }
    }

    /**
     * Refreshes the title each time the screen comes to the front, including the first time after
     * onStart.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateTitleDate();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The saved keys must match those read in onRestoreInstanceState, and the current day is
        // saved under "dayYearID".
        savedInstanceState.putInt("dayYearID", dayId);
        savedInstanceState.putLong("timeInMs", timeInMs);
        savedInstanceState.putInt("dayOfWeek", dayOfWeek);
        savedInstanceState.putString("firstDayOfWeek", firstDayOfWeek);
        savedInstanceState.putString("copyStandard", copiedStandard);
        savedInstanceState.putString("copyLessonNote", copiedLessonNote);
        savedInstanceState.putString("copyHomework", copiedHomework);
        savedInstanceState.putString("copyWeblink", copiedWeblink);
    }


    /**
     * Asks which note of the class at index to send, with the title chosen by pendingCreateType.
     * Picking an option decodes that note into pendingItemText and starts LoadClassesTask, which
     * then asks for a course.
     */
    public void showCreateFromDialog(final int index) {
        String[] items = {
                getString(R.string.CreateFromStandard),
                getString(R.string.CreateFromLessonNotes),
                getString(R.string.CreateFromHomework)
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(IndividualDayView.this);

        if (pendingCreateType.equals("announcement")) {
            builder.setTitle(getString(R.string.SelectAnnouncementOption));
        } else if (pendingCreateType.equals("assignment")) {
            builder.setTitle(getString(R.string.SelectAssignmentOption));
        } else {
            builder.setTitle(getString(R.string.SelectQuestionOption));
        }

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Options 0, 1 and 2 map to the standard, lesson note and homework arrays, indexed
                // by class.
                if (which == 0) {
                    pendingItemText = standardNotes[index].replace("*!", ",").replace("#!", "\n");
                    new IndividualDayView.LoadClassesTask().execute(new String[]{"hi", null, null});
                }
                if (which == 1) {
                    pendingItemText = lessonNotes[index].replace("*!", ",").replace("#!", "\n");
                    new IndividualDayView.LoadClassesTask().execute(new String[]{"hi", null, null});

                }
                if (which == 2) {
                    pendingItemText = homeworkNotes[index].replace("*!", ",").replace("#!", "\n");
                    new IndividualDayView.LoadClassesTask().execute(new String[]{"hi", null, null});
                }
            }
        });

        builder.show();
    }
    @Override
    public void onStart() {
        super.onStart();

        // classroomService is only built when an account is selected. The create and load tasks
        // call it without their own check, so they rely on the menu gating in onCreate.
        if (classroomCredential.getSelectedAccountName() != null) {
            classroomService = new Classroom.Builder(httpTransport, jsonFactory, classroomCredential)
                    .setApplicationName(getString(R.string.app_name))
                    .build();
        }

        // The day's list is built here on every start, so returning from DataEntry shows notes
        // edited there.
        loadDayData(dayId);
        loadClassVisibility();
        rebuildClassList();
    }
    /**
     * Sets today's active flag for each class from its "classDays" entry at dayOfWeek, and its
     * visibility from "classVisibility". By default only class 0 is visible. dayOfWeek must
     * already be the new day.
     */
    public void loadClassVisibility() {
        String vis;
        String[] visibleClasses = null;
        vis = prefs.getString("classVisibility", "true,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false");
        visibleClasses = vis.split(",");
        for (int i = 0; i < 20; i++) {
            String[] Active = prefs.getString("classDays" + (i), "false,true,true,true,true,true,false,true").split(",");

            if (Active[dayOfWeek].equals("true")) {
                classActiveToday[i] = true;
            } else {
                classActiveToday[i] = false;
            }
            //if the class visibility is true, put true under boolean for that class.
            if (visibleClasses[i].equals("true")) {
                classVisible[i] = true;
            } else {
                classVisible[i] = false;
            }
        }

        // Second-week active flags are only refreshed in two-week mode and are read by
        // rebuildClassList when weekTypeInt is not 0.
        if(useTwoWeeks) {
            for (int i = 0; i < 20; i++) {
                String[] Active = prefs.getString("classDays2-" + (i), "false,true,true,true,true,true,false,true").split(",");

                if (Active[dayOfWeek].equals("true")) {
                    classActiveToday2[i] = true;
                } else {
                    classActiveToday2[i] = false;
                }
            }
        }
    }

    /**
     * Non-cancelable alert whose only button closes it.
     */
    public void showAlert(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(IndividualDayView.this);
        builder.setTitle(title).setMessage(message).setCancelable(false).setNegativeButton(getString(R.string.Dismiss), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Creates a published Classroom coursework in courseIds[selectedCourseIndex] from
     * pendingItemText. It is an assignment when pendingCreateType is "assignment" and a
     * short-answer question otherwise. The spinner shows from onPreExecute until onPostExecute.
     */
    public class CreateAssignmentTask extends AsyncTask<String, Void, String> {

        public ProgressDialog progressDialog = new ProgressDialog(IndividualDayView.this);
        public String err = "";

        @Override
        public String doInBackground(String... params) {
            // The first line becomes the title and each later line is appended with a newline as
            // the description. For example, "Read ch 3\nPages 1-10" gives the title "Read ch 3"
            // and the description "Pages 1-10\n". A single line sets no description.
            String[] lines = pendingItemText.split("\n");
            CourseWork coursework = new CourseWork();
            coursework.setTitle(lines[0]);
            if(lines.length>1) {
                String body = "";
                for(int i=0; i< lines.length-1; i++) {
                    body = HtmlHelper.appendTwoStrings(HtmlHelper.newBuilderWith(body), lines[i+1], "\n");
                }
                coursework.setDescription(body);
            }
            // Zero max points and the PUBLISHED state are sent with every item this task creates.
            coursework.setMaxPoints(0.0);
            if(pendingCreateType.equals("assignment")) {
                coursework.setWorkType("ASSIGNMENT");
            } else {
                coursework.setWorkType("SHORT_ANSWER_QUESTION");
            }
            coursework.setState("PUBLISHED");
            // The API call runs on the background thread. A failure is appended to err and logged,
            // and doInBackground returns null in both cases.
            try {
                CourseWork result = classroomService.courses().courseWork().create(courseIds[selectedCourseIndex], coursework).execute();
                Log.e("TAPRO33","course created: " + result.getId());
            } catch (Exception e) {
                err = err + e.toString();
                Log.e("TAPRO33",err);
            }
            return null;
        }

        @Override
        public void onPostExecute(String output) {
            // Closes the spinner before showing the completion alert on the UI thread.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            showAlert(getString(R.string.Alert), getString(R.string.ClassroomAssignmentSuccessfullyCreated));
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The spinner cannot be cancelled by the user. In dark mode its window background is
            // made transparent.
            progressDialog.setMessage(getString(R.string.CreatingClassroomAssignment));
            if (darkMode) {
                progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }
    }

    /**
     * Posts pendingItemText unchanged, including any newlines, as a single announcement to
     * courseIds[selectedCourseIndex].
     */
    public class CreateAnnouncementTask extends AsyncTask<String, Void, String> {
        public ProgressDialog progressDialog = new ProgressDialog(IndividualDayView.this);

        @Override
        public String doInBackground(String... params) {
            Announcement announcement = new Announcement();
            announcement.setText(pendingItemText);
            try {
                // The network call runs on the background thread, and any exception is only
                // logged.
                classroomService.courses().announcements().create(courseIds[selectedCourseIndex], announcement).execute();
                Log.e("TAPro33","announcmentCreated - " + courseIds[selectedCourseIndex]);
            } catch (Exception e) {
                Log.e("TAPro33", e.toString());
            }
            return null;
        }

        @Override
        public void onPostExecute(String output) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            showAlert(getString(R.string.Alert), getString(R.string.AnnouncementSuccessfullyCreated));
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage(getString(R.string.CreatingAnnouncement));
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (darkMode) {
                progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            progressDialog.show();
        }
    }

    // An AsyncTask that establishes a connection to the Classroom API to pull courses from the user's account.
    public class LoadClassesTask extends AsyncTask<String, Void, String> {
        public ProgressDialog progressDialog = new ProgressDialog(IndividualDayView.this);

        /**
         * Requests up to 30 courses where the signed-in user is a teacher ("me"). Active courses
         * from the first page are kept, and at most one following page is fetched, so at most 60
         * courses and never more than the 100 slots.
         */
        @Override
        public String doInBackground(String... params) {
            try {
                ListCoursesResponse result = classroomService.courses().list()
                        .setPageSize(30)
                        .setTeacherId("me")
                        .execute();
                List<Course> courses = result.getCourses();
                if (courses != null) {
                    for (Course course : courses) {
                        if (course.getCourseState().equals("ACTIVE") && (courseCount < 100)) {
                            courseNames[courseCount] = course.getName();
                            courseIds[courseCount] = course.getId();
                            courseCount++;
                        }
                    }
                }
                // A second page is requested only when the first response carries a page token.
                if (result.getNextPageToken() != null) {
                    String pageToken = result.getNextPageToken();
                    result = classroomService.courses().list()
                            .setPageToken(pageToken)
                            .setPageSize(30)
                            .setTeacherId("me")
                            .execute();
                    courses = result.getCourses();
                    if (courses != null) {
                        for (Course course : courses) {
                            if (courseCount < 100) {
                                courseNames[courseCount] = course.getName();
                                courseIds[courseCount] = course.getId();
                                courseCount++;
                            }
                        }
                    }
                }
            } catch (GooglePlayServicesAvailabilityIOException availabilityException) {
                final int connectionStatusCode = availabilityException.getConnectionStatusCode();
                runOnUiThread(new DayViewPlayServicesErrorRunnable(IndividualDayView.this,  connectionStatusCode));
            } catch (UserRecoverableAuthIOException userAuthException) {
                startActivityForResult(userAuthException.getIntent(), 1001);
            } catch (Exception e) {
                Log.e("TAPro33", e.toString());
            }
            return null;
        }

        @Override
        public void onPostExecute(String output) {
            // The dialog reference is cleared after dismissing, which guards against a second
            // dismiss on this task.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            if (courseCount > 0) {
                // Copies the valid names into an array sized exactly courseCount, because the item
                // list must not contain empty slots. The chosen row is handled by
                // IndividualDayTypeListener.
                String[] displayNames = new String[courseCount];
                for (int i = 0; i < courseCount; i++) {
                    displayNames[i] = courseNames[i];
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(IndividualDayView.this);
                if (pendingCreateType.equals("announcement")) {
                    builder.setTitle(getString(R.string.SelectClassToCreateAnnouncement));
                } else if (pendingCreateType.equals("assignment")) {
                    builder.setTitle(getString(R.string.SelectClassToCreateAssignment));
                } else {
                    builder.setTitle(getString(R.string.SelectClassToCreateQuestion));
                }
                builder.setItems(displayNames, new IndividualDayTypeListener(IndividualDayView.this));
                builder.show();
            } else {
                showAlert(getString(R.string.Alert), getString(R.string.NoGoogleClassesFound));
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Resets the course count so each run lists only freshly fetched courses instead of
            // adding to the previous run's results.
            courseCount = 0;
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.ClassroomNamesDownloading));
            if (darkMode) {
                progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
