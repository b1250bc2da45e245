/*
 * Shows the stored lesson notes template as a tappable text box and lets the user edit it in a
 * dialog. onCreate reads the theme flag and a size multiplier from the launching intent. It loads
 * the stored template from the "UserDB" prefs into templateText and builds the whole screen in
 * code under a themed toolbar. Tapping the box opens an AlertDialog whose edit field starts from
 * the decoded templateText. The Save and Cancel buttons are handed to listener objects together
 * with that field, and Up in the toolbar finishes the activity.
 */
package com.apps.ips.classplanner2;

import androidx.core.content.ContextCompat;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.dialogs.NotesTemplateDismissListener;
import app.dialogs.NotesTemplateSaveListener;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Settings screen for the lesson notes template that DataEntry pastes into the notes field. The
 * text is stored under "lessonTemplateText" in the "UserDB" prefs by NotesTemplateSaveListener,
 * with a comma as "*!" and a line break as "#!".
 */
public class SettingsNotesTemplate extends AppCompatActivity {
    /**
     * Private file mode passed to getSharedPreferences, so the "UserDB" store is readable by this
     * app only.
     */
    public int mode = Activity.MODE_PRIVATE;

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public boolean darkMode = false;
    /**
     * Size multiplier from the "scale" extra; padding, box width and minimum box height on this
     * screen are all multiplied by it.
     */
    public float scale;
    public TextView templateTextView;
    public int padding;
    /**
     * Template in its stored, encoded form; it is decoded only where it is shown, in the text box
     * and in the dialog's starting text.
     */
    public String templateText = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = getSharedPreferences("UserDB", mode);
        editor = prefs.edit();

        // The launching intent must carry extras holding "scale" and "darkMode"; a missing float
        // key reads as 0, which makes padding and box size zero.
        Bundle bundle = getIntent().getExtras();
        scale = bundle.getFloat("scale");
        darkMode = bundle.getBoolean("darkMode");

        // The theme is set before any view below is created, so the built views pick up its
        // attributes.
        if (darkMode) {
            setTheme(R.style.AppThemeDark);
        } else {
            setTheme(R.style.AppTheme);
        }

        templateText = prefs.getString("lessonTemplateText", "");
        // Base padding in pixels: with scale 2.0 it is 10, so the holder layout gets 20 on three
        // sides and 10 at the bottom.
        padding = (int) (5 * scale);

        final LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        if (darkMode) {
            rootLayout.setBackgroundColor(Color.BLACK);
        } else {
            rootLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.ToolBarColor2));
        }

        Toolbar toolbar = new Toolbar(this);
        setSupportActionBar(toolbar);

        // The up arrow is tinted with MULTIPLY so it matches the title colour of the chosen theme.
        final Drawable upArrow = getDrawable(R.drawable.vector_arrow_back);

        if (darkMode) {
            toolbar.setBackgroundColor(Color.BLACK);
            toolbar.setTitleTextColor(Color.WHITE);
            upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        } else {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.ToolBarColor2));
            toolbar.setTitleTextColor(Color.DKGRAY);
            upArrow.setColorFilter(Color.DKGRAY, PorterDuff.Mode.MULTIPLY);
        }

        getSupportActionBar().setTitle(getString(R.string.EditTemplate));
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        // The toolbar is the first child of the vertical root, so it sits above the template box.
        rootLayout.addView(toolbar);

        //set the flags to change color of status bar if supported

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The light status bar flag (API 23 and up) makes the status bar icons dark so they
            // show on the light toolbar colour; it is OR-ed in to keep the other visibility flags.
            if (!darkMode) {
                int flags = getWindow().getDecorView().getSystemUiVisibility();
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                getWindow().getDecorView().setSystemUiVisibility(flags);
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.ToolBarColor2));
            } else {
                getWindow().setStatusBarColor(Color.BLACK);
            }
        } else {
            // Below API 23 there is no light status bar flag, so the light theme uses a mid grey
            // status bar instead of the toolbar colour.
            if (darkMode) {
                getWindow().setStatusBarColor(Color.BLACK);
            } else {
                getWindow().setStatusBarColor(Color.rgb(180, 180, 180));
            }
        }

        //construct the template text view and add it to the layout

        final LinearLayout textViewHolderLayout = new LinearLayout(this);
        textViewHolderLayout.setPadding(padding * 2, padding * 2, padding * 2, padding);
        textViewHolderLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        templateTextView = new TextView(this);
        // Decodes the stored separators for display, e.g. "A*!B#!C" becomes "A,B" and "C" on two
        // lines.
        templateTextView.setText(templateText.replace("*!", ",").replace("#!", "\n"));
        // With scale 2.0 the box is 600 px wide and at least 400 px tall, so even an empty
        // template leaves a large area to tap.
        templateTextView.setMinHeight((int) (scale * 200));
        templateTextView.setWidth((int) (scale * 300));
        templateTextView.setPadding(padding, padding, padding, padding);
        templateTextView.setTextSize(16);
        if (darkMode) {
            templateTextView.setTextColor(Color.rgb(210, 210, 210));
            templateTextView.setBackgroundColor(Color.rgb(70, 70, 70));
        } else {
            templateTextView.setTextColor(Color.rgb(60, 60, 60));
            templateTextView.setBackgroundColor(Color.rgb(220, 220, 220));
        }

        templateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //open the template editor as a dialog

                final AlertDialog.Builder alert = new AlertDialog.Builder(SettingsNotesTemplate.this);
                LinearLayout container = new LinearLayout(SettingsNotesTemplate.this);
                container.setOrientation(LinearLayout.VERTICAL);
                container.setPadding(padding, padding * 2, padding, padding);

                final TextInputLayout itemContentContainer = new TextInputLayout(SettingsNotesTemplate.this);
                itemContentContainer.setHint(getString(R.string.LessonNotes));
                itemContentContainer.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_NONE);
                final TextInputEditText itemContentEditText = new TextInputEditText(SettingsNotesTemplate.this);
                // Multi-line input plus setSingleLine(false) lets Enter insert line breaks; the
                // field grows to at most 12 lines.
                itemContentEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
                        | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                itemContentEditText.setTextSize(16);
                itemContentEditText.setSingleLine(false);
                itemContentEditText.setMaxLines(12);
                // Starts from the decoded templateText loaded in onCreate, not from the text shown
                // in the box.
                itemContentEditText.setText(templateText.replace("*!", ",").replace("#!", "\n"));
                itemContentContainer.addView(itemContentEditText);

                container.addView(itemContentContainer);

                //open up the keyboard

                InputMethodManager inputMethodManager = (InputMethodManager) SettingsNotesTemplate.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Forces the soft keyboard open without waiting for the user to tap the field.
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

                alert.setTitle(getString(R.string.EnterText));
                alert.setView(container);

                // Both buttons get the edit field itself, so the listeners read the typed text
                // when pressed; saving and cancelling happen there, not in this class.
                alert.setPositiveButton(getString(R.string.Save), new NotesTemplateSaveListener(SettingsNotesTemplate.this, itemContentEditText));
                alert.setNegativeButton(getString(R.string.Cancel), new NotesTemplateDismissListener(SettingsNotesTemplate.this, itemContentEditText));

                alert.show();

                // Focus is requested after show(), once the dialog and its field are on screen, so
                // typing goes straight into the field.
                itemContentEditText.requestFocus();
            }
        });

        textViewHolderLayout.addView(templateTextView);
        rootLayout.addView(textViewHolderLayout);

        setContentView(rootLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates menu_blank; returning true lets the options menu be displayed.
        getMenuInflater().inflate(R.menu.menu_blank, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The template is already stored by NotesTemplateSaveListener, so Up only closes.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Other items fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
