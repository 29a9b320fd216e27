// Stand-in for Play services' ConnectionResult (status code, resolution, message).
package com.google.android.gms.common;

import android.app.PendingIntent;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public final int k;
    public final PendingIntent l;
    private final String message;

    public ConnectionResult(int code, PendingIntent resolution, String message) {
        this.k = code;
        this.l = resolution;
        this.message = message;
    }

    public ConnectionResult(int code, PendingIntent resolution) {
        this(code, resolution, null);
    }

    @Override
    public String toString() {
        // Prints the numeric code; Play services prints the code's name, such as SUCCESS.
        return "ConnectionResult{statusCode=" + k + ", resolution=" + l + ", message=" + message + "}";
    }
}
