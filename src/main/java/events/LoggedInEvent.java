/*
 * Empty marker class; its arrival alone is the message.
 */
package events;

public class LoggedInEvent {
}
