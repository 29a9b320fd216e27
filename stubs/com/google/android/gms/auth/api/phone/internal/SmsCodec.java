// Stand-in for Play services' binder codec class (only its class initialisation is read).
package com.google.android.gms.auth.api.phone.internal;

public final class SmsCodec {
    public static int marker;
}
