package org.jivesoftware.smackx.proccessonereceipt.receipts;

import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.EmbeddedExtensionProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * An offline receipt in the <code>urn:xmpp:receipts</code> namespace.
 *
 */
public class OfflineReceipt implements ExtensionElement {
    /**
     * from() and the manager's offline filter both look up this element name in the shared
     * receipts namespace.
     */
    public static final String ELEMENT = "offline";
    public static final String NAMESPACE = "urn:xmpp:receipts";

    public final String id;

    /**
     * Returns a new Offline Receipt.
     *
     * @param id the stanza(/packet) ID of the message the receipt refers to.
     */
    public OfflineReceipt(String id) {
        // A null or empty id makes the constructor throw IllegalArgumentException, so every
        // instance has a usable id.
        StringUtils.requireNotNullOrEmpty(id, "id must not be null");
        this.id = id;
    }

    public static OfflineReceipt from(Message message) {
        // Null when the message carries no offline extension. Otherwise the cast depends on the
        // provider registered for this element.
        return (OfflineReceipt) message.getExtension(ELEMENT, NAMESPACE);
    }

    /**
     * @param message
     * @return the extension or <code>null</code>.
     * @deprecated use {@link #from(Message)} instead.
     */
    @Deprecated
    public static OfflineReceipt getFrom(Message message) {
        return from(message);
    }

    public String getId() {
        return id;
    }

    @Override
    public XmlStringBuilder toXML() {
        // Serializes to one self-closing element whose only attribute is the id.
        XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.attribute("id", id);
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
     * A provider class for OfflineReceipts.
     */
    public static class Provider extends EmbeddedExtensionProvider<OfflineReceipt> {

        @Override
        public OfflineReceipt createReturnExtension(String currentElement, String currentNamespace,
                Map<String, String> attributeMap, List<? extends ExtensionElement> content) {
            // The receipt is built from the id attribute alone, and nested content is dropped. A
            // missing id fails in the constructor.
            return new OfflineReceipt(attributeMap.get("id"));
        }
    }
}
