/*
 * Dialog button handler that saves the edited lesson template to preferences, shows it on the
 * settings screen and hides the keyboard.
 */
package app.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

import com.apps.ips.classplanner2.SettingsNotesTemplate;
import com.google.android.material.textfield.TextInputEditText;

		public class NotesTemplateSaveListener implements DialogInterface.OnClickListener
		{
			private final SettingsNotesTemplate template;
			private final TextInputEditText text;
			
			public NotesTemplateSaveListener(final SettingsNotesTemplate template, final TextInputEditText text)
			{
				this.template = template;
				this.text = text;
			}
			
			@Override public void onClick(DialogInterface dialog, int which) 
			{
				// In the stored form, commas become "*!" and newlines "#!". For example,
				// "Aim,\nWarmup" is saved as "Aim*!#!Warmup", while the text view below gets the
				// raw text.
				template.templateText  = text.getText().toString().replace(",", "*!").replace("\n", "#!");
				template.templateTextView.setText(text.getText().toString());
				template.editor.putString("lessonTemplateText", template.templateText);
				// commit writes the preference synchronously before the keyboard is hidden.
				template.editor.commit();
							
				//hide keyboard
				InputMethodManager inputManager = (InputMethodManager)template.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(text.getWindowToken(), 0);
			}	
		}
