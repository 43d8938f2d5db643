/*
 * Empty marker class; only its type carries meaning for receivers.
 */
package events;

public class DataLoadedEvent {
}
