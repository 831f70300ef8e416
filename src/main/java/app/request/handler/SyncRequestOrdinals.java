/*
 * Same ordinal-indexed lookup for the two sync request types: REQ_SYNC_ALL maps to 1,
 * REQ_SYNC_CONTACTLIST to 2, and every other AppRequest type reads 0. Each entry is guarded
 * against a missing constant by its own NoSuchFieldError catch.
 */
package app.request.handler;

import com.valretia.zippie.sdk.AppRequest;

public class SyncRequestOrdinals
{
    public SyncRequestOrdinals()
    {
    }

    public static final int[] $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE = new int[AppRequest.REQUEST_TYPE_CODE.values().length];

    static
    {
        try
        {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_SYNC_ALL.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_SYNC_CONTACTLIST.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) {}
    }
}
