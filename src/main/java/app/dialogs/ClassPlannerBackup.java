/*
 * Copies the planner's settings between the "UserDB" SharedPreferences and a plain text file in
 * which each value sits on its own line, at a fixed or computed position. writeBackup always
 * writes the newest layout, tagged with version5 on the second line. restoreBackup reads that tag
 * to pick one of five position maps, walking the same block sizes the writer produced. It calls
 * clearSavedData first, and the restoring flag lets both share the prefsEditor field, so the
 * removals and the restored values land in a single commit. Whichever public method runs first
 * creates the prefs and prefsEditor fields.
 */
package app.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import app.util.HtmlHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Holds the preferences handle, its editor and the known version tags; an instance keeps the same
 * editor between calls, so anything queued in it stays queued until some later commit.
 */
public class ClassPlannerBackup {
    /**
     * Looked up as "UserDB" with prefsMode on first use while still null; a caller may assign it
     * beforehand, and then prefsMode is never read.
     */
    public SharedPreferences prefs;
    /**
     * Only read at that lazy lookup, so changing it after prefs is set has no effect.
     */
    public int prefsMode = Context.MODE_PRIVATE;
    /**
     * Created from prefs by restoreBackup or clearSavedData and then kept; writeBackup only reads
     * prefs and never uses the editor.
     */
    public SharedPreferences.Editor prefsEditor;
    // Set while restoreBackup runs, so clearSavedData leaves its removals to the restore's commit.
    private boolean restoring;

    public String version1 = "Class Planner Version 1";
    public String version2 = "Class Planner Version 2";
    public String version3 = "Class Planner Version 3";
    public String version4 = "Class Planner Version 4";
    public String version5 = "Class Planner Version 5";

    /**
     * Writes the file in one pass: header settings lines, five "sc" blocks, twenty 8-line class
     * blocks, one blank, then a 6-line record for each index that has data. restoreBackup finds
     * values by counting lines, so any change to the order or number of lines here must be matched
     * in the version5 branch of restoreBackup.
     */
    public void writeBackup(Context context, String filename) {
        // prefs is fetched only while still null, so a caller that assigned prefs earlier is
        // backed up from that object.
        if (prefs == null) {
            prefs = context.getSharedPreferences("UserDB", prefsMode);
        }
        File fileTemp;
        try {
            fileTemp = new File(filename);
            // FileWriter without an append flag replaces any existing file at this path rather
            // than adding to it.
            BufferedWriter writerRegular = new BufferedWriter(new FileWriter(fileTemp));

            writerRegular.write("Class Planner (v2)");
            writerRegular.newLine();
            writerRegular.write(version5);
            writerRegular.newLine();
            writerRegular.write(prefs.getString("classNames","")); //2
            writerRegular.newLine();
            writerRegular.write(prefs.getString("startDay","Sunday")); //3
            writerRegular.newLine();
            // -1000 is the missing-value marker for both dates; an absent date becomes an empty
            // line, which restoreBackup skips so the key stays removed.
            if (prefs.getLong("firstDayOfClass", -1000) == -1000) {
                writerRegular.newLine(); //4
            } else {
                writerRegular.write(""+prefs.getLong("firstDayOfClass", -1000)); //4
                writerRegular.newLine();
            }
            if (prefs.getLong("lastDayOfClass", -1000) == -1000) {
                writerRegular.newLine(); //5
            } else {
                writerRegular.write(""+prefs.getLong("lastDayOfClass", -1000)); //5
                writerRegular.newLine();
            }
            // Written as "true" or "false"; restoreBackup stores the key only for "true" and
            // leaves it absent otherwise.
            writerRegular.write(""+prefs.getBoolean("useTwoWeeks", false)); //6
            writerRegular.newLine();
            writerRegular.write(""+prefs.getString("twoWeekIntString","")); //7
            writerRegular.newLine();
            writerRegular.write(prefs.getString("classStandards","")); //8
            writerRegular.newLine();
            writerRegular.write(prefs.getString("classColorInt","")); //9
            writerRegular.newLine();
            // When the key is absent the default text is written instead, so the file carries a
            // value even for a planner that never saved one, and restoreBackup will store it.
            writerRegular.write(prefs.getString("dayStatus","false,true,true,true,true,true,false,")); //10
            writerRegular.newLine();
            writerRegular.write(prefs.getString("classVisibility","true,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false")); //11
            writerRegular.newLine();
            writerRegular.write(prefs.getString("holidays","")); //12
            writerRegular.newLine();
            writerRegular.write(prefs.getString("pdfHeaderText","")); //13
            writerRegular.newLine();
            writerRegular.newLine(); //14

            for (int i=0; i<5; i++) { //Start: 15
                String temp = prefs.getString("sc"+i,"");
                if(temp.equals("")) {
                    writerRegular.write("");
                    writerRegular.newLine();
                } else {
                    // String.split drops trailing empty fields, so "a|b|c|d|" gives four fields
                    // and one ssc line; restoreBackup and clearSavedData count with the same
                    // expression, which keeps the three in step.
                    String[] tempSplit = temp.split("\\|");
                    writerRegular.write(temp);
                    writerRegular.newLine();
                    // Three fields or fewer make the bound zero or negative, so no ssc lines are
                    // written for that slot.
                    for (int j=0; j<(tempSplit.length-3); j++) {
                        writerRegular.write(prefs.getString("ssc"+i+"-"+j,""));
                        writerRegular.newLine();
                    }
                }
                writerRegular.newLine();
            }

            for (int i=0; i<20; i++) { //8 lines per class
                writerRegular.write("Class " + (i+1));
                writerRegular.newLine();
                writerRegular.write(prefs.getString("classStartTime"+i,""));
                writerRegular.newLine();
                writerRegular.write(prefs.getString("classStartTime2-"+i,""));
                writerRegular.newLine();

                writerRegular.write(prefs.getString("classEndTime"+i,""));
                writerRegular.newLine();
                writerRegular.write(prefs.getString("classEndTime2-"+i,""));
                writerRegular.newLine();

                writerRegular.write(prefs.getString("classDays"+i,""));
                writerRegular.newLine();
                writerRegular.write(prefs.getString("classDays2-"+i,""));
                writerRegular.newLine();
                writerRegular.newLine();
            }
            writerRegular.newLine();

            for (int i=0; i<(7*6*5*7); i++) { //6 lines per non-empty index
                String tempS = prefs.getString("s"+i,"");
                String tempD = prefs.getString("d"+i,"");
                String tempH = prefs.getString("hw"+i,"");
                String tempW = prefs.getString("w"+i,"");
                if (!tempS.equals("") || !tempD.equals("") || !tempH.equals("") || !tempW.equals("")) {
                    // The index is written as text so restoreBackup can rebuild the keys from it,
                    // for example "s" joined with "42" for index 42.
                    writerRegular.write(""+i);
                    writerRegular.newLine();
                    writerRegular.write(tempS);
                    writerRegular.newLine();

                    writerRegular.write(tempD);
                    writerRegular.newLine();
                    writerRegular.write(tempH);
                    writerRegular.newLine();

                    writerRegular.write(tempW);
                    writerRegular.newLine();
                    writerRegular.newLine();
                }
            }

            writerRegular.flush();
            writerRegular.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when a known version was read and its values were committed. A file that
     * ends early or has a line that does not parse is reported as not valid and changes nothing.
     */
    public boolean restoreBackup(Context context, String filepath) {
        // Set only from a commit inside one of the version branches; every other path returns
        // false.
        boolean restored = false;
        if (prefs == null) {
            prefs = context.getSharedPreferences("UserDB", prefsMode);
        }
        // The editor is created once and reused, so restoreBackup and the clearSavedData call it
        // makes write into the same editor.
        if (prefsEditor == null) {
            prefsEditor = prefs.edit();
        }
        // Must be set before clearSavedData runs below, so its removals stay queued and go out
        // with the restored values in the commit at the end of the chosen branch.
        restoring = true;

        File dbFile = new File(filepath);
        // An existing file enters the parse; otherwise the else branch shows "File does not
        // exist." and false is returned.
        if (dbFile.exists()) try {
            // The file is read twice; this first pass only counts lines to size the array.
            int numLines = 0;

            //Read text from file
            try (BufferedReader br = new BufferedReader(new FileReader(dbFile))) {
                String line;

                while ((line = br.readLine()) != null) {
                    numLines++;
                }
            } catch (IOException e) {
                e.printStackTrace();
                // If counting fails, numLines is 0 and the array has two slots, so the second pass
                // storing a third line, or reading a null version tag, throws a RuntimeException
                // that the outer catch reports as not valid.
                numLines = 0;
            }

            // The two slots past the last line stay null, so a file too short for its layout fails
            // on a null entry or an index past the array, and both are caught below as not valid.
            String[] backupStrings = new String[(numLines + 2)];

            // If this pass sees more lines than the count did, the store past the end throws and
            // is caught as not valid; fewer lines leave the tail null.
            try (BufferedReader br = new BufferedReader(new FileReader(dbFile))) {
                String line;
                int tempI = 0;
                while ((line = br.readLine()) != null) {
                    backupStrings[tempI] = line;
                    tempI++;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            //Begin parsing backup
            String version = backupStrings[1];
            // Only text before the first comma is compared, so "Class Planner Version 5,extra"
            // still selects the version5 branch; a null tag, from a file of one line or none,
            // throws here.
            String[] versionSplit = version.split(",");
            if (versionSplit[0].equals(version5)) { //Newer version
                // Runs with restoring set, so these removals are queued in prefsEditor and not
                // committed here.
                clearSavedData(context);
                // An empty line is skipped, leaving that key removed so readers fall back to their
                // own defaults.
                if (!backupStrings[2].equals(""))
                    prefsEditor.putString("classNames", backupStrings[2]);
                // startDay is the one string stored without an empty check, so a blank line stores
                // an empty startDay.
                prefsEditor.putString("startDay", backupStrings[3]);
                if (!backupStrings[4].equals("")) {
                    // A value with a decimal point is parsed as a double and multiplied by 1000,
                    // the cast dropping any fraction: "12.5" gives 12500, while "12" goes through
                    // Long.parseLong and gives 12. Text that is not a number throws
                    // NumberFormatException, which the outer catch reports as not valid.
                    if (backupStrings[4].contains(".")) {
                        Double tempD = Double.parseDouble(backupStrings[4]);
                        prefsEditor.putLong("firstDayOfClass",(long) (tempD*1000));
                    } else {
                        prefsEditor.putLong("firstDayOfClass", Long.parseLong(backupStrings[4]));
                    }
                }
                if (!backupStrings[5].equals("")) {
                    if (backupStrings[5].contains(".")) {
                        Double tempD = Double.parseDouble(backupStrings[5]);
                        prefsEditor.putLong("lastDayOfClass",(long) (tempD*1000));
                    } else {
                        prefsEditor.putLong("lastDayOfClass", Long.parseLong(backupStrings[5]));
                    }
                }
                // Only the exact text "true" stores the flag; "false" or anything else leaves the
                // key removed.
                if (backupStrings[6].equals("true"))
                    prefsEditor.putBoolean("useTwoWeeks", true);
                if (!backupStrings[7].equals(""))
                    prefsEditor.putString("twoWeekIntString", backupStrings[7]);
                if (!backupStrings[8].equals(""))
                    prefsEditor.putString("classStandards", backupStrings[8]);
                if (!backupStrings[9].equals(""))
                    prefsEditor.putString("classColorInt", backupStrings[9]);
                if (!backupStrings[10].equals(""))
                    prefsEditor.putString("dayStatus", backupStrings[10]);
                if (!backupStrings[11].equals(""))
                    prefsEditor.putString("classVisibility", backupStrings[11]);
                if (!backupStrings[12].equals(""))
                    prefsEditor.putString("holidays", backupStrings[12]);
                if (!backupStrings[13].equals(""))
                    prefsEditor.putString("pdfHeaderText", backupStrings[13]);

                // lineNumber is the running position through the variable-length parts; each loop
                // below leaves it on the first line of the next part.
                int lineNumber = 15;
                for (int i=0; i<5; i++) { //Start: 15
                    if (!backupStrings[lineNumber].equals("")) {
                        prefsEditor.putString(HtmlHelper.concatWithInt("sc",i), backupStrings[lineNumber]);
                        // Same field count as writeBackup; a value with three fields or fewer
                        // gives zero or a negative count, so no sub-lines are read.
                        int tempInt = backupStrings[lineNumber].split("\\|").length - 3;
                        for (int j=0; j<tempInt; j++) {
                            if (!backupStrings[lineNumber+1+j].equals(""))
                                prefsEditor.putString("ssc"+i+"-"+j, backupStrings[lineNumber+1+j]);
                        }
                        // A non-empty block is the "sc" line, its sub-lines (none for three or fewer
                        // fields) and one blank. For example, five "|" fields give 2 sub-lines and
                        // a 4-line block.
                        lineNumber += Math.max(tempInt, 0) + 2;
                    } else {
                        lineNumber += 2;
                    }
                }

                // At each step lineNumber sits on the "Class n" label, which is not checked; the
                // six values are read at offsets 1 to 6.
                for (int i=0; i<20; i++) { //8 lines per class
                    if (!backupStrings[lineNumber+1].equals(""))
                        prefsEditor.putString(HtmlHelper.concatWithInt("classStartTime",i), backupStrings[lineNumber+1]);

                    if (!backupStrings[lineNumber+2].equals(""))
                        prefsEditor.putString(HtmlHelper.concatWithInt("classStartTime2-",i), backupStrings[lineNumber+2]);

                    if (!backupStrings[lineNumber+3].equals(""))
                        prefsEditor.putString(HtmlHelper.concatWithInt("classEndTime",i), backupStrings[lineNumber+3]);

                    if (!backupStrings[lineNumber+4].equals(""))
                        prefsEditor.putString(HtmlHelper.concatWithInt("classEndTime2-",i), backupStrings[lineNumber+4]);

                    if (!backupStrings[lineNumber+5].equals(""))
                        prefsEditor.putString(HtmlHelper.concatWithInt("classDays",i), backupStrings[lineNumber+5]);

                    if (!backupStrings[lineNumber+6].equals(""))
                        prefsEditor.putString(HtmlHelper.concatWithInt("classDays2-",i), backupStrings[lineNumber+6]);

                    // Eight lines per block: the label, six values and a blank.
                    lineNumber+=8;
                }

                // Skips the single blank line writeBackup puts after the last class block.
                lineNumber++;

                //Only complete 6-line records are read
                while ((numLines - lineNumber) >= 6) {
                    // A record whose first line is not an index from 0 to 1469 is skipped whole,
                    // six lines at a time, without storing anything.
                    if (!isRecordIndex(backupStrings[lineNumber])) {
                        lineNumber += 6;
                        continue;
                    }

                    // The key is the letter prefix joined to the index text as read, so a record
                    // "42" followed by "abc" stores "abc" under "s42".
                    if (!backupStrings[lineNumber + 1].equals(""))
                        prefsEditor.putString("s" + backupStrings[lineNumber], backupStrings[lineNumber + 1]);

                    if (!backupStrings[lineNumber + 2].equals(""))
                        prefsEditor.putString("d" + backupStrings[lineNumber], backupStrings[lineNumber + 2]);

                    if (!backupStrings[lineNumber + 3].equals(""))
                        prefsEditor.putString("hw" + backupStrings[lineNumber], backupStrings[lineNumber + 3]);

                    if (!backupStrings[lineNumber + 4].equals(""))
                        prefsEditor.putString("w" + backupStrings[lineNumber], backupStrings[lineNumber + 4]);

                    // The blank sixth line is stepped over without being checked.
                    lineNumber += 6;
                }

                // This single commit writes the removals from clearSavedData and every value put
                // above together, and its result becomes the return value.
                restored = prefsEditor.commit();
            } else if (versionSplit[0].equals(version4)) { //Newer version
                clearSavedData(context);
                if (!backupStrings[2].equals(""))
                    prefsEditor.putString("classNames", backupStrings[2]);
                prefsEditor.putString("startDay", backupStrings[3]);
                if (!backupStrings[4].equals("")) {
                    if (backupStrings[4].contains(".")) {
                        Double tempD = Double.parseDouble(backupStrings[4]);
                        prefsEditor.putLong("firstDayOfClass",(long) (tempD*1000));
                    } else {
                        prefsEditor.putLong("firstDayOfClass", Long.parseLong(backupStrings[4]));
                    }
                }
                if (!backupStrings[5].equals("")) {
                    if (backupStrings[5].contains(".")) {
                        Double tempD = Double.parseDouble(backupStrings[5]);
                        prefsEditor.putLong("lastDayOfClass",(long) (tempD*1000));
                    } else {
                        prefsEditor.putLong("lastDayOfClass", Long.parseLong(backupStrings[5]));
                    }
                }
                if (backupStrings[6].equals("true"))
                    prefsEditor.putBoolean("useTwoWeeks", true);
                if (!backupStrings[7].equals(""))
                    prefsEditor.putString("twoWeekIntString", backupStrings[7]);
                if (!backupStrings[8].equals(""))
                    prefsEditor.putString("classStandards", backupStrings[8]);
                if (!backupStrings[9].equals(""))
                    prefsEditor.putString("classColorInt", backupStrings[9]);
                if (!backupStrings[10].equals(""))
                    prefsEditor.putString("dayStatus", backupStrings[10]);
                if (!backupStrings[11].equals(""))
                    prefsEditor.putString("classVisibility", backupStrings[11]);
                if (!backupStrings[12].equals(""))
                    prefsEditor.putString("holidays", backupStrings[12]);

                int lineNumber = 14;
                for (int i=0; i<5; i++) {
                    if (!backupStrings[lineNumber].equals("")) {
                        prefsEditor.putString(HtmlHelper.concatWithInt("sc",i), backupStrings[lineNumber]);
                        int tempInt = backupStrings[lineNumber].split("\\|").length - 3;
                        for (int j=0; j<tempInt; j++) {
                            if (!backupStrings[lineNumber+1+j].equals(""))
                                prefsEditor.putString("ssc"+i+"-"+j, backupStrings[lineNumber+1+j]);
                        }
                        lineNumber += Math.max(tempInt, 0) + 2;
                    } else {
                        lineNumber += 2;
                    }
                }

                for (int i=0; i<20; i++) {
                    if (!backupStrings[lineNumber+1].equals(""))
                        prefsEditor.putString(HtmlHelper.concatWithInt("classStartTime",i), backupStrings[lineNumber+1]);

                    if (!backupStrings[lineNumber+2].equals(""))
                        prefsEditor.putString(HtmlHelper.concatWithInt("classStartTime2-",i), backupStrings[lineNumber+2]);

                    if (!backupStrings[lineNumber+3].equals(""))
                        prefsEditor.putString(HtmlHelper.concatWithInt("classEndTime",i), backupStrings[lineNumber+3]);

                    if (!backupStrings[lineNumber+4].equals(""))
                        prefsEditor.putString(HtmlHelper.concatWithInt("classEndTime2-",i), backupStrings[lineNumber+4]);

                    if (!backupStrings[lineNumber+5].equals(""))
                        prefsEditor.putString(HtmlHelper.concatWithInt("classDays",i), backupStrings[lineNumber+5]);

                    if (!backupStrings[lineNumber+6].equals(""))
                        prefsEditor.putString(HtmlHelper.concatWithInt("classDays2-",i), backupStrings[lineNumber+6]);

                    lineNumber+=8;
                }

                lineNumber++;

                while ((numLines - lineNumber) >= 6) {
                    if (!isRecordIndex(backupStrings[lineNumber])) {
                        lineNumber += 6;
                        continue;
                    }

                    if (!backupStrings[lineNumber + 1].equals(""))
                        prefsEditor.putString("s" + backupStrings[lineNumber], backupStrings[lineNumber + 1]);

                    if (!backupStrings[lineNumber + 2].equals(""))
                        prefsEditor.putString("d" + backupStrings[lineNumber], backupStrings[lineNumber + 2]);

                    if (!backupStrings[lineNumber + 3].equals(""))
                        prefsEditor.putString("hw" + backupStrings[lineNumber], backupStrings[lineNumber + 3]);

                    if (!backupStrings[lineNumber + 4].equals(""))
                        prefsEditor.putString("w" + backupStrings[lineNumber], backupStrings[lineNumber + 4]);

                    lineNumber += 6;
                }

                restored = prefsEditor.commit();
            } else if (versionSplit[0].equals(version3)) { //Older version
                clearSavedData(context);
                if (!backupStrings[2].equals(""))
                    prefsEditor.putString("classNames", backupStrings[2]);
                prefsEditor.putString("startDay", backupStrings[3]);
                if (backupStrings[4].equals("true"))
                    prefsEditor.putBoolean("useTwoWeeks", true);
                if (!backupStrings[5].equals(""))
                    prefsEditor.putString("twoWeekIntString", backupStrings[5]);
                if (!backupStrings[6].equals(""))
                    prefsEditor.putString("classStandards", backupStrings[6]);
                if (!backupStrings[7].equals(""))
                    prefsEditor.putString("classColorInt", backupStrings[7]);
                if (!backupStrings[8].equals(""))
                    prefsEditor.putString("dayStatus", backupStrings[8]);
                if (!backupStrings[9].equals(""))
                    prefsEditor.putString("classVisibility", backupStrings[9]);
                if (!backupStrings[10].equals(""))
                    prefsEditor.putString("holidays", backupStrings[10]);

                // Two lines before version 4, matching the two missing date lines.
                int lineNumber = 12;
                for (int i=0; i<5; i++) {
                    if (!backupStrings[lineNumber].equals("")) {
                        prefsEditor.putString(HtmlHelper.concatWithInt("sc",i), backupStrings[lineNumber]);
                        int tempInt = backupStrings[lineNumber].split("\\|").length - 3;
                        for (int j=0; j<tempInt; j++) {
                            if (!backupStrings[lineNumber+1+j].equals(""))
                                prefsEditor.putString("ssc"+i+"-"+j, backupStrings[lineNumber+1+j]);
                        }
                        lineNumber += Math.max(tempInt, 0) + 2;
                    } else {
                        lineNumber += 2;
                    }
                }

                for (int i=0; i<20; i++) {
                    if (!backupStrings[lineNumber+1].equals(""))
                        prefsEditor.putString(HtmlHelper.concatWithInt("classStartTime",i), backupStrings[lineNumber+1]);

                    if (!backupStrings[lineNumber+2].equals(""))
                        prefsEditor.putString(HtmlHelper.concatWithInt("classStartTime2-",i), backupStrings[lineNumber+2]);

                    if (!backupStrings[lineNumber+3].equals(""))
                        prefsEditor.putString(HtmlHelper.concatWithInt("classEndTime",i), backupStrings[lineNumber+3]);

                    if (!backupStrings[lineNumber+4].equals(""))
                        prefsEditor.putString(HtmlHelper.concatWithInt("classEndTime2-",i), backupStrings[lineNumber+4]);

                    if (!backupStrings[lineNumber+5].equals(""))
                        prefsEditor.putString(HtmlHelper.concatWithInt("classDays",i), backupStrings[lineNumber+5]);

                    if (!backupStrings[lineNumber+6].equals(""))
                        prefsEditor.putString(HtmlHelper.concatWithInt("classDays2-",i), backupStrings[lineNumber+6]);

                    lineNumber+=8;
                }

                lineNumber++;

                while ((numLines - lineNumber) >= 6) {
                    if (!isRecordIndex(backupStrings[lineNumber])) {
                        lineNumber += 6;
                        continue;
                    }

                    if (!backupStrings[lineNumber + 1].equals(""))
                        prefsEditor.putString("s" + backupStrings[lineNumber], backupStrings[lineNumber + 1]);

                    if (!backupStrings[lineNumber + 2].equals(""))
                        prefsEditor.putString("d" + backupStrings[lineNumber], backupStrings[lineNumber + 2]);

                    if (!backupStrings[lineNumber + 3].equals(""))
                        prefsEditor.putString("hw" + backupStrings[lineNumber], backupStrings[lineNumber + 3]);

                    if (!backupStrings[lineNumber + 4].equals(""))
                        prefsEditor.putString("w" + backupStrings[lineNumber], backupStrings[lineNumber + 4]);

                    lineNumber += 6;
                }

                restored = prefsEditor.commit();
            } else if (versionSplit[0].equals(version2)) { //Older version
                clearSavedData(context);
                if (!backupStrings[2].equals(""))
                    prefsEditor.putString("classNames", backupStrings[2]);
                prefsEditor.putString("startDay", backupStrings[3]);
                if (backupStrings[4].equals("true"))
                    prefsEditor.putBoolean("useTwoWeeks", true);
                if (!backupStrings[5].equals(""))
                    prefsEditor.putString("twoWeekIntString", backupStrings[5]);
                if (!backupStrings[6].equals(""))
                    prefsEditor.putString("classStandards", backupStrings[6]);
                if (!backupStrings[7].equals(""))
                    prefsEditor.putString("classColorInt", backupStrings[7]);
                if (!backupStrings[8].equals(""))
                    prefsEditor.putString("dayStatus", backupStrings[8]);
                if (!backupStrings[9].equals(""))
                    prefsEditor.putString("classVisibility", backupStrings[9]);

                // One line before version 3, matching the missing holidays line.
                int lineNumber = 11;
                for (int i=0; i<5; i++) {
                    if (!backupStrings[lineNumber].equals("")) {
                        prefsEditor.putString(HtmlHelper.concatWithInt("sc",i), backupStrings[lineNumber]);
                        int tempInt = backupStrings[lineNumber].split("\\|").length - 3;
                        for (int j=0; j<tempInt; j++) {
                            if (!backupStrings[lineNumber+1+j].equals(""))
                                prefsEditor.putString("ssc"+i+"-"+j, backupStrings[lineNumber+1+j]);
                        }
                        lineNumber += Math.max(tempInt, 0) + 2;
                    } else {
                        lineNumber += 2;
                    }
                }

                for (int i=0; i<20; i++) {
                    if (!backupStrings[lineNumber+1].equals(""))
                        prefsEditor.putString(HtmlHelper.concatWithInt("classStartTime",i), backupStrings[lineNumber+1]);

                    if (!backupStrings[lineNumber+2].equals(""))
                        prefsEditor.putString(HtmlHelper.concatWithInt("classStartTime2-",i), backupStrings[lineNumber+2]);

                    if (!backupStrings[lineNumber+3].equals(""))
                        prefsEditor.putString(HtmlHelper.concatWithInt("classEndTime",i), backupStrings[lineNumber+3]);

                    if (!backupStrings[lineNumber+4].equals(""))
                        prefsEditor.putString(HtmlHelper.concatWithInt("classEndTime2-",i), backupStrings[lineNumber+4]);

                    if (!backupStrings[lineNumber+5].equals(""))
                        prefsEditor.putString(HtmlHelper.concatWithInt("classDays",i), backupStrings[lineNumber+5]);

                    if (!backupStrings[lineNumber+6].equals(""))
                        prefsEditor.putString(HtmlHelper.concatWithInt("classDays2-",i), backupStrings[lineNumber+6]);

                    lineNumber+=8;
                }

                lineNumber++;

                while ((numLines - lineNumber) >= 6) {
                    if (!isRecordIndex(backupStrings[lineNumber])) {
                        lineNumber += 6;
                        continue;
                    }

                    if (!backupStrings[lineNumber + 1].equals(""))
                        prefsEditor.putString("s" + backupStrings[lineNumber], backupStrings[lineNumber + 1]);

                    if (!backupStrings[lineNumber + 2].equals(""))
                        prefsEditor.putString("d" + backupStrings[lineNumber], backupStrings[lineNumber + 2]);

                    if (!backupStrings[lineNumber + 3].equals(""))
                        prefsEditor.putString("hw" + backupStrings[lineNumber], backupStrings[lineNumber + 3]);

                    if (!backupStrings[lineNumber + 4].equals(""))
                        prefsEditor.putString("w" + backupStrings[lineNumber], backupStrings[lineNumber + 4]);

                    lineNumber += 6;
                }

                restored = prefsEditor.commit();
            } else if (versionSplit[0].equals(version1)) { //Oldest version
                clearSavedData(context);
                if (!backupStrings[2].equals(""))
                    prefsEditor.putString("classNames", backupStrings[2]); //Class names
                prefsEditor.putString("startDay", backupStrings[3]); //Start day
                if (backupStrings[4].equals("true"))
                    prefsEditor.putBoolean("useTwoWeeks", true); //Use two week calender?
                if (!backupStrings[5].equals(""))
                    prefsEditor.putString("twoWeekIntString", backupStrings[5]);
                if (!backupStrings[6].equals(""))
                    prefsEditor.putString("classStandards", backupStrings[6]);
                if (!backupStrings[7].equals(""))
                    prefsEditor.putString("classColors", backupStrings[7]);
                if (!backupStrings[8].equals(""))
                    prefsEditor.putString("dayStatus", backupStrings[8]);
                if (!backupStrings[9].equals(""))
                    prefsEditor.putString("classVisibility", backupStrings[9]);

                int lineNumber = 11;
                for (int i=0; i<5; i++) {
                    if (!backupStrings[lineNumber].equals("")) {
                        prefsEditor.putString(HtmlHelper.concatWithInt("sc",i), backupStrings[lineNumber]);
                        int tempInt = backupStrings[lineNumber].split("\\|").length - 3;
                        for (int j=0; j<tempInt; j++) {
                            if (!backupStrings[lineNumber+1+j].equals(""))
                                prefsEditor.putString("ssc"+i+"-"+j, backupStrings[lineNumber+1+j]);
                        }
                        lineNumber += Math.max(tempInt, 0) + 2;
                    } else {
                        lineNumber += 2;
                    }
                }

                for (int i=0; i<20; i++) {
                    if (!backupStrings[lineNumber+1].equals(""))
                        prefsEditor.putString(HtmlHelper.concatWithInt("classStartTime",i), backupStrings[lineNumber+1]);

                    if (!backupStrings[lineNumber+2].equals(""))
                        prefsEditor.putString(HtmlHelper.concatWithInt("classStartTime2-",i), backupStrings[lineNumber+2]);

                    if (!backupStrings[lineNumber+3].equals(""))
                        prefsEditor.putString(HtmlHelper.concatWithInt("classEndTime",i), backupStrings[lineNumber+3]);

                    if (!backupStrings[lineNumber+4].equals(""))
                        prefsEditor.putString(HtmlHelper.concatWithInt("classEndTime2-",i), backupStrings[lineNumber+4]);

                    if (!backupStrings[lineNumber+5].equals(""))
                        prefsEditor.putString(HtmlHelper.concatWithInt("classDays",i), backupStrings[lineNumber+5]);

                    if (!backupStrings[lineNumber+6].equals(""))
                        prefsEditor.putString(HtmlHelper.concatWithInt("classDays2-",i), backupStrings[lineNumber+6]);

                    lineNumber+=8;
                }

                lineNumber++;

                //The oldest format has 5-line records without homework
                while ((numLines - lineNumber) >= 5) {
                    if (!isRecordIndex(backupStrings[lineNumber])) {
                        lineNumber += 5;
                        continue;
                    }

                    if (!backupStrings[lineNumber + 1].equals(""))
                        prefsEditor.putString("s" + backupStrings[lineNumber], backupStrings[lineNumber + 1]);

                    if (!backupStrings[lineNumber + 2].equals(""))
                        prefsEditor.putString("d" + backupStrings[lineNumber], backupStrings[lineNumber + 2]);

                    // The third value line goes to the w key, since this format has no homework
                    // line before it.
                    if (!backupStrings[lineNumber + 3].equals(""))
                        prefsEditor.putString("w" + backupStrings[lineNumber], backupStrings[lineNumber + 3]);

                    lineNumber += 5;
                }

                restored = prefsEditor.commit();
            } else {
                showMessage(context, "Not a valid backup file.");
            }
        } catch (RuntimeException e) {
            // A missing line or a bad number; the clearing and the values read are not committed.
            showMessage(context, "Not a valid backup file.");
        } else {
            // Nothing is read, cleared or committed when the path does not exist.
            showMessage(context, "File does not exist.");
        }
        // Reached after every branch above, including the catch, so a later stand-alone
        // clearSavedData call commits its removals itself.
        restoring = false;
        return restored;
    }

    /**
     * Removes the keys the backup format covers and commits; during restoreBackup the removals
     * wait for its one commit. The prefs and editor fields are created here on first use, so it
     * can be called on its own.
     */
    public void clearSavedData(Context context) {
        // Same lazy setup as restoreBackup, using "UserDB" and prefsMode when prefs was never
        // assigned.
        if (prefs == null) {
            prefs = context.getSharedPreferences("UserDB", prefsMode);
        }
        if (prefsEditor == null) {
            prefsEditor = prefs.edit();
        }

        // These cover the single-value settings lines of the backup; a key that is absent is
        // queued for removal all the same.
        prefsEditor.remove("classNames");
        prefsEditor.remove("classStandards");
        prefsEditor.remove("classColorInt");
        prefsEditor.remove("dayStatus");
        prefsEditor.remove("classVisibility");
        prefsEditor.remove("startDay");
        prefsEditor.remove("useTwoWeeks");
        prefsEditor.remove("twoWeekIntString");
        prefsEditor.remove("firstDayOfClass");
        prefsEditor.remove("lastDayOfClass");
        prefsEditor.remove("holidays");
        prefsEditor.remove("pdfHeaderText");

        // A slot whose stored value comes back empty is skipped, so neither its sc key nor any ssc
        // keys for it are removed.
        for (int i=0; i<5; i++) {
            String ssc = HtmlHelper.getPrefStringForIndex("sc",i, prefs, "");
            if (!ssc.equals("")) {
                prefsEditor.remove("sc"+i);
                // Same field count as writeBackup: a value with five fields removes ssc sub-keys 0
                // and 1 for that slot.
                int tempInt = ssc.split("\\|").length - 3;
                for (int j=0; j<tempInt; j++) {
                    prefsEditor.remove("ssc"+i+"-"+j);
                }
            }
        }

        // Twenty classes with six keys each, the start, end and days keys for both weeks, removed
        // whether present or not.
        for (int i=0; i<20; i++) {
            prefsEditor.remove("classStartTime"+i);
            prefsEditor.remove("classEndTime"+i);
            prefsEditor.remove("classDays"+i);

            prefsEditor.remove("classStartTime2-"+i);
            prefsEditor.remove("classEndTime2-"+i);
            prefsEditor.remove("classDays2-"+i);
        }

        // Covers the same 1470 indices as the backup records; the contains checks queue a removal
        // only for keys that exist.
        for (int i=0; i<(7*6*5*7); i++) {
            if (prefs.contains("s"+i))
                prefsEditor.remove("s"+i);
            if (prefs.contains("d"+i))
                prefsEditor.remove("d"+i);
            if (prefs.contains("hw"+i))
                prefsEditor.remove("hw"+i);
            if (prefs.contains("w"+i))
                prefsEditor.remove("w"+i);
        }

        // Outside a restore the removals are committed at once; during one they stay queued for
        // restoreBackup's commit.
        if (!restoring)
            prefsEditor.commit();
    }

    /**
     * Accepts only text that parses as an int from 0 to 1469, the index range writeBackup emits;
     * "1470", "-1" and "x7" all return false.
     */
    private boolean isRecordIndex(String value) {
        try {
            int index = Integer.parseInt(value);
            return index >= 0 && index < (7*6*5*7);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Shows thisMessage as a long Toast built from the application context of the Context passed
     * in; restoreBackup uses it for each failure it reports.
     */
    public void showMessage(Context context, String thisMessage) {
        Toast.makeText(context.getApplicationContext(), thisMessage, Toast.LENGTH_LONG).show();
    }
}
