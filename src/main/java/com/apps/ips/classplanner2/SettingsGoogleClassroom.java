package com.apps.ips.classplanner2;

import androidx.core.content.ContextCompat;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import app.dialogs.ClassroomAccountRunnable;
import app.dialogs.PlayServicesErrorRunnable;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.classroom.Classroom;

import java.util.Arrays;

/**
 * Settings screen for the Google account used to post to Google Classroom. The account is picked
 * with the Google account chooser (request code 1000) and is kept only after it has listed its
 * Classroom courses once, so the Classroom permissions are granted here and not in the middle of a
 * post. The name is stored under "classRoomAccountName" in the "UserDB" prefs, where
 * IndividualDayView reads it.
 */
public class SettingsGoogleClassroom extends AppCompatActivity {
    public int mode = Activity.MODE_PRIVATE;

    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    public boolean darkMode = false;
    public float scale;
    public int padding;
    public TextView accountTextView;
    // Google Classroom Components, set up with the day view's scopes
    public GoogleAccountCredential classroomCredential;
    public Classroom classroomService;
    /**
     * The account picked in the chooser, waiting for its access check. It is stored only by
     * useAccount.
     */
    public String pendingAccountName;

    /**
     * Stores the checked account name and shows it. Runs on the UI thread through
     * ClassroomAccountRunnable.
     */
    public static void useAccount(SettingsGoogleClassroom activity, String accountName) {
        activity.prefsEditor.putString("classRoomAccountName", accountName);
        // commit() writes synchronously, so a day view opened next reads the new name.
        activity.prefsEditor.commit();
        activity.accountTextView.setText(accountName);
    }

    /**
     * Request code 1000 is the account chooser, 1001 the Classroom consent screen started by
     * CheckAccountTask. A cancelled chooser or consent changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == 1000 && resultCode == RESULT_OK && intent != null) {
            String accountName = intent.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            if (accountName != null) {
                pendingAccountName = accountName;
                classroomCredential.setSelectedAccountName(accountName);
                new CheckAccountTask().execute("hi", null, null);
            }
        }

        // Once the permissions are granted, the same account is checked again.
        if (requestCode == 1001 && resultCode == RESULT_OK && pendingAccountName != null) {
            new CheckAccountTask().execute("hi", null, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = getSharedPreferences("UserDB", mode);
        prefsEditor = prefs.edit();

        // Needs the "scale" and "darkMode" extras put by SettingsMain.
        Bundle bundle = getIntent().getExtras();
        scale = bundle.getFloat("scale");
        darkMode = bundle.getBoolean("darkMode");

        if (darkMode) {
            setTheme(R.style.AppThemeDark);
        } else {
            setTheme(R.style.AppTheme);
        }

        String accountName = prefs.getString("classRoomAccountName", null);
        classroomCredential = GoogleAccountCredential.usingOAuth2(getApplicationContext(), Arrays.asList(IndividualDayView.CLASSROOM_SCOPES))
                .setBackOff(new ExponentialBackOff())
                .setSelectedAccountName(accountName);
        // The service asks the credential for a token on every call, so it also serves an account
        // selected later.
        classroomService = new Classroom.Builder(new NetHttpTransport(), JacksonFactory.getDefaultInstance(), classroomCredential)
                .setApplicationName(getString(R.string.app_name))
                .build();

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

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setTitle("Google Classroom");

        rootLayout.addView(toolbar);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!darkMode) {
                int flags = getWindow().getDecorView().getSystemUiVisibility();
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                getWindow().getDecorView().setSystemUiVisibility(flags);
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.ToolBarColor2));
            } else {
                getWindow().setStatusBarColor(Color.BLACK);
            }
        } else {
            if (darkMode) {
                getWindow().setStatusBarColor(Color.BLACK);
            } else {
                getWindow().setStatusBarColor(Color.rgb(180, 180, 180));
            }
        }

        // Account row: the label and the current account. A tap opens the account chooser.
        final LinearLayout accountRow = new LinearLayout(this);
        accountRow.setOrientation(LinearLayout.VERTICAL);
        accountRow.setPadding(padding * 4, padding * 2, padding * 4, padding * 2);
        accountRow.setClickable(true);

        final TextView accountLabelTextView = new TextView(this);
        accountLabelTextView.setText(getString(R.string.GoogleAccount));
        accountLabelTextView.setTextSize(16);

        accountTextView = new TextView(this);
        accountTextView.setTextSize(14);
        accountTextView.setPadding(0, padding, 0, 0);
        if (accountName == null) {
            accountTextView.setText(getString(R.string.NoAccountSelected));
        } else {
            accountTextView.setText(accountName);
        }

        if (darkMode) {
            accountLabelTextView.setTextColor(Color.rgb(230, 230, 230));
            accountTextView.setTextColor(Color.rgb(180, 180, 180));
        } else {
            accountLabelTextView.setTextColor(Color.rgb(30, 30, 30));
            accountTextView.setTextColor(Color.rgb(120, 120, 120));
        }

        accountRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(classroomCredential.newChooseAccountIntent(), 1000);
            }
        });

        accountRow.addView(accountLabelTextView);
        accountRow.addView(accountTextView);
        rootLayout.addView(accountRow);

        setContentView(rootLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_blank, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Lists one Classroom course of the picked account, which also asks for the Classroom
     * permissions. The account is stored only when the list comes back.
     */
    public class CheckAccountTask extends AsyncTask<String, Void, String> {
        public ProgressDialog progressDialog = new ProgressDialog(SettingsGoogleClassroom.this);
        public String err = "";

        @Override
        public String doInBackground(String... params) {
            try {
                classroomService.courses().list()
                        .setPageSize(1)
                        .setTeacherId("me")
                        .execute();
                runOnUiThread(new ClassroomAccountRunnable(SettingsGoogleClassroom.this, pendingAccountName));
            } catch (GooglePlayServicesAvailabilityIOException availabilityException) {
                // Dialogs must be shown on the UI thread, and doInBackground does not run there.
                runOnUiThread(new PlayServicesErrorRunnable(SettingsGoogleClassroom.this, availabilityException.getConnectionStatusCode()));
            } catch (UserRecoverableAuthIOException userAuthException) {
                // The consent screen returns under request code 1001, and onActivityResult checks
                // again.
                startActivityForResult(userAuthException.getIntent(), 1001);
            } catch (Exception e) {
                err = e.toString();
                Log.e("TAPro33", err);
            }
            return null;
        }

        @Override
        public void onPostExecute(String output) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (!err.equals("")) {
                Toast.makeText(SettingsGoogleClassroom.this, err, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage(getString(R.string.CheckingClassroomAccount));
            if (darkMode) {
                progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }
    }
}
