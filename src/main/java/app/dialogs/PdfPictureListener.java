/*
 * Waits for a WebView to finish drawing a standards page, shrinks tall pages once, then prints the
 * page to a PDF named after the screen's title and opens it in a PDF viewer. Each picture callback
 * checks load progress and content height. The pageRendered flag makes the rescale happen at most
 * once, and removing the listener before printing makes the print run once. The file is written to
 * a PDF folder under the app's external files directory and shared through the app's FileProvider
 * with read permission.
 */
package app.dialogs;

import app.support.PdfPrinter;

import android.content.Intent;
import android.graphics.Picture;
import android.net.Uri;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import app.util.HtmlHelper;

import com.apps.ips.classplanner2.SettingsStandardsView;

import java.io.File;

public class PdfPictureListener implements WebView.PictureListener {
    public final SettingsStandardsView settingsView;
    public final WebView webView;
    /**
     * False until the one-time rescale has been applied; a later picture callback, with this set,
     * takes the print branch.
     */
    public boolean pageRendered;

    public PdfPictureListener(SettingsStandardsView settingsView, WebView webView) {
        this.settingsView = settingsView;
        this.webView = webView;
        pageRendered = false;
    }

    @Override
    public void onNewPicture(final WebView view, Picture picture) {
        // Pictures drawn before loading completes, or with no content, are ignored.
        if(view.getProgress()==100 && view.getContentHeight()>0) {
            if (view.getContentHeight() > 1000 && !pageRendered) {
                // Both operands are int, so this is integer division. A 2000-pixel page gives 70
                // and an initial scale of 69 percent; a 3500-pixel page gives 40, then 39.
                double factor = 140000 / (view.getContentHeight());
                view.setInitialScale((int) (factor - 1));
                view.getSettings().setLoadWithOverviewMode(false);
                view.getSettings().setUseWideViewPort(false);
                view.invalidate();
                pageRendered = true;
            } else {
                // Cleared first so that further pictures cannot start a second print.
                view.setPictureListener(null);
                // The characters \ / ? : " * > < | are replaced with a dash so the title can serve
                // as a file name; for example, Math 7/8 becomes Math 7-8.
                final String fileName = (settingsView.titleEdit.getText().toString().replaceAll("[\\\\/?:\"*><|]", "-"));
                PdfPrinter.print(settingsView, webView, settingsView.getExternalFilesDir(null), HtmlHelper.concatTriple("/PDF/", fileName, ".pdf"), false, new TextCallback() {
                    @Override
                    public void onText(final String result) {
                        // The path is rebuilt the same way as the one handed to the printer, so
                        // the two must stay in step.
                        File document = new File(HtmlHelper.appendTwoStrings(new StringBuilder().append(settingsView.getExternalFilesDir(null)).append("/PDF/"), fileName, ".pdf"));
                        Uri apkURI = FileProvider.getUriForFile(
                                settingsView,
                                settingsView.getApplicationContext()
                                        .getPackageName() + ".provider", document);
                        Intent pdfApp = new Intent(Intent.ACTION_VIEW);
                        pdfApp.setDataAndType(apkURI, "application/pdf");
                        // A viewer package is forced only when detectPdfViewers found it
                        // installed. Otherwise any app handling PDFs may open it.
                        if (settingsView.adobeReaderInstalled) {
                            pdfApp.setPackage("com.adobe.reader");
                        } else if (settingsView.pdfViewerInstalled) {
                            pdfApp.setPackage("com.google.android.apps.pdfviewer");
                        }
                        pdfApp.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        settingsView.startActivity(pdfApp);

                    }

                    @Override
                    public void onDone() {

                    }
                });
            }
        }
    }
}
