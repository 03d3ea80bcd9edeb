package protocol.protobuf;

import java.io.ByteArrayOutputStream;

/**
 * The bytes that ProtoEncoder writes: varints, zigzag varints, little-endian floats and doubles,
 * raw bytes.
 */
public class ProtoOutput {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    // a negative value takes ten bytes, as in protobuf
    public void writeInt32NoTag(int value) {
        writeVarint(value);
    }

    public void writeSInt32NoTag(int value) {
        writeVarint(((value << 1) ^ (value >> 31)) & 0xFFFFFFFFL);
    }

    public void writeSInt64NoTag(long value) {
        writeVarint((value << 1) ^ (value >> 63));
    }

    public void writeFloatNoTag(float value) {
        writeLittleEndian(Float.floatToIntBits(value), 4);
    }

    public void writeDoubleNoTag(double value) {
        writeLittleEndian(Double.doubleToLongBits(value), 8);
    }

    public void writeRawBytes(byte[] value) {
        out.write(value, 0, value.length);
    }

    public byte[] toBytes() {
        return out.toByteArray();
    }

    private void writeVarint(long value) {
        while ((value & ~0x7FL) != 0) {
            out.write((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write((int) value);
    }

    private void writeLittleEndian(long value, int size) {
        for (int i = 0; i < size; i++) {
            out.write((int) (value >> (8 * i)));
        }
    }
}
