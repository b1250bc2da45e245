/*
 * Reacts to a row's popup-menu choice by reading and rewriting a class's four note fields per day.
 * The two shift actions scan from the row's day to the last day holding a note and collect every
 * non-holiday day that has a note or is a class day under the A/B week pattern. They then rewrite
 * those days one slot over, commit the editor and reload the week. Copy and paste go through the
 * view's copied fields, and paste and clear save just that one row. The move-weeks action builds a
 * slider dialog whose OK button hands off to MoveWeeksListener.
 */
package app.dialogs;

import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.apps.ips.classplanner2.IndividualClassView;
import com.apps.ips.classplanner2.R;

import java.util.Calendar;

/**
 * Handles the per-row note menu. position is a row index in the week view, mapped to a day index
 * through dayIndexes. Item ids: 0 opens the move-weeks dialog, 1 pushes notes forward one slot, 2
 * pulls them back one slot, 3 copies, 4 pastes, 5 clears.
 */
public class NoteMenuListener implements PopupMenu.OnMenuItemClickListener {
    private final IndividualClassView classView;
    /**
     * This is a row index in the week view, not a day index; it is used directly for the row
     * arrays and through dayIndexes for stored days.
     */
    private final int position;

    public NoteMenuListener(IndividualClassView classView, int position) {
        this.classView = classView;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The ids are tested with separate ifs, but an item has a single id, so only one branch
        // runs per click.
        if (item.getItemId() == 0) {
            Integer dayInt = classView.dayIndexes[position];

            constructWeekMenu(dayInt);
        }

        if (item.getItemId() == 1) {
            String emptyNote = "";
            String emptyHomework = "";
            String emptyWebLink = "";
            ClassDayHelper getter = new ClassDayHelper();
            Integer dayIndex = classView.dayIndexes[this.position];

            // This stays at dayIndex when no later day has a non-empty field, so the collection
            // loop below then adds nothing.
            Integer lastNoteInt = dayIndex;
            for (int j = dayIndex + 1; j < classView.maxRows; j++) {
                String note = getter.getStoredField(classView, j, classView.classId, "standard");
                String lessonNotes = getter.getStoredField(classView, j, classView.classId, "lesson");
                String hw = getter.getStoredField(classView, j, classView.classId, "hw");
                String link = getter.getStoredField(classView, j, classView.classId, "w");

                if (!note.equals(emptyNote) || !lessonNotes.equals(emptyNote) || !hw.equals(emptyHomework) || !link.equals(emptyWebLink))
                    lastNoteInt = j;
            }

            String[] lessonNote = new String[classView.maxRows];
            String[] standardNote = new String[classView.maxRows];
            String[] homeworkNote = new String[classView.maxRows];
            String[] weblinkNote = new String[classView.maxRows];
            int[] dayInts = new int[classView.maxRows];
            // Slot 0 is always the row's own day, and its fields are taken from the view's row
            // arrays at position rather than from storage.
            dayInts[0] = dayIndex;

            standardNote[0] = classView.standardNotes[this.position];
            lessonNote[0] = classView.lessonNotes[this.position];
            homeworkNote[0] = classView.homeworkNotes[this.position];
            weblinkNote[0] = classView.webLinks[this.position];

            // lesson notes present
            int noteCount = 1;

            // day index 0 is 2017-12-31
            Calendar someDate = Calendar.getInstance();
            someDate.set(2017, Calendar.DECEMBER, 31);

            // The date starts one day after dayIndex, so someDate matches day index i inside the
            // loop.
            someDate.add(Calendar.DATE, dayIndex + 1);
            for (int i = dayIndex + 1; i < lastNoteInt + 1; i++) {
                if (!classView.holidayFlags[i]) { // skip blocked days

                    int currentDay = someDate.get(Calendar.DAY_OF_WEEK) - 1;
                    String note = getter.getStoredField(classView, i, classView.classId, "standard");
                    String lessonNotes = getter.getStoredField(classView, i, classView.classId, "lesson");
                    String hw = getter.getStoredField(classView, i, classView.classId, "hw");
                    String link = getter.getStoredField(classView, i, classView.classId, "w");
                    // A day is eligible when it is not a holiday and either any field is non-empty
                    // or its weekday is a class day for its week; empty class days become blank
                    // entries.
                    if (!classView.useTwoWeeks) {
                        if (!note.equals(emptyNote) || !lessonNotes.equals(emptyNote) || !hw.equals(emptyHomework)
                                || !link.equals(emptyWebLink) || classView.weekdayOn[currentDay]) {
                            standardNote[noteCount] = note;
                            lessonNote[noteCount] = lessonNotes;
                            homeworkNote[noteCount] = hw;
                            weblinkNote[noteCount] = link;
                            dayInts[noteCount] = i;
                            Log.e("CC2", "day: " + i + "  notes: " + lessonNotes + " " + classView.weekdayOn[currentDay] + " " + currentDay);
                            noteCount += 1;
                        }
                    } else {
                        // week index continues across years; a late December week that already
                        // counts as week 1 takes the next year's offset
                        int weekOfYear = someDate.get(Calendar.WEEK_OF_YEAR);
                        // The week index is built as in MoveWeeksListener: a late-December week
                        // numbered 1 gets 52 more, and each later year adds a further multiple of
                        // 52.
                        if (weekOfYear == 1 && someDate.get(Calendar.MONTH) == Calendar.DECEMBER) weekOfYear += 52;
                        if (someDate.get(Calendar.YEAR) == 2021) {
                            weekOfYear += 156;
                        } else if (someDate.get(Calendar.YEAR) == 2020) {
                            weekOfYear += 104;
                        } else if (someDate.get(Calendar.YEAR) == 2019) {
                            weekOfYear += 52;
                        }

                        if (classView.weekIsSecond[weekOfYear] == 0) {
                            if (!note.equals(emptyNote) || !lessonNotes.equals(emptyNote) || !hw.equals(emptyHomework)
                                    || !link.equals(emptyWebLink) || classView.weekdayOn[currentDay]) {
                                standardNote[noteCount] = note;
                                lessonNote[noteCount] = lessonNotes;
                                homeworkNote[noteCount] = hw;
                                weblinkNote[noteCount] = link;
                                dayInts[noteCount] = i;
                                noteCount += 1;
                            }
                        } else {
                            if (!note.equals(emptyNote) || !lessonNotes.equals(emptyNote) || !hw.equals(emptyHomework)
                                    || !link.equals(emptyWebLink) || classView.weekdayOnTwoWeeks[currentDay]) {
                                standardNote[noteCount] = note;
                                lessonNote[noteCount] = lessonNotes;
                                homeworkNote[noteCount] = hw;
                                weblinkNote[noteCount] = link;
                                dayInts[noteCount] = i;
                                noteCount += 1;
                            }

                        }
                    }


                }
                someDate.add(Calendar.DATE, 1);
            }

            // This looks for the first class day after the last note, so the final collected entry
            // has an empty day to move into. foundTime stops further picks, but the loop still
            // runs to maxRows.
            boolean foundTime = false;
            someDate = Calendar.getInstance();
            someDate.set(2017, Calendar.DECEMBER, 31);
            someDate.add(Calendar.DATE, lastNoteInt + 1);
            for (int i = lastNoteInt + 1; i < classView.maxRows; i++) {
                // The weekday is computed for every day, holidays included, because someDate
                // advances by one day on every pass.
                int currentDay = someDate.get(Calendar.DAY_OF_WEEK) - 1;
                if (!foundTime) {
                    if (!classView.useTwoWeeks) {
                        if (!classView.holidayFlags[i]) { // skip blocked days

                            if (classView.weekdayOn[currentDay]) {
                                standardNote[noteCount] = "";
                                lessonNote[noteCount] = "";
                                homeworkNote[noteCount] = "";
                                weblinkNote[noteCount] = "";
                                dayInts[noteCount] = i;
                                noteCount += 1;
                                foundTime = true;
                                Log.e("CC2", "last free day: " + i);
                            }
                        }
                    } else {
                        int weekOfYear = someDate.get(Calendar.WEEK_OF_YEAR);
                        if (weekOfYear == 1 && someDate.get(Calendar.MONTH) == Calendar.DECEMBER) weekOfYear += 52;
                        if (someDate.get(Calendar.YEAR) == 2021) {
                            weekOfYear += 156;
                        } else if (someDate.get(Calendar.YEAR) == 2020) {
                            weekOfYear += 104;
                        } else if (someDate.get(Calendar.YEAR) == 2019) {
                            weekOfYear += 52;
                        }

                        if (classView.weekIsSecond[weekOfYear] == 0) {
                            if (!classView.holidayFlags[i]) { // skip blocked days
                                if (classView.weekdayOn[currentDay]) {
                                    standardNote[noteCount] = "";
                                    lessonNote[noteCount] = "";
                                    homeworkNote[noteCount] = "";
                                    weblinkNote[noteCount] = "";
                                    dayInts[noteCount] = i;
                                    noteCount += 1;
                                    foundTime = true;
                                }
                            }
                        } else {
                            // B week
                            if (!classView.holidayFlags[i]) { // skip blocked days
                                if (classView.weekdayOnTwoWeeks[currentDay]) {
                                    standardNote[noteCount] = "";
                                    lessonNote[noteCount] = "";
                                    homeworkNote[noteCount] = "";
                                    weblinkNote[noteCount] = "";
                                    dayInts[noteCount] = i;
                                    noteCount += 1;
                                    foundTime = true;
                                }
                            }
                        }
                    }
                }

                // The date advances even after a free day has been found, which keeps it aligned
                // with i.
                someDate.add(Calendar.DATE, 1);
            }

            // The row's own day is emptied first; the loop below starts at slot 1, so it never
            // writes to this day.
            classView.setStandardNote(classView.classId, dayInts[0], "");
            classView.setLessonNotes(classView.classId, dayInts[0], "");
            classView.setHomework(classView.classId, dayInts[0], "");
            classView.setWebLinks(classView.classId, dayInts[0], "");

            // Each slot takes the previous slot's entry. For example, with dayInts [10, 12, 15,
            // 17], where 17 is the appended free day, the notes of days 10, 12 and 15 land on 12,
            // 15 and 17.
            for (int i = 1; i < noteCount; i++) {
                classView.setStandardNote(classView.classId, dayInts[i], standardNote[i - 1]);
                classView.setLessonNotes(classView.classId, dayInts[i], lessonNote[i - 1]);
                classView.setHomework(classView.classId, dayInts[i], homeworkNote[i - 1]);
                classView.setWebLinks(classView.classId, dayInts[i], weblinkNote[i - 1]);
            }
            classView.prefsEditor.commit();

            classView.loadWeek(classView.classId);
            classView.refreshRows();
        }
        if (item.getItemId() == 2) {
            String emptyNote = "";
            String emptyHomework = "";
            String emptyWebLink = "";

            ClassDayHelper getter = new ClassDayHelper();
            // Pulling back uses the same scan and collection as pushing forward, but it appends no
            // free day, because the entries only move toward earlier days.
            Integer dayIndex = classView.dayIndexes[this.position];

            Integer lastNoteInt = dayIndex;
            for (int j = dayIndex + 1; j < classView.maxRows; j++) {
                String note = getter.getStoredField(classView, j, classView.classId, "standard");
                String lessonNotes = getter.getStoredField(classView, j, classView.classId, "lesson");
                String hw = getter.getStoredField(classView, j, classView.classId, "hw");
                String link = getter.getStoredField(classView, j, classView.classId, "w");

                if (!note.equals(emptyNote) || !lessonNotes.equals(emptyNote) || !hw.equals(emptyHomework) || !link.equals(emptyWebLink))
                    lastNoteInt = j;
            }

            Log.e("CP2", "lastNoteInt: " + lastNoteInt);

            String[] lessonNote = new String[classView.maxRows];
            String[] standardNote = new String[classView.maxRows];
            String[] homeworkNote = new String[classView.maxRows];
            String[] weblinkNote = new String[classView.maxRows];
            int[] dayInts = new int[classView.maxRows];
            // Slot 0's note fields are left unset; the write loop reads only slots 1 and up, and
            // it writes slot 0's day from slot 1.
            dayInts[0] = dayIndex;

            // lesson notes present
            int noteCount = 1;

            Calendar someDate = Calendar.getInstance();
            someDate.set(2017, Calendar.DECEMBER, 31);

            someDate.add(Calendar.DATE, dayIndex + 1);
            for (int i = dayIndex + 1; i < lastNoteInt + 1; i++) {
                if (!classView.holidayFlags[i]) { // skip blocked days

                    int currentDay = someDate.get(Calendar.DAY_OF_WEEK) - 1;
                    String note = getter.getStoredField(classView, i, classView.classId, "standard");
                    String lessonNotes = getter.getStoredField(classView, i, classView.classId, "lesson");
                    String hw = getter.getStoredField(classView, i, classView.classId, "hw");
                    String link = getter.getStoredField(classView, i, classView.classId, "w");

                    if (!classView.useTwoWeeks) {
                        if (!note.equals(emptyNote) || !lessonNotes.equals(emptyNote) || !hw.equals(emptyHomework)
                                || !link.equals(emptyWebLink) || classView.weekdayOn[currentDay]) {
                            standardNote[noteCount] = note;
                            lessonNote[noteCount] = lessonNotes;
                            Log.e("CC2", "day: " + i + "  notes: " + lessonNotes + " " + classView.weekdayOn[currentDay] + " " + currentDay);

                            homeworkNote[noteCount] = hw;
                            weblinkNote[noteCount] = link;
                            dayInts[noteCount] = i;
                            noteCount += 1;
                        }
                    } else {
                        int weekOfYear = someDate.get(Calendar.WEEK_OF_YEAR);
                        if (weekOfYear == 1 && someDate.get(Calendar.MONTH) == Calendar.DECEMBER) weekOfYear += 52;
                        if (someDate.get(Calendar.YEAR) == 2021) {
                            weekOfYear += 156;
                        } else if (someDate.get(Calendar.YEAR) == 2020) {
                            weekOfYear += 104;
                        } else if (someDate.get(Calendar.YEAR) == 2019) {
                            weekOfYear += 52;
                        }

                        if (classView.weekIsSecond[weekOfYear] == 0) {
                            if (!note.equals(emptyNote) || !lessonNotes.equals(emptyNote) || !hw.equals(emptyHomework)
                                    || !link.equals(emptyWebLink) || classView.weekdayOn[currentDay]) {
                                standardNote[noteCount] = note;
                                lessonNote[noteCount] = lessonNotes;
                                homeworkNote[noteCount] = hw;
                                weblinkNote[noteCount] = link;
                                dayInts[noteCount] = i;
                                noteCount += 1;
                            }
                        } else {
                            if (!note.equals(emptyNote) || !lessonNotes.equals(emptyNote) || !hw.equals(emptyHomework)
                                    || !link.equals(emptyWebLink) || classView.weekdayOnTwoWeeks[currentDay]) {

                                standardNote[noteCount] = note;
                                lessonNote[noteCount] = lessonNotes;
                                homeworkNote[noteCount] = hw;
                                weblinkNote[noteCount] = link;
                                dayInts[noteCount] = i;
                                noteCount += 1;
                            }

                        }
                    }

                }
                someDate.add(Calendar.DATE, 1);
            }
            Log.e("CP2", "noteCount: " + noteCount);

            // Each day takes the next slot's entry. For example, with dayInts [10, 12, 15], day 10
            // gets day 12's notes, day 12 gets day 15's, and day 15 is emptied below.
            for (int i = 0; i < noteCount - 1; i++) {
                classView.setStandardNote(classView.classId, dayInts[i], standardNote[i + 1]);
                classView.setLessonNotes(classView.classId, dayInts[i], lessonNote[i + 1]);
                classView.setHomework(classView.classId, dayInts[i], homeworkNote[i + 1]);
                classView.setWebLinks(classView.classId, dayInts[i], weblinkNote[i + 1]);
            }
            // When no later day is eligible, noteCount is 1, the loop above does nothing, and this
            // just clears the row's own day.
            classView.setStandardNote(classView.classId, dayInts[noteCount - 1], "");
            classView.setLessonNotes(classView.classId, dayInts[noteCount - 1], "");
            classView.setHomework(classView.classId, dayInts[noteCount - 1], "");
            classView.setWebLinks(classView.classId, dayInts[noteCount - 1], "");

            classView.prefsEditor.commit();

            classView.loadWeek(classView.classId);
            classView.refreshRows();
        }
        if (item.getItemId() == 3) {
            // This only fills the view's copied fields; nothing is saved.
            classView.copiedStandard = classView.standardNotes[position];
            classView.copiedLessonNotes = classView.lessonNotes[position];
            classView.copiedHomework = classView.homeworkNotes[position];
            classView.copiedWebLinks = classView.webLinks[position];
        }
        if (item.getItemId() == 4) {
            // The last copied fields go into this row, and saveRow is asked to persist only this
            // row, unlike the shift actions, which commit whole ranges.
            classView.standardNotes[position] = classView.copiedStandard;
            classView.lessonNotes[position] = classView.copiedLessonNotes;
            classView.homeworkNotes[position] = classView.copiedHomework;
            classView.webLinks[position] = classView.copiedWebLinks;
            classView.saveRow(position);

            classView.refreshRows();
        }
        if (item.getItemId() == 5) {
            // Clearing sets all four fields of just this row to empty strings before saving that
            // row.
            classView.standardNotes[position] = "";
            classView.lessonNotes[position] = "";
            classView.homeworkNotes[position] = "";
            classView.webLinks[position] = "";
            classView.saveRow(position);

            classView.refreshRows();
        }


        // Returns true for every item, unknown ids included, which marks the click as handled.
        return true;
    }

    /**
     * Builds the move-weeks dialog for startDayInt. The scan includes the start day itself and
     * runs to maxRows.
     */
    private void constructWeekMenu(Integer startDayInt) {
        String emptyNote = "";
        String emptyHomework = "";
        String emptyWebLink = "";
        ClassDayHelper getter = new ClassDayHelper();

        Integer lastNoteInt = startDayInt;
        for (int j = startDayInt; j < classView.maxRows; j++) {
            String note = getter.getStoredField(classView, j, classView.classId, "standard");
            String lessonNotes = getter.getStoredField(classView, j, classView.classId, "lesson");
            String hw = getter.getStoredField(classView, j, classView.classId, "hw");
            String link = getter.getStoredField(classView, j, classView.classId, "w");

            // The four separate checks give the same result as one combined test: lastNoteInt ends
            // as the last day with any non-empty field.
            if (!note.equals(emptyNote))
                lastNoteInt = j;
            if (!lessonNotes.equals(emptyNote))
                lastNoteInt = j;
            if (!hw.equals(emptyHomework))
                lastNoteInt = j;
            if (!link.equals(emptyWebLink))
                lastNoteInt = j;
        }

        // For example, a last note at day 1000 gives (1500 - 1000) / 7 = 71 weeks. The result is
        // capped at 160.
        int weeksLeft = (classView.maxRows - lastNoteInt) / 7;
        if (weeksLeft > 160)
            weeksLeft = 160;

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(classView);

        // Multiplies by classView.scale, so 10 becomes 20 pixels at a scale of 2.
        int padding = (int) (10 * classView.scale);
        LinearLayout dialogLayout = new LinearLayout(classView);
        dialogLayout.setOrientation(LinearLayout.VERTICAL);
        dialogLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        dialogLayout.setPadding(padding, padding, padding, padding);

        final TextView seekbarText = new TextView(classView);
        seekbarText.setTextSize(20);
        seekbarText.setTextColor(Color.rgb(30, 30, 30));
        seekbarText.setGravity(Gravity.CENTER);

        // The starting label matches progress 0, which MoveWeeksListener treats as a one-week
        // move, so it formats the day seven days after the start.
        seekbarText.setText("1 " + classView.getString(R.string.LowerWeek) + ": " + getter.formatDayOffset(startDayInt + 7));
        LinearLayout seekbarLayout = new LinearLayout(classView);
        seekbarLayout.setOrientation(LinearLayout.VERTICAL);
        seekbarLayout.setPadding(padding, padding, padding, padding);
        final SeekBar seekbar = new SeekBar(classView);
        seekbar.setMinimumHeight((int) (30 * classView.scale));
        // With a maximum of weeksLeft, the largest move is weeksLeft + 1 weeks once
        // MoveWeeksListener adds one to the progress.
        seekbar.setMax(weeksLeft);
        seekbar.setProgress(0);
        int seekbarPad = 2 * classView.padding;
        seekbar.setPadding(seekbarPad, seekbarPad, seekbarPad, seekbarPad);

        seekbar.setOnSeekBarChangeListener(
                new WeekSeekBarListener(classView, seekbarText, getter, startDayInt));

        seekbarLayout.addView(seekbar);

        dialogLayout.addView(seekbarText);
        dialogLayout.addView(seekbarLayout);
        alertDialog.setView(dialogLayout);

        alertDialog.setTitle(classView.getString(R.string.MoveXWeeks));

        alertDialog.setMessage(classView.getString(R.string.MoveWeekMessage));

        // The OK listener gets the same slider and the same start day that was used to compute
        // weeksLeft.
        alertDialog.setCancelable(true).setPositiveButton(classView.getString(R.string.OK),
                new MoveWeeksListener(classView, seekbar, startDayInt))
                .setNegativeButton(classView.getString(R.string.Cancel), new NoOpDialogClickListener(classView));

        AlertDialog alert = alertDialog.create();
        alert.show();
    }
}
