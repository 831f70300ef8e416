// Stand-in for linphone's org.linphone.core.GlobalState (SIP engine, not served): the state of the engine as a whole.
package org.linphone.core;

public enum GlobalState {
    On
}
