// Stand-in for Flutter's BinaryMessenger.BinaryReply (the engine is not served here).
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface BinaryReply {
    void reply(ByteBuffer reply);
}
