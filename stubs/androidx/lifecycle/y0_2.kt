// Stand-in for androidx.lifecycle's ViewModelProvider.Factory (AAR, not served).
package androidx.lifecycle

import app.viewmodel.CreationExtras
import kotlin.reflect.KClass

interface y0_2 {
    fun <T : w0_2> c(modelClass: KClass<T>, extras: CreationExtras): T
}
