/*
 * Declares a holder for paid-call data that takes updated PremiumCallInfo and stores and returns
 * one token object.
 */
package app.call.api;

import com.valretia.zippie.calling.impl.models.PremiumCallInfo;
import com.valretia.zippie.entities.ZippiOutTokenObject;

public interface PremiumCallHandler {
    void updateCallInfo(PremiumCallInfo premiumCallInfo);

    void setTokenData(ZippiOutTokenObject tokenData);

    ZippiOutTokenObject getTokenData();
}
