// Stand-in for Flutter's DartMessenger (the engine is not served here), with a Dart-side driver.
package embedding;

import channel.MessageChannel;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import messaging.QueueOptions;

import queue.SharedHandle;

import y5.j_2;

import z5.d_2;
import z5.p_2;

public final class MessageDispatcher {
    public final Map<String, d_2> handlers = new ConcurrentHashMap<>();
    private final Map<String, Events> listened = new ConcurrentHashMap<>();

    // What one listen on an event channel received.
    public static final class Events {
        public final List<Object> events = Collections.synchronizedList(new ArrayList<>());
        public final List<List<Object>> errors = Collections.synchronizedList(new ArrayList<>());
        public final List<ByteBuffer> raw = Collections.synchronizedList(new ArrayList<>());
        public volatile boolean ended;
        public j_2 listenReply;
    }

    public void writeMessage(String channel, ByteBuffer message, q5.g_2 reply) {
        Events ev = listened.get(channel);
        if (ev != null) {
            if (message == null) {
                ev.ended = true;
            } else {
                ev.raw.add(message);
            }
        }
        if (reply != null) reply.reply(null);
    }

    public void registerChannel(String channel, d_2 handler, SharedHandle taskQueue) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    public SharedHandle createChannel(QueueOptions options) {
        return new SharedHandle();
    }

    public j_2 invokeMethod(String channel, String method, Object arguments) {
        d_2 handler = handlers.get(channel);
        if (handler == null) {
            j_2 result = new j_2();
            result.b();
            return result;
        }
        return ((p_2) handler).invoke(method, arguments);
    }

    public Events listen(String channel, Object arguments) {
        Events ev = new Events();
        listened.put(channel, ev);
        ev.listenReply = ((b0.g_2) handlers.get(channel)).onListen(arguments, ev);
        return ev;
    }

    public j_2 cancel(String channel, Object arguments) {
        return ((b0.g_2) handlers.get(channel)).onCancel(arguments);
    }

    public j_2 send(String channel, Object message) {
        return ((MessageChannel) handlers.get(channel)).deliver(message);
    }

    public void sendBinary(String channel, ByteBuffer message, q5.g_2 reply) {
        d_2 handler = handlers.get(channel);
        if (handler != null) handler.j(message, reply);
    }
}
