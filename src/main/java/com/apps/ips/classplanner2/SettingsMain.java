/*
 * Builds a settings menu screen entirely in code: a toolbar above a scrollable column of tappable
 * rows. Each row has a round colored icon, a title and a grey description, and opens a separate
 * settings screen. onCreate reads display values from the launching intent and the dark-mode flag
 * from the "UserDB" preferences. It themes the window, toolbar and status bar to match, then
 * assembles the column and sizes it by screen width. Each row's tap handler forwards scale, dark
 * mode and, for some rows, device type and market to the next screen. onStart compares the stored
 * dark-mode flag with the one used at build time and recreates the screen when they differ.
 */
package com.apps.ips.classplanner2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class SettingsMain extends AppCompatActivity {

    /**
     * Top-level vertical container holding the toolbar, then a blank spacer on wide screens, then
     * the scroll view; it becomes the content view at the end of onCreate.
     */
    public LinearLayout rootLayout;
    /**
     * Base padding and inset unit in pixels, five density units: 10 at scale 2.0, and 13 at scale
     * 2.625 after truncating 13.125.
     */
    public int spacingUnit;
    /**
     * Dark-mode flag as read at build time; onStart compares it against the stored preference to
     * decide whether to rebuild.
     */
    public boolean darkMode = false;
    /**
     * Pixels per density unit, taken from the launching intent; every dp size here is multiplied
     * by it, and screenWidthDp is the screen width divided by it.
     */
    public float scale;
    /**
     * Taken from the intent and forwarded to several child screens; nothing in this class reads it
     * otherwise.
     */
    public String deviceType;
    /**
     * Base text size in sp; titles use it plus 4 (16 sp) and descriptions plus 2 (14 sp).
     */
    public int textSize;
    public Display display;
    public int screenWidth, screenHeight;
    /**
     * 0 is the value of Context.MODE_PRIVATE, so the preferences file is opened private to the
     * app.
     */
    public int preferencesMode = 0;
    public SharedPreferences preferences;
    /**
     * Screen width in density units, used only to pick one of three column widths.
     */
    public int screenWidthDp;
    /**
     * Market value from the intent, forwarded only to the subscription, backup, general and
     * other-apps screens.
     */
    public String market;

    /**
     * Builds the whole screen in one pass: read inputs, choose the theme, style the toolbar and
     * status bar, build eight row views, size the column by width, then set the content view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The same preferences object is read again in onStart; the lifecycle runs onCreate first,
        // so it is always assigned by then.
        preferences = getSharedPreferences("UserDB", preferencesMode);

        TypedValue typedValue = new TypedValue();
        // Resolves the theme's selectable item background so each row shows the platform's press
        // feedback; only the resource id is kept and applied to every row.
        getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);

        // The launching intent must carry extras; with none, getExtras returns null and the next
        // line throws. A missing "scale" reads as 0, making spacingUnit, row heights and icon
        // sizes all zero.
        Bundle extras = getIntent().getExtras();
        extras.getDouble("tabletSpacing");
        scale = extras.getFloat("scale");
        deviceType = extras.getString("deviceType");
        textSize = 12;
        market = extras.getString("market");
        extras.getString("defaultLanguage");

        // Defaults to light mode when the key has never been written.
        darkMode = preferences.getBoolean("darkMode", false);
        spacingUnit = (int) (5 * scale);

        // The theme is picked before any view is constructed, so views created below with this
        // context pick up its attributes.
        if (darkMode)
            setTheme(R.style.AppThemeDark);
        else
            setTheme(R.style.AppTheme);

        Point size = new Point();
        // The display size in pixels drives both the dp conversion just below and the column width
        // choice near the end.
        display = getWindowManager().getDefaultDisplay();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
        // Float division then truncation: 1080 px at scale 2.625 gives 411 dp, and 2560 px at
        // scale 2.0 gives 1280 dp.
        screenWidthDp = (int) (screenWidth / scale);

        rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        // In light mode the root uses the toolbar color, so bar and page read as one surface.
        if (darkMode)
            rootLayout.setBackgroundColor(Color.BLACK);
        else
            rootLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.ToolBarColor2));

        Toolbar toolbar = new Toolbar(this);
        // Registering the toolbar as the action bar makes getSupportActionBar non-null below and
        // routes its home button to onOptionsItemSelected.
        setSupportActionBar(toolbar);
        // Context.getDrawable(int) needs API 21 or later; this arrow is tinted below and becomes
        // the up indicator.
        Drawable icon = SettingsMain.this.getDrawable(R.drawable.vector_arrow_back);

        if (darkMode) {
            toolbar.setBackgroundColor(Color.BLACK);
            // SRC_ATOP paints the filter color over the icon's opaque pixels only, so the arrow
            // keeps its shape: white here, dark grey in light mode.
            icon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            toolbar.setTitleTextColor(Color.WHITE);
        } else {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.ToolBarColor2));
            icon.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_ATOP);
            toolbar.setTitleTextColor(Color.DKGRAY);
        }

        // Empty title, so the bar shows only the back arrow.
        toolbar.setTitle("");

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Together these show the home button with the tinted arrow; a tap on it arrives in
        // onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(icon);

        rootLayout.addView(toolbar);

        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which switches the status bar to dark icons, exists
        // from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (!darkMode) {
                int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
                // OR-ing the light flag into the current flags keeps any other system UI flags
                // already set.
                uiOptions |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                getWindow().getDecorView().setSystemUiVisibility(uiOptions);
                // Same color as the toolbar, so status bar and toolbar blend in light mode.
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.ToolBarColor2));
            } else {
                int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
                getWindow().getDecorView().setSystemUiVisibility(uiOptions);
                getWindow().setStatusBarColor(Color.BLACK);
            }
        } else {
            // Below API 23 the status bar icons can't be switched to dark, so light mode uses a
            // mid grey rather than the toolbar color.
            if (darkMode)
                getWindow().setStatusBarColor(Color.BLACK);
            else
                getWindow().setStatusBarColor(Color.rgb(180,180,180));
        }

        // //////////////////////////////////////////////
        // CONSTRUCT SETTINGS GUI
        // //////////////////////////////////////////////

        final int HEIGHT = 60, ICON_SIZE = 35;

        // SUBSCRIPTION
        // ------------

        final LinearLayout subscriptionRow = new LinearLayout(this);
        // Every row follows this pattern: horizontal, vertically centered, HEIGHT dp tall (120 px
        // at scale 2.0), and clickable with the themed press background.
        subscriptionRow.setOrientation(LinearLayout.HORIZONTAL);
        subscriptionRow.setGravity(Gravity.CENTER_VERTICAL);
        subscriptionRow.setClickable(true);
        subscriptionRow.setBackgroundResource(typedValue.resourceId);
        subscriptionRow.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (HEIGHT * scale)));

        Drawable d = SettingsMain.this.getDrawable(R.drawable.vector_money);
        d.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        // Icon bitmap side in pixels, 35 dp: 70 px at scale 2.0.
        int iconSizePx = (int) (ICON_SIZE * scale);
        Bitmap bmp = Bitmap.createBitmap(iconSizePx, iconSizePx, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // Fills the whole square with the row's accent color before the glyph is drawn on top;
        // once rounded, this gives a solid colored disc.
        canvas.drawColor(Color.rgb(30, 128, 240));
        // An inset of one spacing unit on each side. With spacingUnit 10 and iconSizePx 70, the
        // drawable spans 10 to 60, so it is 50 px wide. The other rows use an inset of 1.5 units.
        d.setBounds(spacingUnit, spacingUnit, iconSizePx - spacingUnit, iconSizePx - spacingUnit);
        // A drawable paints only inside its bounds, which start empty, so setBounds has to come
        // before draw or nothing appears.
        d.draw(canvas);
        RoundedBitmapDrawable rounded = RoundedBitmapDrawableFactory.create(
                this.getResources(), bmp);
        // setCircular crops the square bitmap to a circle, leaving the glyph centered on a round
        // colored badge.
        rounded.setCircular(true);
        ImageView icon2 = new ImageView(this);
        icon2.setImageDrawable(rounded);
        // Six units of left padding and two on the right: with spacingUnit 10 the badge starts 60
        // px from the row edge, with 20 px before the text.
        icon2.setPadding(spacingUnit * 6, spacingUnit, spacingUnit * 2, spacingUnit);

        LinearLayout subscriptionTitleAndDetails = new LinearLayout(this);
        subscriptionTitleAndDetails.setGravity(Gravity.CENTER_VERTICAL);
        subscriptionTitleAndDetails.setOrientation(LinearLayout.VERTICAL);
        // MATCH_PARENT width lets the text block take whatever width remains after the icon.
        subscriptionTitleAndDetails.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        TextView subscriptionTitle = new TextView(this);
        subscriptionTitle.setPadding(spacingUnit * 2, 0, spacingUnit, 0);
        // setTextSize without a unit is in sp, so this title is 16 sp and the description below 14
        // sp.
        subscriptionTitle.setTextSize(textSize + 4);
        // Title color is applied later, in one dark/light block once all titles exist.
        subscriptionTitle.setText(getString(R.string.Subscription));

        TextView details = new TextView(this);
        details.setPadding(spacingUnit * 2, 0, spacingUnit, 0);
        details.setTextColor(Color.rgb(120, 120, 120));
        details.setTextSize(textSize + 2);
        details.setText(getString(R.string.SettingsSubscriptionDetails));

        // action
        subscriptionRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This row, like the backup, general and other-apps rows, sends scale, device
                // type, market and dark mode to its screen.
                Intent intent = new Intent(SettingsMain.this,
                        SettingsSubscription.class);
                intent.putExtra("scale", scale);
                intent.putExtra("deviceType", deviceType);
                intent.putExtra("market", market);
                intent.putExtra("darkMode", darkMode);
                startActivity(intent);
            }
        });

        subscriptionTitleAndDetails.addView(subscriptionTitle);
        subscriptionTitleAndDetails.addView(details);

        // Icon first, then text, so the badge forms the row's left column.
        subscriptionRow.addView(icon2);
        subscriptionRow.addView(subscriptionTitleAndDetails);

        // BACKUP
        // ------

        final LinearLayout backupRow = new LinearLayout(this);

        backupRow.setOrientation(LinearLayout.HORIZONTAL);
        backupRow.setGravity(Gravity.CENTER_VERTICAL);
        backupRow.setClickable(true);
        backupRow.setBackgroundResource(typedValue.resourceId);
        backupRow.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (HEIGHT * scale)));

        d = SettingsMain.this.getDrawable(R.drawable.vector_storage);
        d.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        iconSizePx = (int) (ICON_SIZE * scale);
        bmp = Bitmap.createBitmap(iconSizePx, iconSizePx, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bmp);
        canvas.drawColor(Color.rgb(97, 173, 15));
        // A 1.5-unit inset in integer math. With spacingUnit 13 and iconSizePx 91 (scale 2.625),
        // 39 / 2 = 19, so the glyph spans 19 to 72.
        d.setBounds(spacingUnit * 3 / 2, spacingUnit * 3 / 2, iconSizePx - spacingUnit
                * 3 / 2, iconSizePx - spacingUnit * 3 / 2);
        d.draw(canvas);
        rounded = RoundedBitmapDrawableFactory.create(
                this.getResources(), bmp);
        rounded.setCircular(true);
        icon2 = new ImageView(this);
        icon2.setImageDrawable(rounded);
        icon2.setPadding(spacingUnit * 6, spacingUnit, spacingUnit * 2,
                spacingUnit);

        LinearLayout backupTitleAndDetailsCommand = new LinearLayout(this);
        backupTitleAndDetailsCommand.setGravity(Gravity.CENTER_VERTICAL);
        backupTitleAndDetailsCommand.setOrientation(LinearLayout.VERTICAL);
        backupTitleAndDetailsCommand.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        TextView backupTitle = new TextView(this);
        backupTitle.setPadding(spacingUnit * 2, 0, spacingUnit, 0);
        backupTitle.setTextSize(textSize + 4);
        backupTitle.setText(getString(R.string.BackupRestore));

        details = new TextView(this);
        details.setPadding(spacingUnit * 2, 0, spacingUnit, 0);
        details.setTextColor(Color.rgb(120, 120, 120));
        details.setTextSize(textSize + 2);
        details.setText(getString(R.string.SettingsBackupDetails));

        // action
        backupRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsMain.this, SettingsBackup.class);
                intent.putExtra("scale", scale);
                intent.putExtra("deviceType", deviceType);
                intent.putExtra("market", market);
                intent.putExtra("darkMode", darkMode);
                startActivity(intent);
            }
        });

        backupTitleAndDetailsCommand.addView(backupTitle);
        backupTitleAndDetailsCommand.addView(details);

        backupRow.addView(icon2);
        backupRow.addView(backupTitleAndDetailsCommand);


        // GENERAL OPTIONS
        // ---------------

        final LinearLayout generalRow = new LinearLayout(this);

        generalRow.setOrientation(LinearLayout.HORIZONTAL);
        generalRow.setGravity(Gravity.CENTER_VERTICAL);
        generalRow.setClickable(true);
        generalRow.setBackgroundResource(typedValue.resourceId);
        generalRow.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (HEIGHT * scale)));

        // Here the listener is attached before the children are added; the order doesn't matter
        // because clicks are handled on the row itself.
        generalRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsMain.this, SettingsGeneral.class);
                intent.putExtra("scale", scale);
                intent.putExtra("deviceType", deviceType);
                intent.putExtra("market", market);
                intent.putExtra("darkMode", darkMode);
                startActivity(intent);
            }
        });

        LinearLayout generalTitleAndDetailsCommand = new LinearLayout(this);
        generalTitleAndDetailsCommand.setGravity(Gravity.CENTER_VERTICAL);
        generalTitleAndDetailsCommand.setOrientation(LinearLayout.VERTICAL);
        generalTitleAndDetailsCommand.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // Same badge recipe as the rows above, on a teal disc.
        d = SettingsMain.this.getDrawable(R.drawable.l_action_display);
        d.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        iconSizePx = (int) (ICON_SIZE * scale);
        bmp = Bitmap.createBitmap(iconSizePx, iconSizePx, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bmp);
        canvas.drawColor(Color.rgb(21, 163, 159));
        d.setBounds(spacingUnit * 3 / 2, spacingUnit * 3 / 2, iconSizePx - spacingUnit
                * 3 / 2, iconSizePx - spacingUnit * 3 / 2);
        d.draw(canvas);
        rounded = RoundedBitmapDrawableFactory.create(
                this.getResources(), bmp);
        rounded.setCircular(true);
        icon2 = new ImageView(this);
        icon2.setImageDrawable(rounded);
        icon2.setPadding(spacingUnit * 6, spacingUnit, spacingUnit * 2,
                spacingUnit);

        TextView generalTitle = new TextView(this);
        generalTitle.setPadding(spacingUnit * 2, 0, spacingUnit, 0);
        generalTitle.setTextSize(textSize + 4);
        generalTitle.setText(getString(R.string.GeneralSettings));

        details = new TextView(this);
        details.setPadding(spacingUnit * 2, 0, spacingUnit, 0);
        details.setTextColor(Color.rgb(120, 120, 120));
        details.setTextSize(textSize + 2);
        details.setText(getString(R.string.SettingsDisplayDetails));

        generalTitleAndDetailsCommand.addView(generalTitle);
        generalTitleAndDetailsCommand.addView(details);

        generalRow.addView(icon2);
        generalRow.addView(generalTitleAndDetailsCommand);

        // HOLIDAYS
        // --------

        final LinearLayout holidaysRow = new LinearLayout(this);
        holidaysRow.setOrientation(LinearLayout.HORIZONTAL);
        holidaysRow.setGravity(Gravity.CENTER_VERTICAL);
        holidaysRow.setClickable(true);
        holidaysRow.setBackgroundResource(typedValue.resourceId);
        holidaysRow.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (HEIGHT * scale)));

        // action!
        holidaysRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The holidays, standards and classroom rows leave out the market extra and send
                // only scale, device type and dark mode.
                Intent intent = new Intent(SettingsMain.this, SettingsHolidays.class);
                intent.putExtra("scale", scale);
                intent.putExtra("deviceType", deviceType);
                intent.putExtra("darkMode", darkMode);
                startActivity(intent);
            }
        });

        LinearLayout holidaysTitleAndDetailsCommand = new LinearLayout(this);
        holidaysTitleAndDetailsCommand.setGravity(Gravity.CENTER_VERTICAL);
        holidaysTitleAndDetailsCommand.setOrientation(LinearLayout.VERTICAL);
        holidaysTitleAndDetailsCommand.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        d = SettingsMain.this.getDrawable(R.drawable.vector_calendar);
        d.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        iconSizePx = (int) (ICON_SIZE * scale);
        bmp = Bitmap.createBitmap(iconSizePx, iconSizePx, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bmp);
        canvas.drawColor(Color.rgb(253, 150, 31));
        d.setBounds(spacingUnit * 3 / 2, spacingUnit * 3 / 2, iconSizePx - spacingUnit
                * 3 / 2, iconSizePx - spacingUnit * 3 / 2);
        d.draw(canvas);
        rounded = RoundedBitmapDrawableFactory.create(
                this.getResources(), bmp);
        rounded.setCircular(true);
        icon2 = new ImageView(this);
        icon2.setImageDrawable(rounded);
        icon2.setPadding(spacingUnit * 6, spacingUnit, spacingUnit * 2,
                spacingUnit);

        TextView holidaysTitle = new TextView(this);
        holidaysTitle.setPadding(spacingUnit * 2, 0, spacingUnit, 0);
        holidaysTitle.setTextSize(textSize + 4);
        holidaysTitle.setText(getString(R.string.Holidays));

        details = new TextView(this);
        details.setPadding(spacingUnit * 2, 0, spacingUnit, 0);
        details.setTextColor(Color.rgb(120, 120, 120));
        details.setTextSize(textSize + 2);
        details.setText(getString(R.string.SettingsHolidayDetails));

        holidaysTitleAndDetailsCommand.addView(holidaysTitle);
        holidaysTitleAndDetailsCommand.addView(details);

        holidaysRow.addView(icon2);
        holidaysRow.addView(holidaysTitleAndDetailsCommand);


        // STANDARDS
        // ---------

        final LinearLayout standardsRow = new LinearLayout(this);
        standardsRow.setOrientation(LinearLayout.HORIZONTAL);
        standardsRow.setGravity(Gravity.CENTER_VERTICAL);
        standardsRow.setClickable(true);
        standardsRow.setBackgroundResource(typedValue.resourceId);
        standardsRow.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (HEIGHT * scale)));

        standardsRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsMain.this,
                        SettingsStandardsMain.class);
                intent.putExtra("scale", scale);
                intent.putExtra("deviceType", deviceType);
                intent.putExtra("darkMode", darkMode);
                startActivity(intent);
            }
        });

        LinearLayout standardsTitleAndDetailsCommand = new LinearLayout(this);
        standardsTitleAndDetailsCommand.setGravity(Gravity.CENTER_VERTICAL);
        standardsTitleAndDetailsCommand.setOrientation(LinearLayout.VERTICAL);
        standardsTitleAndDetailsCommand.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        d = SettingsMain.this.getDrawable(R.drawable.vector_list);
        d.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        iconSizePx = (int) (ICON_SIZE * scale);
        bmp = Bitmap.createBitmap(iconSizePx, iconSizePx, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bmp);
        canvas.drawColor(Color.rgb(117, 42, 224));
        d.setBounds(spacingUnit * 3 / 2, spacingUnit * 3 / 2, iconSizePx - spacingUnit
                * 3 / 2, iconSizePx - spacingUnit * 3 / 2);
        d.draw(canvas);
        rounded = RoundedBitmapDrawableFactory.create(
                this.getResources(), bmp);
        rounded.setCircular(true);
        icon2 = new ImageView(this);
        icon2.setImageDrawable(rounded);
        icon2.setPadding(spacingUnit * 6, spacingUnit, spacingUnit * 2,
                spacingUnit);

        TextView standardsTitle = new TextView(this);
        standardsTitle.setPadding(spacingUnit * 2, 0, spacingUnit, 0);
        standardsTitle.setTextSize(textSize + 4);
        standardsTitle.setText(getString(R.string.Standards));

        details = new TextView(this);
        details.setPadding(spacingUnit * 2, 0, spacingUnit, 0);
        details.setTextColor(Color.rgb(120, 120, 120));
        details.setTextSize(textSize + 2);
        details.setText(getString(R.string.SettingsStandardsDetails));

        standardsTitleAndDetailsCommand.addView(standardsTitle);
        standardsTitleAndDetailsCommand.addView(details);

        standardsRow.addView(icon2);
        standardsRow.addView(standardsTitleAndDetailsCommand);

        // PDF HEADER
        // ----------

        final LinearLayout pdfHeaderRow = new LinearLayout(this);

        pdfHeaderRow.setOrientation(LinearLayout.HORIZONTAL);
        pdfHeaderRow.setGravity(Gravity.CENTER_VERTICAL);
        pdfHeaderRow.setClickable(true);
        pdfHeaderRow.setBackgroundResource(typedValue.resourceId);
        pdfHeaderRow.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (HEIGHT * scale)));

        d = SettingsMain.this.getDrawable(R.drawable.l_action_pdf);
        d.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        iconSizePx = (int) (ICON_SIZE * scale);
        bmp = Bitmap.createBitmap(iconSizePx, iconSizePx, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bmp);
        // Same accent color as the standards row.
        canvas.drawColor(Color.rgb(117, 42, 224));
        d.setBounds(spacingUnit * 3 / 2, spacingUnit * 3 / 2, iconSizePx - spacingUnit
                * 3 / 2, iconSizePx - spacingUnit * 3 / 2);
        d.draw(canvas);
        rounded = RoundedBitmapDrawableFactory.create(
                this.getResources(), bmp);
        rounded.setCircular(true);
        icon2 = new ImageView(this);
        icon2.setImageDrawable(rounded);
        icon2.setPadding(spacingUnit * 6, spacingUnit, spacingUnit * 2,
                spacingUnit);

        LinearLayout pdfHeaderTitleAndDetails = new LinearLayout(this);
        pdfHeaderTitleAndDetails.setGravity(Gravity.CENTER_VERTICAL);
        pdfHeaderTitleAndDetails.setOrientation(LinearLayout.VERTICAL);
        pdfHeaderTitleAndDetails.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        TextView pdfHeaderTitle = new TextView(this);
        pdfHeaderTitle.setPadding(spacingUnit * 2, 0, spacingUnit, 0);
        pdfHeaderTitle.setTextColor(Color.rgb(60, 60, 60));
        pdfHeaderTitle.setTextSize(textSize + 4);
        pdfHeaderTitle.setText(getString(R.string.PDFHeader));

        TextView pdfHeaderDetails = new TextView(this);
        pdfHeaderDetails.setPadding(spacingUnit * 2, 0, spacingUnit, 0);
        pdfHeaderDetails.setTextColor(Color.rgb(120, 120, 120));
        pdfHeaderDetails.setTextSize(textSize + 2);
        pdfHeaderDetails.setText(getString(R.string.SettingsPDFHeaderDetails));

        // action
        pdfHeaderRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The PDF header screen receives only scale and dark mode, neither device type nor
                // market.
                Intent intent = new Intent(SettingsMain.this, SettingsPDFHeader.class);
                intent.putExtra("scale", scale);
                intent.putExtra("darkMode", darkMode);
                startActivity(intent);
            }
        });

        pdfHeaderTitleAndDetails.addView(pdfHeaderTitle);
        pdfHeaderTitleAndDetails.addView(pdfHeaderDetails);

        pdfHeaderRow.addView(icon2);
        pdfHeaderRow.addView(pdfHeaderTitleAndDetails);

        // G-CLASSROOM
        // -----------

        final LinearLayout gclassroomRow = new LinearLayout(this);
        gclassroomRow.setOrientation(LinearLayout.HORIZONTAL);
        gclassroomRow.setGravity(Gravity.CENTER_VERTICAL);
        gclassroomRow.setClickable(true);
        gclassroomRow.setBackgroundResource(typedValue.resourceId);
        gclassroomRow.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (HEIGHT * scale)));

        LinearLayout gclassroomDetails = new LinearLayout(this);
        gclassroomDetails.setGravity(Gravity.CENTER_VERTICAL);
        gclassroomDetails.setOrientation(LinearLayout.VERTICAL);
        gclassroomDetails.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        TextView gclassroomTitle = new TextView(this);
        gclassroomTitle.setPadding(spacingUnit * 2, 0, spacingUnit, 0);
        gclassroomTitle.setTextSize(textSize + 4);
        // A literal title rather than a string resource, so it reads the same in every locale.
        gclassroomTitle.setText("Google Classroom");

        TextView gclassroomDetailsText = new TextView(this);
        gclassroomDetailsText.setPadding(spacingUnit * 2, 0, spacingUnit, 0);
        gclassroomDetailsText.setTextSize(textSize + 2);
        gclassroomDetailsText.setText(getString(R.string.SettingsClassroomDetails));
        gclassroomDetailsText.setTextColor(Color.rgb(120, 120, 120));

        d = SettingsMain.this.getDrawable(R.drawable.vector_classroom);
        d.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        iconSizePx = (int) (ICON_SIZE * scale);
        bmp = Bitmap.createBitmap(iconSizePx, iconSizePx, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bmp);
        canvas.drawColor(Color.rgb(26, 193, 66));
        d.setBounds(spacingUnit * 3 / 2, spacingUnit * 3 / 2, iconSizePx - spacingUnit
                * 3 / 2, iconSizePx - spacingUnit * 3 / 2);
        d.draw(canvas);
        rounded = RoundedBitmapDrawableFactory.create(
                this.getResources(), bmp);
        rounded.setCircular(true);
        icon2 = new ImageView(this);
        icon2.setImageDrawable(rounded);
        icon2.setPadding(spacingUnit * 6, spacingUnit, spacingUnit * 2,
                spacingUnit);

        // This row is fully built here but joins the column further down only when the Play
        // services check succeeds.
        gclassroomRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsMain.this, SettingsGoogleClassroom.class);
                intent.putExtra("scale", scale);
                intent.putExtra("deviceType", deviceType);
                intent.putExtra("darkMode", darkMode);
                startActivity(intent);
            }
        });

        gclassroomDetails.addView(gclassroomTitle);
        gclassroomDetails.addView(gclassroomDetailsText);
        gclassroomRow.addView(icon2);
        gclassroomRow.addView(gclassroomDetails);

        // OTHER APPS
        // ----------

        final LinearLayout appsRow = new LinearLayout(this);
        appsRow.setOrientation(LinearLayout.HORIZONTAL);
        appsRow.setGravity(Gravity.CENTER_VERTICAL);
        appsRow.setClickable(true);
        // Same row setup as the others; here the press background is applied after the layout
        // params, which has the same effect.
        appsRow.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (HEIGHT * scale)));
        appsRow.setBackgroundResource(typedValue.resourceId);

        d = SettingsMain.this.getDrawable(R.drawable.vector_apps);
        d.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        iconSizePx = (int) (ICON_SIZE * scale);
        bmp = Bitmap.createBitmap(iconSizePx, iconSizePx, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bmp);
        canvas.drawColor(Color.rgb(177, 42, 224));
        d.setBounds(spacingUnit * 3 / 2, spacingUnit * 3 / 2, iconSizePx - spacingUnit
                * 3 / 2, iconSizePx - spacingUnit * 3 / 2);
        d.draw(canvas);
        rounded = RoundedBitmapDrawableFactory.create(
                this.getResources(), bmp);
        rounded.setCircular(true);
        icon2 = new ImageView(this);
        icon2.setImageDrawable(rounded);
        icon2.setPadding(spacingUnit * 6, spacingUnit, spacingUnit * 2, spacingUnit);

        LinearLayout appsRowTextDetails = new LinearLayout(this);
        appsRowTextDetails.setGravity(Gravity.CENTER_VERTICAL);
        appsRowTextDetails.setOrientation(LinearLayout.VERTICAL);
        appsRowTextDetails.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        TextView appsRowText = new TextView(this);
        appsRowText.setPadding(spacingUnit * 2, 0, spacingUnit, 0);
        appsRowText.setTextSize(textSize + 4);
        appsRowText.setText(getString(R.string.MenuOtherApps));

        TextView appsTextDetails = new TextView(this);
        appsTextDetails.setPadding(spacingUnit * 2, 0, spacingUnit, 0);
        appsTextDetails.setTextColor(Color.rgb(120, 120, 120));
        appsTextDetails.setTextSize(textSize + 2);
        appsTextDetails.setText(getString(R.string.SettingsAppsDetails));

        // action
        appsRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The other-apps screen gets the same four extras as the subscription row.
                Intent intent = new Intent(SettingsMain.this, OtherApps.class);
                intent.putExtra("market", market);
                intent.putExtra("deviceType", deviceType);
                intent.putExtra("scale", scale);
                intent.putExtra("darkMode", darkMode);
                startActivity(intent);
            }
        });

        appsRowTextDetails.addView(appsRowText);
        appsRowTextDetails.addView(appsTextDetails);

        appsRow.addView(icon2);
        appsRow.addView(appsRowTextDetails);

        // dark mode color scheme
        if (darkMode) {
            // Near-white titles on the black background; the light branch uses dark grey on the
            // toolbar color. Descriptions keep their fixed grey in both modes.
            subscriptionTitle.setTextColor(Color.rgb(230, 230, 230));
            backupTitle.setTextColor(Color.rgb(230, 230, 230));
            generalTitle.setTextColor(Color.rgb(230, 230, 230));
            holidaysTitle.setTextColor(Color.rgb(230, 230, 230));
            pdfHeaderTitle.setTextColor(Color.rgb(230, 230, 230));
            standardsTitle.setTextColor(Color.rgb(230, 230, 230));
            gclassroomTitle.setTextColor(Color.rgb(230, 230, 230));
            appsRowText.setTextColor(Color.rgb(230, 230, 230));
        }else {
            subscriptionTitle.setTextColor(Color.rgb(60, 60, 60));
            backupTitle.setTextColor(Color.rgb(60, 60, 60));
            generalTitle.setTextColor(Color.rgb(60, 60, 60));
            holidaysTitle.setTextColor(Color.rgb(60, 60, 60));
            pdfHeaderTitle.setTextColor(Color.rgb(60, 60, 60));
            standardsTitle.setTextColor(Color.rgb(60, 60, 60));
            gclassroomTitle.setTextColor(Color.rgb(60, 60, 60));
            appsRowText.setTextColor(Color.rgb(60, 60, 60));
        }

        // linear layout holding all rows
        LinearLayout settingsColumn = new LinearLayout(this);
        // Holds every row in display order; its width is set by screen size below, and
        // footprintLayout centers it.
        settingsColumn.setOrientation(LinearLayout.VERTICAL);

        if (darkMode)
            settingsColumn.setBackgroundColor(Color.BLACK);
        else
            settingsColumn.setBackgroundColor(ContextCompat.getColor(this, R.color.ToolBarColor2));

        settingsColumn.setGravity(Gravity.CENTER_HORIZONTAL);
        // Lets the elevation shadow draw into the padding area instead of being cut off at the
        // padding edge.
        settingsColumn.setClipToPadding(false);

        TextView spacer = new TextView(this);
        // Empty text view used only as a one-line vertical gap above the column on wide screens.
        spacer.setText("");

        // Three width bands. Above 1000 dp the column is half the screen (2560 px at scale 2.0
        // gives 1280 px). Above 720 dp it is two thirds (1600 px gives 1066 px). Otherwise it is
        // full width, with no spacer and no elevation.
        if (screenWidthDp > 1000){
            rootLayout.addView(spacer);
            settingsColumn.setLayoutParams(new LinearLayout.LayoutParams (
                    screenWidth/2,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            // Elevation is given in raw pixels here, unscaled by density.
            settingsColumn.setElevation(10);
        }
        else if (screenWidthDp > 720){
            rootLayout.addView(spacer);
            settingsColumn.setLayoutParams(new LinearLayout.LayoutParams (
                    (screenWidth*2)/3,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            settingsColumn.setElevation(10);
        }else{
            settingsColumn.setLayoutParams(new LinearLayout.LayoutParams (
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        // Rows are added in display order; when present, the classroom row lands between the PDF
        // header and other apps.
        settingsColumn.addView(subscriptionRow);
        settingsColumn.addView(backupRow);
        settingsColumn.addView(generalRow);
        settingsColumn.addView(holidaysRow);
        settingsColumn.addView(standardsRow);
        settingsColumn.addView(pdfHeaderRow);

        // Include Google Classroom command if Google Play Services are available
        int googleVersion = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        // Negates "recoverable OR not SUCCESS", which is true only when the result equals SUCCESS;
        // any other code, recoverable or not, leaves the classroom row out.
        boolean googlePlayServicesAvailable = !((GooglePlayServicesUtil.isUserRecoverableError(googleVersion)) || (googleVersion != ConnectionResult.SUCCESS));
        if (googlePlayServicesAvailable)
            settingsColumn.addView(gclassroomRow);

        settingsColumn.addView(appsRow);

        // add footprint
        LinearLayout footprintLayout = new LinearLayout(this);
        footprintLayout.setGravity(Gravity.CENTER);
        // One unit of padding at the sides, two above and three below, giving the column's shadow
        // and last row some room.
        footprintLayout.setPadding(spacingUnit, spacingUnit * 2, spacingUnit, spacingUnit * 3);
        footprintLayout.setClipToPadding(false);

        // footprintLayout's CENTER gravity centers the column horizontally; with fillViewport
        // below, a short column is also centered vertically.
        footprintLayout.addView(settingsColumn);

        ScrollView scrollView = new ScrollView(this);
        scrollView.setClipToPadding(false);
        scrollView.addView(footprintLayout);
        // Stretches the scroll content to at least the viewport height, which is what lets the
        // vertical centering above take effect.
        scrollView.setFillViewport(true);

        rootLayout.addView(scrollView);

        // Called once, after the whole view tree is built.
        setContentView(rootLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true makes the inflated menu show on the toolbar.
        getMenuInflater().inflate(R.menu.menu_blank, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Home is the toolbar's back arrow, and finishing returns to the previous screen. The item
        // is still passed to super, whose result is returned.
        if (id == android.R.id.home)
            finish();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {

        super.onStart();

        // Rereads the stored flag each time the screen returns to the foreground, so a change
        // saved while another screen was on top is noticed here.
        boolean storedDarkMode = preferences.getBoolean("darkMode", false);

        // recreate rebuilds the activity and runs onCreate again, which rereads the flag and
        // rebuilds every view under the new theme. When the flags match nothing happens, so the
        // first onStart right after onCreate normally leaves the screen alone.
        if (storedDarkMode != darkMode)
            recreate();
    }
}
