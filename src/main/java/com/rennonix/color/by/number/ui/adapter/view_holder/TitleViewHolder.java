/*
 * Section title row: the constructor binds the single TextView with ButterKnife and bind writes
 * the given text, so rebinding a recycled row replaces the previous title.
 */
package com.rennonix.color.by.number.ui.adapter.view_holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennonix.color.by.number.R;

/**
 * A section title row in the gallery and My coloring lists.
 */
public class TitleViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.title)
    TextView title;

    public TitleViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(String text) {
        title.setText(text);
    }
}
