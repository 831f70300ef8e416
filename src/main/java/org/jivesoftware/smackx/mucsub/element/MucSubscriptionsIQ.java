/*
 * Subscriptions IQ used both as the empty get request and as the reply holding subscription
 * entries. addSubscription accumulates entries. Serialization and getSubscriptions read them under
 * the same lock on the list.
 */
package org.jivesoftware.smackx.mucsub.element;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

public class MucSubscriptionsIQ extends IQ {

    public static final String ELEMENT = "subscriptions";
    public static final String NAMESPACE = MucSubElements.NAMESPACE;

    /**
     * The list itself is the lock object for every access in this class.
     */
    public final List<MucSubElements.SubscriptionElement> subscriptions = new ArrayList<>();

    public MucSubscriptionsIQ() {
        super(ELEMENT, NAMESPACE);
    }

    public void addSubscription(MucSubElements.SubscriptionElement ss) {
        synchronized (subscriptions) {
            subscriptions.add(ss);
        }

    }

    @Override
    public IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        // No attributes, so the start tag is closed at once; with no entries the body is empty.
        xml.rightAngleBracket();

        synchronized (subscriptions) {
            for (MucSubElements.SubscriptionElement s : subscriptions) {
                xml.append(s.toXML());
            }
        }
        return xml;
    }

    public List<MucSubElements.SubscriptionElement> getSubscriptions() {
        synchronized (subscriptions) {
            // Returns a read-only copy, so entries added later do not appear in a list already
            // handed out.
            return Collections.unmodifiableList(new ArrayList<>(subscriptions));
        }
    }

}
