package org.jivesoftware.smackx.proccessonereceipt.receipts;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.id.StanzaIdUtil;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.jxmpp.jid.BareJid;

/**
 * Extended addressing element that lists bare JIDs, each written as an address of type "to".
 */
public class AddressReceipt implements ExtensionElement {
    public static final String NAMESPACE = "http://jabber.org/protocol/address";
    public static final String ELEMENT = "addresses";

    /**
     * The constructor replaces this list with the caller's own list, so later changes to that list
     * show up in the serialized output.
     */
    public List<BareJid> addresses = new ArrayList<>();

    /**
     * Returns a new Address Receipt.
     *
     */
    public AddressReceipt(List<BareJid> addresses) {
        this.addresses = addresses;
    }

    /**
     * Add a address receipt extension to the given message. If the message does not yet contain a stanza(/packet) ID,
     * then one will be added using {@link StanzaIdUtil#newStanzaId()}.
     * <p>
     * This method is a convenience method. You can also add the Address Extension using this constructor:
     * {@code message.addExtension(new AddressReceipt(addresses));}.
     * </p>
     *
     * @param message the message to add the address extension to.
     * @param addresses a list of bare jids to write to the address element.
     * @return the stanza(/packet) ID of the message.
     */
    public static String addTo(Message message, List<BareJid> addresses) {
        // A stanza ID is assigned before the extension is added, so the returned ID is never null.
        if (message.getStanzaId() == null) {
            message.setStanzaId(StanzaIdUtil.newStanzaId());
        }
        message.addExtension(new AddressReceipt(addresses));
        return message.getStanzaId();
    }

    @Override
    public CharSequence toXML() {
        // The plain builder is used because the element is only opened when there is at least one
        // address.
        XmlStringBuilder xml = new XmlStringBuilder();
        // An empty list serializes to nothing at all. Two JIDs yield one addresses element with
        // two address children.
        if (this.addresses.size() > 0) {

            xml
                    .halfOpenElement(ELEMENT)
                    .xmlnsAttribute(NAMESPACE)
                    .rightAngleBracket();

        for (BareJid address : this.addresses) {
            // Each entry becomes a self-closing address element with type "to" and the JID as
            // text. A null entry throws NullPointerException.
            xml.halfOpenElement("address").attribute("type", "to").attribute("jid", address.toString()).closeEmptyElement();
        }

            xml.closeElement(ELEMENT);
        }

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
}
