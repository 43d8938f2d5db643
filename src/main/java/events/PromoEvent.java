/*
 * Immutable message carrying one int tab value, set at construction.
 */
package events;

public class PromoEvent {
    private final int tab;

    public PromoEvent(int tab) {
        this.tab = tab;
    }

    public int getTab() {
        return tab;
    }
}
