/*
 * Dialog action that empties the standards list by setting categoryCount to zero before refreshing
 * and saving, so both steps see no categories. The name and subcategory arrays keep their old
 * contents beyond the count.
 */
package app.dialogs;

import android.content.DialogInterface;

import com.apps.ips.classplanner2.SettingsStandardsView;

public class ResetStandardsListener implements DialogInterface.OnClickListener    {
    public final SettingsStandardsView standardsView;

    public ResetStandardsListener(SettingsStandardsView activity) {
        this.standardsView = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, @SuppressWarnings("unused") int id) {
        standardsView.categoryCount = 0;
        standardsView.refreshViews();
        standardsView.saveToPrefs();
    }
}
