package protocol.protobuf;

// The label of a schema field, written in the schema as these names.
public enum FieldLabel {
    REQUIRED,
    OPTIONAL,
    REPEATED
}
