/*
 * Turns a JSON message body into protobuf-style wire bytes, guided by a JSON schema that maps
 * message names to tables of field descriptors. encode looks up the named schema, parses the body,
 * and checks it with isValid, which recurses into nested and repeated messages. It then calls
 * writeMessage, which writes a makeTag tag for each body field and passes the value to writeField,
 * or to writeArray for repeated fields. writeField writes scalars directly; for a nested message
 * it calls writeMessage into a separate ProtoOutput so the length can be written before the bytes.
 * The schema must be set through the constructor or setJson before encode.
 */
package protocol.protobuf;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.text.TextUtils;

public class ProtoEncoder {
    
    /**
     * Schema root: each key is a message name and each value maps field names to descriptors
     * holding label, type and number.
     */
    private JSONObject json;
    
    public ProtoEncoder(){
    }
    
    public ProtoEncoder(JSONObject json){
        this.json = json;
    }

    public JSONObject getJson() {
        return json;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    /**
     * An empty name or body, an unknown message name, or a body that fails isValid raises
     * CodecException, with the body and name in its text; new JSONObject(body) throws
     * JSONException when the body is not a JSON object.
     */
    public byte[] encode(String name, String body) throws CodecException, JSONException {
        
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(body)){
            throw new CodecException(Strings.StringDecoder.decode(new byte[] {}, "") + body + Strings.StringDecoder.decode(new byte[] {}, "") + name);
        }

        JSONObject msg;
        // isNull is true both for a missing key and for an explicit JSON null, so either one is
        // treated as an unknown message.
        if (json.isNull(name)){
            throw new CodecException(Strings.StringDecoder.decode(new byte[] {}, "") + body + Strings.StringDecoder.decode(new byte[] {}, "") + name);
        }else{
            msg = json.getJSONObject(name);
        }
        JSONObject b = new JSONObject(body);
        if (!isValid(b, msg)){
            throw new CodecException(Strings.StringDecoder.decode(new byte[] {}, "") + body + Strings.StringDecoder.decode(new byte[] {}, "") + name);
        }
        ProtoOutput bb = new ProtoOutput();
        if (msg != null) {
            writeMessage(bb, msg, b);
            return bb.toBytes();
        }
        return null;
    }
    
    /**
     * Walks the schema's fields, not the body's keys, and returns false at the first missing
     * required field or the first nested message that fails.
     */
    private boolean isValid(JSONObject obj, JSONObject schema) throws CodecException, JSONException {
        if (obj == null || schema == null){
            throw new CodecException(Strings.StringDecoder.decode(new byte[] {}, "") + obj + Strings.StringDecoder.decode(new byte[] {}, "") + schema);
        }
        Iterator<String> names = schema.keys();
        while (names.hasNext()) {
            String name = names.next();
            JSONObject desc = schema.getJSONObject(name);
            // A descriptor without this entry is skipped with no checks at all.
            if (desc.isNull(Strings.StringDecoder.decode(new byte[] {}, ""))) {
                continue;
            }
            String label = desc.getString(Strings.StringDecoder.decode(new byte[] {}, ""));
            String type = desc.getString(Strings.StringDecoder.decode(new byte[] {}, ""));
            JSONObject messages;
            // A missing table becomes an empty object, so the later isNull(type) lookups just
            // report no match instead of throwing.
            if (desc.isNull(Strings.StringDecoder.decode(new byte[] {}, ""))) {
                messages = new JSONObject();
            } else {
                messages = desc.getJSONObject(Strings.StringDecoder.decode(new byte[] {}, ""));
            }
            JSONObject enum_desc;
            if (desc.isNull(Strings.StringDecoder.decode(new byte[] {}, ""))) {
                enum_desc = new JSONObject();
            } else {
                enum_desc = desc.getJSONObject(Strings.StringDecoder.decode(new byte[] {}, ""));
            }
            // Enum valueOf throws IllegalArgumentException when the label matches no FieldLabel
            // constant.
            FieldLabel e = FieldLabel.valueOf(label);
            switch (e) {
                case REQUIRED:{
                    if (obj.isNull(name)) {
                        return false;
                    }
                    break;
                }
                case OPTIONAL:{
                    break;
                }
                // Each element is validated against the nested schema only when the type names a
                // message; repeated scalars are not inspected. getJSONArray and getJSONObject
                // throw JSONException if the shapes differ.
                case REPEATED:{
                    if (obj.isNull(name)) {
                        continue;
                    }
                    if (messages.isNull(type)) {
                        continue;
                    }
                    JSONArray a = obj.getJSONArray(name);
                    for (int i = 0; i < a.length(); i++) {
                        JSONObject inner = a.getJSONObject(i);
                        if (!isValid(inner, messages.getJSONObject(type))) {
                            return false;
                        }
                    }
                    continue;
                }
                default:
                    continue;
            }
            // REQUIRED and OPTIONAL end up here: a present field whose type names a nested message
            // is validated recursively.
            if (obj.isNull(name)) {
                continue;
            }
            if (obj.isNull(name)) {
                continue;
            }
            if (messages.isNull(type)) {
                continue;
            }
            JSONObject o = obj.getJSONObject(name);
            if (!isValid(o, messages.getJSONObject(type))) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Iterates the body's keys, so only fields present in the body are written, in the
     * JSONObject's iteration order; each key needs a descriptor in schema, or getJSONObject
     * throws.
     */
    private void writeMessage(ProtoOutput bb, JSONObject schema, JSONObject bodyObj) throws JSONException {
        Iterator<String> bodyKeys = bodyObj.keys();
        while (bodyKeys.hasNext()) {
            String key = bodyKeys.next();
            Object val = bodyObj.get(key);
            JSONObject desc = schema.getJSONObject(key);
            String label = desc.getString(Strings.StringDecoder.decode(new byte[] {}, ""));
            String type = desc.getString(Strings.StringDecoder.decode(new byte[] {}, ""));
            int number = desc.getInt(Strings.StringDecoder.decode(new byte[] {}, ""));
            FieldLabel e = FieldLabel.valueOf(label);
            switch (e) {
                case REQUIRED:
                case OPTIONAL: {
                    // REQUIRED and OPTIONAL are encoded the same way: one tag, then the value.
                    bb.writeInt32NoTag(makeTag(type, number));
                    writeField(val, type, bb, schema);
                    break;
                }
                case REPEATED: {
                    // The cast throws ClassCastException if a repeated field's value is not a JSON
                    // array; an empty array writes nothing, not even a tag.
                    if (val != null) {
                        JSONArray array = (JSONArray) val;
                        if (array.length() > 0){
                            writeArray(array, desc, bb, schema);
                        }
                    }
                    break;
                }
            }
        }
    }
    
    /**
     * Example for the non-string branch: three elements for field number 4 give one tag, then the
     * count 3, then the three values.
     */
    private void writeArray(JSONArray val, JSONObject desc, ProtoOutput bb, JSONObject schema) throws JSONException{
        String type = desc.getString(Strings.StringDecoder.decode(new byte[] {}, ""));
        int numberId = desc.getInt(Strings.StringDecoder.decode(new byte[] {}, ""));
        FieldType field = FieldType.fromName(type);
        int i;
        // strings and messages get a tag per element, other types one tag followed by the element count
        if (field == FieldType.STRING || field == FieldType.MESSAGE) {
            i = 0;
            while (i < val.length()) {
                bb.writeInt32NoTag(makeTag(type, numberId));
                Object data = val.get(i);
                writeField(data, type, bb, schema);
                i = i + 1;
            }
        } else {
            bb.writeInt32NoTag(makeTag(type, numberId));
            bb.writeInt32NoTag(val.length());
            i = 0;
            while (i < val.length()) {
                Object data2 = val.get(i);
                writeField(data2, type, bb, schema);
                i = i + 1;
            }
        }
    }
    
    /**
     * Numeric cases parse val.toString(), so both JSON numbers and numeric strings work;
     * non-numeric text throws NumberFormatException.
     */
    private void writeField(Object val, String type, ProtoOutput bb, JSONObject schema) throws JSONException {
        FieldType field = FieldType.fromName(Strings.StringDecoder.decode(new byte[] {}, "") + type);
        switch (field) {
            case INT32: {
                bb.writeInt32NoTag(Integer.parseInt(val.toString()));
                break;
            }
            case SINT32: {
                bb.writeSInt32NoTag(Integer.parseInt(val.toString()));
                break;
            }
            case SINT64: {
                bb.writeSInt64NoTag(Long.parseLong(val.toString()));
                break;
            }
            case FLOAT: {
                bb.writeFloatNoTag(Float.parseFloat(val.toString()));
                break;
            }
            case DOUBLE: {
                bb.writeDoubleNoTag(Double.parseDouble(val.toString()));
                break;
            }
            case STRING: {
                // The length prefix counts UTF-8 bytes, not chars: "é" writes length 2 followed by
                // two bytes.
                byte[] bb2 = val.toString().getBytes(StandardCharsets.UTF_8);
                bb.writeInt32NoTag(bb2.length);
                bb.writeRawBytes(bb2);
                break;
            }
            default: {
                // nested message: encoded separately and written with its length
                JSONObject schemaObj2;
                // Nested message schemas are looked up in a table inside the current message's
                // schema; if that table is absent, an empty object stands in so the type lookup
                // just misses.
                if (schema.isNull(Strings.StringDecoder.decode(new byte[] {}, ""))) {
                    schemaObj2 = new JSONObject();
                } else {
                    schemaObj2 = schema.getJSONObject(Strings.StringDecoder.decode(new byte[] {}, ""));
                }
                if (!schemaObj2.isNull(type)) {
                    ProtoOutput b = new ProtoOutput();
                    JSONObject o = schemaObj2.getJSONObject(type);
                    writeMessage(b, o, (JSONObject) val);
                    byte[] mesRaw = b.toBytes();
                    bb.writeInt32NoTag(mesRaw.length);
                    bb.writeRawBytes(mesRaw);
                    break;
                } else {
                    return;
                }
            }
        }
    }
    
    // wire type in the low three bits, field number above them
    private int makeTag(String type, int number) {
        // Shift binds tighter than OR: with getValue() equal to 2 and number equal to 3, the tag
        // is 2 | (3 << 3) = 2 | 24 = 26.
        return FieldType.fromName(Strings.StringDecoder.decode(new byte[] {}, "") + type).getValue() | number << 3;
    }
}
