package payment.resources.listener;

import java.util.ArrayList;

import payment.owned.PaymentTask;
import payment.resources.model.OwnedItem;

/**
 * Receives the owned-products list; products is null when the query failed (see result).
 */
public interface PurchaseListener {
    void onProductsReceived(PaymentTask.Result result, ArrayList<OwnedItem> products);
}
