// Stand-in for Play services' GoogleApi (calls gated by availability, run inline on the caller's thread).
package c3;

import android.app.Activity;
import android.content.Context;

import apicall.ApiCalls;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

import credentials.bridge.k_2;

import java.util.HashMap;
import java.util.Map;

public class h_2 {
    protected final Context context;
    private final e3.h_2 client;
    private final Map<d3.g_2, d3.j_2> registered = new HashMap<>();

    public h_2(Context context, Activity activity, g5.a_2 api, api.Options options, api.ClientSettings settings) {
        this.context = context;
        this.client = api.clientFactory.apply(context);
    }

    public e4.k_2 doCall(int type, ApiCalls calls) {
        e4.f_2 source = new e4.f_2();
        if (available(source)) {
            run(calls.call, source);
        }
        return source.getTask();
    }

    public e4.k_2 b(d3.j_2 methods) {
        e4.f_2 source = new e4.f_2();
        if (available(source)) {
            run(methods.a, source);
            if (source.getTask().isSuccessful()) {
                registered.put(methods.c.key, methods);
            }
        }
        return source.getTask();
    }

    public e4.k_2 c(d3.g_2 key, int methodKey) {
        e4.f_2 source = new e4.f_2();
        d3.j_2 methods = registered.remove(key);
        if (methods == null) {
            source.setResult(false);
        } else {
            run(methods.b, source);
        }
        return source.getTask();
    }

    protected boolean available(e4.f_2 source) {
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (code != 0) {
            source.setException(new ApiException(new Status(code, null)));
        }
        return code == 0;
    }

    private void run(k_2 call, e4.f_2 source) {
        try {
            call.accept(client, source);
        } catch (Exception e) {
            source.setException(e);
        }
    }
}
