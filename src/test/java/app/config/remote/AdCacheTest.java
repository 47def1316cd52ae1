/*
 * Checks that AdCache.parse reads an XML config into its slot lists, props, tokens and refs, and
 * that a second parse replaces them. The element names come from the decoders, and el() and tag()
 * write them under the "h" namespace prefix. The document holds a list with one link and an end
 * element, a token body, a ref attribute and a parameters block. The second parse carries only a
 * token element, and it must leave no trace of the first one's lists or refs.
 */
package app.config.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import app.util.text.codec.codec.StringDecoder;
import app.util.text.codec.codec.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
public class AdCacheTest {
    // The code looks elements up by its hidden names, which the decoder stand-ins give as numbers; a number
    // is no XML name, so each such element is written with a namespace prefix, whose local name is the number.
    private static String el(String name) {
        return "h:" + name;
    }

    /**
     * Writes a prefixed element with the given attribute text and body, for example tag("x", "",
     * "b") gives <h:x>b</h:x>.
     */
    private static String tag(String name, String attrs, String body) {
        return "<" + el(name) + attrs + ">" + body + "</" + el(name) + ">";
    }

    @Test
    public void xmlConfigIsParsedIntoSlotsParametersTokensAndRefs() {
        // The list, link, link end and parameters names are read once here because the XML and the
        // asserts both need them.
        String list = StringDecoder2.keyOne(new byte[]{}, 205);
        String link = StringDecoder2.keyOne(new byte[]{}, 81);
        String linkEnd = StringDecoder2.keyOne(new byte[]{}, 182);
        String params = StringDecoder.keyOne(new byte[]{}, 195);
        // The parameters element closes under another hidden name than it opens with, so it comes last.
        String xml = "<cfg xmlns:h=\"urn:hidden\">"
                + tag(list, "", "<" + el(link) + " id=\"11\" posId=\"pos-a\" type=\"video\"/><" + el(linkEnd) + "/>")
                + tag(StringDecoder.keyOne(new byte[]{}, 168), "", "a" + StringDecoder2.keyOne(new byte[]{}, 193) + "b")
                + "<" + el(StringDecoder.keyOne(new byte[]{}, 128)) + " " + el(StringDecoder.keyOne(new byte[]{}, 217)) + "=\"src1\"/>"
                + tag(params, "", "<interval>30</interval>")
                + "</cfg>";
        AdCache cache = new AdCache();
        cache.parse(xml);

        // Lists are keyed by the list element's name, and each link becomes one AdController
        // carrying its id, posId and type attributes.
        ArrayList<AdController> slots = cache.lists.get(list);
        assertEquals(1, slots.size());
        assertEquals(11, slots.get(0).getId());
        assertEquals("pos-a", slots.get(0).getPosId());
        assertEquals("video", slots.get(0).getType());
        // A child of the parameters element lands in props as its name and text, here "interval"
        // with "30".
        assertEquals("30", cache.props.get("interval"));
        // The token body "a", separator, "b" is split on the separator into two tokens.
        assertEquals(Arrays.asList("a", "b"), cache.tokens);
        assertEquals(Arrays.asList("src1"), cache.refs);

        // A second parse with only a token element in it.
        cache.parse("<cfg xmlns:h=\"urn:hidden\">"
                + tag(StringDecoder.keyOne(new byte[]{}, 168), "", "c") + "</cfg>");
        // The tokens are replaced rather than added to, and the refs and lists from the first
        // parse are cleared.
        assertEquals(Arrays.asList("c"), cache.tokens);
        assertTrue(cache.refs.isEmpty());
        assertTrue(cache.lists.isEmpty());
    }
}
