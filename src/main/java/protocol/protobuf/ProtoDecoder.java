package protocol.protobuf;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Protobuf bytes to a JSON body, driven by the same per-route schema as ProtoEncoder, whose
 * writes it reads back.
 */
public class ProtoDecoder {

    // the schema keys that ProtoEncoder reads: a field's label, type and number, and the nested messages
    private static final String LABEL = Strings.StringDecoder.decode(new byte[] {}, "");
    private static final String TYPE = Strings.StringDecoder.decode(new byte[] {}, "");
    private static final String NUMBER = Strings.StringDecoder.decode(new byte[] {}, "");
    private static final String MESSAGES = Strings.StringDecoder.decode(new byte[] {}, "");

    private JSONObject json;

    public ProtoDecoder(JSONObject json) {
        this.json = json;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    public String convert(String name, byte[] data) throws CodecException, JSONException {
        if (json == null || json.isNull(name)) {
            throw new CodecException("no schema for " + name);
        }
        ByteBuffer in = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        return readMessage(in, json.getJSONObject(name), data.length).toString();
    }

    private JSONObject readMessage(ByteBuffer in, JSONObject schema, int end) throws CodecException, JSONException {
        JSONObject msg = new JSONObject();
        while (in.position() < end) {
            int tag = (int) readVarint(in);
            String name = fieldName(schema, tag >>> 3);
            JSONObject desc = schema.getJSONObject(name);
            String type = desc.getString(TYPE);
            if (FieldLabel.valueOf(desc.getString(LABEL)) != FieldLabel.REPEATED) {
                msg.put(name, readField(in, type, schema));
                continue;
            }
            JSONArray array = msg.optJSONArray(name);
            if (array == null) {
                array = new JSONArray();
                msg.put(name, array);
            }
            // strings and messages come with a tag each, other types as one tag and a count
            FieldType field = FieldType.fromName(type);
            int count = field == FieldType.STRING || field == FieldType.MESSAGE ? 1 : (int) readVarint(in);
            for (int i = 0; i < count; i++) {
                array.put(readField(in, type, schema));
            }
        }
        return msg;
    }

    private String fieldName(JSONObject schema, int number) throws CodecException {
        Iterator<String> names = schema.keys();
        while (names.hasNext()) {
            String name = names.next();
            JSONObject desc = schema.optJSONObject(name);
            if (desc != null && !desc.isNull(LABEL) && desc.optInt(NUMBER, -1) == number) {
                return name;
            }
        }
        throw new CodecException("no field numbered " + number);
    }

    private Object readField(ByteBuffer in, String type, JSONObject schema) throws CodecException, JSONException {
        switch (FieldType.fromName(type)) {
            case INT32:
                return (int) readVarint(in);
            case SINT32: {
                long value = readVarint(in);
                return (int) ((value >>> 1) ^ -(value & 1));
            }
            case SINT64: {
                long value = readVarint(in);
                return (value >>> 1) ^ -(value & 1);
            }
            case FLOAT:
                return in.getFloat();
            case DOUBLE:
                return in.getDouble();
            case STRING: {
                byte[] bytes = new byte[(int) readVarint(in)];
                in.get(bytes);
                return new String(bytes, StandardCharsets.UTF_8);
            }
            default: {
                int length = (int) readVarint(in);
                JSONObject messages = schema.optJSONObject(MESSAGES);
                if (messages == null || messages.isNull(type)) {
                    throw new CodecException("no message type " + type);
                }
                return readMessage(in, messages.getJSONObject(type), in.position() + length);
            }
        }
    }

    private static long readVarint(ByteBuffer in) {
        long value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = in.get();
            value |= (long) (b & 0x7F) << shift;
            if (b >= 0) {
                return value;
            }
        }
    }
}
