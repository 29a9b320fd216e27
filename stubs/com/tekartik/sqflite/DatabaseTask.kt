// Stand-in for sqflite's DatabaseTask (Flutter plugin, not served).
package com.tekartik.sqflite

class DatabaseTask(a: Any?, @JvmField val runnable: Runnable)
