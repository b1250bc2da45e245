/*
 * Runs one owned-products query against the bound store service on a background thread and reports
 * it through the owning OwnedProductTask. doInBackground writes the status code and message into
 * the task's result and parses each returned JSON string into an OwnedItem. onPostExecute, back on
 * the main thread, hands over the list on success or shows a toast, then always finishes the task.
 */
package payment.resources.session.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.sec.android.iap.IAPConnector;

import java.util.ArrayList;

import payment.owned.OwnedProductTask;
import payment.resources.StringResources;
import payment.resources.model.OwnedItem;

/**
 * Asks the store service for the owned products off the main thread and hands them to the task.
 */
public class PurchaseQueryTask extends AsyncTask<String, Void, Boolean> {

    private final OwnedProductTask task;
    private final IAPConnector service;
    private final Context context;
    private final String productType;
    private final boolean showErrorDialog;
    private final int mode;
    private final ArrayList<OwnedItem> ownedItems = new ArrayList<OwnedItem>();

    public PurchaseQueryTask(OwnedProductTask task, IAPConnector service, Context context, String productType, boolean showErrorDialog, int mode) {
        this.task = task;
        this.service = service;
        this.context = context;
        this.productType = productType;
        this.showErrorDialog = showErrorDialog;
        this.mode = mode;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            // A null bundle or any exception here, including a JSONException from a malformed
            // item, skips to the generic error below.
            Bundle bundle = service.getOwnedList(context.getPackageName(), productType, 1, mode);
            if (bundle != null) {
                task.result.code = bundle.getInt("STATUS_CODE");
                task.result.message = bundle.getString("ERROR_STRING");
                if (task.result.code == 0) {
                    ArrayList<String> items = bundle.getStringArrayList("RESULT_LIST");
                    if (items != null) {
                        for (String item : items) {
                            ownedItems.add(new OwnedItem(item));
                        }
                    }
                    return true;
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The generic failure code -1000 with a localised message overwrites any status read
        // before the failure.
        task.result.code = -1000;
        task.result.message = context.getString(StringResources.mids_sapps_pop_unknown_error_occurred);
        return false;
    }

    @Override
    protected void onPostExecute(Boolean succeeded) {
        if (succeeded) {
            // The list is handed over only on success; a failed parse leaves the task's products
            // unchanged even if some items were already added.
            task.products = ownedItems;
        } else if (showErrorDialog) {
            Toast.makeText(context, task.result.message, Toast.LENGTH_LONG).show();
        }
        task.finishTask();
    }
}
