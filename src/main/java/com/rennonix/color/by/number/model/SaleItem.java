/*
 * Describes a sale product by its SKU, old SKU, type and item count.
 */
package com.rennonix.color.by.number.model;

public class SaleItem {

    public static final int PREMIUM_SALE_ITEM_TYPE = 0;
    public static final int GEMS_SALE_ITEM_TYPE = 1;

    private String sku;
    private String oldSku;

    private int type;

    private int itemCount;
}
