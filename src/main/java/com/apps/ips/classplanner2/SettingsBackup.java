package com.apps.ips.classplanner2;

import androidx.core.content.ContextCompat;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.dialogs.BackupChoiceClickListener;
import app.dialogs.BackupFileSelectListener;
import app.dialogs.BackupNoOpListener;
import app.dialogs.BackupSelectListener;
import app.dialogs.BackupTypeClickListener;
import app.dialogs.ClassPlannerBackup;
import app.dialogs.SaveAndEmailListener;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.android.Auth;
import com.dropbox.core.android.AuthActivity;
import com.dropbox.core.v2.DbxClientV2;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Backup and restore screen. Backups are ClassPlannerBackup text files in UserBackup/ (saved here)
 * and AutoBackup/ (written by ClassCalendar.onPause) under the app's external files dir. The
 * location links Dropbox ("dropboxToken") or a Google Drive account ("driveAccountName"); saves
 * are then uploaded there too, and with Drive linked the backups to restore are listed from Drive.
 */
public class SettingsBackup extends AppCompatActivity {
    /**
     * Stands for the app's Dropbox key; the manifest's AuthActivity scheme "db-appkey" must match it.
     */
    public static final String DROPBOX_APP_KEY = "appkey";

    public int mode = Activity.MODE_PRIVATE;

    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    public boolean darkMode = false;
    public float scale;
    public int padding;
    public TextView locationTextView;

    public String dropboxToken;
    public GoogleAccountCredential credential;

    // The file of a save, set by the listeners before a cloud task starts
    public String fileName;
    public boolean emailAfterBackup = false;

    // Drive backups listed by DriveRestoreTask; BackupSelectListener picks one
    public String[] driveFileNames;
    public String[] driveFileIds;
    public String driveFileId;
    public String driveFileName;

    /**
     * Request code 1000 is the account chooser. A cancelled chooser changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == 1000 && resultCode == RESULT_OK && intent != null) {
            String accountName = intent.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            credential.setSelectedAccountName(accountName);
            // ClassCalendar reads this name for the auto backup upload.
            prefsEditor.putString("driveAccountName", accountName);
            prefsEditor.commit();
            updateLocationText();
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

        credential = GoogleAccountCredential.usingOAuth2(getApplicationContext(), Arrays.asList(ClassCalendar.DRIVE_SCOPES))
                .setBackOff(new ExponentialBackOff())
                .setSelectedAccountName(prefs.getString("driveAccountName", null));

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
        getSupportActionBar().setTitle(getString(R.string.BackupRestore));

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
        }

        // Location row: Device, Dropbox or Drive with its account
        locationTextView = addRow(rootLayout, getString(R.string.BackupLocation), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] backupType = {getString(R.string.Device), getString(R.string.Dropbox), getString(R.string.Drive)};
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsBackup.this);
                builder.setTitle(getString(R.string.BackupLocation));
                builder.setItems(backupType, new BackupTypeClickListener(SettingsBackup.this, backupType));
                builder.setNegativeButton(getString(R.string.Cancel), new BackupNoOpListener(SettingsBackup.this));
                builder.show();
            }
        });

        // Save row: index 0 names a new file, the others overwrite a saved backup
        addRow(rootLayout, getString(R.string.SaveBackup), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> fileNames = new ArrayList<>();
                fileNames.add(getString(R.string.NewFile));
                fileNames.addAll(Arrays.asList(backupFileNames("UserBackup")));
                String[] items = fileNames.toArray(new String[0]);
                showBackupList(getString(R.string.SaveBackup), items, new BackupFileSelectListener(SettingsBackup.this, items));
            }
        });

        addRow(rootLayout, getString(R.string.RestoreBackup), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] choices = {getString(R.string.BackupsUser), getString(R.string.BackupsAuto)};
                showBackupList(getString(R.string.RestoreBackup), choices, new BackupChoiceClickListener(SettingsBackup.this));
            }
        });

        setContentView(rootLayout);
    }

    /**
     * Adds a tappable row with a title and a detail line, and returns the detail line.
     */
    public TextView addRow(LinearLayout rootLayout, String title, View.OnClickListener listener) {
        final LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(padding * 4, padding * 2, padding * 4, padding * 2);
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        row.setOnClickListener(listener);

        final TextView titleTextView = new TextView(this);
        titleTextView.setText(title);
        titleTextView.setTextSize(16);

        final TextView detailTextView = new TextView(this);
        detailTextView.setTextSize(14);

        if (darkMode) {
            titleTextView.setTextColor(Color.rgb(230, 230, 230));
            detailTextView.setTextColor(Color.rgb(180, 180, 180));
        } else {
            titleTextView.setTextColor(Color.rgb(30, 30, 30));
            detailTextView.setTextColor(Color.rgb(120, 120, 120));
        }

        row.addView(titleTextView);
        row.addView(detailTextView);
        rootLayout.addView(row);
        return detailTextView;
    }

    /**
     * Picks up the token once the Dropbox sign-in returns, under the key ClassCalendar reads.
     */
    @Override
    public void onResume() {
        super.onResume();

        dropboxToken = prefs.getString("dropboxToken", null);
        if (dropboxToken == null && Auth.getOAuth2Token() != null) {
            dropboxToken = Auth.getOAuth2Token();
            prefsEditor.putString("dropboxToken", dropboxToken);
            prefsEditor.commit();
        }
        updateLocationText();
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

    public void updateLocationText() {
        if (dropboxToken != null) {
            locationTextView.setText(getString(R.string.Dropbox));
        } else if (credential.getSelectedAccount() != null) {
            locationTextView.setText(getString(R.string.Drive) + " (" + credential.getSelectedAccountName() + ")");
        } else {
            locationTextView.setText(getString(R.string.Device));
        }
    }

    /**
     * A new choice drops the old link. Dropbox then opens its sign-in, whose token onResume
     * stores; Drive opens the account chooser. Device keeps backups on this device only.
     */
    public void chooseBackupLocation(String location) {
        // Auth keeps the last sign-in result while the app runs; dropping it keeps onResume here
        // and in ClassCalendar from linking that account again.
        AuthActivity.result = null;
        dropboxToken = null;
        credential.setSelectedAccountName(null);
        prefsEditor.remove("dropboxToken");
        prefsEditor.remove("driveAccountName");
        prefsEditor.commit();

        if (location.equals("Dropbox")) {
            Auth.startOAuth2Authentication(this, DROPBOX_APP_KEY);
        } else if (location.equals("Drive")) {
            startActivityForResult(credential.newChooseAccountIntent(), 1000);
        }
        updateLocationText();
    }

    /**
     * The backup file names of UserBackup/ or AutoBackup/, sorted by name. ClassCalendar creates
     * both folders.
     */
    public String[] backupFileNames(String folderName) {
        String[] fileNames = new File(getExternalFilesDir(null), folderName).list();
        Arrays.sort(fileNames);
        return fileNames;
    }

    /**
     * Lists the backups of UserBackup or AutoBackup to restore one: from Drive when an account is
     * linked, otherwise from this device.
     */
    public void listBackups(String folderName) {
        if (credential.getSelectedAccount() != null) {
            new DriveRestoreTask(folderName).execute("hi", null, null);
        } else {
            final String folderPath = getExternalFilesDir(null) + "/" + folderName + "/";
            final String[] fileNames = backupFileNames(folderName);
            showBackupList(getString(R.string.RestoreBackup), fileNames, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    restoreFile(folderPath + fileNames[which]);
                }
            });
        }
    }

    public void showBackupList(String title, String[] items, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setItems(items, listener);
        builder.setNegativeButton(getString(R.string.Cancel), new BackupNoOpListener(this));
        builder.show();
    }

    /**
     * Replaces the stored data with the backup. The week screen loads its data when created, so
     * "restart" makes it start again.
     */
    public void restoreFile(String filePath) {
        if (new ClassPlannerBackup().restoreBackup(this, filePath)) {
            prefsEditor.putBoolean("restart", true);
            prefsEditor.commit();
            showMessage(getString(R.string.Alert), getString(R.string.BackupRestored));
        }
    }

    public void showMessage(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.OK), new BackupNoOpListener(this));
        builder.show();
    }

    /**
     * Ends a save once a cloud upload is done. The local file was written first, so it is emailed
     * or reported as saved even when the upload failed; a Drive account that still needs access
     * opens its consent screen, and the next save uploads.
     */
    public void uploadFinished(Exception error) {
        if (error instanceof UserRecoverableAuthIOException) {
            startActivity(((UserRecoverableAuthIOException) error).getIntent());
        }
        if (emailAfterBackup) {
            SaveAndEmailListener.emailBackup(this, fileName);
        } else {
            showMessage(getString(R.string.Alert), getString(R.string.FileHasBeenSaved) + (error == null ? "" : "\n\n" + error));
        }
    }

    public Drive driveService() {
        return new Drive.Builder(new NetHttpTransport(), JacksonFactory.getDefaultInstance(), credential)
                .setApplicationName(getString(R.string.app_name))
                .build();
    }

    /**
     * Uploads UserBackup/fileName to /UserBackup in Dropbox with the week screen's upload code.
     */
    public class DropboxBackupTask extends ClassCalendar.DropboxBackupTask {
        public DropboxBackupTask() {
            super(new DbxClientV2(new DbxRequestConfig("ClassPlanner2"), dropboxToken),
                    new File(getExternalFilesDir(null) + "/UserBackup/" + fileName));
        }

        @Override
        public void onPostExecute(String result) {
            uploadFinished(error);
        }
    }

    /**
     * Uploads UserBackup/fileName to ClassPlanner/UserBackup on Drive with the week screen's
     * upload code.
     */
    public class DriveBackupTask extends ClassCalendar.DriveBackupTask {
        public DriveBackupTask() {
            super(driveService(), new File(getExternalFilesDir(null) + "/UserBackup/" + fileName));
        }

        @Override
        public void onPostExecute(String result) {
            uploadFinished(error);
        }
    }

    /**
     * With a folder name, lists the files of ClassPlanner/<folder> on Drive and offers them to
     * BackupSelectListener. With null, downloads the chosen driveFileId and restores it.
     */
    public class DriveRestoreTask extends AsyncTask<String, Void, String> {
        public final String folderName;
        public final Drive driveService = driveService();
        public final File downloadFile = new File(getCacheDir(), "DriveRestore.txt");
        public IOException error;

        public DriveRestoreTask(String folderName) {
            this.folderName = folderName;
        }

        @Override
        public String doInBackground(String... params) {
            try {
                if (folderName == null) {
                    try (OutputStream outputStream = new FileOutputStream(downloadFile)) {
                        driveService.files().get(driveFileId).executeMediaAndDownloadTo(outputStream);
                    }
                } else {
                    List<String> names = new ArrayList<>();
                    List<String> ids = new ArrayList<>();
                    // The ClassPlanner folder, then its UserBackup or AutoBackup folder, as
                    // ClassCalendar.DriveBackupTask finds them; a missing folder lists nothing.
                    String parentQuery = "";
                    for (String name : new String[]{"ClassPlanner", folderName}) {
                        FileList folders = driveService.files().list()
                                .setQ("name='" + name + "' and " + parentQuery +
                                        "mimeType='application/vnd.google-apps.folder' and trashed = false")
                                .setSpaces("drive")
                                .setFields("files(id)")
                                .execute();
                        if (folders.getFiles().isEmpty()) {
                            parentQuery = null;
                            break;
                        }
                        parentQuery = "'" + folders.getFiles().get(0).getId() + "' in parents and ";
                    }

                    if (parentQuery != null) {
                        String pageToken = null;
                        do {
                            FileList result = driveService.files().list()
                                    .setQ(parentQuery + "trashed = false")
                                    .setSpaces("drive")
                                    .setOrderBy("name")
                                    .setFields("nextPageToken, files(id, name)")
                                    .setPageToken(pageToken)
                                    .execute();
                            for (com.google.api.services.drive.model.File file : result.getFiles()) {
                                names.add(file.getName());
                                ids.add(file.getId());
                            }
                            pageToken = result.getNextPageToken();
                        } while (pageToken != null);
                    }

                    driveFileNames = names.toArray(new String[0]);
                    driveFileIds = ids.toArray(new String[0]);
                }
            } catch (IOException e) {
                error = e;
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            if (error instanceof UserRecoverableAuthIOException) {
                startActivity(((UserRecoverableAuthIOException) error).getIntent());
            } else if (error != null) {
                showMessage(getString(R.string.Alert), error.toString());
            } else if (folderName == null) {
                restoreFile(downloadFile.getPath());
            } else {
                showBackupList(getString(R.string.RestoreBackup), driveFileNames, new BackupSelectListener(SettingsBackup.this));
            }
        }
    }
}
