/*
 * Holds a level's file name, unlock type and unlock price.
 */
package com.rennonix.color.by.number.model;

public class LevelType {
    private String fileName;
    private String unlockType;
    private int unlockPrice;
}
