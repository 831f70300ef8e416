/*
 * RecyclerView adapter listing phone numbers with their call rates; tapping a row starts a paid or
 * unlimited call. Binding fills each row from a PhoneRateObject and picks the price display by
 * calling type. The row object is stored as the tag of both clickable views, and onClick reads it
 * back. A tap first notifies the dismiss listener, then checks the number, network and calling
 * type, and either requests voice-call permissions or shows an error dialog. showPrice and
 * showCallIcon are read when each holder is built, compactMode when each row is bound.
 */
package app.ui.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.ui.dialog.CustomAlertDialog;
import app.util.InputValidator;
import app.util.PermissionHelper;
import app.util.PhoneNumberFormatter;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.CallingActivity;
import com.valretia.zippie.entities.PhoneRateObject;
import com.valretia.zippie.enums.CallingType;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.List;

public class PremiumContactAdapter extends RecyclerView.Adapter<PremiumContactAdapter.ContactViewHolder>
        implements View.OnClickListener {

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * Read only in the ContactViewHolder constructor, so a change affects only holders created
     * afterwards; when true, the detail layout is hidden.
     */
    public boolean showPrice;

    /**
     * Also read only at holder creation: true gives the divider line weight 1 instead of 0.85.
     */
    public boolean showCallIcon;

    public Activity activity;

    /**
     * Optional; when set, it is told to dismiss before the tapped number is checked.
     */
    public OnDismissListener listener;

    /**
     * When true, the rate progress bar is hidden; it takes effect only on rows bound after the
     * change.
     */
    public boolean compactMode;

    /**
     * Null until setContacts is called; the adapter keeps the caller's list itself, so later edits
     * to it show on the next rebind.
     */
    public List<PhoneRateObject> contacts;

    public PremiumContactAdapter(Activity activity, boolean showPrice, boolean showCallIcon) {
        this.activity = activity;
        this.showPrice = showPrice;
        this.showCallIcon = showCallIcon;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.contact_detail_item_list_premium_call_lay, parent, false);
        return new ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        // Both clickable views carry the row's PhoneRateObject, so onClick finds the item without
        // a position lookup.
        holder.detailLayout.setTag(contacts.get(position));
        holder.container.setTag(contacts.get(position));

        // Reset to visible first because holders are recycled; only the last row hides its
        // separator, so with 5 items, position 4 hides it.
        holder.phoneLine.setVisibility(View.VISIBLE);
        if (position == getItemCount() - 1) {
            holder.phoneLine.setVisibility(View.GONE);
        }

        // Reset before the switch, which may then make it invisible for out or free types that
        // lack rate data.
        holder.priceLayout.setVisibility(View.VISIBLE);
        if (compactMode) {
            holder.rateProgress.setVisibility(View.GONE);
        } else {
            holder.rateProgress.setVisibility(View.VISIBLE);
        }

        holder.phoneNumber.setText(contacts.get(position).getRawPhone());
        holder.zippiPrice.setText(contacts.get(position).getCallingName());
        switch (CallingType.fromTypeCode(contacts.get(position).getCallingType())) {
            case VODI_OUT:
            case FREE:
                // The price block fades in only when both rate type and rate are present;
                // otherwise it is invisible but still takes up its space.
                if (contacts.get(position).getRateType() != null && contacts.get(position).getRate() != null) {
                    animateFadeIn(holder.priceLayout);
                    holder.priceLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.priceLayout.setVisibility(View.INVISIBLE);
                }
                if (contacts.get(position).getRate() != null) {
                    // The rate is turned into a double through its string form and formatted with
                    // the pattern #.####; the unit string is then appended.
                    String rateValue = Utils.formatDecimal(Double.valueOf(contacts.get(position).getRate().toString()), "#.####");
                    holder.price.setText(rateValue + " " +
                            activity.getResources().getString(R.string.call_log_unit));
                    holder.price.setTextColor(ContextCompat
                            .getColor(activity, R.color.message_content_gray_col));
                }
                break;
            case UNLIMITED_COMMON:
            case UNLIMITED_PINOY:
            case UNLIMITED_MEXICO:
            case UNLIMITED_VODIOUT:
            case UNLIMITED_SMART:
            case UNLIMITED_COMBO:
                // Unlimited plans show the free label as a white badge with a background drawable,
                // wrap-content size and end gravity.
                holder.price.setBackgroundResource(R.drawable.common_button_invite_pending_tree_dra);
                holder.price.setText(activity.getResources().getString(R.string.message_add_sticker_free_str));
                holder.price.setTextColor(ContextCompat
                        .getColor(activity, R.color.common_text_white_col));
                holder.price.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams
                        .WRAP_CONTENT));
                holder.price.setGravity(Gravity.END);
                break;
            case VODI_SUPPORT:
                // Support calls always show the free label in gray.
                holder.price.setVisibility(View.VISIBLE);
                holder.price.setText(activity.getResources().getString(R.string.message_add_sticker_free_str));
                holder.price.setTextColor(ContextCompat
                        .getColor(activity, R.color.message_content_gray_col));
                break;
        }

        // The adapter itself handles clicks on both views; onClick tells them apart by view id.
        holder.detailLayout.setOnClickListener(this);
        holder.container.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.contact_detail_premium_lay_id:
            case R.id.contact_container_lay_id:
                // Dismissal comes first, so the host is dismissed even if the tag is missing, the
                // number is invalid or there is no network.
                if (listener != null) {
                    listener.onDismiss();
                }
                PhoneRateObject obj = (PhoneRateObject) v.getTag();
                if (obj == null) {
                    return;
                }
                // Normalized, then stripped of all whitespace; isValidNumber normalizes this
                // stripped text again before checking its digits.
                String formattedPhone = PhoneNumberFormatter.getInstance().normalize(obj.getRawPhone());
                formattedPhone = formattedPhone.replaceAll("\\s", "");

                if (!isValidNumber(formattedPhone)) {
                    CustomAlertDialog dialog = CustomAlertDialog.newInstance(
                            activity.getResources().getString(R.string.common_error_title)
                            , activity.getResources().getString(R.string.signup_dialog_register_wrongnumber_str));

                    // The cast needs the host activity to be a BaseActivityWithApplication, or a
                    // ClassCastException is thrown here.
                    dialog.showFromActivity((BaseActivityWithApplication) activity);

                } else if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                    // Only the out, unlimited and support calling types can be dialled; FREE and
                    // any other type get the invalid-call alert.
                    switch ((CallingType.fromTypeCode(obj.getCallingType()))) {
                        case VODI_OUT:
                        case UNLIMITED_VODIOUT:
                        case UNLIMITED_MEXICO:
                        case UNLIMITED_COMMON:
                        case UNLIMITED_PINOY:
                        case UNLIMITED_SMART:
                        case UNLIMITED_COMBO:
                        case VODI_SUPPORT:
                            // Asks for the mandatory voice-call permissions; a
                            // RatePermissionListener holding this adapter and the row object
                            // receives the outcome.
                            PermissionHelper.requestPermissions(CallingActivity.MANDATORY_PERMISSIONS_VOICE,
                                    new RatePermissionListener(this, obj), true);
                            break;
                        default:
                            CustomAlertDialog dialog = CustomAlertDialog.newInstance(
                                    activity.getResources().getString(R.string.common_alert_str)
                                    , activity.getResources().getString(R.string.vodiout_called_is_invalid_str));
                            dialog.showFromActivity((BaseActivityWithApplication) activity);
                            break;
                    }
                } else {
                    CustomAlertDialog dialog = CustomAlertDialog.newInstance(activity.getResources()
                                    .getString(R.string.common_no_connection_error_title_str),
                            activity.getResources().getString(R.string.common_no_connection_error_str));

                    dialog.showFromActivity((BaseActivityWithApplication) activity);
                }
                break;
        }
    }

    public OnDismissListener getListener() {
        return listener;
    }

    public void setListener(OnDismissListener listener) {
        this.listener = listener;
    }

    public void setContacts(List<PhoneRateObject> contacts) {
        this.contacts = contacts;
    }

    public void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0, so no rows are bound before setContacts.
        if (contacts != null && contacts.size() > 0) {
            return contacts.size();
        } else {
            return 0;
        }
    }

    private void animateFadeIn(View v) {
        // The duration is the platform's long animation time in milliseconds.
        Utils.startViewAnimation(activity, v, activity.getResources().getInteger(android.R.integer.config_longAnimTime));
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout container;
        public ImageViewRecyclable avatar;
        public VodiTextView phoneNumber;
        public LinearLayout priceLayout;
        public VodiTextView price;
        public VodiTextView zippiPrice;
        public LinearLayout phoneLine;
        public LinearLayout detailLayout;
        public View lineView;
        public ProgressBar rateProgress;

        public ContactViewHolder(View view) {
            super(view);
            rateProgress = (ProgressBar) view.findViewById(R.id.progressBar_get_rate_id);
            container = (LinearLayout) view.findViewById(R.id.contact_container_lay_id);
            avatar = (ImageViewRecyclable) view.findViewById(R.id.contact_detail_premium_item_iv_id);
            phoneNumber = (VodiTextView) view.findViewById(R.id.contact_detail_premium_item_phone_number_id);
            priceLayout = (LinearLayout) view.findViewById(R.id.contact_detail_premium_item_price_lay_id);
            price = (VodiTextView) view.findViewById(R.id.contact_detail_premium_item_price_id);
            zippiPrice = (VodiTextView) view.findViewById(R.id.contact_detail_premium_item_price_zippi_id);
            phoneLine = (LinearLayout) view.findViewById(R.id.item_phone_line_id);
            detailLayout = (LinearLayout) view.findViewById(R.id.contact_detail_premium_lay_id);
            lineView = view.findViewById(R.id.item_line_rate_id);

            // Sizes scale from a 1080-pixel design width. Example: a 720-pixel device gives an
            // avatar 720*60/1080 = 40 pixels square and a detail area of 80. Integer division
            // rounds down, so a 1000-pixel width gives 55 and 111.
            int deviceWidth = SaveData.getInstance().getDeviceWidth();
            avatar.getLayoutParams().width = deviceWidth * 60 / 1080;
            avatar.getLayoutParams().height = deviceWidth * 60 / 1080;
            detailLayout.getLayoutParams().width = deviceWidth * 120 / 1080;
            detailLayout.getLayoutParams().height = deviceWidth * 120 / 1080;

            if (showPrice) {
                detailLayout.setVisibility(View.GONE);
            } else {
                detailLayout.setVisibility(View.VISIBLE);
            }

            // Zero width with a weight lets the divider share the row's width; its height is 0.7
            // dp converted to pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, MetricUtils.dpFToPx(0.7f), 0.85f);

            if(showCallIcon){
                params = new LinearLayout.LayoutParams(0, MetricUtils.dpFToPx(0.7f), 1f);
            }

            lineView.setLayoutParams(params);
        }
    }

    private boolean isValidNumber(String number) {
        String formatedNumber = PhoneNumberFormatter.getInstance().normalize(number);
        int result = InputValidator.validateDigits(formatedNumber, true);
        // Valid only when validateDigits returns 0; any other code counts as invalid.
        return (result == 0) ? true : false;
    }
}
