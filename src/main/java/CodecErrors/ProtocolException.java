package CodecErrors;

/**
 * A message that the message layer (protocol.codec.MessageCodec) can't encode.
 */
public class ProtocolException extends Exception {

    public ProtocolException(String message) {
        super(message);
    }

    public ProtocolException(String message, Throwable cause) {
        super(message, cause);
    }
}
