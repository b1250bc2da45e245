/*
 * Turns the page loaded in a WebView into a PDF file by driving its print adapter directly, with
 * no print dialog. print runs onStart, then layout, then write; the caller learns the outcome only
 * through the callback: onText with the absolute path on success, onDone on any failure. Every
 * path calls the adapter's onFinish, and after a write finish also closes the file descriptor.
 */
package app.support;

import android.app.Activity;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.webkit.WebView;

import app.dialogs.TextCallback;

import java.io.File;
import java.io.IOException;

/**
 * Prints a loaded WebView into a PDF file through its print adapter, then reports the file's
 * path to the callback's onText, or calls onDone when the page could not be written.
 */
public final class PdfPrinter {

    private PdfPrinter() {
    }

    public static void print(Activity activity, WebView webView, File dir, String relativePath,
                             boolean landscape, final TextCallback callback) {
        final File file = new File(dir, relativePath);
        // The folders named in relativePath are created first so the descriptor can be opened in
        // them.
        file.getParentFile().mkdirs();
        PrintAttributes.MediaSize size = PrintAttributes.MediaSize.NA_LETTER;
        // Landscape swaps the Letter sides; 600 by 600 dpi and no margins let the page fill the
        // sheet.
        PrintAttributes attributes = new PrintAttributes.Builder()
                .setMediaSize(landscape ? size.asLandscape() : size.asPortrait())
                .setResolution(new PrintAttributes.Resolution("pdf", "pdf", 600, 600))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
        final PrintDocumentAdapter adapter = webView.createPrintDocumentAdapter(file.getName());
        adapter.onStart();
        // No old attributes, cancellation signal or extras are passed; the adapter reports the
        // layout result through this callback.
        adapter.onLayout(null, attributes, null, new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                final ParcelFileDescriptor output;
                try {
                    // TRUNCATE makes a PDF already at this path get overwritten instead of keeping
                    // its old bytes.
                    output = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_CREATE
                            | ParcelFileDescriptor.MODE_TRUNCATE | ParcelFileDescriptor.MODE_READ_WRITE);
                } catch (IOException e) {
                    adapter.onFinish();
                    callback.onDone();
                    return;
                }
                adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, output, new CancellationSignal(),
                        new PrintDocumentAdapter.WriteResultCallback() {
                            @Override
                            public void onWriteFinished(PageRange[] pages) {
                                finish(adapter, output);
                                callback.onText(file.getAbsolutePath());
                            }

                            @Override
                            public void onWriteFailed(CharSequence error) {
                                finish(adapter, output);
                                callback.onDone();
                            }
                        });
            }

            @Override
            public void onLayoutFailed(CharSequence error) {
                adapter.onFinish();
                callback.onDone();
            }
        }, null);
    }

    /**
     * A close error is ignored so that onFinish still runs and the callback still gets called.
     */
    private static void finish(PrintDocumentAdapter adapter, ParcelFileDescriptor output) {
        try {
            output.close();
        } catch (IOException ignored) {
        }
        adapter.onFinish();
    }
}
