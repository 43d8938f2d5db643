/*
 * Shows one category thumbnail. bind loads the preview drawable through Picasso, sets the title
 * from a string resource and swaps the border drawable by selection state.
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
import com.rennonix.color.by.number.model.Category;
import com.squareup.picasso.Picasso;

public class CategoryV2ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.border_container)
    ViewGroup borderView;

    public CategoryV2ViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(Category category, boolean selected) {
        Picasso.get().load(category.getPreviewResId()).into(image);
        title.setText(category.getNameResId());
        // The whole border background is swapped, so a recycled holder shows the state of its
        // latest bind.
        borderView.setBackgroundResource(selected ? R.drawable.shape_category_thumb_border_selected : R.drawable.shape_category_thumb_border);
    }
}
