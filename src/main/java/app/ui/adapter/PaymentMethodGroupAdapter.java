/*
 * Lays out a payment method picker as a sectioned list: saved methods first under one heading,
 * then new methods under another, with groups that expand to reveal their child methods. buildRows
 * flattens the beans into heading rows and data rows, capping the saved methods while collapsed.
 * getView then inflates a layout per view type and styles each data row: its name, fee, arrow,
 * indent and rounded background, the background chosen by looking at neighbouring rows.
 * toggleChildDetail flips the expanded flag for a whole group type and redraws without rebuilding
 * rows. Arrow bitmaps are loaded once in the constructor and reused on every bind.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valretia.zippie.entities.ProductDetailPaymentAmountBean;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.PaymentType;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;
import com.facebook.drawee.drawable.ScalingUtils;

import app.parcel.DataRowItem;
import app.parcel.ListItem;
import app.parcel.PlainTextItem;
import app.parcel.RichTextItem;
import app.util.BitmapHelper;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class PaymentMethodGroupAdapter extends SectionedListAdapter<ProductDetailPaymentAmountBean> {

    public Context c;
    /**
     * This is appended after each formatted fee. Until setCurrencySymbol is called it is null, and
     * the fee text then ends with the word null.
     */
    public String currencySymbol;
    /**
     * When true, buildRows lists at most two saved methods and turns the third into a "more" row.
     * The constructor sets it to true whatever collapsed argument is passed.
     */
    public boolean collapsed = true;
    public List<ProductDetailPaymentAmountBean> beans;
    /**
     * Arrow bitmaps keyed by drawable id. The next-arrow entry is the hide arrow rotated by 90
     * degrees, and it is missing if that rotation failed.
     */
    public HashMap<Integer, Bitmap> arrowBitmaps = new HashMap<>();

    public PaymentMethodGroupAdapter(Context context, List<ProductDetailPaymentAmountBean> item, boolean collapsed){
        super(context, item, collapsed);
        c = context;
        beans = item;
        this.collapsed = true;
        // Three row layouts, matching the three inflate cases in getView.
        viewTypeCount = 3;
        // Rows are built after collapsed is set, so the first list is always the collapsed one.
        rows = buildRows(item);
        arrowBitmaps.put(R.drawable.common_arrow_hide_icon, BitmapHelper.getInstance().loadResourceWithContext(c, R.drawable.common_arrow_hide_icon));
        arrowBitmaps.put(R.drawable.common_arrow_show_icon, BitmapHelper.getInstance().loadResourceWithContext(c, R.drawable.common_arrow_show_icon));
        // If the rotation throws, the next-arrow key is simply never stored; getView then retries
        // the rotation for each non-group row.
        try {
            Bitmap srcBmp = BitmapHelper.getInstance().loadResourceWithContext(c, R.drawable.common_arrow_hide_icon);
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            Bitmap rotatedBitmap = Bitmap.createBitmap(srcBmp, 0, 0, srcBmp.getWidth(), srcBmp.getHeight(), matrix, true);
            arrowBitmaps.put(R.drawable.common_arrow_next_icon, rotatedBitmap);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * This static setter returns its argument and does not rebuild rows, so the change only shows
     * after setItems or buildRows runs again.
     */
    public static boolean setCollapsed(PaymentMethodGroupAdapter adapter, boolean collapsed) {
        adapter.collapsed = collapsed;
        return collapsed;
    }

    public List<ProductDetailPaymentAmountBean> getBeans() {
        return beans;
    }

    /**
     * Only sectionText is filled for rows of type 0 and 2; type 1 data rows fill every field.
     */
    private class ViewHolder {
        public
        RelativeLayout itemLayout;
        public
        RelativeLayout typeLayout;
        public
        RelativeLayout infoLayout;
        public
        ImageViewRecyclable arrowImage;
        public
        VodiTextView paymentNameText;
        public
        TextView feeText;
        public
        PixelatedSimpleDraweeView logoImage;
        public
        VodiTextView sectionText;
        public
        LinearLayout moreLayout;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int viewType = getItemViewType(position);
        // A new holder is created on each call; for a recycled view it is replaced by the holder
        // stored in the view's tag.
        ViewHolder holder = new ViewHolder();
        // Pixel sizes below scale from a 1080-pixel-wide design by using the device width stored
        // in SaveData.
        int screenWidth = (SaveData.getInstance().getDeviceWidth());
        // A recycled view's tag is cast without checking, so convertView must have been inflated
        // for the same view type.
        if (convertView == null) {
            LayoutInflater inflater = ((LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            switch (viewType) {
                case 0:
                    convertView = inflater.inflate(R.layout.egift_topup_payment_rowsection_lay, parent, false);
                    holder.sectionText = ((VodiTextView) convertView.findViewById(R.id.rowlist_section_tv_id));
                    convertView.setTag(holder);
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.egift_topup_payment_method_row_lay, parent, false);
                    holder = new ViewHolder();
                    holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.common_payment_lay);
                    // The row height is 180 of 1080 design units; on a 720 px wide screen that is
                    // 720 * 180 / 1080 = 120 px.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, screenWidth * 180 / 1080);
                    holder.itemLayout.setLayoutParams(params);
                    holder.typeLayout = (RelativeLayout) convertView.findViewById(R.id.common_payment_type_rl);
                    holder.infoLayout = (RelativeLayout) convertView.findViewById(R.id.information_lay_id);
                    holder.arrowImage = (ImageViewRecyclable) convertView.findViewById(R.id.arrow_hide_show_iv_id);
                    // The logo box is 115 by 85 design units; on a 720 px screen the integer
                    // division gives 76 by 56 px.
                    convertView.findViewById(R.id.common_payment_type_iv).getLayoutParams().height = screenWidth * 85 / 1080;
                    convertView.findViewById(R.id.common_payment_type_iv).getLayoutParams().width = screenWidth * 115 / 1080;
                    holder.paymentNameText = (VodiTextView) convertView.findViewById(R.id.common_payment_type_tv);
                    holder.logoImage = (PixelatedSimpleDraweeView) convertView.findViewById(R.id.common_payment_type_iv);
                    holder.feeText = (TextView) convertView.findViewById(R.id.common_payment_convenience_fee_tv);
                    holder.moreLayout = (LinearLayout) convertView.findViewById(R.id.rowlist_section_more_id);
                    holder.sectionText = (VodiTextView) convertView.findViewById(R.id.rowlist_section_tv_id);
                    convertView.setTag(holder);
                    break;
                case 2:
                    convertView = inflater.inflate(R.layout.egift_topup_payment_rowsection_more_lay, parent, false);
                    holder.sectionText = ((VodiTextView) convertView.findViewById(R.id.rowlist_section_tv_id));
                    convertView.setTag(holder);
                    break;
            }
        }else {
            holder = ((ViewHolder)convertView.getTag());
        }
        switch (viewType) {
            case 0:
                PlainTextItem section = (PlainTextItem) getItem(position);
                // The section heading gets no left padding and 60 design units on the top, right
                // and bottom.
                holder.sectionText.setPadding(0, screenWidth * 60 / 1080, screenWidth * 60 / 1080, screenWidth * 60 / 1080);
                holder.sectionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.dpFToPx(19.0F));
                holder.sectionText.setTextColor(ContextCompat.getColor(c, R.color.common_add_card_et_color));
                holder.sectionText.setText(section.getText());
                // Any click handler is cleared so that a recycled heading view does not keep one.
                holder.sectionText.setOnClickListener(null);
                break;
            case 1:
                ProductDetailPaymentAmountBean bean = ((ProductDetailPaymentAmountBean) ((DataRowItem) getItem(position)).getData());
                // A non-group row uses its payment URL as the logo; a group row switches to its
                // group logo just below.
                String url = bean.getPaymentUrl();

                // A group shows the hide arrow while expanded and the show arrow while collapsed,
                // using the cached bitmap when present and the drawable resource otherwise.
                if(bean.isGroup()){
                    url = bean.getPaymentTypeGroupLogo();

                    if(bean.isDisplayChildDetail()){
                        if(arrowBitmaps.containsKey(R.drawable.common_arrow_hide_icon)){
                            holder.arrowImage.setImageBitmap(arrowBitmaps.get(R.drawable.common_arrow_hide_icon));
                        }else{
                            holder.arrowImage.setImageResource(R.drawable.common_arrow_hide_icon);
                        }
                    }
                    else{
                        if(arrowBitmaps.containsKey(R.drawable.common_arrow_show_icon)){
                            holder.arrowImage.setImageBitmap(arrowBitmaps.get(R.drawable.common_arrow_show_icon));
                        }else{
                            holder.arrowImage.setImageResource(R.drawable.common_arrow_show_icon);
                        }
                    }
                    Utils.applyMediumFont(PaymentMethodGroupAdapter.this.c, holder.paymentNameText);
                }
                else{
                        // A non-group row uses the rotated next arrow. Without a cached copy, the
                        // rotation is redone on each bind, falling back to the go drawable on
                        // failure.
                        if(arrowBitmaps.containsKey(R.drawable.common_arrow_next_icon)){
                            holder.arrowImage.setImageBitmap(arrowBitmaps.get(R.drawable.common_arrow_next_icon));
                        }else{
                            try {
                                Bitmap srcBmp = BitmapHelper.getInstance().loadResourceWithContext(c, R.drawable.common_arrow_hide_icon);
                                Matrix matrix = new Matrix();
                                matrix.postRotate(90);
                                Bitmap rotatedBitmap = Bitmap.createBitmap(srcBmp, 0, 0, srcBmp.getWidth(), srcBmp.getHeight(), matrix, true);
                                if(rotatedBitmap!=null){
                                    holder.arrowImage.setImageBitmap(rotatedBitmap);
                                }else{
                                    holder.arrowImage.setImageResource(R.drawable.topup_ic_go_dra);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                holder.arrowImage.setImageResource(R.drawable.topup_ic_go_dra);
                            }
                        }
                    Utils.applyRegularFont(PaymentMethodGroupAdapter.this.c, holder.paymentNameText);
                }

                // Visibility is reset first because a recycled view may have been hidden for a
                // collapsed child.
                holder.itemLayout.setVisibility(View.VISIBLE);

                // Children of a collapsed group still occupy rows but are hidden. Visible children
                // are indented 60 design units from the left.
                if(bean.isChild()){
                    if(!bean.isDisplayChildDetail()){
                        holder.itemLayout.setVisibility(View.GONE);
                    }
                    holder.typeLayout.setPadding(screenWidth * 60 / 1080, 0, 0, 0);
                }
                else{
                    holder.typeLayout.setPadding(0, 0, 0, 0);
                }

                // The logo is requested at the width and height its layout params received at
                // inflation.
                Utils.loadImage(c, true, false, false, 0.0F, 0, url, holder.logoImage.getLayoutParams().width, holder.logoImage.getLayoutParams().height, holder.logoImage, R.drawable.payment_icon_box, ScalingUtils.ScaleType.CENTER_INSIDE);
                // The more controls and their click handler are reset on every bind; only a saved
                // row flagged as more turns them back on below.
                holder.moreLayout.setVisibility(View.GONE);
                holder.sectionText.setOnClickListener(null);

                if(bean.isUsed()) {
                    String card;
                    // For a saved card, the type code is replaced by its display name for Master
                    // Card and Amex, and the display info is appended with its asterisks removed.
                    // For example "****1234" gives "<name> 1234"; with no info, "****" is
                    // appended.
                    switch (PaymentGroupType.fromTypeCode(bean.getPaymentGroupType())) {
                        case CREDIT: {
                            String displayInfo = bean.getDisplayInfo();
                            String cardMark = !TextUtils.isEmpty(displayInfo) ? displayInfo.replace("*", "") : "****";
                            card = bean.getPaymentTypeName();
                            if (card.equals(PaymentType.MASTER_CARD.getTypeCode())) {
                                card = c.getResources().getString(R.string.card_type_master_str);
                            } else if (card.equals(PaymentType.AMERICAN_EXPRESS.getTypeCode())) {
                                card = c.getResources().getString(R.string.card_type_amex_str);
                            }
                            card = card + " " + cardMark;
                            break;
                        }
                        case PAYPAL_ALL:
                            // A PayPal entry shows its display info only when a setting id exists;
                            // otherwise it shows the type name.
                            card = !TextUtils.isEmpty(bean.getPaymentSettingId()) ? bean.getDisplayInfo() : bean.getPaymentTypeName();
                            break;
                        default:
                            card = bean.getPaymentTypeName();
                            break;
                    }
                    holder.paymentNameText.setText(card);
                    if (((DataRowItem) getItem(position)).isMore()) {
                        holder.moreLayout.setVisibility(View.VISIBLE);
                        // RefreshClickListener, built with this adapter, handles clicks on the
                        // more row's section text.
                        holder.sectionText.setOnClickListener(new RefreshClickListener(this));
                    }
                } else {
                    if(bean.isGroup()){
                        // Upper-casing uses Locale.US so the title does not change with the device
                        // locale, for example Turkish dotted and dotless i.
                        holder.paymentNameText.setText(bean.getPaymentTypeGroupTitle().toUpperCase(Locale.US));
                    }
                    else {
                        // Card name for Master Card or Amex
                        if (bean.getPaymentTypeName().equals(PaymentType.MASTER_CARD.getTypeCode())) {
                            holder.paymentNameText.setText(c.getResources().getString(R.string.card_type_master_str));
                        } else if (bean.getPaymentTypeName().equals(PaymentType.AMERICAN_EXPRESS.getTypeCode())) {
                            holder.paymentNameText.setText(c.getResources().getString(R.string.card_type_amex_str));
                        } else {
                            holder.paymentNameText.setText(bean.getPaymentTypeName().toUpperCase(Locale.US));
                        }
                    }
                }

                // Fee info of the payment method
                if(!bean.isGroup()){
                    holder.feeText.setVisibility(View.VISIBLE);
                    // The amount part is the formatted fee followed by the currency symbol. For
                    // example, if formatCurrency gives "1.50" and the symbol is "$", then "1.50 $"
                    // is bolded and coloured inside "<fee label> 1.50 $".
                    String beanStr = Utils.formatCurrency(bean.getFee()) + " " + currencySymbol;
                    String  feeStr = c.getResources().getString(R.string.payment_fee_str) + " " + beanStr;
                    SpannableString ss = new SpannableString(feeStr);
                    int primary_color = ContextCompat.getColor(c, R.color.common_text_high_col);
                    if (feeStr.contains(beanStr)) {
                        // The span starts at the first occurrence of the amount text inside the
                        // full string.
                        int start = feeStr.indexOf(beanStr);
                        if(start >= 0){
                            ss.setSpan(new StyleSpan(Typeface.BOLD), start, start + beanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ss.setSpan(new ForegroundColorSpan(primary_color), start, start + beanStr.length(),0);
                            holder.feeText.setText(ss);
                        }else{
                            holder.feeText.setText(feeStr);
                        }
                    }else {
                        holder.feeText.setText(feeStr);
                    }
                }
                else {
                    // Group rows carry no fee of their own, so the fee line is hidden.
                    holder.feeText.setVisibility(View.GONE);
                }

                // Background for the payment method item
                if(bean.isChild()){
                    // A child's background depends on the row below it. Another child below puts
                    // the centre shape on the inner info layout. A non-child data row below clears
                    // both layouts. A non-data row below puts centre on the info layout. A child
                    // in the last row puts centre on the outer item layout.
                    int childNextPosition = position+1;
                    if(childNextPosition < rows.size()){
                        int childNextPositionType = getItemViewType(childNextPosition);
                        if(childNextPositionType == 1){
                            ProductDetailPaymentAmountBean childNextBean = ((ProductDetailPaymentAmountBean) ((DataRowItem) getItem(childNextPosition)).getData());
                            if(childNextBean.isChild()){
                                holder.itemLayout.setBackgroundDrawable(null);
                                holder.infoLayout.setBackgroundDrawable(c.getResources().getDrawable(R.drawable.bg_item_payment_method_center_dra));
                            }else {
                                holder.itemLayout.setBackgroundDrawable(null);
                                holder.infoLayout.setBackgroundDrawable(null);
                            }
                        }else {
                            holder.itemLayout.setBackgroundDrawable(null);
                            holder.infoLayout.setBackgroundDrawable(c.getResources().getDrawable(R.drawable.bg_item_payment_method_center_dra));
                        }
                    }else {
                        holder.itemLayout.setBackgroundDrawable(c.getResources().getDrawable(R.drawable.bg_item_payment_method_center_dra));
                        holder.infoLayout.setBackgroundDrawable(null);
                    }
                }else {
                    holder.infoLayout.setBackgroundDrawable(null);
                    // For non-child rows, the border code selects a top or centre shape, with
                    // group variants. Code 2 is always top. Code 1 and other codes are resolved
                    // from the neighbouring rows.
                    switch (bean.getBoder()) {
                        case 2:
                            if(bean.isGroup()){
                                holder.itemLayout.setBackgroundDrawable(c.getResources().getDrawable(R.drawable.bg_item_payment_method_top_group_dra));
                            }
                            else {
                                holder.itemLayout.setBackgroundDrawable(c.getResources().getDrawable(R.drawable.bg_item_payment_method_top_dra));
                            }
                            break;

                        case 1:
                            // For code 1, a heading directly above gives top. Otherwise an
                            // expanded child directly above gives top, and anything else,
                            // including position 0, gives centre.
                            if (!(position > 0 && getItem(position - 1) instanceof PlainTextItem)) {

                                boolean isSetBg = false;
                                if(position > 0) {
                                    if (getItemViewType(position - 1) == 1) {
                                        ProductDetailPaymentAmountBean previousBean = ((ProductDetailPaymentAmountBean) ((DataRowItem) getItem(position - 1)).getData());
                                        // A previous child only counts while its group is
                                        // expanded, since hidden children still occupy rows but
                                        // draw nothing.
                                        if (previousBean.isChild() && previousBean.isDisplayChildDetail()) {
                                            isSetBg = true;
                                            if (bean.isGroup()) {
                                                holder.itemLayout.setBackgroundDrawable(c.getResources().getDrawable(R.drawable.bg_item_payment_method_top_group_dra));
                                            } else {
                                                holder.itemLayout.setBackgroundDrawable(c.getResources().getDrawable(R.drawable.bg_item_payment_method_top_dra));
                                            }
                                        }
                                    }
                                }
                                if(!isSetBg){
                                    if(bean.isGroup()){
                                        holder.itemLayout.setBackgroundDrawable(c.getResources().getDrawable(R.drawable.bg_item_payment_method_center_group_dra));
                                    }
                                    else {
                                        holder.itemLayout.setBackgroundDrawable(c.getResources().getDrawable(R.drawable.bg_item_payment_method_center_dra));
                                    }
                                }
                            } else {
                                if(bean.isGroup()){
                                    holder.itemLayout.setBackgroundDrawable(c.getResources().getDrawable(R.drawable.bg_item_payment_method_top_group_dra));
                                }
                                else {
                                    holder.itemLayout.setBackgroundDrawable(c.getResources().getDrawable(R.drawable.bg_item_payment_method_top_dra));
                                }
                            }
                            break;

                        default:
                            // For other codes, a heading above gives top, and a rich-text row
                            // below gives centre. Otherwise the expanded-child check decides
                            // between top and centre. At position 0 no background is set here.
                            if (position > 0) {
                                if (getItem(position - 1) instanceof PlainTextItem) {
                                    if(bean.isGroup()){
                                        holder.itemLayout.setBackgroundDrawable(c.getResources().getDrawable(R.drawable.bg_item_payment_method_top_group_dra));
                                    }
                                    else {
                                        holder.itemLayout.setBackgroundDrawable(c.getResources().getDrawable(R.drawable.bg_item_payment_method_top_dra));
                                    }
                                } else if (position + 1 < rows.size() && getItem(position + 1) instanceof RichTextItem){
                                    if(bean.isGroup()){
                                        holder.itemLayout.setBackgroundDrawable(c.getResources().getDrawable(R.drawable.bg_item_payment_method_center_group_dra));
                                    }
                                    else {
                                        holder.itemLayout.setBackgroundDrawable(c.getResources().getDrawable(R.drawable.bg_item_payment_method_center_dra));
                                    }
                                }else {
                                    boolean isSetBg = false;
                                    if(position > 0) {
                                        if (getItemViewType(position - 1) == 1) {
                                            ProductDetailPaymentAmountBean previousBean = ((ProductDetailPaymentAmountBean) ((DataRowItem) getItem(position - 1)).getData());
                                            if (previousBean.isChild() && previousBean.isDisplayChildDetail()) {
                                                isSetBg = true;
                                                if (bean.isGroup()) {
                                                    holder.itemLayout.setBackgroundDrawable(c.getResources().getDrawable(R.drawable.bg_item_payment_method_top_group_dra));
                                                } else {
                                                    holder.itemLayout.setBackgroundDrawable(c.getResources().getDrawable(R.drawable.bg_item_payment_method_top_dra));
                                                }
                                            }
                                        }
                                    }
                                    if(!isSetBg){
                                        if(bean.isGroup()){
                                            holder.itemLayout.setBackgroundDrawable(c.getResources().getDrawable(R.drawable.bg_item_payment_method_center_group_dra));
                                        }
                                        else {
                                            holder.itemLayout.setBackgroundDrawable(c.getResources().getDrawable(R.drawable.bg_item_payment_method_center_dra));
                                        }
                                    }
                                }
                            }
                            break;
                    }
                }
                break;
            case 2:

                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * Reads the selected bean's flag once, then sets its opposite on every bean whose group type
     * matches ignoring case, including the selected bean, so a group and its children change
     * together. Reading the flag inside the loop would flip later beans back once the selected
     * bean had changed. Rows are not rebuilt; getView hides or shows children on redraw. Every
     * bean must have a non-null group type.
     */
    public void toggleChildDetail(ProductDetailPaymentAmountBean selectedBean) {
        if (beans != null && selectedBean != null) {
            boolean isDisplayChildDetail = selectedBean.isDisplayChildDetail();
            for (int i = 0; i < beans.size(); i++) {
                if (beans.get(i).getPaymentGroupType().equalsIgnoreCase(
                        selectedBean.getPaymentGroupType())) {
                    beans.get(i).setDisplayChildDetail(!isDisplayChildDetail);
                }
            }

            notifyDataSetChanged();
        }
    }

    @Override
    public void setItems(List<ProductDetailPaymentAmountBean> beans) {
        this.beans = beans;
        rows = buildRows(beans);
        notifyDataSetChanged();
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    /**
     * Makes two passes over the same list, saved methods first and then unsaved ones, each keeping
     * input order. Example, collapsed, with saved A, B, C, D and new X: saved heading, A, B, C as
     * a more row, new heading, X. D is left out by the break. A null list gives no rows.
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<ListItem> buildRows(List<ProductDetailPaymentAmountBean> paymentMethods) {
        List<ListItem> result = new ArrayList<ListItem>();
        if (paymentMethods != null) {
            // Section title shared by both lists
            String categoryTitle = "";
            {
                // Save cards
                int countSaveCard = 0;
                for (ProductDetailPaymentAmountBean pay : paymentMethods) {
                    if (pay.isUsed()) {
                        // While expanded, every saved method is listed and no more row is added.
                        if (countSaveCard < 2 || !collapsed) {
                            // Category
                            if (TextUtils.isEmpty(categoryTitle)) {
                                categoryTitle = c.getResources().getString(R.string.payment_method_save_cards_str);
                                PlainTextItem category = new PlainTextItem(categoryTitle);
                                result.add(category);
                            } else {
                                if(!categoryTitle.equals(c.getResources().getString(R.string.payment_method_save_cards_str))){
                                    PlainTextItem category = new PlainTextItem(categoryTitle);
                                    result.add(category);
                                }
                            }

                            countSaveCard++;
                            DataRowItem item = new DataRowItem(pay);
                            result.add(item);
                        } else {
                            // Show more
                            DataRowItem moreItem = new DataRowItem(pay);
                            moreItem.setMore(true);
                            result.add(moreItem);
                            // The break ends the saved pass at the first saved method beyond two.
                            // Later saved methods appear only after the list is expanded and
                            // rebuilt.
                            break;
                        }
                    }
                }
            }

            {
                // Payment Method list
                for (ProductDetailPaymentAmountBean pay : paymentMethods) {
                    if (!pay.isUsed()) {
                        // Category
                        if (TextUtils.isEmpty(categoryTitle)) {
                            categoryTitle = c.getResources().getString(R.string.common_payment_select_new_payment_method_str);
                            PlainTextItem category = new PlainTextItem(categoryTitle);
                            result.add(category);
                        } else {
                            // If no saved method was found, categoryTitle is still empty and the
                            // first branch adds the heading instead.
                            if(!categoryTitle.equals(c.getResources().getString(R.string.common_payment_select_new_payment_method_str))) {
                                categoryTitle = c.getResources().getString(R.string.common_payment_select_new_payment_method_str);
                                PlainTextItem category = new PlainTextItem(categoryTitle);
                                result.add(category);
                            }
                        }

                        DataRowItem item = new DataRowItem(pay);
                        result.add(item);
                    }
                }
            }
        }
        return result;
    }
}
