/*
 * Binds to the sign-in service and, at construction, derives this client's GoogleSignInOptions
 * from the ones passed in. The given options, or empty defaults when null, are copied into a
 * GoogleSignInOptionsBuilder. The copy is then stamped with a fresh log session value, merged with
 * every scope requested in the ClientSettings, adjusted, and frozen into a new options object. The
 * remaining overrides supply the descriptor, start action and proxy that the base client uses to
 * reach the service.
 */
package app.signin;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInOptionsBuilder;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.common.internal.LogSessionIds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class SignInClient extends GmsClient {
    public final GoogleSignInOptions options;

    public SignInClient(
            Context context,
            Looper looper,
            ClientSettings settings,
            GoogleSignInOptions options,
            ConnectionCallbacks connectionCallbacks,
            ConnectionCallbacks connectionFailedCallbacks) {
        super(context, looper, 91, settings, connectionCallbacks, connectionFailedCallbacks, 0);
        Set clientScopes = (Set) settings.allRequestedScopes;
        GoogleSignInOptionsBuilder builder;
        // The scopes are copied into a new HashSet, so adding scopes below leaves the caller's
        // options untouched.
        if (options != null) {
            builder = new GoogleSignInOptionsBuilder();
            builder.a = new HashSet<>();
            builder.h = new HashMap<>();
            builder.a = new HashSet<>(options.k);
            builder.b = options.n;
            builder.c = options.o;
            builder.d = options.m;
            builder.e = options.p;
            builder.f = options.l;
            builder.g = options.q;
            builder.h = GoogleSignInOptions.c(options.r);
            builder.i = options.s;
        } else {
            builder = new GoogleSignInOptionsBuilder();
            builder.a = new HashSet<>();
            builder.h = new HashMap<>();
        }
        // This runs after either branch, so the value copied into i is always replaced by a newly
        // generated one.
        builder.i = LogSessionIds.generate();
        // Scopes that are already present collapse into one, since builder.a is a HashSet.
        if (!clientScopes.isEmpty()) {
            for (Scope scope : (Set<Scope>) clientScopes) {
                Scope[] extraScopes = new Scope[0];
                HashSet scopeSet = builder.a;
                scopeSet.add(scope);
                scopeSet.addAll(Arrays.asList(extraScopes));
            }
        }
        HashSet scopeSet = builder.a;
        // If w is present, v is dropped, so a set holding both ends up with w only.
        if (scopeSet.contains(GoogleSignInOptions.w)) {
            Scope scope2 = GoogleSignInOptions.v;
            if (scopeSet.contains(scope2)) {
                scopeSet.remove(scope2);
            }
        }
        // u is added only when d is set and either f is null or some scope is present. With d set,
        // f non-null and no scopes, nothing is added.
        if (builder.d && (builder.f == null || !scopeSet.isEmpty())) {
            scopeSet.add(GoogleSignInOptions.u);
        }
        // The list is built from a HashSet, so scope order follows hash iteration, not insertion
        // order.
        this.options = new GoogleSignInOptions(
                3,
                new ArrayList<>(scopeSet),
                builder.f,
                builder.d,
                builder.b,
                builder.c,
                builder.e,
                builder.g,
                builder.h,
                builder.i);
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface localInterface =
                iBinder.queryLocalInterface("com.google.android.gms.auth.api.signin.internal.ISignInService");
        // A proxy object living in this process is reused; otherwise the remote binder is wrapped
        // in a new proxy.
        if (localInterface instanceof SignInServiceProxy) {
            return (SignInServiceProxy) localInterface;
        }
        return new SignInServiceProxy(iBinder, "com.google.android.gms.auth.api.signin.internal.ISignInService", 0);
    }

    @Override
    public final int getMinApkVersion() {
        return 12451000;
    }

    @Override
    public final String getServiceDescriptor() {
        // Must equal the descriptor used when querying and wrapping the binder in
        // createServiceInterface.
        return "com.google.android.gms.auth.api.signin.internal.ISignInService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.auth.api.signin.service.START";
    }
}
