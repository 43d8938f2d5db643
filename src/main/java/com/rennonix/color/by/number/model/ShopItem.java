/*
 * Immutable description of one shop product, built once with all nine values and read by the shop
 * row holders. The hint row shows hintsCount, the bucket row shows bucketsCount, and the bundle
 * row shows both plus title and image. Every row passes the item to the shared sticker binder.
 */
package com.rennonix.color.by.number.model;

/**
 * One product of the shop. type is 0 for hints, 1 for buckets, 2 for a bundle of both and 3 for
 * premium. price is the store's formatted price, null until prices have been loaded. A sale
 * sticker shows when salePercent is above 0.
 */
public class ShopItem {
    private final String sku;
    private final int hintsCount;
    private final int bucketsCount;
    private final int type;
    private final String price;
    /**
     * Read only when salePercent is above 0, so its value does not matter for items not on sale.
     */
    private final int stickerResId;
    /**
     * Shown as the number followed by a percent sign; for example, 30 becomes "30%".
     */
    private final int salePercent;
    private final String title;
    private final int imageResId;

    public ShopItem(String sku, int hintsCount, int bucketsCount, int type, String price, int stickerResId, int salePercent, String title, int imageResId) {
        this.sku = sku;
        this.hintsCount = hintsCount;
        this.bucketsCount = bucketsCount;
        this.type = type;
        this.price = price;
        this.stickerResId = stickerResId;
        this.salePercent = salePercent;
        this.title = title;
        this.imageResId = imageResId;
    }

    public String getSku() {
        return sku;
    }

    public int getHintsCount() {
        return hintsCount;
    }

    public int getBucketsCount() {
        return bucketsCount;
    }

    public int getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public int getStickerResId() {
        return stickerResId;
    }

    public int getSalePercent() {
        return salePercent;
    }

    public String getTitle() {
        return title;
    }

    public int getImageResId() {
        return imageResId;
    }
}
