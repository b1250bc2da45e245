package app.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.apps.ips.classplanner2.R;
import com.apps.ips.classplanner2.SettingsBackup;

import java.io.File;

/**
 * Save and Email button of the new-backup file-name dialog.
 */
public class SaveAndEmailListener implements DialogInterface.OnClickListener {
    public final SettingsBackup backup;
    public final EditText nameField;

    public SaveAndEmailListener(SettingsBackup backup, EditText nameField) {
        this.backup = backup;
        this.nameField = nameField;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        boolean success = false;

        String m_Text = nameField.getText().toString();
        // This is the same name cleanup as SaveBackupListener, so both buttons produce identical
        // file names.
        m_Text = m_Text.replaceAll("[\\\\/?:\"*><|]", "-");
        m_Text = m_Text + ".txt";
        new ClassPlannerBackup().writeBackup(backup, backup.getExternalFilesDir(null) + "/UserBackup/" + m_Text);

        // set boolean to email file after writing it
        backup.emailAfterBackup = true;

        // Write file to cloud systems
        if (backup.dropboxToken != null) {
            // emailAfterBackup is already true when either cloud task starts.
            success = true;
            backup.fileName = m_Text;
            backup.new DropboxBackupTask().execute("hi", null, null);
        }
        // If we're using Google Drive, make backup there too
        if (backup.credential.getSelectedAccount() != null) {
            success = true;
            backup.fileName = m_Text;
            backup.new DriveBackupTask().execute("hi", null, null);
        }
        // Without a cloud upload, email the local file right away
        if (!success) {
            emailBackup(backup, m_Text);
        }

        // Close input method
        InputMethodManager imm = (InputMethodManager)
        backup.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden on every path, including after the send intent is launched.
        imm.hideSoftInputFromWindow(nameField.getWindowToken(), 0);

    }

    /**
     * Shares UserBackup/m_Text by ACTION_SEND; SettingsBackup also calls it once a cloud upload
     * started with emailAfterBackup has finished.
     */
    public static void emailBackup(SettingsBackup backup, String m_Text) {
        backup.emailAfterBackup = false;
        // The authority is the package name plus ".provider" and must match the FileProvider
        // declared for the app.
        File outFile = new File(backup.getExternalFilesDir(null) + "/UserBackup/" + m_Text);
                    Uri fileUri = FileProvider.getUriForFile(backup,
                            backup.getApplicationContext()
                                    .getPackageName() + ".provider", outFile);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_SUBJECT,
                            backup.getString(R.string.BackupFileEmailSubject));
                    intent.putExtra(Intent.EXTRA_TEXT,
                            backup.getString(R.string.BackupFileEmailMessage));
                    intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    intent.setType("text/plain");
                    // The grant lets the receiving app read the content URI.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    // Launch the email app
                    backup.startActivity(intent);
    }
}
