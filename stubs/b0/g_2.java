// Stand-in for Flutter's EventChannel and its request handler, merged (the engine is not served here).
package b0;

import embedding.MessageDispatcher;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

import messaging.MessageTransport;

import y5.j_2;

import z5.d_2;
import z5.h_2;

public final class g_2 implements d_2 {
    // Channel: k messenger, l name. Handler: k stream handler, l active sink, m channel.
    public Object k;
    public Object l;
    public Object m;
    public MessageDispatcher.Events events;

    public g_2(MessageTransport messenger, String name) {
        this.k = messenger;
        this.l = name;
    }

    public g_2(g_2 channel, h_2 handler) {
        this.k = handler;
        this.l = new AtomicReference<z5.g_2>();
        this.m = channel;
    }

    public static void E() {
    }

    public void setStreamHandler(h_2 handler) {
        ((MessageTransport) k).registerWithoutListener((String) l, new g_2(this, handler));
    }

    // Dart side: listen, with ev receiving what the new sink sends.
    @SuppressWarnings("unchecked")
    public j_2 onListen(Object arguments, MessageDispatcher.Events ev) {
        events = ev;
        AtomicReference<z5.g_2> active = (AtomicReference<z5.g_2>) l;
        h_2 handler = (h_2) k;
        j_2 reply = new j_2();
        z5.g_2 sink = new z5.g_2(this);
        if (active.getAndSet(sink) != null) handler.onCancel();
        try {
            handler.v(arguments, sink);
            reply.a(null);
        } catch (RuntimeException e) {
            active.set(null);
            reply.c("error", e.getMessage(), null);
        }
        return reply;
    }

    @SuppressWarnings("unchecked")
    public j_2 onCancel(Object arguments) {
        j_2 reply = new j_2();
        if (((AtomicReference<z5.g_2>) l).getAndSet(null) != null) {
            ((h_2) k).onCancel();
            reply.a(null);
        } else {
            reply.c("error", "No active stream to cancel", null);
        }
        return reply;
    }

    @Override
    public void j(ByteBuffer message, q5.g_2 reply) {
        reply.reply(null);
    }
}
