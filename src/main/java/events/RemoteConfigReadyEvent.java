/*
 * Marker with no fields; an instance signals by its class alone.
 */
package events;

public class RemoteConfigReadyEvent {
}
