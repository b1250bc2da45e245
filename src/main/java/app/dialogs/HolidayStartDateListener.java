/*
 * Click handler for the holiday start date field. It marks the start date as the picker's target,
 * resets the shared calendar to the current time and opens the date picker.
 */
package app.dialogs;

import android.view.View;

import com.apps.ips.classplanner2.SettingsHolidays;

																public class HolidayStartDateListener implements View.OnClickListener
																{
																	private final SettingsHolidays holidays;
																	
																	public HolidayStartDateListener(final SettingsHolidays holidays)
																	{
																		this.holidays = holidays;
																	}
																	
																	@Override public void onClick(View v)
																	{
																		//set start date picker options
																		holidays.dateTarget = "startDate";
																		// dateTarget and calendar are shared fields on the
																		// holidays screen, and both are set before
																		// showDatePicker is called.
																		holidays.calendar.setTimeInMillis(System.currentTimeMillis());
																	
																		//select date
																		holidays.showDatePicker();
																	}
																}
