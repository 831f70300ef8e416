package org.jivesoftware.smackx.mucsub;

import org.jivesoftware.smackx.delay.packet.DelayInformation;
import org.jivesoftware.smackx.pubsub.EventElement;

/**
 * Callbacks come from the connection's asynchronous stanza listener, so they may run off the
 * caller's thread.
 */
public interface MucSubEventListener {
    /**
     * Called when a xep-0060 node event happens.
     *
     * @param eventElement  the EventElement
     * @param delayInformation timestamp the event was sent out.
     */
    void onEvents(EventElement eventElement, DelayInformation delayInformation);
}
