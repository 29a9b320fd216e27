// Stand-in for sqflite's DatabaseWorkerPool (Flutter plugin, not served).
package com.tekartik.sqflite

interface DatabaseWorkerPool {
    fun start()
    fun quit()
    fun post(task: DatabaseTask)
}
