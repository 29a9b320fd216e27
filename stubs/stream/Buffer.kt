// Stand-in for okio's Buffer (R8 name stream.Buffer): a view of an okio.Buffer, which does the work.
package stream

class Buffer(@JvmField val delegate: okio.Buffer = okio.Buffer()) {
    fun getByte(pos: Long): Byte = delegate[pos]

    fun readHexadecimalUnsignedLong(): Long = delegate.readHexadecimalUnsignedLong()

    fun size(): Long = delegate.size

    fun readUtf8(): String = delegate.readUtf8()

    fun clear() = delegate.clear()
}
