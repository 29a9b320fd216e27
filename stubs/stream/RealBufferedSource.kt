// Stand-in for okio's RealBufferedSource (R8 name stream.RealBufferedSource): hands on to okio's buffered source.
package stream

import okio.buffer

class RealBufferedSource(@JvmField val source: Source) : BufferedSource {
    private val delegate: okio.BufferedSource = object : okio.Source {
        override fun read(sink: okio.Buffer, byteCount: Long): Long = source.read(byteCount, Buffer(sink))

        override fun timeout(): okio.Timeout = source.timeout()

        override fun close() = source.close()
    }.buffer()

    @JvmField
    val buffer: Buffer = Buffer(delegate.buffer)

    override fun read(byteCount: Long, sink: Buffer): Long = delegate.read(sink.delegate, byteCount)

    fun require(byteCount: Long) = delegate.require(byteCount)

    fun request(byteCount: Long): Boolean = delegate.request(byteCount)

    override fun readLineStrict(limit: Long): String = delegate.readUtf8LineStrict(limit)

    override fun timeout(): Timeout = source.timeout()

    override fun close() = delegate.close()
}
