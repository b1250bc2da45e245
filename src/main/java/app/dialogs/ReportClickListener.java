/*
 * Turns the report dialog's confirm press into an HTML day report laid out in an offscreen
 * WebView. The five checkboxes set the day view's include flags, and those flags decide which rows
 * each class table gets and whether the header repeats for every class. A header made of an
 * optional logo and the stored header lines is built first. Then comes one table per visible
 * class, with a colored title row and alternately shaded category rows, the last of which has
 * rounded bottom cells. The finished string is loaded into the WebView, which is handed with the
 * activity to a ReportPdfWebClient.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.CheckBox;

import app.util.HtmlHelper;
import com.apps.ips.classplanner2.IndividualDayView;
import com.apps.ips.classplanner2.R;
import com.google.common.io.BaseEncoding;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class ReportClickListener implements DialogInterface.OnClickListener {
    public final IndividualDayView dayView;
    /**
     * Indexes 0 to 4 stand for standard, lesson notes, homework, web link and one class per page,
     * so the array must hold at least five boxes.
     */
    public final CheckBox[] checkBoxes;

    public ReportClickListener(IndividualDayView dayView, CheckBox[] cb) {
        this.dayView = dayView;
        this.checkBoxes = cb;
    }

    @Override
    public void onClick(DialogInterface dialog, @SuppressWarnings("unused") int which) {

        // Each include flag is overwritten with its box's checked state, so after a press all five
        // flags match the dialog.
        if (this.checkBoxes[0].isChecked()) dayView.includeStandard = true;
        else    dayView.includeStandard = false;

        if (this.checkBoxes[1].isChecked())    dayView.includeLessonNotes = true;
        else    dayView.includeLessonNotes = false;

        if(this.checkBoxes[2].isChecked())    dayView.includeHomework = true;
        else    dayView.includeHomework=false;

        if(this.checkBoxes[3].isChecked())    dayView.includeWeblink = true;
        else    dayView.includeWeblink=false;

        if(this.checkBoxes[4].isChecked())    dayView.includeOneClassPerPage = true;
        else    dayView.includeOneClassPerPage=false;

        // Only the four content flags are written here; includeOneClassPerPage is not stored by this
        // handler.
        dayView.prefsEditor.putBoolean("reportIncludeStandard", dayView.includeStandard);
        dayView.prefsEditor.putBoolean("reportIncludeLessonNotes", dayView.includeLessonNotes);
        dayView.prefsEditor.putBoolean("reportIncludeHomework", dayView.includeHomework);
        dayView.prefsEditor.putBoolean("reportIncludeWeblink", dayView.includeWeblink);
        // commit writes the edits synchronously and returns only after they are stored, so the
        // saved defaults are in place before the report work starts.
        dayView.prefsEditor.commit();

        final IndividualDayView activity = dayView;

        String pdfFilename;

        // The report path is the app's external files directory, then PDF/, then the current date
        // text with _Report.pdf appended, so each date text maps to one report file.
        pdfFilename = HtmlHelper.appendTwoStrings(new StringBuilder().append(activity.getExternalFilesDir(null)).append("/PDF/"),
                                                    activity.currentDateText,
                                                    "_Report.pdf");

        final File file = new File(pdfFilename);

        // Any report already at this path from an earlier run is removed before the new page is
        // built.
        if (file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }

        // The WebView is not placed in any layout here, so layout is called directly to give it a
        // fixed 1000 by 1400 pixel box to render into, with padding of twice the activity's
        // padding unit.
        final WebView webView = new WebView(activity);
        final int margin = (activity.paddingUnit * 2);
        webView.setPadding(margin, margin, margin, margin);
        webView.layout(0, 0, 1000, 1400);

        // Overview mode with a wide viewport makes the WebView zoom the page out so its full width
        // fits the view.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        File logoFile = new File(activity.getExternalFilesDir(null) + "/Logo.png");
        // htmlString holds the header block and stays empty when there is no logo file and no
        // header text.
        String htmlString = "";
        // The saved header marks line breaks with #! and commas with *!; the loops below split
        // lines on #! and hand each line the *! to comma mapping.
        String headerText = activity.prefs.getString("pdfHeaderText", "");
        if (logoFile.exists()) {
            BitmapDrawable d = new BitmapDrawable(activity.getResources(), activity.getExternalFilesDir(null) + "/Logo.png");
            Bitmap logoMap = d.getBitmap();
            // The width keeps the aspect ratio at a 50-pixel display height, e.g. a 300x150 logo
            // gives 50*300/150 = 100. Multiplying first keeps narrow ratios from truncating, and
            // a logo more than 50 times taller than wide still gets a width of 1.
            int logoW = Math.max(1, 50 * logoMap.getWidth() / logoMap.getHeight());
            // The scaled bitmap is four times the display size, so the 100-wide example becomes
            // 400 by 200 while the img element still shows it at 100 by 50, giving four times the
            // pixel density.
            logoMap = Bitmap.createScaledBitmap(logoMap, logoW * 4, 200, true);

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // For PNG the quality argument is ignored, since the format is lossless.
            logoMap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            // The logo is embedded as a base64 data URI in the first cell of a borderless table
            // whose second cell receives the header lines in small italics.
            htmlString = "<TABLE BORDER=\"0\"><TR><TD>" +
                                                    "<img src=\"data:image/png;base64," +
                                                    BaseEncoding.base64().encode(byteArray) +
                                                    "\" width=\"" + logoW +
                                                    "\" height=\"50\"></TD>";
            htmlString = HtmlHelper.concatPair(htmlString,
                                                    "<TD><I><FONT SIZE=1>");
            // split reads #! as a regular expression, which matches just that literal pair; an
            // empty header still yields one empty line.
            String headerSplit[] = headerText.split("#!");
            for (int ss = 0; ss < headerSplit.length; ss++) {
                // Each pass gives replaceAndAppend a new builder seeded with the HTML so far, the
                // line, the *! to comma mapping and an HTML line break, and keeps the string it
                // returns.
                htmlString = HtmlHelper.replaceAndAppend(headerSplit[ss], "*!", ",",
                    HtmlHelper.newBuilderWith(htmlString), "<BR>");
            }

            htmlString = HtmlHelper.concatPair(htmlString, "</I></TD></TR>");
            htmlString = HtmlHelper.concatPair(htmlString, "</TABLE>");
            htmlString = HtmlHelper.concatPair(htmlString, "<BR><BR>");
        } else if (!headerText.equals("")) {
            // Without a logo the header lines are written as plain text rather than in a table,
            // and only when header text exists.
            String headerSplit[] = headerText.split("#!");
            for (int ss = 0; ss < headerSplit.length; ss++) {
                htmlString = HtmlHelper.replaceAndAppend(headerSplit[ss], "*!", ",",
                    HtmlHelper.newBuilderWith(htmlString), "<BR>");
            }
            htmlString = HtmlHelper.concatPair(htmlString, "<BR><BR>");
        }

        StringBuilder htmlDocument = HtmlHelper.newBuilderWith("<body style='margin:20;'>");
        // The page-break-inside rule keeps each class table from being split across printed pages,
        // and the zui and th classes give the title and closing cells their colors and rounded
        // corners.
        htmlDocument.append(HtmlHelper.newBuilderWith("<html><head>")
            .append("<style type=\"text/css\">\n" +
                "table { page-break-inside:avoid }" +
                "</style>")
            .append("<style>\n" +
                ".zui-table {\n" +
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
                "td.orange {" +
                "background-color: #ff9933;" +
                "}\n" +
                "th.roundRight {" +
                "border-radius: 0 10px 0 0;\n" +
                "    color: #FFFFFF" +
                "}\n" +
                "th.roundLeft {" +
                "border-radius: 10px 0 0 0;\n" +
                "color: #FFFFFF" +
                "}\n" +
                "th.roundLR {" +
                "border-radius: 10px 10px 0 0;\n" +
                "    color: #FFFFFF" +
                "}\n" +
                "th.roundBottomRight {" +
                "border-radius: 0 0 10px 0" +
                "}\n" +
                "th.roundBottomLeft {" +
                "text-align: left; " +
                "border-radius: 0 0 0 10px" +
                "}\n" +
                ".watermark {\n" +
                "    position: fixed;\n" +
                "    color: #929292;\n" +
                "    opacity: 0.25;\n" +
                "    font-size: 130;\n" +
                "    width: 100%;\n" +
                "    top: 10%;    \n" +
                "    text-align: center;\n" +
                "    background-repeat: repeat-y;\n" +
                "    z-index: 0;\n" +
                "}" +
                "</style>\n" +
                "\n")
            .toString())
            .append("</head>")
            .toString();
        //  Unless purchased or in trial mode, put a watermark in the background
        if ((!activity.isSubscribed) && (!activity.isTrialActive))    {
            // The watermark style places this div in fixed position near the top at 0.25 opacity,
            // in large gray text centered across the page width.
            htmlDocument.append(HtmlHelper.newBuilderWith("<div class = \"watermark\"><I>")
                .append(activity.getString(R.string.WaterMarkText))
                .append("</I></div>")
                .toString());
        }
        // By default the header appears once, before all the tables; with one class per page it is
        // added in front of every class table inside the loop instead.
        if (!activity.includeOneClassPerPage) htmlDocument.append(htmlString);
        // bottom names the last included category, whose row closes the table with roundBottomLeft
        // and roundBottomRight cells; later checks override earlier ones. For example, standard
        // and homework on with lesson notes off gives 2, so the homework row is rounded. 0 means
        // only the standard row can close the table. The web link row, checked last, is built
        // rounded without consulting bottom.
        int bottom = 0;
        if (activity.includeLessonNotes) bottom = 1;
        if (activity.includeHomework) bottom = 2;
        if (activity.includeWeblink) bottom = 3;
        // x counts visible classes in display order, and visibleClassIndexes maps each one to its
        // slot in the per-class color and notes arrays.
        for (int x=0; x< activity.visibleClassCount; x++)  {
            if (!activity.includeOneClassPerPage) {
                // In the shared-page layout, tables after the first are separated by a line break.
                if (x > 0) htmlDocument.append("<br>");
            } else htmlDocument.append(htmlString);
            htmlDocument.append("<table width=\"100%\" border=\"0\" cellspacing = \"0\" cellpadding = " +
                    "\"4\">");
            // The mask drops the alpha byte so the color formats as six hex digits, e.g.
            // 0xFF3366CC becomes #3366CC. Per-class arrays are read through visibleClassIndexes, while
            // classTitles is indexed by x directly.
            int rgbColorInt = (0xffffff & activity.lightColors[activity.visibleClassIndexes[x]]);
            // The title row spans all three columns, showing the class title and, in smaller type
            // beneath it, the current date text.
            htmlDocument.append("<tr><th class=\"roundLR\" colspan=\"3\" bgcolor=\"" +
                    String.format("#%06X", rgbColorInt) + "\"><FONT SIZE=2>" +
                    activity.classTitles[x].getText().toString() +
                    "<br><FONT SIZE=1>" + activity.currentDateText +
                    "</th></tr>");

            String standardText, lessonNotesText, homeworkText, webLinkText;

            // Stored notes use *! for commas and #! for line breaks, so each text is decoded to
            // commas and HTML line breaks before going into its cell.
            standardText = activity.standardNotes[activity.visibleClassIndexes[x]];
            standardText = standardText.replace("*!", ",").replace("#!", "<br>");

            lessonNotesText = activity.lessonNotes[activity.visibleClassIndexes[x]];
            lessonNotesText = lessonNotesText.replace("*!", ",").replace("#!", "<br>");

            homeworkText = activity.homeworkNotes[activity.visibleClassIndexes[x]];
            homeworkText = homeworkText.replace("*!", ",").replace("#!", "<br>");

            webLinkText = activity.webLinks[activity.visibleClassIndexes[x]];
            // Web links get only their commas restored; several links are kept in one string
            // separated by a bar, which the web link row splits on.
            webLinkText = webLinkText.replace("*!", ",");
            // Row shading alternates per included category: the first row is #F5F5F5, and after
            // each row an odd categoryCount selects #EBEBEB and an even one #F5F5F5. For example,
            // three rows come out F5, EB, F5.
            String stripeStyle = "BGCOLOR=\"#F5F5F5\"";     //Use light gray background
            int categoryCount = 0;
            if (activity.includeStandard) {
                // With bottom 0 the standard row is the only row, so it uses a rounded th label
                // and a rounded empty th to close the table; otherwise its cells are plain td.
                if (bottom == 0) {
                    // The standard row also opens the tbody, and its label column is 15% wide
                    // against 20% for the other categories.
                    htmlDocument.append("<tbody><tr ")
                        .append(stripeStyle)
                        .append("><th valign=\"top\" class=\"roundBottomLeft\" width=\"15%\"><B>&nbsp")
                        .append(activity.getString(R.string.Standard))
                        .append("</B></th>")
                        .toString();
                    HtmlHelper.appendJoined(new StringBuilder(), "<td width=\"85%\"><I>",
                            standardText, "</I></td>", htmlDocument);
                    htmlDocument.append("<th class=\"roundBottomRight\">&nbsp</th></tr>");
                } else {
                    htmlDocument.append("<tbody><tr ")
                                .append(stripeStyle)
                                .append("><td valign=\"top\" width=\"15%\"><B>&nbsp")
                                .append(activity.getString(R.string.Standard))
                                .append("</B></td>")
                                .toString();
                    HtmlHelper.appendJoined(new StringBuilder(),
                        "<td width=\"85%\"><I>", standardText, "</I></td>", htmlDocument);
                    // The empty third cell keeps the three columns set by the title row's colspan.
                    htmlDocument.append("<td>&nbsp</td></tr>");
                }
                categoryCount++;
                if (categoryCount % 2 == 0) stripeStyle = "BGCOLOR=\"#F5F5F5\"";
                else stripeStyle = "BGCOLOR=\"#EBEBEB\"";
            }
            if (activity.includeLessonNotes) {
                // bottom 1 means lesson notes is the last included row, so its label and notes
                // cells carry the rounded bottom classes and a rounded empty th ends the table.
                if (bottom == 1) {
                    htmlDocument.append(HtmlHelper
                        .concatThreeStrings("<tr ", stripeStyle,
                            "><th valign=\"top\" class=\"roundBottomLeft\" width=\"20%\"><B>&nbsp"));
                    htmlDocument.append(activity.getString(R.string.LessonNotes));
                    htmlDocument.append("</B></th>");
                    HtmlHelper.appendJoined(new StringBuilder(), "<td class=\"roundBottomRight\" width=\"80%\">",
                            lessonNotesText, "</td>", htmlDocument);
                    htmlDocument.append("<th class=\"roundBottomRight\">&nbsp</th></tr>");
                } else {
                    htmlDocument.append(HtmlHelper
                        .concatThreeStrings("<tr ", stripeStyle,
                            "><td valign=\"top\" width=\"20%\"><B>&nbsp")
                        .append(activity.getString(R.string.LessonNotes))
                        .append("</B></td>")
                        .toString());
                    HtmlHelper.appendJoined(new StringBuilder(), "<td width=\"80%\">",
                            lessonNotesText, "</td>", htmlDocument);
                    htmlDocument.append("<td>&nbsp</td></tr>");
                }
                categoryCount++;
                if (categoryCount%2 == 0) stripeStyle = "BGCOLOR=\"#F5F5F5\"";
                else stripeStyle = "BGCOLOR=\"#EBEBEB\"";
            }
            if (activity.includeHomework) {
                // bottom 2 makes homework the closing row, with rounded label and end cells;
                // otherwise the row uses plain td cells like lesson notes.
                if (bottom == 2) {
                    htmlDocument.append(HtmlHelper
                        .concatThreeStrings("<tr ", stripeStyle,
                            "><th valign=\"top\" class=\"roundBottomLeft\" width=\"20%\"><B>&nbsp")
                        .append(activity.getString(R.string.Homework))
                        .append("</B></th>")
                        .toString());
                    HtmlHelper.appendJoined(new StringBuilder(), "<td width=\"80%\">",
                            homeworkText, "</td>", htmlDocument);
                    htmlDocument.append("<th class=\"roundBottomRight\">&nbsp</th></tr>");
                } else {
                    htmlDocument.append(HtmlHelper
                        .concatThreeStrings("<tr ", stripeStyle,
                            "><td valign=\"top\" width=\"20%\"><B>&nbsp")
                        .append(activity.getString(R.string.Homework))
                        .append("</B></td>")
                        .toString());
                    HtmlHelper.appendJoined(new StringBuilder(), "<td width=\"80%\">",
                            homeworkText, "</td>", htmlDocument);
                    htmlDocument.append("<td>&nbsp</td></tr>");
                }
                categoryCount++;
                if (categoryCount % 2 == 0) stripeStyle = "BGCOLOR=\"#F5F5F5\"";
                else  stripeStyle = "BGCOLOR=\"#EBEBEB\"";
            }
            if (activity.includeWeblink) {
                // The web link label is a rounded th in every case, since this row is the last
                // category checked and closes the table whenever it is included.
                htmlDocument.append(HtmlHelper
                    .concatThreeStrings("<tr ", stripeStyle,
                        "><th valign=\"top\" class=\"roundBottomLeft\" width=\"20%\"><B>&nbsp")
                    .append(activity.getString(R.string.WebLink))
                    .append("</B></th>")
                    .toString());
                if (!webLinkText.equals("")) {
                    // split takes a regular expression, so the bar is escaped to match the literal
                    // separator between stored links.
                    String[] webLinkSplit = webLinkText.split("\\|");   //Splits along the |
                    int stringLength = webLinkSplit.length;
                    // A string made only of bars, such as two bars, splits to zero items because
                    // trailing empty strings are dropped, which leads to the empty-cell branch.
                    if (stringLength > 0) {
                        htmlDocument.append("<td width=\"80%\">");
                        for (int i=0; i< stringLength; i++) {
                            // Each link becomes an anchor whose visible text is the link itself,
                            // and links after the first start on a new line.
                            String linkText = HtmlHelper.newBuilderWith("<a href=\"" )
                                .append(webLinkSplit[i])
                                .append("\">")
                                .toString()
                                .concat(webLinkSplit[i])
                                .concat("</a>");
                            if (i>0) htmlDocument.append("<br>");
                            htmlDocument.append(linkText);
                        }
                        // The row ends with a rounded empty th in every branch, matching the
                        // rounded label cell.
                        htmlDocument.append(HtmlHelper.concatThreeStrings("</td><th class=\"roundBottomRight\">&nbsp",
                            "</th>", "</tr>"));
                    }
                    else    {
                        htmlDocument.append("<td></td>");
                        htmlDocument.append(HtmlHelper.concatPair("<th class=\"roundBottomRight\">&nbsp", "</th></tr>"));
                    }
                }
                else    {
                    htmlDocument.append("<td></td>");
                    htmlDocument.append(HtmlHelper.concatPair("<th class=\"roundBottomRight\">&nbsp", "</th></tr>"));
                }
            }
            htmlDocument.append("</tbody>" +
                "</table>");
            if (activity.includeOneClassPerPage) {
                // Page breaks go between class tables but not after the last one.
                if (x<activity.visibleClassCount-1) htmlDocument.append("<P style=\"page-break-before: always\">");
            }
        }

        webView.loadDataWithBaseURL(null, htmlDocument.toString(), "text/HTML", "UTF-8", null);
        // The client receives the activity and this WebView to work with once the loaded page's
        // events arrive.
        webView.setWebViewClient(new ReportPdfWebClient(activity, webView));

    }
}
