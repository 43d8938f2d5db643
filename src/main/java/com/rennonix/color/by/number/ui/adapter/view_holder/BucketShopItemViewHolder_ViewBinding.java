/*
 * Looks up the price, hint count and discount sticker views of a BucketShopItemViewHolder by
 * resource id, and clears them in unbind.
 */
package com.rennonix.color.by.number.ui.adapter.view_holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennonix.color.by.number.R;

import butterknife.internal.Utils;

public class BucketShopItemViewHolder_ViewBinding implements Unbinder {
    private BucketShopItemViewHolder target;

    /**
     * Each required lookup throws if its id is missing or holds another view type, and names the
     * field. shopStickerRoot only has to be a ViewGroup.
     */
    public BucketShopItemViewHolder_ViewBinding(BucketShopItemViewHolder target, View source) {
        this.target = target;

        target.shopItemHintCountText = Utils.findRequiredViewAsType(source, R.id.shopItemHintCountText, "field 'shopItemHintCountText'", TextView.class);
        target.buyBtnPriceText = Utils.findRequiredViewAsType(source, R.id.buyBtnPriceText, "field 'buyBtnPriceText'", TextView.class);
        target.shopStickerRoot = Utils.findRequiredViewAsType(source, R.id.shopStickerRoot, "field 'shopStickerRoot'", ViewGroup.class);
        target.shopStickerPercent = Utils.findRequiredViewAsType(source, R.id.shopStickerPercent, "field 'shopStickerPercent'", TextView.class);
    }

    @Override
    public void unbind() {
        BucketShopItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw instead of repeating the work.
        this.target = null;

        target.shopItemHintCountText = null;
        target.buyBtnPriceText = null;
        target.shopStickerRoot = null;
        target.shopStickerPercent = null;
    }
}
