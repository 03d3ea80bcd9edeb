/*
 * Wraps one ProtoEncoder and one ProtoDecoder: encode turns a named message's JSON body into
 * bytes, and convert turns bytes back into a string through the decoder. The two-argument
 * constructor or setJsons must run before any encode or convert call, because the no-argument
 * constructor leaves both null.
 */
package protocol.protobuf;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtoCodec {
    
    private ProtoEncoder encoder;
    private ProtoDecoder decoder;
    
    public ProtoCodec(){
    }
    
    public ProtoCodec(ProtoEncoder encoder, ProtoDecoder decoder){
        this.encoder = encoder;
        this.decoder = decoder;
    }
    
    /**
     * Creates the encoder and decoder on the first call; later calls keep the same instances and
     * only swap their schemas.
     */
    public void setJsons(JSONObject encodeJson, JSONObject decodeJson){
        if (encoder == null){
            encoder = new ProtoEncoder(encodeJson);
        } else {
            encoder.setJson(encodeJson);
        }
        if (decoder == null){
            decoder = new ProtoDecoder(decodeJson);
        } else {
            decoder.setJson(decodeJson);
        }
    }
    
    public byte[] encode(String name, String body) throws CodecException, JSONException {
        return encoder.encode(name, body);
    }
    
    /**
     * ISO-8859-1 maps each byte from 0 to 255 onto the char with the same code, so convertText
     * gets back exactly these bytes.
     */
    public String encodeToString(String name, String data) throws CodecException, JSONException {
        return new String(encoder.encode(name, data), StandardCharsets.ISO_8859_1);
    }
    
    public String convert(String name, byte[] data) throws CodecException, JSONException {
        return decoder.convert(name, data);
    }
    
    public String convertText(String name, String data) throws CodecException, JSONException {
        return decoder.convert(name, data.getBytes(StandardCharsets.ISO_8859_1));
    }
}
