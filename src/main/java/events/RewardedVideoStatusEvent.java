/*
 * Marker with no fields; it carries no status value itself.
 */
package events;

public class RewardedVideoStatusEvent {
}
