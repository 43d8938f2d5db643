/*
 * Pairs a level with a timestamp so levels sort by time ascending, with file name breaking ties.
 */
package com.rennonix.color.by.number.model;

public class SortingLevelWrapper implements Comparable<SortingLevelWrapper> {
    private long millis;
    private Level level;

    public SortingLevelWrapper(long millis, Level level) {
        this.millis = millis;
        this.level = level;
    }

    @Override
    public int compareTo(SortingLevelWrapper other) {
        // Equal times fall back to file name, so distinct levels still get a fixed order, for
        // example 100/"a" before 100/"b".
        if (this.millis == other.getMillis()) {
            return this.level.getFileName().compareTo(other.getLevel().getFileName());
        } else {
            return Long.compare(this.millis, other.getMillis());
        }
    }

    public Level getLevel() {
        return level;
    }

    public long getMillis() {
        return millis;
    }
}
