package org.jivesoftware.smackx.proccessonereceipt.receipts;

import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.EmbeddedExtensionProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * A delayed receipt in the <code>urn:xmpp:receipts</code> namespace.
 *
 */
public class DelayedReceipt implements ExtensionElement {
    /**
     * This element and namespace pair is what from() looks up and what the manager's delayed
     * filter matches.
     */
    public static final String ELEMENT = "delayed";
    public static final String NAMESPACE = "urn:xmpp:receipts";

    public final String id;

    /**
     * Returns a new Delayed Receipt.
     *
     * @param id the stanza(/packet) ID of the message the receipt refers to.
     */
    public DelayedReceipt(String id) {
        // requireNotNullOrEmpty throws IllegalArgumentException for a null or empty id. That
        // includes parsing a delayed element that lacks the id attribute.
        StringUtils.requireNotNullOrEmpty(id, "id must not be null");
        this.id = id;
    }

    public static DelayedReceipt from(Message message) {
        // Returns null when the message has no delayed extension. The cast relies on the provider
        // registered for this pair producing DelayedReceipt.
        return (DelayedReceipt) message.getExtension(ELEMENT, NAMESPACE);
    }

    /**
     * @param message
     * @return the extension or <code>null</code>.
     * @deprecated use {@link #from(Message)} instead.
     */
    @Deprecated
    public static DelayedReceipt getFrom(Message message) {
        return from(message);
    }

    public String getId() {
        return id;
    }

    @Override
    public XmlStringBuilder toXML() {
        // Written as a self-closing element, for example a delayed element in urn:xmpp:receipts
        // with id "abc".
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
     * A provider class for DelayedReceipts.
     */
    public static class Provider extends EmbeddedExtensionProvider<DelayedReceipt> {

        @Override
        public DelayedReceipt createReturnExtension(String currentElement, String currentNamespace,
                        Map<String, String> attributeMap, List<? extends ExtensionElement> content) {
            // Only the id attribute is read; child content is ignored.
            return new DelayedReceipt(attributeMap.get("id"));
        }
    }
}
