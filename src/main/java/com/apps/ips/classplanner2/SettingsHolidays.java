/*
 * Keeps a list of holidays in the SharedPreferences file "UserDB" under the key "holidays", as one
 * comma-separated string of name and day-number pairs. onCreate builds the whole view tree in
 * code. loadHolidays then parses the string into parallel arrays, copies out the upcoming entries
 * and merges consecutive same-name days into groups, and refreshHolidayList draws one row per
 * group. The edits made here (dialog Save, row delete, menu presets) write the arrays or the
 * string, then reload and redraw in that order, so counts and groups are always derived from the
 * saved string. Leaving through back or the toolbar arrow saves the arrays again.
 */
package com.apps.ips.classplanner2;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.dialogs.EndDatePickClickListener;
import app.dialogs.HolidayDatePickerFragment;
import app.dialogs.HolidayInputClickListener;
import app.dialogs.HolidaysKeyboardDismissListener;
import app.dialogs.HolidayStartDateListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SettingsHolidays extends AppCompatActivity{

    /**
     * Parallel arrays of every stored holiday: entry i is holidayNames[i] on day holidayDates[i].
     * Only the first holidayCount slots are valid; loadHolidays sets the rest to "" and 0.
     */
    public String holidayNames[] = new String[300];
    public int holidayDates[] = new int[300];
    /**
     * Copies of the entries with a day number above 730, in stored order. refreshHolidayList reads
     * only these, so names merged into a group by loadHolidays show here and not in holidayNames.
     */
    public String upcomingNames[] = new String[300];
    public int upcomingDates[] = new int[300];
    /**
     * groupSizes[g] is how many consecutive upcoming entries row g covers. Summing the sizes
     * before g gives the row's first upcoming index.
     */
    public int groupCount = 0, groupSizes[] = new int[300];
    public TextView singleDayLabel, multiDayLabel;
    public LinearLayout singleDayLayout, multiDayLayout, multiDayContainer, holidayListLayout, overlayLayout;
    public FloatingActionButton singleDayFab, multiDayFab;
    public Animation labelOpenAnim, labelCloseAnim, miniFabOpenAnim, miniFabCloseAnim;
    /**
     * True while the floating menu is open. The first tap on the main button opens it, and the
     * second opens the new-holiday dialog.
     */
    public boolean isExpanded = false;
    public HolidayDatePickerFragment dateDialog;
    public Calendar calendar;
    public TextView startDateView, endDateView;
    /**
     * Which date the picker should fill; the single-day dialog sets "startDate" before opening the
     * picker.
     */
    public String dateTarget;
    /**
     * Day numbers picked in the open dialog, where -1 means none yet. The single-day Save stores
     * nothing while selectedStartDate is still -1.
     */
    public int selectedStartDate = -1, selectedEndDate = -1;
    public TypedValue selectableBackground;
    /**
     * pastCount counts stored entries at day 730 or earlier, which are kept in the string but not
     * listed. editIndex is the array slot the single-day dialog is editing. spacing is 5 dp
     * converted to pixels.
     */
    public int holidayCount, upcomingCount, pastCount, editIndex, spacing;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public int prefsMode = Context.MODE_PRIVATE;
    public boolean isDarkMode = false;
    /**
     * dpWidth is the screen width in pixels divided by the scale passed in; above 720 the floating
     * buttons get wider padding.
     */
    public int screenWidth, dpWidth;
    public float displayScale;
    public ScrollView scrollView;
    public Toolbar toolbar;

    @Override
    public void onBackPressed(){
        // Saving here writes the arrays back even when nothing changed, capped at 60 entries by
        // saveHolidays.
        saveHolidays();
        finish();
    }

    /**
     * Sets isExpanded false, removes the overlay's dim colour and click capture so taps reach the
     * list again, restores the main button's idle colours and plays the closing animations.
     */
    public void collapseFab(){
        isExpanded = false;
        overlayLayout.setClickable(false);
        overlayLayout.setBackgroundColor(0);
        singleDayLabel.startAnimation(labelCloseAnim);
        singleDayLabel.setClickable(false);
        Drawable vector = getDrawable(R.drawable.vector_add);
        if(isDarkMode){
            singleDayFab.setBackgroundTintList(ColorStateList.valueOf(Color.rgb(70, 70, 70)));
            vector.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        }else{
            singleDayFab.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
            vector.setColorFilter(ContextCompat.getColor(this, (R.color.fabRed)), PorterDuff.Mode.MULTIPLY);
        }
        singleDayFab.setImageDrawable(vector);
        // Clickability goes off together with the closing animation, so the closed multi-day row
        // no longer reacts to taps.
        multiDayLayout.startAnimation(miniFabCloseAnim);
        multiDayLayout.setClickable(false);
    }

    /**
     * Gives the main button its filled look and makes the label and the multi-day row tappable
     * before their opening animations. Unlike collapseFab it touches neither isExpanded nor the
     * overlay, which the click handlers set first.
     */
    public void expandFab(){
        if(isDarkMode){
            singleDayFab.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.ToolBarColorDark)));
            Drawable vector = getDrawable(R.drawable.vector_add);
            vector.setColorFilter(Color.DKGRAY, PorterDuff.Mode.MULTIPLY);
            singleDayFab.setImageDrawable(vector);
        }else{
            singleDayFab.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.fabRed)));
            Drawable vector = getDrawable(R.drawable.vector_add);
            vector.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            singleDayFab.setImageDrawable(vector);
        }
        singleDayLabel.setClickable(true);
        singleDayLabel.startAnimation(labelOpenAnim);
        multiDayLayout.setClickable(true);
        multiDayLayout.startAnimation(miniFabOpenAnim);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resolves the theme's selectable-item background once; its resourceId becomes the
        // background of every date text and more button in the list.
        selectableBackground = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.selectableItemBackground, selectableBackground, true);

        //Load fab animations
        labelOpenAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.main_fab_label_open);
        labelCloseAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.main_fab_label_close);
        miniFabOpenAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.mini_fab1_open);
        miniFabCloseAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.mini_fab1_close);

        // All holiday data lives in this one file. prefsEditor is reused for every write, and each
        // write ends with commit so the string is stored before loadHolidays reads it back.
        prefs = getSharedPreferences("UserDB", prefsMode);
        prefsEditor = prefs.edit();

        //Process received data
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry "scale" (pixels per dp) and "darkMode". Sizes below are
        // dp counts multiplied by displayScale; for example, a scale of 2 makes spacing 10 pixels.
        displayScale = extras.getFloat("scale");
        isDarkMode = extras.getBoolean("darkMode");

        if(isDarkMode) {
            this.setTheme(R.style.AppThemeDark);
        }else{
            this.setTheme(R.style.AppTheme);
        }

        //Get an instance of the calendar
        calendar = Calendar.getInstance();

        Point size = new Point();
        this.getWindowManager().getDefaultDisplay().getSize(size);
        screenWidth = size.x;
        // Example: 1080 pixels at scale 2.625 gives 411 dp, so the narrower padding branches are
        // used.
        dpWidth = (int)(screenWidth / displayScale);

        spacing = (int)(5 * displayScale);

        //Create main layout
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        if(isDarkMode){
            layout.setBackgroundColor(Color.BLACK);
        }else{
            layout.setBackgroundColor(ContextCompat.getColor(this, R.color.ToolBarColor2));
        }
        layout.setGravity(Gravity.CENTER_HORIZONTAL);

        //Scroll view to contain holiday list layout
        scrollView = new ScrollView(this);

        //Add a toolbar
        toolbar = new Toolbar(this);
        // The toolbar becomes the action bar, so its back arrow reaches onOptionsItemSelected as
        // android.R.id.home.
        setSupportActionBar(toolbar);
        final Drawable arrowDrawable = getDrawable(R.drawable.vector_arrow_back);
        if(isDarkMode){
            toolbar.setBackgroundColor(Color.BLACK);
            arrowDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            toolbar.setTitleTextColor(Color.WHITE);
        }else{
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.ToolBarColor2));
            arrowDrawable.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_ATOP);
            toolbar.setTitleTextColor(Color.DKGRAY);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(arrowDrawable);
        layout.addView(toolbar);

        //Set status bar color and adjust icon colors
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!isDarkMode) {
                int flags = getWindow().getDecorView().getSystemUiVisibility();
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                getWindow().getDecorView().setSystemUiVisibility(flags);
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.ToolBarColor2));
            }else{
                int flags = getWindow().getDecorView().getSystemUiVisibility();
                getWindow().getDecorView().setSystemUiVisibility(flags);
                getWindow().setStatusBarColor(Color.BLACK);
            }
        }else {
            if(isDarkMode){
                getWindow().setStatusBarColor(Color.BLACK);
            }else{
                getWindow().setStatusBarColor(Color.rgb(180, 180, 180));
            }
        }

        //Create holiday list layout
        holidayListLayout = new LinearLayout(this);
        holidayListLayout.setOrientation(LinearLayout.VERTICAL);
        holidayListLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        scrollView.addView(holidayListLayout);
        layout.addView(scrollView);

        //Create single day fab layout
        singleDayLayout = new LinearLayout(this);
        singleDayLayout.setOrientation(LinearLayout.HORIZONTAL);
        singleDayLayout.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        singleDayLayout.setClipChildren(false);
        singleDayLayout.setClipToPadding(false);
        // Padding is in multiples of spacing and is larger on screens wider than 720 dp, which
        // moves the button further from the edges.
        if(dpWidth > 720){
            singleDayLayout.setPadding(spacing, spacing, spacing * 5, spacing * 6);
        }else{
            singleDayLayout.setPadding(spacing, spacing, spacing * 3, spacing * 3);
        }

        //Create single day fab
        singleDayFab = new FloatingActionButton(this);
        final Drawable addIcon = getDrawable(R.drawable.vector_add);
        if(isDarkMode){
            addIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            singleDayFab.setBackgroundTintList(ColorStateList.valueOf(Color.rgb(70, 70, 70)));
        }else {
            addIcon.setColorFilter(ContextCompat.getColor(this, R.color.fabRed), PorterDuff.Mode.MULTIPLY);
            singleDayFab.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
        }
        singleDayFab.setImageDrawable(addIcon);
        // Two-step button: the first tap opens the menu and dims the screen. The second tap closes
        // it and opens the single-day dialog for slot holidayCount, which means a new holiday.
        singleDayFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggle fab
                if (!isExpanded) {
                    isExpanded = true;
                    overlayLayout.setClickable(true);
                    if(isDarkMode) {
                        overlayLayout.setBackgroundColor(ContextCompat.getColor(SettingsHolidays.this, R.color.FloatingScreenColorDark));
                    }else{
                        overlayLayout.setBackgroundColor(ContextCompat.getColor(SettingsHolidays.this, R.color.FloatingScreenColor));
                    }
                    expandFab();
                } else {
                    collapseFab();
                    //Start dialog with a new holiday
                    showHolidayDialog(holidayCount);
                }
            }
        });

        //This is the Fab label
        singleDayLabel = new TextView(this);
        singleDayLabel.setText(getString(R.string.SingleDay));
        Typeface tf = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        singleDayLabel.setTypeface(tf);
        singleDayLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        if(isDarkMode){
            singleDayLabel.setTextColor(Color.WHITE);
        }else {
            singleDayLabel.setTextColor(Color.rgb(30, 30, 30));
        }
        singleDayLabel.setPadding(spacing, spacing, spacing, spacing);
        singleDayLabel.setClickable(false);
        singleDayLabel.setElevation(3);
        // The label runs the same toggle as the main button, so tapping either one behaves the
        // same.
        singleDayLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggle fab
                if (!isExpanded) {
                    isExpanded = true;
                    overlayLayout.setClickable(true);
                    if(isDarkMode) {
                        overlayLayout.setBackgroundColor(ContextCompat.getColor(SettingsHolidays.this, R.color.FloatingScreenColorDark));
                    }else{
                        overlayLayout.setBackgroundColor(ContextCompat.getColor(SettingsHolidays.this, R.color.FloatingScreenColor));
                    }
                    expandFab();
                } else {
                    collapseFab();
                    //Start dialog with a new holiday
                    showHolidayDialog(holidayCount);
                }
            }
        });

        //Spacer for fab label
        TextView spacer1 = new TextView(this);
        // Empty text view used only for its right padding, which is the gap between the label and
        // the button.
        spacer1.setText("");
        spacer1.setPadding(0, 0, spacing * 5, 0);
        singleDayLayout.addView(singleDayLabel);
        singleDayLayout.addView(spacer1);
        singleDayLayout.addView(singleDayFab);

        //Create a container to vertically center the single day layout (both labels and fab button together)
        LinearLayout tempContainer = new LinearLayout(this);
        tempContainer.setOrientation(LinearLayout.HORIZONTAL);
        tempContainer.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        tempContainer.addView(singleDayLayout);

        //Create multiple day fab layout
        multiDayLayout = new LinearLayout(this);
        multiDayLayout.setOrientation(LinearLayout.HORIZONTAL);
        multiDayLayout.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        if(dpWidth > 720){
            multiDayLayout.setPadding(spacing, spacing, spacing * 6, spacing * 4);
        }else{
            multiDayLayout.setPadding(spacing, 0, spacing * 4, spacing * 4);
        }
        multiDayLayout.setClipToPadding(false);
        multiDayLayout.setClipChildren(false);
        // Closes the menu and opens a dialog with start date, end date and name. Both dates are
        // reset to -1 first, so a range picked in an earlier dialog is not reused.
        multiDayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapseFab();
                selectedStartDate = -1;
                selectedEndDate = -1;
                //Open dialog with user typed name
                AlertDialog.Builder alert = new AlertDialog.Builder(SettingsHolidays.this);

                LinearLayout holidayBox = new LinearLayout(SettingsHolidays.this);
                holidayBox.setOrientation(LinearLayout.VERTICAL);
                int dialogPadding = spacing * 3;
                holidayBox.setPadding(dialogPadding, spacing, spacing, dialogPadding);

                // Fixed widths in dp: 230 for the name field and 120 for the date labels.
                int editWidth = (int)(230 * displayScale);

                //Name
                final EditText holidayName = new EditText(SettingsHolidays.this);
                holidayName.setHint(getString(R.string.HolidayName));
                holidayName.setSingleLine(true);
                holidayName.setWidth(editWidth);
                holidayName.setText("");
                holidayName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);

                //Date
                int labelWidth = (int)(120 * displayScale);

                //Start date
                LinearLayout startDatePadding = new LinearLayout(SettingsHolidays.this);
                startDatePadding.setOrientation(LinearLayout.HORIZONTAL);

                final TextView startDateLabel = new TextView(SettingsHolidays.this);
                startDateLabel.setText(getString(R.string.StartDate) + ":");
                startDateLabel.setPadding(spacing, spacing, spacing * 4, spacing);
                startDateLabel.setWidth(labelWidth);

                // startDateView and endDateView are fields, so the activity always refers to the
                // views of the most recently built dialog.
                startDateView = new TextView(SettingsHolidays.this);
                startDateView.setText(getString(R.string.SelectDate));
                startDateView.setPadding(spacing, spacing, spacing, spacing);
                if(isDarkMode){
                    startDateView.setTextColor(ContextCompat.getColor(SettingsHolidays.this, R.color.UAColor));
                }else{
                    startDateView.setTextColor(Color.RED);
                }
                startDateView.setTextSize(16);
                startDateView.setOnClickListener(new HolidayStartDateListener(SettingsHolidays.this));

                startDatePadding.addView(startDateLabel);
                startDatePadding.addView(startDateView);

                //End date
                LinearLayout endDatePadding = new LinearLayout(SettingsHolidays.this);
                endDatePadding.setOrientation(LinearLayout.HORIZONTAL);

                final TextView endDateLabel = new TextView(SettingsHolidays.this);
                endDateLabel.setText(getString(R.string.EndDate) + ":");
                endDateLabel.setPadding(spacing, spacing, spacing * 4, spacing);
                endDateLabel.setWidth(labelWidth);

                endDateView = new TextView(SettingsHolidays.this);
                endDateView.setText(getString(R.string.SelectDate));
                endDateView.setPadding(spacing, spacing, spacing, spacing);
                if(isDarkMode){
                    endDateView.setTextColor(ContextCompat.getColor(SettingsHolidays.this, R.color.UAColor));
                }else{
                    endDateView.setTextColor(Color.RED);
                }
                endDateView.setTextSize(16);
                endDateView.setOnClickListener(new EndDatePickClickListener(SettingsHolidays.this));

                endDatePadding.addView(endDateLabel);
                endDatePadding.addView(endDateView);

                holidayBox.addView(startDatePadding);
                holidayBox.addView(endDatePadding);
                holidayBox.addView(holidayName);

                alert.setTitle(getString(R.string.NewHoliday));

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

                alert.setView(holidayBox);

                // Save and Cancel go to listener classes that receive this activity and the name
                // field.
                alert.setPositiveButton(getString(R.string.Save), new HolidayInputClickListener(SettingsHolidays.this, holidayName));

                alert.setNegativeButton(getString(R.string.Cancel), new HolidaysKeyboardDismissListener(SettingsHolidays.this, holidayName));

                alert.create().show();
                holidayName.requestFocus();
            }
        });

        //Container for the multiple day layout
        multiDayContainer = new LinearLayout(this);
        multiDayContainer.setOrientation(LinearLayout.HORIZONTAL);
        // END | BOTTOM keeps the multi-day row at the lower right, stacked above the single-day
        // row inside the overlay.
        multiDayContainer.setGravity(Gravity.END | Gravity.BOTTOM);
        multiDayContainer.addView(multiDayLayout);

        //Create multiple day fab
        multiDayFab = new FloatingActionButton(this);
        final Drawable dateRangeIcon = getDrawable(R.drawable.vector_date_range);
        multiDayFab.setImageDrawable(dateRangeIcon);
        if(isDarkMode){
            dateRangeIcon.setColorFilter(ContextCompat.getColor(this, R.color.ToolBarColorDark), PorterDuff.Mode.MULTIPLY);
            multiDayFab.setBackgroundTintList(ColorStateList.valueOf(Color.rgb(70, 70, 70)));
        }else {
            dateRangeIcon.setColorFilter(ContextCompat.getColor(this, R.color.ToolBarColor), PorterDuff.Mode.MULTIPLY);
            multiDayFab.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
        }
        multiDayFab.setSize(FloatingActionButton.SIZE_MINI);
        // The mini button takes no clicks itself, so a tap on it is handled by multiDayLayout's
        // listener.
        multiDayFab.setClickable(false);

        //This is the Fab label
        multiDayLabel = new TextView(this);
        multiDayLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        multiDayLabel.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        multiDayLabel.setText(getString(R.string.MultipleDays));
        // Caps the label at two thirds of the screen width, so a long translation wraps instead of
        // pushing the button off screen.
        multiDayLabel.setMaxWidth(screenWidth * 2 / 3);
        if(isDarkMode){
            multiDayLabel.setTextColor(Color.WHITE);
        }else {
            multiDayLabel.setTextColor(Color.rgb(30, 30, 30));
        }
        multiDayLabel.setPadding(spacing, spacing, spacing, spacing);
        multiDayLabel.setElevation(3);

        //Spacer for fab label
        TextView spacer2 = new TextView(this);
        spacer2.setText("");
        spacer2.setPadding(0, 0, spacing * 6, 0);
        multiDayLayout.addView(multiDayLabel);
        multiDayLayout.addView(spacer2);
        multiDayLayout.addView(multiDayFab);

        //Create overlay layout to make it look like everything else has disappeared
        final FrameLayout frame = new FrameLayout(this);

        //Overlay is placed onto the frame layout in order to dim the background
        overlayLayout = new LinearLayout(this);
        overlayLayout.setOrientation(LinearLayout.VERTICAL);
        overlayLayout.setGravity(Gravity.END | Gravity.BOTTOM);
        overlayLayout.setClipToPadding(false);
        overlayLayout.setClipChildren(false);
        // Tapping the dimmed area while the menu is open only closes it. The overlay is not
        // clickable while closed, so taps then fall through to the list below.
        overlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isExpanded) {
                    isExpanded = false;
                    collapseFab();
                }
            }
        });
        overlayLayout.setClickable(false);
        overlayLayout.addView(multiDayContainer);
        overlayLayout.addView(tempContainer);
        // Both animated parts start hidden, so only the main button shows at first.
        multiDayLayout.setVisibility(View.INVISIBLE);
        singleDayLabel.setVisibility(View.INVISIBLE);

        // The overlay is added after the main layout, so it is drawn on top and can catch taps
        // while the menu is expanded.
        frame.addView(layout);
        frame.addView(overlayLayout);

        //Load the holidays from user preferences
        loadHolidays();
        // Loading must come first, because refreshHolidayList reads the counts and groups that
        // loadHolidays fills.
        refreshHolidayList();

        setContentView(frame);
    }

    /**
     * Shows a one-item Delete menu for the row whose more button was tapped; the view's tag is the
     * row's group index, set in refreshHolidayList.
     */
    public void dateMorePopup(final View v){
        final int position;

        PopupMenu popup = new PopupMenu(SettingsHolidays.this, v);
        position = (Integer) v.getTag();
        Menu menu = popup.getMenu();
        menu.add(Menu.NONE, 0, 0, getString(R.string.Delete));

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                String holidays;
                // Maps the group index back to a slot in holidayNames. Upcoming entries follow the
                // past ones in the sorted arrays, so the first slot is pastCount plus the sizes of
                // the earlier groups. Example: pastCount 2 and groupSizes 1, 3, 1 with position 1
                // give slot 3, and the group spans slots 3 to 5.
                int startIndex = pastCount;
                for(int i = 0; i < position; i++) startIndex += groupSizes[i];
                int index = startIndex;
                if (item.getItemId() == 0) {
                    //Delete
                    if(groupSizes[position] > 1){
                        //This is a multiple day holiday
                        int from = index;
                        int to = from + groupSizes[position];

                        holidays = " ,";
                        for(int i = 0; i < holidayCount; i++) {
                            if (i < from || i >= to) {
                                holidays += holidayNames[i] + ",";
                                holidays += holidayDates[i] + ",";
                            }
                        }
                        holidays += " ";

                        //Save new holidays
                        prefsEditor.putString("holidays", holidays);
                        prefsEditor.commit();
                    }else{
                        // Single day: the same rebuild, skipping only the one slot.
                        holidays = " ,";
                        for(int i = 0; i < holidayCount; i++){
                            if(i != index){
                                holidays += holidayNames[i] + ",";
                                holidays += holidayDates[i] + ",";
                            }
                        }
                        holidays += " ";

                        //Save new holidays
                        prefsEditor.putString("holidays", holidays);
                        prefsEditor.commit();
                    }

                    //Reload the saved holidays
                    loadHolidays();
                    refreshHolidayList();
                }
                return true;
            }
        });

        popup.show();
    }

    /**
     * Parses the saved string and derives the upcoming copies and the groups. The rest of the
     * screen reads these results, so this must run after each write.
     */
    public void loadHolidays(){
        //Load the saved holidays from shared preferences
        String[] subStr;
        // The string has the form " ,name,day,name,day, ", so split puts a blank token before and
        // after the pairs. The trailing space stops String.split from dropping a final empty
        // token. Two holidays give 6 tokens, and (6 - 2) / 2 = 2. The default " , " gives 2 tokens
        // and 0 holidays.
        subStr = prefs.getString("holidays", " , ").split(",");
        holidayCount = (subStr.length - 2) / 2;
        for (int i = 0; i < holidayCount; i++) {
            holidayNames[i] = subStr[i * 2 + 1];
            // parseInt throws if a day token is not a whole number, which is why showHolidayDialog
            // turns commas in names into spaces before saving.
            holidayDates[i] = Integer.parseInt(subStr[i * 2 + 2]);
        }
        //Clear rest of the arrays
        for(int i = holidayCount; i < 300; i++){
            holidayNames[i] = "";
            holidayDates[i] = 0;
        }

        //Get upcoming holidays
        upcomingCount = 0;
        for(int i = 0; i < holidayCount; i++){
            // Only day numbers above 730 count as upcoming; with day 0 being Dec 31 2017, day 731
            // is Jan 1 2020. The copies keep stored order, which is date order when the arrays
            // were sorted before saving.
            if(holidayDates[i] > 730){
                upcomingNames[upcomingCount] = holidayNames[i];
                upcomingDates[upcomingCount] = holidayDates[i];
                upcomingCount++;
            }
        }
        pastCount = holidayCount - upcomingCount;

        //Process date groups
        groupCount = 0;
        boolean isInGroup = false;
        int groupLength = 0;
        // Zero or one upcoming entry gives that many groups, and groupSizes[0] is set either way.
        if(upcomingCount <= 1){
            groupCount = upcomingCount;
            groupSizes[0] = upcomingCount;
        }else {
            // Walks adjacent pairs. A pair joins a group when the days differ by exactly 1 and the
            // later name is empty or equals the earlier one; the later name is then overwritten,
            // so the whole run carries the first name. On the last pair, each branch also closes
            // whatever remains, because the final entry is never visited on its own.
            for (int i = 0; i < upcomingCount - 1; i++) {
                if (upcomingDates[i + 1] - upcomingDates[i] == 1 && (upcomingNames[i + 1].equals("") || upcomingNames[i + 1].equals(upcomingNames[i]))) {
                    //This day is in a group
                    isInGroup = true;
                    groupLength++;
                    //If there is no name, use name of current group
                    upcomingNames[i + 1] = upcomingNames[i];
                    if (i == upcomingCount - 2) {
                        //This group goes to the end of array. Wrap it up
                        groupSizes[groupCount] = groupLength + 1;
                        groupCount++;
                    }
                } else if (isInGroup) {
                    //Current group is over
                    isInGroup = false;
                    // groupLength counted joined pairs, one fewer than the days, so adding one
                    // gives the run length. Example: days 800, 801, 802, 900 named A, "", A, B.
                    // Pairs 0 and 1 join, giving 2; at pair 2 the gap closes a group of 3, and
                    // since this is the last pair, 900 gets a group of 1, so groupSizes becomes 3,
                    // 1.
                    groupLength++;
                    groupSizes[groupCount] = groupLength;
                    groupCount++;
                    groupLength = 0;
                    if (i == upcomingCount - 2) {
                        groupSizes[groupCount] = 1;
                        groupCount++;
                    }
                } else {
                    isInGroup = false;
                    groupLength = 0;
                    //This is a lone day. Set group size to 1
                    groupSizes[groupCount] = 1;
                    groupCount++;
                    if (i == upcomingCount - 2) {
                        groupSizes[groupCount] = 1;
                        groupCount++;
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the list from scratch. Each group gets one row with a date text, the group's name
     * and a more button whose tag is the group index.
     */
    public void refreshHolidayList(){
        //Clean up list
        holidayListLayout.removeAllViews();

        //Create views
        final LinearLayout holidayItems[] = new LinearLayout[holidayCount];
        final LinearLayout holidayTextHolders[] = new LinearLayout[holidayCount];
        final TextView dateTexts[] = new TextView[holidayCount];
        final TextView holidayNameLabels[] = new TextView[holidayCount];
        final ImageView moreButtons[] = new ImageView[holidayCount];

        // Formats in the device locale, for example "1 Jan 2020" in English.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());

        int dateLabelsWidth = (int)(280 * displayScale); //max 280dp
        int nameLabelsWidth = (int)(280 * displayScale); //max 280dp

        // index is the first upcoming entry of the current group. It moves forward by that group's
        // size at the end of each pass.
        int index = 0;

        //Create the holiday views, how they should appear
        for(int i = 0; i < groupCount; i++){
            //This holds all the elements of one item together
            holidayTextHolders[i] = new LinearLayout(this);
            holidayTextHolders[i].setOrientation(LinearLayout.HORIZONTAL);
            holidayTextHolders[i].setPadding(spacing, spacing, spacing, spacing);
            holidayTextHolders[i].setGravity(Gravity.CENTER);

            //This holds the date and holiday name together
            holidayItems[i] = new LinearLayout(this);
            holidayItems[i].setOrientation(LinearLayout.VERTICAL);
            holidayTextHolders[i].setGravity(Gravity.CENTER);

            //Get range for holiday dates
            Calendar startDate = Calendar.getInstance();
            // Day number 0 is Dec 31 2017, as everywhere else, so adding a stored value gives its
            // date: 1 is Jan 1 2018 and 731 is Jan 1 2020.
            startDate.set(2017, Calendar.DECEMBER, 31);
            // Both calendars start at day 0, so adding a day number gives its date. A fresh
            // Calendar per row keeps one row's offset from carrying into the next.
            Calendar endDate = Calendar.getInstance();
            endDate.set(2017, Calendar.DECEMBER, 31);

            //Holiday text dates
            dateTexts[i] = new TextView(SettingsHolidays.this);
            dateTexts[i].setTextSize(15);
            dateTexts[i].setPadding(spacing, spacing, spacing, 0);
            dateTexts[i].setBackgroundResource(selectableBackground.resourceId);
            dateTexts[i].setWidth(dateLabelsWidth);
            if(groupSizes[i] == 1){
                if(upcomingDates[index] == -1){
                    dateTexts[i].setText(getString(R.string.SelectDate));
                    dateTexts[i].setTextColor(ContextCompat.getColor(SettingsHolidays.this, R.color.UAColor));
                }else {
                    startDate.add(Calendar.DAY_OF_MONTH, upcomingDates[index]);
                    String dateString = simpleDateFormat.format(startDate.getTime());
                    dateTexts[i].setText(dateString);
                    if(isDarkMode){
                        dateTexts[i].setTextColor(Color.rgb(220, 220, 220));
                    }else {
                        dateTexts[i].setTextColor(Color.rgb(60, 60, 60));
                    }
                }
            }else{
                // Ranges show the first and last day. For a group of 3 starting at index 4, the
                // end date comes from upcomingDates[6].
                startDate.add(Calendar.DAY_OF_MONTH, upcomingDates[index]);
                String startDateString = simpleDateFormat.format(startDate.getTime());
                endDate.add(Calendar.DAY_OF_MONTH, upcomingDates[index + groupSizes[i] - 1]);
                String endDateString = simpleDateFormat.format(endDate.getTime());
                dateTexts[i].setText(startDateString + " - " + endDateString);
                if(isDarkMode){
                    dateTexts[i].setTextColor(Color.rgb(220, 220, 220));
                }else {
                    dateTexts[i].setTextColor(Color.rgb(60, 60, 60));
                }
            }

            //Holiday names
            holidayNameLabels[i] = new TextView(SettingsHolidays.this);
            if(isDarkMode){
                holidayNameLabels[i].setTextColor(Color.rgb(220, 220, 220));
            }else {
                holidayNameLabels[i].setTextColor(Color.rgb(60, 60, 60));
            }
            holidayNameLabels[i].setTextSize(17);
            holidayNameLabels[i].setPadding(spacing * 3, 0, spacing, spacing);
            holidayNameLabels[i].setWidth(nameLabelsWidth);
            // The first entry's name stands for the whole group, since loadHolidays copied it into
            // the unnamed days.
            holidayNameLabels[i].setText(upcomingNames[index]);

            //More button
            moreButtons[i] = new ImageView(SettingsHolidays.this);
            moreButtons[i].setImageResource(R.drawable.vector_more_dots_h);
            moreButtons[i].setPadding(spacing, spacing, spacing, spacing);
            moreButtons[i].setBackgroundResource(selectableBackground.resourceId);
            // The tag is the group index, which dateMorePopup turns back into an array slot.
            moreButtons[i].setTag(i);
            if(isDarkMode){
                moreButtons[i].setColorFilter(ContextCompat.getColor(SettingsHolidays.this, R.color.ToolBarColorDark), PorterDuff.Mode.MULTIPLY);
            }else {
                moreButtons[i].setColorFilter(ContextCompat.getColor(SettingsHolidays.this, R.color.ToolBarColor), PorterDuff.Mode.MULTIPLY);
            }
            moreButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dateMorePopup(v);
                }
            });

            //Add views
            holidayItems[i].addView(dateTexts[i]);
            holidayItems[i].addView(holidayNameLabels[i]);
            holidayTextHolders[i].addView(holidayItems[i]);
            holidayTextHolders[i].addView(moreButtons[i]);

            holidayListLayout.addView(holidayTextHolders[i]);

            index += groupSizes[i];
        }

        //Spacer
        TextView tempSpacer = new TextView(this);
        tempSpacer.setText("");
        tempSpacer.setHeight((int)(80 * displayScale));
        holidayListLayout.addView(tempSpacer);
    }

    /**
     * Bubble sort by day number over the first holidayCount slots, repeating passes until one
     * makes no swap. Names move with their dates. Equal dates keep their order, because only a
     * strict greater-than swaps. With 0 or 1 entries, the loop body never runs.
     */
    public void sortHolidays(){
        //Sort the holidays by date
        boolean swapped = false;
        int a1, a2;
        String b1, b2;
        do {
            swapped = false;
            for (int i = 0; i < holidayCount - 1; i++) {
                //Compare holiday dates
                if (holidayDates[i] > holidayDates[i + 1]) {
                    //Swap values
                    a1 = holidayDates[i + 1];
                    a2 = holidayDates[i];
                    holidayDates[i] = a1;
                    holidayDates[i + 1] = a2;
                    //Swap corresponding names
                    b1 = holidayNames[i + 1];
                    b2 = holidayNames[i];
                    holidayNames[i] = b1;
                    holidayNames[i + 1] = b2;
                    swapped = true;
                }
            }
        } while (swapped);
    }

    /**
     * Writes the arrays in the " ,name,day, ... " form that loadHolidays expects. Entries past 60
     * are dropped and holidayCount itself is lowered; after a sort, the 60 earliest days are the
     * ones kept.
     */
    public void saveHolidays(){
        if(holidayCount > 60) holidayCount = 60;
        String holidays = " ,";
        for(int i = 0; i < holidayCount; i++){
            holidays += holidayNames[i] + ",";
            holidays += holidayDates[i] + ",";
        }
        holidays += " ";

        //Save holidays
        prefsEditor.putString("holidays", holidays);
        prefsEditor.commit();
    }

    /**
     * Passes the setup through static fields of HolidayDatePickerFragment, so they must be set
     * before show and are shared by any picker opened later. The initial date comes from the
     * calendar field, which the caller sets first.
     */
    public void showDatePicker(){
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // A new handler per call, holding this activity.
        DateSelectionListener dateListener =  new DateSetHandler(SettingsHolidays.this);
        Calendar now = calendar;
        HolidayDatePickerFragment dialogFragment = new HolidayDatePickerFragment();
        HolidayDatePickerFragment.context = SettingsHolidays.this;
        HolidayDatePickerFragment.dateSelection = dateListener;
        HolidayDatePickerFragment.year = now.get(Calendar.YEAR);
        HolidayDatePickerFragment.month = now.get(Calendar.MONTH);
        HolidayDatePickerFragment.day = now.get(Calendar.DAY_OF_MONTH);
        dialogFragment.setArguments(new Bundle());

        // Kept in dateDialog, so the activity can still reach the picker after it is shown.
        dateDialog = dialogFragment;

        dialogFragment.show(ft, "DateDialogFragmentForHoliday");
    }

    /**
     * Opens the single-day dialog for slot index. A slot below holidayCount is edited with its
     * name filled in, and index == holidayCount adds a new entry.
     */
    public void showHolidayDialog(final int index){
        // Reset so Save stores nothing until a date has been picked in this dialog.
        selectedStartDate = -1;
        //Open dialog with user typed name
        AlertDialog.Builder alert = new AlertDialog.Builder(SettingsHolidays.this);

        LinearLayout holidayBox = new LinearLayout(SettingsHolidays.this);
        holidayBox.setOrientation(LinearLayout.VERTICAL);
        holidayBox.setPadding(spacing * 3, spacing * 3, spacing, spacing * 3);

        int editWidth;
        editWidth = (int)(230 * displayScale);

        final EditText holidayName = new EditText(SettingsHolidays.this);
        holidayName.setHint(getString(R.string.HolidayName));
        holidayName.setSingleLine(true);
        holidayName.setWidth(editWidth);
        // For a new slot this is "", since loadHolidays blanks every unused slot.
        holidayName.setText(holidayNames[index]);
        holidayName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);

        startDateView = new TextView(SettingsHolidays.this);
        startDateView.setText(getString(R.string.SelectDate));
        startDateView.setPadding(spacing, spacing, spacing, spacing);
        if(isDarkMode){
            startDateView.setTextColor(ContextCompat.getColor(SettingsHolidays.this, R.color.UAColor));
        }else{
            startDateView.setTextColor(Color.RED);
        }
        startDateView.setTextSize(16);
        startDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records which date and slot the picker result is for, and resets calendar to now
                // so the picker opens on today.
                dateTarget = "startDate";
                calendar.setTimeInMillis(System.currentTimeMillis());
                editIndex = index;
                showDatePicker();
            }
        });
        holidayBox.addView(startDateView);

        holidayBox.addView(holidayName);

        if(index < holidayCount) alert.setTitle(getString(R.string.EditHoliday));
        else{
            alert.setTitle(getString(R.string.NewHoliday));
            // Marks the new slot's day as -1 until Save stores the picked day. holidayCount is not
            // raised yet, so a cancelled dialog leaves the count unchanged.
            holidayDates[index] = -1;
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        alert.setView(holidayBox);

        alert.setPositiveButton(getString(R.string.Save), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Commas would break the stored pair format, so they become spaces.
                String tempName = holidayName.getText().toString().replace(",", " ");

                // A blank name or a missing date is ignored without a message; the dialog still
                // closes and the keyboard is hidden.
                if (!tempName.trim().equals("") && selectedStartDate != -1) {
                    //Save name and date
                    holidayNames[index] = tempName;
                    holidayDates[index] = selectedStartDate;
                    // Only a new slot raises the count; editing an existing slot replaces it in
                    // place.
                    if(index == holidayCount) holidayCount++;

                    //Sort and save the holidays, then reload them
                    sortHolidays();
                    saveHolidays();
                    loadHolidays();

                    refreshHolidayList();
                }
                // The keyboard was forced open when the dialog was built, so both buttons hide it
                // explicitly.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(holidayName.getWindowToken(), 0);
            }
        });

        alert.setNegativeButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(holidayName.getWindowToken(), 0);
            }
        });

        alert.create().show();
        holidayName.requestFocus();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        getMenuInflater().inflate(R.menu.menu_holidays, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu){
        //Hide some options based on locale
        MenuItem Load = menu.findItem(R.id.Load);
        MenuItem USHolidays2020 = menu.findItem(R.id.USHolidays2020);
        MenuItem BrazilHolidays2020 = menu.findItem(R.id.BrazilHolidays2020);
        MenuItem MexicoHolidays2020 = menu.findItem(R.id.MexicoHolidays2020);
        MenuItem SpainHolidays2020 = menu.findItem(R.id.SpainHolidays2020);
        MenuItem FranceHolidays2020 = menu.findItem(R.id.FranceHolidays2020);
        String lang = Locale.getDefault().getLanguage();
        if(lang.equals("en")){
            USHolidays2020.setVisible(true);
        }else if(lang.equals("es")) {
            MexicoHolidays2020.setVisible(true);
            SpainHolidays2020.setVisible(true);
        }else if(lang.equals("pt")) {
            BrazilHolidays2020.setVisible(true);
        }else if(lang.equals("fr")){
            FranceHolidays2020.setVisible(true);
        }else{
            Load.setVisible(false);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch(item.getItemId()) {
            // The toolbar arrow saves and finishes, just like the back button.
            case android.R.id.home:
                saveHolidays();
                finish();
                break;
            case R.id.USHolidays2020:
                //United States Holidays 2020
                //Add to arrays
                holidayNames[holidayCount] = "Marting Luther King Jr. Day"; //Martin Luther King, Jr. Day
                // Each preset appends fixed day numbers after the current last slot. Nothing
                // checks for existing entries, so choosing a preset twice adds its days again.
                holidayDates[holidayCount] = 750;
                holidayCount++;
                holidayNames[holidayCount] = "Presidents' Day"; //Presidents' Day
                holidayDates[holidayCount] = 778;
                holidayCount++;
                holidayNames[holidayCount] = "Memorial Day"; //Memorial Day
                holidayDates[holidayCount] = 876;
                holidayCount++;
                holidayNames[holidayCount] = "Independence Day"; //Independence Day
                holidayDates[holidayCount] = 916;
                holidayCount++;
                holidayNames[holidayCount] = "Labor Day"; //Labor Day
                holidayDates[holidayCount] = 981;
                holidayCount++;
                holidayNames[holidayCount] = "Columbus Day / Indigenous People's Day"; //Columbus / Indigenous People Day
                holidayDates[holidayCount] = 1016;
                holidayCount++;
                holidayNames[holidayCount] = "Veterans Day"; //Veterans' Day
                holidayDates[holidayCount] = 1046;
                holidayCount++;
                // These two entries have consecutive day numbers and the same name, so
                // loadHolidays merges them into one two-day row.
                holidayNames[holidayCount] = "Thanksgiving"; //Thanksgiving
                holidayDates[holidayCount] = 1061; //Thursday
                holidayCount++;
                holidayNames[holidayCount] = "Thanksgiving"; //Thanksgiving
                holidayDates[holidayCount] = 1062; //Friday
                holidayCount++;
                holidayNames[holidayCount] = "Christmas Day"; //Christmas
                holidayDates[holidayCount] = 1090;
                holidayCount++;

                // Same sort, save, load and refresh order as the dialog's Save path.
                sortHolidays();
                saveHolidays();
                loadHolidays();
                refreshHolidayList();

                break;
            case R.id.BrazilHolidays2020:
                //Brazil Holidays 2020
                //Add to arrays
                holidayNames[holidayCount] = "Carnival";
                // 785 and 786 differ by one and share a name, so they show as a single range.
                holidayDates[holidayCount] = 785;
                holidayCount++;
                holidayNames[holidayCount] = "Carnival";
                holidayDates[holidayCount] = 786;
                holidayCount++;
                holidayNames[holidayCount] = "Sexta-feira Santa"; //Sexta-Feira Santa
                holidayDates[holidayCount] = 831;
                holidayCount++;
                holidayNames[holidayCount] = "Dia do Trabalhador"; //Dia do Trabalhador
                holidayDates[holidayCount] = 852;
                holidayCount++;
                holidayNames[holidayCount] = "Corpus Christi"; //Corpus Christi
                holidayDates[holidayCount] = 893;
                holidayCount++;
                holidayNames[holidayCount] = "Dia da Independ\u00eancia"; //Independence Day
                holidayDates[holidayCount] = 981;
                holidayCount++;
                holidayNames[holidayCount] = "Dia da Crian\u00e7a"; //Children's Day
                holidayDates[holidayCount] = 1016;
                holidayCount++;
                holidayNames[holidayCount] = "Dia dos Finados"; //All Souls' Day
                holidayDates[holidayCount] = 1037;
                holidayCount++;
                holidayNames[holidayCount] = "Dia da Rep\u00fablica"; //Republic Day
                holidayDates[holidayCount] = 1050;
                holidayCount++;
                holidayNames[holidayCount] = "Natal"; //Christmas
                holidayDates[holidayCount] = 1090;
                holidayCount++;

                sortHolidays();
                saveHolidays();
                loadHolidays();
                refreshHolidayList();

                break;
            case R.id.MexicoHolidays2020:
                //Mexico Holidays 2020
                //Add to arrays
                holidayNames[holidayCount] = "D\u00eda de la Constituci\u00f3n";
                holidayDates[holidayCount] = 764;
                holidayCount++;
                holidayNames[holidayCount] = "Natalicio de Benito Ju\u00e1rez";
                holidayDates[holidayCount] = 806;
                holidayCount++;
                holidayNames[holidayCount] = "Dia del Trabajo";
                holidayDates[holidayCount] = 852;
                holidayCount++;
                holidayNames[holidayCount] = "D\u00eda de la Independencia";
                holidayDates[holidayCount] = 990;
                holidayCount++;
                holidayNames[holidayCount] = "Dia de la Raza";
                holidayDates[holidayCount] = 1016;
                holidayCount++;
                holidayNames[holidayCount] = "Dia de los Muertos";
                holidayDates[holidayCount] = 1037;
                holidayCount++;
                holidayNames[holidayCount] = "D\u00eda de la Revoluci\u00f3n";
                holidayDates[holidayCount] = 1051;
                holidayCount++;
                holidayNames[holidayCount] = "Dia de Nuestra Senora de Guadalupe";
                holidayDates[holidayCount] = 1076;
                holidayCount++;
                holidayNames[holidayCount] = "Navidad";
                holidayDates[holidayCount] = 1090;
                holidayCount++;

                sortHolidays();
                saveHolidays();
                loadHolidays();
                refreshHolidayList();

                break;
            case R.id.FranceHolidays2020:
                //France Holidays 2020
                //Add to arrays
                String database = " ," +
                        "Lundi de P\u00e2ques," + 834 + "," +
                        "F\u00eate du Travail," + 852 + "," +
                        "F\u00eate de la Victoire," + 859 + "," +
                        "l'Ascension," + 872 + "," +
                        "Lundi de Pentec\u00f4te," + 883 + "," +
                        "F\u00eate Nationale," + 926 + "," +
                        "l'Assomption," + 958 + "," +
                        "La Toussaint," + 1036 + "," +
                        "Armistice," + 1046 + "," +
                        "No\u00ebl," + 1090 + "," +
                        " ";
                // This preset is written in the stored-string form and parsed with the same rule
                // as loadHolidays. Ten pairs give 22 tokens, and (22 - 2) / 2 = 10 entries, placed
                // after the current last slot.
                String[] hdays = database.split(",");

                int holidaysToLoad = (hdays.length - 2) / 2;
                for(int i = 0; i < holidaysToLoad; i++){
                    holidayNames[holidayCount + i] = hdays[i * 2 + 1];
                    holidayDates[holidayCount + i] = Integer.parseInt(hdays[i * 2 + 2]);
                }
                holidayCount += holidaysToLoad;

                sortHolidays();
                saveHolidays();
                loadHolidays();
                refreshHolidayList();

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Marker type with no methods, used as the declared type of the picker's listener.
     */
    public interface DateSelectionListener{
    }

    /**
     * The picker's holder for one selection: handled turns true once the picked date has been
     * written to the owner's start or end date.
     */
    public static class DateSetHandler implements DateSelectionListener{
        public boolean handled = false;
        /**
         * The activity passed in by showDatePicker when the handler is created.
         */
        public SettingsHolidays owner;

        public DateSetHandler(SettingsHolidays owner){
            this.owner = owner;
        }
    }
}
