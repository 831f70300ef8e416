/*
 * Holds a lookup table from REQUEST_TYPE_CODE ordinals to small integer case labels, filled once
 * when the class loads.
 */
package app.ui;

import com.valretia.zippie.sdk.AppRequest;

public class AppRequestSwitchMap {
    // Maps REQUEST_TYPE_CODE ordinals to switch case labels.
    public static final int[] $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE = new int[AppRequest.REQUEST_TYPE_CODE.values().length];

    static {
        // If the enum has no REQ_REGISTER_LOGOUT_SERVER constant, NoSuchFieldError is swallowed
        // and that slot stays 0.
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_REGISTER_LOGOUT_SERVER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
    }
}
