// Stand-in for Flutter's StringCodec (the engine is not served here).
package z5;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public final class w {
    public static String c(ByteBuffer message) {
        return message == null ? null : StandardCharsets.UTF_8.decode(message).toString();
    }
}
