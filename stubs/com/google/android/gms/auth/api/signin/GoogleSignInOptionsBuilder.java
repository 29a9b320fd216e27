// Stand-in for Play services' GoogleSignInOptions.Builder (fields only).
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import app.signin.SignInData;

import com.google.android.gms.common.api.Scope;

import java.util.HashSet;
import java.util.Map;

public final class GoogleSignInOptionsBuilder {
    public HashSet<Scope> a;
    public boolean b;
    public boolean c;
    public boolean d;
    public String e;
    public Account f;
    public String g;
    public Map<Integer, SignInData> h;
    public String i;
}
