/*
 * Supplies country rows, each a name and a circular flag image, to a RecyclerView. The list lives
 * in a public field and can be swapped through setCountries. Item count and getItem guard against
 * a null list and out-of-range positions, but binding indexes the list directly. Each bind also
 * offsets the row divider past the flag and attaches a new CountrySelectClickListener built from
 * this adapter and the holder.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valretia.zippie.entities.MoneyTransferCountryObject;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.List;

public class SendMoneyCountryListAdapter extends SearchableAdapter<SendMoneyCountryListAdapter.CountryViewHolder>
{
    /**
     * May be null, in which case getItemCount reports 0.
     */
    public List<MoneyTransferCountryObject> countries;

    public SendMoneyCountryListAdapter(Context context, List<MoneyTransferCountryObject> countries){
        this.countries = countries;
        this.context = context;
    }

    /**
     * A null or empty list is ignored and the previous countries stay. No notify call is made
     * here, so the RecyclerView shows the change only after a separate refresh.
     */
    public void setCountries(List<MoneyTransferCountryObject> countries){
        if(countries != null && countries.size() > 0){
            this.countries = countries;
        }
    }

    @Override
    public int getItemCount(){
        return countries != null ? countries.size() : 0;
    }

    @Override
    public MoneyTransferCountryObject getItem(int position){
        // Returns null, instead of throwing, for a null list or a position outside 0 to size-1.
        return countries != null && position >= 0 && position < countries.size() ? countries.get(position) : null;
    }


    @Override
    @NonNull
    public SendMoneyCountryListAdapter.CountryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType){
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_vdx_country_lay, viewGroup, false);
        return new SendMoneyCountryListAdapter.CountryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CountryViewHolder holder, int position){
        // The name and flag are only set for an entry with a non-empty name. Otherwise the
        // recycled views are cleared.
        if(countries.get(position) != null && !TextUtils.isEmpty(countries.get(position).getName())){
            holder.nameView.setText(countries.get(position).getName());

            Utils.loadCircleAvatar(context, holder.flagView, countries.get(position).getFlag());
        } else {
            holder.nameView.setText("");
            holder.flagView.setImageDrawable(null);
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.divider.getLayoutParams();
        // The divider's left margin is the flag width plus 43dp converted to pixels. With the
        // 24.6dp flag set in the holder, that comes to roughly 67.6dp.
        layoutParams.setMargins(holder.flagView.getLayoutParams().width + MetricUtils.dpFToPx(43.0f), 0,0,0);
        holder.divider.setLayoutParams(layoutParams);

        // A fresh listener is created on every bind. It captures the holder, not the position.
        holder.itemView.setOnClickListener(new CountrySelectClickListener(this, holder));
    }

    public class CountryViewHolder extends RecyclerView.ViewHolder
    {
        public VodiTextView nameView;
        public PixelatedSimpleDraweeView flagView;
        public View divider;

        public CountryViewHolder(View itemView){
            super(itemView);
            nameView = itemView.findViewById(R.id.name_country_id);
            flagView = itemView.findViewById(R.id.flag_country_id);
            // The flag is forced to a 24.6dp square, overriding the layout. The divider margin in
            // onBindViewHolder is computed from this width.
            flagView.getLayoutParams().width = MetricUtils.dpFToPx(24.6f);
            flagView.getLayoutParams().height = MetricUtils.dpFToPx(24.6f);

            divider = itemView.findViewById(R.id.sendmoney_line_item_id);
        }
    }
}
