/*
 * Binds one DailyLevel into a tile. The constructor binds the preview and the day label with
 * ButterKnife; bind passes the level to the PreviewView and writes the day number.
 */
package com.rennonix.color.by.number.ui.adapter.view_holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennonix.color.by.number.R;
import com.rennonix.color.by.number.model.DailyLevel;
import com.rennonix.color.by.number.ui.view.PreviewView;

/**
 * Tile for a past daily level with its day of the month. Unlike today's tile it is bound as not
 * unlocked, so the preview shows its lock until the level is owned.
 */
public class DailyColoringViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.previewView)
    PreviewView previewView;

    @BindView(R.id.day)
    TextView day;

    public DailyColoringViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(DailyLevel dailyLevel) {
        previewView.setLevel(dailyLevel.getLevel());
        // Concatenating with an empty string turns the day into a String, so setText does not
        // treat the int as a resource id; for example, day 7 shows as "7".
        day.setText(dailyLevel.getDay() + "");
    }
}
