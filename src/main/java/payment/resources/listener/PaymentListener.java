package payment.resources.listener;

import payment.owned.PaymentTask;
import payment.resources.model.OwnedItem;

/**
 * Receives the outcome of a payment; purchase is the bought item when result.code is 0.
 */
public interface PaymentListener {
    void onPayment(PaymentTask.Result result, OwnedItem purchase);
}
