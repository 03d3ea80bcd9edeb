/*
 * Defines file operations that return Okio sources and sinks, plus delete, existence, size, rename
 * and recursive clearing, and supplies DEFAULT, which maps each one onto java.io.File. Opening for
 * write or append retries once after creating missing parent directories. rename relies on delete
 * to clear the target first, and deleteContents calls itself on subdirectories before removing
 * them. DEFAULT keeps no state between calls.
 */
package app.io;

import okio.Okio;
import okio.Sink;
import okio.Source;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Common file access interface.
 */
public interface FileSystem {

    Source openRead(File toOpen) throws FileNotFoundException;

    Sink openWrite(File toWriteTo) throws FileNotFoundException;

    Sink openAppend(File toAppendTo) throws FileNotFoundException;

    void delete(File fileToDelete) throws IOException;

    boolean exists(File file);

    long size(File file);

    void rename(File source, File dest) throws IOException;

    void deleteContents(File pathToDeleteContents) throws IOException;

    /**
     * API implementation based on the standard filesystem.
     */
    FileSystem DEFAULT = new FileSystem() {

        @Override
        public Source openRead(File toOpen) throws FileNotFoundException {
            return Okio.source(toOpen);
        }

        @Override
        public Sink openWrite(File toWriteTo) throws FileNotFoundException {
            // If the first open fails, for example because a parent directory is missing, the
            // parent chain is created and the open is tried once more; a second failure propagates
            // to the caller.
            try {
                return Okio.sink(toWriteTo);
            } catch (FileNotFoundException ex) {
                // Try again to create the file after ensuring the parent exists
                toWriteTo.getParentFile().mkdirs();
                return Okio.sink(toWriteTo);
            }
        }

        @Override
        public Sink openAppend(File toAppendTo) throws FileNotFoundException {
            try {
                // Okio.appendingSink writes after any existing bytes rather than truncating, and
                // the retry below mirrors openWrite.
                return Okio.appendingSink(toAppendTo);
            } catch (FileNotFoundException ex) {
                // Try again to create the file after ensuring the parent exists
                toAppendTo.getParentFile().mkdirs();
                return Okio.appendingSink(toAppendTo);
            }
        }

        @Override
        public void delete(File fileToDelete) throws IOException {
            // A false return from File.delete counts as an error only while the file still exists,
            // so deleting a file that is already gone succeeds silently.
            if (!fileToDelete.delete() && fileToDelete.exists()) {
                throw new IOException(Strings.StringDecoder.decode(new byte[]{}, "") + fileToDelete);
            }
        }

        @Override
        public boolean exists(File file) {
            return file.exists();
        }

        @Override
        public long size(File file) {
            return file.length();
        }

        @Override
        public void rename(File source, File dest) throws IOException {
            // The target is removed first because File.renameTo may refuse to overwrite an
            // existing file; if that delete fails, the exception is thrown before source is
            // touched.
            delete(dest);
            if (!source.renameTo(dest)) {
                throw new IOException(Strings.StringDecoder.decode(new byte[]{}, "") + source
                        + Strings.StringDecoder.decode(new byte[]{}, "") + dest);
            }
        }

        @Override
        public void deleteContents(File pathToDeleteContents) throws IOException {
            // listFiles returns null when the path is not a directory or cannot be read, and that
            // case is reported as an IOException.
            File[] contents = pathToDeleteContents.listFiles();
            if (contents == null) {
                throw new IOException(Strings.StringDecoder.decode(new byte[]{}, "") + pathToDeleteContents);
            } else {
                for (File handle : contents) {
                    if (handle.isDirectory()) {
                        // Subdirectories are emptied first because File.delete removes only empty
                        // directories.
                        deleteContents(handle);
                    }
                    // The first entry that cannot be deleted stops the loop, and entries handled
                    // before it stay deleted.
                    if (!handle.delete()) {
                        throw new IOException(Strings.StringDecoder.decode(new byte[]{}, "") + handle);
                    }
                }
            }
        }
    };
}
