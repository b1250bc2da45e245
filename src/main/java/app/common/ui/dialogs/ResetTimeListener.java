package app.common.ui.dialogs;

import android.content.DialogInterface;

import com.apps.ips.classplanner2.ClassInfo;

/**
 * Clears one start or end time back to -1 (unset). resetIndex is the tag of the long-pressed view,
 * in the scheme ClassTimePickerFragment reads pickerTarget with: 300-303 the shared start/end of
 * week 1 and week 2, 130+ an end of week 2, 120+ a start of week 2, 110+ an end of week 1, and
 * 100+ a start of week 1.
 */
public class ResetTimeListener implements DialogInterface.OnClickListener {
    public final ClassInfo info;
    public final int resetIndex;

    public ResetTimeListener(ClassInfo info, int resetIndex) {
        this.info = info;
        this.resetIndex = resetIndex;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (resetIndex == 300) {
            info.classStartTimes1[7] = -1;
        } else if (resetIndex == 301) {
            info.classEndTimes1[7] = -1;
        } else if (resetIndex == 302) {
            info.classStartTimes2[7] = -1;
        } else if (resetIndex == 303) {
            info.classEndTimes2[7] = -1;
        } else if (resetIndex >= 130) {
            info.classEndTimes2[resetIndex - 130] = -1;
        } else if (resetIndex >= 120) {
            info.classStartTimes2[resetIndex - 120] = -1;
        } else if (resetIndex >= 110) {
            info.classEndTimes1[resetIndex - 110] = -1;
        } else {
            info.classStartTimes1[resetIndex - 100] = -1;
        }
        info.saveSettings();
        info.refreshViews();
    }
}
