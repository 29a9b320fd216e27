/*
 * Plain mutable holder: two boolean flags and a d_2 payload, with no synchronization.
 */
package app.state;

import app.bridge.d_2;

public final class StateHolder {
    public boolean active;
    public d_2 payload;
    public boolean ready;
}
