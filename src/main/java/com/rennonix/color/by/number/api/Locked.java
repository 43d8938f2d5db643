/*
 * Filled by Gson; type is null and price is 0 when their keys are absent.
 */
package com.rennonix.color.by.number.api;

/**
 * How a level is unlocked: type is free, diamonds, daily, video, premium or exclusive.
 */
public class Locked {
    private String type;
    private int price;

    public String getType() {
        return type;
    }

    public int getPrice() {
        return price;
    }
}
