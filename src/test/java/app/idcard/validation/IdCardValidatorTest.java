/*
 * Checks the messages IdCardValidator.validate returns. A number of 14 or 19 characters gets the
 * length message. Numbers of 18 and 15 characters get past the length check and then get the digit
 * message for a stray letter. A null number never gets the valid message.
 */
package app.idcard.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import app.support.strings.codec.impl.AltTextDecoder;
import app.support.strings.codec.impl.TextDecoder;

public class IdCardValidatorTest {

    @Test
    public void wrongLengthAndNonDigitNumbersGetTheirMessages() {
        String ok = AltTextDecoder.decode(new byte[]{}, 21);
        String length = TextDecoder.decode(new byte[]{}, 184);
        String digits = AltTextDecoder.decode(new byte[]{}, 4);

        // 14 and 19 characters, neither of which is 15 or 18, fail on length.
        assertEquals(length, IdCardValidator.validate("11010519491231"));
        assertEquals(length, IdCardValidator.validate("1101051949123100201"));
        // 18 characters with "A" at the 15th place, and 15 characters with "X" at the 14th, both
        // fail on digits.
        assertEquals(digits, IdCardValidator.validate("11010519491231A02X"));
        assertEquals(digits, IdCardValidator.validate("1101054912310X1"));
        assertNotEquals(ok, IdCardValidator.validate("11010519491231A02X"));
    }

    @Test
    public void missingNumberIsNotTakenAsValid() {
        assertNotEquals(AltTextDecoder.decode(new byte[]{}, 21), IdCardValidator.validate(null));
    }
}
