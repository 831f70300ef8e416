/*
 * Builds the XML for a pubsub event extension: Event writes an event element in the pubsub#event
 * namespace around an optional Items child, and Items writes an items element with an optional
 * node attribute followed by each of its MucSubItem entries. Serialization runs top-down, with
 * Event.toXML calling Items.toXML, which calls toXML on each item. The items are set through the
 * public field or setItems, and the lists are held by reference.
 */
package org.jivesoftware.smackx.mucsub.packet;

import java.util.List;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.NamedElement;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class Event implements ExtensionElement {
    public static final String NAMESPACE = "http://jabber.org/protocol/pubsub#event";
    public static final String ELEMENT = "event";

    public Items items;

    public Items getItems() {
        return items;
    }

    public void setItems(Items items) {
        this.items = items;
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    @Override public CharSequence toXML() {
        // Built from an ExtensionElement, the builder opens the element with its name and writes
        // the xmlns attribute.
        final XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.rightAngleBracket();
        // With no items, the output is an empty event start and end pair.
        if(items != null) {
            xml.append(items.toXML());
        }

        xml.closeElement(ELEMENT);

        return xml;
    }

    public static class Items implements NamedElement {
        public static final String ELEMENT = "items";
        public List<MucSubItem> items;
        public String node;

        public Items(String node, List<MucSubItem> items) {
            this.node = node;
            this.items = items;
        }

        public List<MucSubItem> getItems() {
            return items;
        }

        public String getNode() {
            return node;
        }

        @Override
        public CharSequence toXML()
        {
            // Items is only a NamedElement, so the builder writes no xmlns here and the element
            // inherits the event's namespace.
            final XmlStringBuilder xml = new XmlStringBuilder(this);
            // optAttribute leaves the attribute out when node is null.
            xml.optAttribute("node",node);
            xml.rightAngleBracket();
            // The list itself must not be null, because the loop dereferences it; null entries are
            // skipped.
            for(MucSubItem item:items) {
                if(item != null) {
                    xml.append(item.toXML());
                }
            }

            xml.closeElement(ELEMENT);

            return xml;
        }

        @Override
        public String getElementName() {
            return ELEMENT;
        }
    }
}
