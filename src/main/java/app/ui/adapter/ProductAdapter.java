/*
 * Shows purchasable product amounts as tiles in a RecyclerView. The sub-product type is decoded
 * once from the type code. It drives both tile sizing in the view holder and which product fields
 * fill each text view. selectedPosition chooses between the selected scheme (white text, enabled
 * amount area) and the normal colors, and taps report the bound position to clickListener.
 * setProducts and setSelectedPosition only store values, so the caller must trigger a refresh for
 * changes to show.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.enums.SubProductType;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.AutoResizeTextView;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.List;

/**
 * Adapter for selectable product amount items
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {
    private List<ProductObject> products;
    private ProductClickListener clickListener;
    /**
     * Stays null when the type string is empty, and every size and content branch then falls to
     * its default.
     */
    private SubProductType subType = null;
    private Context context = null;
    /**
     * Gap value subtracted from each tile's width and height in the view holder.
     */
    private int spacing = 0;
    /**
     * -1 marks no selection, since bound adapter positions are never negative.
     */
    private int selectedPosition = -1;
    public interface ProductClickListener {
        void onItemClick(int position);
    }

    /**
     * Keeps the given list reference itself, so later changes to that list show after a refresh.
     */
    public ProductAdapter(List<ProductObject> products, String type, Context context, int spacing){
        this.products = products;
        if(!TextUtils.isEmpty(type))
            this.subType = SubProductType.fromTypeCode(type);
        this.context = context;
        this.spacing = spacing;
    }

    /**
     * Returns null for a null list or an index outside it, instead of throwing.
     */
    public Object getItem(int index) {
        if (this.products != null && index >= 0 && index < this.products.size()) {
            return this.products.get(index);
        }

        return null;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if(products != null) {
            return products.size();
        }

        return 0;
    }

    public void setSelectedPosition(int selectedPosition){
        this.selectedPosition = selectedPosition;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        //inflate adapters layout
        final LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Every row uses the same layout regardless of view type.
        final View mainView = inflater.inflate(R.layout.request_vodi_out_unlimited_amount_item_adapter_lay, viewGroup, false);
        return new ProductViewHolder(mainView);
    }

    public ProductClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(ProductClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setProducts(List<ProductObject> products){
        this.products = products;
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int i) {
        // Uses the holder's adapter position rather than the passed index. When that is
        // NO_POSITION (-1) or outside the list, the guard below skips binding entirely.
        final int position = holder.getAdapterPosition();
        if(this.products != null && this.products.size() > 0 && position >= 0 && position < this.products.size()){
            // On the selected tile, all texts and the combo divider turn white and the amount area
            // is enabled.
            if(selectedPosition == position) {
                holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.common_text_white_col));
                holder.amountView.setTextColor(ContextCompat.getColor(context, R.color.common_text_white_col));
                holder.noteView.setTextColor(ContextCompat.getColor(context, R.color.common_text_white_col));
                holder.noteSmartView.setTextColor(ContextCompat.getColor(context, R.color.common_text_white_col));

                holder.amountItem.setEnabled(true);

                holder.comboNoteView.setTextColor(ContextCompat.getColor(context, R.color.common_text_white_col));
                holder.comboNoteSecondView.setTextColor(ContextCompat.getColor(context, R.color.common_text_white_col));
                holder.comboNoteLine.setBackgroundColor(ContextCompat.getColor(context, R.color.common_text_white_col));
            }else{
                holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.common_text_normal_col));
                // Unselected amounts use the highlight color, except on PREMIUMCALL_STANDARD
                // tiles, where they match the normal text.
                if(subType != null && subType == SubProductType.PREMIUMCALL_STANDARD)
                    holder.amountView.setTextColor(ContextCompat.getColor(context, R.color.common_text_normal_col));
                else
                    holder.amountView.setTextColor(ContextCompat.getColor(context, R.color.common_text_high_col));
                holder.noteView.setTextColor(ContextCompat.getColor(context, R.color.common_text_normal_col));
                holder.noteSmartView.setTextColor(ContextCompat.getColor(context, R.color.common_text_normal_col));

                holder.amountItem.setEnabled(false);

                holder.comboNoteView.setTextColor(ContextCompat.getColor(context, R.color.common_text_normal_col));
                holder.comboNoteSecondView.setTextColor(ContextCompat.getColor(context, R.color.common_text_normal_col));
                holder.comboNoteLine.setBackgroundColor(ContextCompat.getColor(context, R.color.contact_detail_color_call_rate_col));
            }
            ProductObject prodObj = this.products.get(position);
            // PREMIUMCALL_STANDARD tiles show the formatted amount as the title and the currency
            // beneath, with both notes hidden. Other types show the description and the formatted
            // amount followed by a space and the currency.
            if(subType != null && subType == SubProductType.PREMIUMCALL_STANDARD){
                holder.nameView.setText(Utils.formatCurrency(prodObj.getDestAmount()));
                holder.amountView.setText(String.valueOf(prodObj.getDestCurr()));

                holder.noteView.setVisibility(View.GONE);
                holder.noteSmartView.setVisibility(View.GONE);
            }else{
                holder.nameView.setText(prodObj.getDescription());
                holder.amountView.setText(Utils.formatCurrency(prodObj.getDestAmount()) + " " + prodObj.getDestCurr());
                if(subType != null && subType == SubProductType.UNLIMITED_COMBO){
                    // The combo block is optional in the layout and is skipped when absent.
                    if(holder.comboNoteLayout != null){
                        // The combo block appears when either extra text exists, and its divider
                        // line appears only when both do.
                        if(!TextUtils.isEmpty(prodObj.getExDescription()) || !TextUtils.isEmpty(prodObj.getExInstruction())) {
                            holder.comboNoteLayout.setVisibility(View.VISIBLE);
                            if(holder.comboNoteLine != null){
                                if(!TextUtils.isEmpty(prodObj.getExDescription()) && !TextUtils.isEmpty(prodObj.getExInstruction()))
                                    holder.comboNoteLine.setVisibility(View.VISIBLE);
                                else
                                    holder.comboNoteLine.setVisibility(View.GONE);
                            }
                            // Both text views must exist in the layout; otherwise only the block
                            // and the divider are updated.
                            if(holder.comboNoteView != null && holder.comboNoteSecondView != null) {
                                // Both texts are hidden first so a recycled holder never keeps a
                                // previous product's note.
                                holder.comboNoteView.setVisibility(View.GONE);
                                holder.comboNoteSecondView.setVisibility(View.GONE);
                                String exDescription = prodObj.getExDescription();
                                if(!TextUtils.isEmpty(exDescription)){
                                    // Markup <v>…</v> becomes a font tag, white on the selected
                                    // tile and the accent color otherwise. For example, "Get <v>5
                                    // GB</v>" turns into "Get <font color=…>5 GB</font>" before
                                    // Html.fromHtml styles it.
                                    exDescription = ((selectedPosition == position) ? exDescription.replaceAll("<v>", "<font color='#ffffff'>") : exDescription.replaceAll("<v>", "<font color='#ef6c00'>")).replaceAll("</v>", "</font>");
                                    Spanned noteDescriptionSpanned = Html.fromHtml(exDescription);

                                    holder.comboNoteView.setVisibility(View.VISIBLE);
                                    holder.comboNoteView.setText(noteDescriptionSpanned);
                                }
                                String exInstruction = prodObj.getExInstruction();
                                if(!TextUtils.isEmpty(exInstruction)){
                                    // Same substitution for the instruction text.
                                    exInstruction = ((selectedPosition == position) ? exInstruction.replaceAll("<v>", "<font color='#ffffff'>") : exInstruction.replaceAll("<v>", "<font color='#ef6c00'>")).replaceAll("</v>", "</font>");
                                    Spanned noteInstructionSpanned = Html.fromHtml(exInstruction);

                                    holder.comboNoteSecondView.setVisibility(View.VISIBLE);
                                    holder.comboNoteSecondView.setText(noteInstructionSpanned);
                                }
                            }
                        }else {
                            // With neither extra text, the whole block is removed from layout.
                            holder.comboNoteLayout.setVisibility(View.GONE);
                        }
                    }
                }else {
                    // Non-combo tiles show only the plain note; noteSmartView is always hidden
                    // here and never given text.
                    if(holder.noteView != null && holder.noteSmartView != null) {
                        holder.noteView.setVisibility(View.GONE);
                        holder.noteSmartView.setVisibility(View.GONE);
                        String note = prodObj.getNote();
                        if(!TextUtils.isEmpty(note)){
                            note = ((selectedPosition == position) ? note.replaceAll("<v>", "<font color='#ffffff'>") : note.replaceAll("<v>", "<font color='#ef6c00'>")).replaceAll("</v>", "</font>");
                            Spanned noteSpanned = Html.fromHtml(note);
                            holder.noteView.setVisibility(View.VISIBLE);
                            holder.noteView.setText(noteSpanned);
                        }
                    }
                }
            }
            // A fresh listener is attached on every bind and captures this bind's position.
            // clickListener is read at tap time, so setting it after binding still takes effect.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(clickListener != null) clickListener.onItemClick(position);
                }
            });
        }
    }

    /**
     * Inner class, so the constructor can read subType, spacing and context from the adapter.
     * Sizes are set only here, so a holder keeps them for its lifetime.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {
        private AutoResizeTextView nameView;
        private VodiTextView amountView;
        private VodiTextView noteView;

        private VodiTextView noteSmartView;

        private VodiTextView comboNoteView;
        private VodiTextView comboNoteSecondView;
        private View comboNoteLine;
        private View comboNoteLayout;

        private View amountItem;
        private View itemLayout;

        public ProductViewHolder(View v) {
            super(v);
            nameView = (AutoResizeTextView) v.findViewById(R.id.product_name_id);
            amountView = (VodiTextView) v.findViewById(R.id.product_amount_id);
            amountItem = v.findViewById(R.id.amount_item_id);
            itemLayout = v.findViewById(R.id.item_main_lay_id);
            noteView = (VodiTextView) v.findViewById(R.id.product_note_id);
            noteSmartView = (VodiTextView) v.findViewById(R.id.product_note_smart_tv_id);

            comboNoteView = (VodiTextView) v.findViewById(R.id.product_combo_note_id);
            comboNoteSecondView = (VodiTextView) v.findViewById(R.id.product_combo_note_1_id);
            comboNoteLayout = v.findViewById(R.id.product_combo_note_lay_id);
            comboNoteLine = v.findViewById(R.id.product_combo_note_line_id);

            // Tiles are sized from the width SaveData reports, and a subtype not matched below
            // keeps the layout's own sizes.
            if (subType != null) {
                int width = SaveData.getInstance().getDeviceWidth();

                if (subType == SubProductType.PREMIUMCALL_STANDARD) {
                    // Three square tiles per row. Integer math multiplies before dividing: width
                    // 1080 and spacing 12 give size 360 minus 96/3 = 32, so each side is 328.
                    int size = width / 3;

                    amountItem.getLayoutParams().width = size - (spacing * 8 / 3);
                    amountItem.getLayoutParams().height = size - (spacing * 8 / 3);

                    itemLayout.getLayoutParams().width = size - (spacing * 8 / 3);
                    itemLayout.getLayoutParams().height = size - (spacing * 8 / 3);
                    // PREMIUMCALL_STANDARD and MEXICO_UNLIMIT tiles start with the normal amount
                    // color, and binding sets the color again.
                    amountView.setTextColor(ContextCompat.getColor(context, R.color.common_text_normal_col));
                } else if (subType == SubProductType.MEXICO_UNLIMIT) {
                    // Two tiles per row, wider than tall: width 1080 and spacing 12 give 540 - 36
                    // = 504 wide and 504 / 1.7 = 296.47, truncated to 296, tall.
                    int size = width / 2;

                    amountItem.getLayoutParams().width = size - (spacing * 3);
                    amountItem.getLayoutParams().height = (int) ((size - (spacing * 3))/1.7f);

                    itemLayout.getLayoutParams().width = size - (spacing * 3);
                    itemLayout.getLayoutParams().height = (int) ((size - (spacing * 3))/1.7f);
                    amountView.setTextColor(ContextCompat.getColor(context, R.color.common_text_normal_col));
                } else if (subType == SubProductType.PINOY_UNLIMIT || subType == SubProductType.UNLIMITED_SMART
                        || subType == SubProductType.COMMON_UNLIMITED || subType == SubProductType.VODIOUT_UNLIMITED) {
                    // Two square tiles per row; the same figures give 504 by 504.
                    int size = width / 2;

                    amountItem.getLayoutParams().width = size - (spacing * 3);
                    amountItem.getLayoutParams().height = size - (spacing * 3);

                    itemLayout.getLayoutParams().width = size - (spacing * 3);
                    itemLayout.getLayoutParams().height = size - (spacing * 3);
                }
            }
        }
    }
}
