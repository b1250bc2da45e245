/*
 * Shows the Google Play services error dialog for the stored error code over the day view, passing
 * 1002 as the request code for the result.
 */
package app.dialogs;

import com.apps.ips.classplanner2.IndividualDayView;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class DayViewPlayServicesErrorRunnable implements Runnable
{
	private final IndividualDayView view;
	private final int errorCode;
	
	public DayViewPlayServicesErrorRunnable(final IndividualDayView view, final int errorCode)
	{
		this.view = view;
		this.errorCode = errorCode;
	}
	
	@Override public void run()
	{
		GooglePlayServicesUtil.getErrorDialog(errorCode, view, 1002).show();
	}
}
