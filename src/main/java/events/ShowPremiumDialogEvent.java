/*
 * Marker class with no state; only the type matters.
 */
package events;

public class ShowPremiumDialogEvent {
}
