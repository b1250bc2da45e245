/*
 * Opens a popup of actions for one category in the standards editor, anchored at that category's
 * icon, and hands the chosen item id (0 to 3) to a StandardsMenuListener built for the same
 * position.
 */
package app.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.apps.ips.classplanner2.R;
import com.apps.ips.classplanner2.SettingsStandardsView;

public class CategoryMenuClickListener implements View.OnClickListener
{
  public final SettingsStandardsView standardsView;
  public final int position;

  public CategoryMenuClickListener(SettingsStandardsView theView, int thePosition)
  {
    standardsView = theView;
    position = thePosition;
  }

  @Override
  public void onClick(final View v)
  {
    // The anchor is looked up at click time, so position must index a filled slot of
    // categoryMenus.
    final ImageView anchor = standardsView.categoryMenus[position];
    PopupMenu popup = new PopupMenu(standardsView, anchor);
    popup.getMenu().add(0, 0, 0, standardsView.getString(R.string.PasteFromClipboard));
    popup.getMenu().add(0, 1, 0, standardsView.getString(R.string.EditCategory));
    popup.getMenu().add(0, 2, 0, standardsView.getString(R.string.AddSubcategory));
    // Remove appears only for an empty category; with a count of 3, item 3 is left off the menu.
    if (standardsView.subcategoryCounts[position] == 0)
      popup.getMenu().add(0, 3, 0, standardsView.getString(R.string.RemoveCategory));
    popup.setOnMenuItemClickListener(new StandardsMenuListener(standardsView, position));
    popup.show();
  }
}
