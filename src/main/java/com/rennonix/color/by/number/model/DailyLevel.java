/*
 * Mutable bean with a no-argument constructor, so every field starts as null, 0 or false until its
 * setter runs.
 */
package com.rennonix.color.by.number.model;

/**
 * One entry of the daily list: the level, its "yyyy.MM.dd" date, the day of the month and whether
 * the date is today.
 */
public class DailyLevel {
    private Level level;
    private String date;
    private int day;
    /**
     * Set by the caller, not computed here, so it must be kept in step with date whenever either
     * changes.
     */
    private boolean today;

    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }
}
