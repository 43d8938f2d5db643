/*
 * Groups two or four levels into one jigsaw. The two-level constructor fills only the top row and
 * leaves both bottom slots null. containsLevel matches levels by file name, the same key
 * Level.equals uses.
 */
package com.rennonix.color.by.number.model;

public class JigsawLevel {
    private final Level topLeftLevel;
    private final Level topRightLevel;
    private final Level bottomLeftLevel;
    private final Level bottomRightLevel;

    public JigsawLevel(Level topLeftLevel, Level topRightLevel) {
        this.topLeftLevel = topLeftLevel;
        this.topRightLevel = topRightLevel;
        this.bottomLeftLevel = null;
        this.bottomRightLevel = null;
    }

    public JigsawLevel(Level topLeftLevel, Level topRightLevel, Level bottomLeftLevel, Level bottomRightLevel) {
        this.topLeftLevel = topLeftLevel;
        this.topRightLevel = topRightLevel;
        this.bottomLeftLevel = bottomLeftLevel;
        this.bottomRightLevel = bottomRightLevel;
    }

    /**
     * Compares file names rather than object identity, so a separately built Level with the same
     * file name counts as contained. The top slots are read without a null check, so both must be
     * non-null. The bottom slots are null-checked first because a two-level jigsaw has none.
     */
    public boolean containsLevel(Level level) {
        if (topLeftLevel.getFileName().equals(level.getFileName())) {
            return true;
        }

        if (topRightLevel.getFileName().equals(level.getFileName())) {
            return true;
        }

        if (bottomLeftLevel != null && bottomLeftLevel.getFileName().equals(level.getFileName())) {
            return true;
        }

        if (bottomRightLevel != null && bottomRightLevel.getFileName().equals(level.getFileName())) {
            return true;
        }

        return false;
    }

    public Level getBottomLeftLevel() {
        return bottomLeftLevel;
    }

    public Level getBottomRightLevel() {
        return bottomRightLevel;
    }

    public Level getTopLeftLevel() {
        return topLeftLevel;
    }

    public Level getTopRightLevel() {
        return topRightLevel;
    }
}
