/*
 * Prints a loaded report page to a PDF and then opens the file in a PDF viewer. onPageFinished
 * passes the screen, the WebView and the target path to PdfPrinter.print with a callback. The
 * callback's onText builds a content URI for the file through the app's FileProvider, records
 * which of two viewer packages are installed, and starts a view intent that grants read access.
 * Link loading inside the WebView is left to the WebView itself.
 */
package app.dialogs;

import app.support.PdfPrinter;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.FileProvider;

import com.apps.ips.classplanner2.IndividualClassView;

import java.io.File;

public class ReportPdfWebViewClient extends WebViewClient {
    public final IndividualClassView view;
    public final WebView webView;
    public final String reportName;

    public ReportPdfWebViewClient(IndividualClassView view, WebView webView, String reportName) {
        this.view = view;
        this.webView = webView;
        this.reportName = reportName;
    }

    @Override
    public void onPageFinished(WebView loadedView,String url) {


        // The target is the PDF folder under the external files directory plus
        // "<name>_Report.pdf", the same file ReportDialogClickListener deleted before loading the
        // page.
        PdfPrinter.print(view, webView,
                view.getExternalFilesDir(null), "/PDF/"
                + reportName + "_Report.pdf",
                false, new TextCallback() {
            @Override
            public void onText(String response) {

                // The file is rebuilt from the same path given to print, so the two must stay in
                // step. The authority is the package name plus ".provider", which must match the
                // app's declared FileProvider.
                File results = new File(view.getExternalFilesDir(null)
                        + "/PDF/" + reportName + "_Report.pdf");
                Uri intentUri = FileProvider.getUriForFile(
                        view, view.getApplicationContext().getPackageName()
                                + ".provider", results);
                // adobeReaderInstalled and pdfViewerInstalled record which of the two viewer
                // packages are installed. The first takes precedence, and with neither installed the system
                // chooses.
                view.adobeReaderInstalled = false;
                view.pdfViewerInstalled = false;
                try {
                    view.getPackageManager().getApplicationInfo(
                            "com.adobe.reader", 0);
                    view.adobeReaderInstalled = true;
                } catch (PackageManager.NameNotFoundException e) {
                }
                try {
                    view.getPackageManager().getApplicationInfo(
                            "com.google.android.apps.pdfviewer", 0);
                    view.pdfViewerInstalled = true;
                } catch (PackageManager.NameNotFoundException e) {
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(intentUri, "application/pdf");
                if (view.adobeReaderInstalled) {
                    intent.setPackage("com.adobe.reader");
                } else {
                    if (view.pdfViewerInstalled) {
                        intent.setPackage("com.google.android.apps.pdfviewer");
                    }
                }
                // setFlags replaces any other flags and lets the chosen viewer read the content
                // URI.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // startActivity throws ActivityNotFoundException when no installed app can open a
                // PDF.
                view.startActivity(intent);
            }

            // Nothing runs when printing reports it is done; the viewer is started from onText.
            @Override
            public void onDone() {
            }
        });

        }

            /**
             * Returning false lets the WebView load any clicked link itself instead of handing it
             * to another app.
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }
}
