/*
 * Builds the text of a home-screen widget from the "UserDB" preferences. onUpdate gets the text
 * once from todayText and puts the same date title and text into every widget id it is given.
 * todayText reads class visibility, names, weekday schedules and the day's notes, and writes one
 * line per shown class.
 */
package app.dialogs;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import com.apps.ips.classplanner2.R;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * Home-screen widget listing today's classes with their lesson notes. ClassCalendar broadcasts
 * the update from onPause, so the widget follows every change made in the app.
 */
public class ClassWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Calendar today = Calendar.getInstance();
        String text = todayText(context, today);

        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_classes);
            views.setTextViewText(R.id.widgetTitle, DateFormat.getDateInstance(DateFormat.FULL).format(today.getTime()));
            views.setTextViewText(R.id.widgetText, text);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    /**
     * One line per visible class that meets on this weekday (classDays slot, Sunday = 0) or has
     * lesson notes on this day, with the notes decoded as in the calendar grid.
     */
    public static String todayText(Context context, Calendar today) {
        SharedPreferences prefs = context.getSharedPreferences("UserDB", Activity.MODE_PRIVATE);

        // Same continuous day number as the calendar grid
        int dayOfYear = today.get(Calendar.DAY_OF_YEAR);
        // Only years 2019 to 2021 add an offset; other years keep the plain day of year. For
        // example, 1 January 2020 gives 1 + 730 = 731, so the notes are read from key "d731".
        if (today.get(Calendar.YEAR) == 2021) {
            dayOfYear = dayOfYear + 1096;
        } else if (today.get(Calendar.YEAR) == 2020) {
            dayOfYear = dayOfYear + 730;
        } else if (today.get(Calendar.YEAR) == 2019) {
            dayOfYear = dayOfYear + 365;
        }
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so subtracting one gives the 0-6 index
        // into each classDays list.
        int weekday = today.get(Calendar.DAY_OF_WEEK) - 1;

        String[] visibility = prefs.getString("classVisibility", "true,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false").split(",");
        String[] names = prefs.getString("classNames", " ,,,,,,,,,,,,,,,,,,,,, ").split(",");
        String lesson = prefs.getString("d" + dayOfYear, "new");
        // A day with nothing stored reads as "new" and leaves lessons null, so every class's note
        // counts as empty.
        String[] lessons = lesson.equals("new") ? null : lesson.split(",");

        StringBuilder text = new StringBuilder();
        for (int x = 0; x < 20; x++) {
            if (!visibility[x].equals("true")) {
                continue;
            }
            // Field 0 of the lessons and names lists is skipped; class x uses field x + 1.
            String note = lessons == null ? "" : lessons[1 + x];
            boolean meets = prefs.getString("classDays" + x, "false,true,true,true,true,true,false,true").split(",")[weekday].equals("true");
            if (!meets && note.equals("")) {
                continue;
            }

            // An empty name falls back to the ClassText string plus the 1-based number, so x = 2
            // shows as class 3.
            String name = names[1 + x].equals("") ? context.getString(R.string.ClassText) + " " + (x + 1) : names[1 + x];
            text.append(name.replace("*!", ","));
            if (!note.equals("")) {
                // "*!" becomes a comma, since the stored lists are comma-separated, and "#!"
                // becomes a line break.
                text.append(": ").append(note.replace("*!", ",").replace("#!", "\n"));
            }
            text.append("\n");
        }

        if (text.length() == 0) {
            return context.getString(R.string.WidgetNoClasses);
        }
        return text.toString().trim();
    }
}
