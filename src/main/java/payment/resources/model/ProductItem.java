package payment.resources.model;

/**
 * Store details of one product.
 */
public class ProductItem {
    /**
     * Price with its currency, as the store displays it.
     */
    public String itemPriceString;
}
