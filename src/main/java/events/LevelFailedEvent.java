/*
 * Marker class with no fields; an instance means nothing beyond its type.
 */
package events;

public class LevelFailedEvent {
}
