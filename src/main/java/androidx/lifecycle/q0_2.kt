/*
 * Turns a kind number and a payload into one result: some kinds return a value read or computed
 * from the payload, and the rest perform a side effect and return Unit. The payload must have the
 * type its kind casts to, or invoke throws ClassCastException.
 */
package androidx.lifecycle

import android.content.Context
import android.util.Log
import androidx.savedstate.Recreator
import androidx.savedstate.SavedStateRegistryOwner
import dev.fluttercommunity.plus.share.Share
import http.ErrorCode
import http.Http2Connection
import io.flutter.plugin.common.RecordingResult
import ir.cafebazaar.flutter_poolakey.PaymentActivity
import java.io.IOException
import javax.net.ssl.SSLPeerUnverifiedException

/**
 * Produces one of several values, picked by [kind], from [payload].
 */
class q0_2(val kind: Int, val payload: Any) : () -> Any? {
    override operator fun invoke(): Any? {
        when (this.kind) {
            0 -> return SavedStateHandleSupport.getSavedStateHandlesVM(this.payload as ViewModelStoreOwner)
            1 -> return d.t_2(this.payload as d.v_2)
            2 -> return this.payload as q7.b_2
            3 -> {
                val share = this.payload as Share
                // The activity wins when present; otherwise the context is used.
                val context: Context = share.activity ?: share.context
                // For a package name of a.b this returns a.b.flutter.share_provider.
                return context.packageName + ".flutter.share_provider"
            }
            4 -> {
                (this.payload as RecordingResult).a(true)
                return Unit
            }
            5 -> {
                val paymentActivity = this.payload as PaymentActivity
                Log.d("BZR", "purchaseCanceled")
                // The C flag makes the cancellation reach G only once, but finish still runs on
                // every call.
                if (!paymentActivity.C) {
                    paymentActivity.C = true
                    PaymentActivity.G.c("PURCHASE_CANCELLED", "Purchase flow has been canceled", null)
                }
                paymentActivity.finish()
                return Unit
            }
            6 -> {
                val owner = this.payload as SavedStateRegistryOwner
                // Adds a Recreator observer to the owner's lifecycle.
                owner.lifecycle.addObserver(Recreator(0, owner))
                return Unit
            }
            7 -> {
                @Suppress("UNCHECKED_CAST")
                val supplier = this.payload as () -> Any?
                try {
                    // Only SSLPeerUnverifiedException turns into an empty list. Other exceptions
                    // from the supplier propagate, and a result that is not a List throws
                    // ClassCastException.
                    return supplier() as List<*>
                } catch (e: SSLPeerUnverifiedException) {
                    return emptyList<Any>()
                }
            }
            8 -> return this.payload as List<*>
            else -> {
                val connection = this.payload as Http2Connection
                try {
                    connection.writer.ping(2, false, 0)
                } catch (e: IOException) {
                    // A failed ping write closes the connection, with PROTOCOL_ERROR passed as
                    // both error codes along with the IOException.
                    val errorCode = ErrorCode.PROTOCOL_ERROR
                    connection.close(errorCode, errorCode, e)
                }
                return Unit
            }
        }
    }
}
