/*
 * Marker class without fields; receiving an instance is the entire signal.
 */
package events;

public class FinishGameActivityEvent {
}
