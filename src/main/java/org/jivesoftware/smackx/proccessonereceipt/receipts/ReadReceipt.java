/*
 * Models a read receipt that names many read messages at once, through a single id attribute. On
 * the way out toXML joins the ids with commas into an empty element; on the way in the nested
 * Provider splits that attribute on commas back into a list, and from pulls the parsed receipt off
 * a received message.
 */
package org.jivesoftware.smackx.proccessonereceipt.receipts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.EmbeddedExtensionProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * A read receipt in the <code>urn:xmpp:receipts</code> namespace. One receipt names every message
 * that was read, as a comma separated id attribute.
 */
public class ReadReceipt implements ExtensionElement {
    public static final String ELEMENT = "read";
    public static final String NAMESPACE = "urn:xmpp:receipts";

    /**
     * Stored exactly as passed to the constructor and handed out by getId, so changes to the
     * caller's list show up in the next toXML.
     */
    public final List<String> ids;

    public ReadReceipt(List<String> ids) {
        this.ids = ids;
    }

    public static ReadReceipt from(Message message) {
        // The cast expects the extension registered under this element and namespace to be built
        // by Provider.
        return (ReadReceipt) message.getExtension(ELEMENT, NAMESPACE);
    }

    public List<String> getId() {
        return ids;
    }

    @Override
    public XmlStringBuilder toXML() {
        XmlStringBuilder xml = new XmlStringBuilder(this);
        // An empty list gives an empty id attribute, which Provider reads back as an empty list.
        xml.attribute("id", join(ids));
        xml.closeEmptyElement();
        return xml;
    }

    /**
     * Puts a comma only between ids, so ["a", "b"] gives "a,b" and a one-item list gives just that
     * id.
     */
    static String join(List<String> ids) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(id);
        }
        return sb.toString();
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    /**
     * A provider class for ReadReceipts.
     */
    public static class Provider extends EmbeddedExtensionProvider<ReadReceipt> {

        @Override
        public ReadReceipt createReturnExtension(String currentElement, String currentNamespace,
                Map<String, String> attributeMap, List<? extends ExtensionElement> content) {
            // The id attribute holds every read message id, as joined by join.
            String id = attributeMap.get("id");
            List<String> ids = new ArrayList<>();
            if (!StringUtils.isNullOrEmpty(id)) {
                // String.split drops trailing empty strings, so "a,b," yields [a, b], while "a,,b"
                // keeps an empty id in the middle.
                ids.addAll(Arrays.asList(id.split(",")));
            }
            return new ReadReceipt(ids);
        }
    }
}
