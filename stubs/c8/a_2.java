// Stand-in for Play services' internal ClientSettings (the requested scopes).
package c8;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public final class a_2 {
    public final Set<Scope> c;

    public a_2(Set<Scope> scopes) {
        this.c = scopes;
    }
}
