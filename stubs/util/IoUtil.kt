// Stand-in for okhttp's internal util: discard.
package util

import java.io.IOException
import java.util.concurrent.TimeUnit
import okio.Buffer
import okio.Source

object IoUtil {
    // Reads the source to its end within timeoutMillis; false on any IOException, the deadline's included.
    @JvmStatic
    fun discard(source: Source, timeoutMillis: Int): Boolean {
        val timeout = source.timeout()
        val now = System.nanoTime()
        val original = if (timeout.hasDeadline()) timeout.deadlineNanoTime() - now else Long.MAX_VALUE
        timeout.deadlineNanoTime(now + minOf(original, TimeUnit.MILLISECONDS.toNanos(timeoutMillis.toLong())))
        try {
            val scratch = Buffer()
            while (source.read(scratch, 8192L) != -1L) {
                scratch.clear()
            }
            return true
        } catch (e: IOException) {
            return false
        } finally {
            if (original == Long.MAX_VALUE) timeout.clearDeadline() else timeout.deadlineNanoTime(now + original)
        }
    }
}
