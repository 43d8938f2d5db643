/*
 * Holds one colouring picture: its file name, unlock type and price, flags for unlocked, new
 * today, exclusive and jigsaw, plus tags, format, name and particle. It is Parcelable so it can be
 * passed inside a Category's level list. Equality and hashing use only fileName, so two Level
 * objects with the same file name are interchangeable as keys in sets and maps whatever their
 * other fields hold.
 */
package com.rennonix.color.by.number.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Objects;

public class Level implements Parcelable {
    /**
     * These are the values stored in unlockType.
     */
    public static final String UNLOCK_TYPE_FREE = "free";
    public static final String UNLOCK_TYPE_DIAMONDS = "diamonds";
    public static final String UNLOCK_TYPE_DAILY = "daily";
    public static final String UNLOCK_TYPE_VIDEO = "video";
    public static final String UNLOCK_TYPE_PREMIUM = "premium";
    public static final String UNLOCK_TYPE_EXCLUSIVE = "exclusive";
    public static final Parcelable.Creator<Level> CREATOR = new Parcelable.Creator<Level>() {
        @Override
        public Level createFromParcel(Parcel source) {
            return new Level(source);
        }

        @Override
        public Level[] newArray(int size) {
            return new Level[size];
        }
    };
    private String fileName;
    /**
     * Defaults to free, so a level built with the public constructor needs setUnlockType only for
     * other unlock modes.
     */
    private String unlockType = UNLOCK_TYPE_FREE;
    private int unlockPrice;
    private boolean isUnlocked;
    private boolean isNewToday;
    private boolean isExclusive;
    private int exclusiveVideos;
    private List<String> tags;
    private String format;
    private String name;
    private String particle;
    private boolean isJigsaw;

    /**
     * Reads in the same order writeToParcel writes, including isJigsaw before particle. Booleans
     * come back from single bytes, where any non-zero value means true.
     */
    protected Level(Parcel in) {
        this.fileName = in.readString();
        this.unlockType = in.readString();
        this.unlockPrice = in.readInt();
        this.isUnlocked = in.readByte() != 0;
        this.isNewToday = in.readByte() != 0;
        this.isExclusive = in.readByte() != 0;
        this.exclusiveVideos = in.readInt();
        this.tags = in.createStringArrayList();
        this.format = in.readString();
        this.name = in.readString();
        this.isJigsaw = in.readByte() != 0;
        this.particle = in.readString();
    }

    /**
     * Only fileName and format are set here. Tags, name and particle stay null, and the numeric
     * and boolean fields keep their defaults until their setters run.
     */
    public Level(String fileName, String format) {
        this.fileName = fileName;
        this.format = format;
    }

    public void setUnlocked(boolean value) {
        isUnlocked = value;
    }

    public int getExclusiveVideos() {
        return exclusiveVideos;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getFormat() {
        return format;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Level level = (Level) o;
        // fileName must be non-null here or equals throws. hashCode hashes the same single field,
        // so equal levels always share a hash.
        return fileName.equals(level.fileName);
    }

    public int getUnlockPrice() {
        return unlockPrice;
    }

    public String getUnlockType() {
        return unlockType;
    }

    public boolean isExclusive() {
        return isExclusive;
    }

    @Override
    public int hashCode() {
        return Objects.hash(fileName);
    }

    public boolean isJigsaw() {
        return isJigsaw;
    }

    public boolean isNewToday() {
        return isNewToday;
    }

    public boolean isUnlocked() {
        return isUnlocked;
    }

    public void setExclusive(boolean exclusive) {
        isExclusive = exclusive;
    }

    public void setExclusiveVideos(int exclusiveVideos) {
        this.exclusiveVideos = exclusiveVideos;
    }

    public void setJigsaw(boolean jigsaw) {
        isJigsaw = jigsaw;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewToday(boolean newToday) {
        isNewToday = newToday;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fileName);
        dest.writeString(this.unlockType);
        dest.writeInt(this.unlockPrice);
        // Each boolean is packed as one byte, 1 for true and 0 for false, matching the != 0 checks
        // on the read side.
        dest.writeByte(this.isUnlocked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isNewToday ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isExclusive ? (byte) 1 : (byte) 0);
        dest.writeInt(this.exclusiveVideos);
        dest.writeStringList(this.tags);
        dest.writeString(this.format);
        dest.writeString(this.name);
        dest.writeByte(this.isJigsaw ? (byte) 1 : (byte) 0);
        dest.writeString(this.particle);
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }


    public void setUnlockPrice(int unlockPrice) {
        this.unlockPrice = unlockPrice;
    }

    public void setUnlockType(String unlockType) {
        this.unlockType = unlockType;
    }
}
