// Stand-in for SpannedGridLayoutManager's SpanSize (com.arasthel.spannedgridlayoutmanager): how
// many columns and rows of cells an item takes.
package com.arasthel.spannedgridlayoutmanager;

public final class SpanSize {
    final int width;
    final int height;

    public SpanSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
