// Stand-in for Flutter's DartMessenger (the engine is not served here), with a Dart-side driver.
package embedding;

import channel.MessageChannel;

import io.flutter.plugin.common.BinaryMessageHandler;
import io.flutter.plugin.common.BinaryReply;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.RecordingResult;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import messaging.QueueOptions;

import queue.SharedHandle;

public final class MessageDispatcher {
    public final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();
    private final Map<String, Events> listened = new ConcurrentHashMap<>();

    // What one listen on an event channel received.
    public static final class Events {
        public final List<Object> events = Collections.synchronizedList(new ArrayList<>());
        public final List<List<Object>> errors = Collections.synchronizedList(new ArrayList<>());
        public final List<ByteBuffer> raw = Collections.synchronizedList(new ArrayList<>());
        public volatile boolean ended;
        public RecordingResult listenReply;
    }

    public void writeMessage(String channel, ByteBuffer message, BinaryReply reply) {
        Events ev = listened.get(channel);
        if (ev != null) {
            if (message == null) {
                ev.ended = true;
            } else {
                ev.raw.add(message);
            }
        }
        // The reply gets null at once; DartMessenger passes on the Dart side's answer instead.
        if (reply != null) reply.reply(null);
    }

    /**
     * taskQueue is ignored; DartMessenger runs the handler's messages on that queue.
     */
    public void registerChannel(String channel, BinaryMessageHandler handler, SharedHandle taskQueue) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    public SharedHandle createChannel(QueueOptions options) {
        return new SharedHandle();
    }

    public RecordingResult invokeMethod(String channel, String method, Object arguments) {
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null) {
            RecordingResult result = new RecordingResult();
            result.b();
            return result;
        }
        return ((MethodChannel) handler).invoke(method, arguments);
    }

    public Events listen(String channel, Object arguments) {
        Events ev = new Events();
        listened.put(channel, ev);
        ev.listenReply = ((EventChannel) handlers.get(channel)).onListen(arguments, ev);
        return ev;
    }

    public RecordingResult cancel(String channel, Object arguments) {
        return ((EventChannel) handlers.get(channel)).onCancel(arguments);
    }

    public RecordingResult send(String channel, Object message) {
        return ((MessageChannel) handlers.get(channel)).deliver(message);
    }

    public void sendBinary(String channel, ByteBuffer message, BinaryReply reply) {
        BinaryMessageHandler handler = handlers.get(channel);
        // An unregistered channel never calls reply here; DartMessenger sends it an empty reply.
        if (handler != null) handler.onMessage(message, reply);
    }
}
