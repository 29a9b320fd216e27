// Stand-in for Flutter's BinaryMessenger (the engine is not served here).
package messaging;

import io.flutter.plugin.common.BinaryMessageHandler;
import io.flutter.plugin.common.BinaryReply;

import java.nio.ByteBuffer;

import queue.SharedHandle;

public interface MessageTransport {
    void writeMessage(String channel, ByteBuffer message, BinaryReply reply);

    void sendWithoutCallback(String channel, ByteBuffer message);

    void registerWithoutListener(String channel, BinaryMessageHandler handler);

    void registerChannel(String channel, BinaryMessageHandler handler, SharedHandle taskQueue);

    SharedHandle createChannel(QueueOptions options);
}
