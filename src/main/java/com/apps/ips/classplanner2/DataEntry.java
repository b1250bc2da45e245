/*
 * Shows and edits one class's standards, lesson notes, homework and web links for one day, all
 * kept in the "UserDB" shared preferences. onCreate builds the whole screen in code from intent
 * extras. It then loads the day's records, keyed by the day number, into four 20-slot arrays with
 * one slot per class, and fills the fields for the current class. Text edits stay in memory and
 * raise somethingChanged until Save rewrites the three text records. Adding, editing or deleting a
 * web link rewrites its record at once and redraws the list through refreshWebLinks. Popups offer
 * stored standards, a notes template and PDF export options.
 */
package com.apps.ips.classplanner2;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.dialogs.AppendTextListener;
import app.dialogs.DismissDialogListener;
import app.ui.dialogs.listeners.GoToClassSettingsListener;
import app.dialogs.LessonPdfClickListener;
import app.dialogs.NoOpEntryListener;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Activity that owns the editing state for one day (dayInt) and one class (classInt); every
 * per-class array is indexed by classInt and every stored record is keyed by a prefix plus dayInt.
 */
public class DataEntry extends AppCompatActivity {

    /**
     * Preferences file "UserDB", opened in onCreate; editor writes back to the same file.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public int PRIVATE_MODE = MODE_PRIVATE;

    public boolean appPrimaryFlag = false, appSecondaryFlag = false;
    public String deviceType;

    /**
     * Density multiplier passed in by the caller: a size in dp times scale gives pixels, so 5 dp
     * at scale 2.0 is 10 px.
     */
    public float scale;

    public boolean darkMode = false;

    /**
     * textColor holds the current class's colour and tints the heading, date and link rows;
     * standardsId is the class's assigned standards set, where -1 means none is assigned.
     */
    public int dayInt, classInt, screenWidth, screenHeight, screenWidthDp, textColor, standardsId;

    /**
     * Base padding unit in pixels (5 dp); most paddings and heights are multiples of it.
     */
    public int spacing;

    public String className, dateToDisplay, market;

    public boolean pendingChange = false;

    public boolean unusedFlag;

    public boolean hasAdobeReader, hasGooglePdfViewer;

    /**
     * Each array has one entry per class for the loaded day, still in stored form: commas kept as
     * "*!" and newlines as "#!". Save and the web link handlers rebuild whole records from these
     * arrays, so the other classes' entries are written back unchanged.
     */
    public String[] standards = new String[20], lessonDataText = new String[20], aHomework = new String[20], addWeblink = new String[20];

    /**
     * Set by every text watcher and by standard or template insertion; decides whether leaving the
     * screen asks before discarding.
     */
    public boolean somethingChanged = false;

    /**
     * Starting states of the four checkboxes in the PDF options dialog.
     */
    public boolean includeStandards = true, includeLessonNotes = true, includeHomework = true, includeWeblinks = true;

    /**
     * Number of links shown for the current class, set by refreshWebLinks; the add icon refuses a
     * new link once it reaches 3.
     */
    public int webLinkCount = 0;

    public TextInputEditText etStandard, etDataText, etHomework;
    public LinearLayout llWebLinks, llAttachments;
    public TextView tvAddAttachment;


    /**
     * Builds the layout in this order: read extras and screen size, pick colours, create toolbar
     * and fields, arrange them by screen width, then load the stored records into the fields.
     * Loading comes after the watchers are attached, so somethingChanged must be cleared
     * afterwards.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //*************************************
        // Get the flags from the global variables
        //*************************************
        GlobalVar globalVariable = (GlobalVar) getApplicationContext();
        // Copies the subscription and license state held by the application object.
        appPrimaryFlag = globalVariable.isSubscribed;
        appSecondaryFlag = globalVariable.isLicensed;

        //***********************************************************
        // Resolve the selectable item background
        //***********************************************************
        TypedValue outValue = new TypedValue();
        // Resolves the theme's touch-feedback background; its resource id is later used as the
        // background of the add-attachment text.
        getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);

        prefs = getSharedPreferences("UserDB", PRIVATE_MODE);
        editor = prefs.edit();

        Bundle extras = getIntent().getExtras();
        // All of these extras are read without defaults beyond the Bundle's own, so the launching
        // screen must supply them.
        scale = extras.getFloat("scale");
        dayInt = extras.getInt("loadDayInt");
        classInt = extras.getInt("classInt");
        className = extras.getString("className");
        deviceType = extras.getString("deviceType");
        market = extras.getString("market");
        darkMode = extras.getBoolean("darkMode");
        spacing = (int) (5 * scale);

        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
        // Width in dp decides every layout tier below; for example 1440 px at scale 2.0 gives 720
        // dp.
        screenWidthDp = (int) (screenWidth / scale);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // ========================================
        // Set the main linear layout
        // ========================================
        LinearLayout llMain = new LinearLayout(this);
        llMain.setOrientation(LinearLayout.VERTICAL);
        if (darkMode) {
            llMain.setBackgroundColor(Color.BLACK);
        } else {
            llMain.setBackgroundColor(Color.rgb(250, 250, 250));
        }

        // Joins the 18 class colour ints into one comma list so a stored index can pick one;
        // negative ints keep their "-" and still parse back.
        String allColors = getResources().getColor(R.color.c1primary) + "," + getResources().getColor(R.color.c2primary) + "," + getResources().getColor(R.color.c3primary) + ","
                + getResources().getColor(R.color.c4primary) + "," + getResources().getColor(R.color.c5primary) + "," + getResources().getColor(R.color.c6primary) + ","
                + getResources().getColor(R.color.c7primary) + "," + getResources().getColor(R.color.c8primary) + "," + getResources().getColor(R.color.c9primary) + ","
                + getResources().getColor(R.color.c10primary) + "," + getResources().getColor(R.color.c11primary) + "," + getResources().getColor(R.color.c12primary) + ","
                + getResources().getColor(R.color.c13primary) + "," + getResources().getColor(R.color.c14primary) + "," + getResources().getColor(R.color.c15primary) + ","
                + getResources().getColor(R.color.c16primary) + "," + getResources().getColor(R.color.c17primary) + "," + getResources().getColor(R.color.c18primary);
        String[] colorValues = allColors.split(",");

        // The stored "classColorInt" list holds one colour index per class; entry classInt picks
        // the position in colorValues used for this class.
        int colorInt = Integer.parseInt(prefs.getString("classColorInt", "7,11,0,3,13,1,12,2,17,8,6,4,16,14,15,15,15,15,15,15").split(",")[classInt]);
        if (darkMode) {
            setTheme(R.style.AppThemeDark);
        } else {
            setTheme(R.style.AppTheme);
        }
        textColor = Integer.parseInt(colorValues[colorInt]);

        // ==========================================
        // Create the ScrollView
        // ==========================================
        ScrollView svScroll = new ScrollView(this);

        // ==========================================
        // Create Toolbar
        // ==========================================
        Toolbar myToolbar = new Toolbar(this);
        setSupportActionBar(myToolbar);
        Drawable iconBack = getDrawable(R.drawable.vector_arrow_back);
        if (darkMode) {
            myToolbar.setBackgroundColor(Color.BLACK);
            iconBack.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            myToolbar.setTitleTextColor(Color.WHITE);
        } else {
            myToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.ToolBarColor2));
            iconBack.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_ATOP);
            myToolbar.setTitleTextColor(Color.DKGRAY);
        }
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(iconBack);

        // ==========================================
        // Set window color (Android 6 and above both
        // true and false and below 6)
        // ==========================================
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!darkMode) {
                // Set the status bar to dark-light theme
                getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                // Setting window status bar color to different color
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.ToolBarColor2));
            } else {
                getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
                getWindow().setStatusBarColor(Color.BLACK);
            }
        } else{
            if (darkMode) {
                getWindow().setStatusBarColor(Color.BLACK);
            } else {
                getWindow().setStatusBarColor(Color.rgb(180, 180, 180));
            }
        }

        llMain.addView(myToolbar);

        // ******************************************************************************
        // Outer layout that holds the content layout, padded by screen width
        // ******************************************************************************
        LinearLayout llIndex = new LinearLayout(this);
        llIndex.setOrientation(LinearLayout.VERTICAL);
        llIndex.setClipToPadding(false);
        // Below 1000 dp the column gets uniform padding. From 1000 dp the side padding centres a
        // 1000 dp wide column: at 1200 dp and scale 2.0, (1200 - 1000) * 2 / 2 = 200 px on each
        // side.
        if (screenWidthDp < 650) {
            llIndex.setPadding(spacing, spacing, spacing, spacing);
        } else if (screenWidthDp < 1000) {
            llIndex.setPadding(spacing, spacing, spacing, spacing);
        } else {
            int lrSpacing = (int) ((screenWidthDp - 1000) * scale / 2);
            llIndex.setPadding(lrSpacing, spacing, lrSpacing, spacing * 2);
        }


        // ==========================================
        // Content layout
        // ==========================================
        LinearLayout llScroll = new LinearLayout(this);
        llScroll.setOrientation(LinearLayout.VERTICAL);
        // Wider screens show the content as a raised card; in dark mode the card is darkened by
        // multiplying with a grey.
        if (screenWidthDp > 650) {
            llScroll.setBackgroundResource(R.drawable.white_rectangle_with_corners);
            if (darkMode) {
                llScroll.getBackground().setColorFilter(Color.rgb(50, 50, 50), PorterDuff.Mode.MULTIPLY);
            }
            llScroll.setElevation(5);
        }

        Calendar cal = Calendar.getInstance();
        // dayInt counts days after the fixed day set below, so dayInt 1 is the following day. The
        // same dayInt keys the stored "s", "d", "hw" and "w" records.
        cal.set(2017, Calendar.DECEMBER, 31);
        cal.add(Calendar.DATE, dayInt);
        // Short weekday and month in the device language; the same text is shown under the class
        // name and used in the PDF file name.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMM d", Locale.getDefault());
        dateToDisplay = sdf.format(cal.getTime());

        // ==========================================
        // Set the TextView for the class name
        // ==========================================
        TextView tvClassName = new TextView(this);
        tvClassName.setTextSize(22);
        tvClassName.setTextColor(Color.rgb(30, 30, 30));
        tvClassName.setPadding(spacing, spacing, spacing, 0);
        tvClassName.setText(className);

        // ==========================================
        // Set the TextView for the date to be
        // displayed
        // ==========================================
        TextView tvDateToDisplay = new TextView(this);
        tvDateToDisplay.setTextSize(16);
        tvDateToDisplay.setTextColor(Color.rgb(60, 60, 60));
        tvDateToDisplay.setPadding(spacing * 6, 0, spacing, spacing);
        tvDateToDisplay.setText(dateToDisplay);

        if (darkMode) {
            tvClassName.setTextColor(Color.WHITE);
            tvDateToDisplay.setTextColor(Color.rgb(230,230,230));
        } else {
            tvClassName.setTextColor(textColor);
            tvDateToDisplay.setTextColor(textColor);
        }

        // **************************************************
        // Layout for the standards field
        // **************************************************
        LinearLayout stdLayout = new LinearLayout(this);
        stdLayout.setOrientation(LinearLayout.HORIZONTAL);
        stdLayout.setGravity(Gravity.TOP);
        stdLayout.setPadding(spacing * 2, spacing * 2, spacing * 2, spacing);

        // Three separate inflations give each field its own TextInputLayout and EditText, found
        // later by the same ids inside each view.
        View vStandard = LayoutInflater.from(this).inflate(R.layout.textinput_layout, null);
        View vNotes = LayoutInflater.from(this).inflate(R.layout.textinput_layout, null);
        View vHomework = LayoutInflater.from(this).inflate(R.layout.textinput_layout, null);

        // ==========================================
        // Get the TextInputLayout of the standard field
        // ==========================================
        TextInputLayout standardHint = vStandard.findViewById(R.id.idTextInputLayout);
        standardHint.setHint(getString(R.string.Standards));
        standardHint.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);

        // ==========================================
        // Get the standards EditText, style it and
        // add a text change listener to it
        // ==========================================
        etStandard = vStandard.findViewById(R.id.idTextInputEditText);
        etStandard.setTextSize(16);
        if (darkMode) {
            etStandard.setTextColor(Color.WHITE);
        } else {
            etStandard.setTextColor(Color.rgb(60, 60, 60));
        }
        etStandard.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        etStandard.setSingleLine(false);
        etStandard.setGravity(Gravity.TOP | Gravity.START);
        etStandard.setHeight(spacing * 16);
        // Any keystroke, paste or setText marks the screen as changed; the same watcher pattern is
        // repeated for notes and homework.
        etStandard.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                somethingChanged = true;
            }
        });

        // ==========================================
        // Create the icon and add a listener to it
        // ==========================================
        ImageView ivMoreStandards = new ImageView(this);
        ivMoreStandards.setPadding(spacing, spacing, spacing, spacing);
        ivMoreStandards.setImageResource(R.drawable.vector_more_dots_h);
        if (darkMode) {
            ivMoreStandards.setColorFilter(ContextCompat.getColor(this, R.color.ToolBarColorDark), PorterDuff.Mode.MULTIPLY);
        } else {
            ivMoreStandards.setColorFilter(ContextCompat.getColor(this, R.color.ToolBarColor), PorterDuff.Mode.MULTIPLY);
        }
        ivMoreStandards.setPadding(spacing, spacing, spacing, spacing);
        ivMoreStandards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no standards set assigned to the class, the dialog points to class settings
                // instead of opening the standards list.
                if (standardsId == -1) {
                    AlertDialog.Builder noStandardDialog = new AlertDialog.Builder(DataEntry.this);
                    noStandardDialog.setTitle(getString(R.string.Alert)).setMessage(getString(R.string.NoStandardAssignedInClassSettings)).setCancelable(false)
                            .setPositiveButton(getString(R.string.GoToClassSettings), new GoToClassSettingsListener(DataEntry.this))
                            .setNegativeButton(getString(R.string.Dismiss), new NoOpEntryListener(DataEntry.this));
                    noStandardDialog.create().show();
                } else {
                    selectStandardsOptionsPopup(ivMoreStandards);
                }
            }
        });

        // ==========================================
        // Add view to standards layout
        // ==========================================
        stdLayout.addView(standardHint);
        stdLayout.addView(ivMoreStandards);


        // ==========================================
        // Lesson Plan top layout and hint
        // ==========================================
        LinearLayout llPlanTop = new LinearLayout(this);
        llPlanTop.setOrientation(LinearLayout.HORIZONTAL);
        llPlanTop.setGravity(Gravity.TOP);
        llPlanTop.setPadding(spacing * 2, spacing * 2, spacing * 2, spacing);
        TextInputLayout llPlanTop2 = vNotes.findViewById(R.id.idTextInputLayout);
        llPlanTop2.setHint(getString(R.string.LessonNotes));

        etDataText = vNotes.findViewById(R.id.idTextInputEditText);
        etDataText.setTextSize(16);
        if (darkMode) {
            etDataText.setTextColor(Color.WHITE);
        } else {
            etDataText.setTextColor(Color.rgb(60, 60, 60));
        }
        etDataText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        etDataText.setSingleLine(false);
        etDataText.setGravity(Gravity.TOP | Gravity.START);
        etDataText.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                somethingChanged = true;
            }
        });

        // ==========================================
        // Notes options icon
        // ==========================================
        final ImageView ivMoreNotes = new ImageView(this);
        ivMoreNotes.setPadding(spacing, spacing, spacing, spacing);
        ivMoreNotes.setPadding(spacing, spacing, spacing, spacing);
        ivMoreNotes.setImageResource(R.drawable.vector_more_dots_h);
        if (darkMode) {
            ivMoreNotes.setColorFilter(ContextCompat.getColor(this, R.color.ToolBarColorDark), PorterDuff.Mode.MULTIPLY);
        } else {
            ivMoreNotes.setColorFilter(ContextCompat.getColor(this, R.color.ToolBarColor), PorterDuff.Mode.MULTIPLY);
        }
        ivMoreNotes.setPadding(spacing, spacing, spacing, spacing);
        ivMoreNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreNotesPopup(ivMoreNotes);
            }
        });

        // ==========================================
        // Add views to Lesson Plan top layout
        // ==========================================
        llPlanTop.addView(llPlanTop2);
        llPlanTop.addView(ivMoreNotes);


        // ==========================================
        // Layout for the homework field
        // ==========================================
        LinearLayout aTopLayout = new LinearLayout(this);
        aTopLayout.setOrientation(LinearLayout.HORIZONTAL);
        aTopLayout.setGravity(Gravity.CENTER_VERTICAL);
        aTopLayout.setPadding(spacing * 2, spacing * 2, spacing * 2, spacing);


        TextInputLayout aTopLayout2 = vHomework.findViewById(R.id.idTextInputLayout);
        aTopLayout2.setHint(getString(R.string.Homework));

        etHomework = vHomework.findViewById(R.id.idTextInputEditText);
        etHomework.setTextSize(16);
        etHomework.setGravity(Gravity.TOP | Gravity.START);
        if (darkMode) {
            etHomework.setTextColor(Color.WHITE);
        } else {
            etHomework.setTextColor(Color.rgb(60, 60, 60));
        }
        etHomework.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        etHomework.setSingleLine(false);
        etHomework.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                somethingChanged = true;
            }
        });

        // Homework width tiers use integer maths left to right: at 1000 px and 500 dp the second
        // tier gives 1000 * 80 / 100 * 80 / 100 = 640 px. Both layouts below set the width again.
        if (screenWidthDp < 450) {
            etHomework.setWidth(screenWidth * 80 / 100);
        } else if (screenWidthDp < 600) {
            etHomework.setWidth(screenWidth * 80 / 100 * 80 / 100);
        } else if (screenWidthDp < 850) {
            etHomework.setWidth(screenWidth * 75 / 100 * 80 / 100);
        } else if (screenWidthDp < 1000) {
            etHomework.setWidth(screenWidth * 2 / 3 * 80 / 100);
        } else {
            etHomework.setWidth(screenWidth * 80 / 100 / 2);
        }

        // Empty padded image keeps the homework field aligned with the fields that have an options
        // icon beside them.
        ImageView ivAftermathSpacer = new ImageView(this);
        ivAftermathSpacer.setPadding(spacing, spacing, spacing, spacing);

        ivAftermathSpacer.setPadding(spacing, spacing, spacing, spacing);

        // ==========================================
        // Add homework related views to homework layout
        // ==========================================
        aTopLayout.addView(aTopLayout2);
        aTopLayout.addView(ivAftermathSpacer);

        // ==========================================
        // Layout and views for reference layout
        // ==========================================
        LinearLayout refLayout = new LinearLayout(this);
        refLayout.setOrientation(LinearLayout.HORIZONTAL);
        refLayout.setGravity(Gravity.CENTER_VERTICAL);
        refLayout.setPadding(spacing * 2, spacing * 2, spacing * 2, spacing);

        // ==========================================
        // Create the hint and add it to the reference layout
        // ==========================================
        TextView hintAttach = new TextView(this);
        hintAttach.setText(getString(R.string.WebLink));
        hintAttach.setPadding(spacing, spacing, spacing * 4, spacing);
        hintAttach.setTextColor(Color.rgb(150, 150, 150));
        hintAttach.setTextSize(14);

        final ImageView ivCaptureIcon = new ImageView(this);
        ivCaptureIcon.setPadding(spacing, spacing, spacing, spacing);
        ivCaptureIcon.setImageResource(R.drawable.vector_add);
        if (darkMode) {
            ivCaptureIcon.setColorFilter(ContextCompat.getColor(this, R.color.ToolBarColorDark), PorterDuff.Mode.MULTIPLY);
        } else {
            ivCaptureIcon.setColorFilter(ContextCompat.getColor(this, R.color.ToolBarColor), PorterDuff.Mode.MULTIPLY);
        }
        ivCaptureIcon.setPadding(spacing, spacing, spacing, spacing);
        ivCaptureIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A class can hold at most three links; a fourth add shows a message instead of
                // the entry dialog.
                if (webLinkCount < 3) {
                    showWebLinkDialog(true, 0);
                } else {
                    showMessageDialog(getString(R.string.Alert), getString(R.string.MaxWebLinksMessage));
                }
            }
        });

        llWebLinks = new LinearLayout(this);
        llWebLinks.setOrientation(LinearLayout.VERTICAL);
        llWebLinks.setPadding(spacing * 2, spacing * 2, spacing * 2, spacing);

        // ==========================================
        // Add 1st label to reference layout
        // ==========================================
        refLayout.addView(hintAttach);
        refLayout.addView(ivCaptureIcon);

        // ==========================================
        // Attachments layout
        // ==========================================
        llAttachments = new LinearLayout(this);
        llAttachments.setOrientation(LinearLayout.VERTICAL);
        llAttachments.setPadding(spacing * 2, spacing * 2, spacing * 2, spacing);

        // ==========================================
        // Create the hint and add it to the
        // attachment layout
        // ==========================================
        TextView hintAttach2 = new TextView(this);
        hintAttach2.setText(getString(R.string.Attachment));
        hintAttach2.setTextColor(Color.rgb(150, 150, 150));
        hintAttach2.setTextSize(13);


        // ==========================================
        // Create the button to add and attachment
        // ==========================================
        tvAddAttachment = new TextView(this);
        tvAddAttachment.setText(getString(R.string.AddAttachment));
        tvAddAttachment.setTextSize(14);
        tvAddAttachment.setPadding(spacing * 4, spacing, spacing, spacing);
        tvAddAttachment.setTextColor(ContextCompat.getColor(this, R.color.ToolBarColor));
        tvAddAttachment.setBackgroundResource(outValue.resourceId);
        tvAddAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No action on click
            }
        });

        // ==========================================
        // Add attachment views to the layout
        // ==========================================
        llAttachments.addView(hintAttach2);
        llAttachments.addView(tvAddAttachment);

        // Above 650 dp, notes sit on the left and homework with links on the right, under a
        // full-width standards row; otherwise all sections stack in one column.
        if (screenWidthDp > 650) {
            llScroll.addView(tvClassName);
            llScroll.addView(tvDateToDisplay);
            llScroll.addView(stdLayout);
            LinearLayout llRightScreen = new LinearLayout(this);
            llRightScreen.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout llTopRight = new LinearLayout(this);
            llTopRight.setOrientation(LinearLayout.VERTICAL);
            llTopRight.addView(aTopLayout);
            llTopRight.addView(refLayout);
            llTopRight.addView(llWebLinks);
            llRightScreen.addView(llPlanTop);
            llRightScreen.addView(llTopRight);
            llScroll.addView(llRightScreen);
            if (screenWidthDp > 1000) {
                // From 1000 dp the sizes are fixed in dp: the standards field spans about 920 dp,
                // and notes (420 dp) and homework (450 dp) fill the two columns, with heights
                // taken from the screen height.
                etStandard.setWidth((int) (920 * scale));
                etDataText.setWidth((int) (450 * scale - scale * 30));
                etDataText.setHeight(screenHeight - (int) (350 * scale));
                etHomework.setWidth((int) (450 * scale));
                etHomework.setHeight(screenHeight / 2 - (int) (100 * scale));
            } else {
                // Between 650 and 1000 dp each column takes half the screen less 50 dp; for
                // example 1600 px at scale 2.0 gives 800 - 100 = 700 px.
                etStandard.setWidth(screenWidth - (int) (90 * scale));
                etDataText.setWidth((screenWidth / 2) - (int) (50 * scale));
                etDataText.setHeight(screenHeight / 2);
                etHomework.setWidth((screenWidth / 2) - (int) (50 * scale));
                etHomework.setHeight(screenHeight / 2 - (int) (100 * scale));
            }
        } else {
            llScroll.addView(tvClassName);
            llScroll.addView(tvDateToDisplay);
            llScroll.addView(stdLayout);
            llScroll.addView(llPlanTop);
            llScroll.addView(aTopLayout);
            llScroll.addView(refLayout);
            llScroll.addView(llWebLinks);
            etStandard.setWidth(screenWidth - (int) (80 * scale));
            etDataText.setWidth(screenWidth - (int) (80 * scale));
            etDataText.setHeight(screenHeight / 4);
            etHomework.setWidth(screenWidth - (int) (50 * scale));
            etHomework.setHeight(screenHeight / 5);
        }

        // ==========================================
        // Add the layouts to the llIndex layout
        // ==========================================
        llIndex.addView(llScroll);

        // ==========================================
        // Add llIndex layout to the scroll view
        // ==========================================
        svScroll.addView(llIndex);

        // ==========================================
        // Add the scroll view to the main layout
        // and then set the content view to main layout
        // ==========================================
        llMain.addView(svScroll);
        setContentView(llMain);

        // Reads the class's standards set id from "classStandards", which uses the same
        // leading-space layout as the day records, hence index classInt + 1.
        standardsId = Integer.parseInt(prefs.getString("classStandards", " ,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1, ").split(",")[classInt + 1]);

        //********************************************
        // Get the prior content of the standards
        //********************************************
        String record = prefs.getString("s" + dayInt, "new");
        // Each per-day record is " ," followed by 20 class fields each ending in ",", then " ".
        // After split(","), index 0 is the leading space, the class fields sit at 1..20 and index
        // 21 is the trailing space. The trailing space keeps split from dropping empty class
        // fields at the end of the record, so fields[n + 1] stays in range.
        if (!record.equals("new")) {
            String[] fields = record.split(",");
            int n = 0;
            while (n < 20) {
                standards[n] = fields[n + 1];
                n = n + 1;
            }
            // Turns the stored form back into display text: "*!" becomes a comma, then "#!" a
            // newline, so "a*!b#!c" shows as "a,b" and "c" on two lines.
            etStandard.setText(standards[classInt].replace("*!", ",").replace("#!", "\n"));
        } else {
            int n = 0;
            while (n < 20) {
                standards[n] = "";
                n = n + 1;
            }
        }

        //********************************************
        // Get the prior content of the lesson notes
        //********************************************
        record = prefs.getString("d" + dayInt, "new");
        if (!record.equals("new")) {
            String[] fields = record.split(",");
            int n = 0;
            while (n < 20) {
                lessonDataText[n] = fields[n + 1];
                n = n + 1;
            }
            etDataText.setText(lessonDataText[classInt].replace("*!", ",").replace("#!", "\n"));
        } else {
            int n = 0;
            while (n < 20) {
                lessonDataText[n] = "";
                n = n + 1;
            }
        }

        //********************************************
        // Get the prior content of homework
        //********************************************
        record = prefs.getString("hw" + dayInt, "new");
        if (!record.equals("new")) {
            String[] fields = record.split(",");
            int n = 0;
            while (n < 20) {
                aHomework[n] = fields[n + 1];
                n = n + 1;
            }
            etHomework.setText(aHomework[classInt].replace("*!", ",").replace("#!", "\n"));
        } else {
            int n = 0;
            while (n < 20) {
                aHomework[n] = "";
                n = n + 1;
            }
        }

        //********************************************
        // Get the prior content of web links
        //********************************************
        record = prefs.getString("w" + dayInt, "new");
        if (!record.equals("new")) {
            String[] fields = record.split(",");
            int n = 0;
            while (n < 20) {
                addWeblink[n] = fields[n + 1];
                n = n + 1;
            }
            if (!addWeblink[classInt].equals("")) {
            }
        } else {
            int n = 0;
            while (n < 20) {
                addWeblink[n] = "";
                n = n + 1;
            }
        }

        // The setText calls above fired the watchers, so the flag is cleared to show the loaded
        // text as unchanged.
        somethingChanged = false;

        // ==========================================
        // Populate the web links
        // ==========================================
        refreshWebLinks();

        // A class with no standards, notes or homework for this day opens with the keyboard on the
        // notes field. SHOW_FORCED overrides the always-hidden mode set earlier.
        if (standards[classInt].equals("") && lessonDataText[classInt].equals("") && aHomework[classInt].equals("")) {
            etDataText.requestFocus();
            InputMethodManager iManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            iManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Puts back the unsaved field text after the activity is recreated. The saved flag is applied
     * last because each setText just set somethingChanged to true.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {

            etStandard.setText(savedInstanceState.getString("etStandardText"));
            etDataText.setText(savedInstanceState.getString("etDataText"));
            etHomework.setText(savedInstanceState.getString("etHomework"));
            addWeblink[classInt] = savedInstanceState.getString("webLink");
            somethingChanged = savedInstanceState.getBoolean("somethingChanged");
            if (!addWeblink[classInt].equals("")) {
            }
        }
    }

    /**
     * Keeps the live text of the three fields and the current class's link list, so unsaved edits
     * survive recreation without being written to preferences.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        String sStandard = etStandard.getText().toString();
        String sLessonPlan = etDataText.getText().toString();
        String sHomework = etHomework.getText().toString();

        // This is on SaveInstantState, not on SaveFile
        outState.putString("etStandardText", sStandard);
        outState.putString("etDataText", sLessonPlan);
        outState.putString("etHomework", sHomework);
        outState.putString("webLink", addWeblink[classInt]);
        outState.putBoolean("somethingChanged", somethingChanged);
    }

    /**
     * Re-reads the standards assignment while it is still -1, so an assignment made in class
     * settings counts once this screen is shown again.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (standardsId == -1) {
            standardsId = Integer.parseInt(prefs.getString("classStandards", " ,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1, ").split(",")[classInt + 1]);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_data_entry, menu);
        return true;
    }

    /**
     * Tints the PDF menu icon to match the toolbar text colour.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        MenuItem itemPDF = menu.findItem(R.id.PDF);

        if (darkMode) {
            itemPDF.getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        } else {
            itemPDF.getIcon().setColorFilter(Color.DKGRAY, PorterDuff.Mode.MULTIPLY);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Home asks before leaving only when something changed. Save encodes and stores the three text
     * fields, then closes. PDF opens the export options. All cases then fall through to the
     * superclass call.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                if (somethingChanged) {
                    showDiscardDialog();
                } else {
                    finish();
                }
                break;

            case R.id.Save:

                String sStandard, sLessonPlan, sHomework;
                String allData;
                // ====================================
                // Standards
                // ====================================
                sStandard = etStandard.getText().toString().replace(",", "*!");
                sStandard = sStandard.replace("\n", "#!");
                standards[classInt] = sStandard;
                // Rebuilds the whole 20-class record as " ," + each class field + "," + " ". The
                // other classes' slots keep what was loaded, so only this class's entry changes.
                // For example, with only class 1 set to "x" the record starts " ,,x,".
                allData = " ,";
                int n = 0;
                while (n < 20) {
                    allData = allData + standards[n] + ",";
                    n = n + 1;
                }
                allData = allData + " ";
                editor.putString("s" + dayInt, allData);

                // ====================================
                // Lesson plan
                // ====================================
                sLessonPlan = etDataText.getText().toString().replace(",", "*!");
                sLessonPlan = sLessonPlan.replace("\n", "#!");
                lessonDataText[classInt] = sLessonPlan;
                allData = " ,";
                n = 0;
                while (n < 20) {
                    allData = allData + lessonDataText[n] + ",";
                    n = n + 1;
                }
                allData = allData + " ";
                editor.putString("d" + dayInt, allData);

                // ====================================
                // Homework
                // ====================================
                sHomework = etHomework.getText().toString().replace(",", "*!");
                sHomework = sHomework.replace("\n", "#!");
                aHomework[classInt] = sHomework;
                allData = " ,";
                n = 0;
                while (n < 20) {
                    allData = allData + aHomework[n] + ",";
                    n = n + 1;
                }
                allData = allData + " ";
                editor.putString("hw" + dayInt, allData);

                // commit writes synchronously, so the records are stored before the screen closes.
                editor.commit();
                finish();
                break;

            case R.id.PDF:

                // ================================
                // Check if the file exists
                // ================================
                // Normalize the file name
                String className5 = className;
                // Replaces characters that are not allowed in file names, \ / ? : " * > < and |,
                // with "-", so "Math 7/8" becomes "Math 7-8".
                String sNormalized5 = className5.replaceAll("[\\\\/?:\"*><|]", "-");
                File file0 = new File(getExternalFilesDir(null) + "/PDF/" + sNormalized5 + " - "  + dateToDisplay + ".pdf");
                // Any earlier PDF for the same class and date is removed before the options dialog
                // is shown.
                if (file0.exists()) {
                    file0.delete();
                }

                AlertDialog.Builder pdfDialog = new AlertDialog.Builder(this);
                ScrollView llDialog = new ScrollView(this);
                LinearLayout llIndex2 = new LinearLayout(this);
                llIndex2.setOrientation(LinearLayout.VERTICAL);
                llIndex2.setPadding(spacing, spacing, spacing, spacing);
                LinearLayout layouts[] = new LinearLayout[6];
                TextView views[] = new TextView[6];
                CheckBox cbCheckBoxes[] = new CheckBox[6];

                // Builds four rows, each a checkbox followed by its label, for standards, notes,
                // homework and links in that order.
                for (int i = 0; i < 4; i++) {
                    layouts[i] = new LinearLayout(this);
                    layouts[i].setOrientation(LinearLayout.HORIZONTAL);
                    layouts[i].setPadding(spacing, spacing, spacing, spacing);
                    views[i] = new TextView(this);
                    if (darkMode) {
                        views[i].setTextColor(Color.rgb(200, 200, 200));
                    } else {
                        views[i].setTextColor(Color.rgb(100, 100, 100));
                    }
                    views[i].setTextSize(17);
                    cbCheckBoxes[i] = new CheckBox(this);
                    layouts[i].addView(cbCheckBoxes[i]);
                    layouts[i].addView(views[i]);
                    llIndex2.addView(layouts[i]);
                }
                views[0].setText(getString(R.string.Standard));
                views[1].setText(getString(R.string.LessonNotes));
                views[2].setText(getString(R.string.Homework));
                views[3].setText(getString(R.string.WebLink));
                // Checkbox states start from the include flags, which are all true unless changed
                // elsewhere.
                if (includeStandards) {
                    cbCheckBoxes[0].setChecked(true);
                } else {
                    cbCheckBoxes[0].setChecked(false);
                }
                if (includeLessonNotes) {
                    cbCheckBoxes[1].setChecked(true);
                } else {
                    cbCheckBoxes[1].setChecked(false);
                }
                if (includeHomework) {
                    cbCheckBoxes[2].setChecked(true);
                } else {
                    cbCheckBoxes[2].setChecked(false);
                }
                if (includeWeblinks) {
                    cbCheckBoxes[3].setChecked(true);
                } else {
                    cbCheckBoxes[3].setChecked(false);
                }
                llDialog.addView(llIndex2);
                pdfDialog.setTitle(getString(R.string.PDFReportOptions));
                pdfDialog.setView(llDialog);
                // The positive-button listener receives this activity and the checkbox array.
                pdfDialog.setPositiveButton(getString(R.string.ViewPDF), new LessonPdfClickListener(this, cbCheckBoxes));
                pdfDialog.setNegativeButton(getString(R.string.Cancel), new NoOpEntryListener(this));
                pdfDialog.show();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the keyboard when the screen loses the foreground, but only if some view has focus to
     * supply a window token.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * The back key follows the same rule as the toolbar home button.
     */
    @Override
    public void onBackPressed() {

        if (somethingChanged) {
            showDiscardDialog();
        } else {
            finish();
        }
    }

    /**
     * Shows the assigned standards set as a popup menu of options. Choosing an option either opens
     * a bottom sheet of its sub-standards, when a "ssc" record holds any, or puts the option text
     * straight into the standards field.
     */
    public void selectStandardsOptionsPopup(View v) {
        final PopupMenu menu = new PopupMenu(this, v);
        String[] menuOption = new String[20];
        // The set is stored under "sc" plus the set id as a "|"-separated list; "new" means the
        // set has no stored entries.
        String standardsRecord = prefs.getString("sc" + standardsId, "new");
        if (standardsRecord.equals("new")) {
            showNoStandardsDialog();
        } else {
            // The list has two leading fields and one trailing field around the options, so the
            // options are sci[2] to sci[length - 2]. For example "a|b|c|d|e" gives max1 = 2 with
            // options "c" and "d". Only the leading and trailing fields means there is nothing to
            // show.
            String[] sci = standardsRecord.split("\\|");
            int n = 0;
            int max1 = sci.length - 3;
            if (max1 == 0) {
                showNoStandardsDialog();
            } else {
                while (n < max1) {
                    // Decodes "#!" to a newline and "^!" to a literal "|", which can't appear raw
                    // in a "|"-separated record.
                    menuOption[n] = sci[n + 2].replace("#!", "\n").replace("^!", "|");
                    // Empty options get no menu entry, but every entry keeps its position n as its
                    // item id, so ids still match record positions.
                    if (!menuOption[n].equals("")) {
                        menu.getMenu().add(0, n, 0, menuOption[n]);
                    }
                    n = n + 1;
                }
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int category = standardsId;
                        View addNotesView = getLayoutInflater().inflate(R.layout.bottom_sheet, null);
                        BottomSheetDialog dialog = new BottomSheetDialog(DataEntry.this);
                        dialog.setContentView(addNotesView);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.setCancelable(true);
                        // Sub-standards for one option are keyed by set id and option position, as
                        // in "ssc3-1". The default " | " splits into two fields and gives max1 =
                        // 0, which means there are none.
                        String categoryRecord = prefs.getString("ssc" + category + "-" + item.getItemId(), " | ");
                        String sci[] = categoryRecord.split("\\|");
                        // The record has one leading and one trailing field, so the entries are
                        // sci[1] to sci[length - 2]. For example " |x|y| " gives max1 = 3, with
                        // the last entry blank.
                        int max1 = sci.length - 2;
                        if (max1>0) {
                            TextView tvHeader = (TextView) addNotesView.findViewById(R.id.tvHeader);
                            tvHeader.setText(getString(R.string.SelectStandard));
                            tvHeader.setGravity(Gravity.CENTER);
                            tvHeader.setTextColor(Color.rgb(130, 130, 130));
                            LinearLayout llOption[] = new LinearLayout[30];
                            TextView tvOption[] = new TextView[30];
                            llOption[0] = (LinearLayout) addNotesView.findViewById(R.id.ll1);
                            llOption[1] = (LinearLayout) addNotesView.findViewById(R.id.ll2);
                            llOption[2] = (LinearLayout) addNotesView.findViewById(R.id.ll3);
                            llOption[3] = (LinearLayout) addNotesView.findViewById(R.id.ll4);
                            llOption[4] = (LinearLayout) addNotesView.findViewById(R.id.ll5);
                            llOption[5] = (LinearLayout) addNotesView.findViewById(R.id.ll6);
                            llOption[6] = (LinearLayout) addNotesView.findViewById(R.id.ll7);
                            llOption[7] = (LinearLayout) addNotesView.findViewById(R.id.ll8);
                            llOption[8] = (LinearLayout) addNotesView.findViewById(R.id.ll9);
                            llOption[9] = (LinearLayout) addNotesView.findViewById(R.id.ll10);
                            llOption[10] = (LinearLayout) addNotesView.findViewById(R.id.ll11);
                            llOption[11] = (LinearLayout) addNotesView.findViewById(R.id.ll12);
                            llOption[12] = (LinearLayout) addNotesView.findViewById(R.id.ll13);
                            llOption[13] = (LinearLayout) addNotesView.findViewById(R.id.ll14);
                            llOption[14] = (LinearLayout) addNotesView.findViewById(R.id.ll15);
                            llOption[15] = (LinearLayout) addNotesView.findViewById(R.id.ll16);
                            llOption[16] = (LinearLayout) addNotesView.findViewById(R.id.ll17);
                            llOption[17] = (LinearLayout) addNotesView.findViewById(R.id.ll18);
                            llOption[18] = (LinearLayout) addNotesView.findViewById(R.id.ll19);
                            llOption[19] = (LinearLayout) addNotesView.findViewById(R.id.ll20);
                            llOption[20] = (LinearLayout) addNotesView.findViewById(R.id.ll21);
                            llOption[21] = (LinearLayout) addNotesView.findViewById(R.id.ll22);
                            llOption[22] = (LinearLayout) addNotesView.findViewById(R.id.ll23);
                            llOption[23] = (LinearLayout) addNotesView.findViewById(R.id.ll24);
                            llOption[24] = (LinearLayout) addNotesView.findViewById(R.id.ll25);
                            llOption[25] = (LinearLayout) addNotesView.findViewById(R.id.ll26);
                            llOption[26] = (LinearLayout) addNotesView.findViewById(R.id.ll27);
                            llOption[27] = (LinearLayout) addNotesView.findViewById(R.id.ll28);
                            llOption[28] = (LinearLayout) addNotesView.findViewById(R.id.ll29);
                            llOption[29] = (LinearLayout) addNotesView.findViewById(R.id.ll30);
                            tvOption[0] = (TextView) addNotesView.findViewById(R.id.tvOption1);
                            tvOption[1] = (TextView) addNotesView.findViewById(R.id.tvOption2);
                            tvOption[2] = (TextView) addNotesView.findViewById(R.id.tvOption3);
                            tvOption[3] = (TextView) addNotesView.findViewById(R.id.tvOption4);
                            tvOption[4] = (TextView) addNotesView.findViewById(R.id.tvOption5);
                            tvOption[5] = (TextView) addNotesView.findViewById(R.id.tvOption6);
                            tvOption[6] = (TextView) addNotesView.findViewById(R.id.tvOption7);
                            tvOption[7] = (TextView) addNotesView.findViewById(R.id.tvOption8);
                            tvOption[8] = (TextView) addNotesView.findViewById(R.id.tvOption9);
                            tvOption[9] = (TextView) addNotesView.findViewById(R.id.tvOption10);
                            tvOption[10] = (TextView) addNotesView.findViewById(R.id.tvOption11);
                            tvOption[11] = (TextView) addNotesView.findViewById(R.id.tvOption12);
                            tvOption[12] = (TextView) addNotesView.findViewById(R.id.tvOption13);
                            tvOption[13] = (TextView) addNotesView.findViewById(R.id.tvOption14);
                            tvOption[14] = (TextView) addNotesView.findViewById(R.id.tvOption15);
                            tvOption[15] = (TextView) addNotesView.findViewById(R.id.tvOption16);
                            tvOption[16] = (TextView) addNotesView.findViewById(R.id.tvOption17);
                            tvOption[17] = (TextView) addNotesView.findViewById(R.id.tvOption18);
                            tvOption[18] = (TextView) addNotesView.findViewById(R.id.tvOption19);
                            tvOption[19] = (TextView) addNotesView.findViewById(R.id.tvOption20);
                            tvOption[20] = (TextView) addNotesView.findViewById(R.id.tvOption21);
                            tvOption[21] = (TextView) addNotesView.findViewById(R.id.tvOption22);
                            tvOption[22] = (TextView) addNotesView.findViewById(R.id.tvOption23);
                            tvOption[23] = (TextView) addNotesView.findViewById(R.id.tvOption24);
                            tvOption[24] = (TextView) addNotesView.findViewById(R.id.tvOption25);
                            tvOption[25] = (TextView) addNotesView.findViewById(R.id.tvOption26);
                            tvOption[26] = (TextView) addNotesView.findViewById(R.id.tvOption27);
                            tvOption[27] = (TextView) addNotesView.findViewById(R.id.tvOption28);
                            tvOption[28] = (TextView) addNotesView.findViewById(R.id.tvOption29);
                            tvOption[29] = (TextView) addNotesView.findViewById(R.id.tvOption30);
                            // Turns on one of the 30 prebuilt rows of the bottom sheet for each
                            // entry, in order, and gives each row a listener that knows the full
                            // array, its index and the sheet.
                            int n = 0;
                            while (n < max1) {
                                llOption[n].setVisibility(View.VISIBLE);
                                tvOption[n].setText(sci[n + 1].replace("#!", "\n").replace("^!", "|"));
                                tvOption[n].setGravity(Gravity.CENTER);
                                tvOption[n].setOnClickListener(new AppendTextListener(DataEntry.this, sci, n, dialog));
                                n = n + 1;
                            }
                            TextView tvCancel = (TextView) addNotesView.findViewById(R.id.tvCancel);
                            tvCancel.setText(getString(R.string.Cancel));
                            tvCancel.setGravity(Gravity.CENTER);
                            tvCancel.setVisibility(View.VISIBLE);
                            tvCancel.setTypeface(null, Typeface.BOLD);
                            tvCancel.setOnClickListener(new DismissDialogListener(DataEntry.this, dialog));
                            dialog.show();
                            // On screens wider than 500 dp the sheet is capped at 500 dp wide
                            // instead of spanning the screen.
                            if (screenWidthDp > 500) {
                                int width = (int) (scale * 500);
                                dialog.getWindow().setLayout(width, FrameLayout.LayoutParams.MATCH_PARENT);
                            }
                        } else {
                            // With no sub-standards, the chosen option's own text from the "sc"
                            // record (position item id + 2) replaces the standards field and marks
                            // the screen as changed.
                            String standardsRecord = prefs.getString("sc" + standardsId, "new");
                            String[] standardParts = standardsRecord.split("\\|");
                            etStandard.setText(standardParts[item.getItemId() + 2].replace("^!", "|"));
                            somethingChanged = true;
                            dialog.dismiss();
                        }
                        return true;
                    }
                });
                menu.show();
            }
        }
    }

    /**
     * Popup for one link row. The row's tag is its index in the class's "|" list: Open starts a
     * view intent for that link, Edit opens the entry dialog at that index, and Delete rewrites
     * the list without it.
     */
    public void showWeblinkPopup(final View v) {
        final PopupMenu menu = new PopupMenu(this, v);
        menu.getMenu().add(0, 0, 0, getString(R.string.Open));
        menu.getMenu().add(0, 1, 0, getString(R.string.Edit));
        menu.getMenu().add(0, 2, 0, getString(R.string.Delete));
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == 0) {
                    // Open only the link that was tapped
                    String[] linkArray = addWeblink[classInt].split("\\|");
                    // The tag of the tapped view is its index in the "|"-separated list for this
                    // class. That index selects the link, and "*!" is turned back into commas
                    // before the link is opened. A link typed without a scheme opens over http.
                    String url = linkArray[(int) v.getTag()].replace("*!", ",");
                    if (!url.contains("://")) url = "http://" + url;
                    Uri webpage = Uri.parse(url);
                    Intent intent2 = new Intent(Intent.ACTION_VIEW, webpage);
                    startActivity(intent2);
                }
                if (item.getItemId() == 1) {
                    // Passes the tapped row's index so the dialog edits that entry in place.
                    int i2 = (int) v.getTag();
                    showWebLinkDialog(false, i2);
                }
                if (item.getItemId() == 2) {
                    if (!addWeblink[classInt].equals("")) {
                        int i2 = (int) v.getTag();
                        // Rejoins every link except the tapped one with "|", so deleting index 1
                        // from "a|b|c" leaves "a|c"; deleting the only link leaves "".
                        String[] webLinkArray = addWeblink[classInt].split("\\|");
                        addWeblink[classInt] = "";
                        int i1 = 0;
                        while (i1 < webLinkArray.length) {
                            if (i1 == i2) {
                                // skip
                            } else {
                                if (!addWeblink[classInt].equals("")) {
                                    addWeblink[classInt] += "|";
                                }
                                addWeblink[classInt] += webLinkArray[i1];
                            }
                            i1 = i1 + 1;
                        }
                        // Link deletions are written and committed at once, apart from the Save
                        // action, and then the rows are redrawn from the stored record.
                        String sAppended = " ,";
                        int n = 0;
                        while (n < 20) {
                            sAppended = sAppended + addWeblink[n] + ",";
                            n = n + 1;
                        }
                        sAppended = sAppended + " ";
                        editor.putString("w" + dayInt, sAppended);
                        editor.commit();
                        refreshWebLinks();
                    }
                }
                return true;
            }
        });
        menu.show();
    }

    /**
     * Dialog for adding a link (isNew) or replacing the link at position in the current class's
     * list. Either way, Save rewrites and commits the "w" record and redraws the rows.
     */
    public void showWebLinkDialog(final boolean isNew, final int position) {
        AlertDialog.Builder adbEnterLink = new AlertDialog.Builder(this);
        LinearLayout llDialog = new LinearLayout(this);
        llDialog.setPadding(spacing * 2, spacing, spacing * 2, spacing);

        final int dialogWidth = (int) (250 * scale);
        final EditText etWebLink = new EditText(this);
        etWebLink.setMinimumWidth(dialogWidth);
        if (isNew) {
            etWebLink.setText("http://");
        } else {
            String[] webLinkArray = addWeblink[classInt].split("\\|");
            etWebLink.setText(webLinkArray[position].replace("*!", ","));
        }
        etWebLink.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        llDialog.addView(etWebLink);
        adbEnterLink.setView(llDialog);
        adbEnterLink.setTitle(getString(R.string.EnterAWebLink)).setCancelable(true)
                .setPositiveButton(getString(R.string.Save), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (isNew) {
                            // Adds a "|" only when the list already has a link, so adding "b,c" to
                            // "a" gives "a|b*!c", while on an empty list it gives "b*!c".
                            if (!addWeblink[classInt].equals("")) {
                                addWeblink[classInt] += "|";
                            }
                            addWeblink[classInt] += etWebLink.getText().toString().replace(",", "*!");
                            String sAppended = " ,";
                            int n = 0;
                            while (n < 20) {
                                sAppended = sAppended + addWeblink[n] + ",";
                                n = n + 1;
                            }
                            sAppended = sAppended + " ";
                            editor.putString("w" + dayInt, sAppended);
                            editor.commit();
                            refreshWebLinks();
                        } else {
                            if (!addWeblink[classInt].equals("")) {
                                // Replaces the entry at position, then rejoins the array with "|"
                                // between entries, keeping the other links in order.
                                String[] webLinkArray = addWeblink[classInt].split("\\|");
                                webLinkArray[position] = etWebLink.getText().toString().replace(",", "*!");
                                addWeblink[classInt] = "";
                                int i1 = 0;
                                while (i1 < webLinkArray.length) {
                                    if (i1 > 0 && i1 < webLinkArray.length) {
                                        addWeblink[classInt] += "|";
                                    }
                                    addWeblink[classInt] += webLinkArray[i1];
                                    i1 = i1 + 1;
                                }
                                String sAppended = " ,";
                                int n = 0;
                                while (n < 20) {
                                    sAppended = sAppended + addWeblink[n] + ",";
                                    n = n + 1;
                                }
                                sAppended = sAppended + " ";
                                editor.putString("w" + dayInt, sAppended);
                                editor.commit();
                                refreshWebLinks();
                            }
                        }
                        //  Hide the keyboard
                        InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        keyboard.hideSoftInputFromWindow(etWebLink.getWindowToken(), 0);
                    }
                })
                .setNegativeButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //  Hide the keyboard
                        InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        keyboard.hideSoftInputFromWindow(etWebLink.getWindowToken(), 0);
                    }
                });
        AlertDialog alertConfirm = adbEnterLink.create();
        alertConfirm.show();
        // Focus goes to the link field after show so typing can start at once.
        etWebLink.requestFocus();
    }

    /**
     * Reloads all 20 link slots from the stored "w" record, overwriting the in-memory array, then
     * draws one tappable row per link of the current class. webLinkCount is set only when the
     * class has links.
     */
    public void refreshWebLinks() {

        llWebLinks.removeAllViews();
        String record = prefs.getString("w" + dayInt, "new");
        if (!record.equals("new")) {
            String[] fields = record.split(",");
            int n = 0;
            while (n < 20) {
                addWeblink[n] = fields[n + 1];
                n = n + 1;
            }
        } else {
            int n = 0;
            while (n < 20) {
                addWeblink[n] = "";
                n = n + 1;
            }
        }

        if (!addWeblink[classInt].equals("")) {
            String[] webLinkArray2 = addWeblink[classInt].split("\\|");
            webLinkCount = webLinkArray2.length;
            for (int i2 = 0; i2 < webLinkCount; i2++) {
                final TextView tvWebLink = new TextView(this);
                tvWebLink.setTextSize(14);
                tvWebLink.setPadding(spacing * 4, spacing, spacing, spacing);
                tvWebLink.setTextColor(textColor);
                // The row's index in the "|" list is kept as its tag; the popup uses it to find
                // the link to open, edit or delete.
                tvWebLink.setTag(i2);
                tvWebLink.setText(webLinkArray2[i2].replace("*!", ","));
                tvWebLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showWeblinkPopup(tvWebLink);
                    }
                });
                llWebLinks.addView(tvWebLink);
            }
        }
    }

    /**
     * Confirmation shown before leaving with unsaved text. "Keep editing" only closes the dialog,
     * while "Discard" closes the screen without writing the field text.
     */
    public void showDiscardDialog() {
        AlertDialog.Builder confirmDialog = new AlertDialog.Builder(this);
        confirmDialog.setTitle(getString(R.string.DiscardChanges)).setCancelable(false)
                .setPositiveButton(getString(R.string.KeepEditing), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .setNegativeButton(getString(R.string.Discard), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });
        AlertDialog alertConfirm = confirmDialog.create();
        alertConfirm.show();
    }

    /**
     * Shown when the assigned standards set has no entries; its positive button opens the
     * standards settings screen for that set id, passed as "standardsInt", with the display
     * extras.
     */
    public void showNoStandardsDialog() {

        AlertDialog.Builder confirmDialog = new AlertDialog.Builder(this);
        confirmDialog.setTitle(getString(R.string.Alert)).setMessage(getString(R.string.NoStandardsAddedGoToScreen)).setCancelable(false)
                .setPositiveButton(getString(R.string.GoToStandards), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent1 = new Intent(DataEntry.this, SettingsStandardsView.class);
                        intent1.putExtra("scale", scale);
                        intent1.putExtra("standardsInt", standardsId);
                        intent1.putExtra("deviceType", deviceType);
                        intent1.putExtra("darkMode", darkMode);
                        startActivity(intent1);
                    }
                })
                .setNegativeButton(getString(R.string.Dismiss), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alertConfirm = confirmDialog.create();
        alertConfirm.show();
    }

    /**
     * Simple alert with a single dismiss button; it can't be cancelled by tapping outside.
     */
    public void showMessageDialog(final String title, final String message) {
        AlertDialog.Builder confirmDialog = new AlertDialog.Builder(this);
        confirmDialog.setTitle(title).setMessage(message).setCancelable(false)
                .setNegativeButton(getString(R.string.Dismiss), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alertConfirm = confirmDialog.create();
        alertConfirm.show();
    }

    /**
     * Notes options: paste the stored lesson template into the notes field, or open the template
     * editor.
     */
    public void moreNotesPopup(final View v) {
        final PopupMenu menu = new PopupMenu(this, v);
        menu.getMenu().add(0, 0, 0, getString(R.string.PasteTemplate));
        menu.getMenu().add(0, 1, 0, getString(R.string.EditTemplate));
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == 0) {
                    String sTemplate = prefs.getString("lessonTemplateText", "");
                    // An empty or absent "lessonTemplateText" shows a message instead of clearing
                    // the notes.
                    if (sTemplate.equals("")) {
                        showMessageDialog(getString(R.string.Alert), getString(R.string.NoTemplateMessage));
                    } else {
                        // Decodes the template's stored form: "#!" to newlines, then "*!" to
                        // commas.
                        sTemplate = sTemplate.replace("#!", "\n").replace("*!", ",");
                        // The template replaces the current notes rather than appending, and the
                        // watcher marks the screen as changed.
                        etDataText.setText(sTemplate);
                    }
                }
                if (item.getItemId() == 1) {
                    // Opens the template editor with the scale, device type and dark mode extras.
                    Intent intent1 = new Intent(DataEntry.this, SettingsNotesTemplate.class);
                    intent1.putExtra("scale", scale);
                    intent1.putExtra("deviceType", deviceType);
                    intent1.putExtra("darkMode", darkMode);
                    startActivity(intent1);
                }
                return true;
            }
        });
        menu.show();
    }
}
