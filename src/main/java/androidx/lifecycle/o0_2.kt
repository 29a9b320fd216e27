package androidx.lifecycle

import kotlin.reflect.KClass

class o0_2 : y0_2 {
    @Suppress("UNCHECKED_CAST")
    override fun <T : w0_2> c(modelClass: KClass<T>, extras: app.viewmodel.CreationExtras): T {
        // Ignores modelClass and extras; a T other than s0_2 fails only at the caller.
        return s0_2() as T
    }
}
