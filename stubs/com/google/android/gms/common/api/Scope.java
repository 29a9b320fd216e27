// Stand-in for Play services' Scope (an OAuth scope URI).
package com.google.android.gms.common.api;

/**
 * Unlike Play services' Scope, this is not Parcelable.
 */
public final class Scope {
    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Scope && uri.equals(((Scope) other).uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }

    @Override
    public String toString() {
        return uri;
    }
}
