/*
 * Builds a PDF report of one class's lesson entries when the report dialog is clicked. It copies
 * five check boxes into the view's report flags and saves four of them to preferences. It then
 * builds an HTML document: an optional header with logo and text, a CSS block, an optional
 * watermark, and one table per entry. Each table shows either the day's holiday name or the chosen
 * rows of standard, lesson notes, homework and web links. The HTML is loaded into a new WebView,
 * and ReportPdfWebViewClient turns the finished page into the PDF.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.apps.ips.classplanner2.IndividualClassView;
import com.apps.ips.classplanner2.R;
import com.google.common.io.BaseEncoding;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Calendar;

/**
 * Holds the class view that supplies the report data, preferences and flags, plus the dialog's
 * five option check boxes.
 */
public class ReportDialogClickListener implements DialogInterface.OnClickListener {

    public final IndividualClassView view;
    public final CheckBox[] checkBoxes;

    public ReportDialogClickListener(IndividualClassView view, CheckBox[] boxes) {
        this.view = view;
        checkBoxes = boxes;
    }

    /**
     * The button index is ignored, so any button wired to this listener starts a report.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Boxes are read by position: 0 standard, 1 lesson notes, 2 homework, 3 web link, 4 one
        // class per page, so the array needs at least five entries.
        if (checkBoxes [0].isChecked()) view.reportIncludeStandard = true; else view.reportIncludeStandard = false;
        if (checkBoxes [1].isChecked()) view.reportIncludeLessonNotes = true; else view.reportIncludeLessonNotes = false;
        if (checkBoxes [2].isChecked()) view.reportIncludeHomework = true; else view.reportIncludeHomework = false;
        if (checkBoxes [3].isChecked()) view.reportIncludeWeblink = true; else view.reportIncludeWeblink = false;
        if (checkBoxes [4].isChecked()) view.reportOneClassPerPage = true; else view.reportOneClassPerPage = false;

        // Only the four include flags are written to preferences here; reportOneClassPerPage is
        // kept on the view only.
        view.prefsEditor.putBoolean("reportIncludeStandard", view.reportIncludeStandard);
        view.prefsEditor.putBoolean("reportIncludeLessonNotes", view.reportIncludeLessonNotes);
        view.prefsEditor.putBoolean("reportIncludeHomework", view.reportIncludeHomework);
        view.prefsEditor.putBoolean("reportIncludeWeblink", view.reportIncludeWeblink);
        // commit() writes synchronously before the report is built.
        view.prefsEditor.commit();

            //HTML TABLE
            String reportName = view.classNames[view.classId].replace("*!", ",");
            // Stored names use *! in place of commas, and characters not allowed in file names
            // become dashes, so "Math 7/8: A" becomes "Math 7-8- A".
            reportName  =   reportName.replaceAll("[\\\\/?:\"*><|]", "-");
            // Any older file of the same name in the PDF folder of the app's external files
            // directory is deleted before the new report is printed there.
            final File file = new File(view.getExternalFilesDir(null) + "/PDF/" + reportName + "_Report.pdf");
            if (file.exists()) {
                file.delete();
            }

            final WebView webView = new WebView(view);
            webView.setPadding(view.padding * 2, view.padding * 2, view.padding * 2, view.padding * 2);
            // The view is never added to a layout in this code, so it is laid out by hand at 1000
            // x 1400; overview mode and a wide viewport fit the page to that width.
            webView.layout(0, 0, 1000, 1400);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);

            File logoFile = new File(view.getExternalFilesDir(null) + "/" + "Logo.png");
            // The header text keeps its lines separated by #! and its commas as *!. With the empty
            // default and no logo, the report has no header.
            String headerText = view.prefs.getString("pdfHeaderText", "");
            String headerHtml = "";

            // With a logo, the header is a two-cell table holding the logo and the text lines in
            // small italics. With text only, just the lines are used, and with neither, headerHtml
            // stays empty.
            if (logoFile.exists()) {
                Bitmap bmp;
                // The logo is read from the file path.
                BitmapDrawable d = new BitmapDrawable(view.getResources(), view.getExternalFilesDir(null) + "/Logo.png");
                bmp = (d).getBitmap();
                // This is the width at a display height of 50, keeping the aspect ratio, and the
                // bitmap is stored at four times that size. For example, a 300 x 150 logo gives
                // width 100, a 400 x 200 PNG, and a 100 x 50 image on the page. A logo more than
                // 50 times taller than wide still gets a width of 1.
                int width = Math.max(1, 50 * bmp.getWidth() / bmp.getHeight());
                bmp = Bitmap.createScaledBitmap(bmp, width * 4, 200, true);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality of 100 does not change the bytes. The image is
                // put inline as a base64 data URI, so the page needs no file access.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] byteArray = baos.toByteArray();
                String body = "";
                // The tag shows the image at width x 50 while the bitmap is four times larger, so
                // the logo prints at a higher pixel density.
                body = "<TABLE BORDER=\"0\"><TR><TD>" + "<img src=\"data:image/png;base64," +
                        BaseEncoding.base64().encode(byteArray) + "\" width=\"" + width + "\" height=\"" + "50" + "\">";
                body = body + "</TD><TD><I><FONT SIZE=" + "1" + ">";
                // Each #!-separated part becomes a line ending in <BR>, so "School#!Room 12" gives
                // "School<BR>Room 12<BR>".
                String[] splitEntry = headerText.split("#!");
                for (int j = 0; j < splitEntry.length; j++) {
                    StringBuilder stringBuilder = new StringBuilder(body);
                    body = stringBuilder.append(splitEntry[j].replace("*!", ",")).append("<BR>").toString();
                }
                body = body + "</I></TD></TR>";
                body = body + "</TABLE>";
                body = body + "<BR><BR>";
                headerHtml = body;
            }
            else if (!headerText.equals("")) {
                String body = "";
                String[] splitEntry = headerText.split("#!");
                for (int j = 0; j < splitEntry.length; j++) {
                    StringBuilder stringBuilder = new StringBuilder(body);
                    body = stringBuilder.append(splitEntry[j].replace("*!", ",")).append("<BR>").toString();
                }
                body = body + "<BR><BR>";
                headerHtml = body;
            }

            StringBuilder htmlDocument = new StringBuilder();
            htmlDocument.append("<html><head><style type=\"text/css\">\n");
            // page-break-inside:avoid keeps each entry's table from splitting across printed
            // pages.
            htmlDocument.append("table { page-break-inside:avoid }</style>");
            StringBuilder builder = new StringBuilder();
            // roundLR, roundBottomLR, roundBottomLeft and roundBottomRight round the header and
            // last row of each entry table. watermark lays faint, rotated text over the page.
            builder.append("<style>\n.zui-table {\n" +
                    "    border: solid 1px #DDEEEE;\n" +
                    "    border-collapse: collapse;\n" +
                    "    border-spacing: 0;\n" +
                    "    font: normal 13px Arial, sans-serif;\n" +
                    "}\n" +
                    ".zui-table thead th {\n" +
                    "    background-color: #DDEFEF;\n" +
                    "    color: #336B6B;\n" +
                    "    padding: 10px;\n" +
                    "    text-align: left;\n" +
                    "}\n" +
                    ".zui-table tbody td {\n" +
                    "    border: solid 1px #DDEEEE;\n" +
                    "    color: #333;\n" +
                    "    padding: 10px;\n" +
                    "    text-shadow: 1px 1px 1px #fff;\n" +
                    "}\n" +
                    ".zui-table-rounded {\n" +
                    "    border: none;\n" +
                    "}\n" +

                    ".zui-table-rounded thead th {\n" +
                    "    background-color: #0F73C6 !important;\n" +
                    "    border: none;\n" +
                    "    color: #FFFFFF\n" +
                    "}\n" +

                    ".zui-table-rounded thead th:first-child {\n" +
                    "    border-radius: 10px 0 0 0;\n" +
                    "}\n" +

                    ".zui-table-rounded thead th:last-child {\n" +
                    "    border-radius: 0 10px 0 0;\n" +
                    "}\n" +

                    ".zui-table-rounded tbody td {\n" +
                    "    border: none;\n" +
                    "    border-top: solid 1px #3C3C3C;\n" +
                    "    background-color: #EBEBEB !important;\n" +

                    "}\n" +

                    ".zui-table-rounded tbody tr:last-child td:first-child {\n" +
                    "    border-radius: 0 0 0 10px;\n" +
                    "}\n" +

                    ".zui-table-rounded tbody tr:last-child td:last-child {\n" +
                    "    border-radius: 0 0 10px 0;\n" +
                    "}\n" +

                    "td.orange {background-color: #ff9933;}\n" +
                    "th.roundRight {border-radius: 0 10px 0 0;\n" +
                    "    color: #FFFFFF}\n" +
                    "th.roundLeft {border-radius: 10px 0 0 0;\n" +
                    "color: #FFFFFF}\n" +

                    "td.roundBottomLR {border-radius: 0px 0px 10px 10px;\n" +
                    "}\n" +

                    "th.roundLR {border-radius: 10px 10px 0 0;\n" +
                    "    color: #FFFFFF}\n" +
                    "th.roundBottomRight {border-radius: 0 0 10px 0}\n" +
                    "th.roundBottomLeft {text-align: left; border-radius: 0 0 0 10px}\n" +
                    ".watermark {\n" +
                    "    position: fixed;\n" +
                    "    color: #929292;\n" +
                    "    opacity: 0.25;\n" +
                    "    transform: rotate(-15deg);\n" +
                    "    font-size: 130;\n" +
                    "    width: 100%;\n" +
                    "    top: 10%;    \n" +
                    "    text-align: center;\n" +
                    "    background-repeat: repeat-y;\n" +
                    "    z-index: 0;\n" +
                    "}</style>" +
                    "\n" +
                    "\n");
            htmlDocument.append(builder.toString());

            /* End Style */
            htmlDocument.append("</head>");

            // The watermark is added only when the user has neither a subscription nor premium.
            if (!(view.hasSubscription) && !(view.isPremium)) {
                htmlDocument.append(new StringBuilder("<div class = \"watermark\"><I>").append(view.getString(R.string.WaterMarkText)).append("</I></div>").toString());
            }

            // The calendar is pinned to the fixed day set below. Each entry's day index counts
            // days after it, so index 1 is the next day; the time of day is left as it was.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.DAY_OF_MONTH, 31);
            cal.set(Calendar.MONTH, Calendar.DECEMBER);
            cal.set(Calendar.YEAR, 2017);

            // When entries share pages, the header appears once at the top. With one class per
            // page, it is repeated before every entry.
            if (!view.reportOneClassPerPage) {
                htmlDocument.append(headerHtml);
            }

            // Notes and links are indexed by entry h, while holidayNames is indexed by the entry's
            // day index.
            for (int h = 0; h < view.entryCount; h++) {

                Log.e("CCP", new StringBuilder("day:").append(view.dayIndexes[h]).toString());

                if (!view.reportOneClassPerPage) {

                    // A line break separates consecutive entries on the same page.
                    if (h > 0) htmlDocument.append("<br>");

                } else {

                    htmlDocument.append(headerHtml);

                }

                // The calendar moves by the gap between consecutive day indexes rather than being
                // reset, so indexes 3 then 5 move it 3 days and then 2 more.
                if (h > 0) cal.add(Calendar.DATE, view.dayIndexes[h] - view.dayIndexes[h - 1]);
                else cal.add(Calendar.DATE, view.dayIndexes[h]);
                // DAY_OF_WEEK runs from 1 for Sunday to 7, so day is 0 to 6. MONTH is already 0 to
                // 11, so both index the short-name arrays directly.
                int day = cal.get(Calendar.DAY_OF_WEEK) - 1;

                String dayLabel = view.shortWeekdays[day];
                dayLabel = dayLabel + ", " + cal.get(Calendar.DAY_OF_MONTH);
                dayLabel += " " + view.shortMonths[cal.get(Calendar.MONTH)];

                // A non-empty holiday name for the day replaces the notes with a one-cell table
                // showing that name under the class header.
                if (!view.holidayNames[view.dayIndexes[h]].equals("")) {
                    htmlDocument.append("<table width=\"100%\" border=\"0\" cellspacing = \"0\" cellpadding = \"4\">");
                    // The class color is masked to its RGB part, so 0xFF3366CC prints as #3366CC.
                    htmlDocument.append("<tr><th class=\"roundLR\" bgcolor=\"" + String.format("#%06X", (0xFFFFFF & view.classColors[view.classId])) + "\"><FONT SIZE=" + 2 + ">" + view.classNames[view.classId].replace("*!", ",") + "<br>" + "<FONT SIZE=" + 1 + ">" + dayLabel + "</th></tr>");
                    htmlDocument.append("<tbody><tr><td class=\"roundBottomLR\" align = \"center\" bgcolor = \"#EBEBEB\">" + "&nbsp" + view.holidayNames[view.dayIndexes[h]] + "</td></tr>");
                    htmlDocument.append("</tbody></table>");

                    // With one class per page, a page break follows every entry except the last.
                    if (view.reportOneClassPerPage && h < (view.entryCount - 1)) {
                        htmlDocument.append("<P style=\"page-break-before: always\">");
                    }

                } else {

                    // In stored notes, #! marks a line break and *! a comma.
                    String standardNotes = view.standardNotes[h].replace("*!", ",");
                    standardNotes = standardNotes.replace("#!", "<br>");

                    htmlDocument.append("<table width=\"100%\" border=\"0\" cellspacing = \"0\" cellpadding = \"4\">");
                    htmlDocument.append("<tr><th class=\"roundLR\" colspan=\"2\" bgcolor=\"" + String.format("#%06X", (0xFFFFFF & view.classColors[view.classId])) + "\"><FONT SIZE=" + 2 + ">" + view.classNames[view.classId].replace("*!", ",") + "<br>" + "<FONT SIZE=" + 1 + ">" + dayLabel + "</th></tr>");

                    StringBuilder htmlPart;
                    String lessonNotes = view.lessonNotes[h].replace("*!", ",");
                    lessonNotes = lessonNotes.replace("#!", "<br>");

                    String homeworkNotes = view.homeworkNotes[h].replace("*!", ",");
                    homeworkNotes = homeworkNotes.replace("#!", "<br>");

                    // Web links keep their | separators here; they are split into separate anchors
                    // further down.
                    String webLink = view.webLinks[h].replace("*!", ",");

                    // k marks the last included row, which gets the rounded bottom corners
                    int k = 0;

                    // m counts the rows written so far and picks the shade: even m gives #F5F5F5
                    // and odd m gives #EBEBEB, so rows alternate.
                    int m = 0;

                    // Each later section overwrites k, so k ends at the last chosen section.
                    // Lesson notes and homework without a web link give 2, and Standard alone
                    // leaves 0. With a web link, k is 3 and no earlier row rounds.
                    if (view.reportIncludeLessonNotes) {k = 1;}
                    if (view.reportIncludeHomework) {k = 2;}
                    if (view.reportIncludeWeblink) {k = 3;}

                    int def = 0;

                    def = m % 2;

                    String colour = "BGCOLOR=\"#EBEBEB\"";

                    // m is still 0 here, so the first row always gets #F5F5F5.
                    switch (def) {
                        case 0:

                            colour = "BGCOLOR=\"#F5F5F5\"";
                            break;

                    }

                    // The Standard row gets the rounded bottom corners only when it is the last
                    // row (k == 0).
                    if (view.reportIncludeStandard) {
                        if (k == 0) {
                            htmlPart = new StringBuilder("<tbody><tr ");
                            htmlDocument.append(htmlPart.append(colour)
                                    .append("><td class=\"roundBottomLeft\" valign=\"top\" width=\"20%\"><B>&nbsp")
                                    .append(view.getString(R.string.Standard)).toString());
                            htmlDocument.append("&nbsp</B></td>");
                            // The rounded last row uses th cells, which matches the
                            // th.roundBottomRight and th.roundBottomLeft rules in the style block.
                            htmlPart = new StringBuilder("<th class=\"roundBottomRight\" width=\"80%\">" + "<I>");
                            htmlPart.append(standardNotes).append("</I>");
                            htmlPart.append("</th></tr>");
                            htmlDocument.append(htmlPart.toString());
                        } else {
                            htmlPart = new StringBuilder("<tbody><tr ");
                            htmlDocument.append(htmlPart.append(colour)
                                    .append("><td valign=\"top\" width=\"20%\"><B>&nbsp")
                                    .append(view.getString(R.string.Standard)).toString());
                            htmlDocument.append("&nbsp</B></td>");

                            htmlPart = new StringBuilder("<td width=\"80%\">" + "<I>");
                            htmlPart.append(standardNotes).append("</I>");
                            htmlPart.append("</td></tr>");
                            htmlDocument.append(htmlPart.toString());
                        }
                        // After each written row, m advances and the shade is chosen again for the
                        // next row.
                        m++;
                        def = m % 2;
                        colour = "BGCOLOR=\"#EBEBEB\"";

                        switch (def) {
                            case 0:

                                colour = "BGCOLOR=\"#F5F5F5\"";
                                break;

                        }
                    }

                    // Lesson notes follow the same pattern: rounded cells only when k == 1.
                    if (view.reportIncludeLessonNotes) {
                        if (k == 1) {
                            htmlDocument.append("<tr " +
                                    colour + "><th valign=\"top\" class=\"roundBottomLeft\" width=\"20%\" ><B>&nbsp" +
                                    view.getString(R.string.LessonNotes));
                            htmlDocument.append("&nbsp</B></th>");
                            htmlPart = new StringBuilder("<th class=\"roundBottomRight\" width=\"80%\">" );
                            htmlPart.append(lessonNotes).append("</th></tr>");
                            htmlDocument.append(htmlPart.toString());
                        } else {
                            htmlDocument.append("<tr " + colour + "><td valign=\"top\" width=\"20%\"><B>&nbsp" +
                                    view.getString(R.string.LessonNotes));
                            htmlDocument.append("&nbsp</B></td>");
                            htmlPart = new StringBuilder("<td width=\"80%\">");
                            htmlPart.append(lessonNotes);
                            htmlPart.append("</td></tr>");
                            htmlDocument.append(htmlPart.toString());
                        }
                        m++;
                        def = m % 2;
                        colour = "BGCOLOR=\"#EBEBEB\"";

                        switch (def) {
                            case 0:
                                colour = "BGCOLOR=\"#F5F5F5\"";
                                break;
                        }
                    }

                    // Homework rounds only when k == 2.
                    if (view.reportIncludeHomework) {
                        if (k == 2) {

                            htmlDocument.append("<tr " + colour + "><th valign=\"top\" class=\"roundBottomLeft\" width=\"20%\"><B>&nbsp" +
                                    view.getString(R.string.Homework));
                            htmlDocument.append("&nbsp</B></th>");
                            htmlPart = new StringBuilder("<th class=\"roundBottomRight\" width=\"80%\">");
                            htmlPart.append(homeworkNotes).append("</th></tr>");
                            htmlDocument.append(htmlPart.toString());
                        } else {

                            htmlDocument.append("<tr " + colour + "><td valign=\"top\" width=\"20%\"><B>&nbsp" +
                                    view.getString(R.string.Homework));
                            htmlDocument.append("&nbsp</B></td>");
                            htmlPart = new StringBuilder("<td width=\"80%\">");

                            htmlPart.append(homeworkNotes).append("</td></tr>");
                            htmlDocument.append(htmlPart.toString());
                        }

                        m++;
                        def = m % 2;
                        colour = "BGCOLOR=\"#EBEBEB\"";
                        switch (def) {
                            case 0:
                                colour = "BGCOLOR=\"#F5F5F5\"";
                                break;
                        }
                    }

                    // The web link, when included, is always the last row, so it always uses the
                    // rounded cells without checking k.
                    if (view.reportIncludeWeblink) {

                        htmlDocument.append("<tr " +
                                colour +
                                "><th valign=\"top\" class=\"roundBottomLeft\" width=\"20%\"><B>&nbsp" +
                                view.getString(R.string.WebLink));

                        htmlDocument.append("</B></th>");

                        if (!webLink.equals("")) {
                            String[] links;
                            // Each |-separated link becomes an anchor whose text is the URL
                            // itself, with <br> between them. A value made only of | characters
                            // splits to an empty array and takes the empty-cell branch.
                            links = webLink.split("\\|");
                            int l = links.length;
                            if (l > 0) {
                                String myUrl;

                                htmlDocument.append("<th align=\"left\" class=\"roundBottomRight\" width=\"80%\">");
                                for (int k2=0;k2<l;k2++) {

                                    htmlPart = new StringBuilder("<a href=\"").append(
                                            links[k2] + "\">");
                                    htmlPart.append(links[k2]).append(("</a>"));

                                    myUrl = htmlPart.toString();
                                    if (k2 > 0 ) htmlDocument.append("<br>");
                                    htmlDocument.append(myUrl);
                                }
                                htmlDocument.append("</th></tr>");
                            } else {
                                htmlDocument.append("<th class=\"roundBottomRight\">&nbsp</th></tr>");
                            }
                        } else {
                            // An empty web link still closes the row with a blank rounded cell.
                            htmlDocument.append("<th class=\"roundBottomRight\">&nbsp</th></tr>");
                        }

                    }

                    htmlDocument.append("</tbody></table>");
                    // With one class per page, every entry except the last is followed by a page
                    // break.
                    if (view.reportOneClassPerPage && h < (view.entryCount - 1))
                        htmlDocument.append("<P style=\"page-break-before: always\">");

                }

            }

            // With a null base URL, relative references on the page have no base. The logo is
            // inline, so it does not depend on one.
            webView.loadDataWithBaseURL(null, htmlDocument.toString(), "text/HTML", "UTF-8", null);
            // The client's onPageFinished prints this page to the report file and then opens it.
            webView.setWebViewClient(new ReportPdfWebViewClient(view, webView, reportName));

    }
}
