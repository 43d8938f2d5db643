package com.rennonix.color.by.number.ui.adapter.view_holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennonix.color.by.number.R;
import com.rennonix.color.by.number.model.DailyLevel;
import com.rennonix.color.by.number.ui.view.PreviewView;

import app.helpers.AppPrefs;
import app.progress.LevelProgressManager;

import events.NotEnoughKeysEvent;
import events.UnlockDailyImageEvent;

import java.text.DateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * Tile for the daily level, showing its day number and today's date.
 */
public class TodayColoringViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.previewView)
    public PreviewView previewView;

    @BindView(R.id.day)
    public TextView day;

    @BindView(R.id.dateTextView)
    public TextView dateTextView;

    @BindView(R.id.unlockButton)
    public View unlockButton;

    @BindView(R.id.dailyClickArea)
    View dailyClickArea;

    @BindView(R.id.dailyClickAreaNoRipple)
    View dailyClickAreaNoRipple;

    private DailyLevel dailyLevel;

    public TodayColoringViewHolder(final View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(DailyLevel dailyLevel) {
        this.dailyLevel = dailyLevel;
        previewView.bindLevel(dailyLevel.getLevel(), true);

        day.setText(dailyLevel.getDay() + "");
        java.text.DateFormat mediumDateFormat = android.text.format.DateFormat.getMediumDateFormat(itemView.getContext());
        // Shows the current device date in the locale's medium format, not a date taken from the
        // level.
        dateTextView.setText(mediumDateFormat.format(new Date()));

        // Once the daily level has been unlocked, the click area with ripple replaces the unlock
        // button. Before that, the unlock button and the click area without ripple are shown.
        if (LevelProgressManager.getInstance().isLevelUnlocked(dailyLevel.getLevel().getFileName())) {
            unlockButton.setVisibility(View.GONE);
            dailyClickArea.setVisibility(View.VISIBLE);
            dailyClickAreaNoRipple.setVisibility(View.GONE);
        } else {
            unlockButton.setVisibility(View.VISIBLE);
            dailyClickArea.setVisibility(View.GONE);
            dailyClickAreaNoRipple.setVisibility(View.VISIBLE);
        }
    }

    /**
     * All three click areas call this. It is ignored before the first bind. Once the level has
     * been unlocked, it opens the preview instead of asking to unlock.
     */
    @OnClick({R.id.unlockButton, R.id.dailyClickArea, R.id.dailyClickAreaNoRipple})
    public void onUnlockButton() {
        if (dailyLevel == null) {
            return;
        }

        if (LevelProgressManager.getInstance().isLevelUnlocked(dailyLevel.getLevel().getFileName())) {
            previewView.onClick();
            return;
        }

        // With fewer than 3 keys, NotEnoughKeysEvent is posted instead of an unlock request.
        if (AppPrefs.getKeysLimit() < 3) {
            EventBus.getDefault().post(new NotEnoughKeysEvent());
        } else {
            EventBus.getDefault().post(new UnlockDailyImageEvent(dailyLevel.getLevel()));
        }
    }
}
