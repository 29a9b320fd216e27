// Stand-in for Flutter's BinaryMessenger.BinaryMessageHandler (the engine is not served here).
package z5;

import java.nio.ByteBuffer;

public interface d_2 {
    void j(ByteBuffer message, q5.g_2 reply);
}
