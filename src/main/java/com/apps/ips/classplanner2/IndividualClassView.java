/*
 * Shows one class's planner notes as a scrolling list of day cards, lets the user step through the
 * 20 classes, pick a date range, open a day for editing and export a PDF report. onCreate reads
 * the Intent extras and the "UserDB" preferences, builds the bars and creates every reusable row
 * view up front. onStart reloads holidays and custom dates, then calls loadWeek and refreshRows in
 * that order. loadWeek turns the chosen range into day indexes counted from 1 Jan 2018, reads the
 * comma-separated note strings stored per day and fills per-row arrays; refreshRows renders rows 0
 * to entryCount-1 from those arrays. Edits go back to the same preferences through saveRow and the
 * setX methods, which share one editor whose changes persist only when it is committed.
 */
package com.apps.ips.classplanner2;

import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Display;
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

import app.dialogs.CustomDateRangeListener;
import app.dialogs.EndDateClickListener;
import app.dialogs.IndividualClassDismissListener;
import app.dialogs.IndividualClassNoOpListener;
import app.dialogs.IndividualDatePickerFragment;
import app.dialogs.NoOpDialogClickListener;
import app.dialogs.NoteMenuListener;
import app.dialogs.ReportDialogClickListener;
import app.dialogs.StartDateClickListener;

import com.google.android.material.bottomappbar.BottomAppBar;

import java.io.File;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Its state is held in public fields, and the listeners from app.dialogs are constructed with this
 * activity, which gives them access to those fields. Two kinds of index are used throughout: a row
 * index (0 to entryCount-1, one per card shown) and a day index (days counted from 1 Jan 2018),
 * which names the preference keys.
 */
public class IndividualClassView extends AppCompatActivity {

    /**
     * Screen width in pixels from the default display. screenWidthDp divides it by scale and is
     * compared with 600 (arrow layout) and 700 (card width), so these thresholds are in
     * density-independent units.
     */
    public int screenWidth;
    public int screenWidthDp;
    /**
     * Current class, 0 to 19. It indexes classNames and classColors, and selects field classId+1
     * of every stored note string. It starts from the "classID" extra, the arrow buttons move it,
     * and onRestoreInstanceState brings it back.
     */
    public int classId;
    /**
     * Bound on rows and on day indexes. Field initializers run in textual order, so every array
     * below that uses maxRows is sized from this value (1500). onCreate also builds this many sets
     * of row views.
     */
    public int maxRows = 1500;
    /**
     * Day index of each displayed row, written by loadWeek. Example: 3 March 2019 has DAY_OF_YEAR
     * 62, plus 365 for 2019, giving 427. saveRow and itemClickListener use it to address the "s",
     * "d", "hw" and "w" keys.
     */
    public int[] dayIndexes = new int[maxRows];
    /**
     * Filled in onCreate from DateFormatSymbols. shortWeekdays[0] is Sunday, so
     * Calendar.DAY_OF_WEEK - 1 indexes it directly, and shortMonths follows Calendar.MONTH.
     */
    public String [] shortMonths = new String[12];
    public String [] shortWeekdays = new String [7];
    //classColors holds the card color of each class, classTextColors the title text color
    public int[] classColors = new int[20];
    /**
     * Both arrays are filled through the palette index each class stores in "classColorInt", so
     * two classes can map to the same palette entry and share a color.
     */
    public int[] classTextColors = new int[20];

    /**
     * Index 0 is Sunday, matching DAY_OF_WEEK - 1. loadWeek fills this from "classDays" + classId
     * each time it runs, and a day whose flag is true gets a row even when it has no notes.
     */
    public boolean[] weekdayOn = new boolean[7];//for one week
    /**
     * Read from preferences on every loadWeek. When true, each day is checked against weekdayOn or
     * weekdayOnTwoWeeks depending on the weekIsSecond flag of its week.
     */
    public boolean useTwoWeeks;
    public boolean[] weekdayOnTwoWeeks = new boolean[7];//for second week
    /**
     * Holds a flag per week index: 1 when that week uses the second-week class days.
     */
    public int[] weekIsSecond = new int [210];
    /**
     * Taken from the "darkMode" extra. It picks the theme and most of the explicit colors below,
     * and it is passed on to every screen this activity starts.
     */
    public boolean darkMode = false;
    /**
     * Row clipboard for copy and paste from the more menu. The Paste item appears only while at
     * least one of these four is non-empty, and all four start empty each time the activity is
     * created.
     */
    public String copiedStandard = "";
    public String copiedLessonNotes = "";
    public String copiedHomework = "";
    public String copiedWebLinks = "";
    /**
     * One of "this week", "2 weeks", "1 month", "custom", "allfuture" or "all", stored under
     * "currentView". loadWeek branches on it, and any other value leaves the list empty.
     */
    public String currentView;
    /**
     * From the extras. Only "Sunday" is tested, and any other value starts weeks on Monday.
     * loadWeek calls equals on it, so the extra has to be present.
     */
    public String firstDayOfWeek;
    /**
     * Millis read from preferences, with -1000 meaning unset. The "all" view needs both dates, and
     * "allfuture" needs lastDayOfClass.
     */
    public long firstDayOfClass;
    public long lastDayOfClass;
    /**
     * Passed unchanged to the subscription, settings and data entry screens.
     */
    public String market;
    /**
     * Copied from GlobalVar in onCreate. Either one unlocks switching classes with the arrows,
     * editing classes other than the first, and the full row menu. Class 0 works without them.
     */
    public boolean hasSubscription = false;
    public boolean isPremium = false;
    /**
     * Tapping it opens selectDateViewPopup. loadWeek sets its text to the name of the current view
     * and puts the covered dates in rangeLabel below it.
     */
    public TextView viewSelector;
    /**
     * Set once in onCreate. showDatePicker opens the picker on this date and uses this same
     * Calendar object.
     */
    public Calendar today;
    public TextView rangeLabel;

    //Report Options
    public boolean reportIncludeStandard;
    /**
     * Read from preferences with a default of true, and used to preset the PDF dialog's check
     * boxes. reportOneClassPerPage is not read from preferences here and starts false.
     */
    public boolean reportIncludeLessonNotes;
    public boolean reportIncludeHomework;
    public boolean reportIncludeWeblink;
    public boolean reportOneClassPerPage = false;
    public boolean adobeReaderInstalled;
    public boolean pdfViewerInstalled;

    //Custom date ranges
    public TextView endDateView;
    /**
     * The custom range: customStartDate and customEndDate are the saved millis that loadWeek reads
     * for the "custom" view. customStartMillis and customEndMillis are set when the range dialog
     * opens.
     */
    public TextView startDateView;
    public long customStartDate = 0L;
    public long customEndDate = 0L;
    public long customStartMillis;
    public long customEndMillis;
    public String dateCallTag;
    /**
     * Holds the most recent picker created by showDatePicker.
     */
    public IndividualDatePickerFragment dateDialog;

    //Notes of the displayed rows
    public String[] standardNotes = new String[maxRows];
    /**
     * Like standardNotes, these arrays are indexed by row, not by day, and are rewritten by
     * loadWeek. They hold the stored text still encoded ("*!" for a comma, "#!" for a newline);
     * only refreshRows decodes it for display.
     */
    public String[] lessonNotes = new String[maxRows];
    public String[] homeworkNotes = new String[maxRows];
    public String[] webLinks = new String[maxRows];

    /*
    Each key stores one comma separated entry per class, starting with " ," and ending with " ".
    */
    public void setStandardNote(int classIndex, int index, String standardString) {
        // Replaces class classIndex's field in the "s" string for day index, or builds a new
        // 20-field string when the key is absent. It only puts the result into prefsEditor;
        // nothing reaches storage until someone commits that shared editor, as saveRow and the
        // view selector do.
        String note = prefs.getString("s" + index, "new");
        if (!note.equals("new")) {
            String replaced = "" + standardString;
            String returnString = " ,";
            // A stored string splits to [" ", class 0, ..., class 19, " "], so class k sits at
            // k+1. The trailing " " stops split from dropping empty trailing fields. Commas are
            // therefore not allowed inside a field; refreshRows shows "*!" as a comma.
            String[] prefData = note.split(",");
            prefData[classIndex + 1] = replaced;
            // Rebuilds exactly 20 fields between the leading " ," and the trailing " ", so the
            // layout survives even if the old string had extra fields.
            for (int i = 0; i < 20; i++) {
                returnString = returnString + prefData[i + 1] + ",";
            }
            returnString = returnString + " ";
            prefsEditor.putString("s" + index, returnString);

        } else {
            String replaced = "" + standardString;
            String returnString = " ,";
            // This array has no marker slot: class k is at k, and the " ," prefix moves it to
            // split position k+1. Example with classIndex 2 and text "note": " ,,,note," followed
            // by 17 commas and " ", whose split gives "note" at index 3.
            String[] prefData = new String[20];
            for (int i = 0; i < 20; i++) {
                prefData[i] = "";
            }
            prefData[classIndex] = replaced;
            for (int i = 0; i < 20; i++) {
                returnString = returnString + prefData[i] + ",";
            }
            returnString = returnString + " ";

            prefsEditor.putString("s" + index, returnString);
        }
    }
    /**
     * Same splice as setStandardNote, on the "d" (lesson notes) key for the day index. It also
     * only puts into the shared editor without committing.
     */
    public void setLessonNotes(int classIndex, int index, String lessonNoteString) {
        String note = prefs.getString("d" + index, "new");
        if (!note.equals("new")) {
            String replaced = "" + lessonNoteString;
            String returnString = " ,";
            String[] prefData = note.split(",");
            prefData[classIndex + 1] = replaced;
            for (int i = 0; i < 20; i++) {
                returnString = returnString + prefData[i + 1] + ",";
            }
            returnString = returnString + " ";
            prefsEditor.putString("d" + index, returnString);

        } else {
            String replaced = "" + lessonNoteString;
            String returnString = " ,";
            String[] prefData = new String[20];
            for (int i = 0; i < 20; i++) {
                prefData[i] = "";
            }
            prefData[classIndex] = replaced;
            for (int i = 0; i < 20; i++) {
                returnString = returnString + prefData[i] + ",";
            }
            returnString = returnString + " ";

            prefsEditor.putString("d" + index, returnString);
        }
    }
    /**
     * Same splice as setStandardNote, on the "hw" key. Homework is shown by refreshRows, but
     * loadWeek does not count it when deciding whether a day gets a row.
     */
    public void setHomework(int classIndex, int index, String homeworkString) {
        String note = prefs.getString("hw" + index, "new");
        if (!note.equals("new")) {
            String replaced = "" + homeworkString;
            String returnString = " ,";
            String[] prefData = note.split(",");
            prefData[classIndex + 1] = replaced;
            for (int i = 0; i < 20; i++) {
                returnString = returnString + prefData[i + 1] + ",";
            }
            returnString = returnString + " ";
            prefsEditor.putString("hw" + index, returnString);

        } else {
            String replaced = "" + homeworkString;
            String returnString = " ,";
            String[] prefData = new String[20];
            for (int i = 0; i < 20; i++) {
                prefData[i] = "";
            }
            prefData[classIndex] = replaced;
            for (int i = 0; i < 20; i++) {
                returnString = returnString + prefData[i] + ",";
            }
            returnString = returnString + " ";

            prefsEditor.putString("hw" + index, returnString);
        }
    }
    /**
     * Same splice as setStandardNote, on the "w" key. Several links share one field, separated by
     * "|", which refreshRows splits apart.
     */
    public void setWebLinks(int classIndex, int index, String webLinkString) {
        String note = prefs.getString("w" + index, "new");
        if (!note.equals("new")) {
            String replaced = "" + webLinkString;
            String returnString = " ,";
            String[] prefData = note.split(",");
            prefData[classIndex + 1] = replaced;
            for (int i = 0; i < 20; i++) {
                returnString = returnString + prefData[i + 1] + ",";
            }
            returnString = returnString + " ";
            prefsEditor.putString("w" + index, returnString);

        } else {
            String replaced = "" + webLinkString;
            String returnString = " ,";
            String[] prefData = new String[20];
            for (int i = 0; i < 20; i++) {
                prefData[i] = "";
            }
            prefData[classIndex] = replaced;
            for (int i = 0; i < 20; i++) {
                returnString = returnString + prefData[i] + ",";
            }
            returnString = returnString + " ";

            prefsEditor.putString("w" + index, returnString);
        }
    }

    /**
     * Label per row: the short weekday, a comma, the day of the month and the short month, for
     * example "Mon, 3 Feb". loadWeek builds it for every day it reads, whether or not the day is
     * kept.
     */
    public String[] dayLabels = new String[maxRows];
    /**
     * Number of rows loadWeek kept. refreshRows shows rows 0 to entryCount-1, and slots beyond it
     * may still hold data from days that were read but dropped.
     */
    public int entryCount;
    /**
     * Twenty display names from "classNames". Inside them "*!" stands for a comma and is replaced
     * wherever a name is shown or used as a file name.
     */
    public String[] classNames = new String[20];
    public ScrollView scrollView;
    public LinearLayout contentLayout;
    /**
     * Passed to getSharedPreferences to open "UserDB".
     */
    public int mode = MODE_PRIVATE;
    public SharedPreferences prefs;
    /**
     * One editor shared by every write in this activity. A commit from any path also writes the
     * puts that other paths left pending.
     */
    public SharedPreferences.Editor prefsEditor;
    public Toolbar toolbar;

    /**
     * Row views built once in onCreate for every index up to maxRows. Each card holds a header
     * (the rowLayouts entry: title plus more button) above a dayContents column, and refreshRows
     * reuses them instead of creating cards.
     */
    public LinearLayout[] rowLayouts = new LinearLayout[maxRows];
    public LinearLayout[] dayCards = new LinearLayout[maxRows];
    public TextView[] dayTitles = new TextView[maxRows];
    public LinearLayout[] dayContents = new LinearLayout[maxRows];
    public ImageView[] moreButtons = new ImageView[maxRows];
    /**
     * Density factor from the extras. dp values are multiplied by it, so with scale 3, padding = 5
     * * 3 = 15 px.
     */
    public float scale;
    public String deviceType;
    public int fontSize;
    /**
     * Theme attribute for the ripple background. Its resourceId is applied to the arrow buttons,
     * the more buttons and the clickable day contents.
     */
    public TypedValue selectableBackground;

    //Holidays
    public boolean[] holidayFlags = new boolean[maxRows];
    public String[] holidayNames = new String[maxRows];
    //same per displayed row
    public boolean[] holidayDayFlags = new boolean[maxRows];
    public String[] holidayTexts = new String[maxRows];

    /**
     * Base spacing, 5 dp converted to pixels; most margins below are multiples of it.
     */
    public int padding;

    /**
     * Reads the extras and preferences, resolves class names and colors, builds the toolbar, the
     * bottom bar with the class arrows and the title area, then creates all maxRows row views. No
     * notes are loaded here; onStart does that.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The application object is cast to GlobalVar, so the app's manifest has to declare that
        // class as the application.
        GlobalVar globalVar = (GlobalVar) getApplicationContext();
        hasSubscription = globalVar.isSubscribed;
        isPremium = globalVar.isLicensed;
        selectableBackground = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.selectableItemBackground, selectableBackground, true);

        prefs = getSharedPreferences("UserDB", mode);
        prefsEditor = prefs.edit();

        // getExtras() is used without a null check, so the starting Intent has to carry at least
        // classID, scale, deviceType, firstDayOfWeek, market and darkMode.
        Bundle extras = getIntent().getExtras();
        fontSize = 14;
        classId = extras.getInt("classID");
        scale = extras.getFloat("scale");
        deviceType = extras.getString("deviceType");
        firstDayOfWeek = extras.getString("firstDayOfWeek");
        market = extras.getString("market");
        darkMode = extras.getBoolean("darkMode");

        // The theme is chosen from the darkMode extra before any view is created or inflated
        // below.
        if (darkMode) setTheme(R.style.AppThemeDark);
        else setTheme(R.style.AppTheme);

        currentView = prefs.getString("currentView", "this week");
        today = Calendar.getInstance();
        // Both dates are read again in onStart, so changes made on other screens are picked up
        // when this one becomes visible again.
        firstDayOfClass = prefs.getLong("firstDayOfClass", -1000L);//-1000 marks a date that has not been set
        lastDayOfClass = prefs.getLong("lastDayOfClass", -1000L);
        padding = (int) (5 * scale);
        reportIncludeStandard = prefs.getBoolean("reportIncludeStandard",true);
        reportIncludeLessonNotes= prefs.getBoolean("reportIncludeLessonNotes",true);
        reportIncludeHomework = prefs.getBoolean("reportIncludeHomework",true);
        reportIncludeWeblink = prefs.getBoolean("reportIncludeWeblink",true);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenWidthDp = (int) (screenWidth / scale);

        //get class names and colors
        String classNamesPref = prefs.getString("classNames", " ,,,,,,,,,,,,,,,,,,,,, ");
        String[] classNamesArray = classNamesPref.split(",");
        // The 18 palette colors, written as a comma list of ints so they can be parsed back by
        // palette index. blueCntext lists the darker text shades in the same order.
        String blueCN = getResources().getColor(R.color.c1primary) + "," + getResources().getColor(R.color.c2primary) + ","
                + getResources().getColor(R.color.c3primary) + "," + getResources().getColor(R.color.c4primary) + ","
                + getResources().getColor(R.color.c5primary) + "," + getResources().getColor(R.color.c6primary) + ","
                + getResources().getColor(R.color.c7primary) + "," + getResources().getColor(R.color.c8primary) + ","
                + getResources().getColor(R.color.c9primary) + "," + getResources().getColor(R.color.c10primary) + ","
                + getResources().getColor(R.color.c11primary) + "," + getResources().getColor(R.color.c12primary) + ","
                + getResources().getColor(R.color.c13primary) + "," + getResources().getColor(R.color.c14primary) + ","
                + getResources().getColor(R.color.c15primary) + "," + getResources().getColor(R.color.c16primary) + ","
                + getResources().getColor(R.color.c17primary) + "," + getResources().getColor(R.color.c18primary);
        String blueCntext = getResources().getColor(R.color.c1dark) + "," + getResources().getColor(R.color.c2dark) + ","
                + getResources().getColor(R.color.c3dark) + "," + getResources().getColor(R.color.c4dark) + ","
                + getResources().getColor(R.color.c5dark) + "," + getResources().getColor(R.color.c6dark) + ","
                + getResources().getColor(R.color.c7dark) + "," + getResources().getColor(R.color.c8dark) + ","
                + getResources().getColor(R.color.c9dark) + "," + getResources().getColor(R.color.c10dark) + ","
                + getResources().getColor(R.color.c11dark) + "," + getResources().getColor(R.color.c12dark) + ","
                + getResources().getColor(R.color.c13dark) + "," + getResources().getColor(R.color.c14dark) + ","
                + getResources().getColor(R.color.c15dark) + "," + getResources().getColor(R.color.c16dark) + ","
                + getResources().getColor(R.color.c17dark) + "," + getResources().getColor(R.color.c18dark);
        String[] colorArrayPrefsArrayPC = blueCN.split(",");
        String[] colorArrayPrefsArrayDC = blueCntext.split(",");
        // One palette index (0 to 17) per class. With the default, class 0 maps to index 7, so
        // classColors[0] becomes c8primary and classTextColors[0] becomes c8dark.
        String[] colorArrayCI =
                (prefs.getString("classColorInt", "7,11,0,3,13,1,12,2,17,8,6,4,16,14,15,15,15,15,15,15")).split(",");

        for (int i = 0; i < 20; i++) {
            if (classNamesArray[i + 1].equals("")) {
                classNames[i] = getString(R.string.ClassText) + " " + (i + 1);
            } else {
                classNames[i] = classNamesArray[i + 1];
            }

            //set classColors array
            classColors[i]   = Integer.parseInt(colorArrayPrefsArrayPC[Integer.parseInt(colorArrayCI[i])]);//class color
            classTextColors[i]  = Integer.parseInt(colorArrayPrefsArrayDC[Integer.parseInt(colorArrayCI[i])]);//class text color
        }

        // Only llMain from this layout is used; the toolbar, title area and scroll view are added
        // to it in that order below.
        setContentView(R.layout.main_layout);
        LinearLayout llMain = findViewById(R.id.llMain);

        llMain.setOrientation(LinearLayout.VERTICAL);

        if (darkMode)
            llMain.setBackgroundColor(Color.BLACK);
        else
            llMain.setBackgroundColor(ContextCompat.getColor(this, R.color.ToolBarColor2));


        // The bottom bar carries the previous and next class arrows built below, tinted to match
        // dark or light mode.
        BottomAppBar bottomAppBar = findViewById(R.id.bottom_app_bar);
        if (darkMode) bottomAppBar.setBackgroundColor(Color.rgb(25, 25, 25));
        else bottomAppBar.setBackgroundColor(Color.rgb(245, 245, 245));
        bottomAppBar.setElevation(20);
        bottomAppBar.setPadding(0,0,0,0);
        bottomAppBar.setTitleTextColor(Color.WHITE);

        LinearLayout.LayoutParams leftParent;
        LinearLayout.LayoutParams rightParent;
        // Each arrow is normally half the width minus a 28 dp allowance. On screens wider than 600
        // dp both are fixed at 300 dp and centered with leftGap. Example: 1600 px at scale 2 is
        // 800 dp, so leftGap = (1600 - 1200 - 56) / 2 = 172 and each arrow is 600 px.
        int fudge = (int) (28 * scale);
        int layoutWidth = (screenWidth - fudge) / 2;
        int leftGap = 0;
        //on wide screens fix the widths to 300 and center the arrows
        if (screenWidthDp > 600) {
            leftGap = (screenWidth - (int) (600 * scale) - fudge) / 2;
            layoutWidth = (int) (300 * scale);
        }

        leftParent = new LinearLayout.LayoutParams(layoutWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        leftParent.gravity = Gravity.CENTER;
        rightParent = new LinearLayout.LayoutParams(layoutWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        rightParent.gravity = Gravity.CENTER;
        LinearLayout subLayout1 = new LinearLayout(this);
        subLayout1.setOrientation(LinearLayout.VERTICAL);
        subLayout1.setPadding(0, 2 * padding, 0, 2 * padding);
        subLayout1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        subLayout1.setBackgroundResource(selectableBackground.resourceId);
        // Previous class. Without a subscription or license it shows the subscription alert. At
        // class 0 it warns instead of moving. Otherwise it retitles, recolors the headers, then
        // calls loadWeek before refreshRows, since refreshRows only renders what loadWeek
        // prepared.
        subLayout1.setOnClickListener(new LinearLayout.OnClickListener() {
            public void onClick(View v) {
                if (!hasSubscription && !isPremium) {
                    showSubscriptionAlert(getString(R.string.ActiveSubscriptionNeededForMoreClassesMessage));
                } else {
                    if (classId > 0) {
                        classId--;
                        toolbar.setTitle(classNames[classId].replace("*!", ","));

                        // Every header is recolored, not only the shown ones, because refreshRows
                        // never sets header colors and later views reuse these rows.
                        for (int i = 0; i < maxRows; i++) {
                            rowLayouts[i].setBackgroundColor(classColors[classId]);
                        }

                        loadWeek(classId);

                        refreshRows();
                    } else {
                        showAlert(getString(R.string.Alert), getString(R.string.FirstClassWarning));
                    }
                }
            }
        });
        ImageView lArrow = new ImageView(this);
        lArrow.setImageResource(R.drawable.vector_previous);
        if (darkMode) lArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        else lArrow.setColorFilter(ContextCompat.getColor(this, R.color.ToolBarColor), PorterDuff.Mode.MULTIPLY);
        lArrow.setLayoutParams(leftParent);
        subLayout1.addView(lArrow);

        LinearLayout subLayout2 = new LinearLayout(this);
        subLayout2.setOrientation(LinearLayout.VERTICAL);
        subLayout2.setPadding(0, 2 * padding, 0, 2 * padding);
        subLayout2.setBackgroundResource(selectableBackground.resourceId);
        subLayout2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Next class, gated like the previous arrow. The upper bound is 19 (20 classes), and at
        // the last class a tap does nothing.
        subLayout2.setOnClickListener(new LinearLayout.OnClickListener() {
            public void onClick(View v) {
                if (!hasSubscription && !isPremium) {
                    showSubscriptionAlert(getString(R.string.ActiveSubscriptionNeededForMoreClassesMessage));
                } else {
                    if (classId < 19) {
                        classId++;
                        toolbar.setTitle(classNames[classId].replace("*!", ","));

                        for (int i = 0; i < maxRows; i++) {
                            rowLayouts[i].setBackgroundColor(classColors[classId]);
                        }

                        loadWeek(classId);

                        refreshRows();
                    }
                }
            }

        });

        ImageView rArrow = new ImageView(this);
        rArrow.setImageResource(R.drawable.vector_next);
        if (darkMode) rArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        else rArrow.setColorFilter(ContextCompat.getColor(this, R.color.ToolBarColor), PorterDuff.Mode.MULTIPLY);
        rArrow.setLayoutParams(rightParent);
        subLayout2.addView(rArrow);

        LinearLayout arrowHolder = new LinearLayout(this);
        arrowHolder.setPadding(leftGap, 0, 0, 0);
        arrowHolder.setOrientation(LinearLayout.HORIZONTAL);
        arrowHolder.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams ahParent = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        arrowHolder.setLayoutParams(ahParent);
        arrowHolder.addView(subLayout1);
        arrowHolder.addView(subLayout2);
        bottomAppBar.addView(arrowHolder);

        // The toolbar is created in code and must be set as the support action bar before the
        // getSupportActionBar calls below, which configure the back arrow on it.
        toolbar = new Toolbar(this);
        setSupportActionBar(toolbar);
        Drawable arrow = getDrawable(R.drawable.vector_arrow_back);
        if (darkMode) {
            toolbar.setBackgroundColor(Color.BLACK);
            arrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            toolbar.setTitleTextColor(Color.WHITE);
        } else {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.ToolBarColor2));
            arrow.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_ATOP);
            toolbar.setTitleTextColor(Color.DKGRAY);
        }
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(arrow);
        llMain.addView(toolbar);

        // From API 23 the light status bar flag gives dark icons on the light toolbar color. Older
        // versions get a grey bar in light mode instead.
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
            if (darkMode)
                getWindow().setStatusBarColor(Color.BLACK);
            else
                getWindow().setStatusBarColor(Color.rgb(180, 180, 180));
        }

        LinearLayout titleLayout = new LinearLayout(this);
        titleLayout.setOrientation(LinearLayout.VERTICAL);
        titleLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        // Tapping the view name opens the range menu. Its text and rangeLabel are set by loadWeek.
        viewSelector = new TextView(this);
        viewSelector.setTextSize(18);
        viewSelector.setGravity(Gravity.CENTER_HORIZONTAL);
        viewSelector.setOnClickListener(new TextView.OnClickListener() {
            public void onClick(View v) {
                selectDateViewPopup(viewSelector);
            }
        });
        if (darkMode) viewSelector.setTextColor(ContextCompat.getColor(this, R.color.ToolBarColorDark));
        else viewSelector.setTextColor(ContextCompat.getColor(this, R.color.ToolBarColor));

        rangeLabel = new TextView(this);
        rangeLabel.setTextSize(14);
        rangeLabel.setGravity(Gravity.CENTER_HORIZONTAL);
        if (darkMode) {
            rangeLabel.setTextColor(Color.rgb(200, 200, 200));
        } else {
            rangeLabel.setTextColor(Color.rgb(100, 100, 100));
        }

        titleLayout.addView(viewSelector);
        titleLayout.addView(rangeLabel);
        llMain.addView(titleLayout);

        ScrollView subLScrollView = new ScrollView(this);
        scrollView = new ScrollView(this);
        LinearLayout scrollLayout = new LinearLayout(this);
        scrollLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.ToolBarColor2));
        LinearLayout.LayoutParams scrollLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scrollLayout.setLayoutParams(scrollLayoutParams);

        LinearLayout subLinearLayout = new LinearLayout(this);
        subLinearLayout.setOrientation(LinearLayout.VERTICAL);

        contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setPadding(2 * padding, 2 * padding, 2 * padding, 2 * padding);//padding inside the scroller keeps the scroll bar on the edge
        contentLayout.setClipToPadding(false);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        subLScrollView.addView(subLinearLayout);
        scrollLayout.addView(subLScrollView);

        // contentLayout inside scrollView is the container refreshRows fills with cards and
        // spacers.
        scrollView.addView(contentLayout);


        llMain.addView(scrollView);

        // The JDK array has an empty entry at 0 and Sunday at 1, so copying day[i + 1] puts Sunday
        // at shortWeekdays[0].
        String[] day = DateFormatSymbols.getInstance().getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            shortWeekdays[i] = day[i + 1];
        }
        // Short month names follow Calendar.MONTH, where January = 0. The JDK lists a 13th
        // (empty) month; only the 12 are kept.
        String[] month = new DateFormatSymbols().getShortMonths();
        for (int i = 0; i < shortMonths.length; i++) {
            shortMonths[i] = month[i];
        }

        //preset all of the row items so they can be reused
        int dateNumWidth = (int) (40 * scale);
        int labelViewWidth = 0;
        if (screenWidthDp < 700) {
            labelViewWidth = screenWidth - 6 * padding - dateNumWidth;
        } else {
            labelViewWidth = screenWidth * 7 / 10 - 4 * padding - dateNumWidth;
        }
        // Builds the views for every possible row now, so refreshRows only fills and attaches
        // them. Memory and start-up time therefore scale with maxRows, not with the range shown.
        for (int i = 0; i < maxRows; i++) {

            //Date text
            dayTitles[i] = new TextView(this);
            dayTitles[i].setPadding(padding, padding, padding, padding);
            dayTitles[i].setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
            dayTitles[i].setTextColor(Color.WHITE);
            dayTitles[i].setTextSize(fontSize - 2);
            dayTitles[i].setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            dayTitles[i].setLayoutParams(new ViewGroup.LayoutParams(labelViewWidth, ViewGroup.LayoutParams.MATCH_PARENT));

            //more option
            final int x = i;
            moreButtons[i] = new ImageView(this);
            moreButtons[i].setImageResource(R.drawable.vector_more_dots_h);
            moreButtons[i].setPadding(padding, padding, padding, padding);
            moreButtons[i].setBackgroundResource(selectableBackground.resourceId);
            moreButtons[i].setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            moreButtons[i].setOnClickListener(new ImageView.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Item ids 0 to 5 are read by NoteMenuListener. Delete (5) is always offered,
                    // and the other items only for class 0 or with a subscription or license.
                    PopupMenu popup = new PopupMenu(IndividualClassView.this, moreButtons[x]);
                    if (classId == 0 || hasSubscription || isPremium) {
                        popup.getMenu().add(Menu.NONE, 0, 0, getString(R.string.MoveXWeeks));
                        popup.getMenu().add(Menu.NONE, 1, 0, getString(R.string.MoveNotesFoward));
                        // Move backward is offered only when the row has no standard, lesson or
                        // web link text; homework is not part of this check.
                        if (standardNotes[x].equals("") && lessonNotes[x].equals("") && webLinks[x].equals(""))
                            popup.getMenu().add(Menu.NONE, 2, 0, getString(R.string.MoveNotesBackward));
                        popup.getMenu().add(Menu.NONE, 3, 0, getString(R.string.Copy));
                        if (!copiedStandard.equals("") || !copiedLessonNotes.equals("") || !copiedHomework.equals("") || !copiedWebLinks.equals(""))
                            popup.getMenu().add(Menu.NONE, 4, 0, getString(R.string.Paste));
                    }
                    popup.getMenu().add(Menu.NONE, 5, 0, getString(R.string.Delete));
                    popup.setOnMenuItemClickListener(new NoteMenuListener(IndividualClassView.this,x));
                    popup.show();
                }
            });


            // Header row of the card: the date title and the more button, in the class color set
            // here and by the arrows.
            rowLayouts[i] = new LinearLayout(this);
            rowLayouts[i].setOrientation(LinearLayout.HORIZONTAL);
            rowLayouts[i].setBackgroundColor(classColors[classId]);
            rowLayouts[i].setPadding(2 * padding, padding, padding, padding);
            rowLayouts[i].setGravity(Gravity.CENTER_VERTICAL);
            rowLayouts[i].addView(dayTitles[i]);
            rowLayouts[i].addView(moreButtons[i]);

            dayContents[i] = new LinearLayout(this);
            dayContents[i].setOrientation(LinearLayout.VERTICAL);
            dayContents[i].setTag(200 + i);//row index offset by 200, read back in itemClickListener
            dayContents[i].setPadding(5 * padding, 0, padding, padding);
            dayContents[i].setBackgroundResource(selectableBackground.resourceId);
            dayContents[i].setOnClickListener(itemClickListener);

            // Card with rounded corners; setClipToOutline keeps the header color inside them. In
            // dark mode the white background is multiplied to dark grey.
            dayCards[i] = new LinearLayout(this);
            dayCards[i].setOrientation(LinearLayout.VERTICAL);
            dayCards[i].setElevation(5);
            dayCards[i].setBackgroundResource(R.drawable.white_rectangle_with_corners);
            if (darkMode) dayCards[i].getBackground().setColorFilter(Color.rgb(50, 50, 50), PorterDuff.Mode.MULTIPLY);
            dayCards[i].setClipToOutline(true);
            // On screens of 700 dp or more cards get 70% of the width; otherwise they keep the
            // default parameters from the layout they are added to.
            if (screenWidthDp >= 700)
                dayCards[i].setLayoutParams(new LinearLayout.LayoutParams(screenWidth * 7 / 10, ViewGroup.LayoutParams.MATCH_PARENT));
            dayCards[i].addView(rowLayouts[i]);
            dayCards[i].addView(dayContents[i]);
        }
        toolbar.setTitle(classNames[classId].replace("*!", ","));
    }

    /**
     * Runs each time the activity becomes visible. It rereads the custom range, the class dates
     * and the holidays from preferences, then rebuilds the list.
     */
    @Override
    public void onStart() {
        super.onStart();

        // With no saved custom range both ends default to now, so the custom view shows just
        // today.
        customStartDate = prefs.getLong("customStartDate", System.currentTimeMillis());
        customEndDate = prefs.getLong("customEndDate", System.currentTimeMillis());

        firstDayOfClass = prefs.getLong("firstDayOfClass", -1000L);
        lastDayOfClass = prefs.getLong("lastDayOfClass", -1000L);

        //default to false
        for (int i = 0; i < maxRows; i++) {
            holidayFlags[i] = false;
            holidayDayFlags[i] = false;
            holidayNames[i] = "";
            holidayTexts[i] = "";
        }
        //holidays are stored as name,dayIndex pairs
        String[] holidayData = prefs.getString("holidays", " , ").split(",");
        int holidayCount = (holidayData.length - 2) / 2;
        for (int i = 0; i < holidayCount; i++) {
            int dayIndex = Integer.parseInt(holidayData[i * 2 + 2]);
            // Negative day indexes are skipped. Indexes must stay below maxRows, the size of
            // holidayFlags.
            if (dayIndex >= 0) {
                holidayNames[dayIndex] = holidayData[i * 2 + 1];
                holidayFlags[dayIndex] = true;
            }
        }
        // loadWeek must come first, because refreshRows reads only the arrays and entryCount it
        // fills.
        loadWeek(classId);
        refreshRows();
    }

    /**
     * Only the class index is saved; the range comes back from the "currentView" preference.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("classID", classId);
    }

    /**
     * Android calls this after onStart, so the list onStart built for the Intent's class is
     * rebuilt here for the saved class and the title follows.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            classId = savedInstanceState.getInt("classID");
            loadWeek(classId);
            refreshRows();
            toolbar.setTitle(classNames[classId].replace("*!", ","));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_individual_class, menu);
        return true;
    }

    /**
     * Tints the PDF icon for the current mode each time the menu is prepared.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        //just used for changing colour
        MenuItem myMenuItem = menu.findItem(R.id.PDF);
        if (darkMode) myMenuItem.getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        else
            myMenuItem.getIcon().setColorFilter(Color.DKGRAY, PorterDuff.Mode.MULTIPLY);

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Home closes the screen. PDF deletes any earlier report file for this class and opens an
     * options dialog; the report itself is handled by ReportDialogClickListener.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        if (id == R.id.PDF) {
            // Characters that are not allowed in file names become "-", so "A/B" gives
            // "A-B_Report.pdf" under PDF in the app's external files directory.
            String fileName = classNames[classId].replace("*!", ",").replaceAll("[\\\\/?:\"*><|]", "-");
            File pdfFile = new File(getExternalFilesDir(null) + "/PDF/" + fileName + "_Report.pdf");

            if (pdfFile.exists()) {
                pdfFile.delete();
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            ScrollView scrollView = new ScrollView(this);

            LinearLayout subLayout = new LinearLayout(this);
            subLayout.setOrientation(LinearLayout.VERTICAL);
            subLayout.setPadding(padding, padding, padding, padding);
            // Five rows, in order: standard, lesson notes, homework, web link, one class per page.
            // ReportDialogClickListener receives the check box array as is, so that order matters.
            int numItems = 5;
            LinearLayout[] contentLayouts = new LinearLayout[numItems + 1];
            final TextView[] checkBoxLabels = new TextView[numItems + 1];
            final CheckBox[] checkBoxes = new CheckBox[numItems + 1];
            for (int l = 0; l < numItems; l++) {
                contentLayouts[l] = new LinearLayout(this);
                contentLayouts[l].setOrientation(LinearLayout.HORIZONTAL);
                contentLayouts[l].setPadding(padding, padding, padding, padding);
                checkBoxLabels[l] = new TextView(this);
                if (darkMode) checkBoxLabels[l].setTextColor(Color.rgb(200, 200, 200));
                else checkBoxLabels[l].setTextColor(Color.rgb(100, 100, 100));
                checkBoxLabels[l].setTextSize(17);
                checkBoxes[l] = new CheckBox(this);

                contentLayouts[l].addView(checkBoxes[l]);
                contentLayouts[l].addView(checkBoxLabels[l]);
                subLayout.addView(contentLayouts[l]);
            }

            // Extra top padding sets the last option, one class per page, apart from the four
            // content choices.
            contentLayouts[numItems - 1].setPadding(padding, padding * 3, padding, padding);//bit of a gap

            checkBoxLabels[0].setText(getString(R.string.Standard));
            checkBoxLabels[1].setText(getString(R.string.LessonNotes));
            checkBoxLabels[2].setText(getString(R.string.Homework));
            checkBoxLabels[3].setText(getString(R.string.WebLink));
            checkBoxLabels[4].setText(getString(R.string.OneClassPerPage));

            if (reportIncludeStandard) checkBoxes[0].setChecked(true);
            else checkBoxes[0].setChecked(false);
            if (reportIncludeLessonNotes) checkBoxes[1].setChecked(true);
            else checkBoxes[1].setChecked(false);
            if (reportIncludeHomework) checkBoxes[2].setChecked(true);
            else checkBoxes[2].setChecked(false);
            if (reportIncludeWeblink) checkBoxes[3].setChecked(true);
            else checkBoxes[3].setChecked(false);
            if (reportOneClassPerPage) checkBoxes[4].setChecked(true);
            else checkBoxes[4].setChecked(false);

            scrollView.addView(subLayout);
            builder.setTitle(getString(R.string.PDFReportOptions));
            builder.setView(scrollView);
            // ViewPDF hands the check boxes to ReportDialogClickListener; Cancel uses
            // NoOpDialogClickListener.
            builder.setPositiveButton(getString(R.string.ViewPDF), new ReportDialogClickListener(this, checkBoxes));
            builder.setNegativeButton(getString(R.string.Cancel), new NoOpDialogClickListener(this));
            builder.show();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Not cancelable, so the only way out is the Dismiss button, handled by
     * IndividualClassNoOpListener.
     */
    public void showAlert(String titleText, String messageText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(titleText)
                .setMessage(messageText)
                .setCancelable(false)
                .setNegativeButton(getString(R.string.Dismiss), new IndividualClassNoOpListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Cancelable alert whose positive button opens SettingsSubscription with the same display
     * extras this screen received.
     */
    public void showSubscriptionAlert(String messageText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.Alert))
                .setMessage(messageText)
                .setCancelable(true)
                .setPositiveButton(getString(R.string.SubscriptionScreen), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(IndividualClassView.this, SettingsSubscription.class);
                        intent.putExtra("scale", scale);
                        intent.putExtra("fontSize", fontSize);
                        intent.putExtra("deviceType", deviceType);
                        intent.putExtra("market", market);
                        intent.putExtra("darkMode", darkMode);
                        startActivity(intent);
                    }
                }).setNegativeButton(getString(R.string.Dismiss), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //do nothing
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Used when "all" or "allfuture" is chosen before the class dates are set; its positive button
     * opens SettingsGeneral.
     */
    public void showSettingsAlert(String titleAlert, String messageAlert) {
        AlertDialog.Builder scdBuilder = new AlertDialog.Builder(this);

        scdBuilder.setTitle(titleAlert)
                .setMessage(messageAlert)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.GeneralSettings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(IndividualClassView.this, SettingsGeneral.class);
                        intent.putExtra("scale", scale);
                        intent.putExtra("deviceType", deviceType);
                        intent.putExtra("market", market);
                        intent.putExtra("darkMode", darkMode);
                        startActivity(intent);
                    }
                }).setNegativeButton(getString(R.string.Dismiss), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                //do nothing - close
            }
        });

        AlertDialog dialog = scdBuilder.create();
        dialog.show();
    }

    /**
     * Fills the row arrays and entryCount for the given class over the range named by currentView.
     * Days are walked by day index i while startCal moves in step, one day per pass. It also sets
     * viewSelector and rangeLabel. Views are not touched, so refreshRows must follow.
     */
    public void loadWeek(final int classId) {
        useTwoWeeks = prefs.getBoolean("useTwoWeeks", false);

        // The per-row note arrays are cleared before filling, so rows past the new entryCount
        // start empty.
        for (int i = 0; i < maxRows; i++) {
            lessonNotes[i] = "";
            homeworkNotes[i] = "";
            standardNotes[i] = "";
            webLinks[i] = "";
        }

        // The default has eight entries; only the first seven are read (index 0 is Sunday), which
        // makes Monday to Friday class days.
        String weekDayPref = prefs.getString("classDays" + classId, "false,true,true,true,true,true,false,true");
        String[] weekDays = weekDayPref.split(",");
        for (int i = 0; i < 7; i++) {
            if (weekDays[i].equals("true")) {
                weekdayOn[i] = true;
            } else {
                weekdayOn[i] = false;
            }
        }
        if (useTwoWeeks) {
            String twoWeekPref = prefs.getString("twoWeekIntString", "new");
            if (twoWeekPref.equals("new")) {
                // Without a stored pattern, even week numbers use the first-week days and odd ones
                // the second-week days.
                for (int i = 0; i < weekIsSecond.length; i++) {
                    if (i % 2 == 0) {
                        weekIsSecond[i] = 0;
                    } else {
                        weekIsSecond[i] = 1;
                    }
                }
            } else {
                String[] prefData = twoWeekPref.split(",");
                for (int i = 0; i < weekIsSecond.length; i++) {
                    // The stored list is wrapped like the note strings (a marker first and an
                    // entry last), so week i is at i + 1. It is read only when the list reaches i
                    // + 3 entries; shorter lists fall back to alternating for the missing weeks.
                    if (prefData.length >= i + 3) {
                        weekIsSecond[i] = Integer.parseInt(prefData[i + 1]);
                    } else {//alternate weeks where the stored list is too short
                        if (i % 2 == 0) {
                            weekIsSecond[i] = 0;
                        } else {
                            weekIsSecond[i] = 1;
                        }
                    }
                }
            }
            String weekDayPref2 = prefs.getString("classDays2-" + classId, "false,true,true,true,true,true,false,true");
            String[] weekDays2 = weekDayPref2.split(",");
            for (int i = 0; i < 7; i++) {
                if (weekDays2[i].equals("true")) {
                    weekdayOnTwoWeeks[i] = true;
                } else {
                    weekdayOnTwoWeeks[i] = false;
                }
            }
        }

        //setrows
        entryCount = 0;
        // Starts from now and is moved back or forward to the first day of the current week.
        Calendar startCal = Calendar.getInstance();

        //set start date depending on first day of week setting
        int firstDayOfWeekInt = 2; //Monday
        if (firstDayOfWeek.equals("Sunday")) {
            firstDayOfWeekInt = 1;
        }
        int dayOfWeek2 = startCal.get(Calendar.DAY_OF_WEEK);//Sunday = 1
        // Example: Wednesday (DAY_OF_WEEK 4) with a Monday start gives 2 - 4 = -2, back to Monday.
        // A Sunday with a Monday start gives 2 - 1 = +1, so the week starts the next day.
        int dayOffset = (-dayOfWeek2 + firstDayOfWeekInt);
        startCal.add(Calendar.DATE, dayOffset);

        //day indexes count from 1 Jan 2018
        int startIndex = startCal.get(Calendar.DAY_OF_YEAR);
        int leapYearSelectedOffset;

        // 2021 adds 1096 because 2020 has 366 days. Years other than 2019 to 2021 add nothing, so
        // their days map onto the 2018 numbers.
        if (startCal.get(Calendar.YEAR) == 2021) leapYearSelectedOffset = 365 + 365 + 365 + 1; //1096
        else if (startCal.get(Calendar.YEAR) == 2020) leapYearSelectedOffset = 365 + 365;//730
        else if (startCal.get(Calendar.YEAR) == 2019) leapYearSelectedOffset = 365;
        else leapYearSelectedOffset = 0;
        startIndex = startIndex + leapYearSelectedOffset;

        int endIndex;

        Calendar startCal2 = Calendar.getInstance();
        Calendar endCal = Calendar.getInstance();

        SimpleDateFormat dtFormat = new SimpleDateFormat("MMM d", Locale.getDefault());
        // The loop runs from startIndex to endIndex - 1, which is seven days for this view,
        // fourteen for "2 weeks" and 28 for "1 month".
        if (currentView.equals("this week")) {
            viewSelector.setText(getString(R.string.MenuCurrentWeek));

            int endDateOffset = startCal.get(Calendar.DAY_OF_YEAR) + 7;
            endIndex = endDateOffset + leapYearSelectedOffset;
            startCal2.setTimeInMillis(startCal.getTimeInMillis());
            startCal2.add(Calendar.DATE, 7);
            Date startDate2 = new Date(startCal.getTimeInMillis());
            Date endDate2 = new Date(startCal2.getTimeInMillis());
            String startLabel2 = dtFormat.format(startDate2);
            String endLabel2 = dtFormat.format(endDate2);
            rangeLabel.setText(startLabel2 + "-" + endLabel2);
        } else if (currentView.equals("2 weeks")) {
            viewSelector.setText(getString(R.string.MenuTwoWeeks));
            int endDay = startCal.get(Calendar.DAY_OF_YEAR) + 14;
            endIndex = endDay + leapYearSelectedOffset;
            startCal2.setTimeInMillis(startCal.getTimeInMillis());
            startCal2.add(Calendar.DATE, 14);
            Date startDate2 = new Date(startCal.getTimeInMillis());
            Date endDate2 = new Date(startCal2.getTimeInMillis());
            String startLabel2 = dtFormat.format(startDate2);
            String endLabel2 = dtFormat.format(endDate2);
            rangeLabel.setText(startLabel2 + "-" + endLabel2);
        } else if (currentView.equals("1 month")) {
            viewSelector.setText(getString(R.string.MenuOneMonth));
            int endDay = startCal.get(Calendar.DAY_OF_YEAR) + 28;
            endIndex = endDay + leapYearSelectedOffset;
            startCal2.setTimeInMillis(startCal.getTimeInMillis());
            startCal2.add(Calendar.DATE, 28);
            Date startDate2 = new Date(startCal.getTimeInMillis());
            Date endDate2 = new Date(startCal2.getTimeInMillis());
            String startLabel2 = dtFormat.format(startDate2);
            String endLabel2 = dtFormat.format(endDate2);
            rangeLabel.setText(startLabel2 + "-" + endLabel2);
        } else if (currentView.equals("custom")) {
            viewSelector.setText(getString(R.string.CustomDateRange));
            startCal.setTimeInMillis(customStartDate);
            endCal.setTimeInMillis(customEndDate);
            startIndex = startCal.get(Calendar.DAY_OF_YEAR);
            if (startCal.get(Calendar.YEAR) == 2021) startIndex = startIndex + 365 + 365 + 365 + 1; //1096
            else if (startCal.get(Calendar.YEAR) == 2020)
                startIndex = startIndex + 365 + 365;//730
            else if (startCal.get(Calendar.YEAR) == 2019)
                startIndex = startIndex + 365;
            endIndex = endCal.get(Calendar.DAY_OF_YEAR) + 1;//the loop uses < so include the last day
            if (endCal.get(Calendar.YEAR) == 2021) endIndex = endIndex + 365 + 365 + 365 + 1; //1096
            else if (endCal.get(Calendar.YEAR) == 2020)
                endIndex = endIndex + 365 + 365;//730
            else if (endCal.get(Calendar.YEAR) == 2019)
                endIndex = endIndex + 365;

            Date startDate2 = new Date(startCal.getTimeInMillis());
            Date endDate2 = new Date(endCal.getTimeInMillis());
            String startLabel2 = dtFormat.format(startDate2);
            String endLabel2 = dtFormat.format(endDate2);
            rangeLabel.setText(startLabel2 + " - " + endLabel2);
        } else if (currentView.equals("allfuture")) {
            viewSelector.setText(getString(R.string.MenuAllFuture));

            if (lastDayOfClass != -1000L) {
                endCal.setTimeInMillis(lastDayOfClass);

                int endIndexInner = endCal.get(Calendar.DAY_OF_YEAR);
                if (endCal.get(Calendar.YEAR) == 2021)
                    endIndexInner = endIndexInner + 365 + 365 + 365 + 1; //1096
                else if (endCal.get(Calendar.YEAR) == 2020)
                    endIndexInner = endIndexInner + 365 + 365;//730
                else if (endCal.get(Calendar.YEAR) == 2019)
                    endIndexInner = endIndexInner + 365;
                endIndex = endIndexInner + 1;//ie so includes the last day...

            } else {
                endIndex = 1470;
            }

            Date startDate2 = new Date(startCal.getTimeInMillis());
            Date endDate2 = new Date(endCal.getTimeInMillis());
            String startLabel2 = dtFormat.format(startDate2);
            String endLabel2 = dtFormat.format(endDate2);
            rangeLabel.setText(startLabel2 + "-" + endLabel2);

        } else if (currentView.equals("all")) {
            viewSelector.setText(getString(R.string.MenuAll));
            if (firstDayOfClass != -1000L) {
                startCal.setTimeInMillis(firstDayOfClass);

                if (startCal.get(Calendar.YEAR) == 2021) startIndex = startCal.get(Calendar.DAY_OF_YEAR) + 365 + 365 + 365 + 1; //1096
                else if (startCal.get(Calendar.YEAR) == 2020)
                    startIndex = startCal.get(Calendar.DAY_OF_YEAR) + 365 + 365;//730
                else if (startCal.get(Calendar.YEAR) == 2019)
                    startIndex = startCal.get(Calendar.DAY_OF_YEAR) + 365;
                else
                    startIndex = startCal.get(Calendar.DAY_OF_YEAR);
            } else {
                int oldestYear = 2018;
                //start on Jan 1 of the oldest year
                startCal.set(oldestYear, 0, 1);
                startIndex = 0;
            }
            if (lastDayOfClass != -1000L) {
                endCal.setTimeInMillis(lastDayOfClass);

                int endIndexInner = endCal.get(Calendar.DAY_OF_YEAR);
                if (endCal.get(Calendar.YEAR) == 2021)
                    endIndexInner = endIndexInner + 365 + 365 + 365 + 1; //1096
                else if (endCal.get(Calendar.YEAR) == 2020)
                    endIndexInner = endIndexInner + 365 + 365;//730
                else if (endCal.get(Calendar.YEAR) == 2019)
                    endIndexInner = endIndexInner + 365;
                endIndex = endIndexInner + 1;//ie so includes the last day...

            } else {
                endIndex = 1470;
            }

            Date startDate2 = new Date(startCal.getTimeInMillis());
            Date endDate2 = new Date(endCal.getTimeInMillis());
            String startLabel2 = dtFormat.format(startDate2);
            String endLabel2 = dtFormat.format(endDate2);
            rangeLabel.setText(startLabel2 + "-" + endLabel2);
        } else {
            startIndex = 0;
            endIndex = 0;
        }

        //Get the data
        int subclassIndex = 0;

        // i is the day index being read. entryCount is the next free row, and it advances only
        // when the day is kept.
        for (int i = startIndex; i <= endIndex - 1; i++) {
            // Remembers the row slot this day would take, so the holiday step below can tell
            // whether the day was added.
            subclassIndex = entryCount;
            // An absent key reads as "new" and gives empty text. Otherwise field classId + 1 of
            // the split string is this class's value.
            String day = prefs.getString("d" + i, "new");
            String standard = prefs.getString("s" + i, "new");
            String homeworkOutput = prefs.getString("hw" + i, "new");
            String weblink = prefs.getString("w" + i, "new");

            if (!day.equals("new")) {
                String[] dayArray = day.split(",");
                lessonNotes[entryCount] = dayArray[classId + 1];
                dayLabels[entryCount] = shortWeekdays[startCal.get(Calendar.DAY_OF_WEEK) - 1] + ", " + startCal.get(Calendar.DAY_OF_MONTH) + " " + shortMonths[startCal.get(Calendar.MONTH)];
            } else {
                lessonNotes[entryCount] = "";
                dayLabels[entryCount] = shortWeekdays[startCal.get(Calendar.DAY_OF_WEEK) - 1] + ", " + startCal.get(Calendar.DAY_OF_MONTH) + " " + shortMonths[startCal.get(Calendar.MONTH)];
            }
            if (!standard.equals("new")) {
                String[] standardArray = standard.split(",");
                standardNotes[entryCount] = standardArray[classId + 1];
            } else {
                standardNotes[entryCount] = "";
            }
            if (!homeworkOutput.equals("new")) {
                String[] homeworkOutputArray = homeworkOutput.split(",");
                homeworkNotes[entryCount] = homeworkOutputArray[classId + 1];
            } else {
                homeworkNotes[entryCount] = "";
            }
            if (!weblink.equals("new")) {
                String[] weblinkArray = weblink.split(",");
                webLinks[entryCount] = weblinkArray[classId + 1];
            } else {
                webLinks[entryCount] = "";
            }

            // A day is kept when it has lesson notes or a standard, or when it is a class day for
            // its week. Homework and web links alone do not keep a day. A dropped day's values
            // stay in the slot until the next day overwrites them.
            if (!useTwoWeeks) {
                if (!lessonNotes[entryCount].equals("") || !standardNotes[entryCount].equals("") || weekdayOn[startCal.get(Calendar.DAY_OF_WEEK) - 1]) {
                    dayIndexes[entryCount] = startCal.get(Calendar.DAY_OF_YEAR);
                    // Same day index as startIndex uses (1096 = 365 + 365 + 366 for 2021), so
                    // saveRow and item clicks address the key the notes were read from.
                    if (startCal.get(Calendar.YEAR) == 2021)
                        dayIndexes[entryCount] = startCal.get(Calendar.DAY_OF_YEAR) + 365 + 365 + 366; //1096
                    else if (startCal.get(Calendar.YEAR) == 2020)
                        dayIndexes[entryCount] = startCal.get(Calendar.DAY_OF_YEAR) + 365 + 365;//730
                    else if (startCal.get(Calendar.YEAR) == 2019)
                        dayIndexes[entryCount] = startCal.get(Calendar.DAY_OF_YEAR) + 365;
                    entryCount++;
                }
            } else {
                // Week numbers add 52 per year after 2018 and are used to index weekIsSecond. A late
                // December week that already counts as week 1 takes the next year's offset.
                int weekIndex = startCal.get(Calendar.WEEK_OF_YEAR);
                if (weekIndex == 1 && startCal.get(Calendar.MONTH) == Calendar.DECEMBER) weekIndex += 52;
                if (startCal.get(Calendar.YEAR) == 2021) weekIndex = weekIndex + 52 + 52 + 52;
                else if (startCal.get(Calendar.YEAR) == 2020) weekIndex = weekIndex + 52 + 52;
                else if (startCal.get(Calendar.YEAR) == 2019) weekIndex = weekIndex + 52;
                // 0 means the week uses the first-week class days; any other value uses
                // weekdayOnTwoWeeks.
                if (weekIsSecond[weekIndex] == 0) {
                    if (!lessonNotes[entryCount].equals("") || !standardNotes[entryCount].equals("") || weekdayOn[startCal.get(Calendar.DAY_OF_WEEK) - 1]) {

                        dayIndexes[entryCount] = startCal.get(Calendar.DAY_OF_YEAR);

                        if (startCal.get(Calendar.YEAR) == 2021)
                            dayIndexes[entryCount] = startCal.get(Calendar.DAY_OF_YEAR) + 365 + 365 + 366; //1096
                        else if (startCal.get(Calendar.YEAR) == 2020)
                            dayIndexes[entryCount] = startCal.get(Calendar.DAY_OF_YEAR) + 365 + 365;//730
                        else if (startCal.get(Calendar.YEAR) == 2019)
                            dayIndexes[entryCount] = startCal.get(Calendar.DAY_OF_YEAR) + 365;

                        entryCount++;
                    }
                } else {
                    //second week uses its own class days
                    if (!lessonNotes[entryCount].equals("") || !standardNotes[entryCount].equals("") || weekdayOnTwoWeeks[startCal.get(Calendar.DAY_OF_WEEK) - 1]) {

                        dayIndexes[entryCount] = startCal.get(Calendar.DAY_OF_YEAR);

                        if (startCal.get(Calendar.YEAR) == 2021)
                            dayIndexes[entryCount] = startCal.get(Calendar.DAY_OF_YEAR) + 365 + 365 + 366; //1096
                        else if (startCal.get(Calendar.YEAR) == 2020)
                            dayIndexes[entryCount] = startCal.get(Calendar.DAY_OF_YEAR) + 365 + 365;//730
                        else if (startCal.get(Calendar.YEAR) == 2019)
                            dayIndexes[entryCount] = startCal.get(Calendar.DAY_OF_YEAR) + 365;

                        entryCount++;
                    }
                }
            }

            //copy the holiday of this day onto the row if one was added
            if (entryCount > subclassIndex) {
                holidayDayFlags[subclassIndex] = holidayFlags[i];
                holidayTexts[subclassIndex] = holidayNames[i];
            }

            // Keeps startCal on the day that i names during the next pass.
            startCal.add(Calendar.DATE, 1);
        }
    }

    /**
     * Writes all four note arrays of one row back to the keys of its day index for the current
     * class, then commits once. The index is a row index, so loadWeek must have filled dayIndexes
     * for it.
     */
    public void saveRow(int index) {

        int dateIndex = index;
        int classIndex = classId;
        // Each key is read fresh and only this class's field is replaced, so the other 19 classes'
        // notes on that day are kept.
        String standardNote = prefs.getString("s" + dayIndexes[index], "new");
        String day = prefs.getString("d" + dayIndexes[index], "new");
        String homeworkOutput = prefs.getString("hw" + dayIndexes[index], "new");
        String weblink = prefs.getString("w" + dayIndexes[index], "new");

        if (!standardNote.equals("new")) {
            String[] standardArray = standardNote.split(",");
            standardArray[classIndex + 1] = standardNotes[dateIndex];
            String returnString = " ,";
            for (int i = 0; i < 20; i++) {
                returnString = returnString + standardArray[i + 1] + ",";
            }
            returnString = returnString + " ";

            prefsEditor.putString("s" + dayIndexes[index], returnString);

        } else {
            // For an absent key the array is 0-based without a marker slot; the " ," prefix puts
            // the class at split position classIndex + 1, matching loadWeek.
            String[] standardArray = new String[20];
            for (int i = 0; i < 20; i++) {
                standardArray[i] = "";
            }
            standardArray[classIndex] = standardNotes[dateIndex];

            String returnString = " ,";
            for (int i = 0; i < 20; i++) {
                returnString = returnString + standardArray[i] + ",";
            }
            returnString = returnString + " ";

            prefsEditor.putString("s" + dayIndexes[index], returnString);
        }

        if (!day.equals("new")) {
            String[] dayArray = day.split(",");
            dayArray[classIndex + 1] = lessonNotes[dateIndex];
            String returnString = " ,";
            for (int i = 0; i < 20; i++) {
                returnString = returnString + dayArray[i + 1] + ",";
            }
            returnString = returnString + " ";

            prefsEditor.putString("d" + dayIndexes[index], returnString);

        } else {
            String[] dayArray = new String[20];
            for (int i = 0; i < 20; i++) {
                dayArray[i] = "";
            }
            dayArray[classIndex] = lessonNotes[dateIndex];

            String returnString = " ,";
            for (int i = 0; i < 20; i++) {
                returnString = returnString + dayArray[i] + ",";
            }
            returnString = returnString + " ";

            prefsEditor.putString("d" + dayIndexes[index], returnString);
        }

        if (!homeworkOutput.equals("new")) {
            String[] homeworkOutputArray = homeworkOutput.split(",");
            homeworkOutputArray[classIndex + 1] = homeworkNotes[dateIndex];
            String returnString = " ,";
            for (int i = 0; i < 20; i++) {
                returnString = returnString + homeworkOutputArray[i + 1] + ",";
            }
            returnString = returnString + " ";

            prefsEditor.putString("hw" + dayIndexes[index], returnString);

        } else {
            String[] homeworkOutputArray = new String[20];
            for (int i = 0; i < 20; i++) {
                homeworkOutputArray[i] = "";
            }
            homeworkOutputArray[classIndex] = homeworkNotes[dateIndex];

            String returnString = " ,";
            for (int i = 0; i < 20; i++) {
                returnString = returnString + homeworkOutputArray[i] + ",";
            }
            returnString = returnString + " ";

            prefsEditor.putString("hw" + dayIndexes[index], returnString);
        }

        if (!weblink.equals("new")) {
            String[] weblinkArray = weblink.split(",");
            weblinkArray[classIndex + 1] = webLinks[dateIndex];
            String returnString = " ,";
            for (int i = 0; i < 20; i++) {
                returnString = returnString + weblinkArray[i + 1] + ",";
            }
            returnString = returnString + " ";

            prefsEditor.putString("w" + dayIndexes[index], returnString);

        } else {
            String[] weblinkArray = new String[20];
            for (int i = 0; i < 20; i++) {
                weblinkArray[i] = "";
            }
            weblinkArray[classIndex] = webLinks[dateIndex];

            String returnString = " ,";
            for (int i = 0; i < 20; i++) {
                returnString = returnString + weblinkArray[i] + ",";
            }
            returnString = returnString + " ";

            prefsEditor.putString("w" + dayIndexes[index], returnString);
        }

        // commit writes synchronously and also persists any other puts pending in the shared
        // editor, such as those from setStandardNote.
        prefsEditor.commit();
    }

    /**
     * Renders rows 0 to entryCount-1 from the arrays loadWeek filled. It clears the container,
     * then for each row sets the title, rebuilds the card content and adds the card followed by a
     * spacer.
     */
    public void refreshRows() {
        contentLayout.removeAllViews();

        for (int i = 0; i < entryCount; i++) {

            //content
            dayContents[i].removeAllViews();
            dayTitles[i].setText(dayLabels[i]);

            // A holiday row shows only the holiday name, even if notes exist for that day.
            if (holidayDayFlags[i]) {

                TextView holidayTV = new TextView(this);
                holidayTV.setTextSize(fontSize + 3);
                holidayTV.setText(holidayTexts[i]);
                holidayTV.setPadding(padding, padding, padding, padding);
                holidayTV.setTypeface(null, Typeface.BOLD);
                if (darkMode) holidayTV.setTextColor(Color.WHITE);
                else holidayTV.setTextColor(Color.BLACK);
                holidayTV.setGravity(Gravity.CENTER);
                // Holiday rows hide the more button; other rows show it again, as rows are reused.
                moreButtons[i].setVisibility(View.INVISIBLE);
                dayContents[i].addView(holidayTV);

            } else {
                moreButtons[i].setVisibility(View.VISIBLE);

                // Stored text uses "*!" for commas and "#!" for newlines; both are decoded for
                // display. Links are stored one per "|" and only commas are decoded in them.
                final String standardOutput = standardNotes[i].replace("*!", ",").replace("#!", "\n");
                final String dayNote = lessonNotes[i].replace("*!", ",").replace("#!", "\n");
                final String homeworkOutput = homeworkNotes[i].replace("*!", ",").replace("#!", "\n");
                final String webLink = webLinks[i].replace("*!", ",");

                // Each non-empty field gets a title plus an indented body. In light mode they are
                // colored with the class's text and card colors; in dark mode with white and light
                // grey.
                if (!standardOutput.equals("")) {
                    TextView sOTitle = new TextView(this);

                    sOTitle.setTextSize(fontSize + 3);
                    sOTitle.setText(getString(R.string.Standard));
                    sOTitle.setPadding(padding, padding, padding, 0);
                    sOTitle.setTypeface(null, Typeface.ITALIC);

                    TextView dayNoteTV = new TextView(this);
                    dayNoteTV.setTextSize(fontSize + 1);
                    dayNoteTV.setPadding(padding * 4, 0, padding, 0);
                    dayNoteTV.setTypeface(null, Typeface.ITALIC);
                    dayNoteTV.setText(standardOutput);

                    if (darkMode) {
                        sOTitle.setTextColor(Color.WHITE);
                        dayNoteTV.setTextColor(Color.rgb(220, 220, 220));
                    } else {
                        sOTitle.setTextColor(classTextColors[classId]);
                        dayNoteTV.setTextColor(classColors[classId]);
                    }

                    dayContents[i].addView(sOTitle);
                    dayContents[i].addView(dayNoteTV);
                }
                if (!dayNote.equals("")) {
                    TextView dayNoteTitle = new TextView(this);

                    dayNoteTitle.setTextSize(fontSize + 3);
                    dayNoteTitle.setText(getString(R.string.LessonNotes));
                    dayNoteTitle.setPadding(padding, padding * 2, padding, 0);
                    TextView dayNoteTV2 = new TextView(this);
                    dayNoteTV2.setTextSize(fontSize + 1);
                    dayNoteTV2.setPadding(padding * 4, 0, padding, 0);
                    dayNoteTV2.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                    dayNoteTV2 .setText(dayNote);

                    if (darkMode) {
                        dayNoteTitle.setTextColor(Color.WHITE);
                        dayNoteTV2.setTextColor(Color.rgb(220, 220, 220));
                    } else {
                        dayNoteTitle.setTextColor(classTextColors[classId]);
                        dayNoteTV2.setTextColor(classColors[classId]);
                    }

                    dayContents[i].addView(dayNoteTitle);
                    dayContents[i].addView(dayNoteTV2);
                }
                if (!homeworkOutput.equals("")) {
                    TextView homeworkTitle = new TextView(this);

                    homeworkTitle.setTextSize(fontSize + 3);
                    homeworkTitle.setText(getString(R.string.Homework));
                    homeworkTitle.setPadding(padding, padding * 2, padding, 0);

                    TextView homeworkTV = new TextView(this);

                    homeworkTV.setTextSize(fontSize + 1);
                    homeworkTV.setPadding(padding * 4, 0, padding, 0);
                    homeworkTV.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                    homeworkTV.setText(homeworkOutput);

                    if (darkMode) {
                        homeworkTitle.setTextColor(Color.WHITE);
                        homeworkTV.setTextColor(Color.rgb(220, 220, 220));
                    } else {
                        homeworkTitle.setTextColor(classTextColors[classId]);
                        homeworkTV.setTextColor(classColors[classId]);
                    }

                    dayContents[i].addView(homeworkTitle);
                    dayContents[i].addView(homeworkTV);
                }
                if (!webLink.equals("")) {
                    TextView webLinkTitle = new TextView(this);

                    webLinkTitle.setTextSize(fontSize + 3);
                    webLinkTitle.setText(getString(R.string.WebLink));
                    webLinkTitle.setPadding(padding, padding * 2, padding, 0);

                    if (darkMode) webLinkTitle.setTextColor(Color.WHITE);
                    else webLinkTitle.setTextColor(classTextColors[classId]);

                    dayContents[i].addView(webLinkTitle);

                    //links are separated by |
                    final String[] weblinks = webLink.split("\\|");

                    for (final String weblink : weblinks) {
                        TextView webLinkTV = new TextView(this);
                        webLinkTV.setTextSize(fontSize + 1);
                        webLinkTV.setPadding(padding * 4, 0, padding, 0);
                        webLinkTV.setText(weblink);
                        // Linkify turns web addresses into spans, and LinkMovementMethod makes
                        // those spans respond to taps inside the TextView.
                        Linkify.addLinks(webLinkTV, Linkify.WEB_URLS);
                        webLinkTV.setMovementMethod(LinkMovementMethod.getInstance());
                        webLinkTV.setLinkTextColor(classColors[classId]);
                        dayContents[i].addView(webLinkTV);
                    }
                }

                // The filler appears when standard, lesson notes and web links are all empty, so a
                // homework-only day gets it as well as its homework section.
                if ((standardOutput.equals("")) && (dayNote.equals("")) && (webLink.equals(""))) {
                    //keeps an empty day clickable
                    int heightAdjustment = (int) (50 * scale);
                    final TextView emptyDay = new TextView(this);
                    String emptyString = "";

                    emptyDay.setText(emptyString);
                    emptyDay.setHeight(heightAdjustment);

                    dayContents[i].addView(emptyDay);
                }
            }
            // A one-line blank TextView between cards acts as the vertical gap.
            TextView bufferGap = new TextView(this);
            bufferGap.setText(" ");
            bufferGap.setTextSize(18);
            contentLayout.addView(dayCards[i]);
            contentLayout.addView(bufferGap);
        }
    }

    /**
     * Marker interface with no methods; its only use here is passing a DateSetHandler to the
     * picker fragment.
     */
    public interface DateSelectionListener {
    }

    /**
     * Target of one date pick: handled stops a second onDateSet from applying, owner receives the
     * picked date.
     */
    public static class DateSetHandler implements DateSelectionListener {
        public boolean handled = false;
        public final IndividualClassView owner;

        public DateSetHandler(IndividualClassView owner) {
            this.owner = owner;
        }
    }

    /**
     * The picker is set up through static fields on IndividualDatePickerFragment, so they are
     * assigned right before show and hold whatever the latest call set. The picker opens on today,
     * the Calendar taken in onCreate.
     */
    public void showDatePicker() {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        DateSelectionListener mListener = new DateSetHandler(this);
        Calendar calendar = today;
        IndividualDatePickerFragment fragment = new IndividualDatePickerFragment();
        IndividualDatePickerFragment.context = this;
        IndividualDatePickerFragment.classViewHolder = mListener;
        IndividualDatePickerFragment.year = calendar.get(Calendar.YEAR);
        IndividualDatePickerFragment.month = calendar.get(Calendar.MONTH);
        IndividualDatePickerFragment.day = calendar.get(Calendar.DAY_OF_MONTH);
        fragment.setArguments(new Bundle());
        dateDialog = fragment;
        fragment.show(fragmentTransaction, "DateDialogFragmentClassView");
    }

    /**
     * Opens DataEntry for the tapped day. The content view's tag minus 200 gives the row index,
     * and dayIndexes turns it into the day index passed as "loadDayInt". Classes other than 0
     * require a subscription or license.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if ((classId != 0) && (!hasSubscription) && (!isPremium)) {
                showAlert(getString(R.string.Alert), getString(R.string.ActiveSubscriptionNeededToEditData));
            } else {
                int index = ((int) v.getTag()) - 200;
                Intent processDayIntent = new Intent(IndividualClassView.this, DataEntry.class);
                processDayIntent.putExtra("scale", scale);
                processDayIntent.putExtra("loadDayInt", dayIndexes[index]);
                processDayIntent.putExtra("classInt", classId);//current class
                processDayIntent.putExtra("className", classNames[classId].replace("*!", ","));
                processDayIntent.putExtra("darkMode", darkMode);
                processDayIntent.putExtra("market", market);

                startActivity(processDayIntent);
            }
        }
    };

    /**
     * Range menu with ids 0 to 5. The fixed ranges store their name with commit, then call
     * loadWeek and refreshRows. Custom (3) opens a date range dialog, while "allfuture" (4) and
     * "all" (5) first check that the class dates are set.
     */
    public void selectDateViewPopup(View v) {
        PopupMenu popup = new PopupMenu(IndividualClassView.this, v);
        popup.getMenu().add(Menu.NONE, 0, 0, getString(R.string.MenuCurrentWeek));
        popup.getMenu().add(Menu.NONE, 1, 0, getString(R.string.MenuTwoWeeks));
        popup.getMenu().add(Menu.NONE, 2, 0, getString(R.string.MenuOneMonth));
        popup.getMenu().add(Menu.NONE, 3, 0, getString(R.string.CustomDateRange));
        popup.getMenu().add(Menu.NONE, 4, 0, getString(R.string.MenuAllFuture));
        popup.getMenu().add(Menu.NONE, 5, 0, getString(R.string.MenuAll));
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == 0) {
                    viewSelector.setText(getString(R.string.MenuCurrentWeek));
                    currentView = "this week";
                    prefsEditor.putString("currentView", "this week");
                    prefsEditor.commit();
                    loadWeek(classId);
                    refreshRows();
                }
                if (item.getItemId() == 1) {
                    viewSelector.setText(getString(R.string.MenuTwoWeeks));
                    currentView = "2 weeks";
                    prefsEditor.putString("currentView", "2 weeks");
                    prefsEditor.commit();
                    loadWeek(classId);
                    refreshRows();
                }
                if (item.getItemId() == 2) {
                    viewSelector.setText(getString(R.string.MenuOneMonth));
                    currentView = "1 month";
                    prefsEditor.putString("currentView", "1 month");
                    prefsEditor.commit();
                    loadWeek(classId);
                    refreshRows();
                }
                if (item.getItemId() == 3) {
                    // Long format, for example "3 Feb 2020", used for the two date labels and
                    // handed to CustomDateRangeListener.
                    final SimpleDateFormat longDateFormat = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());
                    // Copies of the saved range for the dialog. loadWeek reads only
                    // customStartDate and customEndDate, so changing these copies does not change
                    // the list by itself.
                    customStartMillis = customStartDate;
                    customEndMillis = customEndDate;

                    // A stored 0 shows today instead of the first moment of 1970.
                    if (customStartMillis == 0) {
                        customStartMillis = System.currentTimeMillis();
                    }
                    if (customEndMillis == 0) {
                        customEndMillis = System.currentTimeMillis();
                    }
                    AlertDialog.Builder adb = new AlertDialog.Builder(IndividualClassView.this);
                    LinearLayout subLayout = new LinearLayout(IndividualClassView.this);
                    subLayout.setOrientation(LinearLayout.VERTICAL);
                    // Label width of 140 dp, so the start and end labels line up in one column.
                    int width = (int) (140 * scale);
                    LinearLayout subLayout2 = new LinearLayout(IndividualClassView.this);
                    subLayout2.setOrientation(LinearLayout.HORIZONTAL);
                    subLayout2.setPadding(padding * 2, padding * 2, padding, padding);
                    TextView startLabel = new TextView(IndividualClassView.this);
                    startLabel.setText(getString(R.string.StartDate) + ":");
                    startLabel.setWidth(width);
                    startLabel.setPadding(padding, padding, padding * 4, padding);
                    startLabel.setTextSize(16);
                    startDateView = new TextView(IndividualClassView.this);
                    startDateView.setText(getString(R.string.Select));
                    startDateView.setPadding(padding, padding, padding, padding);
                    if (darkMode) startDateView.setTextColor(ContextCompat.getColor(IndividualClassView.this, R.color.ToolBarColorDark));
                    else startDateView.setTextColor(ContextCompat.getColor(IndividualClassView.this, R.color.ToolBarColor));
                    startDateView.setTextSize(16);
                    startDateView.setText(longDateFormat.format(new Date(customStartMillis)));
                    startDateView.setOnClickListener(new StartDateClickListener(IndividualClassView.this));
                    subLayout2.addView(startLabel);
                    subLayout2.addView(startDateView);

                    LinearLayout subLayout3 = new LinearLayout(IndividualClassView.this);
                    subLayout3.setOrientation(LinearLayout.HORIZONTAL);
                    subLayout3.setPadding(padding * 2, padding, padding, padding);
                    TextView endLabel = new TextView(IndividualClassView.this);
                    endLabel.setText(getString(R.string.EndDate) + ":");
                    endLabel.setWidth(width);
                    endLabel.setPadding(padding, padding, padding * 4, padding);
                    endLabel.setTextSize(16);
                    endDateView = new TextView(IndividualClassView.this);
                    endDateView.setText(getString(R.string.Select));
                    endDateView.setWidth(width);
                    endDateView.setPadding(padding, padding, padding, padding);
                    if (darkMode) endDateView.setTextColor(ContextCompat.getColor(IndividualClassView.this, R.color.ToolBarColorDark));
                    else endDateView.setTextColor(ContextCompat.getColor(IndividualClassView.this, R.color.ToolBarColor));
                    endDateView.setTextSize(16);
                    endDateView.setText(longDateFormat.format(new Date(customEndMillis)));
                    endDateView.setOnClickListener(new EndDateClickListener(IndividualClassView.this));
                    subLayout3.addView(endLabel);
                    subLayout3.addView(endDateView);

                    subLayout.addView(subLayout2);
                    subLayout.addView(subLayout3);

                    // Not cancelable: only Save (CustomDateRangeListener) or Dismiss
                    // (IndividualClassDismissListener) closes the dialog.
                    adb.setTitle(getString(R.string.SelectDateRange)).setView(subLayout)
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.Save), new CustomDateRangeListener(IndividualClassView.this,longDateFormat))
                            .setNegativeButton(getString(R.string.Dismiss), new IndividualClassDismissListener(IndividualClassView.this));

                    AlertDialog dialog = adb.create();
                    dialog.show();
                }
                if (item.getItemId() == 4) {
                    // "allfuture" needs a last day of class. Without one, the settings alert is
                    // shown and the view stays as it was.
                    if (lastDayOfClass != -1000L) {
                        viewSelector.setText(getString(R.string.MenuAllFuture));
                        currentView = "allfuture";
                        prefsEditor.putString("currentView", "allfuture");
                        prefsEditor.commit();
                        loadWeek(classId);
                        refreshRows();
                    } else {
                        showSettingsAlert(getString(R.string.Alert), getString(R.string.AllFutureSetDateWarning));
                    }

                }
                if (item.getItemId() == 5) {
                    // "all" needs both the first and the last day of class. Otherwise the settings
                    // alert is shown instead.
                    if ((firstDayOfClass != -1000L) && (lastDayOfClass != -1000L)) {
                        viewSelector.setText(getString(R.string.MenuAll));
                        currentView = "all";
                        prefsEditor.putString("currentView", "all");
                        prefsEditor.commit();
                        loadWeek(classId);
                        refreshRows();
                    } else {
                        showSettingsAlert(getString(R.string.Alert), getString(R.string.AllSetDateWarning));
                    }
                }
                // Returning true marks every item as handled, including the custom item, whose
                // list is reloaded only by the dialog's listeners.
                return true;
            }
        });
        popup.show();
    }
}
