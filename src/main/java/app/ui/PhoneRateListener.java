/*
 * Observes UI notifications for the call log fragment, delivered through the fragment's UI
 * handler. Call log update or change notifications trigger a reload unless a one-shot cancel flag
 * is set; in that case the flag is cleared instead. A phone rates reply is acted on only if its
 * request id is still tracked in the fragment's request map. The first returned rate then starts
 * either an out call with its rate or a typed call with its calling type and token. When no rate
 * came back, an error alert is shown instead.
 */
package app.ui;

import app.client.base.ui.CallLogFragment;

import app.calling.core.CallRequest;
import app.notify.UiNotificationCenter;
import app.request.CallingManager;
import app.ui.dialog.CustomAlertDialog;

import android.os.Bundle;
import android.os.Handler;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.PhoneRateObject;
import com.valretia.zippie.enums.CallingType;

import io.miltec.vodi.R;

import java.util.ArrayList;

public class PhoneRateListener implements UiNotificationCenter.UiObserver
{
    private final CallLogFragment fragment;

    public PhoneRateListener(CallLogFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void didReceivedNotification(int code, Bundle obj)
    {
        if (code == UiNotificationCenter.CALL_LOG_UPDATED || code == UiNotificationCenter.CALL_LOG_CHANGED)
        {
            // a pending cancel flag swallows one reload
            if (CallLogFragment.isCancelNotify(fragment))
            {
                CallLogFragment.setCancelNotify(fragment, false);
            }
            else
            {
                CallLogFragment.reloadAfterChange(fragment);
            }
        }
    }

    @Override
    public void didReceivedNotificationAPI(int code, Bundle obj, int requestID)
    {
        if (code == UiNotificationCenter.PHONE_RATES_RECEIVED)
        {
            // Replies to requests this fragment did not issue, or has already handled, are
            // ignored; a non-positive id never matches.
            if (requestID > 0
                    && CallLogFragment.getRequestHashMap(fragment) != null
                    && CallLogFragment.getRequestHashMap(fragment).get(requestID) != null)
            {
                fragment.dismissLoadingDialog();

                // Removing the id makes a repeated reply for the same request a no-op.
                CallLogFragment.getRequestHashMap(fragment).remove(Integer.valueOf(requestID));
                PhoneRateObject phoneRateObject = null;
                // Only the first entry of the list is used; a missing key, null list or empty list
                // leaves phoneRateObject null and leads to the error alert.
                if (obj != null && obj.containsKey("GET_RATES_CONTACT_PHONE"))
                {
                    ArrayList<PhoneRateObject> phoneRateList = obj.getParcelableArrayList("GET_RATES_CONTACT_PHONE");
                    if (phoneRateList != null && phoneRateList.size() > 0)
                    {
                        phoneRateObject = phoneRateList.get(0);
                    }
                }
                if (phoneRateObject != null)
                {
                    if (phoneRateObject.isVodiOut())
                    {
                        // The rate is converted to a double for the out call builder; the SKU is
                        // attached in both branches.
                        CallRequest builder = CallRequest.outCallBuilder(phoneRateObject.getPhoneNumber(), Double.valueOf(phoneRateObject.getRate().doubleValue()))
                          .setSku(phoneRateObject.getSku())
                          .build();
                        CallingManager.getInstance().startCallRequest(builder);
                    }
                    else
                    {
                        CallRequest builder = CallRequest.typedCallBuilder(
                          phoneRateObject.getPhoneNumber(),
                          CallingType.fromTypeCode(phoneRateObject.getCallingType()))
                          .setSku(phoneRateObject.getSku())
                          .setToken(phoneRateObject.getCallingName())
                          .build();
                        CallingManager.getInstance().startCallRequest(builder);
                    }
                }
                else
                {
                    ZippieApplication instance = ZippieApplication.instance;
                    String message = instance.getResources().getString(R.string.calllog_call_error_can_not_call);
                    String title = instance.getResources().getString(R.string.common_alert_str);
                    CustomAlertDialog dialog = CustomAlertDialog.newInstance(title, message);
                    dialog.showFromActivity(fragment.mBaseActivity);
                }
            }
        }
    }

    @Override
    public Handler getUIHandlerContactCenter()
    {
        return CallLogFragment.getUiHandler(fragment);
    }

}
