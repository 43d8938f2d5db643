/*
 * Plain holder that Gson fills by reflection. It has no setters, so every field comes from the
 * JSON and is null when its key is missing. Callers should therefore null-check each getter's
 * result.
 */
package com.rennonix.color.by.number.api;

import java.util.List;
import java.util.Map;

/**
 * The catalog, as read by Gson from files_v5_coloring.json.gz, the cache or assets/files.json.
 * The JSON keys are the field names.
 */
public class ColorData {
    private Map<String, Locked> locked;
    private Map<String, ExclusiveLocked> exclusiveLocked;
    private Map<String, String> titles;
    private Map<String, List<String>> categoryFiles;
    private List<String> newFiles;
    private List<String> popularFiles;
    private Event event;
    private Map<String, String> dailyFiles;

    /**
     * The getters return the parsed maps and lists themselves, so a caller's change alters this
     * object.
     */
    public Map<String, Locked> getLocked() {
        return locked;
    }

    public Map<String, ExclusiveLocked> getExclusiveLocked() {
        return exclusiveLocked;
    }

    public Map<String, String> getTitles() {
        return titles;
    }

    public Map<String, List<String>> getCategoryFiles() {
        return categoryFiles;
    }

    public List<String> getNewFiles() {
        return newFiles;
    }

    public List<String> getPopularFiles() {
        return popularFiles;
    }

    public Event getEvent() {
        return event;
    }

    public Map<String, String> getDailyFiles() {
        return dailyFiles;
    }

    /**
     * The current event: its title and the file names of its levels.
     */
    public static class Event {
        /**
         * Also filled by Gson; title and levels are null when the event omits them.
         */
        private String title;
        private List<String> levels;

        public String getTitle() {
            return title;
        }

        public List<String> getLevels() {
            return levels;
        }
    }
}
