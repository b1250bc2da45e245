/*
 * Keeps a Google Play services error code and a screen, so that a later run() shows the library's
 * error dialog for that code on that screen.
 */
package app.dialogs;

import android.app.Dialog;

import com.apps.ips.classplanner2.SettingsGoogleClassroom;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class PlayServicesErrorRunnable implements Runnable {
    public final SettingsGoogleClassroom classroom;
    public final int errorCode;

    public PlayServicesErrorRunnable(SettingsGoogleClassroom classroom, int errorCode) {
        this.classroom = classroom;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        // 1002 is the request code that the screen's onActivityResult receives after the dialog's
        // resolution step.
        Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(
                errorCode,
                classroom,
                1002);
        errorDialog.show();
    }
}
