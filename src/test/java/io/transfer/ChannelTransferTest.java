package io.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import okio.Buffer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

/** ChannelTransfer writes a region of a file from a buffer and reads it back. */
public class ChannelTransferTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(timeout = 10000)
    public void writesAndReadsARegion() throws Exception {
        try (RandomAccessFile file = new RandomAccessFile(tmp.newFile(), "rw")) {
            FileChannel channel = file.getChannel();
            ChannelTransfer transfer = new ChannelTransfer(channel);
            transfer.receiveFrom(0, new Buffer().writeUtf8("hello world"), 11);
            transfer.receiveFrom(6, new Buffer().writeUtf8("WORLD"), 5);
            assertEquals(11, channel.size());

            Buffer target = new Buffer();
            transfer.sendTo(4, target, 4);
            assertEquals("o WO", target.readUtf8());

            try {
                transfer.receiveFrom(0, new Buffer().writeUtf8("ab"), 3);
                fail();
            } catch (IndexOutOfBoundsException expected) {
            }
            try {
                transfer.sendTo(8, target, 4);
                fail();
            } catch (IndexOutOfBoundsException expected) {
            }
            try {
                transfer.receiveFrom(12, new Buffer().writeUtf8("ab"), 2);
                fail();
            } catch (IndexOutOfBoundsException expected) {
            }
        }
    }
}
