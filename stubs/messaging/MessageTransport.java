// Stand-in for Flutter's BinaryMessenger (the engine is not served here).
package messaging;

import java.nio.ByteBuffer;

import queue.SharedHandle;

import z5.d_2;

public interface MessageTransport {
    void writeMessage(String channel, ByteBuffer message, q5.g_2 reply);

    void sendWithoutCallback(String channel, ByteBuffer message);

    void registerWithoutListener(String channel, d_2 handler);

    void registerChannel(String channel, d_2 handler, SharedHandle taskQueue);

    SharedHandle createChannel(QueueOptions options);
}
