/*
 * Set IQ asking a room to unsubscribe a JID. The jid attribute appears only when a JID is given,
 * and the element has no children.
 */
package org.jivesoftware.smackx.mucsub.element;

import org.jivesoftware.smack.packet.IQ;
import org.jxmpp.jid.Jid;

public class MucUnSubscribeIQ extends IQ {

    public static final String ELEMENT = "unsubscribe";
    public static final String NAMESPACE = MucSubElements.NAMESPACE;

    public Jid jid;

    public MucUnSubscribeIQ(Jid jid) {
        super(ELEMENT, NAMESPACE);

        this.jid = jid;
        this.setType(Type.set);
    }

    public MucUnSubscribeIQ() {
        // Builds the form without a jid attribute.
        this(null);
    }


    @Override
    public IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        if (jid != null) {
            xml.optAttribute("jid", getJid());
        }
        // Closes the start tag; the IQ supplies the end tag, leaving an element with an empty
        // body.
        xml.rightAngleBracket();

        return xml;
    }

    public Jid getJid() {
        return jid;
    }

}
