package androidx.lifecycle

import kotlin.reflect.KClass

class SavedStateHandlesVMFactory : ViewModelProviderFactory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: KClass<T>, extras: app.viewmodel.CreationExtras): T {
        // Ignores modelClass and extras; a T other than SavedStateHandlesVM fails only at the caller.
        return SavedStateHandlesVM() as T
    }
}
