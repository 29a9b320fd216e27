/*
 * Looks up Throwable's public addSuppressed(Throwable) method once, at class load.
 */
package app.util

import java.lang.reflect.Method

object SuppressedMethods {
    /**
     * This field is null when no public method matches that name and single parameter.
     */
    @JvmField
    val addSuppressedMethod: Method? =
        Throwable::class.java.methods.firstOrNull {
            it.name == "addSuppressed" &&
                it.parameterTypes.size == 1 &&
                it.parameterTypes[0] == Throwable::class.java
        }

    init {
        // The result of this lookup is not kept.
        Throwable::class.java.methods.firstOrNull { it.name == "getSuppressed" }
    }
}
