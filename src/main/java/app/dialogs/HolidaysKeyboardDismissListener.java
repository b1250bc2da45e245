/*
 * Dialog button handler for the holidays screen that only hides the soft keyboard, using the
 * window token of the given text field.
 */
package app.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.apps.ips.classplanner2.SettingsHolidays;

								public class HolidaysKeyboardDismissListener implements DialogInterface.OnClickListener
								{
									private final SettingsHolidays holidays;
									private final EditText text;
									
									public HolidaysKeyboardDismissListener(final SettingsHolidays holidays, final EditText text)
									{
										this.holidays = holidays;
										this.text = text;
									}
									
									@Override public void onClick(DialogInterface dialog, int which)
									{
										InputMethodManager inputManager = (InputMethodManager)holidays.getSystemService(Context.INPUT_METHOD_SERVICE);
										// The token comes from the edit text's window. Flag 0
										// hides the keyboard even when the user opened it
										// explicitly.
										inputManager.hideSoftInputFromWindow(text.getWindowToken(), 0);
									}	
								}
