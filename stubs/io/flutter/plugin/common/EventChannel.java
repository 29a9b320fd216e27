// Stand-in for Flutter's EventChannel and its request handler, merged (the engine is not served here).
package io.flutter.plugin.common;

import embedding.MessageDispatcher;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

import messaging.MessageTransport;

public final class EventChannel implements BinaryMessageHandler {
    // Channel: k messenger, l name. Handler: k stream handler, l active sink, m channel.
    public Object k;
    public Object l;
    public Object m;
    public MessageDispatcher.Events events;

    public EventChannel(MessageTransport messenger, String name) {
        this.k = messenger;
        this.l = name;
    }

    public EventChannel(EventChannel channel, StreamHandler handler) {
        this.k = handler;
        this.l = new AtomicReference<EventSink>();
        this.m = channel;
    }

    public static void E() {
    }

    /**
     * A null handler is still wrapped and registered here, whereas Flutter unregisters the
     * channel.
     */
    public void setStreamHandler(StreamHandler handler) {
        ((MessageTransport) k).registerWithoutListener((String) l, new EventChannel(this, handler));
    }

    // Dart side: listen, with ev receiving what the new sink sends.
    @SuppressWarnings("unchecked")
    public RecordingResult onListen(Object arguments, MessageDispatcher.Events ev) {
        events = ev;
        AtomicReference<EventSink> active = (AtomicReference<EventSink>) l;
        StreamHandler handler = (StreamHandler) k;
        RecordingResult reply = new RecordingResult();
        EventSink sink = new EventSink(this);
        if (active.getAndSet(sink) != null) handler.onCancel();
        try {
            handler.onListen(arguments, sink);
            reply.a(null);
        } catch (RuntimeException e) {
            active.set(null);
            reply.c("error", e.getMessage(), null);
        }
        return reply;
    }

    @SuppressWarnings("unchecked")
    public RecordingResult onCancel(Object arguments) {
        RecordingResult reply = new RecordingResult();
        if (((AtomicReference<EventSink>) l).getAndSet(null) != null) {
            ((StreamHandler) k).onCancel();
            reply.a(null);
        } else {
            reply.c("error", "No active stream to cancel", null);
        }
        return reply;
    }

    /**
     * Replies null to any message, unlike Flutter, which decodes listen and cancel calls; here
     * they arrive through onListen and onCancel.
     */
    @Override
    public void onMessage(ByteBuffer message, BinaryReply reply) {
        reply.reply(null);
    }
}
