/*
 * Mutable holder for a value and a label string, with a toString that joins both fields between
 * decoded text fragments.
 */
package app.model;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class Payload  {

    public String value;
    public String label;

    @Override
    public String toString() {
        // Wraps each field in single quotes and ends with a closing brace, and a null field
        // appears as the text null.
        return StringDecoder.decode(new byte[]{}, 253) + value + '\'' + StringDecoder2.decode(new byte[]{}, 200) + label + '\'' +
                '}';
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
