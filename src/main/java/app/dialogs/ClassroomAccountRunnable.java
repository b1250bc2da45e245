/*
 * Holds a screen and an account name so that a later run() can pass both to
 * SettingsGoogleClassroom.useAccount, as a Runnable that can be posted or queued.
 */
package app.dialogs;

import com.apps.ips.classplanner2.SettingsGoogleClassroom;

public class ClassroomAccountRunnable implements Runnable {
    public final SettingsGoogleClassroom classroom;
    public final String accountName;

    public ClassroomAccountRunnable(SettingsGoogleClassroom classroom, String accountName) {
        this.classroom = classroom;
        this.accountName = accountName;
    }

    @Override
    public void run() {
        SettingsGoogleClassroom.useAccount(classroom, accountName);
    }
}
