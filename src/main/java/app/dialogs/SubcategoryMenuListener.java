/*
 * Click handler for a subcategory's menu icon at a given row and column of the standards settings
 * screen. It opens a popup anchored on that icon with edit and remove items and hands the choice
 * to StandardsMenuItemListener with the same row and column.
 */
package app.dialogs;

import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.apps.ips.classplanner2.R;
import com.apps.ips.classplanner2.SettingsStandardsView;

public class SubcategoryMenuListener implements View.OnClickListener {
    private final SettingsStandardsView settings;
    private final int row;
    private final int column;

    public SubcategoryMenuListener(SettingsStandardsView settings, int row, int column) {
        this.settings = settings;
        this.row = row;
        this.column = column;
    }

    @Override
    public void onClick(View v) {
        ImageView photoView = this.settings.subcategoryMenus[row][column];

        PopupMenu popup = new PopupMenu(settings, photoView);
        // Item ids 0 and 1 let the item listener tell edit from remove.
        popup.getMenu().add(0, 0, Menu.NONE, settings.getString(R.string.EditSubcategory));
        popup.getMenu().add(0, 1, Menu.NONE, settings.getString(R.string.RemoveSubcategory));

        popup.setOnMenuItemClickListener(new StandardsMenuItemListener(settings, row, column));
        popup.show();
    }
}
