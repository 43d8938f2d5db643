/*
 * Empty marker class; its type alone carries the request.
 */
package events;

public class ShowKeysInfoDialogEvent {
}
