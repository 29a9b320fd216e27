// Stand-in for okhttp's buffered socket: an InputStream read through okio.
package core

import java.io.InputStream
import okio.Buffer
import okio.BufferedSource
import okio.Source
import okio.Timeout
import okio.buffer
import okio.source

class BufferedSocket(input: InputStream) {
    @JvmField
    val source: BufferedSource = object : Source {
        private val timeout = Timeout()
        private val raw = input.source()

        override fun read(sink: Buffer, byteCount: Long): Long {
            timeout.throwIfReached()
            return raw.read(sink, byteCount)
        }

        override fun timeout(): Timeout = timeout

        override fun close() = input.close()
    }.buffer()
}
