/*
 * Marker class that carries no data, only its type.
 */
package events;

public class NeedMoreDiamondsEvent {
}
