// Stand-in for Flutter's BasicMessageChannel (the engine is not served here); messages pass as objects.
package channel;

import io.flutter.plugin.common.BinaryMessageHandler;
import io.flutter.plugin.common.BinaryReply;
import io.flutter.plugin.common.RecordingResult;

import java.nio.ByteBuffer;

import messaging.MessageTransport;

public final class MessageChannel implements BinaryMessageHandler {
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
    public RecordingResult deliver(Object message) {
        RecordingResult reply = new RecordingResult();
        handler.dispatch(message, reply);
        return reply;
    }

    @Override
    public void onMessage(ByteBuffer message, BinaryReply reply) {
        reply.reply(null);
    }
}
