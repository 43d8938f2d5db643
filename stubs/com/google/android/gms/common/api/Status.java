// Stand-in for Google Play services' Status (com.google.android.gms.common.api.Status): the
// status code that an ApiException and a GoogleSignInResult carry.
package com.google.android.gms.common.api;

public final class Status {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isSuccess() {
        return statusCode <= 0;
    }
}
