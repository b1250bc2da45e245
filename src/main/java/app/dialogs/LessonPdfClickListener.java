/*
 * Turns the lesson on screen into an HTML page for printing to PDF when the dialog is confirmed.
 * The four checkbox states are copied into the entry's include flags, and later steps read those
 * flags back. The page is then built in order: an optional logo and header lines, an optional
 * watermark, and a table with a title row and one row for each chosen section. The page is loaded
 * into an off-screen WebView. A DataEntryPdfWebClient receives that view, the cleaned file name
 * and the target file, and takes over from there.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.CheckBox;

import app.util.HtmlHelper;
import com.apps.ips.classplanner2.DataEntry;
import com.apps.ips.classplanner2.R;
import com.google.common.io.BaseEncoding;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class LessonPdfClickListener implements DialogInterface.OnClickListener {
    // style sheet for the tables and the watermark of the PDF
    private static final String styleString = "<style>\n.zui-table {\n    border: solid 1px #DDEEEE;\n    border-collapse: collapse;\n    border-spacing: 0;\n    font: normal 13px Arial, sans-serif;\n}\n.zui-table thead th {\n    background-color: #DDEFEF;\n    color: #336B6B;\n    padding: 10px;\n    text-align: left;\n}\n.zui-table tbody td {\n    border: solid 1px #DDEEEE;\n    color: #333;\n    padding: 10px;\n    text-shadow: 1px 1px 1px #fff;\n}\n.zui-table-rounded {\n    border: none;\n}\n.zui-table-rounded thead th {\n    background-color: #0F73C6 !important;\n    border: none;\n    color: #FFFFFF\n}\n.zui-table-rounded thead th:first-child {\n    border-radius: 10px 0 0 0;\n}\n.zui-table-rounded thead th:last-child {\n    border-radius: 0 10px 0 0;\n}\n.zui-table-rounded tbody td {\n    border: none;\n    border-top: solid 1px #3C3C3C;\n    background-color: #EBEBEB !important;\n}\n.zui-table-rounded tbody tr:last-child td:first-child {\n    border-radius: 0 0 0 10px;\n}\n.zui-table-rounded tbody tr:last-child td:last-child {\n    border-radius: 0 0 10px 0;\n}\ntd.orange {background-color: #ff9933;}\nth.roundRight {border-radius: 0 10px 0 0;\n    color: #FFFFFF}\nth.roundLeft {border-radius: 10px 0 0 0;\ncolor: #FFFFFF}\nth.roundLR {border-radius: 10px 10px 0 0;\n    color: #FFFFFF}\nth.roundBottomRight {border-radius: 0 0 10px 0}\nth.roundBottomLeft {text-align: left; border-radius: 0 0 0 10px}\n.watermark {\n    position: absolute;\n    color: #929292;\n    opacity: 0.25;\n    font-size: 130;\n    transform: rotate(-15deg);\n    width: 100%;\n    background-repeat: repeat-y;\n    top: 10%;    \n    text-align: center;\n    z-index: 0;\n}</style>\n\n";

    /**
     * Serves as both the Context (WebView, files directory, strings, resources) and the data
     * source, and onClick writes the include flags and webLinkCount back into it.
     */
    public final DataEntry entry;
    /**
     * Held as given and read only when the button is clicked, so the boxes show their state at
     * click time.
     */
    public final CheckBox[] checkBoxes;

    public LessonPdfClickListener(DataEntry entry, CheckBox[] checkBoxes) {
        this.entry = entry;
        this.checkBoxes = checkBoxes;
    }

    /**
     * The dialog and button index are ignored, so every button this listener is attached to starts
     * the same export.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The checkboxes map in order to the include flags: Standard, Lesson Notes, Homework and
        // Web Link. The array needs at least four elements.
        if (checkBoxes[0].isChecked())
            entry.includeStandards = true;
        else
            entry.includeStandards = false;
        if (checkBoxes[1].isChecked())
            entry.includeLessonNotes = true;
        else
            entry.includeLessonNotes = false;
        if (checkBoxes[2].isChecked())
            entry.includeHomework = true;
        else
            entry.includeHomework = false;
        if (checkBoxes[3].isChecked())
            entry.includeWeblinks = true;
        else
            entry.includeWeblinks = false;
        // Replaces \ / ? : " * > < and | with '-' so the title can be used in a file name, e.g.
        // "Math 7/8" becomes "Math 7-8". entry.dateToDisplay is appended unchanged.
        String fileName = entry.className.replaceAll("[\\\\/?:\"*><|]", "-");
        // The target PDF is built under the app's external files directory in a PDF folder. This
        // method only passes it to the web client and writes nothing itself.
        final File file = new File(HtmlHelper.appendTwoStrings(
                new StringBuilder().append(entry.getExternalFilesDir(null)).append("/PDF/").append(fileName).append(" - "),
                entry.dateToDisplay, ".pdf"));
        // The view is never added to a layout, so it gets its size from the explicit layout call
        // below rather than from a parent.
        final WebView webView = new WebView(entry);
        // Puts a padding of twice entry.spacing on all four sides.
        int padding = entry.spacing * 2;
        webView.setPadding(padding, padding, padding, padding);
        webView.layout(0, 0, 1000, 1400);
        // Overview mode together with a wide viewport scales the page to fit the view's width.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        StringBuilder content = new StringBuilder();
        // Set up the contents for the webView
        File logoFile = new File(entry.getExternalFilesDir(null) + "/Logo.png");
        // The logo bitmap is scaled to 200 pixels high but shown at 50, so the image holds four
        // times the pixels it is drawn with. A 400x200 logo gets a width of 100 and is rasterised
        // at 400x200.
        final int iDPI = 200;
        // An empty header text (the default) adds no header lines in the branch without a logo.
        // With a logo, splitting the empty string still gives one empty label.
        String pdfHeaderText = entry.prefs.getString("pdfHeaderText", "");
        // With a logo, the header lines sit in a cell beside the image. Without one, they are
        // written as plain lines above the table.
        if (logoFile.exists()) {
            BitmapDrawable drawable = new BitmapDrawable(entry.getResources(), entry.getExternalFilesDir(null) + "/Logo.png");
            // get aspect ratio of logo
            Bitmap b = drawable.getBitmap();
            int iOldWidth = b.getWidth();
            int iOldHeight = b.getHeight();
            // choose height of 50
            int iNewHeight = 50;
            // Keeps the aspect ratio at a height of 50, using integer division. A 400x200 logo
            // gives 100; a logo more than 50 times taller than wide still gets a width of 1.
            int iNewWidth = Math.max(1, iOldWidth * iNewHeight / iOldHeight);
            Bitmap bitmap = Bitmap.createScaledBitmap(b, iNewWidth * iDPI / 50, iDPI, true);
            // convert to byte array then base64
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] bAr = stream.toByteArray();
            // The image is embedded as a base64 data URI, so the page needs no file access even
            // though it is loaded with a null base URL.
            String encodedImage = BaseEncoding.base64().encode(bAr);
            content.append(HtmlHelper.newBuilderWith("<html><head>").append(styleString).append("</head>").toString());
            content.append("<TABLE BORDER=\"0\">");
            content.append("<TR><TD>");
            content.append("<img src=\"data:image/png;base64," + encodedImage + "\" width=\"" + iNewWidth + "\" height=\"50\"></TD>");
            content.append("<TD><I><FONT SIZE=1>");
            // Header lines are separated by #!, commas are stored as *!
            String[] pdfLabels = pdfHeaderText.split("#!");
            for (int i = 0; i < pdfLabels.length; i++) {
                StringBuilder stringBuilder = new StringBuilder();
                content.append(HtmlHelper.replaceAndAppend(pdfLabels[i], "*!", ",", stringBuilder, "<BR>"));
            }
            content.append("</I></TD></TR>");
            content.append("</TABLE>");
            content.append("<BR><BR>");
        } else {
            // Without a logo and with no header text, nothing is added here, not even the two line
            // breaks.
            if (!pdfHeaderText.equals("")) {
                String[] pdfLabels = pdfHeaderText.split("#!");
                for (int i = 0; i < pdfLabels.length; i++) {
                    StringBuilder stringBuilder = new StringBuilder();
                    content.append(HtmlHelper.replaceAndAppend(pdfLabels[i], "*!", ",", stringBuilder, "<BR>"));
                }
                content.append("<BR><BR>");
            }
        }

        content.append(HtmlHelper.newBuilderWith("<html><head>").append(styleString).append("</head>").toString());

        // The watermark is shown only when both app flags are false.
        if (!entry.appPrimaryFlag && !entry.appSecondaryFlag) {
            String watermark = entry.getString(R.string.WaterMarkText);
            watermark = HtmlHelper.newBuilderWith("<div class = \"watermark\"><I>").append(watermark).append("</I></div>").toString();
            content.append(watermark);
        }

        content.append("<table width=\"100%\" border=\"0\" cellspacing = \"0\" cellpadding = \"4\">");
        // Title
        String sNewColour = String.format("#%06X", (0xFFFFFF & entry.textColor));
        // The title spans three columns to match each section row, which has a label cell, a
        // content cell and an end cell.
        String sHeader = "<tr><th class=\"roundLR\" colspan=\"3\" bgcolor=\"" + sNewColour + "\"><FONT SIZE=2>" +
                entry.className + "<br><FONT SIZE=1>" + entry.dateToDisplay + "</th></tr>";
        content.append(sHeader);
        // Actual text we want to print
        final String sStandard = entry.etStandard.getText().toString().replace("\n", "<br>");
        final String sLessonNotes = entry.etDataText.getText().toString().replace("\n", "<br>");
        final String sHomework = entry.etHomework.getText().toString().replace("\n", "<br>");
        // Uses the link string stored for the current classInt and turns the stored "*!" markers
        // back into commas.
        String sWebLink = entry.addWeblink[entry.classInt].replace("*!", ",");

        // get last checked item to allow for bottom corners of table
        int iLast = 0; // default Standard box is last
        if (entry.includeLessonNotes)
            iLast = 1;
        if (entry.includeHomework)
            iLast = 2;
        if (entry.includeWeblinks)
            iLast = 3;
        // Counts the rows written so far. After an even count the next row uses #F5F5F5, and after
        // an odd count it uses #EBEBEB.
        int iNumber = 0;
        String htmlRaw;
        String sBackGroundColour = "BGCOLOR=\"#F5F5F5\""; // light(ish) grey

        // Only the Standard row opens the <tbody> tag.
        if (entry.includeStandards) {
            if (iLast == 0) // last item checked
                htmlRaw = HtmlHelper.concatThreeStrings("<tbody><tr ", sBackGroundColour,
                        "><th class=\"roundBottomLeft\" valign=\"top\" width=\"20%\"><B>&nbsp").append(entry.getString(R.string.Standard)).append("</B></th>").toString();
            else
                htmlRaw = HtmlHelper.concatThreeStrings("<tbody><tr ", sBackGroundColour,
                        "><td valign=\"top\" width=\"20%\"><B>&nbsp").append(entry.getString(R.string.Standard)).append("</B></td>").toString();
            content.append(htmlRaw);
            // A fresh builder is used for each row.
            StringBuilder updatedProgram = new StringBuilder();
            if (iLast == 0) // last item checked
                HtmlHelper.appendJoined(updatedProgram, "<td width=\"80%\" bgcolor = \"#EBEBEB\"><I>", sStandard,
                        "</I></td>", content);
            else
                HtmlHelper.appendJoined(updatedProgram, "<td width=\"80%\"><I>", sStandard,
                        "</I></td>", content);
            // The end cell becomes a rounded th when this row is last, and a plain td otherwise.
            if (iLast == 0) // last item checked
                content.append("<th class=\"roundBottomRight\" bgcolor = \"#EBEBEB\">&nbsp</th></tr>");
            else
                content.append("<td>&nbsp</td></tr>");
            // After one row the count is odd, which matches the grey colour set just below.
            iNumber++;
            // set this here to affect next line background
            sBackGroundColour = "BGCOLOR=\"#EBEBEB\""; // grey
        }

        // These label, content and end cells all carry a fixed #EBEBEB, whatever the alternating
        // row colour is.
        if (entry.includeLessonNotes) {
            if (iLast == 1) // last item checked
                htmlRaw = HtmlHelper.concatThreeStrings("<tr ", sBackGroundColour,
                        "><th class=\"roundBottomLeft\" valign=\"top\" width=\"20%\" bgcolor = \"#EBEBEB\"><B>&nbsp").append(entry.getString(R.string.LessonNotes)).append("</B></th>").toString();
            else
                htmlRaw = HtmlHelper.concatThreeStrings("<tr ", sBackGroundColour,
                        "><td width=\"20%\" valign=\"top\" bgcolor = \"#EBEBEB\"><B>&nbsp").append(entry.getString(R.string.LessonNotes)).append("</B></td>").toString();
            content.append(htmlRaw);
            StringBuilder updatedProgram = new StringBuilder();
            HtmlHelper.appendJoined(updatedProgram, "<td width=\"80%\" bgcolor = \"#EBEBEB\">", sLessonNotes,
                    "</td>", content);
            if (iLast == 1) // last item checked
                content.append("<th class=\"roundBottomRight\" bgcolor = \"#EBEBEB\">&nbsp</th></tr>");
            else
                content.append("<td bgcolor = \"#EBEBEB\">&nbsp</td></tr>");
            iNumber++;
            // Standard plus Lesson Notes gives a count of 2, so the next row is #F5F5F5. Lesson
            // Notes alone gives 1, so the next row is #EBEBEB.
            if (iNumber % 2 == 0)
                sBackGroundColour = "BGCOLOR=\"#F5F5F5\""; // light(ish) grey
            else
                sBackGroundColour = "BGCOLOR=\"#EBEBEB\""; // grey
        }

        // Unlike the other sections, the rounded-label form here has no &nbsp before the label,
        // while the content cell gets one.
        if (entry.includeHomework) {
            if (iLast == 2) // last item checked
                htmlRaw = HtmlHelper.concatThreeStrings("<tr ", sBackGroundColour,
                        "><th class=\"roundBottomLeft\" valign=\"top\" width=\"20%\"><B>").append(entry.getString(R.string.Homework)).append("</B></th>").toString();
            else
                htmlRaw = HtmlHelper.concatThreeStrings("<tr ", sBackGroundColour,
                        "><td valign=\"top\" width=\"20%\"><B>&nbsp").append(entry.getString(R.string.Homework)).append("</B></td>").toString();
            content.append(htmlRaw);
            StringBuilder updatedProgram = new StringBuilder();
            if (iLast == 2) // last item checked
                HtmlHelper.appendJoined(updatedProgram, "<td width=\"80%\">&nbsp", sHomework,
                        "</td>", content);
            else
                HtmlHelper.appendJoined(updatedProgram, "<td width=\"80%\">", sHomework,
                        "</td>", content);
            if (iLast == 2) // last item checked
                content.append("<th class=\"roundBottomRight\">&nbsp</th></tr>");
            else
                content.append("<td>&nbsp</td></tr>");
            iNumber++;
            if (iNumber % 2 == 0)
                sBackGroundColour = "BGCOLOR=\"#F5F5F5\""; // light(ish) grey
            else
                sBackGroundColour = "BGCOLOR=\"#EBEBEB\""; // grey
        }

        // No section comes after Web Link, so this row always uses both rounded bottom classes.
        if (entry.includeWeblinks) {
            htmlRaw = HtmlHelper.concatThreeStrings("<tr ", sBackGroundColour,
                    "><th valign=\"top\" class=\"roundBottomLeft\" width=\"20%\"><B>&nbsp").append(entry.getString(R.string.WebLink)).append("</B></th>").toString();
            content.append(htmlRaw);
            // entry.webLinkCount ends up holding the number of links written, or 0 when none are
            // written.
            entry.webLinkCount = 0;
            if (!sWebLink.equals("")) {
                // split into the individual links
                String[] textURLs = sWebLink.split("\\|");
                entry.webLinkCount = textURLs.length;
                if (entry.webLinkCount > 0) {
                    content.append("<td width=\"80%\">");
                    for (int i = 0; i < entry.webLinkCount; i++) {
                        // Each URL is used both as the href and as the visible link text.
                        StringBuilder link = HtmlHelper.newBuilderWith("<a href=\"").append(textURLs[i]).append("\">");
                        htmlRaw = HtmlHelper.appendTwoStrings(link, textURLs[i], "</a>");
                        if (i > 0)
                            content.append("<br>"); // separate the individual links
                        content.append(htmlRaw);
                    }
                    content.append("</td><th class=\"roundBottomRight\">&nbsp</th></tr>");
                } else {
                    // With no links, an empty content cell is still written so the row keeps its
                    // three cells.
                    htmlRaw = "<td></td>";
                    content.append(htmlRaw);
                    content.append("<th class=\"roundBottomRight\">&nbsp</th></tr>");
                }

            } else {
                htmlRaw = "<td></td>";
                content.append(htmlRaw);
                content.append("<th class=\"roundBottomRight\">&nbsp</th></tr>");
            }

        }
        content.append("</tbody></table>");
        // The page is passed as a string with a null base URL and UTF-8 encoding.
        webView.loadDataWithBaseURL(null, content.toString(), "text/HTML", "UTF-8", null);

        // the client takes over the page once it has loaded
        // The page loads asynchronously, so the client set right after the load call still
        // receives the page-finished callback.
        webView.setWebViewClient(new DataEntryPdfWebClient(entry, webView, fileName, file));
    }
}
