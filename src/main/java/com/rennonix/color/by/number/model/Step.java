/*
 * Mutable pair of board coordinates, set by the constructor or the setters. Only x and y are
 * fields, so each stored step holds just these two ints.
 */
package com.rennonix.color.by.number.model;

/**
 * One fill of the board: the pixel that was tapped, or the label anchor of a region filled by a
 * bucket. LevelProgressManager stores the steps of a level as a Gson JSON array.
 */
public class Step {
    private int x;
    private int y;

    public Step(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
