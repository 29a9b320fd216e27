// Stand-in for okhttp's buffered socket (R8 name core.AppMetaInfo): an InputStream read through okio.
package core

import java.io.InputStream
import okio.source
import stream.Buffer
import stream.BufferedSource
import stream.RealBufferedSource
import stream.Source
import stream.Timeout

class AppMetaInfo(input: InputStream) {
    @JvmField
    val source: BufferedSource = RealBufferedSource(object : Source {
        private val timeout = Timeout()
        private val raw = input.source()

        override fun read(byteCount: Long, sink: Buffer): Long {
            timeout.throwIfReached()
            return raw.read(sink.delegate, byteCount)
        }

        override fun timeout(): Timeout = timeout

        override fun close() = input.close()
    })
}
