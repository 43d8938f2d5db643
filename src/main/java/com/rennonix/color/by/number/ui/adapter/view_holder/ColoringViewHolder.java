/*
 * Gallery grid tile that binds a Level to its PreviewView. The constructor binds the view with
 * ButterKnife, and each bind call hands the new level to it.
 */
package com.rennonix.color.by.number.ui.adapter.view_holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennonix.color.by.number.R;
import com.rennonix.color.by.number.model.Level;
import com.rennonix.color.by.number.ui.view.PreviewView;

/**
 * One level tile of the gallery grids; the PreviewView shows the level and handles its taps.
 */
public class ColoringViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.previewView)
    PreviewView previewView;

    public ColoringViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Called again each time the holder is reused for another level.
     */
    public void bind(Level level) {
        previewView.setLevel(level);
    }
}
