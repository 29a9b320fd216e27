// Stand-in for Play services' log session id generator.
package s3;

import java.security.SecureRandom;
import java.util.Base64;

public final class f_2 {
    public static String a() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
