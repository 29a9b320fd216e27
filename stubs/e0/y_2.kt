// Stand-in for androidx.credentials GetPasswordOption (R8 name e0.y_2).
package e0

import android.content.ComponentName
import android.os.Bundle

class y_2(
    type: String,
    val requestData: Bundle,
    candidateQueryData: Bundle,
    isAutoSelectAllowed: Boolean,
    allowedProviders: Set<ComponentName>,
    typePriorityHint: Int,
) : CredentialOption(type)
