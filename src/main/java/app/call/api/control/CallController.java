/*
 * Declares control of a call engine, typed by its call-info class: starting and closing calls, mic
 * state, DTMF, statistics, a state listener and release. Single calls are addressed by a String
 * id.
 */
package app.call.api.control;

import com.valretia.zippie.calling.base.models.BaseCallInfo;
import com.valretia.zippie.calling.models.Statistics;

import app.call.api.listener.CallStateListener;

public interface CallController<INFO extends BaseCallInfo> {
    void setCallStateListener(CallStateListener listener);

    INFO getCurrentInfo();

    boolean isMicEnable();

    void sendDtmf(char c);

    void startCall(INFO baseCallInfo);

    void setMicEnable(String callId, boolean isIgnore);

    void closeCall(String callId);

    void release();

    Statistics getStatistics();

}
