/*
 * Marker class with no fields; it names no particular sale entry.
 */
package events;

public class SaleListChangedEvent {
}
