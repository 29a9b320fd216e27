package collectors

import flow.ValueCollector

/** Passes each value on to [downstream] unchanged. */
class ForwardingCollector(private val downstream: ValueCollector, kind: Int) : ValueCollector {
    override suspend fun emit(value: Any?) {
        downstream.emit(value)
    }
}
