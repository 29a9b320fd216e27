// Stand-in for Play services' log session id generator.
package com.google.android.gms.common.internal;

import java.security.SecureRandom;
import java.util.Base64;

public final class LogSessionIds {
    public static String generate() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
