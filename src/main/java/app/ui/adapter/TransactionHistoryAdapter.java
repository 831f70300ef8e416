/*
 * Lists money transfer summaries, one row each with status, amount and currency, beneficiary name,
 * and creation time. Rows are inflated from the activity and filled only from non-empty fields.
 * Each row gets an ItemViewClickListener built with this adapter and the holder. setTransactions
 * only swaps the list; the caller must notify the adapter before rows change.
 */
package app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.MoneyTransferTransactionSummaryObject;
import com.valretia.zippie.views.VodiTextView;

import app.util.ContactHelper;
import app.util.DateUtils;

import io.miltec.vodi.R;

import java.util.Date;
import java.util.List;

public class TransactionHistoryAdapter extends RecyclerView.Adapter<TransactionHistoryAdapter.TransactionViewHolder> {

    public BaseActivityWithApplication activity;
    /**
     * Receives the clicked row as a position, not as a transaction object.
     */
    public OnItemClickListener itemClickListener;
    public List<MoneyTransferTransactionSummaryObject> transactions;

    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public TransactionHistoryAdapter(BaseActivityWithApplication activity, List<MoneyTransferTransactionSummaryObject> transactions){
        this.transactions = transactions;
        this.activity = activity;
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    public class TransactionViewHolder extends RecyclerView.ViewHolder{

        public VodiTextView statusText, amountText, nameText, dateText;

        public TransactionViewHolder(View itemView) {
            super(itemView);
            statusText = (VodiTextView) itemView.findViewById(R.id.vodiout_acc_status_id);
            amountText = (VodiTextView) itemView.findViewById(R.id.vodiout_currency_id);
            nameText = (VodiTextView) itemView.findViewById(R.id.vodiout_acc_name_id);
            dateText = (VodiTextView) itemView.findViewById(R.id.vodiout_acc_date_id);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return transactions != null ? transactions.size() : 0;
    }

    @Override
    public TransactionHistoryAdapter.TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflate your layout and pass it to view holder

        View view = LayoutInflater.from(activity).inflate(R.layout.vodiout_item_acc_history_lay, parent, false);
        return new TransactionViewHolder(view);
    }

    public void setTransactions(List<MoneyTransferTransactionSummaryObject> transactions) {
        this.transactions = transactions;
    }

    @Override
    public void onBindViewHolder(final TransactionViewHolder holder, int position) {
        //bind your view here
        if(transactions != null) {
            // Empty fields skip setText, so a recycled row keeps the text left by the earlier row
            // it showed.
            if (!TextUtils.isEmpty(transactions.get(position).getTxDisplayStatus())) {
                holder.statusText.setText(transactions.get(position).getTxDisplayStatus());
            }

            if (!TextUtils.isEmpty(transactions.get(position).getTransactionCurrency())
                    && !TextUtils.isEmpty(transactions.get(position).getTransactionAmount())) {
                // Shown as amount, then a space, then currency, such as "25.00 USD", and only when
                // both are non-empty.
                holder.amountText.setText(transactions.get(position).getTransactionAmount() + " " + transactions.get(position).getTransactionCurrency());
            }

            // The beneficiary's first, middle and last names are combined by
            // ContactHelper.joinNonEmpty; an empty result leaves the old text.
            String name = ContactHelper.joinNonEmpty(transactions.get(position).getBeneficiaryFirstName(), transactions.get(position).getBeneficiaryMiddleName(), transactions.get(position).getBeneficiaryLastName());
            if(!TextUtils.isEmpty(name)){
                holder.nameText.setText(name);
            }
            // The raw time in pattern MMddyyyyHHmmss is parsed, then re-formatted as yyyy/MM/dd
            // HH:mm:ss; an empty result leaves the old text.
            Date date = DateUtils.parseDate("MMddyyyyHHmmss", transactions.get(position).getTransactionCreateDate());
            String formatedDate = DateUtils.formatDate(date, "yyyy/MM/dd HH:mm:ss");
            if(!TextUtils.isEmpty(formatedDate)){
                holder.dateText.setText(formatedDate);
            }

            // The listener is built with the holder rather than a fixed position.
            holder.itemView.setOnClickListener(new ItemViewClickListener(this, holder));
        }
    }

}
