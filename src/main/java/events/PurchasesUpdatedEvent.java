/*
 * Marker class with no fields; it names no particular purchase.
 */
package events;

public class PurchasesUpdatedEvent {
}
