// Stand-in for okio's Source (R8 name stream.Source, read arguments in the other order); a stand-in.
package stream

import java.io.Closeable

interface Source : Closeable {
    // Returns -1 at end of stream.
    fun read(byteCount: Long, sink: Buffer): Long

    fun timeout(): Timeout

    override fun close()
}
