/*
 * Callback that hands back store product details with a result whose code 0 means success.
 */
package payment.resources.listener;

import java.util.ArrayList;

import payment.owned.PaymentTask;
import payment.resources.model.ProductItem;

/**
 * Receives store details of products.
 */
public interface ProductListener {
    void onProductsDetails(PaymentTask.Result result, ArrayList<ProductItem> products);
}
