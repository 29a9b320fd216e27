// Stand-in for okio's BufferedSource (R8 name stream.BufferedSource); a stand-in.
package stream

interface BufferedSource : Source {
    fun readLineStrict(limit: Long): String
}
