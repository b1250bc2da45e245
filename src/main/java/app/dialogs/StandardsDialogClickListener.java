/*
 * Handles the top-level choice of the standards menu: the first item opens a help video, and the
 * other three each open a second list of preset standards for one school level. Each second list
 * is handed to its own listener class, which receives the tapped position within that list. Any
 * other index does nothing.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.apps.ips.classplanner2.R;
import com.apps.ips.classplanner2.SettingsStandardsView;

public class StandardsDialogClickListener implements DialogInterface.OnClickListener {
    public final SettingsStandardsView view;

    public StandardsDialogClickListener(SettingsStandardsView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Opens the video link with ACTION_VIEW, so whichever app handles web links plays it.
        if (which == 0) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=JatXHw8r2zs"));
            view.startActivity(browserIntent);
        }
        // This level offers twelve elementary sets, kindergarten to 5th grade, alternating ELA and
        // Math. The tapped index goes to StandardsGradeClickListener, so index 3 means 1st Grade
        // Math.
        if (which == 1) {
            final CharSequence[] standardChoices = {
                    "Kindergarten Common Core ELA",
                    "Kindergarten Common Core Math",
                    "1st Grade Common Core ELA",
                    "1st Grade Common Core Math",
                    "2nd Grade Common Core ELA",
                    "2nd Grade Common Core Math",
                    "3rd Grade Common Core ELA",
                    "3rd Grade Common Core Math",
                    "4th Grade Common Core ELA",
                    "4th Grade Common Core Math",
                    "5th Grade Common Core ELA",
                    "5th Grade Common Core Math",
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(view);
            builder.setTitle(view.getString(R.string.SelectStandardToLoad));
            builder.setItems(standardChoices, new StandardsGradeClickListener(view));
            builder.create().show();
        }
        // This level offers six middle-school sets handled by StandardsOptionListener: positions 0
        // to 2 are math for grades 6 to 8, and positions 3 to 5 are science.
        if (which == 2) {
            final CharSequence[] standardChoices = {
                    "6th Grade Common Core Math",
                    "7th Grade Common Core Math",
                    "8th Grade Common Core Math",
                    "NGSS: Physical Sciences MS",
                    "NGSS: Life Sciences MS",
                    "NGSS: Earth and Space Sciences MS",
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(view);
            builder.setTitle(view.getString(R.string.SelectStandardToLoad));
            builder.setItems(standardChoices, new StandardsOptionListener(view));
            builder.create().show();
        }
        // This level offers six high-school sets for StandardsChoiceListener. Because the listener
        // only gets a position, reordering or inserting a label here shifts which set each
        // position loads.
        if (which == 3) {
            final CharSequence[] standardChoices = {
                    "Common Core: HS Algebra",
                    "Common Core: HS Geometry",
                    "NGSS: Earth and Space Sciences HS",
                    "NGSS: Life Sciences HS",
                    "NGSS: Physical Sciences HS (Chemistry)",
                    "NGSS: Physical Sciences HS (Physics)",
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(view);
            builder.setTitle(view.getString(R.string.SelectStandardToLoad));
            builder.setItems(standardChoices, new StandardsChoiceListener(view));
            builder.create().show();
        }
    }
}
