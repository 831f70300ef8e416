/*
 * Shared mucsub namespace plus two child elements used inside the IQs. SubscriptionElement carries
 * a JID and EventElement carries a node name. Each serializes as a self-closing element with no
 * xmlns of its own, so it takes the enclosing IQ's namespace.
 */
package org.jivesoftware.smackx.mucsub.element;

import org.jivesoftware.smack.packet.NamedElement;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.jxmpp.jid.Jid;

public class MucSubElements {

    public static final String NAMESPACE = "urn:xmpp:mucsub:0";

    public static class SubscriptionElement implements NamedElement {
        public static final String ELEMENT = "subscription";
        public Jid jid;

        public SubscriptionElement(Jid jid) {
            this.jid = jid;
        }

        public Jid getJid() {
            return jid;
        }

        @Override
        public CharSequence toXML() {
            XmlStringBuilder xml = new XmlStringBuilder(this);
            // Omitted when jid is null, giving a bare <subscription/>.
            xml.optAttribute("jid", jid);
            xml.closeEmptyElement();
            return xml;
        }

        @Override
        public String getElementName() {
            return ELEMENT;
        }

    }

    public static class EventElement implements NamedElement {

        public static final String ELEMENT = "event";

        public String node;

        public EventElement(String node){
            this.node = node;
        }

        @Override
        public CharSequence toXML() {
            XmlStringBuilder xml = new XmlStringBuilder(this);
            // For node "messages" this produces <event node='messages'/>; a null node yields
            // <event/>.
            xml.optAttribute("node", node);
            xml.closeEmptyElement();
            return xml;
        }

        @Override
        public String getElementName() {
            return ELEMENT;
        }
    }
}
