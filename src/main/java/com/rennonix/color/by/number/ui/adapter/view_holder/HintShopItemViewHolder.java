/*
 * Binds a hint ShopItem into a shop row and holds the sticker logic shared by all three shop row
 * holders. bind fills count and price, then bindSticker shows or hides the sale sticker.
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
 * A hints pack of the shop: count, price and, when on sale, the sale sticker. ShopAdapter handles
 * the taps on the whole row.
 */
public class HintShopItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.shopItemHintCountText)
    TextView shopItemHintCountText;

    @BindView(R.id.buyBtnPriceText)
    TextView buyBtnPriceText;

    @BindView(R.id.shopStickerRoot)
    ViewGroup shopStickerRoot;

    @BindView(R.id.shopStickerPercent)
    TextView shopStickerPercent;

    public HintShopItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(ShopItem item) {
        shopItemHintCountText.setText(String.valueOf(item.getHintsCount()));
        buyBtnPriceText.setText(item.getPrice());
        bindSticker(item, shopStickerRoot, shopStickerPercent);
    }

    /**
     * Shared by the hint, bucket and bundle rows: the sticker shows only for a sale.
     */
    static void bindSticker(ShopItem item, ViewGroup stickerRoot, TextView stickerPercent) {
        // Zero or negative percentages hide the sticker. For example, salePercent 25 shows the
        // sticker with its background and the text "25%", while 0 sets it to GONE.
        if (item.getSalePercent() > 0) {
            stickerRoot.setVisibility(View.VISIBLE);
            stickerRoot.setBackgroundResource(item.getStickerResId());
            stickerPercent.setText(item.getSalePercent() + "%");
        } else {
            // GONE rather than INVISIBLE, so the hidden sticker takes no layout space. The else
            // branch is also needed because a recycled row may still show an earlier item's
            // sticker.
            stickerRoot.setVisibility(View.GONE);
        }
    }
}
