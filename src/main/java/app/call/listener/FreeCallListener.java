/*
 * Callbacks for free calls: adds login and logout events and per-call camera events, each keyed by
 * call id, to the generic state callbacks typed with FreeCallInfo.
 */
package app.call.listener;

import app.call.api.listener.CallStateListener;

import com.valretia.zippie.calling.impl.models.FreeCallInfo;

public interface FreeCallListener  extends CallStateListener<FreeCallInfo> {

  void onLogin();

  void onLogout();

  void onCameraSwitchError(String callId);

  void onCameraSwitchDone(String callId, int cameraFacing);

  void onCameraClosed(String callId);

  void onCameraError(String callId);

  void onCameraOpened(String callId);

  void onCameraStarted(String callId);

  void onRemoteCameraChange(String callId, boolean isOpen);
}
