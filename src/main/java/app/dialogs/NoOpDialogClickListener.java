/*
 * Dialog click handler whose constructor and onClick both do nothing, and which ignores the view
 * passed in.
 */
package app.dialogs;

import android.content.DialogInterface;

import com.apps.ips.classplanner2.IndividualClassView;

public class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    public NoOpDialogClickListener(IndividualClassView view) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
