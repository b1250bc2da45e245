/*
 * Builds the general settings screen in code, with no layout file. onCreate first loads class
 * names, class and day visibility, the class dates and the week options from prefs into the
 * fields, then adds a toolbar and a scrolling column of tappable rows through addRow. Each row
 * opens a dialog: the two visibility dialogs pass their check boxes to listener classes, and the
 * date rows set pickTarget before showDatePicker hands this activity to the picker fragment
 * through its static fields. The update…Text methods rebuild a row's summary from classVisible or
 * dayVisible, so those arrays must be filled before either method is called.
 */
package com.apps.ips.classplanner2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.dialogs.ClassVisibilitySaveListener;
import app.dialogs.DayVisibilityListener;
import app.dialogs.EmptyDialogListener;
import app.dialogs.OpenSubscriptionListener;
import app.dialogs.SettingsDatePickerFragment;
import app.dialogs.SettingsGeneralCancelListener;
import app.dialogs.SettingsGeneralDismissListener;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * General settings: the classes and days the week screen shows, the first and last day of class,
 * the first day of the week ("startDay") and the two-week rotation ("useTwoWeeks"). Every change
 * is committed to the "UserDB" prefs at once. Started with the extras scale, deviceType, market
 * and darkMode.
 */
public class SettingsGeneral extends AppCompatActivity {

    /**
     * One editor is created in onCreate and shared by every listener here; each put on it is
     * followed by a commit.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public int prefsMode = Context.MODE_PRIVATE;
    public float scale;
    public String deviceType, market;
    public boolean darkMode = false;
    /**
     * Padding unit in pixels, set in onCreate to 5 * scale; with a scale of 2.0 it is 10 px, so
     * the row padding of spacing * 2 comes to 20 px.
     */
    public int spacing;
    /**
     * This is the loop bound for classNames and classVisible in onCreate, updateVisibleClassesText
     * and showClassVisibilityDialog, so it must not exceed the array sizes of 20.
     */
    public int classCount = 20;
    public String[] classNames = new String[20];
    public boolean[] classVisible = new boolean[20];
    public String[] dayNames = new String[7];
    public boolean[] dayVisible = new boolean[7];
    // "firstDay" or "lastDay": which date the picker result is for
    public String pickTarget = "firstDay";
    // -1000 marks a date that has not been set
    public long firstDayMillis = -1000, lastDayMillis = -1000;
    public TextView visibleClassesView, visibleDaysView, firstDayView, lastDayView, startDayView;
    public CheckBox twoWeeksBox;
    /**
     * Resolved once in onCreate before any row is built; addRow reads its resourceId for the press
     * feedback of each row.
     */
    public TypedValue selectableBackground;

    /**
     * The picker's holder for one selection: handled turns true once the picked date was handled.
     */
    public static class DatePickHolder {
        public boolean handled = false;
        public SettingsGeneral settings;

        public DatePickHolder(SettingsGeneral settings) {
            this.settings = settings;
        }
    }

    /**
     * Shows a long toast centred on the screen instead of at the bottom.
     */
    public static void showToast(SettingsGeneral activity, String str) {
        Toast toast = Toast.makeText(activity, str, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = getSharedPreferences("UserDB", prefsMode);
        prefsEditor = prefs.edit();

        // Requires the starting intent to carry these four extras.
        Bundle extras = getIntent().getExtras();
        scale = extras.getFloat("scale");
        deviceType = extras.getString("deviceType");
        market = extras.getString("market");
        darkMode = extras.getBoolean("darkMode");

        // The theme is chosen before any view or dialog is created, so everything built afterwards
        // uses the dark or light style.
        if(darkMode){
            setTheme(R.style.AppThemeDark);
        }else{
            setTheme(R.style.AppTheme);
        }
        // For example, a scale of 3.0 gives 15 px; the int cast drops any fraction, so 1.5 gives
        // 7.
        spacing = (int)(5 * scale);

        selectableBackground = new TypedValue();
        // Passing true resolves references, so resourceId points to the drawable itself and can go
        // straight to setBackgroundResource.
        getTheme().resolveAttribute(android.R.attr.selectableItemBackground, selectableBackground, true);

        // Names are stored after a leading placeholder, with commas kept as "*!"
        String[] names = prefs.getString("classNames", " ,,,,,,,,,,,,,,,,,,,,, ").split(",");
        // Visibility has no placeholder, so it is read at index c while the names are read at c +
        // 1; by default only class 1 is visible.
        String[] visibility = prefs.getString("classVisibility", "true,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false").split(",");
        for(int c = 0; c < classCount; c++){
            // An empty stored slot gets a numbered default label, so the third class with no name
            // shows the ClassText string followed by " 3".
            if(names[c + 1].equals("")){
                classNames[c] = getString(R.string.ClassText) + " " + (c + 1);
            }else{
                // Turns the stored escape back into a comma, so a stored "Art*!Music" shows as
                // "Art,Music".
                classNames[c] = names[c + 1].replace("*!", ",");
            }
            // Any value other than the exact text "true" counts as hidden.
            classVisible[c] = visibility[c].equals("true");
        }

        // Seven flags from Sunday to Saturday
        String[] weekdays = DateFormatSymbols.getInstance().getWeekdays();
        // The default shows Monday to Friday; split drops the trailing empty string, which leaves
        // exactly seven flags.
        String[] days = prefs.getString("dayStatus", "false,true,true,true,true,true,false,").split(",");
        for(int d = 0; d < 7; d++){
            // getWeekdays is indexed from Calendar.SUNDAY (1) to SATURDAY (7) and leaves index 0
            // empty, hence the + 1.
            dayNames[d] = weekdays[d + 1];
            dayVisible[d] = days[d].equals("true");
        }

        // The -1000 default makes the sentinel checks below show the SelectDate prompt when no
        // date has been stored.
        firstDayMillis = prefs.getLong("firstDayOfClass", -1000L);
        lastDayMillis = prefs.getLong("lastDayOfClass", -1000L);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        if(darkMode){
            layout.setBackgroundColor(Color.BLACK);
        }else{
            layout.setBackgroundColor(ContextCompat.getColor(this, R.color.ToolBarColor2));
        }

        Toolbar toolbar = new Toolbar(this);
        // getSupportActionBar only returns the bar after this call, so the calls below must come
        // after it.
        setSupportActionBar(toolbar);
        Drawable arrowDrawable = getDrawable(R.drawable.vector_arrow_back);
        if(darkMode){
            toolbar.setBackgroundColor(Color.BLACK);
            // SRC_ATOP recolours the arrow to the same colour as the title text.
            arrowDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            toolbar.setTitleTextColor(Color.WHITE);
        }else{
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.ToolBarColor2));
            arrowDrawable.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_ATOP);
            toolbar.setTitleTextColor(Color.DKGRAY);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(arrowDrawable);
        getSupportActionBar().setTitle(getString(R.string.GeneralSettings));
        layout.addView(toolbar);

        //Set status bar color and adjust icon colors
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!darkMode) {
                int flags = getWindow().getDecorView().getSystemUiVisibility();
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                getWindow().getDecorView().setSystemUiVisibility(flags);
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.ToolBarColor2));
            }else{
                getWindow().setStatusBarColor(Color.BLACK);
            }
        }else {
            if(darkMode){
                getWindow().setStatusBarColor(Color.BLACK);
            }else{
                getWindow().setStatusBarColor(Color.rgb(180, 180, 180));
            }
        }

        LinearLayout settingsColumn = new LinearLayout(this);
        settingsColumn.setOrientation(LinearLayout.VERTICAL);
        settingsColumn.setPadding(spacing * 2, spacing, spacing * 2, spacing * 3);

        //Visible classes
        visibleClassesView = new TextView(this);
        addRow(settingsColumn, getString(R.string.VisibleClasses), visibleClassesView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subscription flags are read on each tap, not once in onCreate, so a change
                // made elsewhere counts on the next tap.
                GlobalVar globalVar = (GlobalVar) getApplicationContext();
                // Only class 1 is free; choosing other classes needs a subscription
                if(globalVar.isSubscribed || globalVar.isLicensed){
                    showClassVisibilityDialog();
                }else{
                    AlertDialog.Builder alert = new AlertDialog.Builder(SettingsGeneral.this);
                    alert.setTitle(getString(R.string.Alert));
                    alert.setMessage(getString(R.string.ActiveSubscriptionNeededForMoreClassesMessage));
                    alert.setPositiveButton(getString(R.string.SubscriptionScreen), new OpenSubscriptionListener(SettingsGeneral.this));
                    alert.setNegativeButton(getString(R.string.Dismiss), new SettingsGeneralDismissListener(SettingsGeneral.this));
                    alert.create().show();
                }
            }
        });
        // Fills the summary right after the row exists, using the arrays loaded above.
        updateVisibleClassesText();

        //Visible days
        visibleDaysView = new TextView(this);
        addRow(settingsColumn, getString(R.string.VisibleDays), visibleDaysView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDayVisibilityDialog();
            }
        });
        updateVisibleDaysText();

        //First and last day of class
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
        firstDayView = new TextView(this);
        firstDayView.setText(firstDayMillis == -1000 ? getString(R.string.SelectDate) : dateFormat.format(new Date(firstDayMillis)));
        addRow(settingsColumn, getString(R.string.FirstDayOfClass), firstDayView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap overwrites pickTarget before the picker opens, so the picked date is
                // applied to the row that was tapped last.
                pickTarget = "firstDay";
                showDatePicker(firstDayMillis);
            }
        });
        lastDayView = new TextView(this);
        lastDayView.setText(lastDayMillis == -1000 ? getString(R.string.SelectDate) : dateFormat.format(new Date(lastDayMillis)));
        addRow(settingsColumn, getString(R.string.LastDayOfClass), lastDayView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickTarget = "lastDay";
                showDatePicker(lastDayMillis);
            }
        });

        //First day of the week: the week screen starts on Sunday, or on Monday for any other value
        startDayView = new TextView(this);
        // dayNames[0] and dayNames[1] are Sunday and Monday in the device's language, so the row
        // shows a localised name rather than the stored English key.
        startDayView.setText(prefs.getString("startDay", "Sunday").equals("Sunday") ? dayNames[0] : dayNames[1]);
        addRow(settingsColumn, getString(R.string.WeekStartsOn), startDayView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(SettingsGeneral.this);
                alert.setTitle(getString(R.string.WeekStartsOn));
                alert.setItems(new String[]{dayNames[0], dayNames[1]}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is 0 for the first item (Sunday) and 1 for the second (Monday),
                        // the order of the array above, so dayNames[which] shows the same day that
                        // was stored.
                        prefsEditor.putString("startDay", which == 0 ? "Sunday" : "Monday");
                        prefsEditor.commit();
                        startDayView.setText(dayNames[which]);
                    }
                });
                alert.create().show();
            }
        });

        //Two week rotation
        twoWeeksBox = new CheckBox(this);
        twoWeeksBox.setText(getString(R.string.TwoWeekSchedule));
        twoWeeksBox.setTextSize(16);
        twoWeeksBox.setPadding(spacing * 2, spacing * 2, spacing, spacing * 2);
        // The stored state is set before the listener is attached, so this first setChecked does
        // not write back to prefs.
        twoWeeksBox.setChecked(prefs.getBoolean("useTwoWeeks", false));
        twoWeeksBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefsEditor.putBoolean("useTwoWeeks", isChecked);
                prefsEditor.commit();
            }
        });
        settingsColumn.addView(twoWeeksBox);

        // A ScrollView takes only one direct child, so every row is placed in settingsColumn and
        // that column is placed here.
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(settingsColumn);
        layout.addView(scrollView);

        setContentView(layout);
    }

    /**
     * Adds a clickable row with a title above the detail text.
     */
    public void addRow(LinearLayout column, String title, TextView detail, View.OnClickListener listener){
        // Rows stack the title over the detail; the detail's size and colour are set here, so
        // callers can pass a bare TextView and keep a reference to update its text later.
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(spacing * 2, spacing * 2, spacing * 2, spacing * 2);
        row.setClickable(true);
        row.setBackgroundResource(selectableBackground.resourceId);
        row.setOnClickListener(listener);

        TextView titleView = new TextView(this);
        titleView.setText(title);
        titleView.setTextSize(16);
        if(darkMode){
            titleView.setTextColor(Color.rgb(230, 230, 230));
        }else{
            titleView.setTextColor(Color.rgb(60, 60, 60));
        }
        detail.setTextSize(14);
        // The detail grey is the same in both themes; only the title colour depends on darkMode.
        detail.setTextColor(Color.rgb(120, 120, 120));

        row.addView(titleView);
        row.addView(detail);
        column.addView(row);
    }

    public void updateVisibleClassesText(){
        // Joins the names of the visible classes with ", ", so if only "Math" and "Art" are
        // visible the text is "Math, Art"; with none visible it is empty.
        String text = "";
        for(int c = 0; c < classCount; c++){
            if(classVisible[c]){
                text += (text.equals("") ? "" : ", ") + classNames[c];
            }
        }
        visibleClassesView.setText(text);
    }

    public void updateVisibleDaysText(){
        // Same join for days: with the default dayStatus it lists Monday through Friday.
        String text = "";
        for(int d = 0; d < 7; d++){
            if(dayVisible[d]){
                text += (text.equals("") ? "" : ", ") + dayNames[d];
            }
        }
        visibleDaysView.setText(text);
    }

    public void showClassVisibilityDialog(){
        LinearLayout boxLayout = new LinearLayout(this);
        boxLayout.setOrientation(LinearLayout.VERTICAL);
        boxLayout.setPadding(spacing * 3, spacing * 2, spacing * 3, spacing);
        // Box c stands for classNames[c] and starts from classVisible[c]; the array goes to the
        // save listener, which therefore sees indexes that line up with the fields.
        CheckBox[] classBoxes = new CheckBox[classCount];
        for(int c = 0; c < classCount; c++){
            classBoxes[c] = new CheckBox(this);
            classBoxes[c].setText(classNames[c]);
            classBoxes[c].setChecked(classVisible[c]);
            boxLayout.addView(classBoxes[c]);
        }
        // Twenty check boxes can be taller than a dialog, so they scroll; the seven-day dialog
        // below sets its layout directly.
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(boxLayout);

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.VisibleClasses));
        alert.setView(scrollView);
        alert.setPositiveButton(getString(R.string.Save), new ClassVisibilitySaveListener(this, classBoxes));
        alert.setNegativeButton(getString(R.string.Cancel), new SettingsGeneralCancelListener(this));
        alert.create().show();
    }

    public void showDayVisibilityDialog(){
        LinearLayout boxLayout = new LinearLayout(this);
        boxLayout.setOrientation(LinearLayout.VERTICAL);
        boxLayout.setPadding(spacing * 3, spacing * 2, spacing * 3, spacing);
        CheckBox[] dayBoxes = new CheckBox[7];
        for(int d = 0; d < 7; d++){
            dayBoxes[d] = new CheckBox(this);
            dayBoxes[d].setText(dayNames[d]);
            dayBoxes[d].setChecked(dayVisible[d]);
            boxLayout.addView(dayBoxes[d]);
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.VisibleDays));
        alert.setView(boxLayout);
        alert.setPositiveButton(getString(R.string.Save), new DayVisibilityListener(this, dayBoxes));
        alert.setNegativeButton(getString(R.string.Cancel), new SettingsGeneralCancelListener(this));
        alert.create().show();
    }

    /**
     * Opens the date picker at the stored date, or at today when none is stored. The result goes
     * to pickTarget.
     */
    public void showDatePicker(long millis){
        Calendar calendar = Calendar.getInstance();
        // With the -1000 sentinel the calendar keeps the current time, so the picker opens on
        // today.
        if(millis != -1000) calendar.setTimeInMillis(millis);
        SettingsDatePickerFragment.selectedYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0 for January and is passed on unchanged.
        SettingsDatePickerFragment.selectedMonth = calendar.get(Calendar.MONTH);
        SettingsDatePickerFragment.selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        // A new holder with handled false is made on every opening, so each selection is tracked
        // on its own.
        SettingsDatePickerFragment.settingsHolder = new DatePickHolder(this);
        SettingsDatePickerFragment.context = this;
        // The static fields above are all set before show, so the fragment finds them filled when
        // it is created.
        new SettingsDatePickerFragment().show(getFragmentManager(), "SettingsDatePicker");
    }

    /**
     * Plain message dialog with a single OK button and no other action.
     */
    public void showAlert(String title, String message){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(title);
        alert.setMessage(message);
        alert.setPositiveButton(getString(R.string.OK), new EmptyDialogListener(this));
        alert.create().show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflating a menu and returning true lets the toolbar show its menu area along with the
        // up arrow.
        getMenuInflater().inflate(R.menu.menu_blank, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen; every setting was already committed when it changed, so
        // nothing is saved on leaving.
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
