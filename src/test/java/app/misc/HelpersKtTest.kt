/*
 * Checks the Kotlin-side BridgeAdapter overloads. A builder lambda emits into a flow collector and
 * is rejected with the flow invariant error when emitting from another coroutine. A flow passed
 * with 5 is forwarded unchanged, and a ValueStore's getInner and collectWith are delegated. A
 * callback adapter hands 42 to its lambda and leaves it at 42 after onFailure, and toObjectClass
 * maps Int to its boxed class while String stays the same.
 */
package app.misc

import app.util.PluginSupport.Companion.toObjectClass
import bridge.BridgeAdapter
import kotlin.jvm.internal.ClassBasedDeclarationContainer as D
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import store.ValueStore

@RunWith(RobolectricTestRunner::class)
class HelpersKtTest {
    @Test
    fun flowBuilder() = runBlocking {
        assertEquals(listOf(1, 2), BridgeAdapter { it.emit(1); it.emit(2) }.toList())
        val e = runCatching { BridgeAdapter { c -> coroutineScope { launch { c.emit(1) } } }.toList() }.exceptionOrNull()
        assertTrue(e is IllegalStateException && e.message!!.startsWith("Flow invariant is violated"))
    }

    @Test
    fun flowForwarding() = runBlocking {
        assertEquals(listOf(1, 2), BridgeAdapter(5, flowOf(1, 2)).toList())
    }

    @Test
    fun storeDelegation() = runBlocking {
        val s = MutableStateFlow<Any?>(1)
        val inner = object : ValueStore {
            override fun getInner() = s
            // Applies the transform to the current value and stores the result, so 1 becomes 2 in
            // both the returned value and s.
            override suspend fun collectWith(t: suspend (Any?) -> Any?) = t(s.value).also { s.value = it }
        }
        val b = BridgeAdapter(0, inner)
        assertEquals(2, b.collectWith { it as Int + 1 })
        assertEquals(2, s.value)
        assertSame(inner.getInner(), b.getInner())
    }

    @Test
    fun successToCallback() {
        var got: Any? = null
        BridgeAdapter(13, { v: Any? -> got = v }).run { onSuccess(42); onFailure(Exception()) }
        assertEquals(42, got)
    }

    @Test
    fun objectClass() {
        assertEquals(Int::class.javaObjectType, (Int::class as D).toObjectClass())
        assertEquals(String::class.java, (String::class as D).toObjectClass())
    }
}
