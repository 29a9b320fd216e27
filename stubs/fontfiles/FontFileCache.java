// Stand-in for androidx.core's TypefaceCompatUtil temp-file helpers (AAR, not served).
package fontfiles;

import android.content.Context;
import android.content.res.Resources;
import android.os.Process;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FontFileCache {
    private FontFileCache() {
    }

    public static File cacheFile(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        String prefix = ".font" + Process.myPid() + "-" + Process.myTid() + "-";
        for (int i = 0; i < 100; i++) {
            File file = new File(cacheDir, prefix + i);
            try {
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException e) {
                // try the next name
            }
        }
        return null;
    }

    public static boolean copyResourceTo(File file, Resources res, int id) {
        // Unlike androidx, which allows StrictMode disk writes around this copy, the stub copies
        // under the calling thread's own policy.
        try (InputStream in = res.openRawResource(id); FileOutputStream out = new FileOutputStream(file)) {
            in.transferTo(out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
