/*
 * Feeds the main gallery grid from a mixed list of section titles, levels, jigsaw levels,
 * cross-promotion entries and native ads. getItemViewType turns each item into a type code,
 * onCreateViewHolder maps that code to a layout and holder, and onBindViewHolder casts the item by
 * holder class, so all three must agree. Native ads can be inserted after construction and are
 * destroyed when the adapter leaves its RecyclerView. Jigsaw holders are registered only while
 * they are attached to the window.
 */
package app.gallery.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.rennonix.color.by.number.R;
import com.rennonix.color.by.number.model.CrossPromoItem;
import com.rennonix.color.by.number.model.JigsawLevel;
import com.rennonix.color.by.number.model.Level;
import com.rennonix.color.by.number.ui.adapter.view_holder.AdViewHolder;
import com.rennonix.color.by.number.ui.adapter.view_holder.ColoringViewHolder;
import com.rennonix.color.by.number.ui.adapter.view_holder.JigsawColoringViewHolder;
import com.rennonix.color.by.number.ui.adapter.view_holder.TitleViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.ads.NativeAds;
import app.helpers.AppPrefs;
import holders.CrossPromoViewHolder;
import app.progress.LevelProgressManager;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter owns this copy of the caller's list; insertAd changes it and getItems exposes
     * it.
     */
    private final List<Object> items = new ArrayList<>();

    public GalleryAdapter(@Nullable List<?> items) {
        // With the preference on, a finished Level is dropped unless its file name starts with
        // "pack"; every other item kind is kept. Example: a finished "pack_3" stays, a finished
        // "cat_1" is dropped and an unfinished "cat_1" stays. A null list gives an empty adapter
        // in both branches.
        if (AppPrefs.isRemoveFinishedImages()) {
            // Skip finished levels, except those from packs
            for (Object o : items != null ? items : new ArrayList<>()) {
                if (o instanceof Level && LevelProgressManager.getInstance().hasFinishTime((Level) o) &&
                        !((Level) o).getFileName().startsWith("pack")) {
                    continue;
                } else {
                    this.items.add(o);
                }
            }
        } else {
            this.items.addAll(items != null ? items : new ArrayList<>());
        }
    }

    public void insertAd(int pos, NativeAds nativeAds) {
        // pos must lie between 0 and the current size. notifyItemInserted shifts the later rows
        // rather than rebinding the whole list.
        items.add(pos, nativeAds);
        notifyItemInserted(pos);
    }

    public List<?> getItems() {
        // Returns the live list, not a copy. Callers see inserted ads, and any change they make
        // bypasses the adapter's notifications.
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        // A CrossPromoItem supplies its own code; onCreateViewHolder gives the codes 2, 4, 5 and
        // 11 a promotion layout.
        if (item instanceof String) {
            return 3;
        } else if (item instanceof CrossPromoItem) {
            return ((CrossPromoItem) item).getViewType();
        } else if (item instanceof JigsawLevel) {
            return 7;
        } else if (item instanceof NativeAds) {
            return 12;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Each holder class lines up with one view type: ColoringViewHolder for 0,
        // CrossPromoViewHolder for the promotion codes, TitleViewHolder for 3,
        // JigsawColoringViewHolder for 7 and AdViewHolder for 12.
        if (viewHolder instanceof ColoringViewHolder) {
            ((ColoringViewHolder) viewHolder).bind((Level) items.get(position));
        } else if (viewHolder instanceof CrossPromoViewHolder) {
            ((CrossPromoViewHolder) viewHolder).bind(items.get(position));
        } else if (viewHolder instanceof TitleViewHolder) {
            ((TitleViewHolder) viewHolder).bind((String) items.get(position));
        } else if (viewHolder instanceof JigsawColoringViewHolder) {
            ((JigsawColoringViewHolder) viewHolder).bindLevel((JigsawLevel) items.get(position));
        } else if (viewHolder instanceof AdViewHolder) {
            ((AdViewHolder) viewHolder).bind((NativeAds) items.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View v;
        // Codes 2, 5, 4 and 11 all use CrossPromoViewHolder with different layouts. Any code not
        // listed, including 0, becomes a plain coloring cell.
        if (i == 2) {
            v = inflater.inflate(R.layout.item_smart_words_cross_promo, viewGroup, false);
            viewHolder = new CrossPromoViewHolder(v);
        } else if (i == 5) {
            v = inflater.inflate(R.layout.item_word_journey_cross_promo, viewGroup, false);
            viewHolder = new CrossPromoViewHolder(v);
        } else if (i == 4) {
            v = inflater.inflate(R.layout.item_jigsaw_cross_promo, viewGroup, false);
            viewHolder = new CrossPromoViewHolder(v);
        } else if (i == 3) {
            v = inflater.inflate(R.layout.item_coloring_title, viewGroup, false);
            viewHolder = new TitleViewHolder(v);
        } else if (i == 7) {
            v = inflater.inflate(R.layout.item_jigsaw_coloring, viewGroup, false);
            viewHolder = new JigsawColoringViewHolder(v);
        } else if (i == 11) {
            v = inflater.inflate(R.layout.item_mia_story_cross_promo, viewGroup, false);
            viewHolder = new CrossPromoViewHolder(v);
        } else if (i == 12) {
            v = inflater.inflate(R.layout.item_native_ad, viewGroup, false);
            viewHolder = new AdViewHolder(v);
        } else {
            v = inflater.inflate(R.layout.item_coloring, viewGroup, false);
            viewHolder = new ColoringViewHolder(v);
        }
        return viewHolder;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Every ad in the list is destroyed before the adapter leaves the RecyclerView, but the
        // list still holds the ad objects afterwards.
        for (Object object : items) {
            if (object instanceof NativeAds) {
                ((NativeAds) object).destroy();
            }
        }

        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // This pairs with unregister in onViewDetachedFromWindow, so a jigsaw holder is registered
        // only while its view is attached.
        if (holder instanceof JigsawColoringViewHolder) {
            ((JigsawColoringViewHolder) holder).register();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Unregisters before the superclass call, the reverse of the order used on attach.
        if (holder instanceof JigsawColoringViewHolder) {
            ((JigsawColoringViewHolder) holder).unregister();
        }
        super.onViewDetachedFromWindow(holder);
    }
}
