// Stand-in for okio's Timeout (R8 name stream.Timeout): okio's own Timeout with a NONE of this type.
package stream

import java.util.concurrent.TimeUnit

open class Timeout : okio.Timeout() {
    companion object {
        @JvmField
        val NONE: Timeout = object : Timeout() {
            override fun timeout(timeout: Long, unit: TimeUnit): okio.Timeout = this

            override fun deadlineNanoTime(deadlineNanoTime: Long): okio.Timeout = this

            override fun throwIfReached() {}
        }
    }
}
