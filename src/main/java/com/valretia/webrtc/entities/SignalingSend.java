/*
 * Pairs a signaling packet with its send status. The packet reference is fixed at construction,
 * while the status stays writable, so the same record can be given a new status after it is
 * created.
 */
package com.valretia.webrtc.entities;

import com.valretia.webrtc.entities.packets.signalings.Signaling;
import com.valretia.webrtc.enums.SignalingSendStatus;

public class SignalingSend {
    public final Signaling signaling;
    /**
     * This is the only field that is not final, and since it is public, writes can bypass
     * setStatus.
     */
    public SignalingSendStatus status;

    public SignalingSend(Signaling signaling, SignalingSendStatus status) {
        this.signaling = signaling;
        this.status = status;
    }

    public Signaling getSignaling() {
        return signaling;
    }

    public SignalingSendStatus getStatus() {
        return status;
    }

    public void setStatus(SignalingSendStatus status) {
        this.status = status;
    }
}
