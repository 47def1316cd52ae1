/*
 * Parses an XML config string with a pull parser into public state: ad slot lists keyed by the
 * element name that opened them, a token list, a reference list and a property map. A call with
 * the same string as the last one returns at once and keeps the earlier results. Otherwise the old
 * results are cleared first. On a parse error the stack trace is printed, whatever was gathered
 * before the error stays, and the string is still remembered.
 */
package app.config.remote;

import android.util.Xml;

import app.util.text.codec.codec.StringDecoder;
import app.util.text.codec.codec.StringDecoder2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AdCache {

    /**
     * The last string passed to parse, set even when parsing failed, so a failed input is not
     * retried.
     */
    public String lastXml;
    public final ArrayList<String> tokens = new ArrayList<>();
    public final ArrayList<String> refs = new ArrayList<>();
    /**
     * Null until the parameters element is met, and reset to null at the start of each parse.
     */
    public HashMap<String, String> props;
    /** The links (ad slots) read, by the list element that holds them. */
    public final HashMap<String, ArrayList<AdController>> lists = new HashMap<>();

    /**
     * A second element with the same name replaces the earlier list in the map, so slots already
     * added to the earlier list are no longer reachable through it.
     */
    private ArrayList<AdController> newList(String name) {
        ArrayList<AdController> list = new ArrayList<>();
        lists.put(name, list);
        return list;
    }

    public void parse(String xml) {
        if (lastXml != null && lastXml.equals(xml)) {
            return;
        }
        props = null;
        tokens.clear();
        refs.clear();
        lists.clear();

        XmlPullParser parser = Xml.newPullParser();
        ByteArrayInputStream stream = new ByteArrayInputStream(xml.getBytes());
        // The list opened most recently and the slot built most recently; a slot joins a list only
        // when its closing tag is seen.
        ArrayList<AdController> list = null;
        AdController link = null;
        boolean parametersFound = false;

        try {
            // If the decoded charset name is not supported, null is passed and the parser detects
            // the encoding itself.
            String encoding = StringDecoder.keyOne(new byte[]{}, 99);
            parser.setInput(stream, Charset.isSupported(encoding) ? encoding : null);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name2 = parser.getName();
                    if (StringDecoder2.keyOne(new byte[]{}, 205).equals(name2)) {
                        list = newList(name2);
                    } else if (StringDecoder2.keyOne(new byte[]{}, 244).equals(name2)) {
                        list = newList(name2);
                    } else if (StringDecoder.keyOne(new byte[]{}, 194).equals(name2)) {
                        list = newList(name2);
                    } else if (StringDecoder.keyOne(new byte[]{}, 139).equals(name2)) {
                        list = newList(name2);
                    } else if (StringDecoder2.keyOne(new byte[]{}, 32).equals(name2)) {
                        list = newList(name2);
                    } else if (StringDecoder2.keyOne(new byte[]{}, 81).equals(name2)) {
                        // Every attribute of the slot element is copied, so the slot gets its
                        // settings only from attributes, never from child elements.
                        HashMap<String, String> hashMap = new HashMap<>();
                        for (int count = parser.getAttributeCount(), i = 0; i < count; i++) {
                            hashMap.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                        }
                        link = new AdController(hashMap);
                    } else if (StringDecoder.keyOne(new byte[]{}, 195).equals(name2)) {
                        parametersFound = true;
                        props = new HashMap<>();
                    } else if (parametersFound) {
                        // inside the parameters element every child is stored as name -> text
                        String nvp = parser.nextText();
                        props.put(name2, nvp);
                    } else if (StringDecoder.keyOne(new byte[]{}, 168).equals(name2)) {
                        // String.split drops trailing empty pieces, so a separator at the end of
                        // the text adds no empty token.
                        String internal = parser.nextText();
                        if (internal.length() > 0) {
                            String[] split2 = internal.split(StringDecoder2.keyOne(new byte[]{}, 193));
                            if (split2.length > 0) {
                                Collections.addAll(tokens, split2);
                            }
                        }
                    } else if (StringDecoder.keyOne(new byte[]{}, 128).equals(name2)) {
                        // A reference element without this attribute is ignored.
                        String source = parser.getAttributeValue(null, StringDecoder.keyOne(new byte[]{}, 217));
                        if (source != null) {
                            refs.add(source);
                        }
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    String name2 = parser.getName();
                    if (StringDecoder2.keyOne(new byte[]{}, 182).equals(name2)) {
                        // Without an open list the slot is dropped.
                        if (list != null) {
                            list.add(link);
                        }
                    } else if (StringDecoder2.keyOne(new byte[]{}, 41).equals(name2)) {
                        parametersFound = false;
                    }
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }

        // Stored after the try block, so it is set even when parsing failed.
        lastXml = xml;
    }
}
