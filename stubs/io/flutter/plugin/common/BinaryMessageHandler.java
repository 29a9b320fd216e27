// Stand-in for Flutter's BinaryMessenger.BinaryMessageHandler (the engine is not served here).
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface BinaryMessageHandler {
    void onMessage(ByteBuffer message, BinaryReply reply);
}
