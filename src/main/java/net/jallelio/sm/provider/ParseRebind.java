/*
 * Two static parsers for rebind replies, each entered with the parser on the reply's start tag.
 * failure gathers text up to the closing failure tag into a Rebind.Failure, and success expects an
 * empty element and returns a Rebind.SuccessRebind.
 */
package net.jallelio.sm.provider;

import java.io.IOException;

import net.jallelio.sm.packet.Rebind;

import org.jivesoftware.smack.util.ParserUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses the responses to a rebind request.
 */
public class ParseRebind {
    /**
     * Ends only at an end tag named "failure"; other end tags are skipped. Text from nested
     * elements is appended too, so the text of <failure><x>a</x>b</failure> becomes "ab". With no
     * text the message is "".
     */
    public  static Rebind.Failure failure(XmlPullParser parser) throws XmlPullParserException, IOException {
        ParserUtils.assertAtStartTag(parser);
        StringBuffer buf = new StringBuffer();
        while (true) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.END_TAG) {
                if ("failure".equals(parser.getName())) {
                    ParserUtils.assertAtEndTag(parser);
                    return new Rebind.Failure(buf.toString());
                }
            } else if (eventType == XmlPullParser.TEXT) {
                buf.append(parser.getText());
            }
        }
    }

    public static Rebind.SuccessRebind success(XmlPullParser parser) throws XmlPullParserException, IOException {
        ParserUtils.assertAtStartTag(parser);

        // One step must land on the closing tag, so the element must be empty; a child or text
        // would leave the parser elsewhere, which the assertion checks.
        parser.next();

        ParserUtils.assertAtEndTag(parser);
        return new Rebind.SuccessRebind();

    }
}
