/*
 * Converts text to and from UTF-8 bytes and wraps byte bodies in frames that carry a type and a
 * length, and reads them back. buildFrame writes a type byte, a 24-bit big-endian length and the
 * body. parseFrame reads the same layout, checks the declared length against the bytes present,
 * and returns a Frame holding the type and a copied body. The UTF-8 helpers hold no state, and
 * MessageCodec also uses them for string routes.
 */
package protocol.codec;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class FrameCodec {

    /**
     * Values written as the first byte of a frame by buildFrame.
     */
    public static final int TYPE_HANDSHAKE_ACK = 0x02;
    public static final int TYPE_DATA     = 0x04;
    public static final int TYPE_HEARTBEAT = 0x03;
    public static final int TYPE_KICK     = 0x05;
    public static final int TYPE_HANDSHAKE = 0x01;

    /**
     * parseFrame always gives a Frame a non-null body, which is empty when the declared length is
     * 0.
     */
    public static class Frame {
        int type;

        byte[] body;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public byte[] getBody() {
            return body;
        }

        public void setBody(byte[] body) {
            this.body = body;
        }

        public Frame(int type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    public static byte[] encodeUtf8(String text) {
        // A char inside the BMP needs at most 3 bytes, and a surrogate pair is 2 chars giving 4
        // bytes, so text.length() * 3 always covers the output.
        byte[] buffer = new byte[text.length() * 3];
        int cursor = 0;
        for (int i = 0; i < text.length(); i++) {
            // codePointAt joins a surrogate pair at i into one code point above 0xFFFF.
            int code = text.codePointAt(i);
            int[] chunk;
            if (code <= 0x7F) {
                chunk = new int[]{code};
            } else if (code <= 0x7FF) {
                // For example, U+00E9 gives 0xC3 0xA9.
                chunk = new int[]{(code >> 6) | 0xC0, (code & 0x3F) | 0x80};
            } else if (code <= 0xFFFF) {
                chunk = new int[]{(code >> 12) | 0xE0, ((code & 0xFC0) >> 6) | 0x80, (code & 0x3F) | 0x80};
            } else {
                chunk = new int[]{(code >> 18) | 0xF0, ((code >> 12) & 0x3F) | 0x80, ((code & 0xFC0) >> 6) | 0x80, (code & 0x3F) | 0x80};
                // Skips the low surrogate that codePointAt already consumed.
                i++;
            }
            for (int j = 0; j < chunk.length; j++) {
                buffer[cursor++] = (byte) chunk[j];
            }
        }
        return Arrays.copyOfRange(buffer, 0, cursor);
    }

    public static String decodeUtf8(byte[] data) {
        int size = data.length;
        List<Integer> codes = new LinkedList<>();
        // The lead byte picks the sequence length: below 0x80 one byte, 0xF0 and above four, 0xE0
        // to 0xEF three, otherwise two.
        for (int i = 0; i < size; ) {
            int c = data[i] & 0xFF;
            int code;
            if (c < 0x80) {
                code = c;
                i++;
            } else if (c < 0xE0) {
                code = ((c & 0x3F) << 6) + (data[i + 1] & 0xFF & 0x3F);
                i += 2;
            } else if (c >= 0xF0) {
                code = ((c & 0x07) << 18)
                        + ((data[i + 1] & 0x3F) << 12)
                        + ((data[i + 2] & 0x3F) << 6)
                        + (data[i + 3] & 0x3F);
                i += 4;
            } else {
                code = ((c & 0x0F) << 12)
                        + ((data[i + 1] & 0xFF & 0x3F) << 6)
                        + (data[i + 2] & 0xFF & 0x3F);
                i += 3;
            }
            codes.add(code);
        }
        // Copies the collected code points into an array so the String(int[], int, int)
        // constructor can build the text.
        int[] points = new int[codes.size()];
        for (int i = 0; i < codes.size(); i++) {
            points[i] = codes.get(i);
        }
        return new String(points, 0, codes.size());
    }

    // frame layout: one type byte, a 3-byte big-endian body length, then the body
    public static byte[] buildFrame(int type, byte[] body) {
        // A null body is written like an empty one, giving a 4-byte frame with length 0.
        int length = body != null ? body.length : 0;
        byte[] frame = new byte[4 + length];
        frame[0] = (byte) type;
        // Only the low 24 bits of the length are written; for example, 300 (0x00012C) becomes
        // 0x00, 0x01, 0x2C.
        frame[1] = (byte) (length >> 16);
        frame[2] = (byte) (length >> 8);
        frame[3] = (byte) length;
        if (body != null) {
            for (int i = 0; i < body.length; i++) {
                frame[i + 4] = body[i];
            }
        }
        return frame;
    }

    public static Frame parseFrame(byte[] raw) {
        byte[] data = Arrays.copyOf(raw, raw.length);
        if (data.length < 4) {
            throw new IllegalArgumentException("frame shorter than header");
        }
        // The type stays a signed byte, so a type byte of 0x80 or above reaches the Frame as a
        // negative int.
        byte type = data[0];
        int length = (((data[1] & 0xff) << 16)
                | ((data[2] & 0xff) << 8)
                | ((data[3] & 0xff) >>> 0)) & 0xff_ffff;
        // Bytes after the declared body are ignored; a frame that is too short throws.
        if (length > data.length - 4) {
            throw new IllegalArgumentException("frame body length exceeds available data");
        }
        byte[] body = length > 0 ? new byte[length] : new byte[0];
        for (int i = 0; i < body.length; i++) {
            body[i] = data[i + 4];
        }
        return new Frame(type, body);
    }

    private static void noop(byte[] payload) {
    }

}
