package app.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;

/** FileSystem.DEFAULT on a temp folder: write, append, read, size, rename, delete. */
public class FileSystemTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void defaultFileAccess() throws IOException {
        FileSystem fs = FileSystem.DEFAULT;
        File dir = tmp.getRoot();
        File a = new File(dir, "new/a.txt");
        try (BufferedSink sink = Okio.buffer(fs.openWrite(a))) {
            sink.writeUtf8("hello");
        }
        try (BufferedSink sink = Okio.buffer(fs.openAppend(a))) {
            sink.writeUtf8(" world");
        }
        assertEquals(11, fs.size(a));

        File b = new File(dir, "new/b.txt");
        Okio.buffer(fs.openWrite(b)).writeUtf8("old").close();
        fs.rename(a, b);
        assertFalse(fs.exists(a));
        try (BufferedSource source = Okio.buffer(fs.openRead(b))) {
            assertEquals("hello world", source.readUtf8());
        }

        fs.delete(b);
        fs.delete(b);
        assertFalse(fs.exists(b));

        Okio.buffer(fs.openWrite(new File(dir, "new/deep/c.txt"))).close();
        fs.deleteContents(dir);
        assertEquals(0, dir.listFiles().length);
        assertTrue(dir.exists());
        try {
            fs.deleteContents(new File(dir, "missing"));
            fail();
        } catch (IOException expected) {
        }
    }
}
