/*
 * Shows the user's colorings as a list in which String items act as section titles. A String gets
 * view type 1 and a TitleViewHolder, and every other item gets type 0 and a MyColoringViewHolder.
 * onBindViewHolder casts each item according to its holder class.
 */
package app.gallery.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennonix.color.by.number.R;
import com.rennonix.color.by.number.model.Level;
import com.rennonix.color.by.number.ui.adapter.view_holder.MyColoringViewHolder;
import com.rennonix.color.by.number.ui.adapter.view_holder.TitleViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyColoringsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the caller's list itself rather than a copy, so a change to that list shows only after
     * the caller notifies the adapter. A null list becomes an empty one.
     */
    private final List<?> items;

    public MyColoringsAdapter(List<?> items) {
        this.items = items != null ? items : new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof String) {
            return 1;
        } else {
            // Every non-String item must be a Level, because the coloring holder's bind casts it
            // to one.
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof MyColoringViewHolder) {
            ((MyColoringViewHolder) viewHolder).bind((Level) items.get(position));
        } else if (viewHolder instanceof TitleViewHolder) {
            ((TitleViewHolder) viewHolder).bind((String) items.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View v;
        if (i == 1) {
            v = inflater.inflate(R.layout.item_coloring_title, viewGroup, false);
            viewHolder = new TitleViewHolder(v);
        } else {
            v = inflater.inflate(R.layout.item_my_coloring, viewGroup, false);
            viewHolder = new MyColoringViewHolder(v);
        }
        return viewHolder;
    }
}
