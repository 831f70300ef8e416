/*
 * Models an on-sender-server receipt, an empty element in urn:xmpp:receipts that carries the id of
 * the message it refers to. The nested Provider builds one from a parsed element's id attribute,
 * from() looks it up on a Message by element name and namespace, and toXML writes it back out in
 * the same form.
 */
package org.jivesoftware.smackx.proccessonereceipt.receipts;

import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.EmbeddedExtensionProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * An on-sender-server receipt in the <code>urn:xmpp:receipts</code> namespace.
 *
 */
public class OnSenderServerReceipt implements ExtensionElement {
    public static final String ELEMENT = "on-sender-server";
    public static final String NAMESPACE = "urn:xmpp:receipts";

    public final String id;

    /**
     * Returns a new On-Sender-Server Receipt.
     *
     * @param id the stanza(/packet) ID of the message the receipt refers to.
     */
    public OnSenderServerReceipt(String id) {
        // A null or empty id is rejected here, so every instance holds a usable id.
        StringUtils.requireNotNullOrEmpty(id, "id must not be null");
        this.id = id;
    }

    public static OnSenderServerReceipt from(Message message) {
        // getExtension returns null when the message carries no element with this name and
        // namespace.
        return (OnSenderServerReceipt) message.getExtension(ELEMENT, NAMESPACE);
    }

    /**
     * @param message
     * @return the extension or <code>null</code>.
     * @deprecated use {@link #from(Message)} instead.
     */
    @Deprecated
    public static OnSenderServerReceipt getFrom(Message message) {
        return from(message);
    }

    public String getId() {
        return id;
    }

    @Override
    public XmlStringBuilder toXML() {
        XmlStringBuilder xml = new XmlStringBuilder(this);
        // Because the constructor guarantees an id, this attribute is always present.
        xml.attribute("id", id);
        // The element is self-closed, so it never has child content.
        xml.closeEmptyElement();
        return xml;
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
     * A provider class for OnSenderServerReceipts.
     */
    public static class Provider extends EmbeddedExtensionProvider<OnSenderServerReceipt> {

        @Override
        public OnSenderServerReceipt createReturnExtension(String currentElement, String currentNamespace,
                Map<String, String> attributeMap, List<? extends ExtensionElement> content) {
            // When the id attribute is missing, get returns null and the constructor rejects it;
            // the element name, namespace and child content are not used.
            return new OnSenderServerReceipt(attributeMap.get("id"));
        }
    }
}
