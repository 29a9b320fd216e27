/*
 * One class plays one of five roles, fixed by its constructor and stored in kind, and every role
 * reuses the same three fields, primary, number and secondary, with a different meaning. In the
 * credential role, primary holds a CredentialManager, number is a generation counter and secondary
 * holds the last prepared get response, so prepareGetCredential must run before
 * getPreparedCredential, and clearCredentialState or a newer prepare discards a pending one.
 * Companion helpers turn message requests into androidx.credentials requests, turn results back
 * into messages, and map library exceptions to CredentialError codes. The worker role runs
 * database tasks on a HandlerThread between start and quit. The lifecycle role keeps helpers in a
 * synchronized map and forwards create, activity-result and save-state events to them.
 */
package credentials.bridge

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Log
import androidx.collection.ArrayMap
import com.google.android.gms.common.internal.Preconditions
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CreateCredentialRequest
import androidx.credentials.CreateCredentialResponse
import androidx.credentials.CreatePasswordRequest
import androidx.credentials.CreatePasswordResponse
import androidx.credentials.CreatePublicKeyCredentialRequest
import androidx.credentials.CreatePublicKeyCredentialResponse
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetPasswordOption
import androidx.credentials.GetPublicKeyCredentialOption
import androidx.credentials.PasswordCredential
import androidx.credentials.PrepareGetCredentialResponse
import androidx.credentials.PublicKeyCredential
import androidx.credentials.exceptions.ClearCredentialException
import androidx.credentials.exceptions.CreateCredentialCancellationException
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import messages.CreateRequest
import messages.CreateResponse
import messages.CredentialError
import messages.CredentialKind
import messages.ErrorDetails
import messages.GetRequest
import messages.GetResponse
import messages.PrepareResponse
import java.util.Collections
import com.tekartik.sqflite.DatabaseWorkerPool
import com.tekartik.sqflite.DatabaseTask
import http.Protocol

/**
 * Implements DatabaseWorkerPool through start, post and quit, which treat primary as a
 * HandlerThread and secondary as its Handler.
 */
class CredentialBridge : DatabaseWorkerPool {
    // Role of this instance: 0 lifecycle helpers, 1 log tag, 2 credential manager, 3 status line, 4 worker thread.
    @JvmField
    val kind: Int

    /**
     * Holds a tag string, a helper map, a CredentialManager, a Protocol or a HandlerThread,
     * depending on kind; each method casts it to the type its own role expects, so calling a
     * method meant for another role throws ClassCastException.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Minimum loggable level for kind 1, a created flag for kind 0 (set by onCreate, read by
     * addCallback), a generation counter for kind 2, a status code for kind 3 and a thread
     * priority for kind 4.
     */
    @JvmField
    var number: Int = 0

    /**
     * Log prefix, saved Bundle, prepared get response, status message or Handler, following the
     * same roles as primary.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Builds a prefix from the given parts, for example ["db","io"] gives "[db,io] ", and an empty
     * array gives an empty prefix.
     */
    constructor(tag: String, prefixes: Array<String>) {
        kind = 1
        val length = prefixes.size
        val prefix: String
        if (length == 0) {
            prefix = ""
        } else {
            val builder = StringBuilder()
            builder.append('[')
            for (i in 0 until length) {
                val part = prefixes[i]
                // The builder already holds '[' at length 1, so a comma goes before every part
                // after the first; an empty first part leaves the length at 1, so ["", "x"] gives
                // "[x] ".
                if (builder.length > 1) {
                    builder.append(",")
                }
                builder.append(part)
            }
            prefix = builder.append("] ").toString()
        }
        secondary = prefix
        primary = tag
        // Android log tags are limited to 23 characters; the check throws IllegalArgumentException
        // after the fields are set but before isLoggable is queried.
        Preconditions.checkArgument(tag.length <= 23, "tag \"%s\" is longer than the %d character maximum", tag, 23)
        // Lowest log level enabled for this tag
        var level = 2
        // Scans from VERBOSE (2) to ASSERT (7) and stops at the first level isLoggable accepts; if
        // none is accepted the loop ends with level 8.
        while (level <= 7 && !Log.isLoggable(primary as String, level)) {
            level++
        }
        number = level
    }

    constructor() {
        kind = 0
        // The map starts with capacity 0 and is wrapped in a synchronized view; number 0 records
        // that onCreate has not run yet.
        primary = Collections.synchronizedMap(ArrayMap<String, LifecycleHelper>(0))
        number = 0
    }

    constructor(protocol: Protocol?, code: Int, message: String?) {
        kind = 3
        // These values are only read by toString when kind is 3.
        primary = protocol
        number = code
        secondary = message
    }

    constructor(context: Context) {
        kind = 2
        primary = CredentialManager(context)
    }

    constructor(priority: Int) {
        kind = 4
        // The priority is only used when start creates the HandlerThread.
        number = priority
    }

    /**
     * Requires an activity, builds the library request, suspends on the manager and converts the
     * result; cancellation is caught before CreateCredentialException because it is a subclass,
     * and the reverse order would hide it.
     */
    suspend fun createCredential(activity: Activity?, request: CreateRequest): CreateResponse {
        if (activity == null) throw CredentialError("NO_ACTIVITY", "Credential Manager requires a foreground activity.", null)
        return try {
            val manager = primary as CredentialManager
            val options: CreateCredentialRequest = buildCreateRequest(request)
            val result = manager.createCredential(activity, options)
            toCreateResponse(result)
        } catch (e: CreateCredentialCancellationException) {
            // Cancellation gets its own code and an ErrorDetails with null, while other failures
            // keep the detail from e.type.
            throw newCredentialException(
                errorCode = "CREATE_CREDENTIAL_CANCELED",
                message = "User canceled create credential request."
            )
        } catch (e: CreateCredentialException) {
            throw CredentialError("CREATE_CREDENTIAL_FAILED", e.message, e.type)
        }
    }

    /**
     * Bumping number before the call makes an in-flight prepareGetCredential see a changed
     * generation and throw its canceled error, and nulling secondary drops any prepared response;
     * both happen even when the clear itself fails.
     */
    suspend fun clearCredentialState() {
        ++number
        secondary = null
        try {
            val manager = primary as CredentialManager
            manager.clearCredentialState(ClearCredentialStateRequest())
        } catch (e: ClearCredentialException) {
            throw CredentialError("CLEAR_CREDENTIAL_STATE_FAILED", e.message, e.type)
        }
    }

    /**
     * Cancellation and NoCredentialException are caught before GetCredentialException since both
     * extend it; a missing library message becomes "No credential found".
     */
    suspend fun getCredential(activity: Activity?, request: GetRequest): GetResponse {
        if (activity == null) throw CredentialError("NO_ACTIVITY", "Credential Manager requires a foreground activity.", null)
        return try {
            val manager = primary as CredentialManager
            val options = buildGetRequest(request)
            val result = manager.getCredential(activity, options)
            toGetResponse(result.credential)
        } catch (e: GetCredentialCancellationException) {
            throw newCredentialException(
                errorCode = "GET_CREDENTIAL_CANCELED",
                message = "User canceled get credential request."
            )
        } catch (e: NoCredentialException) {
            throw CredentialError("NO_CREDENTIAL", e.message ?: "No credential found", null)
        } catch (e: GetCredentialException) {
            throw CredentialError("GET_CREDENTIAL_FAILED", e.message, e.type)
        }
    }

    suspend fun prepareGetCredential(request: GetRequest): PrepareResponse {
        requireApi34("prepareGetCredential")
        // Takes a generation snapshot: if number is 4 this call holds 5, and a clear or another
        // prepare during the suspend raises number to 6, so this call throws
        // PREPARE_GET_CREDENTIAL_CANCELED instead of storing a stale result.
        val generation = ++number
        // Drops the earlier prepared response right away, so getPreparedCredential cannot use it
        // while the new prepare is pending.
        secondary = null
        try {
            val manager = primary as CredentialManager
            val options = buildGetRequest(request)
            val result = manager.prepareGetCredential(options)
            if (generation != number) {
                throw newCredentialException(
                    errorCode = "PREPARE_GET_CREDENTIAL_CANCELED",
                    message = "Prepare request was replaced or cleared before it finished."
                )
            }
            // Stored only once the generation still matches, which makes it the response that
            // getPreparedCredential will consume.
            secondary = result
            // Each flag goes through safeCall, so a SecurityException turns that flag into null
            // rather than failing the whole call; a missing hasRemoteResults counts as false.
            return PrepareResponse(
                hasPasswordOption = safeCall { result.hasCredentialResults("android.credentials.TYPE_PASSWORD_CREDENTIAL") },
                hasPublicKeyOption = safeCall { result.hasCredentialResults("androidx.credentials.TYPE_PUBLIC_KEY_CREDENTIAL") },
                hasOtherCredentialOption = safeCall { result.hasRemoteResults?.invoke() ?: false },
                hasAuthenticationResults = safeCall { result.hasAuthenticationResults.invoke() }
            )
        } catch (e: GetCredentialException) {
            throw CredentialError("PREPARE_GET_CREDENTIAL_FAILED", e.message, e.type)
        }
    }

    /**
     * The activity and API checks run before the prepared response is read, so failing them leaves
     * the prepared response in place.
     */
    suspend fun getPreparedCredential(activity: Activity?): GetResponse {
        if (activity == null) throw CredentialError("NO_ACTIVITY", "Credential Manager requires a foreground activity.", null)
        requireApi34("getPreparedCredential")
        // A null secondary passes the nullable cast and becomes NO_PREPARED_CREDENTIAL, which is
        // what happens before any prepare or after a clear.
        val prepared = secondary as PrepareGetCredentialResponse?
            ?: throw CredentialError("NO_PREPARED_CREDENTIAL", "Call prepareGetCredential before getPreparedCredential.", null)
        val pendingGetCredentialHandle = prepared.pendingGetCredentialHandle
        // Cleared before the handle check and the call, so each prepared response is used at most
        // once, even when its handle is null or the call fails.
        secondary = null
        if (pendingGetCredentialHandle == null) {
            throw CredentialError("NO_CREDENTIAL", "No prepared credentials available.", null)
        }
        return try {
            val manager = primary as CredentialManager
            val result = manager.getCredential(activity, pendingGetCredentialHandle)
            toGetResponse(result.credential)
        } catch (e: GetCredentialCancellationException) {
            throw newCredentialException(
                errorCode = "GET_CREDENTIAL_CANCELED",
                message = "User canceled get credential request."
            )
        } catch (e: NoCredentialException) {
            throw CredentialError("NO_CREDENTIAL", e.message ?: "No credential found", null)
        } catch (e: GetCredentialException) {
            throw CredentialError("GET_CREDENTIAL_FAILED", e.message, e.type)
        }
    }

    /**
     * Acts only when a thread was started; nulling both fields makes a second quit do nothing.
     * HandlerThread.quit, unlike quitSafely, drops tasks still queued.
     */
    override fun quit() {
        val thread = primary as HandlerThread?
        if (thread != null) {
            thread.quit()
            primary = null
            secondary = null
        }
    }

    /**
     * Works only after start() and before quit(). Otherwise secondary is null and the cast throws.
     */
    override fun post(task: DatabaseTask) {
        (secondary as Handler).post(task.runnable)
    }

    override fun start() {
        // The thread is named "Sqflite" and takes its priority from number.
        val thread: Thread = HandlerThread("Sqflite", number)
        primary = thread
        thread.start()
        // The thread must be started first, because HandlerThread.getLooper returns null for a
        // thread that has not started and otherwise waits until the looper is ready.
        secondary = Handler((primary as HandlerThread).looper)
    }

    /**
     * Every helper is stored under the same fixed key, so only one can be added; a second call
     * throws.
     */
    fun addCallback(helper: LifecycleHelper) {
        @Suppress("UNCHECKED_CAST")
        val helpers = primary as MutableMap<String, LifecycleHelper>
        if (helpers.containsKey("ConnectionlessLifecycleHelper")) {
            // The capacity is a size hint only: the key is 29 characters long, so 29 + 59 gives
            // 88.
            val capacity = "ConnectionlessLifecycleHelper".length + 59
            val message = StringBuilder(capacity)
                .append("LifecycleCallback with tag ConnectionlessLifecycleHelper already added to this fragment.")
                .toString()
            throw IllegalArgumentException(message)
        }
        helpers["ConnectionlessLifecycleHelper"] = helper
        // A positive number means onCreate already ran and the helper missed it, so follow-up work
        // built from this instance and the helper is posted to the main looper.
        if (number > 0) {
            val mainLooper = Looper.getMainLooper()
            v3.d_2(mainLooper, 1).post(d1.d_2(6, this, helper))
        }
    }

    fun onCreate(savedState: Bundle?) {
        // Marks the instance as created for addCallback and keeps the saved bundle.
        number = 1
        secondary = savedState
        @Suppress("UNCHECKED_CAST")
        for ((key, helper) in primary as Map<String, LifecycleHelper>) {
            // Each helper gets the sub-bundle that onSaveInstanceState stored under its key, or
            // null when there is no saved state.
            helper.onCreate(savedState?.getBundle(key))
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        @Suppress("UNCHECKED_CAST")
        for (helper in (primary as Map<String, LifecycleHelper>).values) {
            val pending = helper.failedResolution
            val apiManager = helper.apiManager
            // The pending failure is read once before the branches, so clearing it later does not
            // change this local.
            val failed = pending.get() as FailedResolution?
            if (requestCode != 1) {
                if (requestCode == 2) {
                    // Request code 2 rechecks availability, and status 0 clears the failure just
                    // like a successful resolution does.
                    val status = helper.availability.isGooglePlayServicesAvailable(helper.activity())
                    if (status == 0) {
                        pending.set(null)
                        val handler = apiManager.handler
                        handler.sendMessage(handler.obtainMessage(3))
                        continue
                    }
                    // With request code 2, nothing is reported when no failure is pending or when
                    // both the stored code and the new status are 18; for example, stored 18 with
                    // status 18 is skipped, while stored 18 with status 2 falls through and is
                    // reported.
                    if (failed == null || failed.result.k == 18 && status == 18) {
                        continue
                    }
                }
            } else {
                if (resultCode == -1) {
                    pending.set(null)
                    val handler = apiManager.handler
                    handler.sendMessage(handler.obtainMessage(3))
                    continue
                }
                if (resultCode == 0) {
                    if (failed != null) {
                        var errorDetail = 13
                        if (intent != null) {
                            errorDetail = intent.getIntExtra("<<ResolutionFailureErrorDetail>>", 13)
                        }
                        helper.onResolutionFailed(com.google.android.gms.common.ConnectionResult(errorDetail, null, failed.result.toString()), failed.clientId)
                    }
                    continue
                }
            }
            // Any other request code, request code 1 with any other result code, and request code
            // 2 with an unhandled status all reach this line and report the stored failure
            // unchanged.
            if (failed != null) {
                helper.onResolutionFailed(failed.result, failed.clientId)
            }
        }
    }

    /**
     * A null outState saves nothing.
     */
    fun onSaveInstanceState(outState: Bundle?) {
        if (outState != null) {
            @Suppress("UNCHECKED_CAST")
            for ((key, helper) in primary as Map<String, LifecycleHelper>) {
                val state = Bundle()
                val failed = helper.failedResolution.get() as FailedResolution?
                if (failed != null) {
                    val result = failed.result
                    state.putBoolean("resolving_error", true)
                    state.putInt("failed_client_id", failed.clientId)
                    state.putInt("failed_status", result.k)
                    state.putParcelable("failed_resolution", result.l)
                }
                // A bundle is written for every helper, and it stays empty when no failure is
                // pending, so onCreate finds an entry under each key.
                outState.putBundle(key, state)
            }
        }
    }

    override fun toString(): String {
        // Only kind 3 has a custom string, for example HTTP_2 with code 200 and "OK" gives
        // "HTTP/1.1 200 OK", because any protocol other than HTTP_1_0, null included, prints as
        // HTTP/1.1; a null message appends "null".
        return when (kind) {
            3 -> {
                val builder = StringBuilder()
                if ((primary as Protocol?) === Protocol.HTTP_1_0) {
                    builder.append("HTTP/1.0")
                } else {
                    builder.append("HTTP/1.1")
                }
                builder.append(' ').append(number).append(' ').append(secondary as String?).toString()
            }

            else -> super.toString()
        }
    }

    companion object {
        @JvmStatic
        fun requireApi34(feature: String) {
            // UPSIDE_DOWN_CAKE is API level 34, so any older device gets an UNSUPPORTED error
            // naming the feature.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                throw CredentialError("UNSUPPORTED", "$feature requires Android 14 (API 34) or higher.", null)
            }
        }

        @JvmStatic
        fun buildCreateRequest(request: CreateRequest): CreateCredentialRequest {
            // The when is an expression over CredentialKind without else, so Kotlin requires a
            // branch for every value; adding a kind means adding a branch here.
            return when (request.type) {
                // A password needs both id and password; the two optional flags default to false.
                CredentialKind.PASSWORD -> {
                    val credentialId = request.id ?: throw CredentialError(
                        "INVALID_REQUEST",
                        "id is required to create a password credential",
                        null
                    )
                    val password = request.password ?: throw CredentialError(
                        "INVALID_REQUEST",
                        "password is required to create a password credential",
                        null
                    )
                    CreatePasswordRequest(
                        credentialId,
                        password,
                        request.origin,
                        request.preferImmediatelyAvailable ?: false,
                        request.autoSelectAllowed ?: false
                    )
                }

                // A passkey needs requestJson, while clientDataHash and origin pass through as
                // given, nulls included.
                CredentialKind.PUBLIC_KEY -> CreatePublicKeyCredentialRequest(
                    request.requestJson ?: throw CredentialError(
                        "INVALID_REQUEST",
                        "requestJson is required to create a passkey",
                        null
                    ),
                    request.clientDataHash,
                    request.preferImmediatelyAvailable ?: false,
                    request.origin
                )

                CredentialKind.UNKNOWN -> throw CredentialError(
                    "INVALID_REQUEST",
                    "Unsupported credential type",
                    null
                )
            }
        }

        @JvmStatic
        fun buildGetRequest(request: GetRequest): GetCredentialRequest {
            val options = buildList {
                request.passwordOption?.let { passwordOption ->
                    val allowedUserIds = passwordOption.allowedUserIds?.toSet() ?: emptySet()
                    val autoSelectAllowed = passwordOption.autoSelectAllowed ?: false
                    val requestData = Bundle()
                    requestData.putStringArrayList("androidx.credentials.BUNDLE_KEY_ALLOWED_USER_IDS", ArrayList(allowedUserIds))
                    val candidateQueryData = Bundle()
                    candidateQueryData.putStringArrayList("androidx.credentials.BUNDLE_KEY_ALLOWED_USER_IDS", ArrayList(allowedUserIds))
                    add(
                        GetPasswordOption(
                            "android.credentials.TYPE_PASSWORD_CREDENTIAL",
                            requestData,
                            candidateQueryData,
                            autoSelectAllowed,
                            emptySet(),
                            1000
                        )
                    )
                }
                // Each public key option is added in its original order, after the password option
                // if one exists.
                request.publicKeyOptions?.forEach { publicKeyOption ->
                    add(
                        GetPublicKeyCredentialOption(
                            publicKeyOption.requestJson,
                            publicKeyOption.clientDataHash
                        )
                    )
                }
            }

            // For example, a request with no password option and two public key options yields two
            // options, while one with neither throws INVALID_REQUEST.
            if (options.isEmpty()) {
                throw CredentialError(
                    "INVALID_REQUEST",
                    "At least one credential option must be provided.",
                    null
                )
            }

            return GetCredentialRequest(
                options,
                request.origin,
                request.preferImmediatelyAvailable ?: false
            )
        }

        @JvmStatic
        fun toCreateResponse(result: CreateCredentialResponse): CreateResponse {
            return when (result) {
                is CreatePublicKeyCredentialResponse -> CreateResponse(
                    kind = CredentialKind.PUBLIC_KEY,
                    registrationResponseJson = result.registrationResponseJson
                )

                is CreatePasswordResponse -> CreateResponse(CredentialKind.PASSWORD)
                else -> CreateResponse(CredentialKind.UNKNOWN)
            }
        }

        @JvmStatic
        fun toGetResponse(result: android.support.v4.media.session.a_2): GetResponse {
            // A password credential's id becomes the username; any other credential type maps to
            // UNKNOWN with no data.
            return when (result) {
                is PasswordCredential -> GetResponse(
                    kind = CredentialKind.PASSWORD,
                    username = result.id,
                    password = result.password
                )

                is PublicKeyCredential -> GetResponse(
                    kind = CredentialKind.PUBLIC_KEY,
                    authenticationResponseJson = result.authenticationResponseJson
                )

                else -> GetResponse(CredentialKind.UNKNOWN)
            }
        }

        @JvmStatic
        fun newCredentialException(
            errorCode: String,
            message: String,
        ): CredentialError {
            return CredentialError(errorCode, message, ErrorDetails(null))
        }

        /**
         * Only SecurityException becomes null; every other exception still propagates to the
         * caller.
         */
        private fun <T> safeCall(block: () -> T?): T? {
            return try {
                block()
            } catch (_: SecurityException) {
                null
            }
        }
    }
}
