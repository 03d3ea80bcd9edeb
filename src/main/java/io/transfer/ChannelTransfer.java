package io.transfer;

import okio.Buffer;

import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Collection of methods for transferring data between a file channel and another channel.
 */
final class ChannelTransfer {
    private final FileChannel channel;

    /**
     * Creates transfer for a given file channel.
     */
    ChannelTransfer(FileChannel channel) {
        this.channel = channel;
    }

    /**
     * Transfers <tt>count</tt> bytes into this channel's file from the given
     * source channel, starting at the given <tt>position</tt> in the file.
     * The transfer is repeated until all of the requested bytes have been moved.
     *
     * @param position the destination position within the file at which the transfer is to begin
     * @param source   the channel from which to receive the requested bytes
     * @param count    the number of bytes to be transferred
     * @throws IndexOutOfBoundsException If <tt>count</tt> is negative or greater than
     *                                   the size of the source, or <tt>position</tt> is
     *                                   past the end of the file
     * @throws IOException               if the requested bytes could not be received
     */
    public void receiveFrom(long position, Buffer source, long count)
            throws IOException {
        if (count < 0 || count > source.size() || position > channel.size()) {
            throw new IndexOutOfBoundsException();
        }

        while (count > 0) {
            long read = channel
                    .transferFrom(source, position, count);
            position += read;
            count -= read;
        }
    }

    /**
     * Transfers <tt>count</tt> bytes from this channel's file, starting at the
     * given <tt>position</tt>, into the given target channel.
     * The transfer is repeated until all of the requested bytes have been moved.
     *
     * @param position the position within the file at which the transfer is to begin
     * @param target   the channel to which bytes are to be sent
     * @param count    the number of bytes to be transferred
     * @throws IndexOutOfBoundsException If <tt>count</tt> is negative or the region
     *                                   runs past the end of the file
     * @throws IOException               if the requested bytes could not be sent
     */
    public void sendTo(long position, Buffer target, long count)
            throws IOException {
        if (count < 0 || position + count > channel.size()) {
            throw new IndexOutOfBoundsException();
        }

        while (count > 0) {
            long read = channel.transferTo(position, count, target);
            position += read;
            count -= read;
        }
    }
}
