// Stand-in for androidx.lifecycle's LifecycleRegistry (lifecycle-runtime AAR, not served).
package androidx.lifecycle

class LifecycleRegistry(private val owner: LifecycleOwner) : Lifecycle() {
    private val observers = LinkedHashMap<LifecycleObserver, LifecycleEventObserver>()

    override var currentState: State = State.INITIALIZED
        private set

    override fun addObserver(observer: LifecycleObserver) {
        // New observers get no catch-up events here; androidx replays the missed ones.
        observers.getOrPut(observer) { Lifecycling.lifecycleEventObserver(observer) }
    }

    override fun removeObserver(observer: LifecycleObserver) {
        observers.remove(observer)
    }

    fun handleLifecycleEvent(event: Event) {
        currentState = event.targetState
        for (observer in observers.values.toList()) observer.onStateChanged(owner, event)
    }
}
