package app.support;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Robolectric's WebView has no renderer: it reports no progress or content and gives no print
 * adapter. This shadow reports a loaded page (progress 100, {@link #contentHeight}), keeps the last
 * picture listener so a test can fire it, and prints through an adapter that writes a small PDF,
 * so app.support.PdfPrinter runs as on a device. Use with
 * {@code @Config(shadows = ShadowPrintWebView.class)}.
 */
@Implements(WebView.class)
public class ShadowPrintWebView extends ShadowWebView {
    public static final byte[] PDF_BYTES = "%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.US_ASCII);
    public static int contentHeight = 500;
    public static WebView lastWebView;
    public static WebView.PictureListener lastPictureListener;

    @RealObject
    private WebView realWebView;

    @Implementation
    protected int getProgress() {
        return 100;
    }

    @Implementation
    protected int getContentHeight() {
        return contentHeight;
    }

    @Implementation
    protected void setPictureListener(WebView.PictureListener listener) {
        lastWebView = realWebView;
        lastPictureListener = listener;
    }

    /** Also keeps the WebView a WebViewClient was set on, so a test can finish its page load. */
    @Implementation
    protected void setWebViewClient(android.webkit.WebViewClient client) {
        super.setWebViewClient(client);
        lastWebView = realWebView;
    }

    @Implementation
    protected PrintDocumentAdapter createPrintDocumentAdapter(final String documentName) {
        forgetFileProviderRoots();
        return new PrintDocumentAdapter() {
            @Override
            public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                                 CancellationSignal signal, LayoutResultCallback callback,
                                 android.os.Bundle extras) {
                callback.onLayoutFinished(new PrintDocumentInfo.Builder(documentName).build(), true);
            }

            @Override
            public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                                CancellationSignal signal, WriteResultCallback callback) {
                try {
                    // Not closed here: the printer closes the descriptor itself.
                    new FileOutputStream(destination.getFileDescriptor()).write(PDF_BYTES);
                } catch (IOException e) {
                    callback.onWriteFailed(e.getMessage());
                    return;
                }
                callback.onWriteFinished(pages);
            }
        };
    }

    /**
     * FileProvider keeps each authority's roots for the life of the process, while Robolectric
     * gives every test its own files folder: forget them before a test shares a file.
     */
    public static void forgetFileProviderRoots() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
