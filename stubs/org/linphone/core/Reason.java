// Stand-in for linphone's org.linphone.core.Reason (SIP engine, not served): why a call ended in error.
package org.linphone.core;

public enum Reason {
    Unknown,
    Busy,
    NotAcceptable,
    NotAnswered
}
