/*
 * Shows a list of payment-method strings in RecyclerView rows. The row count comes from the list,
 * each row is inflated from one layout, and bind writes the string and an icon into it. Bind also
 * attaches a click object built from the adapter and that row's string. The selection listener is
 * only stored in a public field for other code to read.
 */
package app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.enums.MoneyTransferPaymentMethod;
import com.valretia.zippie.views.RecyclingImageView;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.List;

/**
 * Lists payment-method strings. Each row shows the string and an icon picked by
 * MoneyTransferPaymentMethod.fromValue.
 */
public class MoneyTransferMethodAdapter extends RecyclerView.Adapter<MoneyTransferMethodAdapter.PaymentMethodViewHolder> {
    /**
     * Held by reference and read on every count and bind, so edits to this list appear when rows
     * are next counted or bound.
     */
    public List<String> paymentMethods;
    public PaymentMethodSelectListener selectionListener;

    public MoneyTransferMethodAdapter(List<String> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        if (paymentMethods != null && paymentMethods.size() > 0) return paymentMethods.size();
        return 0;
    }

    public void setSelectionListener(PaymentMethodSelectListener listener) {
        this.selectionListener = listener;
    }

    @Override
    public PaymentMethodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but not attaching gives the row RecyclerView layout params,
        // and RecyclerView adds the row itself later.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.money_transfer_item_add_new_payment_lay, parent, false);
        return new PaymentMethodViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PaymentMethodViewHolder holder, final int position) {
        final String item = paymentMethods.get(position).toString();
        // For an empty string, the title and logo keep whatever the recycled row last showed, but
        // the click object below is still attached.
        if (paymentMethods != null && !TextUtils.isEmpty(item)) {
            holder.getTitleView().setText(item);
            // Credit and debit cards use the same icon. Any other value clears the image.
            if (MoneyTransferPaymentMethod.BANK_ACCOUNT == MoneyTransferPaymentMethod.fromValue(item)) {
                holder.getLogoView().setImageResource(R.drawable.transfer_icon_bank_debit_vector);
            } else if (MoneyTransferPaymentMethod.CREDIT_CARD == MoneyTransferPaymentMethod.fromValue(item)) {
                holder.getLogoView().setImageResource(R.drawable.transfer_icon_credit_vector);
            } else if (MoneyTransferPaymentMethod.DEBIT_CARD == MoneyTransferPaymentMethod.fromValue(item)) {
                holder.getLogoView().setImageResource(R.drawable.transfer_icon_credit_vector);
            } else {
                holder.getLogoView().setImageDrawable(null);
            }
        }
        // A new TagClickListener carrying this row's string is attached on every bind.
        holder.itemView.setOnClickListener(new TagClickListener(this, item));
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter. The two views are
     * looked up once, when the holder is created, and reused on every bind.
     */
    public class PaymentMethodViewHolder extends RecyclerView.ViewHolder {
        public RecyclingImageView logoView;
        public VodiTextView titleView;

        public PaymentMethodViewHolder(View itemView) {
            super(itemView);
            logoView = (RecyclingImageView) itemView.findViewById(R.id.money_transfer_payment_logo_iv_bts_id);
            titleView = (VodiTextView) itemView.findViewById(R.id.money_transfer_payment_title_bts_id);
        }

        public VodiTextView getTitleView() {
            return titleView;
        }

        public RecyclingImageView getLogoView() {
            return logoView;
        }
    }

    /**
     * Receives the string value of the chosen payment method.
     */
    public interface PaymentMethodSelectListener {
        void onPaymentMethodSelected(String value);
    }
}
