/*
 * Applies the palette color already recorded in colorIndexes for the current class when the dialog
 * is confirmed, whichever button was pressed. It then repaints the color button, saves settings
 * and recreates the screen so the color shows.
 */
package app.dialogs;

import android.content.DialogInterface;

import com.apps.ips.classplanner2.ClassInfo;

public class ClassColorListener implements DialogInterface.OnClickListener
{
    private final ClassInfo info;

    public ClassColorListener(final ClassInfo info)
    {
        this.info = info;
    }

    @Override public void onClick(DialogInterface dialog, int which)
    {
        info.classColors   [info.classIndex] = info.colorPalette[info.colorIndexes[info.classIndex]];
        info.colorButton.setBackgroundColor(info.colorPalette[info.colorIndexes[info.classIndex]]);
        info.saveSettings();
        info.recreate();
    }
}
