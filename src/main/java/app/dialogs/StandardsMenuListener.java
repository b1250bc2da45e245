/*
 * Handles a standards category's popup menu, where menuItemIndex selects the row shared by
 * categoryNames, subcategoryCounts and standards. Item id 0 fills that row from the clipboard, 1
 * opens the category dialog, 2 opens a dialog for one more subcategory unless the limit is
 * reached, and 3 deletes the row by shifting later rows down. Whenever the clipboard or delete
 * actions change the data, refreshViews runs before saveToPrefs.
 */
package app.dialogs;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.apps.ips.classplanner2.R;
import com.apps.ips.classplanner2.SettingsStandardsView;

public class StandardsMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final SettingsStandardsView standardsView;
    public final int menuItemIndex;

    public StandardsMenuListener(SettingsStandardsView activity, int itemIndex) {
        this.standardsView = activity;
        this.menuItemIndex = itemIndex;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Handle menu item selection
        if (item.getItemId() == 0) {
            String clipTempString;
            ClipboardManager clipboardManager = (ClipboardManager) standardsView
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // Only the first clip item is read, coerced to text; with no primary clip the press
            // changes nothing.
            if (clipboardManager.hasPrimaryClip()) {
                ClipData clipData = clipboardManager.getPrimaryClip();
                ClipData.Item primaryClipBoard = clipData.getItemAt(0);
                clipTempString = primaryClipBoard.coerceToText(standardsView).toString();
                // For example, three lines give the label from the first line and a count of 2,
                // with the other lines in subcategory slots 0 and 1.
                String[] splitClipString = clipTempString.split("\n");
                int stringLength = splitClipString.length;
                // At most 31 lines are used: one label plus up to 30 subcategories, the size of
                // a standards row. Extra lines are dropped.
                if (stringLength > 31) {
                    stringLength = 31;
                }
                // Text made only of newlines splits to zero items and reaches the alert, while
                // empty text splits to one empty item and becomes an empty label.
                if (stringLength >= 1) {
                    //If the clipboard contains at least one line, use the first line as the
                    //category label, and the remaining lines as the subcategories
                    standardsView.categoryNames[menuItemIndex] = splitClipString[0];
                    if (stringLength > 1) {
                        standardsView.subcategoryCounts[menuItemIndex] = stringLength - 1;
                        for (int z = 1; z < stringLength; z++) {
                            standardsView.standards[menuItemIndex][z - 1] = splitClipString[z];
                        }
                    } else {
                        //With a single line, only the category label is kept
                        standardsView.subcategoryCounts[menuItemIndex] = 0;
                    }
                    standardsView.refreshViews();
                    standardsView.saveToPrefs();
                } else {
                    //Alert if there is no text in the clipboard
                    standardsView.showAlert(standardsView.getString(R.string.Alert),
                            standardsView.getString(R.string.NoClipboardData));
                }
            }
        }
        if (item.getItemId() == 1) {
            standardsView.showCategoryDialog(menuItemIndex, false);
        }
        if (item.getItemId() == 2) {
            //add sub
            if (standardsView.subcategoryCounts[menuItemIndex] < standardsView.maxSubcategories) {
                // The new subcategory is placed at the current count, the next free slot.
                standardsView.showSubcategoryDialog(menuItemIndex, standardsView.subcategoryCounts[menuItemIndex], true);

            } else {
                String alertLength = standardsView.getString(R.string.TheMaximumOf) +
                        " " + standardsView.maxSubcategories + " " + standardsView.getString(R.string.SubcategoriesHasBeenReached);
                standardsView.showAlert(standardsView.getString(R.string.Alert), alertLength);
            }
        }
        if (item.getItemId() == 3) {
            //delete category
            for (int n = menuItemIndex; n < standardsView.categoryCount - 1; n++) {
                standardsView.categoryNames[n] = standardsView.categoryNames[n + 1];
                for (int y = 0; y < standardsView.subcategoryCounts[n + 1]; y++) {
                    standardsView.standards[n][y] = standardsView.standards[n + 1][y];
                }
                standardsView.subcategoryCounts[n] = standardsView.subcategoryCounts[n + 1];
            }
            standardsView.categoryCount--;
            standardsView.refreshViews();
            standardsView.saveToPrefs();
        }
        // The click is reported as handled for every item id.
        return true;
    }
}
