// Stand-in for Flutter's BinaryMessenger.TaskQueueOptions (the engine is not served here).
package messaging;

public final class QueueOptions {
}
