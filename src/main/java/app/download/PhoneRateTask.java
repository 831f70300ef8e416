/*
 * Looks up the calling rate for one phone number from the web service and hands it to the
 * listener, on whatever thread runs this. When the network is up it waits two seconds and sends
 * the number as a signed request. It then tags each returned rate with a calling type and keeps
 * the first one. A RetrofitError ends in onError. Every other outcome, including no network, a
 * non-success code or an empty list, ends in onRateLoaded, with phoneRate possibly null.
 */
package app.download;

import app.parcel.SignedRequest;
import app.file.upload.ServiceFactory;
import app.util.ErrorMapper;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.PhoneRateObject;
import com.valretia.zippie.entities.PhoneResponse;
import com.valretia.zippie.enums.CallingType;
import com.valretia.zippie.enums.ResponseCodeType;
import com.valretia.zippie.enums.SubProductType;
import com.valretia.zippie.sdk.webservices.IWebService;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.mime.TypedString;

public class PhoneRateTask implements Runnable {

    public String phoneNumber;
    public PhoneRateListener listener;
    public PhoneRateObject phoneRate = null;
    public boolean error = false;

    public PhoneRateTask(String phone) {
        phoneNumber = phone;
    }

    public interface PhoneRateListener {
        public void onRateLoaded(String key, PhoneRateObject obj);

        public void onError(boolean error);
    }

    public void setListener(PhoneRateListener listen) {
        listener = listen;
    }

    @Override
    public void run() {
        try {
            if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                // A fixed pause of 2000 ms before the request. An interrupt here skips the request
                // and reports a null rate.
                Thread.sleep(2000);
                JSONArray data = new JSONArray();
                // The list always holds a single number, so the body is like {"Phones":["12345"]}.
                List<String> phones = new ArrayList<>();
                phones.add(phoneNumber);
                for (int i = 0; i < phones.size(); i++) {
                    data.put(phones.get(i));
                }
                JSONObject rate = new JSONObject();
                rate.put("Phones", data);
                IWebService ws = ServiceFactory.createBasicService(IWebService.class, true);
                SignedRequest signRequest = new SignedRequest();
                signRequest.sign();
                PhoneResponse result = ws.getPhoneRates(SaveData.getInstance().getAccountId(), new TypedString(rate.toString()), signRequest.getAppKey(), signRequest.getParams(), signRequest.getToken(), signRequest.getTimestamp());
                // Rates are used only when the response code equals SUCCESS and the rate list is
                // non-empty; otherwise phoneRate stays null.
                if (result != null && result.getPhoneRatesResponse() != null
                        && result.getPhoneRatesResponse().getPhoneRateObjects() != null && result.getPhoneRatesResponse().getPhoneRateObjects().size() > 0
                        && result.getCode() == ResponseCodeType.SUCCESS.getTypeCode()) {
                    for (PhoneRateObject p : result.getPhoneRatesResponse().getPhoneRateObjects()) {
                        // The order of checks decides the type: a match with the support number
                        // wins over the out-calling flag, and that flag wins over the product
                        // codes. A rate that matches none keeps its calling type unchanged.
                        if (SaveData.getInstance().getCustomServicePhone().equals(p.getPhoneNumber())) {
                            p.setCallingType(CallingType.VODI_SUPPORT.getTypeCode());
                        } else if (p.isVodiOut()) {
                            p.setCallingType(CallingType.VODI_OUT.getTypeCode());
                        } else if (p.getSubProductTypeCode().equals(SubProductType.MEXICO_UNLIMIT.getTypeCode())) {
                            p.setCallingType(CallingType.UNLIMITED_MEXICO.getTypeCode());
                        } else if (p.getSubProductTypeCode().equals(SubProductType.PINOY_UNLIMIT.getTypeCode())) {
                            p.setCallingType(CallingType.UNLIMITED_PINOY.getTypeCode());
                        } else if (p.getSubProductTypeCode().equals(SubProductType.COMMON_UNLIMITED.getTypeCode())) {
                            p.setCallingType(CallingType.UNLIMITED_COMMON.getTypeCode());
                        } else if (p.getSubProductTypeCode().equals(SubProductType.VODIOUT_UNLIMITED.getTypeCode())) {
                            p.setCallingType(CallingType.UNLIMITED_VODIOUT.getTypeCode());
                        } else if (p.getSubProductTypeCode().equals(SubProductType.UNLIMITED_SMART.getTypeCode())) {
                            p.setCallingType(CallingType.UNLIMITED_SMART.getTypeCode());
                        } else if (p.getSubProductTypeCode().equals(SubProductType.UNLIMITED_COMBO.getTypeCode())) {
                            p.setCallingType(CallingType.UNLIMITED_COMBO.getTypeCode());
                        }
                    }
                    // Only the first rate is kept, since one number was sent. Any others were
                    // tagged but are not returned.
                    phoneRate = result.getPhoneRatesResponse().getPhoneRateObjects().get(0);
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (RetrofitError e) {
            ErrorMapper.getInstance().toErrorResult(e);
            // This flag alone sends the listener to onError instead of onRateLoaded.
            error = true;
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // With no listener set, nothing is reported; the outcome is left in phoneRate and error.
        if (error) {
            if (listener != null) {
                listener.onError(error);
            }
        } else {
            if (listener != null) {
                listener.onRateLoaded(phoneNumber, phoneRate);
            }
        }
    }
}
