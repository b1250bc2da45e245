package app.common.ui.dialogs;

import android.content.DialogInterface;

import com.apps.ips.classplanner2.ClassInfo;

/**
 * Cancel of the colour dialog. It is made before the dialog opens, so it keeps the class's colour
 * index from then and puts it back, undoing any swatch tapped since.
 */
public class ColorCancelListener implements DialogInterface.OnClickListener {
    public final ClassInfo info;
    public final int previousIndex;

    public ColorCancelListener(ClassInfo info) {
        this.info = info;
        this.previousIndex = info.colorIndexes[info.classIndex];
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        info.colorIndexes[info.classIndex] = previousIndex;
    }
}
