// Stand-in for Flutter's MethodChannel (the engine is not served here).
package z5;

import java.nio.ByteBuffer;

import messaging.MessageTransport;

import queue.SharedHandle;

import y5.j_2;

public final class p_2 implements d_2 {
    private final MessageTransport messenger;
    private final String name;
    private final SharedHandle taskQueue;
    private n handler;

    public p_2(MessageTransport messenger, String name, v_2 codec, SharedHandle taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.taskQueue = taskQueue;
    }

    public void b(n handler) {
        this.handler = handler;
        if (taskQueue != null) {
            messenger.registerChannel(name, handler == null ? null : this, taskQueue);
        } else {
            messenger.registerWithoutListener(name, handler == null ? null : this);
        }
    }

    // Dart side: one method call, answered through the returned result.
    public j_2 invoke(String method, Object arguments) {
        j_2 result = new j_2();
        try {
            handler.onMethodCall(new m(method, arguments), result);
        } catch (RuntimeException e) {
            result.c("error", e.getMessage(), null);
        }
        return result;
    }

    @Override
    public void j(ByteBuffer message, q5.g_2 reply) {
        reply.reply(null);
    }
}
