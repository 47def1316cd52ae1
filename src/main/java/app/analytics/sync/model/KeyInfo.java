/*
 * A KeyData bean holding two public string keys, with setters for each.
 */
package app.analytics.sync.model;

import app.analytics.common.base.service.config.bean.KeyData;
import app.secure.strings.codec.decoder.StringDecoder;

public class KeyInfo implements KeyData {

    public String keyTwo;

    public String keyOne;

    @Override
    public String toString() {
        // Builds the text from a decoded prefix, keyOne in single quotes, a decoded separator,
        // keyTwo in single quotes and a closing brace. A null key prints as "null".
        return StringDecoder.decode(new byte[]{}, 207) +
               keyOne + '\'' +
               StringDecoder.decode(new byte[]{}, 136) + keyTwo + '\'' +
               '}';
    }

    public void setKeyOne(String keyOne) {
        this.keyOne = keyOne;
    }

    public void setKeyTwo(String keyTwo) {
        this.keyTwo = keyTwo;
    }
}
