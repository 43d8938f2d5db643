/*
 * The display data of the signed-in user. Name, photo URL and today's count are fixed by the
 * constructor, while coloringCount is set afterwards through its setter.
 */
package com.rennonix.color.by.number.model;

/**
 * The signed-in user as shown on the My coloring screen: name, photo URL (null when there is
 * none), pictures finished today and the count of finished colorings.
 */
public class UserInfo {
    private final String name;
    private final String photoUrl;
    private final int todayFinished;
    /**
     * Starts at 0 until the setter runs.
     */
    private int coloringCount;

    public UserInfo(String name, String photoUrl, int todayFinished) {
        this.name = name;
        this.photoUrl = photoUrl;
        this.todayFinished = todayFinished;
    }

    public void setColoringCount(int coloringCount) {
        this.coloringCount = coloringCount;
    }
}
