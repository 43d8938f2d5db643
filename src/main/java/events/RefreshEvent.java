/*
 * Empty marker class; only its type carries meaning.
 */
package events;

public class RefreshEvent {
}
