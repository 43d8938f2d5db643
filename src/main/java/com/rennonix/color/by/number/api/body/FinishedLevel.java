/*
 * Plain mutable holder with a no-argument constructor, so the file name is null and the finish
 * time 0 until the setters run.
 */
package com.rennonix.color.by.number.api.body;

/**
 * One finished level as the sync server sends and receives it: the level's file name and its
 * finish time in epoch milliseconds.
 */
public class FinishedLevel {
    private String filename;
    /**
     * A long, since epoch milliseconds are too large for an int.
     */
    private long finishTime;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }
}
