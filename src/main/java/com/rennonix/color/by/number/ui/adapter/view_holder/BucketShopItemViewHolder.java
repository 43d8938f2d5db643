/*
 * Binds one bucket ShopItem into a shop row. ButterKnife binds the four views in the constructor;
 * bind then writes the bucket count and price and hands the sticker to the hint holder's shared
 * helper.
 */
package com.rennonix.color.by.number.ui.adapter.view_holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennonix.color.by.number.R;
import com.rennonix.color.by.number.model.ShopItem;

/**
 * A buckets pack of the shop. Its layout reuses the hint row's ids, so the count goes into
 * shopItemHintCountText.
 */
public class BucketShopItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.shopItemHintCountText)
    TextView shopItemHintCountText;

    @BindView(R.id.buyBtnPriceText)
    TextView buyBtnPriceText;

    @BindView(R.id.shopStickerRoot)
    ViewGroup shopStickerRoot;

    @BindView(R.id.shopStickerPercent)
    TextView shopStickerPercent;

    public BucketShopItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Call this each time the row is reused. Each call rewrites count, price and sticker, so no
     * value from an earlier item is left behind.
     */
    public void bind(ShopItem item) {
        shopItemHintCountText.setText(String.valueOf(item.getBucketsCount()));
        buyBtnPriceText.setText(item.getPrice());
        HintShopItemViewHolder.bindSticker(item, shopStickerRoot, shopStickerPercent);
    }
}
