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
					dayView.selectedCourseIndex = which;
					// Stored before the task starts, so the task posts to the chosen
					// course. Any other pendingCreateType, including "question", runs CreateAssignmentTask.
					if (dayView.pendingCreateType.equals("announcement"))    dayView.new CreateAnnouncementTask().execute("hi", null, null);
					else if (dayView.pendingCreateType.equals("assignment")) dayView.new CreateAssignmentTask().execute("hi", null, null);
					else                                  dayView.new CreateAssignmentTask().execute("hi", null, null);
				}
			}
