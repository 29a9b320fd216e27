// Stand-in for sqflite's DatabaseTask (Flutter plugin, not served).
package y4

class f_2(a: Any?, @JvmField val b: Runnable)
