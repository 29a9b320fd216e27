// Stand-in for Play services' GoogleSignInOptions (a value class).
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import app.signin.SignInData;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds sign-in options as plain fields; unlike Play services' class it is not Parcelable and
 * keeps no version.
 */
public final class GoogleSignInOptions {
    public static final Scope u = new Scope("openid");
    public static final Scope v = new Scope("https://www.googleapis.com/auth/games_lite");
    public static final Scope w = new Scope("https://www.googleapis.com/auth/games");
    public final ArrayList<Scope> k;
    public final Account l;
    public final boolean m;
    public final boolean n;
    public final boolean o;
    public final String p;
    public final String q;
    public final ArrayList<SignInData> r;
    public final String s;

    public GoogleSignInOptions(int version, ArrayList<Scope> scopes, Account account, boolean idTokenRequested,
            boolean serverAuthCodeRequested, boolean forceCodeForRefreshToken, String serverClientId,
            String hostedDomain, Map<Integer, SignInData> extensions, String logSessionId) {
        this.k = scopes;
        this.l = account;
        this.m = idTokenRequested;
        this.n = serverAuthCodeRequested;
        this.o = forceCodeForRefreshToken;
        this.p = serverClientId;
        this.q = hostedDomain;
        this.r = new ArrayList<>(extensions.values());
        this.s = logSessionId;
    }

    public static HashMap<Integer, SignInData> c(ArrayList<SignInData> extensions) {
        HashMap<Integer, SignInData> map = new HashMap<>();
        if (extensions != null) {
            for (SignInData extension : extensions) {
                map.put(extension.version, extension);
            }
        }
        return map;
    }
}
