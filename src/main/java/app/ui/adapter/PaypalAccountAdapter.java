/*
 * Shows saved payment settings in a sectioned list. buildRows flattens the settings into a heading
 * followed by one data row per setting, and getView renders each row by its view type. Type 0 rows
 * are read as PlainTextItem headings, and type 1 rows as DataRowItem wrapping a
 * PaymentSettingObject, which supplies the logo, label and border code. The constructor and
 * setItems both rebuild rows from the same list they store in paymentSettings, so the two stay in
 * step.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valretia.zippie.entities.PaymentSettingObject;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.facebook.drawee.drawable.ScalingUtils;

import app.parcel.DataRowItem;
import app.parcel.ListItem;
import app.parcel.PlainTextItem;
import app.util.BitmapHelper;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class PaypalAccountAdapter extends SectionedListAdapter<PaymentSettingObject> {

    public List<PaymentSettingObject> paymentSettings;
    public Context context;

    public PaypalAccountAdapter(Context context, List<PaymentSettingObject> settings, boolean groupByLetter) {
        super(context, settings, groupByLetter);
        this.context = context;
        paymentSettings = settings;
        // buildRows reads string resources through context, so it can only run after context has
        // been assigned.
        rows = buildRows(settings);
    }

    @Override
    public List<ListItem> buildRows(List<PaymentSettingObject> settings) {
        List<ListItem> list = new ArrayList<>();
        if (settings != null) {
            // section starts empty, so the first setting always emits the heading, and later
            // settings find section already equal to the heading text and add none. With a
            // non-empty heading string, three settings give four rows: the heading, then three
            // data rows. A null or empty list gives no rows at all, not even a heading.
            String section = "";
            for (PaymentSettingObject setting : settings) {
                if (!TextUtils.isEmpty(section)) {
                    if (!section.equals(context.getResources().getString(R.string.payment_paypal_select_account_saved_str))) {
                        section = context.getResources().getString(R.string.payment_paypal_select_account_saved_str);
                        list.add(new PlainTextItem(section));
                    }
                } else {
                    section = context.getResources().getString(R.string.payment_paypal_select_account_saved_str);
                    list.add(new PlainTextItem(section));
                }
                list.add(new DataRowItem(setting));
            }
        }
        return list;
    }

    @Override
    public void setItems(List<PaymentSettingObject> settings) {
        this.paymentSettings = settings;
        rows = buildRows(settings);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A fresh holder is made up front; it is replaced by the tagged one when a convertView is
        // passed in.
        PaymentViewHolder holder = new PaymentViewHolder();
        int type = getItemViewType(position);
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (type == 0) {
                view = inflater.inflate(R.layout.egift_topup_payment_rowsection_lay, parent, false);
                holder.sectionText = (TextView) view.findViewById(R.id.rowlist_section_tv_id);
                view.setTag(holder);
            } else if (type == 1) {
                view = inflater.inflate(R.layout.paypal_payment_method_row_lay, parent, false);
                holder = new PaymentViewHolder();
                // The icon is sized from a 1080-pixel-wide reference of 145 by 115 using integer
                // division, so a 720-pixel-wide device gives 720*115/1080 = 76 high and
                // 720*145/1080 = 96 wide.
                int width = SaveData.getInstance().getDeviceWidth();
                holder.container = (RelativeLayout) view.findViewById(R.id.common_paypal_payment_lay);
                view.findViewById(R.id.common_paypal_payment_type_iv).getLayoutParams().height = (width * 115) / 1080;
                view.findViewById(R.id.common_paypal_payment_type_iv).getLayoutParams().width = (width * 145) / 1080;
                holder.titleView = (TextView) view.findViewById(R.id.common_paypal_payment_type_tv);
                holder.icon = (PixelatedSimpleDraweeView) view.findViewById(R.id.common_paypal_payment_type_iv);
                view.setTag(holder);
            }
        } else {
            // The holder stored at inflation is reused, so view lookups and icon sizing happen
            // only once per inflated view.
            holder = (PaymentViewHolder) view.getTag();
        }

        if (type == 0) {
            PlainTextItem section = (PlainTextItem) getItem(position);
            holder.sectionText.setText(section.getText());

        } else if (type == 1) {
            PaymentSettingObject object = (PaymentSettingObject) ((DataRowItem) getItem(position)).getData();
            // The add-new entry shows a bundled drawable and a resource text colour. Other entries
            // load their logo through Utils.loadImage at the icon's scaled layout size and use
            // black text.
            if (object.isAddNew()) {
                holder.icon.setImageBitmap(BitmapHelper.getInstance().loadResourceWithContext(context, R.drawable.add_new_payment_methods_dra));
                holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.signup_default_none_col));
            } else {
                Utils.loadImage(context, true, false, false, 0, 0, object.getLogo(),
                        holder.icon.getLayoutParams().width, holder.icon.getLayoutParams().height,
                        holder.icon, R.drawable.payment_icon_box, ScalingUtils.ScaleType.CENTER_INSIDE);
                holder.titleView.setTextColor(ContextCompat.getColor(context, android.R.color.black));
            }
            holder.titleView.setText(object.getDisplayInfo());

            // Any other border code is decided by the neighbouring row: a row right after a
            // heading gets the top shape, and later rows get the center shape. A three-setting
            // list with such codes therefore draws top, center, center.
            switch (object.getBoder()) {
                case 1: // bottom border
                    holder.container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.common_boder_shape_payment_bottom_dra));
                    break;

                case 2: // single border
                    holder.container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.common_boder_shape_payment_signle_dra));
                    break;
                default:
                    if (position > 0) {
                        if (getItem(position - 1) instanceof PlainTextItem) {
                            holder.container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.common_boder_shape_payment_top_dra));
                        } else {
                            holder.container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.common_boder_shape_payment_center_dra));
                        }
                    }
                    break;
            }
        }

        return view;
    }

    public List<PaymentSettingObject> getPaymentSettings() {
        return paymentSettings;
    }

    /**
     * Holds the views for either row type: a heading row fills only sectionText, and a data row
     * fills the other three fields.
     */
    private class PaymentViewHolder {
        public TextView sectionText, titleView;
        public PixelatedSimpleDraweeView icon;
        public RelativeLayout container;
    }
}
