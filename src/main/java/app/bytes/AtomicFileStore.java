/*
 * An exception that hands a file, a second file and a reason string unchanged to the
 * kotlin.io.FileSystemException constructor.
 */
package app.bytes;

import kotlin.io.FileSystemException;

import java.io.File;

public final class AtomicFileStore extends FileSystemException {
    public AtomicFileStore(File file, File backupFile, String storeName) {
        super(file, backupFile, storeName);
    }
}
