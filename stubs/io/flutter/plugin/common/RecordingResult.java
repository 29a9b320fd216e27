// Stand-in for the result Flutter's channels hand to a handler (the engine is not served here); records the answer.
package io.flutter.plugin.common;

import reply.ResultCallback;

import z5.o_2;

public final class RecordingResult implements o_2, ResultCallback {
    public boolean replied;
    public Object value;
    public boolean notImplemented;
    public String errorCode;
    public String errorMessage;
    public Object errorDetails;

    @Override
    public void a(Object result) {
        replied = true;
        value = result;
    }

    @Override
    public void b() {
        replied = true;
        notImplemented = true;
    }

    @Override
    public void c(String code, String message, Object details) {
        replied = true;
        errorCode = code;
        errorMessage = message;
        errorDetails = details;
    }

    @Override
    public void onResult(Object reply) {
        a(reply);
    }
}
