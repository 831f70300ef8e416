/*
 * Turns a Retrofit failure into an ErrorMessage. The message starts as the generic server error
 * string. Only network or HTTP errors that carry a response can change the result. A 401 from the
 * app's own domain, while an account id is saved, logs the client out and keeps the generic
 * message. A 500 sets code 500 and the content-error message. Any other status is looked up in
 * ResponseCodeType.
 */
package app.util;

import android.text.TextUtils;

import app.api.SdkRegistry;
import app.parcel.ErrorMessage;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.enums.ResponseCodeType;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.SaveData;

import io.miltec.vodi.R;

import retrofit.RetrofitError;

public class ErrorMapper {
    public static ErrorMapper instance;

    /**
     * Created lazily on the first call, then reused.
     */
    public static ErrorMapper getInstance() {
        if (instance == null) {
            instance = new ErrorMapper();
        }
        return instance;
    }

    public ErrorMessage toErrorResult(RetrofitError error) {
        ErrorMessage result = new ErrorMessage();
        // This default is what the caller gets for the 401 branch, for unknown statuses and for
        // errors without a response.
        result.setMessage(ZippieApplication.instance.getResources().getString(R.string.common_server_error_str));
        if ((error.getKind() != null)
                && (error.getKind().equals(RetrofitError.Kind.NETWORK) || error.getKind().equals(RetrofitError.Kind.HTTP)) &&
                error.getResponse() != null) {
            // The logout happens only if all three conditions hold: status 401, a non-empty saved
            // account id, and a URL starting with Constants.URL_DOMAIN.
            if (error.getResponse().getStatus() == 401
                    && (!TextUtils.isEmpty(SaveData.getInstance().getAccountId())
                    && !TextUtils.isEmpty(error.getUrl()) && error.getUrl().startsWith(Constants.URL_DOMAIN))) {
                SdkRegistry.getInstance().getNetwork().requestLogoutClient();
            }
            else if (error.getResponse().getStatus() == 500 && ZippieApplication.instance!=null) {
                result.setCode(error.getResponse().getStatus());
                result.setMessage(ZippieApplication.instance.getResources().getString(R.string.common_content_error_500_str));
            }
           else {
                // A status that maps to INVALID leaves the code unset and keeps the generic
                // message. A known status replaces the message with Retrofit's own error text.
                ResponseCodeType respType = ResponseCodeType.fromCode(error.getResponse().getStatus());
                if (respType != ResponseCodeType.INVALID) {
                    result.setCode(respType.getTypeCode());
                    result.setMessage(error.getMessage());
                }
            }
        }
        return result;
    }

}
