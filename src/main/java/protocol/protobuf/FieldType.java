package protocol.protobuf;

// The type of a schema field and its wire type; any other type name is a message of the schema.
public enum FieldType {
    INT32(0),
    SINT32(0),
    SINT64(0),
    FLOAT(5),
    DOUBLE(1),
    STRING(2),
    MESSAGE(2);

    private final int value;

    FieldType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static FieldType fromName(String name) {
        for (FieldType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return MESSAGE;
    }
}
