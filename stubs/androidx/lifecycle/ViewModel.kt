// Stand-in for androidx.lifecycle's ViewModel (AAR, not served).
package androidx.lifecycle

abstract class ViewModel
