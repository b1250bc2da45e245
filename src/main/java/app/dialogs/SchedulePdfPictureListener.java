/*
 * Waits until a schedule page in a WebView has finished drawing, then prints it to
 * Weekly_Schedule.pdf and opens it in a PDF viewer. onNewPicture is called on redraws and acts
 * only once loading reaches 100 and the content has a height. The first time content taller than
 * 1000 is seen, it sets a smaller initial scale and redraws, and scaleApplied keeps this from
 * happening twice. On the next such picture, or at once for short content, it unregisters itself
 * and prints. The print callback builds a FileProvider URI and starts a viewer, preferring two
 * known packages.
 */
package app.dialogs;

import app.support.PdfPrinter;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Picture;
import android.net.Uri;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import com.apps.ips.classplanner2.ViewClassSchedule;

import java.io.File;

public class SchedulePdfPictureListener implements WebView.PictureListener {
    public final ViewClassSchedule schedule;
    public final WebView webView;
    /**
     * False until the one-time scale-down has run. Once true, the next complete picture goes to
     * the print branch instead of scaling again.
     */
    public boolean scaleApplied;

    public SchedulePdfPictureListener(ViewClassSchedule schedule, WebView webView) {
        this.schedule = schedule;
        this.webView = webView;
        scaleApplied = false;
    }

    @Override
    public void onNewPicture(WebView view, Picture picture) {
        // Pictures can arrive while the page is still loading, so both full progress and a
        // non-zero content height are required.
        boolean contentFull = view.getProgress() == 100 && view.getContentHeight() > 0;
        if (contentFull) {
            if (view.getContentHeight() > 1000 && !scaleApplied) {
                // Scale tall content down once before it is rendered to the PDF
                int zoom = 140000 / view.getContentHeight() - 1;
                view.setInitialScale(zoom);
                // Overview mode and the wide viewport are turned off so they do not override the
                // initial scale just set.
                view.getSettings().setLoadWithOverviewMode(false);
                view.getSettings().setUseWideViewPort(false);
                // Forces a redraw; the next complete picture finds scaleApplied set and prints.
                view.invalidate();
                scaleApplied = true;
            } else {
                // The listener is removed before printing, so later redraws cannot start a second
                // print.
                view.setPictureListener(null);
                // The PDF goes to the PDF folder of the schedule screen's external files
                // directory.
                PdfPrinter.print(schedule, webView, schedule.getExternalFilesDir(null), "/PDF/Weekly_Schedule.pdf",
                        false, new TextCallback() {
                            @Override
                            public void onText(String response) {

                                // This path must match the one given to print. The authority is
                                // the package name plus ".provider".
                                File results = new File(schedule.getExternalFilesDir(null) + "/PDF/Weekly_Schedule.pdf");
                                Uri intentUri = FileProvider.getUriForFile(
                                        schedule,
                                        schedule.getApplicationContext().getPackageName() + ".provider", results);
                                schedule.hasAdobeReader = false;
                                schedule.hasGooglePdfViewer = false;
                                try {
                                    // hasAdobeReader and hasGooglePdfViewer record which of the two packages
                                    // are installed, and the first one found wins. With neither
                                    // installed, no package is set and the system picks a PDF
                                    // viewer.
                                    schedule.getPackageManager().getApplicationInfo("com.adobe.reader", 0);
                                    schedule.hasAdobeReader = true;
                                } catch (PackageManager.NameNotFoundException e) {
                                }
                                try {
                                    schedule.getPackageManager().getApplicationInfo("com.google.android.apps.pdfviewer", 0);
                                    schedule.hasGooglePdfViewer = true;
                                } catch (PackageManager.NameNotFoundException e) {
                                }
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(intentUri, "application/pdf");
                                if (schedule.hasAdobeReader) {
                                    intent.setPackage("com.adobe.reader");
                                } else {
                                    if (schedule.hasGooglePdfViewer) {
                                        intent.setPackage("com.google.android.apps.pdfviewer");
                                    }
                                }
                                // Replaces any other flags and lets the viewer read the content
                                // URI.
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                schedule.startActivity(intent);
                            }

                            // Nothing runs on completion; the viewer is opened from onText.
                            @Override
                            public void onDone() {
                            }
                        });
            }
        }
    }
}
