/*
 * Wires the seven views of a BundleShopItemViewHolder by resource id: background image, title,
 * hint and bucket counts, price and discount sticker. unbind clears them again.
 */
package com.rennonix.color.by.number.ui.adapter.view_holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennonix.color.by.number.R;

import butterknife.internal.Utils;

public class BundleShopItemViewHolder_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and null once unbind has run.
     */
    private BundleShopItemViewHolder target;

    /**
     * Each required lookup throws if the id is absent from source or has another view type, with
     * the field name in the message.
     */
    public BundleShopItemViewHolder_ViewBinding(BundleShopItemViewHolder target, View source) {
        this.target = target;

        target.shopItemBg = Utils.findRequiredViewAsType(source, R.id.shopItemBg, "field 'shopItemBg'", ImageView.class);
        target.shopItemTitle = Utils.findRequiredViewAsType(source, R.id.shopItemTitle, "field 'shopItemTitle'", TextView.class);
        target.shopItemHintCountText = Utils.findRequiredViewAsType(source, R.id.shopItemHintCountText, "field 'shopItemHintCountText'", TextView.class);
        target.shopItemBucketCountText = Utils.findRequiredViewAsType(source, R.id.shopItemBucketCountText, "field 'shopItemBucketCountText'", TextView.class);
        target.buyBtnPriceText = Utils.findRequiredViewAsType(source, R.id.buyBtnPriceText, "field 'buyBtnPriceText'", TextView.class);
        target.shopStickerRoot = Utils.findRequiredViewAsType(source, R.id.shopStickerRoot, "field 'shopStickerRoot'", ViewGroup.class);
        target.shopStickerPercent = Utils.findRequiredViewAsType(source, R.id.shopStickerPercent, "field 'shopStickerPercent'", TextView.class);
    }

    @Override
    public void unbind() {
        BundleShopItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before the fields makes any later unbind fail with the exception above.
        this.target = null;

        // With the fields null, the holder no longer keeps the row's views alive.
        target.shopItemBg = null;
        target.shopItemTitle = null;
        target.shopItemHintCountText = null;
        target.shopItemBucketCountText = null;
        target.buyBtnPriceText = null;
        target.shopStickerRoot = null;
        target.shopStickerPercent = null;
    }
}
