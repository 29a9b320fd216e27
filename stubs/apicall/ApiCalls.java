// Stand-in for Play services' TaskApiCall (a RemoteCall and its method key).
package apicall;

import com.google.android.gms.common.api.internal.RemoteCall;

public final class ApiCalls {
    public final RemoteCall call;
    public final int methodKey;

    private ApiCalls(RemoteCall call, int methodKey) {
        this.call = call;
        this.methodKey = methodKey;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public RemoteCall call;
        public int methodKey;

        public ApiCalls build() {
            // Unlike Play services, build() accepts a missing call without throwing.
            return new ApiCalls(call, methodKey);
        }
    }
}
