package app.io;

import stream.ByteSink;
import stream.ByteSource;
import stream.FileStreams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Common file access interface.
 */
public interface FileSystem {

    ByteSource openRead(File toOpen) throws FileNotFoundException;

    ByteSink openWrite(File toWriteTo) throws FileNotFoundException;

    ByteSink openAppend(File toAppendTo) throws FileNotFoundException;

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
        public ByteSource openRead(File toOpen) throws FileNotFoundException {
            return FileStreams.source(toOpen);
        }

        @Override
        public ByteSink openWrite(File toWriteTo) throws FileNotFoundException {
            try {
                return FileStreams.sink(toWriteTo);
            } catch (FileNotFoundException ex) {
                // Try again to create the file after ensuring the parent exists
                toWriteTo.getParentFile().mkdirs();
                return FileStreams.sink(toWriteTo);
            }
        }

        @Override
        public ByteSink openAppend(File toAppendTo) throws FileNotFoundException {
            try {
                return FileStreams.appendingSink(toAppendTo);
            } catch (FileNotFoundException ex) {
                // Try again to create the file after ensuring the parent exists
                toAppendTo.getParentFile().mkdirs();
                return FileStreams.appendingSink(toAppendTo);
            }
        }

        @Override
        public void delete(File fileToDelete) throws IOException {
            if (!fileToDelete.delete() && fileToDelete.exists()) {
                throw new IOException(strings.StringDecoder.decode(new byte[]{}, "") + fileToDelete);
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
            delete(dest);
            if (!source.renameTo(dest)) {
                throw new IOException(strings.StringDecoder.decode(new byte[]{}, "") + source
                        + strings.StringDecoder.decode(new byte[]{}, "") + dest);
            }
        }

        @Override
        public void deleteContents(File pathToDeleteContents) throws IOException {
            File[] contents = pathToDeleteContents.listFiles();
            if (contents == null) {
                throw new IOException(strings.StringDecoder.decode(new byte[]{}, "") + pathToDeleteContents);
            } else {
                for (File handle : contents) {
                    if (handle.isDirectory()) {
                        deleteContents(handle);
                    }
                    if (!handle.delete()) {
                        throw new IOException(strings.StringDecoder.decode(new byte[]{}, "") + handle);
                    }
                }
            }
        }
    };
}
