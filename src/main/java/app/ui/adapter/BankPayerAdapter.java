/*
 * Shows bank payers in a RecyclerView and narrows them by a search keyword. payers holds the full
 * list and filteredPayers what is displayed. PayerFilter builds a match list on the filter's
 * worker thread; publishResults then swaps it in, records the keyword for highlighting, tells the
 * PayerActionListener whether results or nothing were found, and refreshes. An empty result
 * becomes one placeholder entry named with the not-found string, which onBindViewHolder recognises
 * by that name. A listener must be set before any search publishes, since publishResults calls it
 * without a check.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import com.valretia.zippie.entities.MoneyTransferPayerObject;
import com.valretia.zippie.entities.MoneyTransferPayerWithReceptionMethodObject;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.facebook.drawee.drawable.ScalingUtils;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class BankPayerAdapter extends RecyclerView.Adapter<BankViewHolder> {

    public List<MoneyTransferPayerWithReceptionMethodObject> payers;
    public List<MoneyTransferPayerWithReceptionMethodObject> filteredPayers;
    public PayerActionListener listener;
    public String keyword;
    public final Context context;

    /**
     * The initial list is copied into a new filteredPayers list, so data must be non-null.
     */
    public BankPayerAdapter(Context context, List<MoneyTransferPayerWithReceptionMethodObject> data) {
        this.context = context;
        this.payers = data;
        filteredPayers = new ArrayList<>();
        filteredPayers.addAll(this.payers);
    }

    @Override
    public BankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.money_transfer_bank_item_lay, parent, false);
        BankViewHolder viewHolder = new BankViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BankViewHolder holder, int position) {
        MoneyTransferPayerWithReceptionMethodObject payer = filteredPayers.get(holder.getAdapterPosition());
        // The placeholder row is matched by comparing its name with the not-found string, ignoring
        // case; it is centred and gets no logo load. A real payer with that exact name would be
        // drawn the same way.
        if (payer.getPayer().getName().equalsIgnoreCase(context.getString(R.string.common_not_found_str))) {
            holder.nameView.setText(holder.itemView.getResources().getString(R.string.common_not_found_str));
            holder.nameView.setGravity(Gravity.CENTER);
            holder.itemView.setFocusable(true);
        } else {
            // Logo size scales with device width from a 1080-wide design: at width 1080 it is 487
            // by 167 pixels, at 720 it is 324 by 111 after integer division.
            holder.logoView.getLayoutParams().width = SaveData.getInstance().getDeviceWidth() * 487 / 1080;
            holder.logoView.getLayoutParams().height = SaveData.getInstance().getDeviceWidth() * 167 / 1080;
            Utils.loadImage(context, true, false, false, 0, 0, "",
                    SaveData.getInstance().getDeviceWidth() * 487 / 1080, SaveData.getInstance().getDeviceWidth() * 167 / 1080,
                    holder.logoView, R.drawable.common_image_default, ScalingUtils.ScaleType.CENTER_CROP);
            holder.itemView.setFocusable(false);
            int color = ContextCompat.getColor(context, R.color.common_search_color_col);
            // Highlights the current keyword inside the payer name in the search colour; keyword
            // stays null until the first filter publishes.
            Utils.highlightText(holder.nameView, payer.getPayer().getName(), keyword, new ForegroundColorSpan(color));
            holder.nameView.setGravity(Gravity.START);
        }
        holder.itemView.setOnClickListener(new BankPayerClickListener(this, holder));
    }

    @Override
    public int getItemCount() {
        // Returns 0 both for a null list and for an empty one.
        return filteredPayers != null && filteredPayers.size() > 0 ? filteredPayers.size() : 0;
    }

    public List<MoneyTransferPayerWithReceptionMethodObject> getFilteredPayers() {
        return filteredPayers;
    }

    public PayerActionListener getListener() {
        return listener;
    }

    public void setListener(PayerActionListener listener) {
        this.listener = listener;
    }

    public void setPayers(List<MoneyTransferPayerWithReceptionMethodObject> payers) {
        this.payers = payers;
        filteredPayers = new ArrayList<>();
        filteredPayers.addAll(this.payers);
    }

    public PayerFilter filter;

    /**
     * Created on first use and then reused, so every search goes through one PayerFilter.
     */
    public Filter getFilter() {
        if (filter == null){
            filter = new PayerFilter();
        }
        return filter;
    }

    class PayerFilter extends Filter {

        @SuppressLint("DefaultLocale")
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A blank or whitespace-only constraint counts as no search and returns the payers
            // list itself rather than a copy.
            if (constraint != null && constraint.toString().trim().length() > 0) {
                String keyword = constraint.toString().trim();
                List<MoneyTransferPayerWithReceptionMethodObject> filterList = new ArrayList<>();
                for (MoneyTransferPayerWithReceptionMethodObject payer : payers) {
                    // A payer matches when its name or its payer-specific code contains the
                    // trimmed keyword, ignoring case; searching "ba" matches codes such as BA01 or
                    // ABA2.
                    if (payer != null &&
                            (payer.getPayer().getName().toLowerCase().contains(keyword.toLowerCase()) ||
                                    payer.getPayer().getPayerSpecificCode().toLowerCase().contains(keyword.toLowerCase()))) {
                        filterList.add(payer);
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                synchronized (this) {
                    results.count = payers.size();
                    results.values = payers;
                }
            }

            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Stored trimmed so onBindViewHolder highlights exactly what was searched.
            keyword = constraint != null ? constraint.toString().trim() : "";
            if (results.count > 0) {
                ArrayList<MoneyTransferPayerWithReceptionMethodObject> resultPayers = (ArrayList<MoneyTransferPayerWithReceptionMethodObject>)results.values;
                // Setup contacts but not search mode
                if (resultPayers.equals(payers)) {
                    filteredPayers = resultPayers;
                } else {
                    filteredPayers = removeNulls(resultPayers);
                    // Search mode
                    listener.onResults();
                }
            } else {
                // No matches yields a one-entry list holding a payer named with the not-found
                // string, so the list shows a single message row instead of going blank.
                List<MoneyTransferPayerWithReceptionMethodObject> notFoundPayers = new ArrayList<>();
                MoneyTransferPayerWithReceptionMethodObject notFoundBank = new MoneyTransferPayerWithReceptionMethodObject();
                MoneyTransferPayerObject payer = new MoneyTransferPayerObject();
                payer.setName(context.getString(R.string.common_not_found_str));
                notFoundBank.setPayer(payer);
                notFoundPayers.add(notFoundBank);

                filteredPayers = notFoundPayers;
                listener.onEmpty();
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Builds a new list without the null entries; the input list is left as it was.
     */
    public ArrayList<MoneyTransferPayerWithReceptionMethodObject> removeNulls(ArrayList<MoneyTransferPayerWithReceptionMethodObject> data) {
        ArrayList<MoneyTransferPayerWithReceptionMethodObject> result = new ArrayList<>();
        for (MoneyTransferPayerWithReceptionMethodObject obj : data) {
            if (obj != null) {
                result.add(obj);
            }
        }
        return result;
    }

    /**
     * onResults fires after a search with matches that differ from the full list, onEmpty after a
     * search with none.
     */
    public interface PayerActionListener {
        void onResults();
        void onEmpty();
        void onSelect(int position);
    }
}
