/*
 * Dialog button listener that hides the soft keyboard for one text field. It asks the
 * SettingsPDFHeader activity for the input method service and closes input tied to that field's
 * window token. It leaves the field's text and the activity's header untouched.
 */
package app.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

import com.apps.ips.classplanner2.SettingsPDFHeader;
import com.google.android.material.textfield.TextInputEditText;

public class HideKeyboardListener implements DialogInterface.OnClickListener {
    public final SettingsPDFHeader header;
    public final TextInputEditText text;

    public HideKeyboardListener(SettingsPDFHeader header, TextInputEditText text) {
        this.header = header;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, @SuppressWarnings("unused") int id) {
        InputMethodManager inputManager = (InputMethodManager) header
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(this.text.getWindowToken(), 0);
    }
}
