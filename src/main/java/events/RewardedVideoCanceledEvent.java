/*
 * Marker class without fields; its type alone is the message.
 */
package events;

public class RewardedVideoCanceledEvent {
}
