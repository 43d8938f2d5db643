/*
 * Shows a month heading for a month key, together with an optional keys counter whose icon posts
 * an event asking for the keys info dialog.
 */
package com.rennonix.color.by.number.ui.adapter.view_holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennonix.color.by.number.R;

import events.ShowKeysInfoDialogEvent;

import org.greenrobot.eventbus.EventBus;

import app.helpers.AppPrefs;

public class MonthViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.title)
    public TextView title;

    @BindView(R.id.keysCount)
    public TextView keysCount;

    @BindView(R.id.keysCountIcon)
    public View keysCountIcon;

    private final String[] monthNames;

    public MonthViewHolder(View itemView, String[] monthNames) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        this.monthNames = monthNames;
    }

    /**
     * The key's characters 5 and 6 hold a 1-based month. For a key shaped yyyy-MM, "03" parses to
     * 3 and selects monthNames[2]. A shorter key throws from substring.
     */
    public void bind(String monthKey, boolean hasLastFinishedImage) {
        int month = Integer.parseInt(monthKey.substring(5, 7));
        title.setText(monthNames[month - 1]);

        // The count text is refreshed only when it will be shown; both the count and the icon are
        // hidden otherwise.
        if (hasLastFinishedImage) {
            keysCount.setText("" + AppPrefs.getKeysLimit());
        }
        keysCount.setVisibility(hasLastFinishedImage ? View.VISIBLE : View.GONE);
        keysCountIcon.setVisibility(hasLastFinishedImage ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.keysCountIcon)
    void onKeyClick() {
        EventBus.getDefault().post(new ShowKeysInfoDialogEvent());
    }
}
