/*
 * Parses XML with DOM and reads the direct children of the root element into a flat map of element
 * name to text. Lookups then fall back to a default value when a name is missing. fromXml returns
 * null for empty input or a failed parse, so callers get either a loaded reader or null.
 */
package app.config.remote;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlElementReader {
    /**
     * If a name repeats, the later element overwrites the earlier value.
     */
    public final HashMap<String, String> fields = new HashMap<>();

    public static XmlElementReader fromXml(String xml) {
        if (TextUtils.isEmpty(xml)) {
            return null;
        }
        XmlElementReader reader = new XmlElementReader();
        if (reader.load(xml)) {
            return reader;
        }
        return null;
    }

    /**
     * Returns true whenever parsing succeeds, even if no field was read. The map is never cleared,
     * so entries from an earlier load stay.
     */
    public final boolean load(String xml) {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            InputStream is = new ByteArrayInputStream(xml.getBytes());
            Document document = builder.parse(is);
            Element root = document.getDocumentElement();
            if (null != root) {
                NodeList children = root.getChildNodes();
                for (int i = 0; i < children.getLength(); ++i) {
                    Node node = children.item(i);
                    if (null != node && node.getNodeType() == Node.ELEMENT_NODE) {
                        Element elem = (Element) node;
                        // An element with no child node, such as an empty one, is skipped. Only
                        // the first child's value is kept, and that value is null when the first
                        // child is an element. For example, root children a containing 1 and an
                        // empty b give only a=1.
                        if (null != elem.getFirstChild()) {
                            String nodeName = elem.getNodeName();
                            String nodeValue = elem.getFirstChild().getNodeValue();
                            fields.put(nodeName, nodeValue);
                        }
                    }
                }
            }
            return true;
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A key that is present but mapped to null returns null, not the default.
     */
    public String getValue(String key, String defValue) {
        if (fields.containsKey(key)) {
            return fields.get(key);
        }
        return defValue;
    }
}
