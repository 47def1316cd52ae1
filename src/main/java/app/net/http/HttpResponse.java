/*
 * Holds the outcome of one HTTP call: raw bytes, status code, message, body text and a time value.
 * Each can be read and written through plain accessors or through the public fields directly.
 */
package app.net.http;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class HttpResponse {

    public byte[] bytes;

    /**
     * Starts at 500, so a response nobody filled in reads as a server error.
     */
    public int code = 500;

    public String message = "";

    public String body = "";

    public long time = 0L;

    public byte[] getBytes() {
        return this.bytes;
    }

    public String getMessage() {
        return this.message;
    }

    public String getBody() {
        return this.body;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    @Override
    public String toString() {
        // Joins decoded label strings with the field values into one line of text.
        return StringDecoder.decode(new byte[0], 1) + this.message + '\'' + StringDecoder2.decode(new byte[0], 186) + this.code + StringDecoder2.decode(new byte[0], 54) + this.time + StringDecoder2.decode(new byte[0], 193) + this.body + "'}";
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
