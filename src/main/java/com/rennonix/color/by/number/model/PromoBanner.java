/*
 * Holds a promo banner's id, target package name and image id.
 */
package com.rennonix.color.by.number.model;

public class PromoBanner {
    private int id;
    private String packageName;
    private int image;
}
