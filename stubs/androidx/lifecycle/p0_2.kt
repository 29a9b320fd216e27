// Stand-in for androidx.lifecycle's SavedStateHandleSupport (lifecycle-viewmodel-savedstate AAR, not served).
package androidx.lifecycle

import app.viewmodel.CreationExtras
import java.util.WeakHashMap

object p0_2 {
    private val models = WeakHashMap<a1_2, s0_2>()

    @JvmStatic
    fun e(owner: a1_2): Any = models.getOrPut(owner) { o0_2().c(s0_2::class, object : CreationExtras() {}) }
}
