/*
 * Encodes and decodes the message layer. Each message has a header byte holding the type and a
 * route-compression flag, then a varint id for requests and responses. Requests, notifies and
 * pushes then carry a route, which is a two-byte numeric code when the flag is set and a
 * length-prefixed UTF-8 string otherwise. Any remaining bytes are the body. encodeMessage first
 * works out the exact output size, then fills the array through writeHeader, writeVarint,
 * writeRoute and appendBytes, each of which returns the next write position. decodeMessage walks
 * the same layout with a running offset, and hasId and hasRoute decide which sections are present
 * in both directions.
 */
package protocol.codec;

import java.util.Arrays;

import org.json.JSONObject;

public class MessageCodec {

    /**
     * Keeps the three type bits after the header byte is shifted right by one.
     */
    public static final int TYPE_MASK   = 0x07;
    public static final int COMPRESS_ROUTE_FLAG = 0x01;
    public static final int TYPE_REQUEST  = 0x00;
    public static final int TYPE_NOTIFY   = 0x01;
    public static final int TYPE_RESPONSE = 0x02;
    public static final int TYPE_PUSH     = 0x03;
    public static final int TYPE_FIVE   = 0x05;
    public static final String DECODED_TEXT;
    public static final int MAX_UNSIGNED_SHORT = 0xFFFF;
    public static final int COMPRESS_ROUTE_MASK = 0x01;

    static {
        DECODED_TEXT = Strings.StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * A plain holder of decoded fields. Neither the constructor nor decodeMessage sets json, so it
     * stays null until setJson, and toString and describe then print it as empty text.
     */
    public static class Message
    {
        int type;

        int flag;

        int id;

        String route;

        JSONObject json;

        byte[] body;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public String getRoute() {
            return route;
        }

        public void setRoute(String route) {
            this.route = route;
        }

        public byte[] getBody() {
            return body;
        }

        public void setBody(byte[] body) {
            this.body = body;
        }

        public JSONObject getJson() {
            return json;
        }

        public void setJson(JSONObject json) {
            this.json = json;
        }

        @Override
        public String toString() {
            return new StringBuilder()
                    .append(Strings.StringDecoder.decode(new byte[]{}, "")).append(id)
                    .append(Strings.StringDecoder.decode(new byte[]{}, "")).append(type)
                    .append(Strings.StringDecoder.decode(new byte[]{}, "")).append(flag)
                    .append(Strings.StringDecoder.decode(new byte[]{}, "")).append(route)
                    .append(Strings.StringDecoder.decode(new byte[]{}, "")).append(Arrays.toString(body))
                    .append(Strings.StringDecoder.decode(new byte[]{}, "")).append(json != null ? json.toString() : "")
                    .append(Strings.StringDecoder.decode(new byte[]{}, "")).toString();
        }

        public String summary() {
            return Strings.StringDecoder.decode(new byte[]{}, "") + flag
                    + Strings.StringDecoder.decode(new byte[]{}, "") + route;
        }

        public String describe() {
            return new StringBuilder()
                    .append(Strings.StringDecoder.decode(new byte[]{}, "")).append(flag)
                    .append(Strings.StringDecoder.decode(new byte[]{}, "")).append(route)
                    .append(Strings.StringDecoder.decode(new byte[]{}, "")).append(json != null ? json.toString() : "")
                    .toString();
        }

        public Message(int id, int type, int flag, String route, byte[] body) {
            this.id = id;
            this.type = type;
            this.flag = flag;
            this.route = route;
            this.body = body;
        }
    }

    public static Message decodeMessage(byte[] msg) {
        int offset   = 1;
        int id       = 0;
        String route = null;
        int length   = 0;
        // Decoding reads from this copy, and body bytes are copied again, so the returned Message
        // shares no array with msg.
        byte[] owned = new byte[msg.length];
        copyBytes(owned, 0, msg, 0, owned.length);
        // header byte: bit 0 is the flag, bits 1-3 the type
        int rawFlag  = owned[0] & 0xff;
        int flag     = rawFlag & COMPRESS_ROUTE_MASK;
        // For example, header 0x05 gives flag 1 and type 2, a response.
        int type     = (rawFlag >> 1) & TYPE_MASK;
        if (hasId(type)) {
            int power  = 0;
            // base-128 id, lowest group first; a set high bit means more bytes follow
            while (true) {
                // For example, bytes 0xAC 0x02 give 44 + 2 * 128 = 300; the double from Math.pow
                // is cast back to int by +=.
                int cur = owned[offset++] & 0xff;
                id += (cur & 0x7f) * Math.pow(2.0, 7.0 * power++);
                if (cur < 128) {
                    break;
                }
            }
        }
        if (hasRoute(type)) {
            if (flag != 0) {
                // The two route bytes are read big-endian and turned into a decimal string, so
                // 0x01 0x2C becomes "300".
                route = "" + ((owned[offset++] & 0xff) << 8 | (owned[offset++] & 0xff));
            } else {
                // The length byte allows 0 to 255 route bytes, and the check below keeps the copy
                // inside the message.
                length = owned[offset++] & 0xff;
                if (length > owned.length - offset) {
                    throw new IllegalArgumentException("string length exceeds available data");
                }
                if (length > 0) {
                    byte[] b = new byte[length];
                    copyBytes(b, 0, owned, offset, b.length);
                    route = FrameCodec.decodeUtf8(b);
                } else {
                    route = "";
                }
                offset += length;
            }
        }
        // Whatever follows the header, id and route is the body, which is empty when nothing
        // remains.
        byte[] body = new byte[owned.length - offset];
        copyBytes(body, 0, owned, offset, body.length);

        return new Message(id, type, flag, route, body);
    }

    public static byte[] encodeMessage(int id, int type, int flag, String route, byte[] body)
            throws CodecErrors.ProtocolException {

        // Counts the header byte.
        int size = 1;

        byte[] encodedRoute = null;

        if (hasId(type)) {
            size += varintSize(id);
        }

        if (hasRoute(type)) {
            // A compressed route must parse as an int in 0 to 65535; a parse failure is rethrown
            // as ProtocolException with the cause attached.
            if (flag != 0) {
                encodedRoute = new byte[2];
                try {
                    int code = Integer.parseInt(route);
                    if (code < 0 || code > MAX_UNSIGNED_SHORT) {
                        throw new CodecErrors.ProtocolException(Strings.StringDecoder.decode(new byte[]{}, ""));
                    }
                    encodedRoute[0] = (byte) (code >> 8);
                    encodedRoute[1] = (byte) code;
                } catch (NumberFormatException nfe) {
                    throw new CodecErrors.ProtocolException(Strings.StringDecoder.decode(new byte[]{}, ""), nfe);
                }
                size += 2;
            } else {
                // The length byte is always counted, so a null route costs one byte and is written
                // as length 0.
                size++;
                if (route != null) {
                    encodedRoute = FrameCodec.encodeUtf8(route);
                    // The encoded route must fit the single length byte.
                    if (encodedRoute.length > 0xFF) {
                        throw new CodecErrors.ProtocolException(Strings.StringDecoder.decode(new byte[]{}, ""));
                    }
                    size += encodedRoute.length;
                }
            }
        }

        int totalSize = body != null ? size + body.length : size;
        byte[] output = new byte[totalSize];

        // writeHeader throws for any type other than request, notify, response or push, which
        // happens after sizing and before any byte is written.
        int write = writeHeader(type, flag, output, 0);
        if (hasId(type)) {
            write = writeVarint(id, output, write);
        }
        if (hasRoute(type)) {
            write = writeRoute(flag, encodedRoute, output, write);
        }
        if (body != null) {
            write = appendBytes(body, output, write);
        }

        return output;
    }

    public static int writeHeader(int type, int flag, byte[] dst, int cursor)
            throws CodecErrors.ProtocolException {
        if (type != TYPE_REQUEST
                && type != TYPE_NOTIFY
                && type != TYPE_RESPONSE
                && type != TYPE_PUSH) {
            throw new CodecErrors.ProtocolException(Strings.StringDecoder.decode(new byte[]{}, "") + type);
        }
        // For example, a push (3) with the flag set gives (3 << 1) | 1 = 0x07.
        dst[cursor++] = (byte) ((type << 1) | (flag != 0 ? COMPRESS_ROUTE_FLAG : 0));
        return cursor;
    }

    /**
     * Writes 7 bits per byte, lowest group first, and sets 0x80 when more bytes follow. For
     * example, 300 gives 44 + 128 = 0xAC and then 0x02, which is the form decodeMessage reads
     * back.
     */
    public static int writeVarint(int value, byte[] dst, int cursor) {
        int quotient;
        do {
            int remainder = value % 128;
            quotient = value / 128;
            if (quotient != 0) {
                remainder += 0x80;
            }
            dst[cursor++] = (byte) remainder;
            value = quotient;
        } while (quotient != 0);
        return cursor;
    }

    public static int writeRoute(int flag, byte[] payload, byte[] dst, int cursor)
            throws CodecErrors.ProtocolException {
        if (flag != 0) {
            // encodeMessage always builds exactly two bytes when the flag is set, so this check
            // only matters for other callers.
            if (payload.length != 2) {
                throw new CodecErrors.ProtocolException(Strings.StringDecoder.decode(new byte[]{}, ""));
            }
            dst[cursor++] = payload[0];
            dst[cursor++] = payload[1];
        } else {
            if (payload != null) {
                // The length is written as one byte; encodeMessage has already limited it to 255.
                dst[cursor++] = (byte) payload.length;
                copyBytes(dst, cursor, payload, 0, payload.length);
                cursor += payload.length;
            } else {
                dst[cursor++] = 0;
            }
        }
        return cursor;
    }

    /**
     * Returns the offset just past the copied bytes so that calls can be chained.
     */
    public static int appendBytes(byte[] src, byte[] dst, int offset) {
        copyBytes(dst, offset, src, 0, src.length);
        return offset + src.length;
    }

    public static void copyInts(int[] dst, int dstPos, int[] src, int srcPos, int length) {
        for (int i = 0; i < length; i++) {
            dst[dstPos++] = src[srcPos++];
        }
    }

    /**
     * Copies forward element by element with no overlap handling; callers in this class always
     * pass distinct arrays.
     */
    public static void copyBytes(byte[] dst, int dstPos, byte[] src, int srcPos, int length) {
        for (int i = 0; i < length; i++) {
            dst[dstPos++] = src[srcPos++];
        }
    }

    /**
     * Only requests and responses carry an id, and responses are the one type here with no route.
     */
    public static boolean hasId(int type) {
        return type == TYPE_REQUEST || type == TYPE_RESPONSE;
    }

    public static boolean hasRoute(int type) {
        return type == TYPE_REQUEST || type == TYPE_NOTIFY || type == TYPE_PUSH;
    }

    /**
     * Counts the 7-bit groups that writeVarint emits for a non-negative value: 0 gives 1, and 300
     * gives 2 because 300 >> 7 = 2 and then 2 >> 7 = 0.
     */
    public static int varintSize(int value) {
        int count = 0;
        do {
            count++;
            value >>= 7;
        } while (value > 0);
        return count;
    }
}
