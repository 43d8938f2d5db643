// Stand-in for the Facebook SDK's AccessToken (com.facebook.AccessToken): the token of a
// stand-in login, which only knows its user (see FacebookActivity).
package com.facebook;

public final class AccessToken {
    private final String userId;

    public AccessToken(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
