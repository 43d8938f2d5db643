/*
 * Marker class with no state; its type is the signal.
 */
package events;

public class KeysSpentEvent {
}
