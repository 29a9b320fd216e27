// Stand-in for androidx.lifecycle's ProcessLifecycleOwner (lifecycle-process AAR, not served).
package androidx.lifecycle

class i0_2 : LifecycleOwner {
    @JvmField var j: Int = 0
    @JvmField var k: Int = 0
    @JvmField var l: Boolean = true
    @JvmField var m_2: Boolean = true
    @JvmField val o: LifecycleRegistry = LifecycleRegistry(this)

    override val lifecycle: Lifecycle
        get() = o
}
