/*
 * Stanza filter that passes every Presence stanza, and any other stanza carrying an x element in
 * the muc#user namespace.
 */
package app.request.handler;

import org.jivesoftware.smack.filter.OrFilter;
import org.jivesoftware.smack.filter.StanzaExtensionFilter;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;

public class MucPresenceFilter implements StanzaFilter {
    public final ChatService host;

    public MucPresenceFilter(ChatService service) {
        host = service;
    }

    @Override
    public boolean accept(Stanza stanza) {
        // Accept the stanza if it is a Presence or if it contains the MUC user extension
        StanzaTypeFilter presenceFilter = new StanzaTypeFilter(Presence.class);
        // Both child filters and the OrFilter are built anew on each accept call, so matching
        // keeps no state between stanzas.
        StanzaExtensionFilter mucUserFilter = new StanzaExtensionFilter("x",
                "http://jabber.org/protocol/muc#user");
        return new OrFilter(presenceFilter, mucUserFilter).accept(stanza);
    }
}
