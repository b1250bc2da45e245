/*
 * Shows a settings screen with five tappable rows, one for each standards slot, and each row opens
 * SettingsStandardsView with its index from 0 to 4. onCreate builds the toolbar, the rows and
 * their click handlers once, and keeps the row text views in rowTextViews. onStart then fills
 * their text from the "UserDB" preferences. Android calls onStart after onCreate and again each
 * time the screen returns to view, so the row summaries are re-read from preferences without
 * rebuilding the layout.
 */
package com.apps.ips.classplanner2;

import androidx.core.content.ContextCompat;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import app.util.HtmlHelper;

public class SettingsStandardsMain extends AppCompatActivity {
    public int mode = Activity.MODE_PRIVATE;

    public SharedPreferences prefs;

    public boolean darkMode = false;

    /**
     * Comes from the "deviceType" extra. Any value except "ltablet" locks the screen to portrait,
     * and the value is forwarded to each detail screen.
     */
    public String deviceType;

    public float scale;
    public int screenWidth;
    public int screenHeight;
    public int widthDp;

    public LinearLayout rootLayout;
    /**
     * Five slots, filled in onCreate and read by onStart. Index i holds standards slot i, which is
     * shown as number i + 1.
     */
    public LinearLayout[] rowLayouts = new LinearLayout[5];
    public TextView[] rowTextViews = new TextView[5];

    public Display display;

    /**
     * Base text size; the row labels use textSize + 4, which is 18.
     */
    public int textSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = getSharedPreferences("UserDB", mode);

        SharedPreferences.Editor prefsEditor = prefs.edit();

        final TypedValue value = new TypedValue();
        // Resolves the theme's selectable background so each row gives touch feedback. It runs
        // before setTheme below, so it uses whichever theme is active at this point.
        getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);

        Bundle bundle = getIntent().getExtras();
        scale = bundle.getFloat("scale");
        deviceType = bundle.getString("deviceType");
        String market = bundle.getString("market");
        boolean byPassIAP = bundle.getBoolean("byPassIAP");
        final String defaultLanguage = bundle.getString("defaultLanguage");
        darkMode = bundle.getBoolean("darkMode");

        textSize = 14;
        if (darkMode) {
            setTheme(R.style.AppThemeDark);
        } else {
            setTheme(R.style.AppTheme);
        }

        if (!deviceType.equals("ltablet")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        Point screenSize = new Point();

        display = getWindowManager().getDefaultDisplay();
        display.getSize(screenSize);
        screenWidth = screenSize.x;
        screenHeight = screenSize.y;
        // Screen width in scale units; for example, 2560 px at scale 2 is 1280. This value decides
        // the row width below.
        widthDp = (int) (screenWidth / scale);

        rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        //this is the top-most layout, set as the main content view
        if (darkMode) {
            rootLayout.setBackgroundColor(Color.BLACK);
        } else {
            rootLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.ToolBarColor2));
        }


        Toolbar toolbar = new Toolbar(this);
        setSupportActionBar(toolbar);

        final Drawable upArrow = getDrawable(R.drawable.vector_arrow_back);

        if (darkMode) {
            toolbar.setBackgroundColor(Color.BLACK);
            upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            toolbar.setTitleTextColor(Color.WHITE);
        } else {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.ToolBarColor2));
            upArrow.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_ATOP);
            toolbar.setTitleTextColor(Color.DKGRAY);

        }

        // An empty title leaves only the back arrow showing on the toolbar.
        toolbar.setTitle("");
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);


        rootLayout.addView(toolbar);

        // Set the color of the top bars
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!darkMode) {
                int flags = getWindow().getDecorView().getSystemUiVisibility();  // get current flag
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;   // add LIGHT_STATUS_BAR to flag
                getWindow().getDecorView().setSystemUiVisibility(flags);
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.ToolBarColor2));
            } else {
                int flags = getWindow().getDecorView().getSystemUiVisibility();
                getWindow().getDecorView().setSystemUiVisibility(flags);
                getWindow().setStatusBarColor(Color.BLACK);
            }
        } else {
            if (darkMode) {
                getWindow().setStatusBarColor(Color.BLACK);
            } else {
                getWindow().setStatusBarColor(Color.rgb(180, 180, 180));
            }
        }

        int padding = (int) (5 * scale);
        int rowLayoutHeight = (int) (60 * scale);
        LinearLayout.LayoutParams rowLayoutParams;

        //create five rows, one for each standard
        for (int i = 0; i < 5; i++) {
            // Each row is a clickable strip of fixed height, 60 scaled units. Its child fills the
            // row, draws the bottom grey line and holds the text view.
            rowLayouts[i] = new LinearLayout(this);
            rowLayouts[i].setOrientation(LinearLayout.HORIZONTAL);
            rowLayouts[i].setGravity(Gravity.CENTER_VERTICAL);

            rowLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, rowLayoutHeight);

            rowLayouts[i].setLayoutParams(rowLayoutParams);

            rowLayouts[i].setClickable(true);
            rowLayouts[i].setBackgroundResource(value.resourceId);

            final LinearLayout bottomLine = new LinearLayout(this);
            bottomLine.setBackgroundResource(R.drawable.border_bottom_grayline_transparent);

            LinearLayout.LayoutParams bottomLineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            bottomLine.setGravity(Gravity.CENTER_VERTICAL);
            bottomLine.setLayoutParams(bottomLineParams);

            rowTextViews[i] = new TextView(this);
            rowTextViews[i].setPadding(padding * 3, 0, padding, 0);
            rowTextViews[i].setTextSize(textSize + 4);

            if (darkMode) {
                rowTextViews[i].setTextColor(Color.WHITE);
            } else {
                rowTextViews[i].setTextColor(Color.rgb(30, 30, 30));
            }

            // Copies i into a final local so each click handler captures its own row's index.
            final int finalI = i;

            rowLayouts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SettingsStandardsMain.this, SettingsStandardsView.class);
                    intent.putExtra("scale", scale);
                    intent.putExtra("standardsInt", finalI);
                    intent.putExtra("deviceType", deviceType);
                    intent.putExtra("darkMode", darkMode);
                    startActivity(intent);
                }
            });


            bottomLine.addView(rowTextViews[i]);
            rowLayouts[i].addView(bottomLine);
        }

        LinearLayout rowHolderLayout = new LinearLayout(this);
        rowHolderLayout.setOrientation(LinearLayout.VERTICAL);

        TextView blankTextView = new TextView(this);
        blankTextView.setText("");
        // Above 1000 units of width, the rows take half the screen width; above 720 units, they
        // take two thirds. In both cases the list is raised with elevation and pushed down by an
        // empty text view, and narrower screens keep the default params. At 1280 units and 2560
        // px, the list is 1280 px wide.
        if (widthDp > 1000) {
            //narrow the rows on wide screens

            rootLayout.addView(blankTextView);

            rowHolderLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT));

            rowHolderLayout.setElevation(10);
        } else if (widthDp > 720) {
            rootLayout.addView(blankTextView);
            rowHolderLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth * 2 / 3, ViewGroup.LayoutParams.WRAP_CONTENT));

            rowHolderLayout.setElevation(10);
        }

        // Rows are added in index order, so row i sits at position i and opens slot i.
        rowHolderLayout.addView(rowLayouts[0]);
        rowHolderLayout.addView(rowLayouts[1]);
        rowHolderLayout.addView(rowLayouts[2]);
        rowHolderLayout.addView(rowLayouts[3]);
        rowHolderLayout.addView(rowLayouts[4]);

        rootLayout.addView(rowHolderLayout);

        setContentView(rootLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
//        Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_blank, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //noinspection SimplifiableIfStatement
        int itemID = item.getItemId();

        if (itemID == android.R.id.home) {
            // Up only finishes the screen; this screen writes no preferences itself.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();

        for (int i = 0; i < 5; i++) {
            // Reads the saved entry for slot i under the "sc" prefix. "new" is the fallback passed
            // in and means no entry, which leaves the summary empty.
            String rowStringPref = HtmlHelper.getPrefStringForIndex("sc", i, prefs, "new");

            String shortStringInList = "";

            if (!rowStringPref.equals("new")) {
                // Fields are separated by "|". Field 1 is the short name, with "^!" standing for a
                // literal "|"; for example, "a|Math^!Reading" shows "Math|Reading". A saved entry
                // needs at least one "|" so that field 1 exists.
                String[] rowStringPrefSplit = rowStringPref.split("\\|");

                shortStringInList = rowStringPrefSplit[1].replace("^!", "|");
            }

            // Each row shows the Standards string with number i + 1 on the first line and the
            // indented short name on the second. A slot with no entry shows an indented blank
            // second line.
            rowTextViews[i].setText(getString(R.string.Standards) + " " + (i + 1) + "\n" +  "   " + shortStringInList);

        }

    }
}
