/*
 * Marker class; it carries no SKU details, only its type.
 */
package events;

public class SkuDetailsLoadedEvent {
}
