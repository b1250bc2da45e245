package app.dialogs;

import android.content.DialogInterface;

import com.apps.ips.classplanner2.IndividualDayView;

			public class IndividualDayTypeListener implements DialogInterface.OnClickListener
			{
				private final IndividualDayView dayView;
				
				public IndividualDayTypeListener(final IndividualDayView dayView)
				{
					this.dayView = dayView;
				}

				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					dayView.selectedOption = which;
					// Stored before the task starts, presumably so the task can read the chosen
					// option. Any other postType, including "question", runs AssignmentTask.
					if (dayView.postType.equals("announcement"))    dayView.new AnnouncementTask().execute("hi", null, null);
					else if (dayView.postType.equals("assignment")) dayView.new AssignmentTask().execute("hi", null, null);
					else                                  dayView.new AssignmentTask().execute("hi", null, null);
				}
			}
