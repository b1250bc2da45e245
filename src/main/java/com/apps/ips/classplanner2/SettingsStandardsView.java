/*
 * Edits one numbered set of teaching standards and stores it in the "UserDB" shared preferences
 * under keys built from standardsIndex. A set is a title plus up to 20 categories, each with up to
 * 30 row texts. onCreate builds the fixed frame from the launching intent's extras: toolbar, title
 * field, scrolling list and floating add button. onStart loads the stored set into parallel public
 * arrays, builds a reusable view for every slot, and calls refreshViews, which attaches only the
 * slots below categoryCount and each subcategoryCounts entry. The category and subcategory
 * dialogs, and the listener classes handed this activity, change the arrays; saveToPrefs then
 * writes them and refreshViews redraws. The loadGrade methods fill the arrays with built-in sets,
 * and the PDF menu item renders the same arrays as an HTML table in an off-screen WebView.
 */
package com.apps.ips.classplanner2;

import androidx.core.content.ContextCompat;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.dialogs.CategoryMenuClickListener;
import app.dialogs.NoOpStandardsListener;
import app.dialogs.PdfPictureListener;
import app.dialogs.ResetStandardsListener;
import app.dialogs.StandardsDialogClickListener;
import app.dialogs.SubcategoryMenuListener;

import app.util.HtmlHelper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Activity whose state is held in public arrays and counters, so the listener classes constructed
 * with this activity can read and change the same set. The fixed array sizes set the limits on how
 * many categories and rows can exist.
 */
public class SettingsStandardsView extends AppCompatActivity {

    /**
     * Which stored set is being edited. It is appended to the preference keys "sc" and "ssc", so
     * each index has its own independent set, and onResume shows it 1-based in the toolbar.
     */
    public int standardsIndex;
    /**
     * Editable title; saveToPrefs reads the title from this field, not from the title member, so
     * whatever the field shows at save time is what gets stored.
     */
    public TextInputEditText titleEdit;
    /**
     * Null until the first loadFromPrefs call, and set by each built-in load. onStart treats a
     * non-null value as a sign that a set was already loaded, and then keeps the typed title
     * instead of the stored one.
     */
    public String title;

    public SharedPreferences prefs;
    /**
     * A single editor is created in onCreate and reused by every saveToPrefs call for the life of
     * the activity.
     */
    public SharedPreferences.Editor prefsEditor;
    public int prefsMode = MODE_PRIVATE;

    public Toolbar toolbar;
    public boolean darkMode = false;

    /**
     * Screen density is taken from the intent's "scale" extra, not from resources; every pixel
     * size in this class is this factor times a dp amount.
     */
    public float density;
    public int screenWidth;
    public int screenWidthDp;
    public boolean isPremium;
    public boolean isUnlocked;
    public boolean pdfViewerInstalled;
    public boolean adobeReaderInstalled;
    /**
     * Base gap of 5 dp in pixels, set in onCreate. For example, density 2.625 gives (int) 13.125 =
     * 13 px, so the 3 * spacing margins are 39 px.
     */
    public int spacing;

    /**
     * Theme attribute for the touch-feedback background, resolved once in onCreate and reused by
     * the title, category and row menu buttons.
     */
    public TypedValue selectableBackground;

    public ImageView titleMenuButton;

    /**
     * Vertical container inside the scroll view; refreshViews empties and refills it from the
     * arrays each time the set changes.
     */
    public LinearLayout categoryList;

    /**
     * Overlay layer holding the add button. It sits above the scrolling content in a FrameLayout,
     * so the button stays fixed while the list scrolls beneath it.
     */
    public LinearLayout addBar;


    /**
     * Number of category slots. Every per-category array is sized from it, and the add button
     * shows an alert instead of the new-category dialog once categoryCount reaches it.
     */
    public int maxCategories = 20;
    public LinearLayout[] categoryLayouts = new LinearLayout[maxCategories];
    public LinearLayout[] categoryHeaders = new LinearLayout[maxCategories];
    public TextView[] categoryTitles = new TextView[maxCategories];
    /**
     * How many leading slots are in use. Slots at or above this number keep their views and
     * strings, but they are not drawn, printed or saved.
     */
    public int categoryCount;
    public ImageView[] categoryMenus = new ImageView[maxCategories];

    /**
     * Rows per category; the row arrays have this many columns, so no category can hold more than
     * 30 rows.
     */
    public int maxSubcategories = 30;
    public LinearLayout[][] subcategoryLayouts = new LinearLayout[maxCategories][maxSubcategories];
    public TextView[][] subcategoryTitles = new TextView[maxCategories][maxSubcategories];
    /**
     * Row count for each category, indexed by category number. Its length of 30 exceeds the 20
     * category slots, so every category index is in range.
     */
    public int[] subcategoryCounts = new int[maxSubcategories];
    public ImageView[][] subcategoryMenus = new ImageView[maxCategories][maxSubcategories];
    /**
     * Names are kept with "#!" for each line break, as stored; a "|" is stored as "^!".
     */
    public String[] categoryNames = new String[maxCategories];
    /**
     * Row texts indexed by category and then row. loadFromPrefs fills every unused cell with an
     * empty string, so a dialog opened on an unused slot starts with an empty box rather than
     * null.
     */
    public String[][] standards = new String[maxCategories][maxSubcategories];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The subscription and licence flags are read once here; in this class they only decide
        // whether the PDF output carries a watermark.
        GlobalVar g = (GlobalVar) getApplicationContext();
        isPremium = g.isSubscribed;
        isUnlocked = g.isLicensed;

        selectableBackground = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.selectableItemBackground, selectableBackground, true);

        // The same private preference file is used for reading and writing, and every key used
        // here is derived from standardsIndex.
        prefs = getSharedPreferences("UserDB", prefsMode);
        prefsEditor = prefs.edit();

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The extras are read without a null check, so the launching code must supply
        // standardsInt, scale and darkMode or the activity fails here.
        standardsIndex = extras.getInt("standardsInt");

        density = extras.getFloat("scale");
        darkMode = extras.getBoolean("darkMode");

        // The theme comes from the darkMode extra, not from the system's night setting, so the
        // screen follows the launching activity's choice.
        if (darkMode) {
            setTheme(R.style.AppThemeDark);
        } else {
            setTheme(R.style.AppTheme);
        }

        spacing = (int) (5 * density);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        // The width in dp selects the layout bracket used below and in onStart. For example, a
        // 1080 px screen at density 2.625 is 411 dp, which falls in the narrowest bracket.
        screenWidthDp = (int) (screenWidth / density);

        // Root column: the toolbar, the title bar and the scrolling list, stacked top to bottom.
        LinearLayout overallLL = new LinearLayout(SettingsStandardsView.this);
        overallLL.setOrientation(LinearLayout.VERTICAL);
        overallLL.setGravity(Gravity.CENTER_HORIZONTAL);
        if (darkMode) {
            overallLL.setBackgroundColor(Color.BLACK);
        } else {
            overallLL.setBackgroundColor(Color.rgb(250,250,250));
        }

        // The toolbar is made the support action bar before any getSupportActionBar call; those
        // calls would return null otherwise, and the options menu is attached to this toolbar.
        toolbar = new Toolbar(SettingsStandardsView.this);
        setSupportActionBar(toolbar);

        // The back arrow is tinted to match the toolbar text colour in each mode: white on black,
        // or dark grey on the light toolbar colour.
        Drawable upArrow = getDrawable(R.drawable.vector_arrow_back);

        if (darkMode) {
            toolbar.setBackgroundColor(Color.BLACK);
            upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            toolbar.setTitleTextColor(Color.WHITE);
        } else {
            toolbar.setBackgroundColor(ContextCompat.getColor(SettingsStandardsView.this, R.color.ToolBarColor2));
            upArrow.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_ATOP);
            toolbar.setTitleTextColor(Color.DKGRAY);
        }

        // The title is left empty here because onResume sets the numbered title each time the
        // activity comes to the front.
        toolbar.setTitle("");
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        overallLL.addView(toolbar);

        // From API 23 onward, the light-status-bar flag makes the system draw dark icons over the
        // light bar colour. In dark mode the flags are written back unchanged and only the bar
        // colour changes, to black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (!darkMode) {
                int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
                uiOptions |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                getWindow().getDecorView().setSystemUiVisibility(uiOptions);
                getWindow().setStatusBarColor(ContextCompat.getColor(SettingsStandardsView.this, R.color.ToolBarColor2));
            } else {
                int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
                getWindow().getDecorView().setSystemUiVisibility(uiOptions);
                getWindow().setStatusBarColor(Color.BLACK);
            }
        } else {
            // Before API 23 dark icons are not available, so light mode uses a mid grey bar that
            // keeps the white system icons readable.
            if (darkMode) {
                getWindow().setStatusBarColor(Color.BLACK);
            } else {
                getWindow().setStatusBarColor(Color.rgb(180,180,180));
            }
        }

        ScrollView categoryScrollView = new ScrollView(SettingsStandardsView.this);
        categoryList = new LinearLayout(SettingsStandardsView.this);

        categoryList.setOrientation(LinearLayout.VERTICAL);
        categoryList.setClipToPadding(false);

        // Wider screens get side margins as a share of pixel width, which narrows the content
        // column. For example, 1600 px at density 2 is 800 dp, so each side gets 1600 / 8 = 200
        // px. The narrow bracket uses fixed 15 dp sides and a 40 dp bottom margin, and since
        // clipToPadding is off, the cards scroll through that bottom padding.
        if (screenWidthDp < 450) {
            categoryList.setPadding(3 * spacing, spacing, 3 * spacing, 8 * spacing);
        } else if (screenWidthDp < 600) {
            categoryList.setPadding(screenWidth / 10, spacing, screenWidth / 10, spacing);
        } else if (screenWidthDp < 850) {
            categoryList.setPadding(screenWidth / 8, spacing, screenWidth / 8, spacing);
        } else {
            categoryList.setPadding(screenWidth / 6, spacing, screenWidth / 6, spacing);
        }

        categoryScrollView.addView(categoryList);

        LinearLayout titleBar = new LinearLayout(SettingsStandardsView.this);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        // The title bar uses the same side brackets as the list so the title field lines up with
        // the cards; the wider brackets add 20 dp of space above it.
        if (screenWidthDp < 450) {
            titleBar.setPadding(3 * spacing,spacing,3 * spacing,spacing);
        } else if (screenWidthDp < 600) {
            titleBar.setPadding(screenWidth / 10,4 * spacing,screenWidth / 10,spacing);
        } else if (screenWidthDp < 850) {
            titleBar.setPadding(screenWidth / 8,4 * spacing,screenWidth / 8,spacing);
        } else {
            titleBar.setPadding(screenWidth / 6,4 * spacing,screenWidth / 6,spacing);
        }

        // Material wrapper that shows the Title hint as a floating label above the field, with no
        // filled box behind it.
        TextInputLayout nameLayout = new TextInputLayout(SettingsStandardsView.this);
        nameLayout.setHint(getString(R.string.Title));
        nameLayout.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_NONE);

        // Content width in pixels, computed with integer arithmetic from left to right. For
        // example, 1000 px in the 450–600 dp bracket gives 1000 * 8 / 10 = 800, then 800 * 8 / 10
        // = 640. onStart repeats this exact bracket table to size the rows, so the two copies must
        // change together.
        int parentSize = 0;
        if (screenWidthDp < 450) {
            parentSize = screenWidth * 8 / 10;
        } else if (screenWidthDp < 600) {
            parentSize = screenWidth * 8 / 10 * 8 / 10;
        } else if (screenWidthDp < 850) {
            parentSize = screenWidth * 3 / 4 * 8 / 10;
        } else {
            parentSize = screenWidth * 2 / 3 * 8 / 10;
        }

        // The title field is 20 dp wider than a row's text. For example, 640 px at density 2 gives
        // 640 + 40 = 680 px.
        int nameLayoutSize = parentSize + (int) (20 * density);

        titleEdit = new TextInputEditText(SettingsStandardsView.this);
        titleEdit.setTextSize(16);
        if (darkMode) {
            titleEdit.setTextColor(Color.rgb(240,240,240));
        } else {
            titleEdit.setTextColor(Color.rgb(60,60,60));
        }
        // Single-line input with sentence capitalisation. saveToPrefs still turns any line breaks
        // into spaces, so the title always stays one piece of the stored string.
        titleEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        titleEdit.setWidth(nameLayoutSize);
        titleEdit.setSingleLine(true);


        nameLayout.addView(titleEdit);

        // Overflow button beside the title; it opens the popup whose only entry deletes the whole
        // set after a confirmation.
        titleMenuButton = new ImageView(SettingsStandardsView.this);
        titleMenuButton.setImageResource(R.drawable.vector_more_vert);
        titleMenuButton.setPadding(spacing, spacing, spacing, spacing);
        titleMenuButton.setBackgroundResource(selectableBackground.resourceId);
        if (darkMode) {
            titleMenuButton.setColorFilter(ContextCompat.getColor(SettingsStandardsView.this, R.color.ToolBarColorDark), PorterDuff.Mode.MULTIPLY);
        } else {
            titleMenuButton.setColorFilter(ContextCompat.getColor(SettingsStandardsView.this, R.color.ToolBarColor), PorterDuff.Mode.MULTIPLY);
        }
        // The handler passes the button as the anchor, so the popup opens next to it.
        titleMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titlePopupOptions(titleMenuButton);
            }
        });

        titleBar.addView(nameLayout);
        titleBar.addView(titleMenuButton);

        overallLL.addView(titleBar);
        overallLL.addView(categoryScrollView);

        addBar = new LinearLayout(SettingsStandardsView.this);
        addBar.setOrientation(LinearLayout.HORIZONTAL);
        addBar.setGravity(Gravity.BOTTOM | Gravity.END);
        addBar.setClipChildren(false);
        addBar.setClipToPadding(false);

        // Above 720 dp the button sits further in from the right and bottom edges; smaller screens
        // use 15 dp insets.
        if (screenWidthDp > 720) {
            addBar.setPadding(spacing, spacing, 5 * spacing, 6 * spacing);
        } else {
            addBar.setPadding(spacing, spacing, 3 * spacing, 3 * spacing);
        }

        // Floating add button. In dark mode it has a dark grey fill with a white plus; in light
        // mode a white fill with a red-tinted plus.
        FloatingActionButton addCategoryButton = new FloatingActionButton(SettingsStandardsView.this);
        Drawable addButtonDrawable = getDrawable(R.drawable.vector_add);

        if (darkMode) {
            addButtonDrawable.setColorFilter(Color.WHITE,PorterDuff.Mode.MULTIPLY);
            addCategoryButton.setBackgroundTintList(ColorStateList.valueOf(Color.rgb(70,70,70)));
        } else {
            addButtonDrawable.setColorFilter(ContextCompat.getColor(SettingsStandardsView.this,R.color.fabRed),PorterDuff.Mode.MULTIPLY);
            addCategoryButton.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
        }

        addCategoryButton.setImageDrawable(addButtonDrawable);
        addCategoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new category always goes into slot categoryCount, which keeps the used slots
                // contiguous from 0. When all 20 slots are used, an alert is shown instead.
                if (categoryCount < maxCategories) {
                    showCategoryDialog(categoryCount, true);
                } else {
                    // The alert message is built from two localised pieces around the limit, for
                    // example "... 20 ..." with the default maxCategories.
                    showAlert(getString(R.string.Alert),getString(R.string.TheMaximumOf) + " " + maxCategories + " " + getString(R.string.CategoriesHasBeenReached));
                }
            }
        });

        addBar.addView(addCategoryButton);

        // The FrameLayout's children get match-parent size by default, so the add bar covers the
        // whole screen, and its BOTTOM|END gravity puts the button in the lower right corner above
        // the list.
        FrameLayout mainFL = new FrameLayout(SettingsStandardsView.this);
        mainFL.addView(overallLL);
        mainFL.addView(addBar);

        setContentView(mainFL);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_standards_view, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every case below breaks out to the superclass call at the end, and that call's result is
        // returned whichever item was tapped.
        int id = item.getItemId();

        switch (id) {
            case R.id.Load:
                // The locale string has a form like en_US. Only its first two characters are
                // compared, so every English region is offered the built-in lists.
                String Lang = getResources().getConfiguration().locale + "";
                String slicedLanguage = Lang.substring(0, 2);
                // Non-English locales get a one-item list. In both lists, index 0 is the tutorial
                // entry, and the tapped index is handed to the listener.
                String[] standardsLists = new String[1];
                if (slicedLanguage.equals("en")) {
                    standardsLists = new String[4];
                    standardsLists[0] = getString(R.string.ViewImportStandardTutorial);
                    standardsLists[1] = "K-5 Standards";
                    standardsLists[2] = "Middle School Standards";
                    standardsLists[3] = "High School Standards";
                } else {
                    standardsLists[0] = getString(R.string.ViewImportStandardTutorial);
                }

                // The list dialog's item handler is given this activity, so a choice there can
                // call the load methods and refresh this screen.
                AlertDialog.Builder dialogueBuilder = new AlertDialog.Builder(this);
                dialogueBuilder.setTitle(getString(R.string.SelectStandardToLoad));
                dialogueBuilder.setItems(standardsLists, new StandardsDialogClickListener(SettingsStandardsView.this));
                dialogueBuilder.create().show();

                break;
            case R.id.ImportVideo:
                // Both video items hand a fixed web address to whichever installed app handles
                // ACTION_VIEW.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=JatXHw8r2zs")));
                break;
            case R.id.GeneralVideo:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=STZABucuRfY")));
                break;
            case R.id.PDF:
                // The two viewer flags are refreshed before the export starts. They are public
                // fields of this activity, which is passed to the picture listener below.
                detectPdfViewers();
                // The WebView is never attached to a window, so layout gives it a fixed 1000 x
                // 1400 pixel area to render into. Wide viewport together with overview mode scales
                // the page to that width.
                WebView wv = new WebView(SettingsStandardsView.this);
                wv.setPadding(2*spacing,2*spacing,2*spacing,2*spacing);
                wv.layout(0, 0, 1000, 1400);
                wv.getSettings().setLoadWithOverviewMode(true);
                wv.getSettings().setUseWideViewPort(true);
                // The HTML is assembled in order: styles, then the optional watermark, then the
                // encoded title, then one table holding every used category and its rows.
                StringBuilder reportHTML = new StringBuilder();
                // Stylesheet for the rounded table classes and the watermark. The rows written
                // below use the roundLR header class and also carry inline background colours.
                reportHTML.append("<html><head>" +
                        "<style>\n" +
                        ".zui-table {\n" +
                        "    border: solid 1px #DDEEEE;\n" +
                        "    border-collapse: collapse;\n" +
                        "    border-spacing: 0;\n" +
                        "    font: normal 13px Arial, sans-serif;\n" +
                        "}\n" +
                        ".zui-table thead th {\n" +
                        "    background-color: #DDEFEF;\n" +
                        "    color: #336B6B;\n" +
                        "    padding: 10px;\n" +
                        "    text-align: left;\n" +
                        "}\n" +
                        ".zui-table tbody td {\n" +
                        "    border: solid 1px #DDEEEE;\n" +
                        "    color: #333;\n" +
                        "    padding: 10px;\n" +
                        "    text-shadow: 1px 1px 1px #fff;\n" +
                        "}\n" +
                        ".zui-table-rounded {\n" +
                        "    border: none;\n" +
                        "}\n" +
                        ".zui-table-rounded thead th {\n" +
                        "    background-color: #0F73C6 !important;\n" +
                        "    border: none;\n" +
                        "    color: #FFFFFF\n" +
                        "}\n" +
                        ".zui-table-rounded thead th:first-child {\n" +
                        "    border-radius: 10px 0 0 0;\n" +
                        "}\n" +
                        ".zui-table-rounded thead th:last-child {\n" +
                        "    border-radius: 0 10px 0 0;\n" +
                        "}\n" +
                        ".zui-table-rounded tbody td {\n" +
                        "    border: none;\n" +
                        "    border-top: solid 1px #3C3C3C;\n" +
                        "    background-color: #EBEBEB !important;\n" +
                        "}\n" +
                        ".zui-table-rounded tbody tr:last-child td:first-child {\n" +
                        "    border-radius: 0 0 0 10px;\n" +
                        "}\n" +
                        ".zui-table-rounded tbody tr:last-child td:last-child {\n" +
                        "    border-radius: 0 0 10px 0;\n" +
                        "}\n" +
                        "td.orange {background-color: #ff9933;}\n" +
                        "th.roundRight {border-radius: 0 10px 0 0;\n" +
                        "    color: #FFFFFF}\n" +
                        "th.roundLeft {border-radius: 10px 0 0 0;\n" +
                        "color: #FFFFFF}\n" +
                        "th.roundLR {border-radius: 10px 10px 0 0;\n" +
                        "    color: #FFFFFF}\n" +
                        "td.roundBottomRight {border-radius: 0 0 10px 0}\n" +
                        "td.roundBottomLeft {border-radius: 0 0 0 10px}\n" +
                        ".watermark {\n" +
                        "    position: fixed;\n" +
                        "    color: #929292;\n" +
                        "    opacity: 0.25;\n" +
                        "    font-size: 130;\n" +
                        "    width: 100%;\n" +
                        "    transform: rotate(-15deg);\n" +
                        "    top: 10%;    \n" +
                        "    text-align: center;\n" +
                        "    background-repeat: repeat-y;\n" +
                        "    z-index: 0;\n" +
                        "}" +
                        "</style>\n\n"
                );

                reportHTML.append("</head>");

                // The watermark div is added only when the user is neither subscribed nor
                // licensed; being either one removes it.
                if (!isPremium && !isUnlocked) {
                    reportHTML.append("<div class = \"watermark\"><I>" + getString(R.string.WaterMarkText) + "</I></div>");
                }

                // The title is HTML-encoded, so characters such as < and & print literally instead
                // of being read as markup.
                reportHTML.append(TextUtils.htmlEncode(titleEdit.getText().toString()) + "<br><br>");
                reportHTML.append("<table width=\"100%\" border=\"0\" cellspacing = \"0\" cellpadding = \"4\">");

                // Only the first categoryCount slots are printed, matching what refreshViews shows
                // on screen.
                int colsToPrint = categoryCount;
                for (int i = 0; i < colsToPrint; i++) {
                    String breakAddition = "";
                    // A blank row separates each category from the one before it; the first
                    // category gets none.
                    if (i > 0) {
                        breakAddition = "<tr><td>&nbsp</td></tr>";
                    }
                    // Encoding runs before "#!" is turned into <br>, so the inserted tags are not
                    // themselves escaped; htmlEncode leaves # and ! alone. For example,
                    // "Reading#!Literature" prints on two lines.
                    reportHTML.append(breakAddition + "<tr><th class=\"roundLR\" BGCOLOR=\"#0F73C6\">" + TextUtils.htmlEncode(categoryNames[i]).replace("#!","<br>") + "</th></tr>");
                    for (int n = 0; n < subcategoryCounts[i]; n++) {
                        // Each row becomes one grey cell under its category header, with the same
                        // encode-then-break order as the header.
                        reportHTML.append("<tr><td bgcolor = \"#EBEBEB\">" + TextUtils.htmlEncode(standards[i][n]).replace("#!","<br>") + "</td></tr>");
                    }
                }

                reportHTML.append("</table>");

                // The page is loaded as UTF-8 text with a base URL, so non-ASCII symbols in the
                // texts, such as × and ÷, render as written.
                wv.loadDataWithBaseURL("http://www.planner.example", reportHTML.toString(), "text/html", "utf-8", null);
                // The picture listener gets both the activity and the WebView; the WebView calls
                // it when its rendered picture changes after loading.
                wv.setPictureListener(new PdfPictureListener(SettingsStandardsView.this, wv));
                break;

            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Saving before finish captures the title field, which, unlike category and row
                // edits, is otherwise written to preferences only when a dialog save happens.
                saveToPrefs();
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Both items must exist in menu_standards_view; their icons are tinted white or dark grey
        // each time the menu is prepared, matching the toolbar.
        MenuItem infoMI = menu.findItem(R.id.Info);
        MenuItem PDFMI = menu.findItem(R.id.PDF);
        if (darkMode) {
            infoMI.getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            PDFMI.getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        } else {
            infoMI.getIcon().setColorFilter(Color.DKGRAY, PorterDuff.Mode.MULTIPLY);
            PDFMI.getIcon().setColorFilter(Color.DKGRAY, PorterDuff.Mode.MULTIPLY);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the title field is kept in the instance state; categories and rows come back from
        // preferences when onStart reloads them.
        outState.putString("etTitle",titleEdit.getText().toString());
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // This runs after onStart, so a kept title replaces the one that loadFromPrefs put into
        // the field.
        if (savedInstanceState != null) {
            titleEdit.setText(savedInstanceState.getString("etTitle"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every return to the front, so the toolbar label always matches standardsIndex;
        // index 0 shows as Standards 1.
        toolbar.setTitle(getString(R.string.Standards) + " " + (standardsIndex + 1));
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs after onCreate and again on every return from the stopped state, so the
        // stored set is reloaded each time. On a return (title already set by a load) the title
        // being typed is kept. onRestoreInstanceState runs after onStart, so a title kept in the
        // instance state replaces the one loaded here.
        String typedTitle = title == null ? null : titleEdit.getText().toString();
        loadFromPrefs();
        // The title saved in typedTitle is written back only when a set had already been loaded,
        // so an unsaved title survives a stop and restart.
        if (typedTitle != null) {
            titleEdit.setText(typedTitle);
        }

        // Same bracket table as in onCreate. The values computed here size the category title and
        // row text views built below.
        int parentSize = 0;
        if (screenWidthDp < 450) {
            parentSize = screenWidth * 8 / 10;
        } else if (screenWidthDp < 600) {
            parentSize = screenWidth * 8 / 10 * 8 / 10;
        } else if (screenWidthDp < 850) {
            parentSize = screenWidth * 3 / 4 * 8 / 10;
        } else {
            parentSize = screenWidth * 2 / 3 * 8 / 10;
        }

        int nameLayoutSize = parentSize + (int) (20 * density);

        // A full set of views is built for every slot on each onStart: 20 cards and 20 x 30 = 600
        // rows. The new objects replace any previous ones in the arrays, and refreshViews then
        // attaches only the used slots.
        for (int ii = 0; ii < maxCategories; ii++) {
            // Card for one category: a rounded white background, darkened by a multiply filter in
            // dark mode, with a shadow from the elevation.
            categoryLayouts[ii] = new LinearLayout(SettingsStandardsView.this);
            categoryLayouts[ii].setOrientation(LinearLayout.VERTICAL);
            categoryLayouts[ii].setBackgroundResource(R.drawable.white_rectangle_with_corners);
            if (darkMode) {
                categoryLayouts[ii].getBackground().setColorFilter(Color.rgb(50,50,50), PorterDuff.Mode.MULTIPLY);
            }
            categoryLayouts[ii].setPadding(2 * spacing, 2 * spacing, 2 * spacing, 2 * spacing);
            categoryLayouts[ii].setElevation(5f);

            // Header row holding the category name and its menu button, vertically centred.
            categoryHeaders[ii] = new LinearLayout(SettingsStandardsView.this);
            categoryHeaders[ii].setOrientation(LinearLayout.HORIZONTAL);
            categoryHeaders[ii].setGravity(Gravity.CENTER_VERTICAL);
            categoryHeaders[ii].setPadding(0, 2 * spacing, 0, 0);
            categoryHeaders[ii].setElevation(5f);

            categoryTitles[ii] = new TextView(SettingsStandardsView.this);
            categoryTitles[ii].setTextSize(17);
            // The name view is 40 dp narrower than the title field so the menu button fits beside
            // it on the same row.
            categoryTitles[ii].setWidth(nameLayoutSize - (int) (40 * density));
            categoryTitles[ii].setPadding(spacing, 2 * spacing, spacing, 2 * spacing);
            if (darkMode) {
                categoryTitles[ii].setTextColor(Color.rgb(240,240,240));
            } else {
                categoryTitles[ii].setTextColor(Color.rgb(30,30,30));
            }

            categoryMenus[ii] = new ImageView(SettingsStandardsView.this);
            categoryMenus[ii].setImageResource(R.drawable.vector_more_vert);
            categoryMenus[ii].setPadding(spacing, spacing, spacing, spacing);
            categoryMenus[ii].setBackgroundResource(selectableBackground.resourceId);

            if (darkMode) {
                categoryMenus[ii].setColorFilter(ContextCompat.getColor(SettingsStandardsView.this, R.color.ToolBarColorDark), PorterDuff.Mode.MULTIPLY);
            } else {
                categoryMenus[ii].setColorFilter(ContextCompat.getColor(SettingsStandardsView.this, R.color.ToolBarColor), PorterDuff.Mode.MULTIPLY);
            }
            // Each listener captures its slot number, so a tap reports which category was chosen.
            // That number is only meaningful while the used categories stay contiguous from slot
            // 0.
            categoryMenus[ii].setOnClickListener(new CategoryMenuClickListener(SettingsStandardsView.this, ii));

            categoryHeaders[ii].addView(categoryTitles[ii]);
            categoryHeaders[ii].addView(categoryMenus[ii]);

            // One row view per possible row, each a text view and a menu button side by side; the
            // text width is parentSize.
            for (int jj = 0; jj < maxSubcategories; jj++) {
                subcategoryLayouts[ii][jj] = new LinearLayout(SettingsStandardsView.this);
                subcategoryLayouts[ii][jj].setOrientation(LinearLayout.HORIZONTAL);
                subcategoryLayouts[ii][jj].setGravity(Gravity.CENTER_VERTICAL);

                subcategoryTitles[ii][jj] = new TextView(SettingsStandardsView.this);
                subcategoryTitles[ii][jj].setTextSize(14);
                subcategoryTitles[ii][jj].setWidth(parentSize);
                subcategoryTitles[ii][jj].setPadding(3 * spacing, 2 * spacing, spacing, 2 * spacing);
                if (darkMode) {
                    subcategoryTitles[ii][jj].setTextColor(Color.rgb(200, 200, 200));
                } else {
                    subcategoryTitles[ii][jj].setTextColor(Color.rgb(80,80,80));
                }

                subcategoryMenus[ii][jj] = new ImageView(SettingsStandardsView.this);
                subcategoryMenus[ii][jj].setImageResource(R.drawable.vector_more_vert);
                subcategoryMenus[ii][jj].setPadding(spacing, spacing, spacing, spacing);
                subcategoryMenus[ii][jj].setBackgroundResource(selectableBackground.resourceId);
                if (darkMode) {
                    subcategoryMenus[ii][jj].setColorFilter(ContextCompat.getColor(SettingsStandardsView.this, R.color.ToolBarColorDark), PorterDuff.Mode.MULTIPLY);
                } else {
                    subcategoryMenus[ii][jj].setColorFilter(ContextCompat.getColor(SettingsStandardsView.this, R.color.ToolBarColor), PorterDuff.Mode.MULTIPLY);
                }
                // The row listener captures both the category and the row index, so it can address
                // the matching cell in standards.
                subcategoryMenus[ii][jj].setOnClickListener(new SubcategoryMenuListener(SettingsStandardsView.this, ii, jj));

                subcategoryLayouts[ii][jj].addView(subcategoryTitles[ii][jj]);
                subcategoryLayouts[ii][jj].addView(subcategoryMenus[ii][jj]);
            }
        }

        // Draws the freshly loaded set using the new views.
        refreshViews();

        // An empty title gets focus, which invites the user to name a new or reset set first.
        if (titleEdit.getText().toString().equals("")) {
            titleEdit.requestFocus();
        }
    }

    // Stored texts use "#!" in place of line breaks
    public void refreshViews() {
        // The views are reused objects, and a view can have only one parent, so the list and each
        // card are emptied before children are added again. Adding the same header twice without
        // this would throw an IllegalStateException.
        categoryList.removeAllViews();
        for (int i0 = 0; i0 < categoryCount; i0++) {
            categoryLayouts[i0].removeAllViews();
            // Stored markers become real line breaks for display; for example,
            // "Reading#!Literature" shows on two lines.
            categoryTitles[i0].setText(categoryNames[i0].replace("#!","\n"));
            categoryLayouts[i0].addView(categoryHeaders[i0]);
            // Only the first subcategoryCounts[i0] rows are attached. Rows past that count keep
            // their text but stay detached.
            for (int i1 = 0; i1 < subcategoryCounts[i0]; i1++) {
                subcategoryTitles[i0][i1].setText(standards[i0][i1].replace("#!","\n"));
                categoryLayouts[i0].addView(subcategoryLayouts[i0][i1]);
            }

            // A fresh one-space TextView after each card leaves a gap of one line of text between
            // cards.
            TextView spacer = new TextView(SettingsStandardsView.this);
            spacer.setText(" ");
            categoryList.addView(categoryLayouts[i0]);
            categoryList.addView(spacer);
        }
    }

    /**
     * Edits the name in slot categoryIndex. When isNew is true, it fills that slot and, on
     * confirmation, counts it; the add button passes categoryCount as the slot. categoryIndex must
     * be below maxCategories.
     */
    public void showCategoryDialog(final int categoryIndex, final boolean isNew) {
        String dialogTitle, positiveButtonLabel;
        if (isNew) {
            dialogTitle = getString(R.string.NewCategory);
            positiveButtonLabel = getString(R.string.Add);
        } else {
            dialogTitle = getString(R.string.EditCategory);
            positiveButtonLabel = getString(R.string.Save);
        }

        // The dialog body is a padded column holding a single multi-line text box.
        AlertDialog.Builder dialogueBuilder = new AlertDialog.Builder(this);
        LinearLayout dialogLL = new LinearLayout(SettingsStandardsView.this);
        dialogLL.setOrientation(LinearLayout.VERTICAL);
        dialogLL.setPadding(2 * spacing, spacing, 2 * spacing, spacing);
        final EditText input = new EditText(SettingsStandardsView.this);
        // Stored "#!" markers are shown as real line breaks for editing. A slot blanked by
        // loadFromPrefs opens with an empty box.
        input.setText(categoryNames[categoryIndex].replace("#!","\n"));
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        input.setSingleLine(false);
        dialogLL.addView(input);

        dialogueBuilder.setView(dialogLL);

        // The dialog is not cancelable, so it closes only through its two buttons, and each button
        // hides the keyboard.
        dialogueBuilder.setTitle(dialogTitle).setCancelable(false)
                .setPositiveButton(positiveButtonLabel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Line breaks become "#!" again before storing; typing "A", a new line,
                        // then "B" stores "A#!B".
                        categoryNames[categoryIndex] = input.getText().toString().replace("\n","#!");
                        // The label briefly shows the stored form; refreshViews below rewrites it
                        // with the line breaks restored.
                        categoryTitles[categoryIndex].setText(categoryNames[categoryIndex]);
                        // A new slot is counted only on confirmation, so cancelling a new category
                        // leaves categoryCount unchanged. Its row count is reset to 0 so that rows
                        // left over from earlier use of the slot stay hidden.
                        if (isNew) {
                            categoryCount++;
                            subcategoryCounts[categoryCount - 1] = 0;
                        }

                        // Saving comes before redrawing, so every confirmed edit reaches
                        // preferences immediately.
                        saveToPrefs();
                        refreshViews();
                        InputMethodManager imm = (InputMethodManager) getSystemService (Service.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                    }

                }).setNegativeButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
            // Cancel changes no data and only closes the keyboard opened for the dialog.
            public void onClick(DialogInterface dialog, int id) {
                InputMethodManager imm = (InputMethodManager) getSystemService (Service.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
            }
        });

        // The dialog is shown first; then the box takes focus and the keyboard is forced open, to
        // be closed again by either button using the box's window token.
        dialogueBuilder.create().show();
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Edits row subcategoryIndex of category categoryIndex. When isNew is true, it fills that cell
     * and then raises the category's row count. Because only rows below the count are shown, a new
     * row must be given the current count as its index, or a different row would appear.
     */
    public void showSubcategoryDialog(final int categoryIndex, final int subcategoryIndex, final boolean isNew) {
        String dialogTitle, positiveButtonLabel;
        if (isNew) {
            // A new-row dialog names its parent category in the title, using the category's stored
            // text.
            dialogTitle = getString(R.string.NewSubcategoryFor) + " " + categoryNames[categoryIndex];
            positiveButtonLabel = getString(R.string.Add);
        } else {
            dialogTitle = getString(R.string.EditSubcategory);
            positiveButtonLabel = getString(R.string.Save);
        }

        AlertDialog.Builder dialogueBuilder = new AlertDialog.Builder(this);
        LinearLayout dialogLL = new LinearLayout(SettingsStandardsView.this);
        dialogLL.setOrientation(LinearLayout.VERTICAL);
        dialogLL.setPadding(2 * spacing, spacing, 2 * spacing, spacing);
        // The text box is pre-filled with the cell text, with "#!" shown as line breaks; an unused
        // cell starts empty after loadFromPrefs.
        final EditText input = new EditText(SettingsStandardsView.this);
        input.setText(standards[categoryIndex][subcategoryIndex].replace("#!","\n"));
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        input.setSingleLine(false);
        dialogLL.addView(input);

        dialogueBuilder.setView(dialogLL);

        dialogueBuilder.setTitle(dialogTitle).setCancelable(false)
                .setPositiveButton(positiveButtonLabel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Same conversion as for category names: line breaks are stored as "#!".
                        standards[categoryIndex][subcategoryIndex] = input.getText().toString().replace("\n","#!");
                        subcategoryTitles[categoryIndex][subcategoryIndex].setText(standards[categoryIndex][subcategoryIndex]);
                        // The row count goes up only on confirmation, and never past the cell that
                        // was just written, when the index was the old count.
                        if (isNew) {
                            subcategoryCounts[categoryIndex]++;
                        }

                        // Saves, then rebuilds the list so the new or edited row appears in place.
                        saveToPrefs();
                        refreshViews();
                        InputMethodManager imm = (InputMethodManager) getSystemService (Service.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                    }

                }).setNegativeButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                InputMethodManager imm = (InputMethodManager) getSystemService (Service.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
            }
        });

        // As in showCategoryDialog, the keyboard is forced open after the dialog is shown and is
        // closed by either button.
        dialogueBuilder.create().show();
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Fills ten categories from ten string resources. Each resource is a "|"-separated list whose
     * first piece is the category name and whose remaining pieces are its rows. Slots and cells
     * beyond the new counts keep older strings but are hidden by the counts. This method does not
     * call saveToPrefs itself.
     */
    public void loadGrade3ElaStandards() {

        title = "Grade 3 Common Core - ELA";
        titleEdit.setText(title);
        // The count is set first; each block below fills one slot, from 0 through 9.
        categoryCount = 10;
        // CATEGORY 1

        String[] subcategoryStrings = getString(R.string.StandardsLoadGrade3CC_Reading1).split("\\|");

        categoryNames[0] = subcategoryStrings[0];
        // The row count is the number of pieces minus the name; "A|b|c" gives 2 rows, "b" and "c".
        subcategoryCounts[0] = subcategoryStrings.length - 1;
        // Row i0 comes from piece i0 + 1, since piece 0 is the name.
        for (int i0 = 0; i0 < subcategoryStrings.length - 1; i0++) {
            standards[0][i0] = subcategoryStrings[i0 + 1];
        }

        // CATEGORY 2

        subcategoryStrings = getString(R.string.StandardsLoadGrade3CC_Reading2).split("\\|");
        categoryNames[1] = subcategoryStrings[0];
        subcategoryCounts[1] = subcategoryStrings.length - 1;
        for (int i0 = 0; i0 < subcategoryStrings.length - 1; i0++) {
            standards[1][i0] = subcategoryStrings[i0 + 1];
        }

        // CATEGORY 3

        subcategoryStrings = getString(R.string.StandardsLoadGrade3CC_Reading3).split("\\|");
        categoryNames[2] = subcategoryStrings[0];
        subcategoryCounts[2] = subcategoryStrings.length - 1;
        for (int i0 = 0; i0 < subcategoryStrings.length - 1; i0++) {
            standards[2][i0] = subcategoryStrings[i0 + 1];
        }

        // CATEGORY 4

        subcategoryStrings = getString(R.string.StandardsLoadGrade3CC_Reading4).split("\\|");
        categoryNames[3] = subcategoryStrings[0];
        subcategoryCounts[3] = subcategoryStrings.length - 1;
        for (int i0 = 0; i0 < subcategoryStrings.length - 1; i0++) {
            standards[3][i0] = subcategoryStrings[i0 + 1];
        }

        // CATEGORY 5

        subcategoryStrings = getString(R.string.StandardsLoadGrade3CC_Writing1).split("\\|");
        categoryNames[4] = subcategoryStrings[0];
        subcategoryCounts[4] = subcategoryStrings.length - 1;
        for (int i0 = 0; i0 < subcategoryStrings.length - 1; i0++) {
            standards[4][i0] = subcategoryStrings[i0 + 1];
        }

        // CATEGORY 6

        subcategoryStrings = getString(R.string.StandardsLoadGrade3CC_Writing2).split("\\|");
        categoryNames[5] = subcategoryStrings[0];
        subcategoryCounts[5] = subcategoryStrings.length - 1;
        for (int i0 = 0; i0 < subcategoryStrings.length - 1; i0++) {
            standards[5][i0] = subcategoryStrings[i0 + 1];
        }

        // CATEGORY 7

        subcategoryStrings = getString(R.string.StandardsLoadGrade3CC_Writing3).split("\\|");
        categoryNames[6] = subcategoryStrings[0];
        subcategoryCounts[6] = subcategoryStrings.length - 1;
        for (int i0 = 0; i0 < subcategoryStrings.length - 1; i0++) {
            standards[6][i0] = subcategoryStrings[i0 + 1];
        }

        // CATEGORY 8

        subcategoryStrings = getString(R.string.StandardsLoadGrade3CC_Writing4).split("\\|");
        categoryNames[7] = subcategoryStrings[0];
        subcategoryCounts[7] = subcategoryStrings.length - 1;
        for (int i0 = 0; i0 < subcategoryStrings.length - 1; i0++) {
            standards[7][i0] = subcategoryStrings[i0 + 1];
        }

        // CATEGORY 9

        subcategoryStrings = getString(R.string.StandardsLoadGrade3CC_Speaking1).split("\\|");
        categoryNames[8] = subcategoryStrings[0];
        subcategoryCounts[8] = subcategoryStrings.length - 1;
        for (int i0 = 0; i0 < subcategoryStrings.length - 1; i0++) {
            standards[8][i0] = subcategoryStrings[i0 + 1];
        }

        // CATEGORY 10

        subcategoryStrings = getString(R.string.StandardsLoadGrade3CC_Speaking2).split("\\|");
        categoryNames[9] = subcategoryStrings[0];
        subcategoryCounts[9] = subcategoryStrings.length - 1;
        for (int i0 = 0; i0 < subcategoryStrings.length - 1; i0++) {
            standards[9][i0] = subcategoryStrings[i0 + 1];
        }

        // Called only after every slot and count is set, so it receives this activity with the
        // complete new set.
        HtmlHelper.refreshStandards(SettingsStandardsView.this);
    }

    /**
     * Built-in set of six categories with row counts 10, 10, 6, 26, 10 and 26. Each count must
     * equal the number of rows assigned after it, because refreshViews, the PDF export and
     * saveToPrefs read exactly that many rows, and an unassigned row would show text left from the
     * previous set.
     */
    public void loadGrade4ElaStandards() {

        title = "Grade 4 Common Core - ELA";
        titleEdit.setText(title);
        categoryCount = 6;
        // CATEGORY 1

        categoryNames[0] = "Reading: Literature";
        // Ten rows, indexes 0 to 9.
        subcategoryCounts[0] = 10;
        // These texts contain neither "|" nor "#!", so saving stores them as written, and each is
        // shown as a single wrapped paragraph.
        standards[0][0] = "RL.4.1: Refer to details and examples in a text when explaining what the text says explicitly and when drawing inferences from the text.";
        standards[0][1] = "RL.4.2: Determine a theme of a story, drama, or poem from details in the text; summarize the text.";
        standards[0][2] = "RL.4.3: Describe in depth a character, setting, or event in a story or drama, drawing on specific details in the text (e.g., a character\'s thoughts, words, or actions).";
        standards[0][3] = "RL.4.4: Determine the meaning of words and phrases as they are used in a text, including those that allude to significant characters found in mythology (e.g., Herculean).";
        standards[0][4] = "RL.4.5: Explain major differences between poems, drama, and prose, and refer to the structural elements of poems (e.g., verse, rhythm, meter) and drama (e.g., casts of characters, settings, descriptions, dialogue, stage directions) when writing or speaking about a text.";
        standards[0][5] = "RL.4.6: Compare and contrast the point of view from which different stories are narrated, including the difference between first- and third-person narrations.";
        standards[0][6] = "RL.4.7: Make connections between the text of a story or drama and a visual or oral presentation of the text, identifying where each version reflects specific descriptions and directions in the text.";
        standards[0][7] = "RL.4.8: Not applicable to literature";
        standards[0][8] = "RL.4.9: Compare and contrast the treatment of similar themes and topics (e.g., opposition of good and evil) and patterns of events (e.g., the quest) in stories, myths, and traditional literature from different cultures.";
        standards[0][9] = "RL.4.10: By the end of the year, read and comprehend literature, including stories, dramas, and poetry, in the grades 4-5 text complexity band proficiently, with scaffolding as needed at the high end of the range.";

        // CATEGORY 2

        categoryNames[1] = "Reading: Informational Text";
        subcategoryCounts[1] = 10;
        standards[1][0] = "RI.4.1: Refer to details and examples in a text when explaining what the text says explicitly and when drawing inferences from the text.";
        standards[1][1] = "RI.4.2: Determine the main idea of a text and explain how it is supported by key details; summarize the text.";
        standards[1][2] = "RI.4.3: Explain events, procedures, ideas, or concepts in a historical, scientific, or technical text, including what happened and why, based on specific information in the text.";
        standards[1][3] = "RI.4.4: Determine the meaning of general academic and domain-specific words or phrases in a text relevant to a grade 4 topic or subject area.";
        standards[1][4] = "RI.4.5: Describe the overall structure (e.g., chronology, comparison, cause/effect, problem/solution) of events, ideas, concepts, or information in a text or part of a text.";
        standards[1][5] = "RI.4.6: Compare and contrast a firsthand and secondhand account of the same event or topic; describe the differences in focus and the information provided.";
        standards[1][6] = "RI.4.7: Interpret information presented visually, orally, or quantitatively (e.g., in charts, graphs, diagrams, time lines, animations, or interactive elements on Web pages) and explain how the information contributes to an understanding of the text in which it appears.";
        standards[1][7] = "RI.4.8: Explain how an author uses reasons and evidence to support particular points in a text.";
        standards[1][8] = "RI.4.9: Integrate information from two texts on the same topic in order to write or speak about the subject knowledgeably.";
        standards[1][9] = "RI.4.10: By the end of year, read and comprehend informational texts, including history/social studies, science, and technical texts, in the grades 4-5 text complexity band proficiently, with scaffolding as needed at the high end of the range.";

        // CATEGORY 3

        categoryNames[2] = "Reading: Foundational Skills";
        // Six rows, indexes 0 to 5.
        subcategoryCounts[2] = 6;
        standards[2][0] = "RF.4.3: Know and apply grade-level phonics and word analysis skills in decoding words.";
        standards[2][1] = "RF.4.3A: Use combined knowledge of all letter-sound correspondences, syllabication patterns, and morphology (e.g., roots and affixes) to read accurately unfamiliar multisyllabic words in context and out of context.";
        standards[2][2] = "RF.4.4: Read with sufficient accuracy and fluency to support comprehension.";
        standards[2][3] = "RF.4.4A: Read grade-level text with purpose and understanding.";
        standards[2][4] = "RF.4.4B: Read grade-level prose and poetry orally with accuracy, appropriate rate, and expression on successive readings.";
        standards[2][5] = "RF.4.4C: Use context to confirm or self-correct word recognition and understanding, rereading as necessary.";

        // CATEGORY 4

        categoryNames[3] = "Writing";
        // 26 rows, indexes 0 to 25; no count may exceed maxSubcategories, which is 30.
        subcategoryCounts[3] = 26;
        standards[3][0] = "W.4.1: Write opinion pieces on topics or texts, supporting a point of view with reasons and information.";
        standards[3][1] = "W.4.1A: Introduce a topic or text clearly, state an opinion, and create an organizational structure in which related ideas are grouped to support the writer's purpose.";
        standards[3][2] = "W.4.1B: Provide reasons that are supported by facts and details.";
        standards[3][3] = "W.4.1C: Link opinion and reasons using words and phrases (e.g., for instance, in order to, in addition).";
        standards[3][4] = "W.4.1D: Provide a concluding statement or section related to the opinion presented.";
        standards[3][5] = "W.4.2: Write informative/explanatory texts to examine a topic and convey ideas and information clearly.";
        standards[3][6] = "W.4.2A: Introduce a topic clearly and group related information in paragraphs and sections; include formatting (e.g., headings), illustrations, and multimedia when useful to aiding comprehension.";
        standards[3][7] = "W.4.2B: Develop the topic with facts, definitions, concrete details, quotations, or other information and examples related to the topic.";
        standards[3][8] = "W.4.2C: Link ideas within categories of information using words and phrases (e.g., another, for example, also, because).";
        standards[3][9] = "W.4.2D: Use precise language and domain-specific vocabulary to inform about or explain the topic.";
        standards[3][10] = "W.4.2E: Provide a concluding statement or section related to the information or explanation presented.";
        standards[3][11] = "W.4.3: Write narratives to develop real or imagined experiences or events using effective technique, descriptive details, and clear event sequences.";
        standards[3][12] = "W.4.3A: Orient the reader by establishing a situation and introducing a narrator and/or characters; organize an event sequence that unfolds naturally.";
        standards[3][13] = "W.4.3B: Use dialogue and description to develop experiences and events or show the responses of characters to situations.";
        standards[3][14] = "W.4.3C: Use a variety of transitional words and phrases to manage the sequence of events.";
        standards[3][15] = "W.4.3D: Use concrete words and phrases and sensory details to convey experiences and events precisely.";
        standards[3][16] = "W.4.3E: Provide a conclusion that follows from the narrated experiences or events.";
        standards[3][17] = "W.4.4: Produce clear and coherent writing in which the development and organization are appropriate to task, purpose, and audience.";
        standards[3][18] = "W.4.5: With guidance and support from peers and adults, develop and strengthen writing as needed by planning, revising, and editing.";
        standards[3][19] = "W.4.6: With some guidance and support from adults, use technology, including the Internet, to produce and publish writing as well as to interact and collaborate with others; demonstrate sufficient command of keyboarding skills to type a minimum of one page in a single sitting.";
        standards[3][20] = "W.4.7: Conduct short research projects that build knowledge through investigation of different aspects of a topic.";
        standards[3][21] = "W.4.8: Recall relevant information from experiences or gather relevant information from print and digital sources; take notes and categorize information, and provide a list of sources.";
        standards[3][22] = "W.4.9: Draw evidence from literary or informational texts to support analysis, reflection, and research.";
        standards[3][23] = "W.4.9A: Apply grade 4 Reading standards to literature (e.g., \"Describe in depth a character, setting, or event in a story or drama, drawing on specific details in the text [e.g., a character\'s thoughts, words, or actions].\").";
        standards[3][24] = "W.4.9B: Apply grade 4 Reading standards to informational texts (e.g., \"Explain how an author uses reasons and evidence to support particular points in a text\").";
        standards[3][25] = "W.4.10: Write routinely over extended time frames (time for research, reflection, and revision) and shorter time frames (a single sitting or a day or two) for a range of discipline-specific tasks, purposes, and audiences.";

        // CATEGORY 5

        categoryNames[4] = "Speaking & Listening";
        // Ten rows, indexes 0 to 9.
        subcategoryCounts[4] = 10;
        standards[4][0] = "SL.4.1: Engage effectively in a range of collaborative discussions (one-on-one, in groups, and teacher-led) with diverse partners on grade 4 topics and texts, building on others\' ideas and expressing their own clearly.";
        standards[4][1] = "SL.4.1A: Come to discussions prepared, having read or studied required material; explicitly draw on that preparation and other information known about the topic to explore ideas under discussion.";
        standards[4][2] = "SL.4.1B: Follow agreed-upon rules for discussions and carry out assigned roles.";
        standards[4][3] = "SL.4.1C: Pose and respond to specific questions to clarify or follow up on information, and make comments that contribute to the discussion and link to the remarks of others.";
        standards[4][4] = "SL.4.1D: Review the key ideas expressed and explain their own ideas and understanding in light of the discussion.";
        standards[4][5] = "SL.4.2: Paraphrase portions of a text read aloud or information presented in diverse media and formats, including visually, quantitatively, and orally.";
        standards[4][6] = "SL.4.3: Identify the reasons and evidence a speaker provides to support particular points.";
        standards[4][7] = "SL.4.4: Report on a topic or text, tell a story, or recount an experience in an organized manner, using appropriate facts and relevant, descriptive details to support main ideas or themes; speak clearly at an understandable pace.";
        standards[4][8] = "SL.4.5: Add audio recordings and visual displays to presentations when appropriate to enhance the development of main ideas or themes.";
        standards[4][9] = "SL.4.6: Differentiate between contexts that call for formal English (e.g., presenting ideas) and situations where informal discourse is appropriate (e.g., small-group discussion); use formal English when appropriate to task and situation.";

        // CATEGORY 6

        categoryNames[5] = "Language";
        // 26 rows, indexes 0 to 25.
        subcategoryCounts[5] = 26;
        standards[5][0] = "L.4.1: Demonstrate command of the conventions of standard English grammar and usage when writing or speaking.";
        standards[5][1] = "L.4.1A: Use relative pronouns (who, whose, whom, which, that) and relative adverbs (where, when, why).";
        standards[5][2] = "L.4.1B: Form and use the progressive (e.g., I was walking; I am walking; I will be walking) verb tenses.";
        standards[5][3] = "L.4.1C: Use modal auxiliaries (e.g., can, may, must) to convey various conditions.";
        standards[5][4] = "L.4.1D: Order adjectives within sentences according to conventional patterns (e.g., a small red bag rather than a red small bag).";
        standards[5][5] = "L.4.1E: Form and use prepositional phrases.";
        standards[5][6] = "L.4.1F: Produce complete sentences, recognizing and correcting inappropriate fragments and run-ons.*";
        standards[5][7] = "L.4.1G: Correctly use frequently confused words (e.g., to, too, two; there, their).*";
        standards[5][8] = "L.4.2: Demonstrate command of the conventions of standard English capitalization, punctuation, and spelling when writing.";
        standards[5][9] = "L.4.2A: Use correct capitalization.";
        standards[5][10] = "L.4.2B: Use commas and quotation marks to mark direct speech and quotations from a text.";
        standards[5][11] = "L.4.2C: Use a comma before a coordinating conjunction in a compound sentence.";
        standards[5][12] = "L.4.2D: Spell grade-appropriate words correctly, consulting references as needed.";
        standards[5][13] = "L.4.3: Use knowledge of language and its conventions when writing, speaking, reading, or listening.";
        standards[5][14] = "L.4.3A: Choose words and phrases to convey ideas precisely.*";
        standards[5][15] = "L.4.3B: Choose punctuation for effect.*";
        standards[5][16] = "L.4.3C: Differentiate between contexts that call for formal English (e.g., presenting ideas) and situations where informal discourse is appropriate (e.g., small-group discussion).";
        standards[5][17] = "L.4.4: Determine or clarify the meaning of unknown and multiple-meaning words and phrases based on grade 4 reading and content, choosing flexibly from a range of strategies.";
        standards[5][18] = "L.4.4A: Use context (e.g., definitions, examples, or restatements in text) as a clue to the meaning of a word or phrase.";
        standards[5][19] = "L.4.4B: Use common, grade-appropriate Greek and Latin affixes and roots as clues to the meaning of a word (e.g., telegraph, photograph, autograph).";
        standards[5][20] = "L.4.4C: Consult reference materials (e.g., dictionaries, glossaries, thesauruses), both print and digital, to find the pronunciation and determine or clarify the precise meaning of key words and phrases.";
        standards[5][21] = "L.4.5: Demonstrate understanding of figurative language, word relationships, and nuances in word meanings.";
        standards[5][22] = "L.4.5A: Explain the meaning of simple similes and metaphors (e.g., as pretty as a picture) in context.";
        standards[5][23] = "L.4.5B: Recognize and explain the meaning of common idioms, adages, and proverbs.";
        standards[5][24] = "L.4.5C: Demonstrate understanding of words by relating them to their opposites (antonyms) and to words with similar but not identical meanings (synonyms).";
        standards[5][25] = "L.4.6: Acquire and use accurately grade-appropriate general academic and domain-specific words and phrases, including those that signal precise actions, emotions, or states of being (e.g., quizzed, whined, stammered) and that are basic to a particular topic (e.g., wildlife, conservation, and endangered when discussing animal preservation).";


        // Runs after all six slots are filled, as in the other built-in loads.
        HtmlHelper.refreshStandards(SettingsStandardsView.this);
    }

    /**
     * Built-in set of six categories with row counts 10, 10, 6, 27, 10 and 24. As with the other
     * hard-coded loads, each count must match the rows assigned below it.
     */
    public void loadGrade5ElaStandards() {

        title = "Grade 5 Common Core - ELA";
        titleEdit.setText(title);
        categoryCount = 6;
        // CATEGORY 1

        categoryNames[0] = "Reading: Literature";
        subcategoryCounts[0] = 10;
        standards[0][0] = "RL.5.1: Quote accurately from a text when explaining what the text says explicitly and when drawing inferences from the text.";
        standards[0][1] = "RL.5.2: Determine a theme of a story, drama, or poem from details in the text, including how characters in a story or drama respond to challenges or how the speaker in a poem reflects upon a topic; summarize the text.";
        standards[0][2] = "RL.5.3: Compare and contrast two or more characters, settings, or events in a story or drama, drawing on specific details in the text (e.g., how characters interact).";
        standards[0][3] = "RL.5.4: Determine the meaning of words and phrases as they are used in a text, including figurative language such as metaphors and similes.";
        standards[0][4] = "RL.5.5: Explain how a series of chapters, scenes, or stanzas fits together to provide the overall structure of a particular story, drama, or poem.";
        standards[0][5] = "RL.5.6: Describe how a narrator\'s or speaker\'s point of view influences how events are described.";
        standards[0][6] = "RL.5.7: Analyze how visual and multimedia elements contribute to the meaning, tone, or beauty of a text (e.g., graphic novel, multimedia presentation of fiction, folktale, myth, poem).";
        standards[0][7] = "RL.5.8: Not applicable to literature";
        standards[0][8] = "RL.5.9: Compare and contrast stories in the same genre (e.g., mysteries and adventure stories) on their approaches to similar themes and topics.";
        standards[0][9] = "RL.5.10: By the end of the year, read and comprehend literature, including stories, dramas, and poetry, at the high end of the grades 4-5 text complexity band independently and proficiently.";

        // CATEGORY 2

        categoryNames[1] = "Reading: Informational Text";
        subcategoryCounts[1] = 10;
        standards[1][0] = "RI.5.1: Quote accurately from a text when explaining what the text says explicitly and when drawing inferences from the text.";
        standards[1][1] = "RI.5.2: Determine two or more main ideas of a text and explain how they are supported by key details; summarize the text.";
        standards[1][2] = "RI.5.3: Explain the relationships or interactions between two or more individuals, events, ideas, or concepts in a historical, scientific, or technical text based on specific information in the text.";
        standards[1][3] = "RI.5.4: Determine the meaning of general academic and domain-specific words and phrases in a text relevant to a grade 5 topic or subject area.";
        standards[1][4] = "RI.5.5: Compare and contrast the overall structure (e.g., chronology, comparison, cause/effect, problem/solution) of events, ideas, concepts, or information in two or more texts.";
        standards[1][5] = "RI.5.6: Analyze multiple accounts of the same event or topic, noting important similarities and differences in the point of view they represent.";
        standards[1][6] = "RI.5.7: Draw on information from multiple print or digital sources, demonstrating the ability to locate an answer to a question quickly or to solve a problem efficiently.";
        standards[1][7] = "RI.5.8: Explain how an author uses reasons and evidence to support particular points in a text, identifying which reasons and evidence support which point(s).";
        standards[1][8] = "RI.5.9: Integrate information from several texts on the same topic in order to write or speak about the subject knowledgeably.";
        standards[1][9] = "RI.5.10: By the end of the year, read and comprehend informational texts, including history/social studies, science, and technical texts, at the high end of the grades 4-5 text complexity band independently and proficiently.";

        // CATEGORY 3

        categoryNames[2] = "Reading: Foundational Skills";
        // Six rows, indexes 0 to 5.
        subcategoryCounts[2] = 6;
        standards[2][0] = "RF.5.3 Know and apply grade-level phonics and word analysis skills in decoding words.";
        standards[2][1] = "RF.5.3A Use combined knowledge of all letter-sound correspondences, syllabication patterns, and morphology (e.g., roots and affixes) to read accurately unfamiliar multisyllabic words in context and out of context.";
        standards[2][2] = "RF.5.4 Read with sufficient accuracy and fluency to support comprehension.";
        standards[2][3] = "RF.5.4A Read grade-level text with purpose and understanding.";
        standards[2][4] = "RF.5.4B Read grade-level prose and poetry orally with accuracy, appropriate rate, and expression on successive readings.";
        standards[2][5] = "RF.5.4C Use context to confirm or self-correct word recognition and understanding, rereading as necessary.";

        // CATEGORY 4

        categoryNames[3] = "Writing ";
        // 27 rows, indexes 0 to 26, the largest count in the built-in sets and still within the
        // 30-row limit.
        subcategoryCounts[3] = 27;
        standards[3][0] = "W.5.1: Write opinion pieces on topics or texts, supporting a point of view with reasons and information.";
        standards[3][1] = "W.5.1: ";
        standards[3][2] = "W.5.1A: Introduce a topic or text clearly, state an opinion, and create an organizational structure in which ideas are logically grouped to support the writer\'s purpose.";
        standards[3][3] = "W.5.1B: Provide logically ordered reasons that are supported by facts and details.";
        standards[3][4] = "W.5.1C: Link opinion and reasons using words, phrases, and clauses (e.g., consequently, specifically).";
        standards[3][5] = "W.5.1D: Provide a concluding statement or section related to the opinion presented.";
        standards[3][6] = "W.5.2: Write informative/explanatory texts to examine a topic and convey ideas and information clearly.";
        standards[3][7] = "W.5.2A: Introduce a topic clearly, provide a general observation and focus, and group related information logically; include formatting (e.g., headings), illustrations, and multimedia when useful to aiding comprehension.";
        standards[3][8] = "W.5.2B: Develop the topic with facts, definitions, concrete details, quotations, or other information and examples related to the topic.";
        standards[3][9] = "W.5.2C: Link ideas within and across categories of information using words, phrases, and clauses (e.g., in contrast, especially).";
        standards[3][10] = "W.5.2D: Use precise language and domain-specific vocabulary to inform about or explain the topic.";
        standards[3][11] = "W.5.2E: Provide a concluding statement or section related to the information or explanation presented.";
        standards[3][12] = "W.5.3: Write narratives to develop real or imagined experiences or events using effective technique, descriptive details, and clear event sequences.";
        standards[3][13] = "W.5.3A: Orient the reader by establishing a situation and introducing a narrator and/or characters; organize an event sequence that unfolds naturally.";
        standards[3][14] = "W.5.3B: Use narrative techniques, such as dialogue, description, and pacing, to develop experiences and events or show the responses of characters to situations.";
        standards[3][15] = "W.5.3C: Use a variety of transitional words, phrases, and clauses to manage the sequence of events.";
        standards[3][16] = "W.5.3D: Use concrete words and phrases and sensory details to convey experiences and events precisely.";
        standards[3][17] = "W.5.3E: Provide a conclusion that follows from the narrated experiences or events.";
        standards[3][18] = "W.5.4: Produce clear and coherent writing in which the development and organization are appropriate to task, purpose, and audience. (Grade-specific expectations for writing types are defined in standards 1-3 above.)";
        standards[3][19] = "W.5.5: With guidance and support from peers and adults, develop and strengthen writing as needed by planning, revising, editing, rewriting, or trying a new approach. (Editing for conventions should demonstrate command of Language standards 1-3 up to and including grade 5 here.)";
        standards[3][20] = "W.5.6: With some guidance and support from adults, use technology, including the Internet, to produce and publish writing as well as to interact and collaborate with others; demonstrate sufficient command of keyboarding skills to type a minimum of two pages in a single sitting.";
        standards[3][21] = "W.5.7: Conduct short research projects that use several sources to build knowledge through investigation of different aspects of a topic.";
        standards[3][22] = "W.5.8: Recall relevant information from experiences or gather relevant information from print and digital sources; summarize or paraphrase information in notes and finished work, and provide a list of sources.";
        standards[3][23] = "W.5.9: Draw evidence from literary or informational texts to support analysis, reflection, and research.";
        standards[3][24] = "W.5.9A: Apply grade 5 Reading standards to literature (e.g., \"Compare and contrast two or more characters, settings, or events in a story or a drama, drawing on specific details in the text [e.g., how characters interact]\").";
        standards[3][25] = "W.5.9B: Apply grade 5 Reading standards to informational texts (e.g., \"Explain how an author uses reasons and evidence to support particular points in a text, identifying which reasons and evidence support which point[s]\"\").";
        standards[3][26] = "W.5.10: Write routinely over extended time frames (time for research, reflection, and revision) and shorter time frames (a single sitting or a day or two) for a range of discipline-specific tasks, purposes, and audiences.";

        // CATEGORY 5

        categoryNames[4] = "Speaking & Listening";
        subcategoryCounts[4] = 10;
        standards[4][0] = "SL.5.1: Engage effectively in a range of collaborative discussions (one-on-one, in groups, and teacher-led) with diverse partners on grade 5 topics and texts, building on others\' ideas and expressing their own clearly.";
        standards[4][1] = "SL.5.1A: Come to discussions prepared, having read or studied required material; explicitly draw on that preparation and other information known about the topic to explore ideas under discussion.";
        standards[4][2] = "SL.5.1B: Follow agreed-upon rules for discussions and carry out assigned roles.";
        standards[4][3] = "SL.5.1C: Pose and respond to specific questions by making comments that contribute to the discussion and elaborate on the remarks of others.";
        standards[4][4] = "SL.5.1D: Review the key ideas expressed and draw conclusions in light of information and knowledge gained from the discussions.";
        standards[4][5] = "SL.5.2: Summarize a written text read aloud or information presented in diverse media and formats, including visually, quantitatively, and orally.";
        standards[4][6] = "SL.5.3: Summarize the points a speaker makes and explain how each claim is supported by reasons and evidence.";
        standards[4][7] = "SL.5.4: Report on a topic or text or present an opinion, sequencing ideas logically and using appropriate facts and relevant, descriptive details to support main ideas or themes; speak clearly at an understandable pace.";
        standards[4][8] = "SL.5.5: Include multimedia components (e.g., graphics, sound) and visual displays in presentations when appropriate to enhance the development of main ideas or themes.";
        standards[4][9] = "SL.5.6: Adapt speech to a variety of contexts and tasks, using formal English when appropriate to task and situation. (See grade 5 Language standards 1 and 3 here for specific expectations.)";

        // CATEGORY 6

        categoryNames[5] = "Language";
        // 24 rows, indexes 0 to 23.
        subcategoryCounts[5] = 24;
        standards[5][0] = "L.5.1: Demonstrate command of the conventions of standard English grammar and usage when writing or speaking.";
        standards[5][1] = "L.5.1A: Explain the function of conjunctions, prepositions, and interjections in general and their function in particular sentences.";
        standards[5][2] = "L.5.1B: Form and use the perfect (e.g., I had walked; I have walked; I will have walked) verb tenses.";
        standards[5][3] = "L.5.1C: Use verb tense to convey various times, sequences, states, and conditions.";
        standards[5][4] = "L.5.1D: Recognize and correct inappropriate shifts in verb tense.*";
        standards[5][5] = "L.5.1E: Use correlative conjunctions (e.g., either/or, neither/nor).";
        standards[5][6] = "L.5.2: Demonstrate command of the conventions of standard English capitalization, punctuation, and spelling when writing.";
        standards[5][7] = "L.5.2A: Use punctuation to separate items in a series.*";
        standards[5][8] = "L.5.2B: Use a comma to separate an introductory element from the rest of the sentence.Use a comma to separate an introductory element from the rest of the sentence.";
        standards[5][9] = "L.5.2C: Use a comma to set off the words yes and no (e.g., Yes, thank you), to set off a tag question from the rest of the sentence (e.g., It\'s true, isn\'t it?), and to indicate direct address (e.g., Is that you, Steve?).";
        standards[5][10] = "L.5.2D: Use underlining, quotation marks, or italics to indicate titles of works.";
        standards[5][11] = "L.5.2E: Spell grade-appropriate words correctly, consulting references as needed.";
        standards[5][12] = "L.5.3: Use knowledge of language and its conventions when writing, speaking, reading, or listening.";
        standards[5][13] = "L.5.3A: Expand, combine, and reduce sentences for meaning, reader/listener interest, and style.";
        standards[5][14] = "L.5.3B: Compare and contrast the varieties of English (e.g., dialects, registers) used in stories, dramas, or poems.";
        standards[5][15] = "L.5.4: Determine or clarify the meaning of unknown and multiple-meaning words and phrases based on grade 5 reading and content, choosing flexibly from a range of strategies.";
        standards[5][16] = "L.5.4A: Use context (e.g., cause/effect relationships and comparisons in text) as a clue to the meaning of a word or phrase.";
        standards[5][17] = "L.5.4B: Use common, grade-appropriate Greek and Latin affixes and roots as clues to the meaning of a word (e.g., photograph, photosynthesis).";
        standards[5][18] = "L.5.4C: Consult reference materials (e.g., dictionaries, glossaries, thesauruses), both print and digital, to find the pronunciation and determine or clarify the precise meaning of key words and phrases.";
        standards[5][19] = "L.5.5: Demonstrate understanding of figurative language, word relationships, and nuances in word meanings.";
        standards[5][20] = "L.5.5A: Interpret figurative language, including similes and metaphors, in context.";
        standards[5][21] = "L.5.5B: Recognize and explain the meaning of common idioms, adages, and proverbs.";
        standards[5][22] = "L.5.5C: Use the relationship between particular words (e.g., synonyms, antonyms, homographs) to better understand each of the words.";
        standards[5][23] = "L.5.6: Acquire and use accurately grade-appropriate general academic and domain-specific words and phrases, including those that signal contrast, addition, and other logical relationships (e.g., however, although, nevertheless, similarly, moreover, in addition).";


        HtmlHelper.refreshStandards(SettingsStandardsView.this);
    }

    /**
     * Built-in set of five categories with row counts 5, 6, 14, 9 and 3. Slots 5 to 19 keep
     * whatever they held before but stay hidden, because categoryCount is 5.
     */
    public void loadGrade4MathStandards() {

        title = "4th Grade Common Core Math";
        titleEdit.setText(title);
        categoryCount = 5;

        // CATEGORY 1

        categoryNames[0] = "Operations & Algebraic Thinking";
        subcategoryCounts[0] = 5;
        standards[0][0] = "4.OA.A.1: Interpret a multiplication equation as a comparison, e.g., interpret 35 = 5 × 7 as a statement that 35 is 5 times as many as 7 and 7 times as many as 5. Represent verbal statements of multiplicative comparisons as multiplication equations.";
        standards[0][1] = "4.OA.A.2: Multiply or divide to solve word problems involving multiplicative comparison, e.g., by using drawings and equations with a symbol for the unknown number to represent the problem, distinguishing multiplicative comparison from additive comparison.";
        standards[0][2] = "4.OA.A.3: Solve multistep word problems posed with whole numbers and having whole-number answers using the four operations, including problems in which remainders must be interpreted. Represent these problems using equations with a letter standing for the unknown quantity. Assess the reasonableness of answers using mental computation and estimation strategies including rounding.";
        standards[0][3] = "4.OA.B.4: Find all factor pairs for a whole number in the range 1-100. Recognize that a whole number is a multiple of each of its factors. Determine whether a given whole number in the range 1-100 is a multiple of a given one-digit number. Determine whether a given whole number in the range 1-100 is prime or composite.";
        standards[0][4] = "4.OA.C.5: Generate a number or shape pattern that follows a given rule. Identify apparent features of the pattern that were not explicit in the rule itself. For example, given the rule 'Add 3' and the starting number 1, generate terms in the resulting sequence and observe that the terms appear to alternate between odd and even numbers. Explain informally why the numbers will continue to alternate in this way.";

        // CATEGORY 2

        categoryNames[1] = "Number & Operations in Base Ten";
        // Six rows, indexes 0 to 5.
        subcategoryCounts[1] = 6;
        standards[1][0] = "4.NBT.A.1: Recognize that in a multi-digit whole number, a digit in one place represents ten times what it represents in the place to its right. For example, recognize that 700 ÷ 70 = 10 by applying concepts of place value and division.";
        standards[1][1] = "4.NBT.A.2: Read and write multi-digit whole numbers using base-ten numerals, number names, and expanded form. Compare two multi-digit numbers based on meanings of the digits in each place, using >, =, and < symbols to record the results of comparisons.";
        standards[1][2] = "4.NBT.A.3: Use place value understanding to round multi-digit whole numbers to any place.";
        standards[1][3] = "4.NBT.B.4: Fluently add and subtract multi-digit whole numbers using the standard algorithm.";
        standards[1][4] = "4.NBT.B.5: Multiply a whole number of up to four digits by a one-digit whole number, and multiply two two-digit numbers, using strategies based on place value and the properties of operations. Illustrate and explain the calculation by using equations, rectangular arrays, and/or area models.";
        standards[1][5] = "4.NBT.B.6: Find whole-number quotients and remainders with up to four-digit dividends and one-digit divisors, using strategies based on place value, the properties of operations, and/or the relationship between multiplication and division. Illustrate and explain the calculation by using equations, rectangular arrays, and/or area models.";

        // CATEGORY 3

        categoryNames[2] = "Number & Operations—Fractions";
        // 14 rows, indexes 0 to 13.
        subcategoryCounts[2] = 14;
        standards[2][0] = "4.NF.A.1: Explain why a fraction a/b is equivalent to a fraction (n × a)/(n × b) by using visual fraction models, with attention to how the number and size of the parts differ even though the two fractions themselves are the same size. Use this principle to recognize and generate equivalent fractions.";
        standards[2][1] = "4.NF.A.2: Compare two fractions with different numerators and different denominators, e.g., by creating common denominators or numerators, or by comparing to a benchmark fraction such as 1/2. Recognize that comparisons are valid only when the two fractions refer to the same whole. Record the results of comparisons with symbols >, =, or <, and justify the conclusions, e.g., by using a visual fraction model.";
        standards[2][2] = "4.NF.B.3: Understand a fraction a/b with a > 1 as a sum of fractions 1/b.";
        standards[2][3] = "4.NF.B.3A: Understand addition and subtraction of fractions as joining and separating parts referring to the same whole.";
        standards[2][4] = "4.NF.B.3B: Decompose a fraction into a sum of fractions with the same denominator in more than one way, recording each decomposition by an equation. Justify decompositions, e.g., by using a visual fraction model. Examples: 3/8 = 1/8 + 1/8 + 1/8 ; 3/8 = 1/8 + 2/8 ; 2 1/8 = 1 + 1 + 1/8 = 8/8 + 8/8 + 1/8.";
        standards[2][5] = "4.NF.B.3C: Add and subtract mixed numbers with like denominators, e.g., by replacing each mixed number with an equivalent fraction, and/or by using properties of operations and the relationship between addition and subtraction.";
        standards[2][6] = "4.NF.B.3D: Solve word problems involving addition and subtraction of fractions referring to the same whole and having like denominators, e.g., by using visual fraction models and equations to represent the problem.";
        standards[2][7] = "4.NF.B.4: Apply and extend previous understandings of multiplication to multiply a fraction by a whole number.";
        standards[2][8] = "4.NF.B.4A: Understand a fraction a/b as a multiple of 1/b. For example, use a visual fraction model to represent 5/4 as the product 5 × (1/4), recording the conclusion by the equation 5/4 = 5 × (1/4).";
        standards[2][9] = "4.NF.B.4B: Understand a multiple of a/b as a multiple of 1/b, and use this understanding to multiply a fraction by a whole number. For example, use a visual fraction model to express 3 × (2/5) as 6 × (1/5), recognizing this product as 6/5. (In general, n × (a/b) = (n × a)/b.)";
        standards[2][10] = "4.NF.B.4C: Solve word problems involving multiplication of a fraction by a whole number, e.g., by using visual fraction models and equations to represent the problem. For example, if each person at a party will eat 3/8 of a pound of roast beef, and there will be 5 people at the party, how many pounds of roast beef will be needed? Between what two whole numbers does your answer lie?";
        standards[2][11] = "4.NF.C.5: Express a fraction with denominator 10 as an equivalent fraction with denominator 100, and use this technique to add two fractions with respective denominators 10 and 100.2 For example, express 3/10 as 30/100, and add 3/10 + 4/100 = 34/100.";
        standards[2][12] = "4.NF.C.6: Use decimal notation for fractions with denominators 10 or 100. For example, rewrite 0.62 as 62/100; describe a length as 0.62 meters; locate 0.62 on a number line diagram.";
        standards[2][13] = "4.NF.C.7: Compare two decimals to hundredths by reasoning about their size. Recognize that comparisons are valid only when the two decimals refer to the same whole. Record the results of comparisons with the symbols >, =, or <, and justify the conclusions, e.g., by using a visual model.";

        // CATEGORY 4

        categoryNames[3] = "Measurement & Data";
        // Nine rows, indexes 0 to 8.
        subcategoryCounts[3] = 9;
        standards[3][0] = "4.MD.A.1: Know relative sizes of measurement units within one system of units including km, m, cm; kg, g; lb, oz.; l, ml; hr, min, sec. Within a single system of measurement, express measurements in a larger unit in terms of a smaller unit. Record measurement equivalents in a two-column table. For example, know that 1 ft is 12 times as long as 1 in. Express the length of a 4 ft snake as 48 in. Generate a conversion table for feet and inches listing the number pairs (1, 12), (2, 24), (3, 36), ...";
        standards[3][1] = "4.MD.A.2: Use the four operations to solve word problems involving distances, intervals of time, liquid volumes, masses of objects, and money, including problems involving simple fractions or decimals, and problems that require expressing measurements given in a larger unit in terms of a smaller unit. Represent measurement quantities using diagrams such as number line diagrams that feature a measurement scale.";
        standards[3][2] = "4.MD.A.3: Apply the area and perimeter formulas for rectangles in real world and mathematical problems. For example, find the width of a rectangular room given the area of the flooring and the length, by viewing the area formula as a multiplication equation with an unknown factor.";
        standards[3][3] = "4.MD.B.4: Make a line plot to display a data set of measurements in fractions of a unit (1/2, 1/4, 1/8). Solve problems involving addition and subtraction of fractions by using information presented in line plots. For example, from a line plot find and interpret the difference in length between the longest and shortest specimens in an insect collection.";
        standards[3][4] = "4.MD.C.5: Recognize angles as geometric shapes that are formed wherever two rays share a common endpoint, and understand concepts of angle measurement:";
        standards[3][5] = "4.MD.C.5A: An angle is measured with reference to a circle with its center at the common endpoint of the rays, by considering the fraction of the circular arc between the points where the two rays intersect the circle. An angle that turns through 1/360 of a circle is called a 'one-degree angle,' and can be used to measure angles.";
        standards[3][6] = "4.MD.C.5B: An angle that turns through n one-degree angles is said to have an angle measure of n degrees.";
        standards[3][7] = "4.MD.C.6: Measure angles in whole-number degrees using a protractor. Sketch angles of specified measure.";
        standards[3][8] = "4.MD.C.7: Recognize angle measure as additive. When an angle is decomposed into non-overlapping parts, the angle measure of the whole is the sum of the angle measures of the parts. Solve addition and subtraction problems to find unknown angles on a diagram in real world and mathematical problems, e.g., by using an equation with a symbol for the unknown angle measure.";

        // CATEGORY 5

        categoryNames[4] = "Geometry";
        // Three rows, indexes 0 to 2.
        subcategoryCounts[4] = 3;
        standards[4][0] = "4.G.A.1: Draw points, lines, line segments, rays, angles (right, acute, obtuse), and perpendicular and parallel lines. Identify these in two-dimensional figures.";
        standards[4][1] = "4.G.A.2: Classify two-dimensional figures based on the presence or absence of parallel or perpendicular lines, or the presence or absence of angles of a specified size. Recognize right triangles as a category, and identify right triangles.";
        standards[4][2] = "4.G.A.3: Recognize a line of symmetry for a two-dimensional figure as a line across the figure such that the figure can be folded along the line into matching parts. Identify line-symmetric figures and draw lines of symmetry.";

        HtmlHelper.refreshStandards(SettingsStandardsView.this);
    }

    /**
     * Built-in set of five categories with row counts 3, 9, 14, 10 and 4, filled the same way as
     * the grade 4 math set.
     */
    public void loadGrade5MathStandards() {

        title = "5th Grade Common Core Math";
        titleEdit.setText(title);
        categoryCount = 5;

        // CATEGORY 1

        categoryNames[0] = "Operations & Algebraic Thinking";
        // Three rows, indexes 0 to 2.
        subcategoryCounts[0] = 3;
        standards[0][0] = "5.OA.A.1: Use parentheses, brackets, or braces in numerical expressions, and evaluate expressions with these symbols.";
        standards[0][1] = "5.OA.A.2: Write simple expressions that record calculations with numbers, and interpret numerical expressions without evaluating them. For example, express the calculation 'add 8 and 7, then multiply by 2' as 2 × (8 + 7). Recognize that 3 × (18932 + 921) is three times as large as 18932 + 921, without having to calculate the indicated sum or product.";
        standards[0][2] = "5.OA.B.3: Generate two numerical patterns using two given rules. Identify apparent relationships between corresponding terms. Form ordered pairs consisting of corresponding terms from the two patterns, and graph the ordered pairs on a coordinate plane. For example, given the rule 'Add 3' and the starting number 0, and given the rule 'Add 6' and the starting number 0, generate terms in the resulting sequences, and observe that the terms in one sequence are twice the corresponding terms in the other sequence. Explain informally why this is so.";

        // CATEGORY 2

        categoryNames[1] = "Number & Operations in Base Ten";
        subcategoryCounts[1] = 9;
        standards[1][0] = "5.NBT.A.1: Recognize that in a multi-digit number, a digit in one place represents 10 times as much as it represents in the place to its right and 1/10 of what it represents in the place to its left.";
        standards[1][1] = "5.NBT.A.2: Explain patterns in the number of zeros of the product when multiplying a number by powers of 10, and explain patterns in the placement of the decimal point when a decimal is multiplied or divided by a power of 10. Use whole-number exponents to denote powers of 10.";
        standards[1][2] = "5.NBT.A.3: Read, write, and compare decimals to thousandths.";
        standards[1][3] = "5.NBT.A.3A: Read and write decimals to thousandths using base-ten numerals, number names, and expanded form, e.g., 347.392 = 3 × 100 + 4 × 10 + 7 × 1 + 3 × (1/10) + 9 × (1/100) + 2 × (1/1000).";
        standards[1][4] = "5.NBT.A.3B: Compare two decimals to thousandths based on meanings of the digits in each place, using >, =, and < symbols to record the results of comparisons.";
        standards[1][5] = "5.NBT.B.4: Use place value understanding to round decimals to any place.";
        standards[1][6] = "5.NBT.B.5: Fluently multiply multi-digit whole numbers using the standard algorithm.";
        standards[1][7] = "5.NBT.B.6: Find whole-number quotients of whole numbers with up to four-digit dividends and two-digit divisors, using strategies based on place value, the properties of operations, and/or the relationship between multiplication and division. Illustrate and explain the calculation by using equations, rectangular arrays, and/or area models.";
        standards[1][8] = "5.NBT.A.7: Add, subtract, multiply, and divide decimals to hundredths, using concrete models or drawings and strategies based on place value, properties of operations, and/or the relationship between addition and subtraction; relate the strategy to a written method and explain the reasoning used.";

        // CATEGORY 3

        categoryNames[2] = "Number & Operations—Fractions";
        // 14 rows, indexes 0 to 13.
        subcategoryCounts[2] = 14;
        standards[2][0] = "5.NF.A.1: Add and subtract fractions with unlike denominators (including mixed numbers) by replacing given fractions with equivalent fractions in such a way as to produce an equivalent sum or difference of fractions with like denominators. For example, 2/3 + 5/4 = 8/12 + 15/12 = 23/12. (In general, a/b + c/d = (ad + bc)/bd.)";
        standards[2][1] = "5.NF.A.2: Solve word problems involving addition and subtraction of fractions referring to the same whole, including cases of unlike denominators, e.g., by using visual fraction models or equations to represent the problem. Use benchmark fractions and number sense of fractions to estimate mentally and assess the reasonableness of answers. For example, recognize an incorrect result 2/5 + 1/2 = 3/7, by observing that 3/7 < 1/2.";
        standards[2][2] = "5.NF.B.3: Interpret a fraction as division of the numerator by the denominator (a/b = a ÷ b). Solve word problems involving division of whole numbers leading to answers in the form of fractions or mixed numbers, e.g., by using visual fraction models or equations to represent the problem. For example, interpret 3/4 as the result of dividing 3 by 4, noting that 3/4 multiplied by 4 equals 3, and that when 3 wholes are shared equally among 4 people each person has a share of size 3/4. If 9 people want to share a 50-pound sack of rice equally by weight, how many pounds of rice should each person get? Between what two whole numbers does your answer lie?";
        standards[2][3] = "5.NF.B.4: Apply and extend previous understandings of multiplication to multiply a fraction or whole number by a fraction.";
        standards[2][4] = "5.NF.B.4A: Interpret the product (a/b) × q as a parts of a partition of q into b equal parts; equivalently, as the result of a sequence of operations a × q ÷ b. For example, use a visual fraction model to show (2/3) × 4 = 8/3, and create a story context for this equation. Do the same with (2/3) × (4/5) = 8/15. (In general, (a/b) × (c/d) = (ac)/(bd).";
        standards[2][5] = "5.NF.B.4B: Find the area of a rectangle with fractional side lengths by tiling it with unit squares of the appropriate unit fraction side lengths, and show that the area is the same as would be found by multiplying the side lengths. Multiply fractional side lengths to find areas of rectangles, and represent fraction products as rectangular areas.";
        standards[2][6] = "5.NF.B.5: Interpret multiplication as scaling (resizing), by:";
        standards[2][7] = "5.NF.B.5A: Comparing the size of a product to the size of one factor on the basis of the size of the other factor, without performing the indicated multiplication.";
        standards[2][8] = "5.NF.B.5B: Explaining why multiplying a given number by a fraction greater than 1 results in a product greater than the given number (recognizing multiplication by whole numbers greater than 1 as a familiar case); explaining why multiplying a given number by a fraction less than 1 results in a product smaller than the given number; and relating the principle of fraction equivalence a/b = (n × a)/(n × b) to the effect of multiplying a/b by 1.";
        standards[2][9] = "5.NF.B.6: Solve real world problems involving multiplication of fractions and mixed numbers, e.g., by using visual fraction models or equations to represent the problem.";
        standards[2][10] = "5.NF.B.7: Apply and extend previous understandings of division to divide unit fractions by whole numbers and whole numbers by unit fractions.1";
        standards[2][11] = "5.NF.B.7A: Interpret division of a unit fraction by a non-zero whole number, and compute such quotients. For example, create a story context for (1/3) ÷ 4, and use a visual fraction model to show the quotient. Use the relationship between multiplication and division to explain that (1/3) ÷ 4 = 1/12 because (1/12) × 4 = 1/3.";
        standards[2][12] = "5.NF.B.7A: Interpret division of a whole number by a unit fraction, and compute such quotients. For example, create a story context for 4 ÷ (1/5), and use a visual fraction model to show the quotient. Use the relationship between multiplication and division to explain that 4 ÷ (1/5) = 20 because 20 × (1/5) = 4.";
        standards[2][13] = "5.NF.B.7B: Solve real world problems involving division of unit fractions by non-zero whole numbers and division of whole numbers by unit fractions, e.g., by using visual fraction models and equations to represent the problem. For example, how much chocolate will each person get if 3 people share 1/2 lb of chocolate equally? How many 1/3-cup servings are in 2 cups of raisins?";

        // CATEGORY 4

        categoryNames[3] = "Measurement & Data";
        // Ten rows, indexes 0 to 9.
        subcategoryCounts[3] = 10;
        standards[3][0] = "5.MD.A.1: Convert among different-sized standard measurement units within a given measurement system (e.g., convert 5 cm to 0.05 m), and use these conversions in solving multi-step, real world problems.";
        standards[3][1] = "5.MD.B.2: Make a line plot to display a data set of measurements in fractions of a unit (1/2, 1/4, 1/8). Use operations on fractions for this grade to solve problems involving information presented in line plots. For example, given different measurements of liquid in identical beakers, find the amount of liquid each beaker would contain if the total amount in all the beakers were redistributed equally.";
        standards[3][2] = "5.MD.C.3: Recognize volume as an attribute of solid figures and understand concepts of volume measurement.";
        standards[3][3] = "5.MD.C.3A: A cube with side length 1 unit, called a 'unit cube,' is said to have 'one cubic unit' of volume, and can be used to measure volume.";
        standards[3][4] = "5.MD.C.3B: A solid figure which can be packed without gaps or overlaps using n unit cubes is said to have a volume of n cubic units.";
        standards[3][5] = "5.MD.C.4: Measure volumes by counting unit cubes, using cubic cm, cubic in, cubic ft, and improvised units.";
        standards[3][6] = "5.MD.C.5: Relate volume to the operations of multiplication and addition and solve real world and mathematical problems involving volume.";
        standards[3][7] = "5.MD.C.5A: Find the volume of a right rectangular prism with whole-number side lengths by packing it with unit cubes, and show that the volume is the same as would be found by multiplying the edge lengths, equivalently by multiplying the height by the area of the base. Represent threefold whole-number products as volumes, e.g., to represent the associative property of multiplication.";
        standards[3][8] = "5.MD.C.5B: Apply the formulas V = l × w × h and V = b × h for rectangular prisms to find volumes of right rectangular prisms with whole-number edge lengths in the context of solving real world and mathematical problems.";
        standards[3][9] = "5.MD.C.5C: Recognize volume as additive. Find volumes of solid figures composed of two non-overlapping right rectangular prisms by adding the volumes of the non-overlapping parts, applying this technique to solve real world problems.";

        // CATEGORY 5

        categoryNames[4] = "Geometry";
        // Four rows, indexes 0 to 3.
        subcategoryCounts[4] = 4;
        standards[4][0] = "5.G.A.1: Use a pair of perpendicular number lines, called axes, to define a coordinate system, with the intersection of the lines (the origin) arranged to coincide with the 0 on each line and a given point in the plane located by using an ordered pair of numbers, called its coordinates. Understand that the first number indicates how far to travel from the origin in the direction of one axis, and the second number indicates how far to travel in the direction of the second axis, with the convention that the names of the two axes and the coordinates correspond (e.g., x-axis and x-coordinate, y-axis and y-coordinate).";
        standards[4][1] = "5.G.A.2: Represent real world and mathematical problems by graphing points in the first quadrant of the coordinate plane, and interpret coordinate values of points in the context of the situation.";
        standards[4][2] = "5.G.B.3: Understand that attributes belonging to a category of two-dimensional figures also belong to all subcategories of that category. For example, all rectangles have four right angles and squares are rectangles, so all squares have four right angles.";
        standards[4][3] = "5.G.B.4: Classify two-dimensional figures in a hierarchy based on properties.";

        HtmlHelper.refreshStandards(SettingsStandardsView.this);
    }

    /**
     * Reads key "sc" plus the index for the title and category names, then one "ssc" key per
     * category for its rows. When nothing is stored, it only blanks the arrays and the title, and
     * leaves categoryCount as it was.
     */
    public void loadFromPrefs() {
        // A saved value always starts with " |", so it can never equal the "new" default.
        String standardsInfoString = prefs.getString("sc" + standardsIndex,"new");

        if (standardsInfoString.equals("new")) {
            title = "";
            // Every cell is set to an empty string, so dialogs and displays never meet null in an
            // unused slot.
            for (int i0 = 0; i0 < maxCategories; i0++) {
                categoryNames[i0] = "";
                for (int i1 = 0; i1 < maxSubcategories; i1++) {
                    standards[i0][i1] = "";
                }
            }
        } else {
            // "|" is a regex metacharacter, hence the escape. A "|" typed into any name is stored
            // as "^!" and turned back here.
            String[] standardsSplit = standardsInfoString.split("\\|");
            // Piece 0 is the leading filler space and piece 1 is the title; "^!" is turned back
            // into "|" before the title reaches the field.
            title = standardsSplit[1].replace("^!", "|");
            titleEdit.setText(title);
            title = "";

            // Every slot is blanked before filling, so slots beyond the stored count never keep
            // text from a previously loaded set.
            for (int i0 = 0; i0 < maxCategories; i0++) {
                categoryNames[i0] = "";
                for (int i1 = 0; i1 < maxSubcategories; i1++) {
                    standards[i0][i1] = "";
                }
            }

            // The title ends as the stored title with "|" restored; from here on it is non-null,
            // which onStart relies on.
            title = standardsSplit[1].replace("^!", "|");
            // The stored form " |T|A|B| " splits into " ", T, A, B and " ". Removing the filler,
            // the title and the closing space leaves 2 categories. The closing space matters
            // because split drops trailing empty pieces, so without it an empty last name would
            // vanish and the count would drop by one.
            categoryCount = standardsSplit.length - 3;

            for (int i0 = 0; i0 < categoryCount; i0++) {
                categoryNames[i0] = standardsSplit[i0+2].replace("^!", "|");
                // The default " | " splits into two filler pieces, giving 0 rows for a category
                // that has no stored row key.
                String subcategoryInfoString = prefs.getString("ssc" + standardsIndex + "-" + i0," | ");
                String[] subcategorySplit = subcategoryInfoString.split("\\|");
                // Two fillers are removed: " |x|y| " splits into 4 pieces, so the category has 2
                // rows.
                subcategoryCounts[i0] = subcategorySplit.length - 2;

                for (int i1 = 0; i1 < subcategoryCounts[i0]; i1++) {
                    // Row i1 comes from piece i1 + 1, skipping the leading filler; "^!" is
                    // restored to "|".
                    standards[i0][i1] = subcategorySplit[i1+1].replace("^!", "|");
                }
            }
        }
    }

    // Saved as " |title|category1|category2|... " under "sc<index>", and each category's
    // subcategories as " |sub1|sub2|... " under "ssc<index>-<category>". A "|" in any of them is
    // stored as "^!".
    public void saveToPrefs() {
        // Line breaks in the title become spaces so the title stays one piece. Category and row
        // texts already hold "#!" in place of breaks, so they need no change here.
        title = titleEdit.getText().toString().replace("\n"," ").replace("\r"," ");
        // The leading " |" makes the title piece 1 after splitting, which is what loadFromPrefs
        // expects.
        String standardsInfoString = " |" + title.replace("|", "^!") + "|";

        // Only used slots are written. Row keys for higher slots from an earlier, larger set stay
        // in the file, but loadFromPrefs reads only categoryCount of them.
        for (int i0 = 0; i0 < categoryCount; i0++) {

            standardsInfoString += categoryNames[i0].replace("|", "^!") + "|";
            // Each row string starts with its own " |" filler, mirroring the category string.
            String subcategoryInfoString = " |";

            for (int i1 = 0; i1 < subcategoryCounts[i0]; i1++) {
                subcategoryInfoString += standards[i0][i1].replace("|", "^!") + "|";
            }
            // The closing space keeps an empty last row from being dropped by split on reload.
            subcategoryInfoString += " ";
            prefsEditor.putString("ssc" + standardsIndex + "-" + i0, subcategoryInfoString);
        }
        // Same closing space on the category string, so an empty last category name still counts.
        standardsInfoString += " ";
        prefsEditor.putString("sc" + standardsIndex, standardsInfoString);
        // commit writes before returning, so a following finish or reload sees the new values;
        // every put made above lands in this one write.
        prefsEditor.commit();
    }

    public void titlePopupOptions(View v) {
        // The popup has a single item with id 0, which is the only case the click handler acts on.
        PopupMenu popup = new PopupMenu(SettingsStandardsView.this, v);
        popup.getMenu().add(0, 0, 0, getString(R.string.DeleteAll));
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {
                    case 0:
                        // Deleting everything asks for confirmation first. The dialog is not
                        // cancelable, so the user must choose one of its two buttons, and both
                        // listeners are given this activity.
                        AlertDialog.Builder dialogueBuilder = new AlertDialog.Builder(SettingsStandardsView.this);
                        dialogueBuilder.setTitle(getString(R.string.Alert)).setMessage(getString(R.string.ConfirmAllCategoryDeletion))
                                .setCancelable(false)
                                .setPositiveButton(getString(R.string.DeleteAll), new ResetStandardsListener(SettingsStandardsView.this))
                                .setNegativeButton(getString(R.string.Dismiss), new NoOpStandardsListener(SettingsStandardsView.this));

                        dialogueBuilder.create().show();
                        break;
                }
                // Returning true marks the click as handled.
                return true;
            }
        });
        popup.show();
    }

    /**
     * Simple modal message with one dismiss button. It cannot be cancelled by back or by an
     * outside tap, and the empty handler is enough because a button press closes the dialog by
     * itself.
     */
    public void showAlert(String title, String text) {
        AlertDialog.Builder dialogueBuilder = new AlertDialog.Builder(this);
        dialogueBuilder.setTitle(title).setMessage(text)
                .setCancelable(false)
                .setNegativeButton(getString(R.string.Dismiss), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        dialogueBuilder.create().show();
    }

    public void detectPdfViewers() {
        // Both flags are cleared first, so a viewer removed since the last export is no longer
        // reported.
        adobeReaderInstalled = false;
        pdfViewerInstalled = false;

        try {
            // getApplicationInfo throws NameNotFoundException for a package that is not installed;
            // that skips the assignment and leaves the flag false.
            getPackageManager().getApplicationInfo("com.adobe.reader", 0);
            adobeReaderInstalled = true;
        } catch (PackageManager.NameNotFoundException ignored) {}

        try {
            // Same check for a second viewer package, kept in its own try so one missing package
            // does not skip the other check.
            getPackageManager().getApplicationInfo("com.google.android.apps.pdfviewer", 0);
            pdfViewerInstalled = true;
        } catch (PackageManager.NameNotFoundException ignored) {}
    }
}
