// Stand-in for Play services' GoogleApi (calls gated by availability, run inline on the caller's thread).
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Context;

import apicall.ApiCalls;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.internal.ListenerKey;
import com.google.android.gms.common.api.internal.RegistrationMethods;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;

public class GoogleApi {
    protected final Context context;
    private final GmsClient client;
    private final Map<ListenerKey, RegistrationMethods> registered = new HashMap<>();

    public GoogleApi(Context context, Activity activity, Api api, api.Options options, api.ClientSettings settings) {
        this.context = context;
        // Creates the client at once and ignores activity, options and settings, which Play
        // services' GoogleApi keeps.
        this.client = api.clientFactory.apply(context);
    }

    public Task doCall(int type, ApiCalls calls) {
        TaskCompletionSource source = new TaskCompletionSource();
        if (available(source)) {
            run(calls.call, source);
        }
        return source.getTask();
    }

    public Task doRegisterEventListener(RegistrationMethods methods) {
        TaskCompletionSource source = new TaskCompletionSource();
        if (available(source)) {
            run(methods.register, source);
            if (source.getTask().isSuccessful()) {
                registered.put(methods.holder.key, methods);
            }
        }
        return source.getTask();
    }

    public Task doUnregisterEventListener(ListenerKey key, int methodKey) {
        TaskCompletionSource source = new TaskCompletionSource();
        RegistrationMethods methods = registered.remove(key);
        if (methods == null) {
            source.setResult(false);
        } else {
            run(methods.unregister, source);
        }
        return source.getTask();
    }

    protected boolean available(TaskCompletionSource source) {
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (code != 0) {
            source.setException(new ApiException(new Status(code, null)));
        }
        return code == 0;
    }

    private void run(RemoteCall call, TaskCompletionSource source) {
        try {
            call.accept(client, source);
        } catch (Exception e) {
            source.setException(e);
        }
    }
}
