// Stand-in for sqflite's QueuedOperation (Flutter plugin, not served).
package com.tekartik.sqflite;

public class QueuedOperation {
    public final Runnable runnable;

    public QueuedOperation(Runnable runnable) {
        this.runnable = runnable;
    }
}
