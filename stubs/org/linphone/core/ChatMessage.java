// Stand-in for linphone's org.linphone.core.ChatMessage (SIP engine, not served): a type of the CoreListener callbacks, which this engine never makes.
package org.linphone.core;

public interface ChatMessage {
}
