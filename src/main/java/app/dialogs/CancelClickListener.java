package app.dialogs;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Cancel button that only closes its dialog; the screen passed in is not kept.
 */
public class CancelClickListener implements DialogInterface.OnClickListener {
    public CancelClickListener(Context context) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
