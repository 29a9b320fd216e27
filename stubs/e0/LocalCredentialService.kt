// Stand-in for the system / Play-services credential service behind CredentialManager: an in-memory store, no UI.
package e0

import android.content.Context
import android.os.CancellationSignal
import app.signal.CallbackTask
import app.signal.CancellationHelper
import org.json.JSONException
import org.json.JSONObject
import java.util.Base64
import kotlin.random.Random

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

    fun create(context: Context, request: b_2): c_2 {
        if (userCancels) throw f0.b_2()
        return when (request) {
            is e_2 -> {
                passwords[request.id] = request.password
                f_2()
            }
            is g_2 -> try {
                val json = JSONObject(request.requestJson)
                val rpId = json.getJSONObject("rp").getString("id")
                val userId = json.getJSONObject("user").getString("id")
                val id = b64(Random.nextBytes(16))
                passkeys.add(Triple(rpId, id, userId))
                val clientData = clientData("webauthn.create", json, request.origin ?: context.packageName)
                h_2(publicKey(id, JSONObject().put("clientDataJSON", clientData)))
            } catch (e: JSONException) {
                throw f0.e_2(e.message, 3)
            }
            else -> throw f0.e_2("Unsupported request type", 3)
        }
    }

    fun get(context: Context, request: w): GetCredentialResponse {
        if (userCancels) throw f0.f_2()
        for (option in request.credentialOptions) {
            val found = find(option, request.origin ?: context.packageName)
            if (found != null) return GetCredentialResponse(found)
        }
        throw f0.j_2("No credentials available")
    }

    fun typesWithCandidates(request: w): Set<String> =
        request.credentialOptions.filter { find(it, "") != null }.map { it.type }.toSet()

    fun clear(signal: CancellationSignal?, callback: m<Any?, f0.a_2>) {
        if (CancellationHelper.isFlowCanceled(signal)) return
        clearCount++
        CancellationHelper.runUnlessCanceled(signal) { CallbackTask(callback, 1).run() }
    }

    private fun find(option: CredentialOption, origin: String): android.support.v4.media.session.a_2? = when (option) {
        is y_2 -> {
            val allowed = option.requestData.getStringArrayList("androidx.credentials.BUNDLE_KEY_ALLOWED_USER_IDS").orEmpty()
            passwords.entries.firstOrNull { allowed.isEmpty() || it.key in allowed }?.let { a0_2(it.key, it.value) }
        }
        is z_2 -> try {
            val json = JSONObject(option.requestJson)
            val rpId = json.getString("rpId")
            val allow = json.optJSONArray("allowCredentials")
            val ids = (0 until (allow?.length() ?: 0)).map { allow!!.getJSONObject(it).getString("id") }
            passkeys.firstOrNull { it.first == rpId && (ids.isEmpty() || it.second in ids) }?.let {
                val response = JSONObject().put("clientDataJSON", clientData("webauthn.get", json, origin))
                g0_2(publicKey(it.second, response.put("userHandle", it.third)))
            }
        } catch (e: JSONException) {
            throw f0.i_2(e.message, 2)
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
