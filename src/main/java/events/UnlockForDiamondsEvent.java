/*
 * Marker class with no fields; it names no level, unlike UnlockForVideoEvent.
 */
package events;

public class UnlockForDiamondsEvent {
}
