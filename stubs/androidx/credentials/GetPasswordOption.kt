// Stand-in for androidx.credentials GetPasswordOption.
package androidx.credentials

import android.content.ComponentName
import android.os.Bundle

/**
 * Only type and requestData are kept here; androidx exposes every argument.
 */
class GetPasswordOption(
    type: String,
    val requestData: Bundle,
    candidateQueryData: Bundle,
    isAutoSelectAllowed: Boolean,
    allowedProviders: Set<ComponentName>,
    typePriorityHint: Int,
) : CredentialOption(type)
