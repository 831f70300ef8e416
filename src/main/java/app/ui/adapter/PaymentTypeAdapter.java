/*
 * Lists payment types as rows, each showing a display name and a logo image. The logo size scales
 * with device width against a 1080-pixel reference and is computed once in the constructor. Every
 * holder uses that size for its avatar view and for the divider offset. Row height is a tenth of
 * the device height. Clicks go to an ItemClickHandler built from this adapter and the bound index.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.PaymentTypeObject;
import com.valretia.zippie.enums.PaymentType;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;
import com.facebook.drawee.drawable.ScalingUtils;

import io.miltec.vodi.R;

import java.util.List;

public class PaymentTypeAdapter extends RecyclerView.Adapter<PaymentTypeAdapter.PaymentTypeViewHolder> {

    public List<PaymentTypeObject> paymentTypes;
    public Context context;
    public int itemWidth;
    public int itemHeight;
    public OnPaymentTypeClickListener listener;

    public PaymentTypeAdapter(Context context, List<PaymentTypeObject> paymentTypes) {
        this.context = context;
        this.paymentTypes = paymentTypes;
        // Multiplying before dividing keeps integer precision: a 720-pixel-wide device gives 720 *
        // 162 / 1080 = 108 pixels wide.
        this.itemWidth = SaveData.getInstance().getDeviceWidth() * 162 / 1080;
        // On the same 720-pixel device the height is 720 * 105 / 1080 = 70 pixels, keeping the
        // 162:105 shape.
        this.itemHeight = SaveData.getInstance().getDeviceWidth() * 105 / 1080;
    }

    public List<PaymentTypeObject> getPaymentTypes() {
        return paymentTypes;
    }

    public void setPaymentTypes(List<PaymentTypeObject> paymentTypes) {
        this.paymentTypes = paymentTypes;
    }

    public OnPaymentTypeClickListener getListener() {
        return listener;
    }

    public void setListener(OnPaymentTypeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        // The row index is used as its stable id.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return paymentTypes != null ? paymentTypes.size() : 0;
    }

    @Override
    public PaymentTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_available_payment_setting_adapter_lay, parent, false);
        return new PaymentTypeViewHolder(view);
    }

    /**
     * Returns null for a null list or an index out of range, rather than throwing.
     */
    public Object getItem(int position) {
        if (paymentTypes != null && position >= 0 && position < paymentTypes.size()) {
            return paymentTypes.get(position);
        }
        return null;
    }

    public int getPaymentTypeCount() {
        return paymentTypes != null ? paymentTypes.size() : 0;
    }

    @Override public void onBindViewHolder(PaymentTypeViewHolder holder, int position) {
        // The index comes from the holder rather than the position parameter.
        final int _position = holder.getAdapterPosition();
        PaymentTypeObject paymentTypeObject = paymentTypes.get(_position);
        // A null entry returns early and leaves the holder's views as they were.
        if (paymentTypeObject == null) {
            return;
        }

        String name = paymentTypeObject.getPaymentTypeName();

        // Only the MasterCard and American Express type codes are replaced with localized names;
        // any other name is shown unchanged.
        if (name.equals(PaymentType.MASTER_CARD.getTypeCode())) {
            name = context.getResources().getString(R.string.card_type_master_str);
        } else if (name.equals(PaymentType.AMERICAN_EXPRESS.getTypeCode())) {
            name = context.getResources().getString(R.string.card_type_amex_str);
        }
        holder.nameView.setText(name);
        // The logo is loaded into the avatar view at the computed item size, with payment_icon_box
        // as the drawable resource and FIT_XY scaling.
        Utils.loadImage(
                ZippieApplication.instance,
                true,
                false,
                false,
                0.0F,
                0,
                paymentTypeObject.getLogo(),
                itemWidth,
                itemHeight,
                holder.avatarView,
                R.drawable.payment_icon_box,
                ScalingUtils.ScaleType.FIT_XY
        );

        // A new handler is attached on every bind and holds this adapter and the bound index.
        holder.itemView.setOnClickListener(new ItemClickHandler(this,_position));
    }

    public static interface OnPaymentTypeClickListener {
        void onItemClick(int position);
    }

    public class PaymentTypeViewHolder extends RecyclerView.ViewHolder {
        public VodiTextView nameView;
        public PixelatedSimpleDraweeView avatarView;

        public PaymentTypeViewHolder(View itemView) {
            super(itemView);

            // On a device 1920 pixels tall, the row gets (int)(0.1 * 1920) = 192 pixels.
            View mainLay = itemView.findViewById(R.id.available_payment_setting_dialog_lay);
            ViewGroup.LayoutParams layoutParams = mainLay.getLayoutParams();
            double sz = SaveData.getInstance().getDeviceHeight();
            layoutParams.height = (int)(0.1 * sz);


            nameView = (VodiTextView) itemView.findViewById(R.id.available_payment_setting_dialog_name_id);
            avatarView = (PixelatedSimpleDraweeView) itemView.findViewById(R.id.available_payment_setting_dialog_avatar_id);

            // The avatar is fixed to the same size that is passed to the image loader when the row
            // is bound.
            avatarView.getLayoutParams().width = itemWidth;
            avatarView.getLayoutParams().height = itemHeight;

            View viewLine =itemView.findViewById(R.id.available_payment_setting_line_id);
            // The left margin is 10 dp plus the avatar's set width, itemWidth.
            Utils.setMargins(viewLine,  MetricUtils.dpFToPx(10) + itemWidth,0,0,0);
        }
    }
}
