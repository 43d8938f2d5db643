/*
 * Filled by Gson and has no setters; an absent key leaves count or price at 0.
 */
package com.rennonix.color.by.number.api;

/**
 * An exclusive level's lock: a count of 0 hides it; price is what unlocks it.
 */
public class ExclusiveLocked {
    private int count;
    private int price;

    public int getCount() {
        return count;
    }

    public int getPrice() {
        return price;
    }
}
