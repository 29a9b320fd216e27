// Stand-in for okio's ForwardingTimeout (R8 name stream.ForwardingTimeout, with a settable delegate field).
package stream

import java.util.concurrent.TimeUnit

class ForwardingTimeout : Timeout() {
    @JvmField
    var delegate: Timeout = Timeout.NONE

    override fun timeout(timeout: Long, unit: TimeUnit): okio.Timeout = delegate.timeout(timeout, unit)

    override fun timeoutNanos(): Long = delegate.timeoutNanos()

    override fun hasDeadline(): Boolean = delegate.hasDeadline()

    override fun deadlineNanoTime(): Long = delegate.deadlineNanoTime()

    override fun deadlineNanoTime(deadlineNanoTime: Long): okio.Timeout = delegate.deadlineNanoTime(deadlineNanoTime)

    override fun clearTimeout(): okio.Timeout = delegate.clearTimeout()

    override fun clearDeadline(): okio.Timeout = delegate.clearDeadline()

    override fun throwIfReached() = delegate.throwIfReached()
}
