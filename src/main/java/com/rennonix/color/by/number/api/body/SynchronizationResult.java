/*
 * Both lists have getters only and there is no constructor or setter, so each stays null unless
 * its private field is assigned reflectively; callers should check for null.
 */
package com.rennonix.color.by.number.api.body;

import java.util.List;

/**
 * The sync server's answer to "addFinishedLevels": every finished level and every unlocked level
 * name it keeps for the user, the ones just sent included.
 */
public class SynchronizationResult {
    private List<FinishedLevel> finishedLevels;
    private List<String> unlockedLevels;

    public List<FinishedLevel> getFinishedLevels() {
        return finishedLevels;
    }

    public List<String> getUnlockedLevels() {
        return unlockedLevels;
    }
}
