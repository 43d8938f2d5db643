/*
 * Marker with no fields, unlike LevelDeletedEvent, which names one Level.
 */
package events;

public class LevelsDeletedEvent {
}
