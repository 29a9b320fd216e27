// Stand-in for androidx.lifecycle's SavedStateHandlesVM (AAR, not served).
package androidx.lifecycle

class SavedStateHandlesVM : ViewModel()
