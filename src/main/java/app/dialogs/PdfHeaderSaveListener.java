/*
 * Saves header text from a dialog field onto the SettingsPDFHeader activity in two forms:
 * headerText holds the marker-encoded string, while headerTextView shows the text as typed. For
 * example, a line reading Room 4, West followed by a newline is stored as Room 4*! West#!. The
 * soft keyboard for the field is hidden afterwards.
 */
package app.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

import com.apps.ips.classplanner2.SettingsPDFHeader;
import com.google.android.material.textfield.TextInputEditText;

public class PdfHeaderSaveListener implements DialogInterface.OnClickListener {
    public final SettingsPDFHeader header;
    public final TextInputEditText text;

    public PdfHeaderSaveListener(SettingsPDFHeader header, TextInputEditText text) {
        this.header = header;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        //Commas and newlines are stored as *! and #!
        header.headerText = this.text.getText().toString().replace(",", "*!");
        header.headerText = header.headerText.replace("\n", "#!");
        header.headerTextView.setText(this.text.getText().toString());
        InputMethodManager inputManager = (InputMethodManager) header
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(this.text.getWindowToken(), 0);
    }
}
