/*
 * Marker class with no fields, whose type alone is the whole message.
 */
package events;

public class DownloaderReadyEvent {
}
