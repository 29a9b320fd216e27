// Stand-in for androidx.lifecycle's SavedStateHandleSupport (lifecycle-viewmodel-savedstate AAR, not served).
package androidx.lifecycle

import app.viewmodel.CreationExtras
import java.util.WeakHashMap

object SavedStateHandleSupport {
    private val models = WeakHashMap<ViewModelStoreOwner, SavedStateHandlesVM>()

    /**
     * Cached weakly per owner, not in its ViewModelStore.
     */
    @JvmStatic
    fun getSavedStateHandlesVM(owner: ViewModelStoreOwner): Any = models.getOrPut(owner) { SavedStateHandlesVMFactory().create(SavedStateHandlesVM::class, object : CreationExtras() {}) }
}
