/*
 * Declares four command constants: EMIT, START_RAW, STOP_RAW and IGNORE.
 */
package app.compass;

public enum CompassCommand {
    EMIT,
    START_RAW,
    STOP_RAW,
    IGNORE
}
