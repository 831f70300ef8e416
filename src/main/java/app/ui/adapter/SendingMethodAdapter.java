/*
 * Lists money-transfer sending methods, one row each, with a logo, a "type number" title, an
 * optional bank name and a status line. Two references, sendingMethods and displayedMethods, point
 * at the same list after the constructor or setSendingMethods. Counting, binding and clicks read
 * only displayedMethods. The logo is chosen from the method name and from a card image URL stored
 * for the method type. A row click passes the method at its bind-time position to the
 * OnMethodSelectListener when one is set.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valretia.zippie.entities.MoneyTransferSendingMethodDetailsObject;
import com.valretia.zippie.enums.MoneyTransferPaymentMethod;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;
import com.facebook.drawee.drawable.ScalingUtils;

import io.miltec.vodi.R;

import java.util.List;

public class SendingMethodAdapter extends RecyclerView.Adapter<SendingMethodAdapter.SendingMethodViewHolder> {

    public Context context;
    public List<MoneyTransferSendingMethodDetailsObject> sendingMethods;
    /**
     * Read by every list operation here; both setters make it the same list as sendingMethods.
     */
    public List<MoneyTransferSendingMethodDetailsObject> displayedMethods;

    public interface OnMethodSelectListener {
        void onSelected(MoneyTransferSendingMethodDetailsObject method);
    }

    public OnMethodSelectListener listener;

    public SendingMethodAdapter(Context context ,List<MoneyTransferSendingMethodDetailsObject> sendingMethods) {
        this.sendingMethods = sendingMethods;
        this.displayedMethods = this.sendingMethods;
        this.context = context;
    }

    public void setListener(OnMethodSelectListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (displayedMethods != null) {
            return displayedMethods.size();
        }
        return 0;
    }

    @Override
    public SendingMethodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.money_transfer_payment_item_adapter_lay,
                        parent, false);

        return new SendingMethodViewHolder(view);
    }

    /**
     * Swaps both references without sending a change notification.
     */
    public void setSendingMethods(List<MoneyTransferSendingMethodDetailsObject> sendingMethods){
        this.sendingMethods = sendingMethods;
        displayedMethods = sendingMethods;
    }

    @Override
    public void onBindViewHolder(final SendingMethodViewHolder holder, int position) {
        // Binds by the position read back from the holder, not by the position argument.
        int current = holder.getAdapterPosition();
        if (displayedMethods != null && !displayedMethods.isEmpty()) {
            String sendingMethodName = displayedMethods.get(current).getSendingMethodName();
            // Logo order: bank account gives the bank icon; else a stored card URL for the type
            // loads a remote image; else credit or debit card names give the credit icon; any
            // other case leaves the logo as it was.
            if (MoneyTransferPaymentMethod.BANK_ACCOUNT.matches(sendingMethodName)) {
                holder.logoView.setImageResource(R.drawable.transfer_icon_bank_debit_vector);
            }else if (!TextUtils.isEmpty(SaveData.getInstance().getCardUrl(displayedMethods.get(current).getSendingMethodType())))  {
                int width = 76;
                int height = 47;
                int deviceWidth = SaveData.getInstance().getDeviceWidth();
                // Scales a 76x47 design size from a 1080-wide screen with integer division, e.g.
                // device width 720 gives 720*76/1080 = 50 and 720*47/1080 = 31.
                int dynamicWidth = deviceWidth * width / 1080;
                int dynamicHeight = deviceWidth * height / 1080;
                {
                    holder.logoView.getLayoutParams().width = dynamicWidth;
                    holder.logoView.getLayoutParams().height = dynamicHeight;
                    // Loads the stored card URL into the logo at the computed size, fit-centred,
                    // also passing the credit icon resource.
                    Utils.loadImage(context, true, false, false,
                            0.0f, 0, SaveData.getInstance().getCardUrl(displayedMethods.get(current).getSendingMethodType()),
                            dynamicWidth, dynamicHeight, holder.logoView, R.drawable.transfer_icon_credit_vector, ScalingUtils.ScaleType.FIT_CENTER);
                }
            } else if (MoneyTransferPaymentMethod.CREDIT_CARD.matches(sendingMethodName)) {
                holder.logoView.setImageResource(R.drawable.transfer_icon_credit_vector);
            } else if (MoneyTransferPaymentMethod.DEBIT_CARD.matches(sendingMethodName)) {
                holder.logoView.setImageResource(R.drawable.transfer_icon_credit_vector);
            }

            // Masking asterisks are removed and spaces trimmed, e.g. "****1234" becomes "1234".
            String sendingMethodNumber = displayedMethods.get(current).getSendingMethodNumber().replace("*", "").trim();

            // The title is set only when both the type and the stripped number are non-empty,
            // giving for example "X 1234".
            if (!TextUtils.isEmpty(displayedMethods.get(current).getSendingMethodType())
                    && !TextUtils.isEmpty(sendingMethodNumber)) {
                holder.titleView.setText(displayedMethods.get(current).getSendingMethodType() + " " + sendingMethodNumber);
            }

            if (!TextUtils.isEmpty(displayedMethods.get(current).getBankName())) {
                holder.contentView.setText(displayedMethods.get(current).getBankName());
                holder.contentView.setVisibility(View.VISIBLE);
            } else {
                // With no bank name, an expiry placeholder is still written, but the view is
                // hidden.
                String str = context.getResources().getString(R.string.money_transfer_exp_date_str) + " _ _/_ _ _ _";
                holder.contentView.setText(str);
                holder.contentView.setVisibility(View.GONE);
            }

            // The status line is hidden when the status is empty or exactly "Verified"
            // (case-sensitive). Any other status is shown as its text.
            if (TextUtils.isEmpty(displayedMethods.get(current).getStatus())
                    || displayedMethods.get(current).getStatus().contentEquals("Verified")) {
                holder.statusView.setVisibility(View.GONE);
            } else {
                holder.statusView.setText(displayedMethods.get(current).getStatus());
                holder.statusView.setVisibility(View.VISIBLE);
            }
            // The listener keeps the position from this bind.
            holder.itemView.setOnClickListener(new MoneyMethodClickListener(current));
        }

    }

    public class SendingMethodViewHolder extends RecyclerView.ViewHolder {

        public VodiTextView titleView;
        public VodiTextView contentView;
        public VodiTextView statusView;
        public PixelatedSimpleDraweeView logoView;
        public LinearLayout statusContainer;

        public SendingMethodViewHolder(View itemView) {
            super(itemView);
            titleView = (VodiTextView) itemView.findViewById(R.id.money_transfer_payment_title_id);
            contentView = (VodiTextView) itemView.findViewById(R.id.money_transfer_payment_content_id);
            logoView = (PixelatedSimpleDraweeView) itemView.findViewById(R.id.money_transfer_payment_logo_iv_id);
            statusView = (VodiTextView) itemView.findViewById(R.id.money_transfer_status_item_id);
            statusContainer = (LinearLayout) itemView.findViewById(R.id.money_transfer_item_avatar_id);
            // The container height is fixed at 62 dp, converted to pixels.
            statusContainer.getLayoutParams().height = MetricUtils.dpFToPx(62.0F);
        }
    }

    class MoneyMethodClickListener implements View.OnClickListener {

        private int position;

        public MoneyMethodClickListener(int adapterPosition){
            position = adapterPosition;
        }

        @Override
        public void onClick(View v) {
            // With no listener set, clicks are ignored.
            if (listener != null) {
                listener.onSelected(displayedMethods.get(position));
            }
        }
    }

}
