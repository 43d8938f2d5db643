/*
 * Marker class; it does not say which permission was granted.
 */
package events;

public class PermissionGrantedEvent {
}
