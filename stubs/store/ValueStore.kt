// Stand-in for androidx DataStore's DataStore interface (AAR, not served).
package store

import flow.ValueStream

interface ValueStore {
    fun getInner(): ValueStream
    suspend fun collectWith(transform: suspend (Any?) -> Any?): Any?
}
