package androidx.lifecycle

import android.net.ConnectivityManager
import androidx.activity.ReportFullyDrawnExecutor
import androidx.credentials.exceptions.CreateCredentialUnknownException
import androidx.credentials.exceptions.GetCredentialUnknownException
import androidx.credentials.playservices.CreateCredentialController
import androidx.credentials.playservices.GetCredentialController
import com.tekartik.sqflite.Database
import com.tekartik.sqflite.QueuedOperation
import dev.fluttercommunity.plus.connectivity.ConnectivityBroadcastReceiver
import io.flutter.embedding.engine.dart.SerialTaskQueue
import io.flutter.embedding.engine.loader.InitTask
import org.maplibre.android.maps.MapView

/**
 * Runs one of several small actions, picked by [kind], on [payload].
 */
class f0_2(val kind: Int, val payload: Any) : Runnable {
    override fun run() {
        when (this.kind) {
            0 -> {
                val owner = this.payload as ProcessLifecycleOwner
                val registry = owner.registry
                if (owner.resumedCounter == 0) {
                    owner.pauseSent = true
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                // ON_STOP also needs pauseSent, which this branch sets only together with ON_PAUSE,
                // so in one run a stop never goes out before a pause.
                if (owner.startedCounter == 0 && owner.pauseSent) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    owner.stopSent = true
                }
            }
            1 -> {
                val receiver = this.payload as ConnectivityBroadcastReceiver
                val sink = receiver.events
                val cm = receiver.connectivity.manager as ConnectivityManager
                val activeNetwork = cm.activeNetwork
                sink.success(connectivity.ConnectivityHelper.describe(cm.getNetworkCapabilities(activeNetwork)))
            }
            2 -> {
                val executor = this.payload as ReportFullyDrawnExecutor
                val pending = executor.runnable
                if (pending != null) {
                    pending.run()
                    // Cleared only after run returns; if it throws, runnable keeps the action.
                    executor.runnable = null
                }
            }
            3 -> d.n.b(this.payload as d.n)
            4 -> (this.payload as io.flutter.plugin.platform.s_2).e(false)
            5 -> (this.payload as GetCredentialController).callback.onError(GetCredentialUnknownException("Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context.", 2))
            6 -> (this.payload as CreateCredentialController).callback.onError(CreateCredentialUnknownException("Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context.", 3))
            7 -> MapView.a(this.payload as MapView)
            8 -> (this.payload as z5.o_2).b()
            9 -> {
                val taskQueue = this.payload as SerialTaskQueue<*>
                val executor = taskQueue.executor
                val queue = taskQueue.queue
                val isRunning = taskQueue.isRunning
                // Only one drain runs at a time; reschedule if work remains.
                if (isRunning.compareAndSet(false, true)) {
                    try {
                        // At most one task per pass, so other work on the executor can interleave.
                        queue.poll()?.run()
                    } finally {
                        // Reset in finally so a throwing task cannot leave isRunning set and block every
                        // later drain.
                        isRunning.set(false)
                        if (!queue.isEmpty()) {
                            executor.execute(f0_2(9, taskQueue))
                        }
                    }
                }
            }
            10 -> (this.payload as p4.l_2).b.b()
            11 -> (this.payload as InitTask<*>).loader.flutterJNI.prefetchDefaultFontManager()
            else -> {
                val database = this.payload as Database
                val queue = database.operationQueue
                // Stops as soon as currentTransactionId is non-null; entries are removed only after they run, so a
                // throwing one stays at the head.
                while (queue.isNotEmpty() && database.currentTransactionId == null) {
                    (queue[0] as QueuedOperation).runnable.run()
                    queue.removeAt(0)
                }
            }
        }
    }
}
