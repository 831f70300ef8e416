/*
 * Set IQ that asks a room to subscribe a JID under a nick to a list of nodes. The start tag
 * carries optional jid, nick and password attributes, followed by one event child per node in list
 * order.
 */
package org.jivesoftware.smackx.mucsub.element;

import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jxmpp.jid.Jid;

public class MucSubscribeIQ extends IQ {

    public static final String ELEMENT = "subscribe";
    public static final String NAMESPACE = MucSubElements.NAMESPACE;

    public Jid jid;
    public String nick;
    public String password;
    public List<MucSubElements.EventElement> events;

    public MucSubscribeIQ(String nick, String password, Jid jid, List<MucSubElements.EventElement> events) {
        super(ELEMENT, NAMESPACE);
        this.nick = nick;
        this.password = password;
        this.events = events;
        this.jid = jid;
        // The type is already set here, so setting it again before sending does not change it.
        this.setType(Type.set);
    }

    @Override
    public IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        if (jid != null) {
            xml.optAttribute("jid", getJid());
        }

        xml.optAttribute("nick", getNick());
        xml.optAttribute("password", getPassword());

        // Closes the start tag; it must come after every attribute and before the children, or the
        // attributes would land inside the body.
        xml.rightAngleBracket();

        // The events list must be non-null; an empty list gives a subscribe element with no
        // children.
        for (MucSubElements.EventElement s : events) {
            xml.append(s.toXML());
        }
        return xml;
    }

    public Jid getJid() {
        return jid;
    }

    public String getNick() {
        return nick;
    }

    public String getPassword() {
        return password;
    }

}
