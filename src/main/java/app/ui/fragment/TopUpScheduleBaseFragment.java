/*
 * Builds the shared screen of a scheduled top-up. initView finds the form's value texts, icons,
 * no-data panel and buttons, stores them in public fields for subclasses to fill, and sets this
 * fragment as their click listener. It also fills a header step with the user's own name, avatar
 * and phone number from SaveData. Icons and buttons are sized as fixed fractions of the device
 * width. scheduleMode is set to EDIT on each creation.
 */
package app.ui.fragment;

import app.util.PhoneNumberFormatter;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valretia.zippie.enums.TopUpSchedule;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.ProductStepView;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.Locale;

public abstract class TopUpScheduleBaseFragment extends BaseFragment implements View.OnClickListener {

    public VodiTextView selectDayValue;
    public VodiTextView selectAmountValue;
    public VodiTextView costValue;
    public VodiTextView convenientFeeValue;
    public VodiTextView totalPaymentValue;
    public VodiTextView paymentMethodValue;
    public VodiTextView mobileOperatorValue;

    public View containView;
    public View header, noDataView;
    public ProductStepView stepView;
    public VodiTextView noDataButton, noDataText;
    public ImageViewRecyclable noDataButtonImage;
    public VodiTextView submitButton;
    public ScrollView scrollView;
    public View mobileOperatorExplainLine, mobileOperatorLine;
    public RelativeLayout mobileOperatorLayout;
    public VodiTextView mobileOperatorExplainText;
    public LinearLayout hiddenRowsLayout;
    public RelativeLayout submitLayout;
    public View infoFooterLayout;
    public VodiTextView viewDetailText;
    public ImageViewRecyclable mobileOperatorTitleIcon, selectDayTitleIcon, selectAmountIcon ,paymentMethodIcon;

    public TopUpSchedule scheduleMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reset to EDIT on every onCreate; savedInstanceState is not read, so any other mode set
        // earlier is not restored after recreation.
        scheduleMode = TopUpSchedule.EDIT;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.topup_schedule_base_fragment;
    }

    /**
     * Fills step 1 of the header with the user's own contact. It styles the step as inactive with
     * no number and no edit control, places an inflated card inside it, and sets the avatar,
     * stored name and international number. Any exception, such as a missing view or a null
     * mBaseActivity, is caught and printed, which can leave the step partly set up.
     */
    public void setupMyPhoneStep(View view) {
        try {
            header = view.findViewById(R.id.topup_schedule_header_id);
            //setup step 1
            stepView = (ProductStepView) view.findViewById(R.id.topup_schedule_header_step_1_lay_id);
            stepView.setIconBgActive(false);
            stepView.setTitleActive(false);
            // This uppercased title is replaced further down by the same string without
            // uppercasing, so the step ends with the plain form.
            stepView.setTitle(getString(R.string.egift_select_contact_myphone_str).toUpperCase(Locale.getDefault()));
            stepView.setIconNumber("");
            stepView.setVisibleEdit(false);
            stepView.setVisibleIconBgActive(false);
            stepView.setMarginContactLay();
            // Inflated without a parent; setContainView then places the card inside the step.
            containView = mBaseActivity.getLayoutInflater().inflate(R.layout.product_step_item_contain_lay, null);
            stepView.setContainView(containView);
            stepView.setVisibleContainLayout(true);

            // The icon side is 127/1080 of the device width in integer math; for example, 1080 px
            // gives 127 and 720 px gives 84 (91440/1080 = 84.67, truncated).
            int with = SaveData.getInstance().getDeviceWidth() * 127 / 1080;
            PixelatedSimpleDraweeView containIcon = (PixelatedSimpleDraweeView) containView.findViewById(R.id.product_step_contain_icon_id);
            containIcon.getLayoutParams().width = with;
            containIcon.getLayoutParams().height = with;

            String name = SaveData.getInstance().getMyName();
            // Joins the stored country code and phone number, normalizes the result with
            // PhoneNumberFormatter and prefixes '+' for display.
            String number = "+" + PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber());

            stepView.setTitle(getString(R.string.egift_select_contact_myphone_str));
            Utils.loadMyAvatar(containIcon);

            VodiTextView nameText = (VodiTextView) containView.findViewById(R.id.product_step_contain_name_id);
            nameText.setText(name);
            VodiTextView numberText = (VodiTextView) containView.findViewById(R.id.product_step_contain_value_id);
            numberText.setText(number);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks up every view of the layout, stores them in the public fields, hides the no-data
     * panel, builds the own-phone header and sets this fragment as the click listener. Subclasses
     * must not touch the fields before this runs, since until then they hold Java's default null.
     */
    @Override
    public void initView(View view) {
        super.initView(view);
        int deviceWidth = SaveData.getInstance().getDeviceWidth();

        // no data
        noDataView = view.findViewById(R.id.topup_schedule_no_data_id);
        noDataText = (VodiTextView) view.findViewById(R.id.common_no_data_result_have_button_tv_id);
        noDataButtonImage = (ImageViewRecyclable) view.findViewById(R.id.common_no_data_result_have_button_iv_id);
        noDataButton = (VodiTextView) view.findViewById(R.id.common_no_data_result_have_button_btn_id);
        // The no-data panel starts hidden; its button is INVISIBLE rather than GONE, so it keeps
        // its space whenever the panel is shown.
        noDataView.setVisibility(View.GONE);
        noDataButton.setVisibility(View.INVISIBLE);

        // Both the button text and its image get this listener, so a tap on either one reaches the
        // same handler.
        noDataButton.setOnClickListener(this);
        noDataButtonImage.setOnClickListener(this);

        // my phone info
        setupMyPhoneStep(view);

        // footer buttons layout content
        int imgW_H = deviceWidth * 145 / 1080;
        // This looks up the edit-auto footer button itself, the same view that gets a click
        // listener further down.
        View footerButtonsLayout = view.findViewById(R.id.topup_schedule_infor_footer_edit_auto_id);
        footerButtonsLayout.getLayoutParams().height = imgW_H;

        // contents
        selectDayValue = (VodiTextView) view.findViewById(R.id.topup_schedule_select_day_value_tv_id);
        selectAmountValue = (VodiTextView) view.findViewById(R.id.topup_schedule_select_amount_value_tv_id);
        costValue = (VodiTextView) view.findViewById(R.id.topup_schedule_view_cost_value_id);
        convenientFeeValue = (VodiTextView) view.findViewById(R.id.topup_schedule_view_convenient_fee_value_id);
        totalPaymentValue = (VodiTextView) view.findViewById(R.id.topup_schedule_view_total_payment_value_id);
        paymentMethodValue = (VodiTextView) view.findViewById(R.id.topup_schedule_select_payment_method_value_id);
        mobileOperatorExplainText = (VodiTextView) view.findViewById(R.id.topup_schedule_mobile_operator_explain_tv_id);
        mobileOperatorExplainLine = view.findViewById(R.id.topup_schedule_mobile_operator_explain_line_tv_id);
        mobileOperatorLayout = (RelativeLayout) view.findViewById(R.id.topup_schedule_mobile_operator_lay_id);
        mobileOperatorValue = (VodiTextView) view.findViewById(R.id.topup_schedule_mobile_operator_value_tv_id);
        viewDetailText = (VodiTextView) view.findViewById(R.id.topup_schedule_infor_footer_view_detail_tv);
        mobileOperatorLine = view.findViewById(R.id.topup_schedule_mobile_operator_line_tv_id);
        submitLayout = (RelativeLayout) view.findViewById(R.id.topup_schedule_base_submit_lay);
        infoFooterLayout = view.findViewById(R.id.topup_schedule_base_infor_footer_lay);
        hiddenRowsLayout = (LinearLayout) view.findViewById(R.id.topup_schedule_base_rows_hide_lay);
        mobileOperatorTitleIcon = (ImageViewRecyclable) view.findViewById(R.id.topup_schedule_mobile_operator_title_iv_id);
        selectDayTitleIcon = (ImageViewRecyclable) view.findViewById(R.id.topup_schedule_select_day_title_iv_id);
        selectAmountIcon  = (ImageViewRecyclable) view.findViewById(R.id.topup_schedule_select_amount_value_iv_id);
        paymentMethodIcon  = (ImageViewRecyclable) view.findViewById(R.id.topup_schedule_select_payment_method_value_iv_id);

        // convenience fee with icon
        TextView convenientFeeTitleView = (VodiTextView) view.findViewById(R.id.topup_schedule_view_convenient_fee_title_id);

        // Draws the convenience-fee title with a square info drawable beside it; the title then
        // gets this fragment's click listener like the rows below.
        Utils.setTextWithSquareDrawable(
                mBaseActivity,
                convenientFeeTitleView,
                getResources().getString(R.string.topup_schedule_convenient_fee_title_str),
                R.drawable.convenience_fee_info_dra,
                54,
                true
        );

        convenientFeeTitleView.setOnClickListener(this);
        // The row containers rather than the value texts take the clicks, so a whole row is the
        // touch target.
        view.findViewById(R.id.topup_schedule_select_day_lay_id).setOnClickListener(this);
        view.findViewById(R.id.topup_schedule_select_amount_lay_id).setOnClickListener(this);

        viewDetailText.setOnClickListener(this);
        mobileOperatorLayout.setOnClickListener(this);
        view.findViewById(R.id.topup_schedule_select_payment_method_lay_id).setOnClickListener(this);

        // footer buttons
        view.findViewById(R.id.topup_schedule_infor_footer_edit_auto_id).setOnClickListener(this);
        view.findViewById(R.id.topup_schedule_infor_footer_recharge_now_id).setOnClickListener(this);

        // submit button
        submitButton = (VodiTextView) view.findViewById(R.id.topup_schedule_submit_id);
        submitButton.getLayoutParams().height = imgW_H;
        submitButton.setOnClickListener(this);

        scrollView = (ScrollView) view.findViewById(R.id.topup_schedule_scroll_id);
    }
}
