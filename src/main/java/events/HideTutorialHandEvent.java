/*
 * Empty marker type; it carries no data beyond its class.
 */
package events;

public class HideTutorialHandEvent {
}
