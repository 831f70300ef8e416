/*
 * ListView adapter that shows top-up product amounts, each row a currency code and a formatted
 * amount. One position is tracked as selected: that row is enabled and drawn with white text,
 * every other row is disabled with normal colors, and -1 means no selection. Row views are reused
 * through the holder stored in the view tag. Neither setProducts nor the selection methods notify
 * the list, so redrawing is left to the caller.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.List;

public class ProductAmountAdapter extends SearchableBaseAdapter {
    public Context context;
    public List<ProductObject> products;
    public int deviceWidth;
    /**
     * -1 means no row is selected.
     */
    public int selectedPosition = -1;

    public ProductAmountAdapter(Context context, List<ProductObject> arrProducts) {
        this.context = context;
        // A null list leaves products null, so getCount returns 0 and getItem returns null.
        if (arrProducts != null) {
            this.products = arrProducts;
        }
        deviceWidth = SaveData.getInstance().getDeviceWidth();
    }


    public List<ProductObject> getProducts() {
        return this.products;
    }
    public int getSelectedPosition(){
        return this.selectedPosition;
    }
    @Override
    public int getCount() {
        if (products != null && products.size() > 0) {
            return products.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        if (products != null && i >= 0 && products.size() > i) {
            return products.get(i);
        }
        return null;
    }

    @Override
    public View getView(int i, View paramView, ViewGroup paramViewGroup) {
        View view = paramView;

        AmountViewHolder holder;

        // A view is inflated only when there is none to recycle, and the container height is set
        // once at creation: 220*720/1080 = 146 on a 720-wide device.
        if (paramView == null) {
            holder = new AmountViewHolder();

            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            view = layoutInflater.inflate(R.layout.topup_rowdetail_amountlist_lay, paramViewGroup, false);

            holder.container = view.findViewById(R.id.topup_amount_item_id);
            holder.amountText = view.findViewById(R.id.topup_amount_item_amount_id);
            holder.currencyText = view.findViewById(R.id.topup_amount_item_curr_id);

            holder.container.getLayoutParams().height = 220 * this.deviceWidth / 1080;

            view.setTag(holder);
        } else {
            holder = (AmountViewHolder) view.getTag();
        }

        // Reads products directly, not through getItem, so i must be below getCount().
        ProductObject product = this.products.get(i);

        holder.currencyText.setText(product.getDestCurr());
        holder.amountText.setText(Utils.formatCurrency(product.getDestAmount()));

        // The enabled flag is true only for the selected row; no selection and a non-matching row
        // get the same disabled styling.
        if (getSelectedPosition() == -1){
            view.setEnabled(false);
            holder.amountText.setTextColor(ContextCompat.getColor(this.context, R.color.topup_amount_normal_text_amount_col));
            holder.currencyText.setTextColor(ContextCompat.getColor(this.context, R.color.topup_amount_normal_text_curr_col));
        }else if( getSelectedPosition() == i){
            view.setEnabled(true);
            holder.amountText.setTextColor(ContextCompat.getColor(this.context, R.color.common_text_white_col));
            holder.currencyText.setTextColor(ContextCompat.getColor(this.context, R.color.common_text_white_col));
        }else{
            view.setEnabled(false);
            holder.amountText.setTextColor(ContextCompat.getColor(this.context, R.color.topup_amount_normal_text_amount_col));
            holder.currencyText.setTextColor(ContextCompat.getColor(this.context, R.color.topup_amount_normal_text_curr_col));
        }
        return view;
    }

    public void setProducts(List<ProductObject> paramArrayList) {
        this.products = paramArrayList;
    }

    public void setSelectedPosition(int paramInt) {
        this.selectedPosition = paramInt;
    }

    /**
     * -1 always clears the selection; any other value is stored only when it differs from the
     * current one.
     */
    public void selectPosition(int paramInt) {
        if (paramInt == -1) {
            setSelectedPosition(paramInt);
            return;
        }
        if (this.selectedPosition != paramInt) {
            setSelectedPosition(paramInt);
        }
    }

    public class AmountViewHolder {
        public View container;
        public VodiTextView currencyText;
        public TextView amountText;
    }
}
