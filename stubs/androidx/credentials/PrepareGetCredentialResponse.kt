// Stand-in for androidx.credentials PrepareGetCredentialResponse.
package androidx.credentials

class PrepareGetCredentialResponse(
    val pendingGetCredentialHandle: PendingGetCredentialHandle?,
    private val typesWithCandidates: Set<String>,
    val hasAuthenticationResults: () -> Boolean,
    val hasRemoteResults: (() -> Boolean)?,
) {
    /**
     * The answer comes from the set given at construction; androidx asks the platform's response.
     */
    fun hasCredentialResults(type: String): Boolean = type in typesWithCandidates
}
