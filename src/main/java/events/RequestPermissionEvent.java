/*
 * Holds the array of permission names as passed; the array itself is not copied.
 */
package events;

public class RequestPermissionEvent {
    private final String[] permissions;

    public RequestPermissionEvent(String[] permissions) {
        this.permissions = permissions;
    }

    public String[] getPermissions() {
        return permissions;
    }
}
