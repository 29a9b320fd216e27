package app.bytes;

import androidx.datastore.preferences.protobuf.l_2;

import java.io.File;

/**
 * Adds no behavior and passes the file, backup file and name straight through.
 */
public final class AtomicFileStore extends l_2 {
    public AtomicFileStore(File file, File backupFile, String storeName) {
        super(file, backupFile, storeName);
    }
}
