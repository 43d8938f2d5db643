/*
 * Empty marker type whose instance carries no further data.
 */
package events;

public class PrefsReadyEvent {
}
