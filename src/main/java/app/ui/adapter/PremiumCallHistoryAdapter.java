/*
 * Binds purchase history entries into RecyclerView rows, each showing one shared icon, a formatted
 * creation date, a price line with a bold colored amount, and a status label or expired icon
 * chosen from the entry's payment group type and status. Icon bitmaps are decoded once per
 * resource id and kept in a SparseArray shared by all rows. Sizes come from the saved device width
 * at construction, and the inner view holder reads deviceWidth, iconSize and context from the
 * adapter while it is built. Clicks go through a small static forwarder to the registered
 * PaymentHistoryClickListener with the row's current adapter position.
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

import app.util.BitmapHelper;
import app.util.DateUtils;

import com.valretia.zippie.entities.AccountPurchasedHistory;
import com.valretia.zippie.enums.PaymentStatus;
import com.valretia.zippie.enums.SubProductType;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.grantland.widget.AutofitTextView;

public class PremiumCallHistoryAdapter extends RecyclerView.Adapter<PremiumCallHistoryAdapter.PaymentHistoryViewHolder>{
    public Context context;
    public int deviceWidth;
    public List<AccountPurchasedHistory> histories;
    /**
     * Keyed by drawable resource id, and nothing in this adapter removes entries. A failed decode
     * stores null, which the get check treats as a miss, so that resource is decoded again on the
     * next bind.
     */
    public SparseArray<Bitmap> bitmapCache = new SparseArray<>();
    public int iconSize = 0;

    public PaymentHistoryClickListener listener;

    public interface PaymentHistoryClickListener {
        void onItemClick(int index);
    }

    public PremiumCallHistoryAdapter(Context context, List<AccountPurchasedHistory> histories) {
        this.context = context;
        this.histories = histories;
        deviceWidth = SaveData.getInstance().getDeviceWidth();
        // The icon side scales from a 1080-pixel reference: width 1080 gives 120, and width 720
        // gives 720*120/1080 = 80.
        iconSize = deviceWidth * 120/1080;
    }

    /**
     * Leaves histories null, so getItemCount returns 0 until setHistories supplies a list.
     */
    public PremiumCallHistoryAdapter(Context context) {
        this.context = context;
        deviceWidth = SaveData.getInstance().getDeviceWidth();
        iconSize = deviceWidth * 120/1080;
    }

    /**
     * Returns null for a null list or an out-of-range index instead of throwing.
     */
    public Object getItem(int i) {
        if (histories != null && i >= 0 && i < histories.size()) {
            return histories.get(i);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        if (histories != null) {
            return histories.size();
        }
        return 0;
    }

    public void setListener(PaymentHistoryClickListener listener) {
        this.listener = listener;
    }

    public PaymentHistoryClickListener getListener() {
        return this.listener;
    }

    @Override
    public PaymentHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.topmenu_sliding_payment_history_item_lay, null);
        return new PaymentHistoryViewHolder(view);
    }

    public List<AccountPurchasedHistory> getHistories() {
        return histories;
    }

    /**
     * Replaces the reference only, and RecyclerView shows the new data once one of its notify
     * methods is called.
     */
    public void setHistories(List<AccountPurchasedHistory> histories) {
        this.histories = histories;
    }

    /**
     * Every value is read at holder.getAdapterPosition() rather than the position argument, and
     * histories must be non-null here because get is called without a check.
     */
    @Override
    public void onBindViewHolder(PaymentHistoryViewHolder holder, final int position) {
        // set icon
        loadIcon(R.drawable.payment_history_zippiout_dra, iconSize, holder.iconView);

        // set date
        String timeStr = histories.get(holder.getAdapterPosition()).getCreatedTime();
        // An empty or null created time clears the date, so a recycled row never keeps the
        // previous entry's text.
        if (!TextUtils.isEmpty(timeStr)) {
            // Z expects a numeric offset such as +0000. If parsing fails, the date is cleared.
            final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
            try {
                Date date = dateFormat.parse(timeStr);
                timeStr = DateUtils.formatDate(date, DateUtils.getDatePattern(true, true));
                holder.dateView.setText(timeStr);
            } catch (ParseException ex) {
                ex.printStackTrace();
                holder.dateView.setText("");
            }
        } else {
            holder.dateView.setText("");
        }

        // set text
        String price = Utils.formatCurrency(histories.get(holder.getAdapterPosition()).getDestAmount())
                + " " + histories.get(holder.getAdapterPosition()).getDestCurrency() + " ";
        // Defaults to the generic credits label, and only an unlimited-type subproduct with a
        // non-empty group name replaces it with that name.
        String packageName = context.getString(R.string.common_zippi_out_credits_str);
        if (SubProductType.isUnlimitedTypeCode(histories.get(holder.getAdapterPosition()).getSubProductTypeCode())
                && !TextUtils.isEmpty(histories.get(holder.getAdapterPosition()).getProductGroupName())) {
            packageName = histories.get(holder.getAdapterPosition()).getProductGroupName();
        }

        // The color and bold spans cover only the first price.length() characters, so the amount,
        // currency and trailing space are styled and the package name keeps the default look.
        String content = price + packageName;
        Spannable spannable = new SpannableString(content);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.signup_default_none_col));
        spannable.setSpan(colorSpan, 0, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        spannable.setSpan(styleSpan, 0, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.nameView.setText(spannable);

        // set status
        int paymentType = histories.get(holder.getAdapterPosition()).getGroupPaymentType();

        // Type 1 shows success, or the return label in the fail color for RETURN. Type 0 covers
        // processing, expired and pending. Type 2 shows only the expired icon. Any other value
        // changes neither status view, so a recycled row keeps whatever the previous row set.
        switch (paymentType) {
            case 1:
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.contact_add_new_button_col));
                holder.expiredIconView.setVisibility(View.GONE);

                if (histories.get(holder.getAdapterPosition()).getStatus() == PaymentStatus.RETURN) {
                    holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.zippi_out_add_credit_result_fail_text_col));
                    holder.statusView.setText(context.getString(R.string.common_status_return_str));
                } else {
                    holder.statusView.setText(context.getString(R.string.common_status_success_str));
                }

                break;
            case 0:
                if (histories.get(holder.getAdapterPosition()).getStatus() == PaymentStatus.PRODUCT_PROCESSING
                        || histories.get(holder.getAdapterPosition()).getStatus() == PaymentStatus.CHALLENGE) {
                    holder.statusView.setVisibility(View.VISIBLE);
                    holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.contact_add_new_button_col));
                    holder.expiredIconView.setVisibility(View.GONE);
                    holder.statusView.setText(context.getString(R.string.common_status_processing_str));
                } else if (histories.get(holder.getAdapterPosition()).getStatus().equals(PaymentStatus.EXPIRED)) {
                    holder.statusView.setVisibility(View.GONE);
                    holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.zippi_out_add_credit_result_fail_text_col));
                    holder.expiredIconView.setVisibility(View.VISIBLE);
                    holder.statusView.setText(context.getString(R.string.common_status_pending_str));
                } else {
                    holder.statusView.setVisibility(View.VISIBLE);
                    holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.zippi_out_add_credit_result_fail_text_col));
                    holder.expiredIconView.setVisibility(View.GONE);
                    holder.statusView.setText(context.getString(R.string.common_status_pending_str));
                }
                break;
            case 2:
                // Only visibility changes here, so the hidden status text keeps its previous color
                // and wording.
                holder.statusView.setVisibility(View.GONE);
                holder.expiredIconView.setVisibility(View.VISIBLE);
                break;
        }


        // set click listener
        holder.itemView.setOnClickListener(new PaymentHistoryClickForwarder(this, holder));
    }

    /**
     * Decodes the resource sampled toward a targetWidth square on first use and reuses the cached
     * bitmap afterwards. If decoding yields null, the view loads the drawable itself through
     * setImageResource.
     */
    private void loadIcon(int iconResId, int targetWidth, ImageViewRecyclable target) {
        Bitmap bitmap;

        if (bitmapCache.get(iconResId) != null) {
            bitmap = bitmapCache.get(iconResId);
        } else {
            bitmap = BitmapHelper.getInstance()
                    .decodeResourceSampled(context, iconResId, targetWidth, targetWidth);

            bitmapCache.put(iconResId, bitmap);
        }

        if (bitmap != null) {
            target.setImageBitmap(bitmap);
        } else {
            target.setImageResource(iconResId);
        }
    }

    /**
     * Non-static because its constructor reads deviceWidth, iconSize and context from the
     * enclosing adapter.
     */
    public class PaymentHistoryViewHolder extends RecyclerView.ViewHolder {

        public PaymentHistoryViewHolder(View itemView) {
            super(itemView);
            detailRow = itemView.findViewById(R.id.topmenu_sliding_payment_history_item_line1_id);
            imageContainer = (RelativeLayout) itemView.findViewById(R.id.topmenu_sliding_payment_history_item_image_lay_id);
            iconView = (ImageViewRecyclable) itemView.findViewById(R.id.topmenu_sliding_payment_history_item_image_id);
            nameView = (VodiTextView) itemView.findViewById(R.id.topmenu_sliding_payment_history_item_detail_name_id);
            dateView = (AutofitTextView) itemView.findViewById(R.id.topmenu_sliding_payment_history_item_detail_date_id);
            // The size is given in pixels converted from 15 dp, so it follows screen density.
            dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.dpToPx(15));
            statusView = (VodiTextView) itemView.findViewById(R.id.topmenu_sliding_payment_history_item_status_id);
            expiredIconView = (ImageViewRecyclable) itemView.findViewById(R.id.topmenu_sliding_payment_history_item_status_expired_id);

            // The image column width scales from the 1080 reference: 150*720/1080 = 100 px on a
            // 720-wide device, with the icon inside it iconSize square (80 px there).
            imageContainer.getLayoutParams().width = 150 * deviceWidth / 1080;
            iconView.getLayoutParams().width = iconSize;
            iconView.getLayoutParams().height = iconSize;

            // The first detail line is hidden on every row this holder builds.
            detailRow.setVisibility(View.GONE);

            Utils.setupTextViews(context, dateView);
        }

        public View detailRow;
        public RelativeLayout imageContainer;
        public ImageViewRecyclable iconView;
        public VodiTextView nameView;
        public AutofitTextView dateView;
        public VodiTextView statusView;
        public ImageViewRecyclable expiredIconView;
    }

    /**
     * Static, so it keeps the adapter and holder as fields. The listener is read at click time, so
     * one set after binding still receives clicks.
     */
    static class PaymentHistoryClickForwarder implements View.OnClickListener {

        private PremiumCallHistoryAdapter adapter;
        private PaymentHistoryViewHolder holder;

        PaymentHistoryClickForwarder(PremiumCallHistoryAdapter adapter, PaymentHistoryViewHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            if (adapter.listener != null) {
                adapter.listener.onItemClick(holder.getAdapterPosition());
            }
        }
    }
}
