// Stand-in for Flutter's DartMessenger serial task queue (the engine is not served here).
package io.flutter.embedding.engine.dart;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SerialTaskQueue<T> {
    public final Executor executor;
    public final Queue<Runnable> queue = new ConcurrentLinkedQueue<>();
    public final AtomicBoolean isRunning = new AtomicBoolean();

    public SerialTaskQueue(Executor executor) {
        this.executor = executor;
    }
}
