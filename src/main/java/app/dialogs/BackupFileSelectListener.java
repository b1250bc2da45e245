/*
 * Handles a tap in a list of backup files. The first entry opens a name prompt, and that prompt's
 * Save or Save and email button passes the typed name to SaveBackupListener or
 * SaveAndEmailListener. Any other entry rewrites that existing file under UserBackup in the app's
 * external files directory. It then starts a Dropbox and/or Google Drive upload when either is set
 * up.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.apps.ips.classplanner2.R;
import com.apps.ips.classplanner2.SettingsBackup;

public class BackupFileSelectListener implements DialogInterface.OnClickListener {
    public final SettingsBackup backup;
    public final String[] fileNames;

    /**
     * fileNames must line up with the list the dialog showed, so that fileNames[which] is the
     * tapped file; entry 0 is never read as a name.
     */
    public BackupFileSelectListener(SettingsBackup backup, String[] fileNames){
        this.backup = backup;
        this.fileNames = fileNames;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(which == 0){

            // Get new name from user and call OK button listener
            SettingsBackup target = backup;
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(target);

            // Set up the input
            LinearLayout linearLayout = new LinearLayout(target);
            linearLayout.setPadding(3 * target.padding, target.padding, 3 * target.padding, target.padding);


            final EditText input = new EditText(target);
            input.setHint(target.getString(R.string.FileName));
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            linearLayout.addView(input);

            alertDialogBuilder.setTitle(target.getString(R.string.EnterFileName));
            // Not cancelable, so back or an outside tap cannot dismiss it and the user must pick
            // Save, Save and email or Cancel.
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setView(linearLayout);

            alertDialogBuilder.setPositiveButton(target.getString(R.string.Save), new SaveBackupListener(target, input));

            alertDialogBuilder.setNeutralButton(target.getString(R.string.SaveAndEmail), new SaveAndEmailListener(target, input));

            // Set up the buttons
            alertDialogBuilder.setNegativeButton(target.getString(R.string.Cancel), new BackupNoOpListener(target));


            // Display dialog
            alertDialogBuilder.show();
        }
        else {
            boolean success = false;
            // Writes the backup to the chosen existing file's path, before any upload starts.
            new ClassPlannerBackup().writeBackup(backup, backup.getExternalFilesDir(null) + "/UserBackup/" + fileNames[which]);

            // if we're using dropbox as cloud system, write file to there too
            if (backup.dropboxToken != null) {
                // fileName is stored on the activity before each task starts. success only records
                // that an upload was started, not that it finished, and with both services set up
                // both uploads run.
                success = true;
                backup.fileName = fileNames[which];
                backup.new DropboxBackupTask().execute("hi", null, null);
            }
            // If we're using Google Drive, make backup there too
            if (backup.credential.getSelectedAccount() != null) {
                success = true;
                backup.fileName = fileNames[which];
                backup.new DriveBackupTask().execute("hi", null, null);
            }
            // Without a cloud upload, confirm the local save
            if (!success) {
                backup.showMessage(backup.getString(R.string.Alert), backup.getString(R.string.FileHasBeenSaved));
            }
        }
    }
}
