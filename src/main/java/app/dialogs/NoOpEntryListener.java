/*
 * Button listener for data entry dialogs that does no work of its own when its button is pressed.
 */
package app.dialogs;

import android.content.DialogInterface;

import com.apps.ips.classplanner2.DataEntry;

public class NoOpEntryListener implements DialogInterface.OnClickListener    {
    public NoOpEntryListener(@SuppressWarnings("unused") DataEntry activity)    {
    }
    @Override
    public void onClick(DialogInterface dialog, @SuppressWarnings("unused") int id) {
    }
}
