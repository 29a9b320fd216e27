// Stand-in for the system / Play-services credential service behind CredentialManager: an in-memory store, no UI.
package androidx.credentials

import android.content.Context
import android.os.CancellationSignal
import androidx.credentials.exceptions.ClearCredentialException
import androidx.credentials.exceptions.CreateCredentialCancellationException
import androidx.credentials.exceptions.CreateCredentialUnknownException
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialUnknownException
import androidx.credentials.exceptions.NoCredentialException
import app.signal.CallbackTask
import app.signal.CancellationHelper
import java.util.Base64
import kotlin.random.Random
import org.json.JSONException
import org.json.JSONObject

object LocalCredentialService {
    @JvmField
    val passwords = LinkedHashMap<String, String>()

    // (rpId, credentialId in base64url, userId)
    @JvmField
    val passkeys = ArrayList<Triple<String, String, String>>()

    // The user dismisses the sheet.
    @JvmField
    var userCancels = false

    @JvmField
    var clearCount = 0

    @JvmStatic
    fun reset() {
        passwords.clear()
        passkeys.clear()
        userCancels = false
        clearCount = 0
    }

    fun create(context: Context, request: CreateCredentialRequest): CreateCredentialResponse {
        if (userCancels) throw CreateCredentialCancellationException()
        return when (request) {
            is CreatePasswordRequest -> {
                passwords[request.id] = request.password
                CreatePasswordResponse()
            }
            is CreatePublicKeyCredentialRequest -> try {
                val json = JSONObject(request.requestJson)
                val rpId = json.getJSONObject("rp").getString("id")
                val userId = json.getJSONObject("user").getString("id")
                val id = b64(Random.nextBytes(16))
                passkeys.add(Triple(rpId, id, userId))
                val clientData = clientData("webauthn.create", json, request.origin ?: context.packageName)
                // The response holds only id, rawId, type and clientDataJSON, whereas a real
                // WebAuthn registration response also carries an attestation object.
                CreatePublicKeyCredentialResponse(publicKey(id, JSONObject().put("clientDataJSON", clientData)))
            } catch (e: JSONException) {
                throw CreateCredentialUnknownException(e.message, 3)
            }
            else -> throw CreateCredentialUnknownException("Unsupported request type", 3)
        }
    }

    fun get(context: Context, request: GetCredentialRequest): GetCredentialResponse {
        if (userCancels) throw GetCredentialCancellationException()
        for (option in request.credentialOptions) {
            val found = find(option, request.origin ?: context.packageName)
            if (found != null) return GetCredentialResponse(found)
        }
        throw NoCredentialException("No credentials available")
    }

    fun typesWithCandidates(request: GetCredentialRequest): Set<String> =
        request.credentialOptions.filter { find(it, "") != null }.map { it.type }.toSet()

    fun clear(signal: CancellationSignal?, callback: CredentialManagerCallback<Any?, ClearCredentialException>) {
        if (CancellationHelper.isFlowCanceled(signal)) return
        clearCount++
        CancellationHelper.runUnlessCanceled(signal) { CallbackTask(callback, 1).run() }
    }

    private fun find(option: CredentialOption, origin: String): android.support.v4.media.session.a_2? = when (option) {
        is GetPasswordOption -> {
            val allowed = option.requestData.getStringArrayList("androidx.credentials.BUNDLE_KEY_ALLOWED_USER_IDS").orEmpty()
            passwords.entries.firstOrNull { allowed.isEmpty() || it.key in allowed }?.let { PasswordCredential(it.key, it.value) }
        }
        is GetPublicKeyCredentialOption -> try {
            val json = JSONObject(option.requestJson)
            val rpId = json.getString("rpId")
            val allow = json.optJSONArray("allowCredentials")
            val ids = (0 until (allow?.length() ?: 0)).map { allow!!.getJSONObject(it).getString("id") }
            passkeys.firstOrNull { it.first == rpId && (ids.isEmpty() || it.second in ids) }?.let {
                val response = JSONObject().put("clientDataJSON", clientData("webauthn.get", json, origin))
                // The response carries only clientDataJSON and userHandle, whereas a real WebAuthn
                // assertion also has authenticatorData and a signature.
                PublicKeyCredential(publicKey(it.second, response.put("userHandle", it.third)))
            }
        } catch (e: JSONException) {
            throw GetCredentialUnknownException(e.message, 2)
        }
        else -> null
    }

    private fun clientData(type: String, request: JSONObject, origin: String): String {
        val data = JSONObject().put("type", type).put("challenge", request.optString("challenge")).put("origin", origin)
        return b64(data.toString().toByteArray())
    }

    private fun publicKey(id: String, response: JSONObject): String =
        JSONObject().put("id", id).put("rawId", id).put("type", "public-key").put("response", response).toString()

    private fun b64(bytes: ByteArray): String = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)
}
