// Stand-in for Flutter's BinaryMessenger.BinaryReply (the engine is not served here).
package q5;

import java.nio.ByteBuffer;

public interface g_2 {
    void reply(ByteBuffer reply);
}
