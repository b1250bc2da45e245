/*
 * Shows a date picker and, when a date is set, moves the calendar reached through calendarHolder
 * to the week around that date. The static fields are shared state: callers set context,
 * calendarHolder and the starting date before showing the fragment. onDateSet writes the picked
 * date back so the picker reopens on it. It rebuilds the seven day cells, labels the week as week
 * 1 or 2 when two-week rotation is on, then refreshes the calendar.
 */
package app.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.DatePicker;

import com.apps.ips.classplanner2.R;

import java.util.Calendar;

public class CalendarDatePickerFragment extends DialogFragment {

    public static int selectedYear;
    public static int selectedMonth;
    public static int selectedDay;
    public static CalendarHolder calendarHolder;
    public static Context context;

    public DatePickerDialog.OnDateSetListener dateSetListener =
            new  DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    // remember the chosen date for the next time the picker opens
                    selectedYear = year;
                    selectedMonth = month;
                    selectedDay = day;
                    final CalendarHolder holder =
                            calendarHolder;
                    // Runs only while holder.handled is false and sets it at the end, so a
                    // repeated onDateSet for the same holder changes nothing until handled is
                    // cleared again.
                    if(!holder.handled) {
                        Calendar cal = Calendar.getInstance();
                        cal.set(selectedYear, selectedMonth, selectedDay, 0, 0, 1);

                        // see what day of week the picked date is
                        int pickedDay = cal.get(Calendar.DAY_OF_WEEK);

                        // if picked day is a saturday, then add 7 days (so we can count down 6 then back to 0)
                        if (pickedDay == Calendar.SATURDAY) {
                            // Example: Saturday is DAY_OF_WEEK 7, so after +7 days the step below
                            // moves back 6, landing on the Sunday right after the picked Saturday
                            // rather than the one before.
                            cal.add(Calendar.DATE, 7);
                        }

                        // set sunday date and add accordingly until 7 days from there
                        holder.calendar.weekDays[0] = cal;
                        // weekDays[0] is cal itself, not a copy. Example: a Wednesday has
                        // DAY_OF_WEEK 4, so it moves by -3 to that week's Sunday.
                        holder.calendar.weekDays[0].add(Calendar.DATE, -(pickedDay) + 1);
                        // A Monday-first week starts the day after that Sunday.
                        int monday = 1;
                        if (!holder.calendar.firstDayOfWeek.equals("Sunday")) {
                            holder.calendar.weekDays[0].add(Calendar.DATE, 1);
                            // monday is the weekDays index holding the Monday: 1 when the week
                            // starts on Sunday, 0 when it starts on Monday.
                            monday = 0;
                        }

                        int calInDay = holder.calendar.weekDays[0].get(Calendar.DATE);
                        holder.calendar.dayNumberViews[0].setText("" + calInDay);

                        for (int i = 1; i < 7; i++) {
                            // Each day is copied from the previous one plus one day, so the seven
                            // cells run in order; weekDays[1] to weekDays[6] must already hold
                            // Calendar objects.
                            holder.calendar.weekDays[i].setTimeInMillis((holder.calendar.weekDays[i - 1].getTimeInMillis()));
                            holder.calendar.weekDays[i].add(Calendar.DATE, 1);
                            calInDay = holder.calendar.weekDays[i].get(Calendar.DATE);
                            holder.calendar.dayNumberViews[i].setText("" + calInDay);
                        }

                        // set week of year
                        if (holder.calendar.useTwoWeeks) {
                            // get the week of year
                            holder.calendar.weekOfYear = (holder.calendar.weekDays[monday].get(Calendar.DAY_OF_YEAR)) / 7;

                            // offset the week index by 52 weeks for each year after 2018
                            if (holder.calendar.weekDays[monday].get(Calendar.YEAR) == 2021) {
                                // weekOfYear is the Monday's DAY_OF_YEAR divided by 7 with integer
                                // division, so day 45 gives 6, and with the 104 offset that
                                // becomes 110. Years not listed get no offset.
                                holder.calendar.weekOfYear += 156;
                            } else if (holder.calendar.weekDays[monday].get(Calendar.YEAR) == 2020) {
                                holder.calendar.weekOfYear += 104;
                            } else if (holder.calendar.weekDays[monday].get(Calendar.YEAR) == 2019) {
                                holder.calendar.weekOfYear += 52;
                            }

                            // label the week as week 1 or week 2
                            if (holder.calendar.weekTypes[holder.calendar.weekOfYear] == 0) {
                                // weekTypes holds one entry per week index, where 0 means week 1
                                // and any other value means week 2.
                                holder.calendar.weekTypeButton.setText(holder.calendar.getString(R.string.Week) + " 1");
                            } else {
                                holder.calendar.weekTypeButton.setText(holder.calendar.getString(R.string.Week) + " 2");
                            }

                            Log.e("CP2", "WOY: " + holder.calendar.weekOfYear);
                        }



                        // refresh the calendar for the new week
                        holder.calendar.highlightToday();
                        holder.calendar.loadWeekCellTexts();
                        holder.calendar.refreshCellTexts();
                        holder.calendar.applyCellColors();
                        holder.calendar.updateMonthTitle();
                        // Set only after the full refresh, so an exception above leaves handled
                        // false.
                        holder.handled = true;
                    }
                }
            };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int year = selectedYear;
        int month = selectedMonth;
        int day = selectedDay;
        // Opens on the last stored date, with the month zero-based as Calendar uses it, so the
        // static fields must be set before the first show.
        DatePickerDialog datePicker = new DatePickerDialog(context, dateSetListener, year, month, day);
        // The selectable range is bounded by fixed epoch-millisecond limits.
        datePicker.getDatePicker().setMinDate(1514793600000L);
        datePicker.getDatePicker().setMaxDate(1640937600000L);
        return datePicker;
    }
}
