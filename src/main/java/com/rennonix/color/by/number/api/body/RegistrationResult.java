/*
 * Read-only response with a single getter; userId stays null unless something assigns the private
 * field.
 */
package com.rennonix.color.by.number.api.body;

/**
 * The sync server's answer to "register": the id under which it keeps this user's levels.
 */
public class RegistrationResult {
    private String userId;

    public String getUserId() {
        return userId;
    }
}
