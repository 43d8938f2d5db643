/*
 * Empty marker class; an instance carries only its type.
 */
package events;

public class UpdateDataEvent {
}
