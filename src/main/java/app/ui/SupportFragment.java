/*
 * Shows the support menu and tints its five icons the same grey. Clicks open the FAQ,
 * payment-option or prepaid-operator screens through the host TopMenuSlidingSupportActivity. The
 * contact entry instead sends an analytics event and requests the voice permissions. The host
 * reference is captured in onAttach and cleared in onDetach, and entries that need it do nothing
 * while it is null. A view-page analytics event is also sent in onCreate.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.valretia.zippie.activities.CallingActivity;
import com.valretia.zippie.activities.TopMenuSlidingSupportActivity;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;

import app.ui.fragment.BaseFragment;
import app.util.PermissionHelper;

import io.miltec.vodi.R;

import org.json.JSONObject;

public class SupportFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Null when the host is some other activity type, and again after onDetach.
     */
    public TopMenuSlidingSupportActivity supportActivity;

    /**
     * Read from SaveData in onCreate and can be replaced through setCustomServicePhone.
     */
    public String customServicePhone;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A failed cast is caught, leaving supportActivity null instead of crashing the attach.
        try {
            supportActivity = (TopMenuSlidingSupportActivity) activity;
        } catch (Exception e) {
            // the hosting activity is not a TopMenuSlidingSupportActivity
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.topmenu_sliding_support_lay;
    }

    @Override
    public void initView(View v) {
        super.initView(v);

        // All five entries share this fragment as listener; onClick tells them apart by view id.
        v.findViewById(R.id.support_contact_content_id).setOnClickListener(this);
        v.findViewById(R.id.support_chat_content_id).setOnClickListener(this);
        v.findViewById(R.id.support_faq_content_id).setOnClickListener(this);
        v.findViewById(R.id.support_prepaid_content_id).setOnClickListener(this);
        v.findViewById(R.id.support_payment_option_content_id).setOnClickListener(this);

        // SRC_ATOP paints the grey only over each icon's opaque pixels, so the icon shapes are
        // kept.
        int grey2Color = ContextCompat.getColor(getActivity(), R.color.topup_font_gray_2_col);

        ImageView paymentOptionIcon = (ImageView) v.findViewById(R.id.support_payment_option_dra_id);
        paymentOptionIcon.setColorFilter(grey2Color, android.graphics.PorterDuff.Mode.SRC_ATOP);

        ImageView prepaidOperatorIcon = (ImageView) v.findViewById(R.id.support_prepaid_dra_id);
        prepaidOperatorIcon.setColorFilter(grey2Color, android.graphics.PorterDuff.Mode.SRC_ATOP);

        ImageView chatSupportIcon = (ImageView) v.findViewById(R.id.support_chat_dra_id);
        chatSupportIcon.setColorFilter(grey2Color, android.graphics.PorterDuff.Mode.SRC_ATOP);

        ImageView phoneSupport = (ImageView) v.findViewById(R.id.support_contact_dra_id);
        phoneSupport.setColorFilter(grey2Color, android.graphics.PorterDuff.Mode.SRC_ATOP);

        ImageView faqSupport = (ImageView) v.findViewById(R.id.support_faq_dra_id);
        faqSupport.setColorFilter(grey2Color, android.graphics.PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customServicePhone = SaveData.getInstance().getCustomServicePhone();
        try {
            // Each key is set to its own name for the area being viewed and to Undefined for the
            // others; here SupportMenu is marked. A JSON failure is printed and does not stop
            // creation.
            JSONObject properties = new JSONObject();
            properties.put(MixPanelUtil.PropertyName.SupportMenu.getKey(), MixPanelUtil.PropertyName.SupportMenu.getKey());
            properties.put(MixPanelUtil.PropertyName.ContactSupport.getKey(), MixPanelUtil.PropertyName.Undefined.getKey());
            properties.put(MixPanelUtil.PropertyName.FAQ.getKey(), MixPanelUtil.PropertyName.Undefined.getKey());

            MixPanelUtil.sendEvent(getActivity(), properties, MixPanelUtil.EventName.ViewedSupportPage.getKey(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.support_contact_content_id: {
                try {
                    // Same event name as in onCreate, but here ContactSupport is marked and FAQ
                    // and SupportMenu are set to Undefined.
                    JSONObject p = new JSONObject();
                    p.put(MixPanelUtil.PropertyName.ContactSupport.getKey(), MixPanelUtil.PropertyName.ContactSupport.getKey());
                    p.put(MixPanelUtil.PropertyName.FAQ.getKey(), MixPanelUtil.PropertyName.Undefined.getKey());
                    p.put(MixPanelUtil.PropertyName.SupportMenu.getKey(), MixPanelUtil.PropertyName.Undefined.getKey());
                    MixPanelUtil.sendEvent(getActivity(), p, MixPanelUtil.EventName.ViewedSupportPage.getKey(), true);
                } catch (Exception e){
                    e.printStackTrace();
                }

                // Asks for CallingActivity's voice permission set, with a listener that is given
                // this fragment.
                PermissionHelper.requestPermissions(CallingActivity.MANDATORY_PERMISSIONS_VOICE, new PermissionGrantedListener(this), true);

            }
            break;
            case R.id.support_faq_content_id:
                // Navigation entries check for a host so that clicks under another activity type,
                // or after detach, are no-ops.
                if (supportActivity != null) {
                    supportActivity.startSupportFAQFragment();
                }
                break;
            case R.id.support_payment_option_content_id:
                if (supportActivity != null) {
                    supportActivity.startAppceptingPaymentFragment(getResources().getString(R.string.sliding_menu_accepting_payment_name_str));
                }
                break;
            case R.id.support_prepaid_content_id:
                if (supportActivity != null) {
                    supportActivity.startPrepaidOperatorFragment(getResources().getString(R.string.prepaid_mobile_operators));
                }
                break;
        }
    }

    @Override
    public void onDetach() {
        // Cleared before super.onDetach so no navigation can reach the host afterwards.
        supportActivity = null;
        super.onDetach();
    }

    public void setCustomServicePhone(String customServicePhone) {
        this.customServicePhone = customServicePhone;
    }
}
