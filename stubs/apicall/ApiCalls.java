// Stand-in for Play services' TaskApiCall (a RemoteCall and its method key).
package apicall;

import credentials.bridge.k_2;

public final class ApiCalls {
    public final k_2 call;
    public final int methodKey;

    private ApiCalls(k_2 call, int methodKey) {
        this.call = call;
        this.methodKey = methodKey;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public k_2 call;
        public int methodKey;

        public ApiCalls build() {
            return new ApiCalls(call, methodKey);
        }
    }
}
