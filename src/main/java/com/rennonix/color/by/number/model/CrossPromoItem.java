/*
 * Immutable pair fixed at construction. CrossPromoViewHolder appends the package name to its store
 * links, and nothing here checks that viewType is one of the supported layouts.
 */
package com.rennonix.color.by.number.model;

/**
 * A gallery row that advertises another app. The view type picks the row's layout in
 * GalleryAdapter (2, 4, 5 or 11); the package name is the store page a tap opens.
 */
public class CrossPromoItem {
    private final String packageName;
    private final int viewType;

    public CrossPromoItem(String packageName, int viewType) {
        this.packageName = packageName;
        this.viewType = viewType;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getViewType() {
        return viewType;
    }
}
