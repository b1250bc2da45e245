package app.common.ui.dialogs;

import android.view.View;
import android.widget.TextView;

import com.apps.ips.classplanner2.ClassInfo;

/**
 * Selects the tapped palette swatch for the current class. The swatch's tag is its palette index,
 * and the "X" moves to it. The choice is applied by OK (ClassColorListener) or undone by Cancel
 * (ColorCancelListener).
 */
public class ColorCellClickListener implements View.OnClickListener {
    public final ClassInfo info;
    public final TextView[] colorViews;

    public ColorCellClickListener(ClassInfo info, TextView[] colorViews) {
        this.info = info;
        this.colorViews = colorViews;
    }

    @Override
    public void onClick(View v) {
        info.colorIndexes[info.classIndex] = (Integer) v.getTag();
        for (int n = 0; n < colorViews.length; n++) {
            colorViews[n].setText("");
        }
        ((TextView) v).setText("X");
    }
}
