/*
 * Extends the state callbacks typed with PremiumCallInfo with token and call-info events, both
 * keyed by a QR session id.
 */
package app.call.listener;

import app.call.api.listener.CallStateListener;

import com.valretia.zippie.calling.impl.models.PremiumCallInfo;
import com.valretia.zippie.entities.ZippiOutTokenObject;

public interface PremiumCallListener extends CallStateListener<PremiumCallInfo> {

  void onTokenReceived(String qrSessionId, ZippiOutTokenObject tokenObject);

  void onCallInfo(String qrSessionId, PremiumCallInfo callInfo);
}
