// Stand-in for androidx.lifecycle's ProcessLifecycleOwner (lifecycle-process AAR, not served).
package androidx.lifecycle

/**
 * The constructor is public here; androidx gives one instance through get().
 */
class ProcessLifecycleOwner : LifecycleOwner {
    @JvmField var startedCounter: Int = 0
    @JvmField var resumedCounter: Int = 0
    @JvmField var pauseSent: Boolean = true
    @JvmField var stopSent: Boolean = true
    @JvmField val registry: LifecycleRegistry = LifecycleRegistry(this)

    override val lifecycle: Lifecycle
        get() = registry
}
