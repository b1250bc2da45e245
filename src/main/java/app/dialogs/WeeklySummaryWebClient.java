/*
 * Turns a loaded weekly summary page into a PDF and opens it. When the WebView finishes loading,
 * the page is printed to Weekly_Summary.pdf in the PDF folder of the calendar's external files
 * directory. Once the printer reports back, the progress dialog is dismissed and the file is
 * offered to a PDF viewer through the app's FileProvider.
 */
package app.dialogs;

import app.support.PdfPrinter;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.FileProvider;

import com.apps.ips.classplanner2.ClassCalendar;

import java.io.File;

public class WeeklySummaryWebClient extends WebViewClient {

    public final ClassCalendar calendar;
    public final WebView webView;

    public WeeklySummaryWebClient(ClassCalendar calendar, WebView webView) {
        this.calendar = calendar;
        this.webView = webView;
    }

    @Override
    public void onPageFinished(final WebView view, String url) {
        // Prints the stored webView rather than the callback's view argument.
        PdfPrinter.print(calendar, webView, calendar.getExternalFilesDir(null), "/PDF/Weekly_Summary.pdf", true, new TextCallback() {
            @Override
            public void onText(final String result) {
                File document = new File(calendar.getExternalFilesDir(null) + "/PDF/Weekly_Summary.pdf");
                Uri apkURI = FileProvider.getUriForFile(
                        calendar,
                        calendar.getApplicationContext()
                                .getPackageName() + ".provider", document);
                calendar.dismissProgressDialog();
                Intent pdfApp = new Intent(Intent.ACTION_VIEW);
                pdfApp.setDataAndType(apkURI, "application/pdf");
                // A specific viewer package is set only when the calendar found one installed;
                // otherwise the system picks any PDF handler.
                if (calendar.adobeReaderInstalled) {
                    pdfApp.setPackage("com.adobe.reader");
                } else if (calendar.pdfViewerInstalled) {
                    pdfApp.setPackage("com.google.android.apps.pdfviewer");
                }
                pdfApp.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                calendar.startActivity(pdfApp);

            }

            @Override
            public void onDone() {

            }
        });
    }

    /**
     * Returning false lets the WebView load every link itself instead of handing it to another
     * app.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return false;
    }

}
