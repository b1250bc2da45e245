/*
 * Click listener that closes the bottom sheet dialog it was constructed with; the clicked view
 * plays no part in what it does.
 */
package app.dialogs;

import android.view.View;

import com.apps.ips.classplanner2.DataEntry;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class DismissDialogListener implements View.OnClickListener {
    public final BottomSheetDialog dialog;

    public DismissDialogListener(DataEntry activity, BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
