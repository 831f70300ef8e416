package net.jallelio.sm.packet;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * Elements of the server's push stream feature.
 */
public class Push {

    public static final String NAMESPACE = "p1:push";

    /**
     * The stream feature by which the server tells that it can push to this client while it is
     * away. It carries nothing, so one instance stands for every advertisement.
     */
    public static final class PushFeature implements ExtensionElement {
        public static final String ELEMENT = "push";
        public static final PushFeature INSTANCE = new PushFeature();

        private PushFeature() {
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
            xml.closeEmptyElement();
            return xml;
        }
    }
}
