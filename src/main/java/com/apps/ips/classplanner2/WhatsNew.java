/*
 * Builds a themed release-notes screen entirely in code: a toolbar with an up arrow above a scroll
 * view listing five string resources. The first string is shown as a larger heading and the rest
 * as bullet points, all coloured for light or dark mode. onCreate does all the work, and the only
 * interaction is the up arrow, which finishes the activity.
 */
package com.apps.ips.classplanner2;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

/**
 * Release notes of the current version, opened from the menu and once after an update. The
 * darkMode extra picks the theme; the UI is built in code like OtherApps.
 */
public class WhatsNew extends AppCompatActivity {

    /**
     * Stays false, giving the light theme, when the launching intent has no "darkMode" extra.
     */
    public boolean darkMode = false;
    public int padding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        darkMode = getIntent().getBooleanExtra("darkMode", false);
        if (darkMode) {
            setTheme(R.style.AppThemeDark);
        } else {
            setTheme(R.style.AppTheme);
        }

        // 5 dp in pixels from the screen density, e.g. 15 at density 3.0; all spacing below uses
        // multiples of it.
        padding = (int) (5 * getResources().getDisplayMetrics().density);

        LinearLayout contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        Toolbar toolbar = new Toolbar(this);
        setSupportActionBar(toolbar);

        Drawable upArrow = getDrawable(R.drawable.vector_arrow_back);

        if (darkMode) {
            contentLayout.setBackgroundColor(Color.BLACK);
            toolbar.setBackgroundColor(Color.BLACK);
            // SRC_ATOP paints the arrow's visible pixels fully in the given colour, so it matches
            // the title text.
            upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            toolbar.setTitleTextColor(Color.WHITE);
        } else {
            contentLayout.setBackgroundColor(Color.WHITE);
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.ToolBarColor2));
            upArrow.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_ATOP);
            toolbar.setTitleTextColor(Color.DKGRAY);
        }

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setTitle(getString(R.string.WhatsNew));

        // Only API 23 and up gets a status bar matching the toolbar; on older versions the theme's
        // default colour stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!darkMode) {
                getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.ToolBarColor2));
            } else {
                getWindow().setStatusBarColor(Color.BLACK);
            }
        }

        LinearLayout notesLayout = new LinearLayout(this);
        notesLayout.setOrientation(LinearLayout.VERTICAL);
        // With padding 15 this gives 60 px at the sides and 30 px above and below the list.
        notesLayout.setPadding(padding * 4, padding * 2, padding * 4, padding * 2);

        // Display order of the notes; index 0 must stay the version heading because the loop
        // styles that index differently.
        int[] noteIds = {R.string.WhatsNewVersion, R.string.WhatsNewNote1, R.string.WhatsNewNote2,
                R.string.WhatsNewNote3, R.string.WhatsNewNote4};

        for (int i = 0; i < noteIds.length; i++) {
            TextView note = new TextView(this);
            note.setPadding(0, padding * 2, 0, padding * 2);
            // The heading has no bullet and 20sp text; every later entry gets a bullet and a space
            // in front and 16sp text.
            if (i == 0) {
                note.setText(getString(noteIds[i]));
                note.setTextSize(20);
            } else {
                note.setText("\u2022 " + getString(noteIds[i]));
                note.setTextSize(16);
            }
            if (darkMode) {
                note.setTextColor(Color.rgb(230, 230, 230));
            } else {
                note.setTextColor(Color.rgb(50, 50, 50));
            }
            notesLayout.addView(note);
        }

        // A ScrollView takes a single child, so all notes go into notesLayout; the toolbar is
        // added outside it and does not scroll.
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(notesLayout);

        contentLayout.addView(toolbar);
        contentLayout.addView(scrollView);

        setContentView(contentLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_blank, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
