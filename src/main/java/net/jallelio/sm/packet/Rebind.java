package net.jallelio.sm.packet;

import org.jivesoftware.smack.packet.Nonza;
import org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * The server's answers to a rebind request, by which a client takes back its earlier session.
 */
public class Rebind {

    public static final String NAMESPACE = "p1:rebind";

    /**
     * The session could not be taken back; the text tells why.
     */
    public static class Failure implements Nonza {
        public static final String ELEMENT = "failure";

        public final String text;

        public Failure(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        @Override
        public String getElementName() {
            return ELEMENT;
        }

        @Override
        public String getNamespace() {
            return NAMESPACE;
        }

        @Override
        public CharSequence toXML() {
            XmlStringBuilder xml = new XmlStringBuilder(this);
            xml.rightAngleBracket();
            xml.escape(text);
            xml.closeElement(ELEMENT);
            return xml;
        }
    }

    /**
     * The session was taken back.
     */
    public static class SuccessRebind implements Nonza {
        public static final String ELEMENT = "success";

        @Override
        public String getElementName() {
            return ELEMENT;
        }

        @Override
        public String getNamespace() {
            return NAMESPACE;
        }

        @Override
        public CharSequence toXML() {
            XmlStringBuilder xml = new XmlStringBuilder(this);
            xml.closeEmptyElement();
            return xml;
        }
    }
}
