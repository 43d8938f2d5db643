/*
 * Immutable request pairing a product type string with a SKU; both are set once and exposed by
 * getters.
 */
package events;

public class PurchaseRequest {
    private final String productType;
    private final String sku;

    public PurchaseRequest(String productType, String sku) {
        this.productType = productType;
        this.sku = sku;
    }

    public String getProductType() {
        return productType;
    }

    public String getSku() {
        return sku;
    }
}
