/*
 * Turns a list of purchase history records into RecyclerView rows and fills each row's views from
 * one record. The constructor and setHistories run buildItems, which wraps every record in a
 * DataRowItem and, only when productType is ALL, inserts PlainTextItem section headers before the
 * pending and the settled groups. getItemViewType reads each row's own type, and onBindViewHolder
 * picks text, icon, colours and background from the record's product type, payment fields and
 * group payment type. The holder sizes its views from deviceWidth and iconSize, and loadIcon keeps
 * decoded icons in bitmapCache across binds.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valretia.zippie.entities.AccountPurchasedHistory;
import com.valretia.zippie.entities.RechargeBean;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.PaymentStatus;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiTextView;

import app.parcel.ListItem;
import app.parcel.PlainTextItem;
import app.parcel.DataRowItem;
import app.util.BitmapHelper;
import app.util.DateUtils;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.grantland.widget.AutofitTextView;

/**
 * Adapter for the payment history list. Rows are section headers (PlainTextItem) mixed with one
 * DataRowItem per history entry, and only rows whose view type is 1 are filled in when bound.
 */
public class MobileRechargeHistoryAdapter extends RecyclerView.Adapter<MobileRechargeHistoryAdapter.PaymentHistoryViewHolder> {
    public static final int VIEW_TYPE_EXTRA = 2;

    /**
     * Decoded icons keyed by drawable resource id; nothing in this class clears it, so it lives as
     * long as the adapter.
     */
    private SparseArray<Bitmap> bitmapCache = new SparseArray<>();
    private Context context;
    private List<ListItem> items;
    /**
     * Source records; items is derived from them and rebuilt by setHistories.
     */
    private List<AccountPurchasedHistory> histories;
    /**
     * Decides whether buildItems adds section headers and which background pending and expired
     * rows get when bound.
     */
    private ProductType productType;
    private PaymentHistoryListener listener;
    /**
     * Screen width in pixels, read once from SaveData at construction; iconSize and the holder's
     * column widths are scaled from it against a 1080-pixel reference.
     */
    private int deviceWidth = 0;
    private int iconSize = 0;

    public MobileRechargeHistoryAdapter(Context context, List<AccountPurchasedHistory> histories, ProductType productType) {
        this.context = context;
        deviceWidth = SaveData.getInstance().getDeviceWidth();
        this.histories = histories;
        this.productType = productType;
        // With a null or empty list, items stays null, so getItemCount reports 0 and getItem
        // returns null until setHistories runs.
        if (this.histories != null && this.histories.size() > 0) {
            this.items = buildItems(this.histories);
        }

        // Icon edge is 120 of 1080: a 1080-pixel screen gives 120, and 800 gives 96000/1080 = 88
        // after integer division. The holder reads it, so it is set before any holder exists.
        iconSize = deviceWidth * 120 / 1080;
    }

    public Object getItem(int position) {
        if (items != null && position < items.size()) {
            return items.get(position);
        }

        return null;
    }

    public Context getContext() {
        return context;
    }

    public PaymentHistoryListener getListener() {
        return listener;
    }

    public void setListener(PaymentHistoryListener listener) {
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size(): 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (items != null && position >= 0 && position < items.size()) {
            return items.get(position).getType();
        }
        return 0;
    }

    @Override
    public PaymentHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_mobile_recharge_history_adapter_lay, null);
        return new PaymentHistoryViewHolder(view);
    }

    /**
     * Produces one DataRowItem per record in list order, with headers only when productType is
     * ALL. The pending header goes in only if the first record has group type 0, and the
     * all-payments header goes in once, before the first record with group type 1. Example: group
     * types 0,0,1,2 give pending header, row, row, all-payments header, row, row; types 2,1 give
     * row, header, row.
     */
    private List<ListItem> buildItems(List<AccountPurchasedHistory> histories) {
        List<ListItem> items = new ArrayList<>();
        if (histories != null && histories.size() > 0) {
            boolean pendingHeaderAdded = false;
            boolean allPaymentsHeaderAdded = false;
            for (int i = 0; i < histories.size(); i++) {
                AccountPurchasedHistory history = histories.get(i);

                switch (productType) {
                    case ALL:
                        if (i == 0 && history.getGroupPaymentType() == 0) {
                            if (!pendingHeaderAdded) {
                                items.add(new PlainTextItem(context.getString(R.string.topmenu_sliding_payment_history_pending_str)));
                                pendingHeaderAdded = true;
                            }
                        } else {
                            if (!allPaymentsHeaderAdded && history.getGroupPaymentType() == 1) {
                                items.add(new PlainTextItem(context.getString(R.string.topmenu_sliding_payment_history_all_payments_str)));
                                allPaymentsHeaderAdded = true;
                            }
                        }
                        break;
                }

                items.add(new DataRowItem(history));
            }
        }
        return items;

    }

    @Override
    public void onBindViewHolder(final PaymentHistoryViewHolder holder, int position) {
        // Uses the holder's current adapter position rather than the position argument; when that
        // is -1 the type is 0 and nothing is bound.
        if(getItemViewType(holder.getAdapterPosition()) == 1) {
            // Hidden first so a recycled row shows the auto-recharge link only when the success
            // branch below turns it back on.
            getAutoRechargeText(holder).setVisibility(View.GONE);
            // Assumes every row of type 1 is a DataRowItem.
            final AccountPurchasedHistory history = (AccountPurchasedHistory) ((DataRowItem) getItem(holder.getAdapterPosition())).getData();
            if(history != null) {
                holder.itemView.setOnClickListener(new PurchasedHistoryClickListener(this, history));
                getAutoRechargeText(holder).setOnClickListener(new AccountHistoryRechargeListener(this, (history)));

                if (!TextUtils.isEmpty(history.getCreatedTime())) {
                    // The Z pattern accepts a numeric offset such as +0700; a created time in any
                    // other shape throws ParseException, which is only printed.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
                    try {
                        Date transactionDate = format.parse(history.getCreatedTime());
                        String transactionDateStr = DateUtils.formatDate(transactionDate, DateUtils.getDatePattern(true, true));
                        getDateText(holder).setText(transactionDateStr);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else {
                    getDateText(holder).setText("");
                }

                // Product type code as the default status label; the group-type switch below
                // replaces or hides it for groups 0, 1 and 2.
                getStatusText(holder).setText(history.getProductType().getTypeCode());

                // Both lines start hidden, and each is shown again only by a branch that also sets
                // its text.
                getPaidByText(holder).setVisibility(View.GONE);
                getRedeemText(holder).setVisibility(View.GONE);
                if(!TextUtils.isEmpty(history.getDisplayInfo())) {
                    // Asterisks are stripped from the masked display info, so "****1234" becomes
                    // "1234" and the line reads the paid-by label, a space, the payment method, a
                    // space and "1234".
                    String payMethod = history.getDisplayInfo();
                    payMethod = payMethod.replace("*","");
                    payMethod = " " + history.getPaymentMethod() + " " + payMethod;
                    getPaidByText(holder).setText(context.getResources().getString(R.string.common_paid_by_str) + payMethod);
                    getPaidByText(holder).setVisibility(View.VISIBLE);
                } else if(!TextUtils.isEmpty(history.getPaymentTypeGroup())) {
                    String payMethod = history.getPaymentTypeGroup();
                    if (history.getPaymentTypeGroup().equals(PaymentGroupType.BITCOINS.getTypeCode()) ||
                            history.getPaymentTypeGroup().equals(PaymentGroupType.CRYPTO.getTypeCode())) {
                        payMethod = history.getPaymentMethod();
                    }
                    getPaidByText(holder).setText(context.getResources().getString(R.string.common_paid_by_str) + " " + payMethod);
                    getPaidByText(holder).setVisibility(View.VISIBLE);
                } else {
                    getPaidByText(holder).setVisibility(View.GONE);
                }

                // Points appear only when present and not formatted as "0", with an inline coin
                // icon added by setTextWithIcon.
                if (history.getPoint() != null && !Utils.formatPlainNumber(history.getPoint()).equals("0")) {
                    getRedeemText(holder).setVisibility(View.VISIBLE);
                    String redeemStr = context.getResources().getString(R.string.redeem_by_str) + " " + Utils.formatNumber(history.getPoint());
                    Utils.setTextWithIcon(context, getRedeemText(holder), redeemStr, R.drawable.vodi_coins_icon_dra, 47, 68);
                }else{
                    getRedeemText(holder).setVisibility(View.GONE);
                }

                // Fully paid by promo code
                if(history.getPaymentAmountWithoutPromoCode()!=null &&
                        history.getPromoCodeDiscount()!=null &&
                        history.getPromoCodeDiscount().compareTo(BigDecimal.ZERO)<0 &&
                        (history.getPaymentAmountWithoutPromoCode().add(history.getPromoCodeDiscount())).compareTo(BigDecimal.ZERO)<=0){
                    // Reached only when the discount is negative and cancels the whole amount,
                    // e.g. amount 10 with discount -10 sums to 0. This block runs after the points
                    // block, so its text replaces the points text.
                    getRedeemText(holder).setVisibility(View.VISIBLE);
                    String redeenStr = context.getResources().getString(R.string.redeem_by_str) + " " + context.getString(R.string.promo_code_str).trim().toUpperCase(java.util.Locale.getDefault());
                    getRedeemText(holder).setText(redeenStr);
                }

                // The trailing space belongs to amountStr, so the spans below cover it: an amount
                // formatted as 50 in USD gives "50 USD ", seven characters in colour and bold,
                // then the plain label.
                String amountStr = Utils.formatNumber(history.getDestAmount()) + " " + history.getDestCurrency() + " ";
                // Own-phone recharges are TOPUP_MYPHONE or plain TOPUP with a non-zero isMySelf;
                // the else-if takes the friend case, where isMySelf is 0.
                if (history.getProductType() == ProductType.TOPUP_MYPHONE || (history.getProductType() == ProductType.TOPUP && history.getIsMySelf() != 0)) {
                    // Recharge my mobile
                    loadIcon(R.drawable.zpoint_recharge_my_phone_icon, iconSize, getIconView(holder));
                    getAmountText(holder).setVisibility(View.GONE);

                    Spannable spannableString = new SpannableString(amountStr + context.getString(R.string.topmenu_sliding_payment_history_recharge_my_mobile_str));

                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.signup_default_none_col)), 0, amountStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, amountStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    getDetailNameText(holder).setText(spannableString);
                } else if (history.getProductType() == ProductType.TOPUP_FRIENDS || (history.getProductType() == ProductType.TOPUP && history.getIsMySelf() == 0)) {
                    // Recharge my friend's
                    loadIcon(R.drawable.zpoint_send_mobile_recharge_icon, iconSize, getIconView(holder));
                    getAmountText(holder).setVisibility(View.GONE);

                    Spannable spannableString = new SpannableString(amountStr + context.getString(R.string.topup_select_amount_top_friend_title_str));

                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.signup_default_none_col)), 0, amountStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, amountStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    getDetailNameText(holder).setText(spannableString);
                }

                // Resolves the theme's selectable background on each bind; its resourceId is the
                // row background in every case except pending and expired rows of the ALL list.
                TypedValue outValue = new TypedValue();
                context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                switch (history.getGroupPaymentType()) {
                    case 0: // pending
                        // Processing statuses show the processing text in the colour also used for
                        // success. Expired pending rows swap the status text for the expired icon.
                        // Any other pending status shows the pending text in the failure colour.
                        if (history.getStatus() == PaymentStatus.CHALLENGE || history.getStatus() == PaymentStatus.PRODUCT_PROCESSING) {
                            getStatusText(holder).setVisibility(View.VISIBLE);
                            getStatusText(holder).setTextColor(ContextCompat.getColor(context, R.color.contact_add_new_button_col));
                            getExpiredIcon(holder).setVisibility(View.GONE);
                            getStatusText(holder).setText(context.getString(R.string.common_status_processing_str));
                        } else {
                            if (history.getStatus().equals(PaymentStatus.EXPIRED)) {
                                getStatusText(holder).setVisibility(View.GONE);
                                getStatusText(holder).setTextColor(ContextCompat.getColor(context, R.color.zippi_out_add_credit_result_fail_text_col));
                                getExpiredIcon(holder).setVisibility(View.VISIBLE);
                                getStatusText(holder).setText(context.getString(R.string.common_status_pending_str));
                            } else {
                                getStatusText(holder).setVisibility(View.VISIBLE);
                                getStatusText(holder).setTextColor(ContextCompat.getColor(context, R.color.zippi_out_add_credit_result_fail_text_col));
                                getExpiredIcon(holder).setVisibility(View.GONE);
                                getStatusText(holder).setText(context.getString(R.string.common_status_pending_str));
                            }
                        }
                        // Only the ALL list gives pending rows their own selector drawable.
                        if (this.productType.equals(ProductType.ALL)) {
                            holder.itemView.setBackgroundResource(R.drawable.topmenu_sliding_payment_history_background_item_pending_select_dra);
                        } else {
                            holder.itemView.setBackgroundResource(outValue.resourceId);
                        }
                        break;
                    case 1: // success
                        getAutoRechargeText(holder).setVisibility(View.GONE);
                        // The auto-recharge link appears only on own-phone recharges that
                        // succeeded, carry points and were paid with the CREDIT group, and only
                        // while SaveData allows auto-recharge setup (value 1) and no scheduled
                        // top-up is set.
                        if ((history.getProductType() == ProductType.TOPUP_MYPHONE || (history.getProductType() == ProductType.TOPUP && history.getIsMySelf() != 0)) &&
                             (SaveData.getInstance().getCanSetUpAutoRecharge() == 1 && SaveData.getInstance().isScheduleTopUp() == false &&
                              history.getStatus() == PaymentStatus.SUCCESS && history.getPoint() != null &&
                              history.getPaymentTypeGroup() != null && history.getPaymentTypeGroup().equals(PaymentGroupType.CREDIT.getTypeCode()))) {
                            getAutoRechargeText(holder).setVisibility(View.VISIBLE);
                        }
                        getStatusText(holder).setVisibility(View.VISIBLE);
                        getStatusText(holder).setTextColor(ContextCompat.getColor(context, R.color.contact_add_new_button_col));
                        getExpiredIcon(holder).setVisibility(View.GONE);
                        // A returned payment sits in the success group but is labelled as
                        // returned, in the failure colour.
                        if(history.getStatus() == PaymentStatus.RETURN) {
                            getStatusText(holder).setTextColor(ContextCompat.getColor(context, R.color.zippi_out_add_credit_result_fail_text_col));
                            getStatusText(holder).setText(context.getString(R.string.common_status_return_str));
                        }
                        else {
                            getStatusText(holder).setText(context.getString(R.string.common_status_success_str));
                        }
                        holder.itemView.setBackgroundResource(outValue.resourceId);
                        break;
                    case 2: // expired
                        // Expired rows show only the icon; the status text hidden here still holds
                        // the type code set above.
                        getStatusText(holder).setVisibility(View.GONE);
                        getExpiredIcon(holder).setVisibility(View.VISIBLE);
                        if (this.productType.equals(ProductType.ALL)) {
                            holder.itemView.setBackgroundResource(R.drawable.topmenu_sliding_payment_history_background_item_pending_select_dra);
                        } else {
                            holder.itemView.setBackgroundResource(outValue.resourceId);
                        }
                        break;
                }
            }
        }

    }

    /**
     * These static accessors read the holder's private fields, which the enclosing class can
     * reach; onBindViewHolder goes through them for each child view.
     */
    public static TextView getAutoRechargeText(PaymentHistoryViewHolder holder) {
        return holder.autoRechargeText;
    }

    public static ImageViewRecyclable getExpiredIcon(PaymentHistoryViewHolder holder) {
        return holder.expiredIcon;
    }

    public static AutofitTextView getDateText(PaymentHistoryViewHolder holder) {
        return holder.dateText;
    }

    public static TextView getStatusText(PaymentHistoryViewHolder holder) {
        return holder.statusText;
    }

    public static TextView getPaidByText(PaymentHistoryViewHolder holder) {
        return holder.paidByText;
    }

    public static TextView getRedeemText(PaymentHistoryViewHolder holder) {
        return holder.redeemText;
    }

    public static ImageViewRecyclable getIconView(PaymentHistoryViewHolder holder) {
        return holder.icon;
    }

    public static TextView getAmountText(PaymentHistoryViewHolder holder) {
        return holder.amountText;
    }

    public static VodiTextView getDetailNameText(PaymentHistoryViewHolder holder) {
        return holder.detailNameText;
    }

    /**
     * As a non-static inner class, it reads deviceWidth, iconSize and context from the adapter
     * that creates it, and sizes and styles its views once, at creation.
     */
    public class PaymentHistoryViewHolder extends RecyclerView.ViewHolder{

        private ImageViewRecyclable icon;
        private TextView autoRechargeText;
        private TextView amountText;
        private VodiTextView detailNameText;
        private AutofitTextView dateText;
        private TextView statusText;
        private ImageViewRecyclable expiredIcon;
        private TextView paidByText;
        private TextView redeemText;
        private RelativeLayout leftLayout;

        public PaymentHistoryViewHolder(View itemView) {
            super(itemView);

            leftLayout = (RelativeLayout) itemView.findViewById(R.id.my_mobile_recharge_history_adapter_left_lay_id);
            icon = (ImageViewRecyclable) itemView.findViewById(R.id.my_mobile_recharge_history_adapter_image_id);
            amountText = (TextView) itemView.findViewById(R.id.my_mobile_recharge_history_adapter_amount_tv_id);
            detailNameText = (VodiTextView) itemView.findViewById(R.id.my_mobile_recharge_history_adapter_detail_name_id);
            dateText = (AutofitTextView) itemView.findViewById(R.id.my_mobile_recharge_history_adapter_detail_date_id);
            // The size is 15 dp converted to pixels and passed with COMPLEX_UNIT_PX, so it is not
            // scaled a second time.
            dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.dpToPx(15));
            statusText = (TextView) itemView.findViewById(R.id.my_mobile_recharge_history_adapter_status_value_id);

            expiredIcon = (ImageViewRecyclable) itemView.findViewById(R.id.my_mobile_recharge_history_adapter_status_expired_id);
            paidByText = (TextView) itemView.findViewById(R.id.my_mobile_recharge_history_adapter_paid_by_tv_id);
            redeemText = (TextView) itemView.findViewById(R.id.my_mobile_recharge_history_adapter_redeem_by_tv_id);
            autoRechargeText = (TextView) itemView.findViewById(R.id.my_mobile_recharge_history_adapter_auto_recharge_tv_id);

            // Left column is 150 of 1080: a 1080-pixel screen gives 150, and 720 gives 100.
            leftLayout.getLayoutParams().width = deviceWidth * 150 / 1080;

            icon.getLayoutParams().width = iconSize;
            icon.getLayoutParams().height = iconSize;

            View statusLay = itemView.findViewById(R.id.my_mobile_recharge_history_adapter_status_lay_id);
            // Status column is at least 320 of 1080: 1080 gives 320, and 720 gives 230400/1080 =
            // 213 after truncation.
            statusLay.setMinimumWidth(deviceWidth * 320 / 1080);

            Utils.applyTextStyle(context, dateText);

        }
    }

    /**
     * A drawable that decodes is decoded only once, sampled to width by width pixels. A null
     * result is stored too, but get() then returns null again, so the next call decodes anew. In
     * that case setImageResource shows the drawable unsampled.
     */
    private void loadIcon(int resourceId, int width, ImageViewRecyclable iconView) {
        Bitmap bmp = null;
        if (bitmapCache.get(resourceId) != null) {
            bmp = bitmapCache.get(resourceId);
        } else {
            bmp = BitmapHelper.getInstance().decodeResourceSampled(context, resourceId, width, width);
            bitmapCache.put(resourceId, bmp);
        }

        if (bmp != null) {
            iconView.setImageBitmap(bmp);
        } else {
            iconView.setImageResource(resourceId);
        }
    }

    public List<AccountPurchasedHistory> getHistories() {
        return histories;
    }

    /**
     * Always rebuilds items, so a null or empty list yields zero rows. Nothing is notified here,
     * so the caller must tell the RecyclerView to refresh.
     */
    public void setHistories(List<AccountPurchasedHistory> histories) {
        this.histories = histories;
        this.items = this.buildItems(this.histories);
    }

    public interface PaymentHistoryListener {
        void onHistoryClick(AccountPurchasedHistory history);
        void onRechargeClick(RechargeBean history);
    }
}
