// Stand-in for Flutter's StringCodec (the engine is not served here).
package io.flutter.plugin.common;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public final class StringCodec {
    public static String decodeMessage(ByteBuffer message) {
        return message == null ? null : StandardCharsets.UTF_8.decode(message).toString();
    }
}
