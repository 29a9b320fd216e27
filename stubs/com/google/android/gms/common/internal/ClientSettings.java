// Stand-in for Play services' internal ClientSettings (the requested scopes).
package com.google.android.gms.common.internal;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public final class ClientSettings {
    public final Set<Scope> allRequestedScopes;

    public ClientSettings(Set<Scope> scopes) {
        this.allRequestedScopes = scopes;
    }
}
