/*
 * Dialog button handler for the notes template screen that only hides the soft keyboard tied to
 * the template text field, without saving its text.
 */
package app.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

import com.apps.ips.classplanner2.SettingsNotesTemplate;
import com.google.android.material.textfield.TextInputEditText;

		public class NotesTemplateDismissListener implements DialogInterface.OnClickListener
		{
			private final SettingsNotesTemplate template;
			private final TextInputEditText text;
			
			public NotesTemplateDismissListener(final SettingsNotesTemplate template, final TextInputEditText text)
			{
				this.template = template;
				this.text = text;
			}
			
			@Override public void onClick(DialogInterface dialog, int which) 
			{
				InputMethodManager inputManager = (InputMethodManager)template.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Passing 0 as flags hides the keyboard even when the user opened it explicitly.
				inputManager.hideSoftInputFromWindow(text.getWindowToken(), 0);
			}	
		}
