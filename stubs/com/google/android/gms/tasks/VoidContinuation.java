// Stand-in for Play services' Boolean-to-Void task continuation.
package com.google.android.gms.tasks;

public class VoidContinuation {
    public static final VoidContinuation INSTANCE = new VoidContinuation();

    public Object then(Task task) {
        return null;
    }
}
