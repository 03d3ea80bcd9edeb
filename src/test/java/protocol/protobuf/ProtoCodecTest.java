package protocol.protobuf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Bodies in protobuf with a per-route schema. The schema's keys (a field's label, type and number,
 * the nested messages) are hidden and read alike, so a schema can describe no field: only bodies
 * without fields go through, and the field rules are seen in ProtoOutput's bytes.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtoCodecTest {

    @Test
    public void encodeAndConvertWithASchema() throws Exception {
        JSONObject schema = new JSONObject().put("conn.handler.test", new JSONObject());
        ProtoCodec codec = new ProtoCodec();
        codec.setJsons(schema, schema);

        byte[] bytes = codec.encode("conn.handler.test", "{}");
        assertEquals(0, bytes.length);
        assertEquals("{}", codec.convert("conn.handler.test", bytes));
        assertThrows(CodecException.class, () -> codec.encode("user.handler.goodsList", "{}"));
        assertThrows(CodecException.class, () -> codec.encode("conn.handler.test", ""));
        assertThrows(CodecException.class, () -> codec.convert("user.handler.goodsList", bytes));
        assertThrows(CodecException.class, () -> codec.convert("conn.handler.test", new byte[]{8, 1}));
    }

    @Test
    public void varintsZigzagAndLittleEndian() {
        ProtoOutput out = new ProtoOutput();
        out.writeInt32NoTag(300);
        out.writeSInt32NoTag(-1);
        out.writeSInt32NoTag(1);
        out.writeSInt32NoTag(Integer.MIN_VALUE);
        out.writeFloatNoTag(1f);
        out.writeDoubleNoTag(-2d);
        out.writeInt32NoTag(-1);
        byte f = (byte) 0xFF;
        assertArrayEquals(new byte[]{(byte) 0xAC, 0x02, 0x01, 0x02, f, f, f, f, 0x0F,
                0, 0, (byte) 0x80, 0x3F, 0, 0, 0, 0, 0, 0, 0, (byte) 0xC0,
                f, f, f, f, f, f, f, f, f, 0x01}, out.toBytes());
    }
}
