/*
 * Declares the state of one call: its numeric id and its settable client-side id, the contact,
 * direction and video flags, connection and speaker state, network, duration and start time.
 * connect, markRinging and markConnected are its state-changing operations, and the interface sets
 * no order for them.
 */
package app.call.api;

import com.valretia.zippie.calling.base.models.BaseCallInfo;
import com.valretia.zippie.calling.models.NetworkEntity;
import com.valretia.zippie.entities.ContactObject;

import java.util.Date;

public interface CallSession {
    long getCallId();

    String getClientCallId();

    void setClientCallId(String clientCallId);

    ContactObject getContact();

    boolean isVideoCall();

    boolean isRing();

    boolean isCaller();

    boolean isTalked();

    void setIsVideoLocal(boolean isLocal);
    void setIsVideoRemote(boolean isRemote);
    boolean isVideoLocal();
    boolean isVideoRemote();
    boolean isConnected();

    void connect();

    void markRinging();

    void markConnected();

    void setSpeakerEnable(boolean enable);

    boolean isSpeakerEnable();

    BaseCallInfo getCallInfo();

    NetworkEntity getNetwork();
    void setNetwork(NetworkEntity network);

    void setDuration(int i);
    int getCallDuration();

    Date getStartTimeCall();
}
