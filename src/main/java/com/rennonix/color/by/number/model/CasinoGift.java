/*
 * Holds a casino gift's type and item count; KEYS is the only gift type.
 */
package com.rennonix.color.by.number.model;

public class CasinoGift {
    public enum CasinoGiftType {
        KEYS
    }

    private CasinoGiftType type;
    private int itemsCount;
}
