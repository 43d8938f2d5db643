/*
 * Empty marker type; it carries no reward amount or other data.
 */
package events;

public class RewardedVideoRewardEvent {
}
