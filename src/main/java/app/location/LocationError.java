/*
 * Checked exception that carries a string error code alongside its message.
 */
package app.location;

public final class LocationError extends Exception {
    public final String errorCode;

    public LocationError(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
