/*
 * Lookup table that turns each registration-related AppRequest request type into a fixed case
 * number from 1 to 13, indexed by the constant's ordinal. The array is sized to the enum's full
 * constant count, so any type not listed here reads as 0. Each assignment sits in its own try, so
 * a constant missing from the enum at run time is skipped through NoSuchFieldError instead of
 * failing class initialisation.
 */
package app.request.handler;

import com.valretia.zippie.sdk.AppRequest;

public class RegisterRequestOrdinals
{
    public RegisterRequestOrdinals()
    {
    }

    /**
     * Index with REQUEST_TYPE_CODE.ordinal(): e.g. the entry for REQ_REGISTER_ACTIVATE_CODE holds
     * 2, while a type assigned nowhere below, such as REQ_SYNC_ALL, holds 0.
     */
    public static final int[] $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE = new int[AppRequest.REQUEST_TYPE_CODE.values().length];

    /**
     * Runs once, when the class is first initialised, so the table is filled before any lookup
     * reads it.
     */
    static
    {
        // A missing constant skips only its own entry; the assignments after it still run.
        try
        {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_REGISTER_WITH_SMS.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_REGISTER_ACTIVATE_CODE.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_REGISTER_GET_ACCOUNT_PROFILE.ordinal()] = 3;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_REGISTER_UPDATE_PROFILE.ordinal()] = 4;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_REGISTER_LOGOUT_SERVER.ordinal()] = 5;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_REGISTER_GET_CONFIG_ALL.ordinal()] = 6;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_REGISTER_GET_ACCOUNT_INFO_V2.ordinal()] = 7;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            // The account-info variants each get their own case number, 7 through 11, so callers
            // can tell them apart.
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_REGISTER_GET_ACCOUNT_INFO.ordinal()] = 8;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_REGISTER_GET_ACCOUNT_INFO_IAN.ordinal()] = 9;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_REGISTER_GET_ACCOUNT_INFO_BY_GCM.ordinal()] = 10;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_REGISTER_GET_ACCOUNT_INFO_BY_PHONE.ordinal()] = 11;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_REGISTER_ADD_REFERRAL_CODE.ordinal()] = 12;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_SEND_KOCHAVA_TRACKER.ordinal()] = 13;
        }
        catch (NoSuchFieldError e) {}
    }
}
