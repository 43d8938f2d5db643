/*
 * Immutable message pairing a Category with the RecyclerView it came from; both references are
 * stored as passed and returned unchanged.
 */
package events;

import androidx.recyclerview.widget.RecyclerView;
import com.rennonix.color.by.number.model.Category;

public class OpenCategoryEvent {
    private final Category category;
    private final RecyclerView view;

    public OpenCategoryEvent(Category category, RecyclerView view) {
        this.category = category;
        this.view = view;
    }

    public Category getCategory() {
        return category;
    }

    public RecyclerView getView() {
        return view;
    }
}
