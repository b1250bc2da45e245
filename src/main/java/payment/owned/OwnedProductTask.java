/*
 * Queries the items the user owns through a PurchaseSession and reports them to a
 * PurchaseListener. startQuery either launches a PurchaseQueryTask or fills result with an error
 * and calls finishTask. onEndProcess hands result and products to the listener.
 */
package payment.owned;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import payment.resources.StringResources;
import payment.resources.session.PurchaseSession;
import payment.resources.model.OwnedItem;
import payment.resources.listener.PurchaseListener;
import payment.resources.session.task.PurchaseQueryTask;

import java.util.ArrayList;

public class OwnedProductTask extends PaymentTask {

    /**
     * Static, so each constructor call replaces the listener for all instances.
     */
    public static PurchaseListener listener;
    /**
     * Static and shared; passed to every new query.
     */
    public static String productCode = "";

    public ArrayList<OwnedItem> products = null;

    public OwnedProductTask(PurchaseSession session, Context context, PurchaseListener listener) {
        super(session, context);
        this.listener = listener;
    }

    @Override
    public void startQuery() {
        Log.v("c", "succeedBind");
        if (session != null) {
            // Stays false if the session, its service or its context is null, or if an exception
            // occurs, which leads to the error path below.
            boolean started = false;
            try {
                // Cancel a query that is still running before starting a new one
                if (session.queryTask != null
                        && session.queryTask.getStatus() != AsyncTask.Status.FINISHED) {
                    session.queryTask.cancel(true);
                }
                if (session.service != null && session.context != null) {
                    session.queryTask = new PurchaseQueryTask(this, session.service, session.context, productCode, true, session.mode);
                    session.queryTask.execute(new String[0]);
                    started = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (started) {
                return;
            }
        }
        // Error result: code -1000 with the unknown-error message.
        result.code = -1000;
        result.message = context.getString(StringResources.mids_sapps_pop_unknown_error_occurred);
        finishTask();
    }

    @Override
    public void onEndProcess() {
        Log.v("c", "OwnedProduct.onEndProcess");
        // Without a listener the result is dropped.
        if (listener == null)
            return;

        try {
            listener.onProductsReceived(result, products);
        } catch (Exception e) {
            Log.e("c", e.toString());
        }

    }

}
