/*
 * Empty marker class; receivers react to its type alone.
 */
package events;

public class NotEnoughKeysEvent {
}
