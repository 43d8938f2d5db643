/*
 * Immutable request body, filled once through its constructor and read back only through getters.
 * Both lists are kept as the very references passed in, so later changes to them show through.
 */
package com.rennonix.color.by.number.api.body;

import java.util.List;

/**
 * Sent to "addFinishedLevels": the user's id from "register", the finished levels and the names of
 * the unlocked levels that have not been sent yet.
 */
public class FinishedLevelsBody {
    private String userId;
    private List<FinishedLevel> finishedLevels;
    private List<String> unlockedLevels;

    /**
     * Either list may be empty; nothing here checks for null.
     */
    public FinishedLevelsBody(String userId, List<FinishedLevel> finishedLevels, List<String> unlockedLevels) {
        this.userId = userId;
        this.finishedLevels = finishedLevels;
        this.unlockedLevels = unlockedLevels;
    }

    public String getUserId() {
        return userId;
    }

    public List<FinishedLevel> getFinishedLevels() {
        return finishedLevels;
    }

    public List<String> getUnlockedLevels() {
        return unlockedLevels;
    }
}
