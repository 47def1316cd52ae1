/*
 * Groups connection, read and write timeouts with request headers; each timeout defaults to 60.
 */
package app.net.http;

import java.util.LinkedHashMap;
import java.util.Map;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class RequestConfig {

    public int connectTimeout = 60;

    /**
     * Insertion-ordered, so headers appear in toString in the order they were added.
     */
    public Map<String, String> headers = new LinkedHashMap<>();

    public int readTimeout = 60;

    public int writeTimeout = 60;

    @Override
    public String toString() {
        // Builds text from decoded labels and each field value.
        return StringDecoder2.decode(new byte[0], 118) + this.connectTimeout + StringDecoder.decode(new byte[0], 189) + this.headers + StringDecoder2.decode(new byte[0], 211) + this.readTimeout + StringDecoder2.decode(new byte[0], 36) + this.writeTimeout + '}';
    }
}
