// Stand-in for Play services' inline executor.
package y3;

import java.util.concurrent.Executor;

public final class d_2 implements Executor {
    public static final d_2 l = new d_2();

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
