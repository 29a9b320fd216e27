// Stand-in for androidx.lifecycle's ViewModelProvider.Factory (AAR, not served).
package androidx.lifecycle

import app.viewmodel.CreationExtras
import kotlin.reflect.KClass

interface ViewModelProviderFactory {
    fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T
}
