/*
 * RecyclerView adapter that shows one card for each unlimited calling account. Each bind first
 * hides every optional section, then the account status picks what to show: active and expired
 * accounts get a coloured status badge and a phone-registration section, while exceeded-minutes
 * accounts get a limit-reached badge and a support-call button. Remaining minutes, expiry date and
 * product details are filled in after that for every status. The adapter is itself the support
 * button's click listener and asks for voice-call permissions. The constructor casts its context
 * to the product activity, so it must be built from that activity.
 */
package app.ui.adapter;

import app.ui.dialog.SupportCallPermissionListener;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.activities.CallingActivity;
import com.valretia.zippie.activities.VodiOutProductActivity;
import com.valretia.zippie.entities.UnlimitedAccountBean;
import com.valretia.zippie.enums.StatusAccountInfomation;
import com.valretia.zippie.enums.SubProductType;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;
import com.facebook.drawee.drawable.ScalingUtils;

import app.util.DateUtils;
import app.util.PermissionHelper;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class UnlimitedAccountAdapter extends RecyclerView.Adapter<UnlimitedAccountAdapter.UnlimitedAccountViewHolder> implements View.OnClickListener {

    /**
     * The constructor replaces this empty list with its argument, which may be null; getItemCount
     * then gives 0.
     */
    public List<UnlimitedAccountBean> accounts = new ArrayList<>();
    public VodiOutProductActivity activity;
    public Context context;

    public UnlimitedAccountAdapter(Context context, List<UnlimitedAccountBean> unlimitedAccountBeans) {
        super();
        // A context that is not this activity type throws ClassCastException here.
        this.activity = (VodiOutProductActivity) context;
        this.context = context;
        this.accounts = unlimitedAccountBeans;
    }

    /**
     * Static accessor returning the activity the adapter was built with.
     */
    public static VodiOutProductActivity getActivity(UnlimitedAccountAdapter adapter) {
        return adapter.activity;
    }

    @Override
    public int getItemCount() {
        return accounts != null ? accounts.size() : 0;
    }


    @Override
    public void onClick(View view) {
        // Only the support button's id reacts; onBindViewHolder sets this adapter as that button's
        // listener for exceeded-minutes accounts.
        if (view.getId() == R.id.combo_account_info_support_button_id) {
            // Asks for the voice-call permissions listed by CallingActivity, with the result going
            // to a SupportCallPermissionListener that wraps this adapter.
            PermissionHelper.requestPermissions(CallingActivity.MANDATORY_PERMISSIONS_VOICE, new SupportCallPermissionListener(this), true);
        }
    }

    public List<UnlimitedAccountBean> getAccounts() {
        return accounts;
    }

    @Override
    public UnlimitedAccountAdapter.UnlimitedAccountViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.vodiout_item_pinoy_combo_plan_lay, viewGroup, false);
        return new UnlimitedAccountViewHolder(itemView);
    }

    public void setAccounts(List<UnlimitedAccountBean> accounts) {
        this.accounts = accounts;
        // Rebinds every card after the list is swapped.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(UnlimitedAccountAdapter.UnlimitedAccountViewHolder viewHolder, int i) {
        // With a null list getItemCount is 0, so no bind reaches this get.
        UnlimitedAccountBean bean = accounts.get(i);
        if (bean != null) {
            // Holders are recycled, so every optional section is hidden first and each branch
            // below shows only what its status needs.
            viewHolder.bottomLayout.setVisibility(View.GONE);
            viewHolder.expirationLimitText.setVisibility(View.GONE);
            viewHolder.addPhoneLayout.setVisibility(View.GONE);
            viewHolder.exceededLayout.setVisibility(View.GONE);
            viewHolder.globeNumberText.setVisibility(View.VISIBLE);

            // Active and expired share the phone-registration section; only the badge text,
            // background and colour differ.
            if (bean.getStatus().equals(StatusAccountInfomation.STATUS_ACTIVITY.getStatusAcc()) ||
                    bean.getStatus().equals(StatusAccountInfomation.STATUS_EXPIRED.getStatusAcc())) {
                if (bean.getStatus().equals(StatusAccountInfomation.STATUS_ACTIVITY.getStatusAcc())) {
                    viewHolder.statusText.setText(context.getResources().getText(R.string.unlimited_status_active_str));
                    viewHolder.statusText.setBackgroundResource(R.drawable.common_bg_title_green_corner_top_dra);
                    viewHolder.statusText.setTextColor(ContextCompat.getColor(context, R.color.vodi_out_success_status_col));
                } else if (bean.getStatus().equals(StatusAccountInfomation.STATUS_EXPIRED.getStatusAcc())) {
                    viewHolder.statusText.setText(context.getResources().getText(R.string.unlimited_status_expired_str));
                    viewHolder.statusText.setBackgroundResource(R.drawable.common_bg_title_red_corner_top_dra);
                    viewHolder.statusText.setTextColor(ContextCompat.getColor(context, R.color.vodi_out_error_status_col));
                }
                viewHolder.addPhoneLayout.setVisibility(View.VISIBLE);
                if (bean.getBPhones() != null) {
                    // When all allowed phones are registered the globe text is hidden and the
                    // registered text shown; for example with 1 of 3, the globe text gets "3" and
                    // the add-number text gets "1" and "3".
                    if (bean.getBPhones().size() == bean.getTotalBPhone()) {
                        viewHolder.globeNumberText.setVisibility(View.GONE);
                        viewHolder.addNumberText.setText(context.getResources().getString(R.string.vodi_out_combo_view_registered_phone_str));
                    } else {
                        viewHolder.globeNumberText.setVisibility(View.VISIBLE);
                        viewHolder.globeNumberText.setText(String.format(context.getResources().getString(R.string.no_data_phone_number_pinoy_unlimit_str), ""+bean.getTotalBPhone()));
                        viewHolder.addNumberText.setText(String.format(context.getResources().getString(R.string.vodi_out_add_phone_number_str),
                                ""+bean.getBPhones().size(),""+bean.getTotalBPhone()));
                    }
                } else {
                    // A null phone list clears both texts, but the add-phone section stays
                    // visible.
                    viewHolder.globeNumberText.setText("");
                    viewHolder.addNumberText.setText("");
                }
                // A new listener is attached on every bind so it always holds the account shown
                // now.
                viewHolder.addPhoneLayout.setOnClickListener(new ActivateAccountClickListener(this, bean));

            } else if (bean.getStatus().equals(StatusAccountInfomation.STATUS_EXCEEDED_MINUTES.getStatusAcc())) {
                viewHolder.statusText.setText(context.getResources().getText(R.string.limit_reached_str));
                viewHolder.statusText.setBackgroundResource(R.drawable.common_bg_title_red_corner_top_dra);
                viewHolder.statusText.setTextColor(ContextCompat.getColor(context, R.color.vodi_out_error_status_col));
                viewHolder.expirationLimitText.setVisibility(View.VISIBLE);
                viewHolder.exceededLayout.setVisibility(View.VISIBLE);
                // This adapter is the listener; onClick filters clicks by the support button id.
                viewHolder.supportButton.setOnClickListener(this);
            }
            // Any exception while formatting the minutes is printed and skipped, so the rest of
            // the card still binds.
            try {
                // Zero minutes are still shown; only a negative count hides the remaining-minutes
                // row.
                if (bean.getRemainMinutes() >= 0) {
                    BigDecimal remainingBalance = new BigDecimal(bean.getRemainMinutes());
                    String remainMinStr = Utils.formatCurrency(remainingBalance);
                    viewHolder.remainingMinutesText.setText(remainMinStr);
                    viewHolder.remainMinutesLayout.setVisibility(View.VISIBLE);

                } else {
                    viewHolder.remainMinutesLayout.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // An empty or null expiry date hides the expiry row instead of showing blank text.
            if(!TextUtils.isEmpty(bean.getExpiredDate())){
                String expire_date = DateUtils.formatDate(bean.getExpiredDate(), true);
                viewHolder.expirationDateText.setText(expire_date);
                viewHolder.expireDateLayout.setVisibility(View.VISIBLE);
            } else{
                viewHolder.expireDateLayout.setVisibility(View.GONE);
            }

            if (bean.getProductObject() != null) {
                // The bottom layout is shown only for these three sub-product types; for any other
                // type it stays hidden from the reset above.
                if (bean.getProductObject().getSubProductType().equals(SubProductType.PINOY_UNLIMIT)
                        || bean.getProductObject().getSubProductType().equals(SubProductType.COMMON_UNLIMITED)
                        || bean.getProductObject().getSubProductType().equals(SubProductType.VODIOUT_UNLIMITED)) {
                    viewHolder.bottomLayout.setVisibility(View.VISIBLE);
                }
                viewHolder.networkNameText.setText(bean.getProductObject().getProductGroupName());

                // Without a logo URL the logo view is hidden; otherwise the image is loaded
                // center-cropped, with the view's current height used for both requested
                // dimensions.
                if (!TextUtils.isEmpty(bean.getProductObject().getEgLogoUrl())) {
                    viewHolder.networkLogo.setVisibility(View.VISIBLE);
                    Utils.loadImageWithBorder(context, true, false, 0.0F, 0.0F,
                            0, bean.getProductObject().getEgLogoUrl(), viewHolder.networkLogo.getHeight(),
                            viewHolder.networkLogo.getHeight(), viewHolder.networkLogo, 0, ScalingUtils.ScaleType.CENTER_CROP);
                } else{
                    viewHolder.networkLogo.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * A non-static inner holder, so each holder keeps a reference to the adapter; it looks up
     * every card view once.
     */
    public class UnlimitedAccountViewHolder extends RecyclerView.ViewHolder {
        public VodiTextView statusText;
        public VodiTextView networkNameText;
        public PixelatedSimpleDraweeView networkLogo;
        public VodiTextView expirationDateText;
        public VodiTextView expirationLimitText;
        public VodiTextView remainingMinutesText;
        public View bottomLayout;
        public VodiTextView globeNumberText;
        public VodiTextView addNumberText;
        public VodiTextView supportButton;
        public View addPhoneLayout;
        public View exceededLayout;
        public View remainMinutesLayout;
        public View expireDateLayout;

        public UnlimitedAccountViewHolder(View view) {
            super(view);
            View supportButtonEx = view.findViewById(R.id.combo_account_info_support_button_id);
            // The support button and the network logo get scaled heights from 145 and 84 through
            // Utils.setViewHeightScaled before the fields are assigned.
            Utils.setViewHeightScaled(supportButtonEx, 145);
            this.statusText = (VodiTextView) view.findViewById(R.id.vodiout_status_id);
            this.networkNameText = (VodiTextView) view.findViewById(R.id.vodiout_name_network_id);
            this.networkLogo = (PixelatedSimpleDraweeView) view.findViewById(R.id.vodiout_logo_network_id);
            Utils.setViewHeightScaled((View) this.networkLogo, 84);
            this.remainingMinutesText = (VodiTextView) view.findViewById(R.id.vodiout_remaining_minutes_id);
            this.expirationDateText = (VodiTextView) view.findViewById(R.id.vodiout_expiration_date_id);
            this.expirationLimitText = (VodiTextView) view.findViewById(R.id.vodiout_expiration_date_limit_text_id);
            this.bottomLayout = view.findViewById(R.id.vodiout_bottom_lay_id);
            this.globeNumberText = (VodiTextView) view.findViewById(R.id.number_globe_tv_id);
            this.addNumberText = (VodiTextView) view.findViewById(R.id.add_number_phone_globe_tv_id);
            this.supportButton = (VodiTextView) view.findViewById(R.id.combo_account_info_support_button_id);
            this.addPhoneLayout = view.findViewById(R.id.vodiout_add_phone_number_lay_id);
            this.exceededLayout = view.findViewById(R.id.combo_account_info_exceeded_button_call_support_lay);
            this.remainMinutesLayout = view.findViewById(R.id.remain_minutes_lay_id);
            this.expireDateLayout = view.findViewById(R.id.expire_date_lay_id);
        }
    }
}
