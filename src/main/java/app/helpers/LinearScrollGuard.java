/*
 * Snaps RecyclerView items with LinearSnapHelper, but returns no snap view while a
 * LinearLayoutManager shows its first or last item fully. At the ends of a list the scroll
 * therefore stays where it stopped instead of being pulled to a snap position.
 */
package app.helpers;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

public class LinearScrollGuard extends LinearSnapHelper {

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            // For a LinearLayoutManager, a false isAwayFromEnds returns null without consulting
            // super.findSnapView. Other layout managers always go to super.findSnapView.
            if (!isAwayFromEnds(linearLayoutManager)) {
                return null;
            }
        }
        return super.findSnapView(layoutManager);
    }

    public boolean isAwayFromEnds(LinearLayoutManager lm) {
        // If no item is fully visible, both finders return -1, which counts as away from the ends.
        // An empty list has getItemCount() - 1 == -1, so it gives false and never snaps. With 10
        // items and item 9 fully shown, the result is false.
        return lm.findFirstCompletelyVisibleItemPosition() != 0 && lm.findLastCompletelyVisibleItemPosition() != lm.getItemCount() - 1;
    }


}
