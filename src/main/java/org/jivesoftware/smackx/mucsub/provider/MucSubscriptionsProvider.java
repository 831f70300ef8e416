/*
 * Parses a subscriptions IQ payload by reading parser events until the closing subscriptions tag.
 * Each subscription start tag is handed to MucSubParserUtils.parseSubscription, and the result is
 * added to one new MucSubscriptionsIQ, which is returned.
 */
package org.jivesoftware.smackx.mucsub.provider;

import java.io.IOException;

import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smackx.mucsub.MucSubParserUtils;
import org.jivesoftware.smackx.mucsub.element.MucSubscriptionsIQ;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Provider for <code>MucSubscriptionsIQ</code>.
 *
 */
public class MucSubscriptionsProvider extends IQProvider<MucSubscriptionsIQ> {
    @Override
    public MucSubscriptionsIQ parse(XmlPullParser parser, int initialDepth) throws IOException, XmlPullParserException {
        MucSubscriptionsIQ subscriptionsIQ = new MucSubscriptionsIQ();

        boolean done=false;
        while (!done) {
            switch (parser.next()) {
                case XmlPullParser.START_TAG:
                    // Start tags with any other name are not consumed specially; the loop just
                    // keeps advancing past them.
                    if(parser.getName().equals("subscription")) {
                        subscriptionsIQ.addSubscription(MucSubParserUtils.parseSubscription(parser));
                    }
                    break;
                // The loop ends on the name of the end tag rather than on initialDepth, so every
                // other end tag is passed over.
                case XmlPullParser.END_TAG:
                    if(parser.getName().equals("subscriptions")) {
                        done = true;
                    }
            }
        }

        return subscriptionsIQ;
    }
}
