/*
 * Robolectric tests send each numbered credential action and check the replies against the local
 * store H, which tests fill and read through passwords, passkeys, clearCount and userCancels.
 * Replies are lists: a one-item list is a result, and a three-item list is [code, message,
 * details]. The cases show the action numbers: 0 prepare, 1 get prepared, 2 first provider, 3
 * clear, 4 saved lookup, 5 sign-in from JSON, 6 and 7 settings, 8 accounts, 9 get, 10 create.
 */
package app.credentials

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Looper.getMainLooper
import androidx.credentials.CreateCredentialResponse
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.GetCredentialResponse
import androidx.credentials.LocalCredentialService as H
import androidx.credentials.exceptions.ClearCredentialException
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.CreateCredentialUnknownException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.GetCredentialUnknownException
import androidx.credentials.playservices.CreateCredentialController
import androidx.credentials.playservices.GetCredentialController
import androidx.lifecycle.f0_2
import app.signal.CallbackTask
import com.pishkad.app.MainActivity
import io.flutter.plugin.common.RecordingResult
import messages.*
import messages.CredentialKind.*
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class CredentialActionsTest {
    /**
     * Results and errors go into one list in arrival order, so a test sees which callbacks fired
     * and how often.
     */
    class Rec<A, B> : CredentialManagerCallback<A, B> {
        val got = ArrayList<Any?>()
        override fun onResult(result: A) { got += result }
        override fun onError(e: B) { got += e }
    }

    lateinit var a: MainActivity
    val pw = CreateRequest(PASSWORD, "ali", "pw")
    val ali = GetResponse(PASSWORD, "ali", "pw")
    val po = GetRequest(PasswordOption())
    /**
     * The user id here is stored with the created passkey and comes back as userHandle on sign-in.
     */
    val pk = CreateRequest(PUBLIC_KEY, requestJson = """{"rp":{"id":"example.com"},"user":{"id":"dXNlcg"},"challenge":"Y2g"}""")
    val pkGet = """{"rpId":"example.com","challenge":"Y2g"}"""
    val none = listOf("NO_CREDENTIAL", "No credentials available", null)
    val noPrep = listOf("NO_PREPARED_CREDENTIAL", "Call prepareGetCredential before getPreparedCredential.", null)

    @Before fun up() { a = Robolectric.buildActivity(MainActivity::class.java).setup().get() }

    /**
     * Resets the store and restores SDK_INT, since both are static and getErrors lowers the SDK to
     * 33.
     */
    @After fun down() {
        H.reset()
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
    }

    /**
     * With no target, the call goes over the channel to the activity's dispatcher. With a target,
     * a new CredentialActionDispatcher replies into a RecordingResult. Idling lets posted work
     * finish. A one-item reply is unwrapped, so [null] comes back as null.
     */
    fun s(n: Int, vararg x: Any?, t: CredentialTarget? = null): Any? {
        val r = if (t == null) a.engine.dispatcher.send("example/credentials/$n", x.toList())
            else RecordingResult().also { CredentialActionDispatcher(t, n).dispatch(x.toList(), it) }
        shadowOf(getMainLooper()).idle()
        return (r.value as List<*>).let { if (it.size == 1) it[0] else it }
    }

    /**
     * Reads the registration JSON of a CreateResponse, or else the authentication JSON of a
     * GetResponse.
     */
    fun json(r: Any?) = JSONObject((r as? CreateResponse)?.registrationResponseJson ?: (r as GetResponse).authenticationResponseJson)

    @Test fun savePassword() {
        assertEquals(CreateResponse(PASSWORD), s(10, pw))
        assertEquals("pw", H.passwords["ali"])
    }

    @Test fun createPasskey() {
        val r = s(10, pk)
        assertEquals(PUBLIC_KEY, (r as CreateResponse).kind)
        val j = json(r)
        assertEquals("public-key", j["type"])
        assertEquals(j["id"], j["rawId"])
        assertTrue(j.getJSONObject("response").has("clientDataJSON"))
        // The stored passkey is the triple (rp id, credential id, user id).
        assertEquals(Triple("example.com", j["id"], "dXNlcg"), H.passkeys[0])
    }

    @Test fun getPasswordAndSavedLookup() {
        H.passwords["ali"] = "pw"
        // A get with a password option and the saved lookup return the same stored password. After
        // reset, the lookup reports NO_CREDENTIAL.
        assertEquals(ali, s(9, po))
        assertEquals(ali, s(4))
        H.reset()
        assertEquals(none, s(4))
    }

    @Test fun getPasskeyAndSignInFromJson() {
        assertEquals(none, s(5, """{"rpId":"none.example"}"""))
        s(10, pk)
        val r = s(9, GetRequest(publicKeyOptions = listOf(PublicKeyOption(pkGet))))
        assertEquals(PUBLIC_KEY, (r as GetResponse).kind)
        assertEquals("dXNlcg", json(r).getJSONObject("response")["userHandle"])
        // Sign-in from the raw JSON gives a response equal, field by field, to the option-based
        // get.
        assertEquals(r, s(5, pkGet))
    }

    @Test fun prepareThenGetPrepared() {
        H.passwords["ali"] = "pw"
        assertEquals(PrepareResponse(true, false, false, false), s(0, po))
        assertEquals(ali, s(1))
        // A prepared request serves one get; the second get finds nothing prepared.
        assertEquals(noPrep, s(1))
    }

    @Test fun clearState() {
        H.passwords["ali"] = "pw"
        s(0, po)
        // Clear replies [null], counts one clear and drops the prepared request, but stored
        // passwords remain.
        assertNull(s(3))
        assertEquals(1, H.clearCount)
        assertEquals(noPrep, s(1))
        assertEquals("pw", H.passwords["ali"])
    }

    @Test fun firstProvider() {
        // With no provider service the reply is an empty string. Once one resolves, the reply is
        // its package.
        assertEquals("", s(2))
        val ri = ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = "p.q" } }
        shadowOf(a.packageManager).addResolveInfoForIntent(Intent("android.service.credentials.CredentialProviderService"), ri)
        assertEquals("p.q", s(2))
    }

    @Test fun settingsScreens() {
        for ((n, act) in listOf(6 to "android.settings.CREDENTIAL_PROVIDER", 7 to "android.settings.APPLICATION_DETAILS_SETTINGS")) {
            // The [null] reply is checked before idling. The settings screen starts only when the
            // looper runs the posted task.
            assertEquals(listOf(null), a.engine.dispatcher.send("example/credentials/$n", listOf<Any>()).value)
            shadowOf(getMainLooper()).idle()
            val i = shadowOf(a).nextStartedActivity
            assertEquals(act, i.action)
            assertEquals("package:com.pishkad.app", i.dataString)
        }
    }

    @Test fun accountNames() {
        assertEquals(listOf<String>(), s(8))
        shadowOf(AccountManager.get(a.applicationContext)).addAccount(Account("ali@example.com", "com.google"))
        assertEquals(listOf("ali@example.com"), s(8))
    }

    @Test fun callbackTask() {
        val r = Rec<Any?, ClearCredentialException>()
        // Mode 0 records a ClearCredentialException with no message. Modes 1 and 7 each record a
        // null.
        for (mode in listOf(0, 1, 7)) CallbackTask(r, mode).run()
        assertNull((r.got[0] as ClearCredentialException).message)
        assertEquals(listOf(null, null), r.got.drop(1))
    }

    @Test fun selectorUiFailure() {
        val g = Rec<GetCredentialResponse, GetCredentialException>()
        val c = Rec<CreateCredentialResponse, CreateCredentialException>()
        f0_2(5, GetCredentialController(g)).run()
        f0_2(6, CreateCredentialController(c)).run()
        // single() fails unless exactly one callback reached each recorder.
        val ge = g.got.single() as GetCredentialUnknownException
        val ce = c.got.single() as CreateCredentialUnknownException
        assertEquals("android.credentials.GetCredentialException.TYPE_UNKNOWN", ge.type)
        assertEquals("android.credentials.CreateCredentialException.TYPE_UNKNOWN", ce.type)
        for (e in listOf(ge, ce)) assertTrue(e.message!!.startsWith("Failed to launch the selector UI"))
    }

    @Test fun createErrors() {
        fun bad(m: String) = listOf("INVALID_REQUEST", m, null)
        assertEquals(bad("password is required to create a password credential"), s(10, CreateRequest(PASSWORD, "ali")))
        assertEquals(bad("id is required to create a password credential"), s(10, CreateRequest(PASSWORD, password = "pw")))
        assertEquals(bad("requestJson is required to create a passkey"), s(10, CreateRequest(PUBLIC_KEY)))
        // Request JSON that cannot be parsed gives CREATE_CREDENTIAL_FAILED with the exception
        // type as details; the message is not checked.
        val e = s(10, CreateRequest(PUBLIC_KEY, requestJson = "not json")) as List<*>
        assertEquals(listOf("CREATE_CREDENTIAL_FAILED", "android.credentials.CreateCredentialException.TYPE_UNKNOWN"), listOf(e[0], e[2]))
        // With userCancels set, the reply is a cancel error whose details are ErrorDetails(null),
        // and no password is saved.
        H.userCancels = true
        assertEquals(listOf("CREATE_CREDENTIAL_CANCELED", "User canceled create credential request.", ErrorDetails(null)), s(10, pw))
        assertTrue(H.passwords.isEmpty())
    }

    @Test fun getErrors() {
        assertEquals(none, s(9, po))
        assertEquals(noPrep, s(1))
        H.passwords["ali"] = "pw"
        assertEquals(none, s(9, GetRequest(PasswordOption(listOf("bob")))))
        assertEquals(listOf("INVALID_REQUEST", "At least one credential option must be provided.", null), s(9, GetRequest()))
        val e = s(5, "not json") as List<*>
        assertEquals(listOf("GET_CREDENTIAL_FAILED", "android.credentials.GetCredentialException.TYPE_UNKNOWN"), listOf(e[0], e[2]))
        // A service built here has no activity, so get and create reply NO_ACTIVITY.
        val svc = CredentialService(a.applicationContext)
        val noAct = listOf("NO_ACTIVITY", "Credential Manager requires a foreground activity.", null)
        assertEquals(noAct, s(9, po, t = svc))
        assertEquals(noAct, s(10, pw, t = svc))
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 33)
        // On SDK 33, prepare is refused as UNSUPPORTED.
        assertEquals(listOf("UNSUPPORTED", "prepareGetCredential requires Android 14 (API 34) or higher.", null), s(0, po))
        H.userCancels = true
        assertEquals(listOf("GET_CREDENTIAL_CANCELED", "User canceled get credential request.", ErrorDetails(null)), s(9, po))
    }

    @Test fun notAServiceTarget() {
        val t = object : CredentialTarget {}
        // Actions missing from this map are sent a list holding one null.
        val args = mapOf(0 to po, 5 to "x", 9 to po, 10 to pw)
        for (n in 0..10) {
            // Every action fails its cast on this target. The reply takes the generic form: simple
            // class name, toString, then "Cause: null, Stacktrace: " and the trace.
            val e = s(n, args[n], t = t) as List<*>
            assertEquals("ClassCastException", e[0])
            assertTrue((e[1] as String).startsWith("java.lang.ClassCastException: "))
            assertTrue((e[2] as String).startsWith("Cause: null, Stacktrace: java.lang.ClassCastException"))
        }
        // A String where action 9 expects a request makes the exception leave s() instead of
        // coming back as an error list.
        assertThrows(ClassCastException::class.java) { s(9, "x") }
    }
}
