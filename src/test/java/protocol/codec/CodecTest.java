package protocol.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import CodecErrors.ProtocolException;

/** Frames and messages as the socket client and the game server write and read them. */
@RunWith(RobolectricTestRunner.class)
public class CodecTest {

    @Test
    public void framesAndMessagesRoundTrip() throws Exception {
        String json = "{\"name\":\"a\u00e9\u4e2d\uD83D\uDE00b\"}";
        byte[] body = FrameCodec.encodeUtf8(json);
        assertArrayEquals(json.getBytes(StandardCharsets.UTF_8), body);
        assertEquals(json, FrameCodec.decodeUtf8(body));

        Object[][] messages = {
                {300, MessageCodec.TYPE_REQUEST, 0, "user.handler.goodsList"},
                {0, MessageCodec.TYPE_NOTIFY, 1, "300"},
                {7, MessageCodec.TYPE_RESPONSE, 0, null},
                {0, MessageCodec.TYPE_PUSH, 1, "65535"},
                {0, MessageCodec.TYPE_PUSH, 0, "NOTIFY_UPDATE_USER_INFO"},
        };
        for (Object[] m : messages) {
            byte[] frame = FrameCodec.buildFrame(FrameCodec.TYPE_DATA,
                    MessageCodec.encodeMessage((int) m[0], (int) m[1], (int) m[2], (String) m[3], body));
            FrameCodec.Frame parsed = FrameCodec.parseFrame(frame);
            assertEquals(FrameCodec.TYPE_DATA, parsed.getType());
            MessageCodec.Message message = MessageCodec.decodeMessage(parsed.getBody());
            assertEquals(Arrays.toString(m), Arrays.toString(new Object[]{
                    message.getId(), message.getType(), message.getFlag(), message.getRoute()}));
            assertArrayEquals(body, message.getBody());
        }
    }

    @Test
    public void varintIdsAndLengthLimits() {
        // an id is base-128, lowest group first, a set high bit saying more follows
        assertArrayEquals(new byte[]{0, (byte) 0xAC, 0x02, 0}, encode(300, MessageCodec.TYPE_REQUEST, 0, ""));
        assertEquals(16384, MessageCodec.decodeMessage(encode(16384, MessageCodec.TYPE_RESPONSE, 0, null)).getId());
        // a frame's body length is three bytes, big-endian, and must fit the data
        assertArrayEquals(new byte[]{4, 1, 0, 0}, Arrays.copyOf(FrameCodec.buildFrame(4, new byte[65536]), 4));
        assertThrows(IllegalArgumentException.class, () -> FrameCodec.parseFrame(new byte[]{4, 0, 0, 2, 1}));
        assertThrows(IllegalArgumentException.class, () -> FrameCodec.parseFrame(new byte[]{4, 0}));
        // a string route has one length byte, a route code two bytes; there are four message types
        assertThrows(ProtocolException.class, () -> MessageCodec.encodeMessage(1, 0, 0, new String(new char[256]).replace('\0', 'a'), null));
        assertThrows(ProtocolException.class, () -> MessageCodec.encodeMessage(1, 0, 1, "65536", null));
        assertThrows(ProtocolException.class, () -> MessageCodec.encodeMessage(1, 0, 1, "route", null));
        assertThrows(ProtocolException.class, () -> MessageCodec.encodeMessage(1, 4, 0, "route", null));
    }

    private static byte[] encode(int id, int type, int flag, String route) {
        try {
            return MessageCodec.encodeMessage(id, type, flag, route, null);
        } catch (ProtocolException e) {
            throw new AssertionError(e);
        }
    }
}
