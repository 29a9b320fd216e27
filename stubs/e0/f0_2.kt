// Stand-in for androidx.credentials PrepareGetCredentialResponse (R8 name e0.f0_2).
package e0

class f0_2(
    val a: PendingGetCredentialHandle?,
    private val typesWithCandidates: Set<String>,
    val b: () -> Boolean,
    val c: (() -> Boolean)?,
) {
    fun a(type: String): Boolean = type in typesWithCandidates
}
