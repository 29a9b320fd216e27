// Stand-in for Flutter's MethodChannel (the engine is not served here).
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

import messaging.MessageTransport;

import queue.SharedHandle;

public final class MethodChannel implements BinaryMessageHandler {
    private final MessageTransport messenger;
    private final String name;
    private final SharedHandle taskQueue;
    private MethodCallHandler handler;

    /**
     * The codec is ignored and nothing is encoded, unlike Flutter's MethodChannel.
     */
    public MethodChannel(MessageTransport messenger, String name, StandardMethodCodec codec, SharedHandle taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.taskQueue = taskQueue;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        this.handler = handler;
        if (taskQueue != null) {
            messenger.registerChannel(name, handler == null ? null : this, taskQueue);
        } else {
            messenger.registerWithoutListener(name, handler == null ? null : this);
        }
    }

    // Dart side: one method call, answered through the returned result.
    public RecordingResult invoke(String method, Object arguments) {
        RecordingResult result = new RecordingResult();
        try {
            handler.onMethodCall(new MethodCall(method, arguments), result);
        } catch (RuntimeException e) {
            result.c("error", e.getMessage(), null);
        }
        return result;
    }

    /**
     * Replies null to any message; calls come only through invoke, undecoded.
     */
    @Override
    public void onMessage(ByteBuffer message, BinaryReply reply) {
        reply.reply(null);
    }
}
