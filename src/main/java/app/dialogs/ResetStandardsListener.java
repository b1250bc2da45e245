package app.dialogs;

import android.content.DialogInterface;

import com.apps.ips.classplanner2.SettingsStandardsView;

public class ResetStandardsListener implements android.content.DialogInterface.OnClickListener    {
    public final SettingsStandardsView mainActivity;

    public ResetStandardsListener(SettingsStandardsView activity) {
        this.mainActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, @SuppressWarnings("unused") int id) {
        // A count of zero empties the category list. Counts and views are refreshed before the
        // empty list is saved.
        mainActivity.categoryCount = 0;
        mainActivity.refreshViews();
        mainActivity.saveToPrefs();
    }
}
