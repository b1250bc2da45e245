/*
 * Moves a class's notes, from a start day onward, forward by the number of weeks picked on a
 * slider when the move-weeks dialog is confirmed. It finds the last day holding any note field. It
 * then collects the four fields of every eligible day up to that day: a day is eligible if it is
 * not a holiday and either has a note or is a class day under the A/B week pattern. Next it picks
 * as many eligible days from the target offset onward, clears the days it is leaving, writes the
 * notes in order, commits and reloads the week.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.SeekBar;

import com.apps.ips.classplanner2.IndividualClassView;

import java.util.Calendar;

public class MoveWeeksListener implements DialogInterface.OnClickListener {
    private final IndividualClassView classView;
    /**
     * The slider is read only when OK is pressed, so its final position decides the move.
     */
    private final SeekBar seekBar;
    /**
     * This is the day index of the row the move starts from; notes on this day and after it are
     * moved.
     */
    private final Integer startDay;

    public MoveWeeksListener(IndividualClassView classView, SeekBar seekBar, Integer startDay) {
        this.classView = classView;
        this.seekBar = seekBar;
        this.startDay = startDay;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        Log.e("CCC", "" + seekBar.getProgress());
        String emptyNote = "";
        String emptyHomework = "";
        String emptyWebLink = "";
        int weekProgress = seekBar.getProgress();
        // Progress 0 means a one-week move, so a slider range of 0 to max maps to 1 to max + 1
        // weeks.
        weekProgress += 1;
        ClassDayHelper getter = new ClassDayHelper();

        // lastNoteInt stays at startDay when no later day has a non-empty field, so the collection
        // pass then looks only at the start day.
        int lastNoteInt = startDay;
        for (int j = startDay + 1; j < classView.maxRows; j++) {
            String note = getter.getStoredField(classView, j, classView.classId, "standard");
            String lessonNotes = getter.getStoredField(classView, j, classView.classId, "lesson");
            String hw = getter.getStoredField(classView, j, classView.classId, "hw");
            String link = getter.getStoredField(classView, j, classView.classId, "w");
            // A day counts as holding notes when any one of its four stored fields is non-empty.
            if (!note.equals(emptyNote)
                    || !lessonNotes.equals(emptyNote) || !hw.equals(emptyHomework)
                    || !link.equals(emptyWebLink)) {
                lastNoteInt = j;
            }
        }

        // Each day adds at most one entry, so sizing to maxRows bounds noteCount.
        String[] lessonNote = new String[classView.maxRows];
        String[] standardNote = new String[classView.maxRows];
        String[] homeworkNote = new String[classView.maxRows];
        String[] weblinkNote = new String[classView.maxRows];

        // lesson notes present
        int noteCount = 0;
        // day index 0 is 2017-12-31
        Calendar someDate = Calendar.getInstance();
        someDate.set(2017, Calendar.DECEMBER, 31);

        // After this add, someDate matches day index i on every pass, because the loop below
        // advances it by one day per iteration.
        someDate.add(Calendar.DATE, startDay);
        for (int i = startDay; i < lastNoteInt + 1; i++) {
            if (!classView.holidayFlags[i]) { // skip blocked days

                // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one gives a 0 to 6 index
                // into weekdayOn and weekdayOnTwoWeeks.
                int currentDay = someDate.get(Calendar.DAY_OF_WEEK) - 1;
                String note = getter.getStoredField(classView, i, classView.classId, "standard");
                String lessonNotes = getter.getStoredField(classView, i, classView.classId, "lesson");
                String hw = getter.getStoredField(classView, i, classView.classId, "hw");
                String link = getter.getStoredField(classView, i, classView.classId, "w");
                if (!classView.useTwoWeeks) {
                    // Empty class days are collected too, as blank entries, so the gaps in the
                    // lesson sequence move along with the notes.
                    if (!note.equals(emptyNote) || !lessonNotes.equals(emptyNote) || !hw.equals(emptyHomework)
                            || !link.equals(emptyWebLink) || classView.weekdayOn[currentDay]) {
                        standardNote[noteCount] = note;
                        lessonNote[noteCount] = lessonNotes;
                        homeworkNote[noteCount] = hw;
                        weblinkNote[noteCount] = link;
                        noteCount += 1;
                    }
                } else {
                    // With two-week scheduling the weekday pattern depends on whether the date
                    // falls in an A or a B week, so the week index must be derived first.
                    Log.e("cc", "current date day = " + someDate.get(Calendar.DAY_OF_MONTH));
                    // week index continues across years; a late December week that already counts
                    // as week 1 takes the next year's offset
                    int weekOfYear = someDate.get(Calendar.WEEK_OF_YEAR);
                    if (weekOfYear == 1 && someDate.get(Calendar.MONTH) == Calendar.DECEMBER) weekOfYear += 52;
                    // For example, week 10 of 2020 becomes 114. Weeks of 2018 keep their own week
                    // number.
                    if (someDate.get(Calendar.YEAR) == 2021) {
                        weekOfYear += 156;
                    } else if (someDate.get(Calendar.YEAR) == 2020) {
                        weekOfYear += 104;
                    } else if (someDate.get(Calendar.YEAR) == 2019) {
                        // Each later year adds another 52, so the index keeps counting upward
                        // instead of restarting at 1.
                        weekOfYear += 52;
                    }

                    // A weekIsSecond value of 0 selects the A-week day pattern. Any other value uses
                    // the B-week days.
                    if (classView.weekIsSecond[weekOfYear] == 0) {
                        if (!note.equals(emptyNote) || !lessonNotes.equals(emptyNote) || !hw.equals(emptyHomework)
                                || !link.equals(emptyWebLink) || classView.weekdayOn[currentDay]) {
                            standardNote[noteCount] = note;
                            lessonNote[noteCount] = lessonNotes;
                            homeworkNote[noteCount] = hw;
                            weblinkNote[noteCount] = link;
                            noteCount += 1;
                        }
                    } else {
                        // B-week days are judged against weekdayOnTwoWeeks; a day with any note is
                        // kept whatever its pattern says.
                        if (!note.equals(emptyNote) || !lessonNotes.equals(emptyNote) || !hw.equals(emptyHomework)
                                || !link.equals(emptyWebLink) || classView.weekdayOnTwoWeeks[currentDay]) {
                            standardNote[noteCount] = note;
                            lessonNote[noteCount] = lessonNotes;
                            homeworkNote[noteCount] = hw;
                            weblinkNote[noteCount] = link;
                            noteCount += 1;
                        }
                    }
                }
            }
            // The date also advances on holiday days, which keeps it aligned with i.
            someDate.add(Calendar.DATE, 1);
        }


        // convert existing days to ints
        int[] dayInts = new int[noteCount];

        // days to move forward
        // go through each day (i), if the day has notes or is a class day,
        // add that days int to dayInts[currentNoteIndex]
        someDate = Calendar.getInstance();
        someDate.set(2017, Calendar.DECEMBER, 31);
        // For example, startDay 100 with progress 1 gives a two-week move, so the target range
        // starts at day 114.
        int newDayOffset = startDay + (weekProgress * 7);
        someDate.add(Calendar.DATE, newDayOffset);
        int currentNoteIndex = 0;
        // Target days are picked with the same rule as in the collection pass. A target that
        // already holds notes is eligible, so it receives a collected entry and its old content is
        // replaced. Entries are only written up to currentNoteIndex, so if maxRows is reached
        // first, only the entries that found a target are written.
        for (int i = newDayOffset; i < classView.maxRows; i++) {
            // Once every collected entry has a target, the loop keeps counting i but no longer
            // checks days or advances the date.
            if (currentNoteIndex < noteCount) {
                if (!classView.holidayFlags[i]) { // skip blocked days

                    int currentDay = someDate.get(Calendar.DAY_OF_WEEK) - 1;
                    String note = getter.getStoredField(classView, i, classView.classId, "standard");
                    String lessonNotes = getter.getStoredField(classView, i, classView.classId, "lesson");
                    String hw = getter.getStoredField(classView, i, classView.classId, "hw");
                    String link = getter.getStoredField(classView, i, classView.classId, "w");
                    if (!classView.useTwoWeeks) {
                        if (!note.equals(emptyNote) || !lessonNotes.equals(emptyNote) || !hw.equals(emptyHomework)
                                || !link.equals(emptyWebLink) || classView.weekdayOn[currentDay]) {
                            dayInts[currentNoteIndex] = i;
                            currentNoteIndex += 1;
                        }
                    } else {
                        // The week index is derived the same way as in the collection pass, here
                        // for the target date.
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
                                dayInts[currentNoteIndex] = i;
                                currentNoteIndex += 1;
                            }
                        } else {
                            if (!note.equals(emptyNote) || !lessonNotes.equals(emptyNote) || !hw.equals(emptyHomework)
                                    || !link.equals(emptyWebLink) || classView.weekdayOnTwoWeeks[currentDay]) {
                                dayInts[currentNoteIndex] = i;
                                currentNoteIndex += 1;
                            }
                        }
                    }
                }
                someDate.add(Calendar.DATE, 1);
            }
        }

        // clear all, except blocked days: they were not collected, so they keep their notes
        for (int i = startDay; i < newDayOffset; i++) {
            if (classView.holidayFlags[i]) continue;
            String note = getter.getStoredField(classView, i, classView.classId, "standard");
            String lessonNotes = getter.getStoredField(classView, i, classView.classId, "lesson");
            String hw = getter.getStoredField(classView, i, classView.classId, "hw");
            String link = getter.getStoredField(classView, i, classView.classId, "w");

            // A field is written only when it is non-empty, so days that are already empty cause
            // no writes.
            if (!note.equals(emptyNote))
                classView.setStandardNote(classView.classId, i, emptyNote);
            if (!lessonNotes.equals(emptyNote))
                classView.setLessonNotes(classView.classId, i, emptyNote);
            if (!hw.equals(emptyHomework))
                classView.setHomework(classView.classId, i, emptyHomework);
            if (!link.equals(emptyWebLink))
                classView.setWebLinks(classView.classId, i, emptyWebLink);
        }

        // write all
        for (int i = 0; i < currentNoteIndex; i++) {
            classView.setStandardNote(classView.classId, dayInts[i], standardNote[i]);
            classView.setLessonNotes(classView.classId, dayInts[i], lessonNote[i]);
            classView.setHomework(classView.classId, dayInts[i], homeworkNote[i]);
            classView.setWebLinks(classView.classId, dayInts[i], weblinkNote[i]);
        }
        // The editor is committed once after all the setters, and then the class's week is
        // reloaded and its rows are redrawn.
        classView.prefsEditor.commit();

        classView.loadWeek(classView.classId);
        classView.refreshRows();
    }
}
