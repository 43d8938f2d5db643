/*
 * Shows a list of categories with one of them highlighted as selected, and reports taps to a
 * listener. Each holder's click goes through onCategoryClicked. That method tells the listener,
 * moves the selected index and rebinds only the old and new rows, so onBindViewHolder redraws the
 * highlight.
 */
package app.gallery.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rennonix.color.by.number.R;
import com.rennonix.color.by.number.model.Category;
import com.rennonix.color.by.number.ui.adapter.view_holder.CategoryV2ViewHolder;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryV2ViewHolder> {

    private final List<Category> categories;
    private int selectedPosition;
    /**
     * Kept only so that the previously selected row can be rebound; it is -1 until the first tap.
     */
    private int previousPosition = -1;

    private CategoryClickListener listener;

    public CategoryAdapter(List<Category> categories, int selectedPosition, CategoryClickListener listener) {
        this.categories = categories;
        this.listener = listener;
        this.selectedPosition = selectedPosition;
    }

    private void onCategoryClicked(CategoryV2ViewHolder holder, View view) {
        // getAdapterPosition gives -1 while a layout is pending, which the bounds check rejects. A
        // null listener also blocks the selection change.
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition >= 0 && adapterPosition < categories.size() && listener != null) {
            listener.onCategorySelected(categories.get(adapterPosition));
            // Redraw both the old and the new selection
            previousPosition = selectedPosition;
            selectedPosition = adapterPosition;
            notifyItemChanged(previousPosition);
            notifyItemChanged(selectedPosition);
        }
    }

    @Override
    public void onBindViewHolder(CategoryV2ViewHolder holder, int position) {
        holder.bind(categories.get(position), position == selectedPosition);
    }

    @Override
    public CategoryV2ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_v2, parent, false);
        CategoryV2ViewHolder holder = new CategoryV2ViewHolder(view);
        holder.itemView.setOnClickListener(v -> onCategoryClicked(holder, v));
        return holder;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public interface CategoryClickListener {
        void onCategorySelected(Category category);
    }
}
