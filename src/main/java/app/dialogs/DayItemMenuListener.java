package app.dialogs;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.apps.ips.classplanner2.IndividualDayView;

															public class DayItemMenuListener implements PopupMenu.OnMenuItemClickListener
															{
																private final IndividualDayView view;
																private final int position;
																
																public DayItemMenuListener(IndividualDayView view, int position)
																{
																	this.view = view;
																	this.position = position;
																}
																
																/**
																 * Menu item IDs: 0 copy, 1 paste, 2 announcement, 3
																 * assignment, 4 question, 5 erase. Other IDs change
																 * nothing but still count as handled.
																 */
																@Override public boolean onMenuItemClick(MenuItem item)
																{
																	//copy current day
																	if (item.getItemId() == 0)
																	{  
																		// position is a list row and is mapped through
																		// itemIndexes to the day's field slot. Copying only
																		// fills the buffer and does not save.
																		view.copiedFirstField  = view.firstFieldTexts[view.itemIndexes[position]];
																		view.copiedSecondField = view.secondFieldTexts[view.itemIndexes[position]];
																		view.copiedThirdField  = view.thirdFieldTexts[view.itemIndexes[position]];
																		view.copiedFourthField = view.fourthFieldTexts[view.itemIndexes[position]];
																	}
	
																   	//paste copied day
																	if (item.getItemId() == 1)
																	{
																		// Pasting overwrites all four fields of this slot
																		// with the buffer, then saves and redraws.
																		view.firstFieldTexts[view.itemIndexes[position]] = view.copiedFirstField;
																		view.secondFieldTexts[view.itemIndexes[position]] = view.copiedSecondField;
																		view.thirdFieldTexts[view.itemIndexes[position]] = view.copiedThirdField;
																		view.fourthFieldTexts[view.itemIndexes[position]] = view.copiedFourthField;
																		view.saveDayData();
																	   	view.refreshDay();
																	}
																	
																	//add announcement
																	if (item.getItemId() == 2)
																	{
																		// postType must be set before the dialog opens,
																		// because the type dialog's listener picks the task
																		// from it.
																		view.postType = "announcement";
																		view.showPostDialog(view.itemIndexes[position]);
																	}
																	
																	//add assignment
																	if (item.getItemId() == 3)
																	{
																		view.postType = "assignment";
																		view.showPostDialog(view.itemIndexes[position]);
																	}
																	  
																	//add question
																	if (item.getItemId() == 4)
																	{
																		view.postType = "question";
																		view.showPostDialog(view.itemIndexes[position]);
																	}
																	
																	//erase
																	if (item.getItemId() == 5)
																	{
																		// Erased fields become empty strings, not null, and
																		// the change is saved at once.
																		view.firstFieldTexts[view.itemIndexes[position]] = "";
																		view.secondFieldTexts[view.itemIndexes[position]] = "";
																	    view.thirdFieldTexts[view.itemIndexes[position]] = "";
																	    view.fourthFieldTexts[view.itemIndexes[position]] = "";
																	    view.saveDayData();
																	    view.refreshDay();
																	}
  																 
																    return true;
																}
															}
