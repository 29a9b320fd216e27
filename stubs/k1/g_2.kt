// Stand-in for androidx.savedstate's SavedStateRegistryOwner (AAR, not served).
package k1

import androidx.lifecycle.LifecycleOwner

interface g_2 : LifecycleOwner
