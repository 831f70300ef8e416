/*
 * Turns the parser's current subscription element into a SubscriptionElement built from its bare
 * JID attribute, without moving the parser.
 */
package org.jivesoftware.smackx.mucsub;

import java.io.IOException;

import org.jivesoftware.smack.util.ParserUtils;
import org.jivesoftware.smackx.mucsub.element.MucSubElements;
import org.jxmpp.jid.EntityBareJid;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MucSubParserUtils {
    public static MucSubElements.SubscriptionElement parseSubscription(XmlPullParser parser) throws IOException, XmlPullParserException {

        EntityBareJid jid = ParserUtils.getBareJidAttribute(parser);
        return new MucSubElements.SubscriptionElement(jid);
    }
}
