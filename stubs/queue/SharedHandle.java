// Stand-in for Flutter's BinaryMessenger.TaskQueue (the engine is not served here); handlers run inline.
package queue;

public final class SharedHandle {
}
