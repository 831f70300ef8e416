package org.jivesoftware.smackx.proccessonereceipt.receipts;

import java.util.List;

import org.jivesoftware.smack.packet.Stanza;
import org.jxmpp.jid.Jid;

/**
 * Told by ProcessOneMessageReceiptManager of each receipt that arrives, with the sender, the
 * recipient, the id of the message that the receipt refers to and the receipt stanza itself.
 */
public interface ProcessOneReceiptListener {

    void onServerReceived(Jid fromJid, Jid toJid, String receiptId, Stanza receipt);

    void onDelayedReceiptReceived(Jid fromJid, Jid toJid, String receiptId, Stanza receipt);

    void onOfflineReceiptReceived(Jid fromJid, Jid toJid, String receiptId, Stanza receipt);

    void onReceiptReceived(Jid fromJid, Jid toJid, String receiptId, Stanza receipt);

    void onReadReceiptReceived(Jid fromJid, Jid toJid, List<String> receiptIds, Stanza receipt);
}
