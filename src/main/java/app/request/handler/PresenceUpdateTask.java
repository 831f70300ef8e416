/*
 * Looks up a contact's last activity time and publishes it with an online or offline status
 * through EventDispatcher. The constructor timestamp is used only to log how long the lookup took.
 */
package app.request.handler;

import app.event.EventDispatcher;
import app.util.ContactHelper;

import com.valretia.zippie.entities.PresenceObject;
import com.valretia.zippie.utils.log.ZippiLog;

import org.jivesoftware.smack.packet.Presence;
import org.jxmpp.jid.Jid;

public class PresenceUpdateTask implements Runnable {

    public final ChatService controller;

    public final Jid jid;
    public final long timestamp;
    public final Presence presence;

    public PresenceUpdateTask(ChatService controller, Jid jid, long timestamp, Presence presence) {
        this.controller = controller;
        this.jid = jid;
        this.timestamp = timestamp;
        this.presence = presence;
    }

    @Override
    public void run() {
        // Only the local part of the JID is kept as the user id, so presences from different
        // resources of one user map to the same id.
        String from = ContactHelper.getLocalPart(jid.toString());
        PresenceObject presenceObject = new PresenceObject();
        presenceObject.setRSCUserId(from);
        // The lookup runs for every presence, even those of types that publish nothing below.
        long timeOnline = controller.getLastActivity(from);
        presenceObject.setLastTime(timeOnline);
        ZippiLog.d("getLastActivity tooks " + (System.currentTimeMillis() - timestamp) + "-----" + from + "====" + timeOnline);
        // Only unavailable and available presences publish an event; any other type returns
        // without notifying.
        if (presence.getType() == Presence.Type.unavailable) {
            // offline
            presenceObject.setStatus(false);
            EventDispatcher.getInstance().notifyPresence(presenceObject);
        } else if (presence.getType() == Presence.Type.available) {
            //on line
            presenceObject.setStatus(true);
            EventDispatcher.getInstance().notifyPresence(presenceObject);
        }
    }
}
