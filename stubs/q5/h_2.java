// Stand-in for Flutter's DartMessenger serial task queue (the engine is not served here).
package q5;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class h_2<T> {
    public final Executor a;
    public final Queue<Runnable> b = new ConcurrentLinkedQueue<>();
    public final AtomicBoolean c = new AtomicBoolean();

    public h_2(Executor executor) {
        this.a = executor;
    }
}
