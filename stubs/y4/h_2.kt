// Stand-in for sqflite's DatabaseWorkerPool (Flutter plugin, not served).
package y4

interface h_2 {
    fun start()
    fun a()
    fun c(task: f_2)
}
