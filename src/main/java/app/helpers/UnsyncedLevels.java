/*
 * Holds two in-memory name lists that SyncDataAsyncTask refills before each sync and trims after a
 * successful one.
 */
package app.helpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Names of the finished (first) and the unlocked (second) levels that wait for the next sync.
 * The getters return the shared static lists themselves, so a caller's changes are seen
 * everywhere.
 */
public class UnsyncedLevels {
    /**
     * Both lists start empty in each process, allow duplicates and are never reassigned.
     */
    private static List<String> firstNames = new ArrayList<>();
    private static List<String> secondNames = new ArrayList<>();

    public static List<String> getUnlockedNames() {
        return secondNames;
    }

    public static List<String> getFinishedNames() {
        return firstNames;
    }

    /**
     * removeAll drops every occurrence of each listed name, duplicates included.
     */
    public static void removeNames(List<String> firstNamesToRemove, List<String> secondNamesToRemove) {
        // Names missing from a list are ignored, and an empty argument removes nothing.
        firstNames.removeAll(firstNamesToRemove);
        secondNames.removeAll(secondNamesToRemove);
    }
}
