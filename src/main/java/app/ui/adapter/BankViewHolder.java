/*
 * Holds the name text view and logo image view of one bank payer row, looked up once from the
 * inflated item layout so binding does not search the views again.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import android.support.v7.widget.RecyclerView;

public class BankViewHolder extends RecyclerView.ViewHolder {

    public VodiTextView nameView;
    public PixelatedSimpleDraweeView logoView;

    public BankViewHolder(View view) {
        super(view);
        nameView = (VodiTextView) view.findViewById(R.id.item_country_name_id);
        logoView = (PixelatedSimpleDraweeView) view.findViewById(R.id.transfer_bank_logo_id);
    }
}
