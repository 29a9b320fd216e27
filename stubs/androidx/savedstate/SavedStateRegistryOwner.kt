// Stand-in for androidx.savedstate's SavedStateRegistryOwner (AAR, not served).
package androidx.savedstate

import androidx.lifecycle.LifecycleOwner

interface SavedStateRegistryOwner : LifecycleOwner
