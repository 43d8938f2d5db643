/*
 * Drives the palette strip. It holds the ColorEntry rows, the selected color value and a progress
 * pair, and each ColorViewHolder draws its own state from them. Callers report fills through
 * finishColor, undoFill, decrementProgress and setSelection, and the adapter reports choices back
 * through ColorChangeListener. The AppPrefs remove-finished-colors setting splits every completion
 * query in two: finished entries either leave the list or stay in it flagged completed.
 * setListener must come before rows are created, because each holder keeps the listener it was
 * given at creation.
 */
package com.rennonix.color.by.number.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennonix.color.by.number.R;
import com.squareup.picasso.Picasso;

import app.helpers.AppPrefs;

import painting.ColorEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Adapter for the palette strip. The constructor keeps the caller's list itself, so finishColor
 * and undoFill change that list in place; originalColors is a separate copy taken at
 * construction.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
    private ColorChangeListener listener;
    private List<ColorEntry> colors;
    /**
     * Holds (remaining, total) for the selected color. The holder draws total minus first out of
     * total, so (3, 10) shows a bar at 7 of 10.
     */
    private Pair<Integer, Integer> progress;
    /**
     * Compared against ColorEntry.getColor, so it stores a color value, not a list position.
     */
    private int selectedId = 0;
    private List<ColorEntry> originalColors;

    public ColorAdapter(List<ColorEntry> colors) {
        this.colors = colors;
        // This snapshot is the only way undoFill can bring back an entry that finishColor
        // removed.
        originalColors = new ArrayList<>(colors);
    }

    private void reset() {
    }

    /**
     * Acts only on the first entry whose color matches and then returns; an unknown color changes
     * nothing.
     */
    public void finishColor(int color) {
        for (int i = 0; i < colors.size(); i++) {
            ColorEntry colorEntry = colors.get(i);
            if (colorEntry.getColor() == color) {
                colorEntry.setCompleted(true);
                if (AppPrefs.isRemoveFinishedColors()) {
                    // After removal, the entry that slid into index i becomes selected, or the new
                    // last entry if the removed one was last. For example, finishing C in [A, B,
                    // C] selects B, and emptying the list selects nothing.
                    colors.remove(i);
                    if (colors.size() > i) {
                        listener.onColorSelected(colors.get(i));
                        listener.onColorReplaced(colorEntry, colors.get(i));
                    } else if (!colors.isEmpty()) {
                        listener.onColorSelected(colors.get(i - 1));
                        listener.onColorReplaced(colorEntry, colors.get(i - 1));
                    }
                    notifyItemRemoved(i);
                }
                reset();
                return;
            }
        }
    }

    /**
     * Returns the position of the first entry with this color, or -1 when no entry has it.
     */
    public int indexOfColor(int id) {
        for (ColorEntry colorEntry : colors) {
            if (colorEntry.getColor() == id)
                return colors.indexOf(colorEntry);
        }
        return -1;
    }

    public int getSelectedId() {
        return selectedId;
    }

    /**
     * With removal on, finished entries are gone, so an empty list means done. Otherwise every
     * entry must be flagged, and an empty list also counts as done.
     */
    public boolean isAllCompleted() {
        if (AppPrefs.isRemoveFinishedColors()) {
            return colors.isEmpty();
        } else {
            for (ColorEntry colorEntry : colors) {
                if (!colorEntry.isCompleted()) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Always false with removal on, since a finished selected color is no longer in the list.
     * Otherwise it returns the flag of the entry matching selectedId, or true when none matches.
     */
    public boolean isSelectedCompleted() {
        if (AppPrefs.isRemoveFinishedColors()) {
            return false;
        } else {
            for (ColorEntry colorEntry : colors) {
                if (colorEntry.getColor() == selectedId) {
                    return colorEntry.isCompleted();
                }
            }
            return true;
        }
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    public void decrementProgress() {
        if (progress != null) {
            // android.util.Pair has final fields, so a new pair replaces the old one. Lowering
            // first moves the bar forward on the next bind.
            progress = new Pair<>(progress.first - 1, progress.second);
        }
    }

    public void undoFill(int id) {
        // Only an undo on the selected color gives back one unit of remaining progress.
        if (progress != null && selectedId == id) {
            progress = new Pair<>(progress.first + 1, progress.second);
        }
        ColorEntry colorEntry = null;
        for (int i = 0; i < colors.size(); i++) {
            if (colors.get(i).getColor() == id) {
                colorEntry = colors.get(i);
                break;
            }
        }
        if (colorEntry == null) {
            // The color was removed after completion: restore it from the original list
            for (int i = 0; i < originalColors.size(); i++) {
                ColorEntry originalColor = originalColors.get(i);
                if (originalColor.getColor() == id) {
                    // A fresh entry carrying the original number is added, and sorting by number
                    // puts it back at its old place in the strip. An id absent from originalColors
                    // is ignored.
                    colorEntry = new ColorEntry(id);
                    colorEntry.setNumber(originalColor.getNumber());
                    colors.add(colorEntry);
                    Collections.sort(colors, (colorEntry1, colorEntry2) -> colorEntry1.getNumber() - colorEntry2.getNumber());
                    break;
                }
            }
        } else {
            colorEntry.setCompleted(false);
        }
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        holder.bind(selectedId, colors.get(position), progress);
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.color_item, parent, false);
        // The holder keeps the listener set at this moment; a later setListener does not reach
        // rows already created.
        return new ColorViewHolder(view, listener);
    }

    /**
     * Does nothing without a listener or with an empty list. With removal on, the first entry is
     * chosen; otherwise it picks the first non-null entry not yet completed, and nothing if all
     * are done.
     */
    public void selectFirstUncompleted() {
        if (listener != null && colors != null && !colors.isEmpty()) {
            if (!AppPrefs.isRemoveFinishedColors()) {
                for (ColorEntry colorEntry : colors) {
                    if (colorEntry != null && !colorEntry.isCompleted()) {
                        listener.onColorSelected(colorEntry);
                        break;
                    }
                }
            } else {
                listener.onColorSelected(colors.get(0));
            }
        }
    }

    public void setListener(ColorChangeListener listener) {
        this.listener = listener;
    }

    public void setSelection(int color, Pair<Integer, Integer> progress) {
        // The previous selection's position defaults to 0 when no entry matches selectedId, and
        // only that row is re-bound here.
        int old = 0;
        for (ColorEntry colorEntry : colors) {
            if (selectedId == colorEntry.getColor()) {
                old = colors.indexOf(colorEntry);
                break;
            }
        }
        selectedId = color;
        this.progress = progress;
        notifyItemChanged(old);
    }

    public static class ColorViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.colorNumber)
        TextView colorNumber;
        @BindView(R.id.colorBackground)
        ImageView colorBackground;
        @BindView(R.id.colorContainer)
        View colorContainer;
        @BindView(R.id.colorProgress)
        ProgressBar colorProgressBar;

        /**
         * Read when the row is tapped, so a click reports whatever entry was bound last.
         */
        public ColorEntry item;
        private ColorChangeListener listener;


        public ColorViewHolder(View itemView, ColorChangeListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.listener = listener;
            itemView.setOnClickListener(v -> this.listener.onColorSelected(item));
        }

        public void bind(int selectedId, ColorEntry colorEntry, Pair<Integer, Integer> progress) {
            item = colorEntry;
            colorNumber.setText(String.valueOf(item.getNumber()));
            // Light colors with luminance above 0.5 get dark number text and darker colors get
            // white, so the number stays readable.
            if (ColorUtils.calculateLuminance(colorEntry.getColor()) > 0.5) {
                colorNumber.setTextColor(Color.parseColor("#722776"));
            } else {
                colorNumber.setTextColor(Color.WHITE);
            }
            // The background must be a GradientDrawable or this cast throws; its fill becomes the
            // swatch color.
            GradientDrawable drawable = (GradientDrawable) colorBackground.getBackground();
            drawable.setColor(colorEntry.getColor());
            updateState(selectedId, progress);
        }

        /**
         * Passing the item's own color as the selection makes an uncompleted row draw as selected.
         * Null progress leaves the bar's values as they were.
         */
        public void refreshIfSelected(int selectedId) {
            if (selectedId == item.getColor()) {
                updateState(item.getColor(), null);
            }
        }

        public void updateState(int selectId, Pair<Integer, Integer> progress) {
            int colorRes;
            int bgShadowColor;

            if (item.isCompleted()) {
                colorNumber.setVisibility(View.INVISIBLE);
                colorProgressBar.setVisibility(View.INVISIBLE);
                // A near-white color with luminance above 0.9 leaves the check mark untinted; any
                // other color tints it with itself.
                if (ColorUtils.calculateLuminance(item.getColor()) > 0.9f) {
                    colorBackground.clearColorFilter();
                } else {
                    colorBackground.setColorFilter(item.getColor());
                }
                colorRes = R.drawable.check_mark;
                bgShadowColor = Color.WHITE;
            } else {
                if (selectId == item.getColor()) {
                    colorNumber.setVisibility(View.VISIBLE);
                    colorProgressBar.setVisibility(View.VISIBLE);
                    colorRes = R.drawable.selected_color;
                    bgShadowColor = item.getColor();
                    colorBackground.clearColorFilter();
                    if (progress != null) {
                        colorProgressBar.setMax(progress.second);
                        colorProgressBar.setProgress(progress.second - progress.first);
                    }
                } else {
                    colorNumber.setVisibility(View.VISIBLE);
                    colorProgressBar.setVisibility(View.INVISIBLE);
                    colorRes = R.drawable.shadow_on_color_circle;
                    bgShadowColor = item.getColor();
                    colorBackground.clearColorFilter();
                }
            }
            // Picasso loads the state's drawable into the image layer. The shape background below
            // is recolored white for completed rows and to the swatch color otherwise.
            Picasso.get().load(colorRes).into(colorBackground);
            GradientDrawable drawable = (GradientDrawable) colorBackground.getBackground();
            drawable.setColor(bgShadowColor);
        }
    }

    public interface ColorChangeListener {
        void onColorSelected(ColorEntry colorEntry);

        /**
         * Called by finishColor with the removed entry and the entry selected in its place.
         */
        void onColorReplaced(ColorEntry oldItem, ColorEntry newItem);
    }
}
