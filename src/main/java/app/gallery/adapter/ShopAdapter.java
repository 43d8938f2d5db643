/*
 * Lists shop items in a RecyclerView and reports taps through ShopListener. Item type codes 0 to 3
 * map to hint, bucket, bundle and premium rows. getItemViewType returns the layout resource id
 * itself as the view type, so onCreateViewHolder can inflate it directly before choosing the
 * holder. setItems replaces the whole list, and every holder that is created gets a click listener
 * that goes through onItemClicked.
 */
package app.gallery.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennonix.color.by.number.App;
import com.rennonix.color.by.number.R;
import com.rennonix.color.by.number.model.ShopItem;
import com.rennonix.color.by.number.ui.adapter.view_holder.BucketShopItemViewHolder;
import com.rennonix.color.by.number.ui.adapter.view_holder.BundleShopItemViewHolder;
import com.rennonix.color.by.number.ui.adapter.view_holder.HintShopItemViewHolder;
import com.rennonix.color.by.number.ui.adapter.view_holder.PremiumShopItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<ShopItem> items = new ArrayList<>();
    private ShopListener listener;

    public ShopAdapter(ShopListener listener) {
        this.listener = listener;
    }

    private void onItemClicked(RecyclerView.ViewHolder holder, View view) {
        // A position of -1 while a layout is pending, or one past the end, is ignored, as is any
        // tap when no listener is set.
        int adapterPosition = holder.getAdapterPosition();
        if (listener != null && adapterPosition >= 0 && adapterPosition < items.size()) {
            // Type 3 goes to onPremiumSelected without the item, and every other type passes the
            // tapped item to onItemSelected.
            if (items.get(adapterPosition).getType() == 3) {
                // Premium is only offered from the portrait layout
                if (App.getInstance().getResources().getBoolean(R.bool.portrait)) {
                    listener.onPremiumSelected();
                }
            } else {
                listener.onItemSelected(items.get(adapterPosition));
            }
        }
    }

    private void attachClickListener(RecyclerView.ViewHolder holder) {
        if (holder == null) {
            return;
        }

        holder.itemView.setOnClickListener(v -> onItemClicked(holder, v));
    }

    public void setItems(List<ShopItem> items) {
        // Copies the given list into the adapter's own list and redraws every row; a null list
        // throws from addAll.
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a type-1 item returns R.layout.shop_item_bucket, which onCreateViewHolder
        // inflates and wraps in a BucketShopItemViewHolder. Any type outside 0 to 3 throws here,
        // before any holder is created.
        if (items.get(position).getType() == 3) {
            return R.layout.shop_item_premium;
        } else if (items.get(position).getType() == 2) {
            return R.layout.shop_item_bundle;
        } else if (items.get(position).getType() == 1) {
            return R.layout.shop_item_bucket;
        } else if (items.get(position).getType() == 0) {
            return R.layout.shop_item_hint;
        } else {
            throw new RuntimeException("ShopItem type = " + items.get(position).getType() + " not supported");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof HintShopItemViewHolder) {
            ((HintShopItemViewHolder) viewHolder).bind(items.get(position));
        } else if (viewHolder instanceof BucketShopItemViewHolder) {
            ((BucketShopItemViewHolder) viewHolder).bind(items.get(position));
        } else if (viewHolder instanceof BundleShopItemViewHolder) {
            ((BundleShopItemViewHolder) viewHolder).bind(items.get(position));
        } else if (viewHolder instanceof PremiumShopItemViewHolder) {
            ((PremiumShopItemViewHolder) viewHolder).bind(items.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder = null;
        // i is a layout id from getItemViewType, so it is inflated as it stands.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(i, viewGroup, false);
        if (i == R.layout.shop_item_hint) {
            viewHolder = new HintShopItemViewHolder(v);
        } else if (i == R.layout.shop_item_bucket) {
            viewHolder = new BucketShopItemViewHolder(v);
        } else if (i == R.layout.shop_item_bundle){
            viewHolder = new BundleShopItemViewHolder(v);
        } else if (i == R.layout.shop_item_premium) {
            viewHolder = new PremiumShopItemViewHolder(v);
        }
        // attachClickListener returns early on a null holder, so an unknown id reaches the
        // exception below instead of failing while the listener is set.
        attachClickListener(viewHolder);
        if (viewHolder == null) {
            throw new RuntimeException("ViewType not supported");
        }
        return viewHolder;
    }

    public interface ShopListener {
        void onItemSelected(ShopItem item);
        void onPremiumSelected();
    }
}
