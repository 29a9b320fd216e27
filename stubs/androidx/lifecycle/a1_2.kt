// Stand-in for androidx.lifecycle's ViewModelStoreOwner (AAR, not served).
package androidx.lifecycle

interface a1_2
