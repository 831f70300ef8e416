/*
 * Subclass of Smack's BookmarkedConference whose two constructors pass their arguments straight
 * through to the matching superclass constructors, adding no state or behaviour.
 */
package app.conference;

import org.jivesoftware.smackx.bookmarks.BookmarkedConference;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.parts.Resourcepart;

public class ConferenceBookmark extends BookmarkedConference {
	public ConferenceBookmark(EntityBareJid conferenceJid) {
		super(conferenceJid);
	}

	public ConferenceBookmark(String name, EntityBareJid conferenceJid, boolean autoJoin, Resourcepart nickname, String password) {
		super(name, conferenceJid, autoJoin, nickname, password);
	}
}
