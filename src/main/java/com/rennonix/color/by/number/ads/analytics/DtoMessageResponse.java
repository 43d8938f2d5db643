/*
 * Filled by Gson only; an absent key leaves event null and value 0f.
 */
package com.rennonix.color.by.number.ads.analytics;

/**
 * The ad-data server's answer: an optional revenue event name and the value to log with it.
 */
public class DtoMessageResponse {
    private String event;
    private float value;

    public String getEvent() {
        return event;
    }

    public float getValue() {
        return value;
    }
}
