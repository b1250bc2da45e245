/*
 * Dialog button listener for the standards settings screen; its click does nothing, so any closing
 * is left to the dialog itself.
 */
package app.dialogs;

import android.content.DialogInterface;

import com.apps.ips.classplanner2.SettingsStandardsView;

public class NoOpStandardsListener implements DialogInterface.OnClickListener    {
    public NoOpStandardsListener(@SuppressWarnings("unused") SettingsStandardsView activity)   {
    }
    @Override
    public void onClick(DialogInterface dialog, @SuppressWarnings("unused") int id) {
    }
}
