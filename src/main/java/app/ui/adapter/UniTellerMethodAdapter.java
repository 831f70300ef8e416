/*
 * Lists the sending methods from a summary response, one row per entry, and keeps a single checked
 * method. Each bind fills the title and logo, shows the bank name for bank accounts, and checks
 * the entry if it is the only one. A checked row is disabled and shows its check mark. A click
 * unchecks every entry, checks the clicked one, rebinds all rows, then reports the bind-time
 * position to the listener. The check flag lives on the entry objects in the summary, so it
 * survives rebinds and is visible to anyone holding that summary.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.entities.MoneyTransferSendingMethodDetailsObject;
import com.valretia.zippie.entities.MoneyTransferUniTellerSendingMethodsSummaryResp;
import com.valretia.zippie.enums.MoneyTransferPaymentMethod;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.RecyclingImageView;
import com.valretia.zippie.views.VodiTextView;
import com.facebook.drawee.drawable.ScalingUtils;

import io.miltec.vodi.R;

public class UniTellerMethodAdapter extends RecyclerView.Adapter<UniTellerMethodAdapter.UniTellerViewHolder> {

    public Context context;
    /**
     * May be null; the list then has no rows.
     */
    public MoneyTransferUniTellerSendingMethodsSummaryResp summary;

    public interface OnMethodSelectedListener {
        void onSelected(int position);
    }

    public OnMethodSelectedListener listener;

    public UniTellerMethodAdapter(Context context, MoneyTransferUniTellerSendingMethodsSummaryResp summary) {
        this.context = context;
        this.summary = summary;
    }

    @Override
    public int getItemCount() {
        // A null summary or a null method list counts as zero rows.
        if (summary != null && summary.getSendingMethodSummary() != null) {
            return summary.getSendingMethodSummary().size();
        }
        return 0;
    }

    @Override
    public UniTellerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.transfer_payment_item_adapter_lay,
                        parent, false);
        return new UniTellerViewHolder(view);
    }

    public void setListener(OnMethodSelectedListener listener) {
        this.listener = listener;
    }

    public OnMethodSelectedListener getListener() {
        return this.listener;
    }

    @Override
    public void onBindViewHolder(UniTellerViewHolder holder, int position) {
        // Binds by the position read back from the holder, not by the position argument.
        int current = holder.getAdapterPosition();
        if (summary != null && !summary.getSendingMethodSummary().isEmpty()) {
            MoneyTransferSendingMethodDetailsObject sendingMethod = summary.getSendingMethodSummary().get(current);
            {
                // A lone entry is marked checked on bind, so a single method shows as chosen
                // without a click.
                if (summary.getSendingMethodSummary().size() == 1){
                    sendingMethod.setCheckItem(true);
                }
                if (!TextUtils.isEmpty(sendingMethod.getSendingMethodType())
                        && !TextUtils.isEmpty(sendingMethod.getSendingMethodNumber())) {
                    // Asterisks are removed but nothing is trimmed, e.g. type "X" and "**1234"
                    // give "X 1234".
                    holder.titleView.setText(sendingMethod.getSendingMethodType() + " " + sendingMethod.getSendingMethodNumber().replace("*", ""));
                }
                // The bank name shows only when non-empty; otherwise the content view is hidden.
                if (MoneyTransferPaymentMethod.BANK_ACCOUNT.matches(sendingMethod.getSendingMethodName())) {
                    // Bank accounts always get the bank icon; no remote image is tried for them.
                    holder.logoView.setImageResource(R.drawable.transfer_icon_bank_debit_vector);
                    if (!TextUtils.isEmpty(sendingMethod.getBankName())) {
                        holder.contentView.setText(sendingMethod.getBankName());
                        holder.contentView.setVisibility(View.VISIBLE);
                    } else {
                        holder.contentView.setVisibility(View.GONE);
                    }
                }
                else {
                    // Other methods load a remote card image when a URL is stored for their type,
                    // and fall back to the credit icon otherwise.
                    if (!TextUtils.isEmpty(SaveData.getInstance().getCardUrl(summary.getSendingMethodSummary().get(current).getSendingMethodType()))) {
                        int width = 76;
                        int height = 47;
                        int deviceWidth = SaveData.getInstance().getDeviceWidth();
                        // Same 1080-based scaling as the card logo elsewhere, e.g. width 1440
                        // gives 1440*76/1080 = 101 and 1440*47/1080 = 62.
                        int dynamicWidth = deviceWidth * width / 1080;
                        int dynamicHeight = deviceWidth * height / 1080;
                        {
                            holder.logoView.getLayoutParams().width = dynamicWidth;
                            holder.logoView.getLayoutParams().height = dynamicHeight;
                            Utils.loadImage(context, true, false, false,
                                    0.0f, 0, SaveData.getInstance().getCardUrl(summary.getSendingMethodSummary().get(current).getSendingMethodType()),
                                    dynamicWidth, dynamicHeight, holder.logoView, R.drawable.transfer_icon_credit_vector, ScalingUtils.ScaleType.FIT_CENTER);
                        }
                    } else {
                        holder.logoView.setImageResource(R.drawable.transfer_icon_credit_vector);
                    }
                    // Non-bank rows get an expiry placeholder, but their content view is always
                    // hidden.
                    String str = context.getResources().getString(R.string.money_transfer_exp_date_str) + " _ _ /_ _ _ _";
                    holder.contentView.setText(str);
                    holder.contentView.setVisibility(View.GONE);
                }
                if (sendingMethod.isCheckItem()) {
                    // The checked row is disabled while it stays checked.
                    holder.itemView.setEnabled(false);
                    if (holder.checkView.getVisibility() != View.VISIBLE) {
                        holder.checkView.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    holder.itemView.setEnabled(true);
                    if (holder.checkView.getVisibility() != View.GONE) {
                        holder.checkView.setVisibility(View.GONE);
                    }
                }

                // The listener keeps both the position and the entry from this bind.
                holder.itemView.setOnClickListener(new SendingMethodClickListener(current, sendingMethod));
            }
        }
    }

    public class UniTellerViewHolder extends RecyclerView.ViewHolder {

        public VodiTextView titleView;
        public VodiTextView contentView;
        public PixelatedSimpleDraweeView logoView;
        public RecyclingImageView checkView;

        public UniTellerViewHolder(View itemView) {
            super(itemView);
            titleView = (VodiTextView) itemView.findViewById(R.id.transfer_payment_title_id);
            contentView = (VodiTextView) itemView.findViewById(R.id.transfer_payment_content_id);
            logoView = (PixelatedSimpleDraweeView) itemView.findViewById(R.id.transfer_payment_logo_iv_id);
            checkView = (RecyclingImageView) itemView.findViewById(R.id.transfer_checked_item_id);
        }
    }

    class SendingMethodClickListener implements View.OnClickListener {

        private int position;
        private MoneyTransferSendingMethodDetailsObject sendingMethod;

        public SendingMethodClickListener(int position, MoneyTransferSendingMethodDetailsObject sendingMethod) {
            this.position = position;
            this.sendingMethod = sendingMethod;
        }

        @Override
        public void onClick(View v) {
            // Only the clicked method stays checked
            for (Object item : summary.getSendingMethodSummary()) {
                ((MoneyTransferSendingMethodDetailsObject) item).setCheckItem(false);
            }
            // Sets the flag on the entry captured at bind time.
            sendingMethod.setCheckItem(true);
            // Rebinds every row, so the old check mark is hidden and that row is enabled again.
            notifyDataSetChanged();
            if (listener != null) {
                // Reports the bind-time position, not the holder's current one.
                listener.onSelected(position);
            }
        }
    }
}
