/*
 * Marker class with no fields; the type itself is the only information.
 */
package events;

public class MilestoneReachedEvent {
}
