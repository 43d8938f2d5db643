/*
 * Marker class with no fields; an instance signals by its type alone.
 */
package events;

public class ConsumeAllEvent {
}
