package app.dialogs;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.Toast;

import app.util.HtmlHelper;

import com.apps.ips.classplanner2.R;
import com.apps.ips.classplanner2.SettingsGeneral;

/**
 * Saves the checked classes as visibility flags, and refuses to save when every class is
 * unchecked.
 */
public class ClassVisibilitySaveListener implements DialogInterface.OnClickListener {
    //references to outer classes
    public final SettingsGeneral settingsGeneral;
    public final CheckBox[] classCheckBoxes;

    public ClassVisibilitySaveListener(SettingsGeneral settingsGeneral, CheckBox[] classCheckBoxes) {
        this.settingsGeneral = settingsGeneral;
        this.classCheckBoxes = classCheckBoxes;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The array is updated before the check below; with nothing checked it is put back as it
        // was, matching the stored string, which keeps its previous value.
        boolean oneClassVisible = false;
        boolean[] visibleBefore = settingsGeneral.classVisible.clone();

        //for each selected class, update the visibility array
        for (int k = 0; k < settingsGeneral.classCount; k++){
            if (classCheckBoxes[k].isChecked()) {
                oneClassVisible = true;
                settingsGeneral.classVisible[k] = true;
            }
            else {
                settingsGeneral.classVisible[k] = false;
            }
        }

        //if at least one class is selected
        if (oneClassVisible) {
            //generate a string to save in the shared preferences file
            String saveVisibilityString = "";
            // Always writes 20 entries, each followed by a comma, so the string ends in one.
            // classVisible must hold at least 20, and entries past classCount keep their old
            // values.
            for (int k = 0; k < 20; k++) {
                saveVisibilityString = HtmlHelper.newBuilderWith(saveVisibilityString).append(settingsGeneral.classVisible[k]).append(",").toString();
            }

            //write the string to file
            settingsGeneral.prefsEditor.putString("classVisibility", saveVisibilityString);
            settingsGeneral.prefsEditor.commit();

            //update so the class visibility string is correct
            settingsGeneral.updateVisibleClassesText();
        }
        else {
            settingsGeneral.classVisible = visibleBefore;
            //show warning
            Toast allClassesHiddenToast = Toast.makeText(settingsGeneral, settingsGeneral.getString(R.string.AllClassesHidden), Toast.LENGTH_LONG);
            allClassesHiddenToast.show();
        }

    }
}
