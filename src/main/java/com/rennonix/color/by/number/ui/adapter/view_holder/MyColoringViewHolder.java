/*
 * Shows one saved coloring with a delete button that, after the user confirms in a dialog, resets
 * that level's progress and announces the deletion on the EventBus.
 */
package com.rennonix.color.by.number.ui.adapter.view_holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennonix.color.by.number.R;
import com.rennonix.color.by.number.model.Level;
import com.rennonix.color.by.number.ui.dialog.ClearColoringDialog;
import com.rennonix.color.by.number.ui.view.PreviewView;

import app.progress.LevelProgressManager;

import events.LevelDeletedEvent;

import org.greenrobot.eventbus.EventBus;

public class MyColoringViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.previewView)
    public PreviewView previewView;

    @BindView(R.id.deleteImage)
    public ImageView delete;

    public MyColoringViewHolder(final View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        // The button opens only the confirmation dialog; deleteLevel runs as the dialog's
        // callback.
        delete.setOnClickListener(view -> confirmDelete(itemView, view));
    }

    /**
     * The level is read from the preview at click time, so it follows the most recent bind.
     * Nothing happens if no level is set.
     */
    private void deleteLevel() {
        Level level = previewView.getLevel();

        if (level != null) {
            LevelProgressManager.getInstance().resetLevel(level);
            EventBus.getDefault().post(new LevelDeletedEvent(level));
        }
    }

    private void confirmDelete(View itemView, View view) {
        ClearColoringDialog dialog = new ClearColoringDialog(itemView.getContext(),
                this::deleteLevel);
        dialog.show();
    }

    public void bind(Level level) {
        previewView.setLevel(level);
        // Finished levels hide the delete button, so only unfinished progress can be cleared here.
        delete.setVisibility(LevelProgressManager.getInstance().hasFinishTime(level) ? View.GONE : View.VISIBLE);
    }

}
