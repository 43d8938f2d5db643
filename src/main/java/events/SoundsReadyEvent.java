/*
 * Empty marker type; receivers learn nothing beyond its arrival.
 */
package events;

public class SoundsReadyEvent {
}
