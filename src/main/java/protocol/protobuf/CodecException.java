package protocol.protobuf;

/**
 * A body that the protobuf codec of this package can't encode or decode with its schema.
 */
public class CodecException extends Exception {

    public CodecException(String message) {
        super(message);
    }
}
