/*
 * Acts on the popup menu for one standard, identified by its group and child position: item 0
 * opens the edit dialog for it and item 1 deletes it. Every click is reported as consumed.
 */
package app.dialogs;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.apps.ips.classplanner2.SettingsStandardsView;

public class StandardsMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final SettingsStandardsView view;
    public final int groupPosition;
    public final int childPosition;

    public StandardsMenuItemListener(SettingsStandardsView view, int groupPosition, int childPosition) {
        this.view = view;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == 0) {
            view.showSubcategoryDialog(groupPosition, childPosition, false);
        }
        // Deletion shifts later entries down one place and lowers the count. For example, with a
        // count of 4, deleting child 1 copies entry 2 into 1 and entry 3 into 2, leaving a count
        // of 3. The data is then saved, reloaded and redrawn.
        if (menuItem.getItemId() == 1) {
            // delete standard
            for (int i = childPosition; i < view.subcategoryCounts[groupPosition] - 1; i++) {
                view.standards[groupPosition][i] = view.standards[groupPosition][i + 1];
            }
            view.subcategoryCounts[groupPosition]--;
            view.saveToPrefs();
            view.loadFromPrefs();
            view.refreshViews();
        }

        return true;
    }
}
