/*
 * Maps the push stream feature to a shared singleton without reading the element, so every
 * occurrence yields the same object.
 */
package net.jallelio.sm.provider;

import net.jallelio.sm.packet.Push;

import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parses the push stream feature.
 */
public class PushFeatureProvider extends ExtensionElementProvider<Push.PushFeature> {

    @Override
    public Push.PushFeature parse(XmlPullParser parser, int initialDepth) throws Exception {
        return Push.PushFeature.INSTANCE;
    }

}
