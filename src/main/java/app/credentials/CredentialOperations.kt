/*
 * Runs one credential request against a CredentialService and replies exactly once, with either a
 * one-item result list or a three-item error list.
 */
package app.credentials

import android.util.Log
import messages.CreateRequest
import messages.CredentialError
import messages.GetRequest
import messages.PublicKeyOption
import reply.ResultCallback

// op 2: passkey sign-in from a request JSON; op 3 (any other): create a credential. Replies [result] or an error list.
suspend fun handleCredentialOperation(target: CredentialTarget, arg: Any?, callback: ResultCallback, op: Int) {
    val res = try {
        // A target that is not a CredentialService throws here, inside the try, so the caller gets
        // an error reply instead of an exception.
        val t = target as CredentialService
        if (op == 2) {
            listOf(t.credentialManager.getCredential(t.activity, GetRequest(publicKeyOptions = listOf(PublicKeyOption(arg as String)))))
        } else {
            listOf(t.credentialManager.createCredential(t.activity, arg as CreateRequest))
        }
    } catch (e: Throwable) {
        // Any Throwable is caught, not only credential errors.
        e.toErrorList()
    }
    callback.onResult(res)
}

/**
 * A CredentialError keeps its own code, message and details. Any other throwable gives its simple
 * class name, its toString, and a text with its cause and stack trace.
 */
private fun Throwable.toErrorList(): List<Any?> =
    if (this is CredentialError) {
        listOf(code, message, details)
    } else {
        listOf(javaClass.simpleName, toString(), "Cause: " + cause + ", Stacktrace: " + Log.getStackTraceString(this))
    }
