// Stand-in for R8-merged Play services classes: kind 10 registers an orientation listener, kind 3 holds a zip entry.
package s1;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

import gmsstandin.PlayServicesHost;

public final class a_2 implements RemoteCall {
    public final int kind;
    public Object k;
    public Object l;

    public a_2(int kind) {
        this.kind = kind;
    }

    public a_2(int kind, Object k, Object l) {
        this.kind = kind;
        this.k = k;
        this.l = l;
    }

    /**
     * Ignores kind, k, l and client; succeeds with null if PlayServicesHost.orientationProvider is
     * set, else fails with status 17.
     */
    @Override
    public void accept(Object client, Object completer) {
        TaskCompletionSource source = (TaskCompletionSource) completer;
        if (PlayServicesHost.orientationProvider) {
            source.setResult(null);
        } else {
            source.setException(new ApiException(new Status(17, null)));
        }
    }
}
