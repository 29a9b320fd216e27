// Stand-in for androidx.lifecycle's SavedStateHandlesVM (AAR, not served).
package androidx.lifecycle

class s0_2 : w0_2()
