/*
 * Binds a bundle ShopItem into a shop row. The constructor binds the seven views with ButterKnife.
 * bind fills picture, title, both counts and price, then the shared sticker helper in
 * HintShopItemViewHolder shows or hides the sale sticker.
 */
package com.rennonix.color.by.number.ui.adapter.view_holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennonix.color.by.number.R;
import com.rennonix.color.by.number.model.ShopItem;

/**
 * A bundle of hints and buckets, with its own picture and title.
 */
public class BundleShopItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.shopItemBg)
    ImageView shopItemBg;

    @BindView(R.id.shopItemTitle)
    TextView shopItemTitle;

    @BindView(R.id.shopItemHintCountText)
    TextView shopItemHintCountText;

    @BindView(R.id.shopItemBucketCountText)
    TextView shopItemBucketCountText;

    @BindView(R.id.buyBtnPriceText)
    TextView buyBtnPriceText;

    @BindView(R.id.shopStickerRoot)
    ViewGroup shopStickerRoot;

    @BindView(R.id.shopStickerPercent)
    TextView shopStickerPercent;

    public BundleShopItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Rewrites every bound view on each call, so a recycled row never keeps the previous item's
     * image, counts or sticker. imageResId must name a drawable resource.
     */
    public void bind(ShopItem item) {
        shopItemBg.setImageResource(item.getImageResId());
        shopItemTitle.setText(item.getTitle());
        // Counts become strings first, since an int passed to setText would be read as a string
        // resource id.
        shopItemHintCountText.setText(String.valueOf(item.getHintsCount()));
        shopItemBucketCountText.setText(String.valueOf(item.getBucketsCount()));
        buyBtnPriceText.setText(item.getPrice());
        HintShopItemViewHolder.bindSticker(item, shopStickerRoot, shopStickerPercent);
    }
}
