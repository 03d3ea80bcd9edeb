package CeHdV0L_qcat;

/**
 * A body that the protobuf codec (lorvoVia) can't encode or decode with its schema.
 */
public class CodecException extends Exception {

    public CodecException(String message) {
        super(message);
    }
}
