// Stand-in for androidx.lifecycle's ViewModelStoreOwner (AAR, not served).
package androidx.lifecycle

interface ViewModelStoreOwner
