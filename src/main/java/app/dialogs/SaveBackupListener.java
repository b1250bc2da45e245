package app.dialogs;

import android.content.DialogInterface;
import android.widget.EditText;

import com.apps.ips.classplanner2.R;
import com.apps.ips.classplanner2.SettingsBackup;

/**
 * Save button of the new-backup file-name dialog.
 */
public class SaveBackupListener implements DialogInterface.OnClickListener {
    public final SettingsBackup backup;
    public final EditText nameField;

    public SaveBackupListener(SettingsBackup backup, EditText nameField) {
        this.backup = backup;
        this.nameField = nameField;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        boolean success = false;
        String m_Text = nameField.getText().toString();
        // Each of \ / ? : " * > < | becomes '-', then ".txt" is appended. So "a/b" gives
        // "a-b.txt", and empty input gives ".txt".
        m_Text = m_Text.replaceAll("[\\\\/?:\"*><|]", "-");
        m_Text = m_Text + ".txt";
        new ClassPlannerBackup().writeBackup(backup, backup.getExternalFilesDir(null) + "/UserBackup/" + m_Text);

        // if we're using dropbox as cloud system, write file to there too
        if (backup.dropboxToken != null) {
            // Starting any cloud upload suppresses the local confirmation below.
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
        // Without a cloud upload, confirm the local save
        if (!success) {
            backup.showMessage(backup.getString(R.string.Alert), backup.getString(R.string.FileHasBeenSaved));
        }
    }
}
