/*
 * Writes one item element: an optional id attribute followed by the wrapped stanza's full XML, or
 * an empty item when there is no stanza. Event.Items emits these as its children.
 */
package org.jivesoftware.smackx.mucsub.packet;

import org.jivesoftware.smack.packet.NamedElement;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class MucSubItem implements NamedElement {
    public static final String ELEMENT = "item";

    public String id;
    public Stanza stanza;

    public MucSubItem(String id, Stanza stanza) {
        this.id = id;
        this.stanza = stanza;
    }

    public String getId() {
        return id;
    }

    public Stanza getStanza() {
        return stanza;
    }

    @Override
    public CharSequence toXML()
    {
        // As a NamedElement, the builder opens the element with no namespace, and optAttribute
        // drops the id when it is null.
        final XmlStringBuilder xml = new XmlStringBuilder(this);

        xml.optAttribute("id",id);
        xml.rightAngleBracket();
        if(stanza != null) {
            xml.append(stanza.toXML());
        }

        xml.closeElement(ELEMENT);
        return xml;
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }
}
