/*
 * Robolectric tests that run ClassPlannerBackup against the "UserDB" preferences. file() writes a
 * backup in the positional format with a chosen version line and header lines. restore() seeds
 * stale keys and runs restoreBackup, and assertCommon checks the parts that every generated file
 * shares. The write tests go the other way: they fill prefs, call writeBackup, and either restore
 * the result or read its lines back by index.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/**
 * The positional backup format: restore of each version restoreBackup reads (files built here),
 * and the layout rules writeBackup keeps for it.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassPlannerBackupTest {
    final Context context = RuntimeEnvironment.getApplication();
    /**
     * Same store name the code under test reads and writes, so the assertions see its results
     * directly.
     */
    final SharedPreferences prefs = context.getSharedPreferences("UserDB", Context.MODE_PRIVATE);

    /**
     * Header lines, a blank, standards list 0 with one item line and four empty lists, 20 class
     * blocks (class 1 has times and days), a blank, then the records.
     */
    File file(String version, List<String> head, String... records) throws Exception {
        // Header lines are written as given, so each test passes as many as its version expects:
        // 12 for version 5, 11 for 4, 9 for 3, and 8 for 1 and 2.
        StringBuilder b = new StringBuilder("Class Planner (v2)\n" + version + "\n");
        for (String line : head) b.append(line).append('\n');
        b.append("\n |Algebra|Equations| \n |Solve x| \n\n");
        for (int i = 1; i < 5; i++) b.append("\n\n");
        for (int i = 0; i < 20; i++) {
            // Each class block is 8 lines: class 1 has 480, 530 and the days list on its second,
            // fourth and sixth lines, and the other 19 blocks are a name followed by blanks.
            b.append("Class ").append(i + 1).append(i == 0 ? "\n480\n\n530\n\nfalse,true,false\n\n\n" : "\n\n\n\n\n\n\n\n");
        }
        b.append('\n');
        for (String r : records) b.append(r);
        // The same cache file is overwritten on every call.
        File f = new File(context.getCacheDir(), "b.txt");
        Files.write(f.toPath(), b.toString().getBytes(StandardCharsets.UTF_8));
        return f;
    }

    boolean restore(File f) {
        // Data from before the restore is cleared first.
        prefs.edit().clear().putString("d999", "old").putString("sc4", " |Old| ").commit();
        return new ClassPlannerBackup().restoreBackup(context, f.getPath());
    }

    void assertCommon(String names) {
        assertEquals(names, prefs.getString("classNames", null));
        assertEquals(" |Algebra|Equations| ", prefs.getString("sc0", null));
        assertEquals(" |Solve x| ", prefs.getString("ssc0-0", null));
        assertEquals("480", prefs.getString("classStartTime0", null));
        assertEquals("530", prefs.getString("classEndTime0", null));
        assertEquals("false,true,false", prefs.getString("classDays0", null));
        // The seeded keys being gone shows prefs were cleared, and classDays1 being absent shows
        // that empty class lines are not stored.
        assertFalse(prefs.contains("d999") || prefs.contains("sc4") || prefs.contains("classDays1"));
    }

    @Test
    public void restore_eachVersion() throws Exception {
        // A six-line record: the day key, then the values for the s, d, hw and w keys, then a
        // blank.
        String rec6 = "42\nS\nLesson\nHW\nLink\n\n";
        assertTrue(restore(file("Class Planner Version 5", Arrays.asList(" ,V5, ", "Monday", "1.5", "1600000000000", "true",
                " ,1,0, ", "0,1", "7,11", "true,true,", "true,false", " ,Break,40, ", "Header"), rec6, "9999\nx\nx\nx\nx\n\n")));
        assertCommon(" ,V5, ");
        assertEquals("Monday", prefs.getString("startDay", null));
        // The test expects the header value 1.5 to be stored as 1500.
        assertEquals(1500, prefs.getLong("firstDayOfClass", 0));
        assertEquals(1600000000000L, prefs.getLong("lastDayOfClass", 0));
        assertTrue(prefs.getBoolean("useTwoWeeks", false));
        assertEquals(" ,Break,40, ", prefs.getString("holidays", null));
        assertEquals("Header", prefs.getString("pdfHeaderText", null));
        assertEquals("Lesson", prefs.getString("d42", null));
        assertEquals("HW", prefs.getString("hw42", null));
        // The record keyed 9999 must be dropped while record 42 from the same file is kept.
        assertFalse(prefs.contains("d9999"));

        assertTrue(restore(file("Class Planner Version 4", Arrays.asList(" ,V4, ", "Sunday", "", "", "false",
                "", "", "", "", "", " ,Trip,41, "), rec6)));
        assertCommon(" ,V4, ");
        // The version 4 header holds no first day, two-week or PDF header values, so those keys
        // stay unset.
        assertFalse(prefs.contains("firstDayOfClass") || prefs.contains("useTwoWeeks") || prefs.contains("pdfHeaderText"));
        assertEquals(" ,Trip,41, ", prefs.getString("holidays", null));
        assertEquals("Link", prefs.getString("w42", null));

        assertTrue(restore(file("Class Planner Version 3", Arrays.asList(" ,V3, ", "Sunday", "true", "", "", "3,4",
                "", "", " ,Fair,43, "), rec6)));
        assertCommon(" ,V3, ");
        assertEquals("3,4", prefs.getString("classColorInt", null));
        assertEquals(" ,Fair,43, ", prefs.getString("holidays", null));
        assertEquals("S", prefs.getString("s42", null));

        assertTrue(restore(file("Class Planner Version 2", Arrays.asList(" ,V2, ", "Sunday", "", "", "", "5,6", "", ""), rec6)));
        assertCommon(" ,V2, ");
        assertEquals("5,6", prefs.getString("classColorInt", null));
        assertEquals("HW", prefs.getString("hw42", null));

        // Version 1 records are 5 lines with no homework, and colours go to "classColors".
        assertTrue(restore(file("Class Planner Version 1", Arrays.asList(" ,V1, ", "Sunday", "", "", "", "8,9", "", ""),
                "42\nS\nLesson\nLink\n\n")));
        assertCommon(" ,V1, ");
        assertEquals("8,9", prefs.getString("classColors", null));
        assertEquals("Link", prefs.getString("w42", null));
        assertFalse(prefs.contains("hw42"));
    }

    @Test
    public void restore_versions1And2KeepTwoWeekFlag() throws Exception {
        for (String version : new String[]{"Class Planner Version 1", "Class Planner Version 2"}) {
            for (String flag : new String[]{"true", "false"}) {
                // The third header line of versions 1 and 2 is the two-week flag; both values are
                // checked so that the false default cannot hide a miss.
                assertTrue(restore(file(version, Arrays.asList(" ,A, ", "Sunday", flag, "", "", "", "", ""))));
                assertEquals(flag.equals("true"), prefs.getBoolean("useTwoWeeks", false));
            }
        }
    }

    @Test
    public void writeRestore_standardsOfFewerThanThreeFieldsKeepLaterLines() throws Exception {
        // sc0 has fewer than three fields; classStartTime0 coming back as 480 shows that the lines
        // after the standards section kept their positions.
        prefs.edit().clear().putString("sc0", " |Title").putString("classStartTime0", "480").commit();
        File f = new File(context.getCacheDir(), "w.txt");
        new ClassPlannerBackup().writeBackup(context, f.getPath());
        assertTrue(new ClassPlannerBackup().restoreBackup(context, f.getPath()));
        assertEquals(" |Title", prefs.getString("sc0", null));
        assertEquals("480", prefs.getString("classStartTime0", null));
    }

    @Test
    public void restore_unknownVersionOrMissingFileChangesNothing() throws Exception {
        prefs.edit().putString("classNames", " ,Keep, ").commit();
        File f = new File(context.getCacheDir(), "x.txt");
        Files.write(f.toPath(), "Class Planner (v2)\nClass Planner Version 9\n".getBytes(StandardCharsets.UTF_8));
        // An unknown version line and a missing file both return false, and classNames keeps its
        // earlier value.
        assertFalse(new ClassPlannerBackup().restoreBackup(context, f.getPath()));
        assertFalse(new ClassPlannerBackup().restoreBackup(context, f.getPath() + ".none"));
        assertEquals(" ,Keep, ", prefs.getString("classNames", null));
    }

    @Test
    public void write_keepsPositionsAndSkipsEmptyRecords() throws Exception {
        // sc1 has a title and two columns with item lines ssc1-0 and ssc1-1, and w7 is the only
        // record value set.
        prefs.edit().putString("classNames", " ,A, ").putString("sc1", " |T|C1|C2| ")
                .putString("ssc1-0", " |i| ").putString("ssc1-1", " |j| ").putString("w7", "url").commit();
        File f = new File(context.getCacheDir(), "w.txt");
        new ClassPlannerBackup().writeBackup(context, f.getPath());
        List<String> lines = Files.readAllLines(f.toPath());
        assertEquals("Class Planner Version 5", lines.get(1));
        // Unset first/last day are empty lines, so later values keep their line numbers.
        assertEquals(Arrays.asList("", ""), lines.subList(4, 6));
        // List 0 empty (2 lines), list 1 with two item lines, then the other lists.
        assertEquals(Arrays.asList("", "", " |T|C1|C2| ", " |i| ", " |j| ", ""), lines.subList(15, 21));
        // Only the one non-empty record follows the 20 class blocks and the blank.
        int records = 15 + 2 + 4 + 3 * 2 + 20 * 8 + 1;
        // The record offset works out to 15 + 2 + 4 + 6 + 160 + 1 = 188; record 7 is six lines
        // with only its w value filled in.
        assertEquals(Arrays.asList("7", "", "", "", "url", ""), lines.subList(records, lines.size()));
    }
}
