/*
 * Routes one incoming channel call to the credential operation picked by the constructor's action
 * number and answers through the callback. On success the reply is a list holding one value, and
 * on failure it is the three-item list built by toErrorList. Most branches reply from a coroutine
 * started on the main dispatcher once the call finishes, while actions 2, 6 and 7 reply before
 * dispatch returns.
 */
package app.credentials

import android.util.Log
import channel.ActionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import reply.ResultCallback

// Handles one channel message for the credential API; `action` selects the operation.
class CredentialActionDispatcher(
    private val target: CredentialTarget,
    private val action: Int,
) : ActionHandler {
    /**
     * Actions 0, 5 and 9, and any action above 9, read their request from the first item of args.
     * Those casts sit outside the try, so a wrong args shape throws out of dispatch and no error
     * reply is sent.
     */
    override fun dispatch(args: Any?, callback: ResultCallback) {
        when (action) {
            0 -> {
                val request = (args as List<*>)[0] as messages.GetRequest
                // A fresh scope is made on each call, so the reply is sent only after
                // prepareGetCredential finishes.
                CoroutineScope(Dispatchers.Main).launch {
                    val res = try {
                        val t = target as CredentialService
                        listOf(t.credentialManager.prepareGetCredential(request))
                    } catch (e: Throwable) {
                        e.toErrorList()
                    }
                    callback.onResult(res)
                }
            }
            1 -> {
                CoroutineScope(Dispatchers.Main).launch {
                    val res = try {
                        val t = target as CredentialService
                        listOf(t.credentialManager.getPreparedCredential(t.activity))
                    } catch (e: Throwable) {
                        e.toErrorList()
                    }
                    callback.onResult(res)
                }
            }
            2 -> {
                val res = try {
                    val t = target as CredentialService
                    // Takes the first query result as a String. An empty result becomes an empty
                    // string, so the reply always holds a non-null value.
                    val cp = ProviderQuery(t.mContext)
                        .query().firstOrNull() as String? ?: ""
                    listOf(cp)
                } catch (e: Throwable) {
                    e.toErrorList()
                }
                callback.onResult(res)
            }
            3 -> {
                CoroutineScope(Dispatchers.Main).launch {
                    val res = try {
                        val t = target as CredentialService
                        t.credentialManager.clearCredentialState()
                        // A list holding null signals success with no value to return.
                        listOf(null)
                    } catch (e: Throwable) {
                        e.toErrorList()
                    }
                    callback.onResult(res)
                }
            }
            4 -> {
                CoroutineScope(Dispatchers.Main).launch {
                    val res = try {
                        listOf((target as CredentialService).fetchCredentials())
                    } catch (e: Throwable) {
                        e.toErrorList()
                    }
                    callback.onResult(res)
                }
            }
            5 -> {
                val t = (args as List<String>)[0]
                CoroutineScope(Dispatchers.Main).launch {
                    // Action 5 hands the callback to handleCredentialOperation with mode 2, so
                    // that function sends the reply. No try wraps this call here.
                    handleCredentialOperation(target, t, callback, 2)
                }
            }
            6 -> {
                val res = try {
                    val t = target as CredentialService
                    // The reply only confirms that the runnable was queued on the handler, not
                    // that it has run.
                    t.handler.post(ServiceRunnable(t, 0))
                    listOf(null)
                } catch (e: Throwable) {
                    e.toErrorList()
                }
                callback.onResult(res)
            }
            7 -> {
                val res = try {
                    val t = target as CredentialService
                    t.handler.post(ServiceRunnable(t, 1))
                    listOf(null)
                } catch (e: Throwable) {
                    e.toErrorList()
                }
                callback.onResult(res)
            }
            8 -> {
                CoroutineScope(Dispatchers.Main).launch {
                    val res = try {
                        listOf((target as CredentialService).fetchAccounts())
                    } catch (e: Throwable) {
                        e.toErrorList()
                    }
                    callback.onResult(res)
                }
            }
            9 -> {
                val request = (args as List<*>)[0] as messages.GetRequest
                CoroutineScope(Dispatchers.Main).launch {
                    val res = try {
                        val t = target as CredentialService
                        listOf(t.credentialManager.getCredential(t.activity, request))
                    } catch (e: Throwable) {
                        e.toErrorList()
                    }
                    callback.onResult(res)
                }
            }
            else -> {
                // Any action number other than 0 to 9 is treated as a create request and handled
                // with mode 3.
                val c = (args as List<*>)[0] as messages.CreateRequest
                CoroutineScope(Dispatchers.Main).launch {
                    handleCredentialOperation(target, c, callback, 3)
                }
            }
        }
    }
}

// Packs an error into the reply format: code, message and details.
private fun Throwable.toErrorList(): List<Any?> =
    if (this is messages.CredentialError) {
        // Errors of this type keep their own code, message and details.
        listOf(code, message, details)
    } else {
        // Other throwables use the class's simple name as the code, toString as the message, and
        // the cause plus stack trace as details. For example, IllegalStateException("x") gives
        // "IllegalStateException", then "java.lang.IllegalStateException: x", then "Cause: null,
        // Stacktrace: …".
        listOf(
            javaClass.simpleName,
            toString(),
            "Cause: " + cause + ", Stacktrace: " + Log.getStackTraceString(this)
        )
    }
