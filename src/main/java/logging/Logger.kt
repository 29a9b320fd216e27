/*
 * Logs any throwable at error level, with its stack trace, under one fixed tag.
 */
package logging

import android.util.Log

object Logger {
    @JvmStatic
    fun handleException(e: Throwable) {
        Log.e("AppMetadata", e.message, e)
    }
}
