/*
 * Shows a review-request screen with an optional error code and a call-support button. initView
 * fetches the support phone through a system config request when none is held and the network is
 * up. onReceivedDataFromApi then stores the phone, saves it and shows the call views. The fragment
 * is registered for the customer service event from onCreate to onDestroy, so replies reach it
 * only during that span. Pressing the call button requests voice permissions, and
 * ProductPermissionCallback handles the result.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;
import app.util.FragmentUtils;
import app.util.PermissionHelper;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.CallingActivity;
import com.valretia.zippie.entities.ValueObject;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

public class ReviewRequestFragment extends BaseFragment implements View.OnClickListener, EventBus.EventListener {
    public Button callButton;
    public String supportPhone;
    public VodiTextView moreText;

    // Shows the call-support views only when a support phone number is known
    private void updateCallSupportViews() {
        // Skipped when FragmentUtils reports the fragment inactive, so a late reply does not touch
        // its views.
        if (!FragmentUtils.isFragmentActive(this)) {
            return;
        }
        // With no phone, the button and the extra text are set to GONE, so they take no layout
        // space.
        if (TextUtils.isEmpty(this.supportPhone)) {
            this.callButton.setVisibility(View.GONE);
            this.moreText.setVisibility(View.GONE);
            return;
        }
        this.callButton.setVisibility(View.VISIBLE);
        this.moreText.setVisibility(View.VISIBLE);
        // The button label comes from a fixed string resource, not from the phone number.
        String string = getResources().getString(R.string.common_payment_call_support_str);
        this.callButton.setText(string);
    }

    @Override
    public void initView(View view) {
        int screenWidth = Utils.getScreenWidth();
        TextView textView = (VodiTextView) view.findViewById(R.id.signup_request_review_description_id);
        this.moreText = (VodiTextView) view.findViewById(R.id.signup_request_review_more_id);
        this.callButton = (Button) view.findViewById(R.id.signup_request_review_call_id);
        TextView textView2 = (VodiTextView) view.findViewById(R.id.signup_request_code_error_id);
        ImageViewRecyclable imageViewRecyclable = (ImageViewRecyclable) view.findViewById(R.id.signup_request_review_icon_id);
        // Scales the icon against a 1080-pixel-wide design. A 720-wide screen gives 720*275/1080 =
        // 183 high and 720*465/1080 = 310 wide, with integer division dropping the fractions.
        imageViewRecyclable.getLayoutParams().height = (screenWidth * 275) / 1080;
        imageViewRecyclable.getLayoutParams().width = (screenWidth * 465) / 1080;
        if (getArguments() != null) {
            String str = null;
            // A missing CODE_ERROR key gives null, which is handled like an empty string and skips
            // the error text.
            String string = getArguments().containsKey("CODE_ERROR") ? getArguments().getString("CODE_ERROR") : null;
            if (!TextUtils.isEmpty(string)) {
                textView2.setText(String.format(getResources().getString(R.string.common_fail_error_code_str), string));
                // Only for code 121039 is the description replaced, using the key_message_error
                // argument. If that argument is absent, the description is set to null.
                if (string.equals("121039")) {
                    if (getArguments().containsKey("CODE_ERROR")) {
                        str = getArguments().getString("key_message_error");
                    }
                    textView.setText(str);
                }
            }
        }
        this.callButton.setOnClickListener(this);
        // A known phone shows the call views at once. With network, a non-cancelable loading
        // dialog is shown and the config request is sent. Without network, a no-connection dialog
        // is shown instead.
        if (!TextUtils.isEmpty(this.supportPhone)) {
            updateCallSupportViews();
        } else if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
            showLoadingDialogNotCancel();
            AppRequest requestSetting = SdkRegistry.getInstance().getChat().getSystemConfigByKey("CUSTOMER_SEVICE_PHONE");
            if (requestSetting != null) {
                // The request is remembered by id so onReceivedDataFromApi accepts only replies to
                // requests this fragment sent. A null request is not stored, so no later reply can
                // match it.
                this.mRequestHashMap.put(requestSetting.id, requestSetting);
            }
        } else {
            Utils.createNoConnectionDialog(this.mBaseActivity);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.signup_request_review_call_id) {
            // Only the call button is handled. It asks for CallingActivity's voice permission set,
            // and the result goes to a ProductPermissionCallback holding this fragment.
            PermissionHelper.requestPermissions(CallingActivity.MANDATORY_PERMISSIONS_VOICE, new ProductPermissionCallback(this), true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is paired with the unregister in onDestroy, so the bus holds this
        // fragment only while it exists.
        EventBus.getInstance().register(this, EventBus.CUSTOMER_SERVICE_EVENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this, EventBus.CUSTOMER_SERVICE_EVENT);
    }

    @Override // app.notify.EventBus.EventListener
    public void onReceivedDataFromApi(int event, Bundle data, int appRequestId) {
        // Only replies with a positive id that this fragment stored are accepted. The id is
        // removed first, so a second delivery of the same reply is ignored.
        if (appRequestId > 0 && this.mRequestHashMap != null && this.mRequestHashMap.get(Integer.valueOf(appRequestId)) != null) {
            this.mRequestHashMap.remove(Integer.valueOf(appRequestId));
            if (event == EventBus.CUSTOMER_SERVICE_EVENT) {
                if (data != null) {
                    if (data.containsKey("dataapiresult")) {
                        ValueObject valueObject = (ValueObject) data.getParcelable("dataapiresult");
                        // The key is matched with endsWith, so any key ending in
                        // CUSTOMER_SEVICE_PHONE is accepted. The phone is saved to SaveData before
                        // the views are updated.
                        if (valueObject != null && !TextUtils.isEmpty(valueObject.getKey()) && valueObject.getKey().endsWith("CUSTOMER_SEVICE_PHONE")) {
                            this.supportPhone = valueObject.getValue();
                            SaveData.getInstance().setCustomServicePhone(this.supportPhone);
                            updateCallSupportViews();
                        }
                    } else if (data.containsKey("key_message_error")) {
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), data.getString("key_message_error")).showFromActivity(this.mBaseActivity);
                    }
                }
                // The loading dialog is dismissed for every matched customer-service reply,
                // including replies with null data or an unusable value.
                dismissLoadingDialogNotCancel();
            }
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.signup_request_review_lay;
    }
}
