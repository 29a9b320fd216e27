// Stand-in for Flutter's BasicMessageChannel (the engine is not served here); messages pass as objects.
package channel;

import java.nio.ByteBuffer;

import messaging.MessageTransport;

import y5.j_2;

import z5.d_2;

public final class MessageChannel implements d_2 {
    private final MessageTransport messenger;
    private final String name;
    private ActionHandler handler;

    public MessageChannel(MessageTransport messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setHandler(ActionHandler handler) {
        this.handler = handler;
        messenger.registerWithoutListener(name, handler == null ? null : this);
    }

    // Dart side: one message, answered through the returned reply.
    public j_2 deliver(Object message) {
        j_2 reply = new j_2();
        handler.dispatch(message, reply);
        return reply;
    }

    @Override
    public void j(ByteBuffer message, q5.g_2 reply) {
        reply.reply(null);
    }
}
