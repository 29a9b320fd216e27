// Stand-in for Play services' RegistrationMethods builder.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.internal.Preconditions;

public final class RegistrationMethods {
    public RemoteCall register;
    public RemoteCall unregister;
    public ListenerHolder holder;
    public int methodKey;

    public RegistrationMethods build() {
        Preconditions.checkArgument(register != null, "Must set register function");
        Preconditions.checkArgument(unregister != null, "Must set unregister function");
        Preconditions.checkArgument(holder != null, "Must set holder");
        // Returns the builder itself, not a separate object as Play services does.
        return this;
    }
}
