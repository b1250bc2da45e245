/*
 * Handles the popup menu on one class row of the day view, acting on item ids 0 to 5: copy, paste,
 * create an announcement, create an assignment, create a question, and erase. The row position
 * from the constructor is mapped through the view's visibleClassIndexes to a slot in the day's
 * four parallel note arrays. Copy and paste share the view's copied fields, so a paste reuses
 * whatever the last copy stored. Paste and erase save the day and rebuild the list, while the
 * three create items set a type and open the course dialog.
 */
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
																 * Each id is tested in its own if statement; an item
																 * has only one id, so at most one block runs.
																 */
																@Override public boolean onMenuItemClick(MenuItem item)
																{
																	//copy current day
																	if (item.getItemId() == 0)
																	{  
																		// position is a list row and is mapped through
																		// visibleClassIndexes to the day's field slot. Copying only
																		// fills the buffer and does not save.
																		view.copiedStandard  = view.standardNotes[view.visibleClassIndexes[position]];
																		view.copiedLessonNote = view.lessonNotes[view.visibleClassIndexes[position]];
																		view.copiedHomework  = view.homeworkNotes[view.visibleClassIndexes[position]];
																		view.copiedWeblink = view.webLinks[view.visibleClassIndexes[position]];
																	}
	
																   	//paste copied day
																	if (item.getItemId() == 1)
																	{
																		// All four fields of the target slot are replaced by
																		// the buffer, overwriting the row's notes. The
																		// buffer stays filled, so the same day can be pasted
																		// onto several rows.
																		view.standardNotes[view.visibleClassIndexes[position]] = view.copiedStandard;
																		view.lessonNotes[view.visibleClassIndexes[position]] = view.copiedLessonNote;
																		view.homeworkNotes[view.visibleClassIndexes[position]] = view.copiedHomework;
																		view.webLinks[view.visibleClassIndexes[position]] = view.copiedWeblink;
																		view.saveDayData();
																	   	view.rebuildClassList();
																	}
																	
																	//add announcement
																	if (item.getItemId() == 2)
																	{
																		// pendingCreateType must be set before the dialog opens,
																		// because the type dialog's listener picks the task
																		// from it.
																		view.pendingCreateType = "announcement";
																		view.showCreateFromDialog(view.visibleClassIndexes[position]);
																	}
																	
																	//add assignment
																	if (item.getItemId() == 3)
																	{
																		// Same flow as the announcement item, with only the
																		// type string changed.
																		view.pendingCreateType = "assignment";
																		view.showCreateFromDialog(view.visibleClassIndexes[position]);
																	}
																	  
																	//add question
																	if (item.getItemId() == 4)
																	{
																		// The type listener has no branch for "question", so
																		// this item also ends up running
																		// CreateAssignmentTask.
																		view.pendingCreateType = "question";
																		view.showCreateFromDialog(view.visibleClassIndexes[position]);
																	}
																	
																	//erase
																	if (item.getItemId() == 5)
																	{
																		// Erase writes empty strings rather than null into
																		// each field, then saves and rebuilds the list in
																		// the same way as paste.
																		view.standardNotes[view.visibleClassIndexes[position]] = "";
																		view.lessonNotes[view.visibleClassIndexes[position]] = "";
																	    view.homeworkNotes[view.visibleClassIndexes[position]] = "";
																	    view.webLinks[view.visibleClassIndexes[position]] = "";
																	    view.saveDayData();
																	    view.rebuildClassList();
																	}
  																 
																    // Returns true for every id, including ids outside 0
																    // to 5 that do nothing, so each click counts as
																    // handled.
																    return true;
																}
															}
