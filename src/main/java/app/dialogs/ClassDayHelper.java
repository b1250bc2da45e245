/*
 * Reads one comma-separated field from a per-day entry in the UserDB preferences file, and turns a
 * day offset counted from 31 Dec 2017 into a display date string.
 */
package app.dialogs;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ClassDayHelper {
    public SharedPreferences prefs;
    public int prefsMode = Context.MODE_PRIVATE;

    public String getStoredField(Context context, Integer classDayIndex, Integer elementIndex, String blockType){
        prefs = context.getSharedPreferences("UserDB", prefsMode);

        String key;
        switch (blockType) {
            case "standard":
                key = "s" + classDayIndex;
                break;
            case "hw":
                key = "hw" + classDayIndex;
                break;
            case "lesson":
                key = "d" + classDayIndex;
                break;
            case "w":
                key = "w" + classDayIndex;
                break;
            // Unknown block types fall back to the same s key as standard.
            default:
                key = "s" + classDayIndex;
                break;
        }
        String stringToSplit = prefs.getString(key, "");
        if (stringToSplit.equals("")) {
            return "";
        }
        else {
            String[] subStrings = stringToSplit.split(",");
            // Element 0 of the split is skipped: for a stored "x,a,b", elementIndex 0 returns "a";
            // an index past the last field throws ArrayIndexOutOfBoundsException.
            return subStrings[elementIndex + 1];
        }
    }

    /**
     * Offset 0 yields 31 Dec 2017 and offset 1 the day after.
     */
    public String formatDayOffset(Integer dayOffset){
        Calendar cal = Calendar.getInstance();
        cal.set(2017, Calendar.DECEMBER, 31);
        // Only the date fields are set, so the current time of day stays in the calendar but the
        // format drops it; offset 32 gives 1 Feb 2018.
        cal.add(Calendar.DATE, dayOffset);
        SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());
        return(sdf.format(cal.getTime()));
    }
}
