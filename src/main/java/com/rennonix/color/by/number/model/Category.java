/*
 * Describes one picture category by its folder, tab id, and name, icon and preview resource ids,
 * plus the levels it holds. It is Parcelable so it can travel between Android components. The
 * public constructor leaves levels null until setLevels is called.
 */
package com.rennonix.color.by.number.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Category implements Parcelable {
    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
    private List<Level> levels;
    private String folder;
    private int nameResId;
    private int iconResId;
    private int previewResId;
    private int tabId;

    /**
     * Reads fields in the exact order writeToParcel writes them: folder, tabId, nameResId,
     * iconResId, previewResId, then levels. Reordering one side without the other puts values in
     * the wrong fields.
     */
    protected Category(Parcel in) {
        this.folder = in.readString();
        this.tabId = in.readInt();
        this.nameResId = in.readInt();
        this.iconResId = in.readInt();
        this.previewResId = in.readInt();
        // Each level is rebuilt through Level.CREATOR, so Level's own parcel order must stay in
        // step as well.
        this.levels = in.createTypedArrayList(Level.CREATOR);
    }

    public Category(String folderName, int tabId, int nameResId, int iconResId, int previewResId) {
        this.folder = folderName;
        this.tabId = tabId;
        this.nameResId = nameResId;
        this.previewResId = previewResId;
        this.iconResId = iconResId;
    }

    public String getFolder() {
        return folder;
    }

    public List<Level> getLevels() {
        return levels;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getNameResId() {
        return nameResId;
    }

    public int getPreviewResId() {
        return previewResId;
    }

    public void setLevels(List<Level> levels) {
        this.levels = levels;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.folder);
        dest.writeInt(this.tabId);
        dest.writeInt(this.nameResId);
        dest.writeInt(this.iconResId);
        dest.writeInt(this.previewResId);
        dest.writeTypedList(this.levels);
    }
}
