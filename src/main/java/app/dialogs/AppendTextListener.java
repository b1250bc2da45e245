package app.dialogs;

import android.view.View;

import com.apps.ips.classplanner2.DataEntry;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.util.HtmlHelper;

 /**
  * Puts the chosen standard's text into the standards input and then closes the bottom sheet.
  */
 public class AppendTextListener implements View.OnClickListener {
    public final DataEntry mainActivity;
    public final BottomSheetDialog dialog;
    public final String[] standardList;
    public final int standardNumber;

    public AppendTextListener(DataEntry activity, String[] textArray, int stdNum,
                              com.google.android.material.bottomsheet.BottomSheetDialog dialog) {
        this.mainActivity = activity;
        this.standardList = textArray;
        this.standardNumber = stdNum;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        StringBuilder newText;
        String currentText = mainActivity.etStandard.getText().toString();
        if (!currentText.equals("")) {
            //If there is no standard text, just set the new text.
            //  Otherwise, append.
             newText = HtmlHelper.concatStrings(currentText, "\n\n");
            // The text used is the entry after standardNumber, so the array must hold at least
            // standardNumber + 2 items. Stored #! markers become real newlines and ^! a "|".
            newText.append(standardList[standardNumber+1].replace("#!","\n").replace("^!", "|"));
            mainActivity.etStandard.setText(newText.toString());
        } else {
            mainActivity.etStandard.setText(standardList[standardNumber + 1].replace("#!", "\n").replace("^!", "|"));
        }
        // The change flag is set on both paths.
        mainActivity.somethingChanged = true;
        dialog.dismiss();
   }
}
