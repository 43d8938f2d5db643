// Stand-in for SpannedGridLayoutManager (com.arasthel.spannedgridlayoutmanager), vertical only: a
// grid of square cells, `spans` to a row, where each item takes the columns and rows that its
// SpanSize gives. Items go, in order, into the first free place that fits them, from the top left.
//
// It is a plain RecyclerView.LayoutManager, not a GridLayoutManager: the app tells the two apart
// (it puts native ads only into GridLayoutManager grids), and a GridLayoutManager has no items
// taller than a row.
package com.arasthel.spannedgridlayoutmanager;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

public class SpannedGridLayoutManager extends RecyclerView.LayoutManager {
    private final int spans;
    private SpanSizeLookup spanSizeLookup;
    /**
     * Per item, its place in cells: columns left..right, rows top..bottom (right and bottom
     * exclusive).
     */
    private final List<Rect> places = new ArrayList<>();
    private int rowCount;
    private int scrollOffset;
    private final Rect decorations = new Rect();

    public SpannedGridLayoutManager(Orientation orientation, int spans) {
        this.spans = spans;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    private int cellSize() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / spans;
    }

    private int contentHeight() {
        return getPaddingTop() + rowCount * cellSize() + getPaddingBottom();
    }

    private int maxScrollOffset() {
        return Math.max(0, contentHeight() - getHeight());
    }

    private void placeItems(int itemCount) {
        places.clear();
        rowCount = 0;
        List<boolean[]> taken = new ArrayList<>();
        int firstOpenRow = 0;
        for (int position = 0; position < itemCount; position++) {
            SpanSize size = spanSizeLookup != null ? spanSizeLookup.getSpanSize(position) : new SpanSize(1, 1);
            int width = Math.max(1, Math.min(size.width, spans));
            int height = Math.max(1, size.height);
            Rect place = null;
            for (int row = firstOpenRow; place == null; row++) {
                for (int column = 0; column + width <= spans && place == null; column++) {
                    if (isFree(taken, row, column, width, height)) {
                        place = new Rect(column, row, column + width, row + height);
                    }
                }
            }
            for (int row = place.top; row < place.bottom; row++) {
                while (taken.size() <= row) {
                    taken.add(new boolean[spans]);
                }
                for (int column = place.left; column < place.right; column++) {
                    taken.get(row)[column] = true;
                }
            }
            while (firstOpenRow < taken.size() && isFull(taken.get(firstOpenRow))) {
                firstOpenRow++;
            }
            places.add(place);
            rowCount = Math.max(rowCount, place.bottom);
        }
    }

    private static boolean isFree(List<boolean[]> taken, int row, int column, int width, int height) {
        for (int r = row; r < row + height && r < taken.size(); r++) {
            for (int c = column; c < column + width; c++) {
                if (taken.get(r)[c]) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean isFull(boolean[] row) {
        for (boolean cell : row) {
            if (!cell) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        placeItems(state.getItemCount());
        scrollOffset = Math.min(scrollOffset, maxScrollOffset());
        fill(recycler);
    }

    /**
     * Lays out the items that show between scrollOffset and scrollOffset + height.
     */
    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int cellSize = cellSize();
        for (int position = 0; position < places.size(); position++) {
            Rect place = places.get(position);
            int top = getPaddingTop() + place.top * cellSize - scrollOffset;
            int bottom = getPaddingTop() + place.bottom * cellSize - scrollOffset;
            if (bottom <= 0 || top >= getHeight()) {
                continue;
            }
            int left = getPaddingLeft() + place.left * cellSize;
            int right = getPaddingLeft() + place.right * cellSize;
            View view = recycler.getViewForPosition(position);
            addView(view);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            calculateItemDecorationsForChild(view, decorations);
            int width = right - left - decorations.left - decorations.right - params.leftMargin - params.rightMargin;
            int height = bottom - top - decorations.top - decorations.bottom - params.topMargin - params.bottomMargin;
            view.measure(View.MeasureSpec.makeMeasureSpec(Math.max(0, width), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(Math.max(0, height), View.MeasureSpec.EXACTLY));
            layoutDecoratedWithMargins(view, left, top, right, bottom);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int newOffset = Math.max(0, Math.min(scrollOffset + dy, maxScrollOffset()));
        int scrolled = newOffset - scrollOffset;
        scrollOffset = newOffset;
        fill(recycler);
        return scrolled;
    }

    @Override
    public void scrollToPosition(int position) {
        if (position >= 0 && position < places.size()) {
            scrollOffset = Math.min(places.get(position).top * cellSize(), maxScrollOffset());
            requestLayout();
        }
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return scrollOffset;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return getHeight();
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return contentHeight();
    }

    public enum Orientation {
        VERTICAL
    }

    public static class SpanSizeLookup {
        private final Function1<Integer, SpanSize> lookupFunction;

        public SpanSizeLookup(Function1<Integer, SpanSize> lookupFunction) {
            this.lookupFunction = lookupFunction;
        }

        SpanSize getSpanSize(int position) {
            // A null lookupFunction makes this throw a NullPointerException, unlike the library's
            // SpanSizeLookup, which then falls back to SpanSize(1, 1).
            return lookupFunction.invoke(position);
        }
    }
}
