/*
 * Palette entry whose color is fixed at construction, while number and completed change later
 * through setters; they start as 0 and false.
 */
package painting;

/**
 * One colour of the palette: its ARGB value, the number shown on the board and in the palette,
 * and whether all its regions are filled.
 */
public class ColorEntry {
    private final int color;
    /**
     * Stays 0 until setNumber runs, so entries must be numbered before they are shown.
     */
    private int number;
    private boolean completed;

    public ColorEntry(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
