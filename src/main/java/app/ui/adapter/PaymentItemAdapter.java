/*
 * Binds a list of StringPair entries to RecyclerView rows, showing the second value as a title and
 * loading the first value into a logo image sized from the stored device width. Rows are inflated
 * in onCreateViewHolder, and every holder attaches a click listener built from itself and this
 * adapter, which can reach the caller's PaymentItemClickListener through getListener.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;

import app.feature.messaging.atlas.StringPair;

import io.miltec.vodi.R;

import java.util.List;

public class PaymentItemAdapter extends RecyclerView.Adapter<PaymentItemAdapter.PaymentViewHolder> {

    private List<StringPair> items;
    private int itemWidth;
    private PaymentItemClickListener listener;

    public PaymentItemAdapter(Context context, List<StringPair> items, PaymentItemClickListener listener) {
        this.items = items;
        // Read once at construction and used as the base for logo sizing, scaled against a
        // 1080-pixel reference.
        this.itemWidth = SaveData.getInstance().getDeviceWidth();
        this.listener = listener;
    }


    public class PaymentViewHolder extends RecyclerView.ViewHolder {
        private VodiTextView titleView;

        private PixelatedSimpleDraweeView logoView;

        public PaymentViewHolder(View view) {
            super(view);
            logoView = (PixelatedSimpleDraweeView) view.findViewById(R.id.appcepting_payment_item_logo_id);
            titleView = (VodiTextView) view.findViewById(R.id.appcepting_payment_item_id);
            view.setOnClickListener(new ActionRowClickListener(this, PaymentItemAdapter.this));
        }

    }

    public interface PaymentItemClickListener {
        void onItemClick(View v);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        if(items != null)
            return items.size();
        return 0;
    }

    public void setItems(List<StringPair> items) {
        this.items = items;
    }

    public PaymentItemClickListener getListener() {
        return listener;
    }

    @Override
    public PaymentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.common_item_adapter_recycleview_list_lay, parent, false);
        PaymentViewHolder vh = new PaymentViewHolder(itemView);
        return vh;
    }

    @Override
    public void onBindViewHolder(PaymentViewHolder holder, int position) {
        // The title is set when the second value is non-empty, and cleared otherwise.
        if(!TextUtils.isEmpty(items.get(position).getSecondValue())){
            holder.titleView.setText(items.get(position).getSecondValue());
        }else{
            holder.titleView.setText("");
        }
        // Only a null first value hides the logo; an empty but non-null value still takes this
        // branch.
        if(items.get(position).getFirstValue() != null){
            // Multiplying before dividing keeps integer precision: a 1080-pixel-wide device gives
            // 135 by 120, and a 720-pixel one gives 90 by 80.
            holder.logoView.getLayoutParams().width = itemWidth*135/1080;
            holder.logoView.getLayoutParams().height = itemWidth*120/1080;
            Utils.loadImage(ZippieApplication.instance, true, false, false, 0.0f, 0, items.get(position).getFirstValue(), itemWidth*135/1080, itemWidth*120/1080, holder.logoView, 0, null);
            holder.logoView.setVisibility(View.VISIBLE);
        }else{
            // GONE rather than INVISIBLE, so a recycled row without a logo leaves no empty space.
            holder.logoView.setVisibility(View.GONE);
        }
    }
}
