/*
 * Accepts only Message stanzas and rejects presence, IQ and other stanza types.
 */
package app.request.handler;

import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;

/**
 * Filter class message stanza
 */
public class MessageStanzaFilter implements StanzaFilter {
    public final ChatService handler;

    public MessageStanzaFilter(ChatService handler) {
        this.handler = handler;
    }

    @Override
    public boolean accept(Stanza stanza) {
        // A new StanzaTypeFilter is built on every call and matches any stanza that is a Message
        // instance.
        return new StanzaTypeFilter(Message.class).accept(stanza);
    }
}
