/*
 * Lists coin transactions, each row with a direction icon, a signed amount, a time and a date. Row
 * taps are forwarded as positions to TransactionItemClickListener through
 * TransactionClickListener. The list is held by reference: setTransactions only replaces it and
 * does not notify the RecyclerView, so the caller must trigger a redraw afterward. The view holder
 * exposes its views through static getters that the bind step uses.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.entities.VdxTransactionObject;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.List;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder> {
    public Context context;
    public List<VdxTransactionObject> transactions;
    public TransactionItemClickListener listener;

    /**
     * The argument order is list, then context. A null list is allowed and shows no rows.
     */
    public TransactionAdapter(List<VdxTransactionObject> transactions, Context context) {
        this.transactions = transactions;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        if (transactions != null) {
            return transactions.size();
        }
        return 0;
    }

    public void setListener(TransactionItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public TransactionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflation uses the adapter's context, not the parent's.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.vdx_item_transaction_lay, parent, false);
        return new TransactionViewHolder(view);
    }

    public void setTransactions(List<VdxTransactionObject> transactions) {
        this.transactions = transactions;
    }

    @Override
    public void onBindViewHolder(TransactionViewHolder viewHolder, int position) {
        // The holder's adapter position, not the position argument, is used for every lookup. It
        // is also the position captured for the click listener.
        int pos = viewHolder.getAdapterPosition();
        // sendWithdraw == 1 marks an incoming (sent to user) transaction
        if (transactions != null && transactions.get(pos) != null
                && transactions.get(pos).getSendWithdraw() == 1) {
            TransactionViewHolder.getIcon(viewHolder).setImageDrawable(context.getResources().getDrawable(R.drawable.vdx_icon_send_vector));
            TransactionViewHolder.getCoinView(viewHolder).setTextColor(context.getResources().getColor(R.color.vdx_send_col));
            TransactionViewHolder.getCoinView(viewHolder).setText("+" + transactions.get(pos).getNumberCoin() + " " + context.getResources().getString(R.string.common_vdx_str));
        } else {
            TransactionViewHolder.getIcon(viewHolder).setImageDrawable(context.getResources().getDrawable(R.drawable.vdx_icon_request_vector));
            TransactionViewHolder.getCoinView(viewHolder).setTextColor(context.getResources().getColor(R.color.vdx_request_col));
            TransactionViewHolder.getCoinView(viewHolder).setText("-" + transactions.get(pos).getNumberCoin() + " " + context.getResources().getString(R.string.common_vdx_str));
        }
        // An empty time or date leaves the text a recycled holder last showed.
        if (!TextUtils.isEmpty(transactions.get(pos).getTime())) {
            TransactionViewHolder.getTimeView(viewHolder).setText(transactions.get(pos).getTime());
        }
        if (!TextUtils.isEmpty(transactions.get(pos).getDate())) {
            TransactionViewHolder.getDateView(viewHolder).setText(transactions.get(pos).getDate());
        }
        // The position is fixed at bind time, so a tap reports the index the row had when it was
        // last bound.
        viewHolder.itemView.setOnClickListener(new TransactionClickListener(this, pos));
    }

    public static class TransactionViewHolder extends RecyclerView.ViewHolder {
        public ImageViewRecyclable icon;
        public VodiTextView timeView;
        public VodiTextView dateView;
        public VodiTextView coinView;

        public TransactionViewHolder(View itemView) {
            super(itemView);
            this.icon = (ImageViewRecyclable) itemView.findViewById(R.id.vdx_icon_iv_id);
            this.timeView = (VodiTextView) itemView.findViewById(R.id.vdx_time_tv_id);
            this.dateView = (VodiTextView) itemView.findViewById(R.id.vdx_date_tv_id);
            this.coinView = (VodiTextView) itemView.findViewById(R.id.vdx_coin_tv_id);
        }

        public static ImageViewRecyclable getIcon(TransactionViewHolder holder) {
            return holder.icon;
        }

        public static VodiTextView getCoinView(TransactionViewHolder holder) {
            return holder.coinView;
        }

        public static VodiTextView getTimeView(TransactionViewHolder holder) {
            return holder.timeView;
        }

        public static VodiTextView getDateView(TransactionViewHolder holder) {
            return holder.dateView;
        }
    }

    public interface TransactionItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Static accessor that TransactionClickListener uses to read the listener at click time.
     */
    public static TransactionItemClickListener getListener(TransactionAdapter adapter) {
        return adapter.listener;
    }
}
