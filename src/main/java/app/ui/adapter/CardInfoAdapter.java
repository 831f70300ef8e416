/*
 * Binds a list of card entries to recycled row views, each showing a name, an optional balance
 * with currency, a logo image, and a background and text color taken from the entry. Row sizes
 * scale from itemWidth against a 1080 base, both when a holder is built and on each bind. On every
 * bind, colors, visibility, image and padding are reset before the entry's own values apply, so a
 * recycled row carries nothing over. Clicks go to a forwarder built with the adapter and holder,
 * and long clicks go to a listener built with the entry.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valretia.zippie.entities.CardBeanObject;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.AutoFitText;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;
import com.facebook.drawee.drawable.ScalingUtils;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.util.List;

public class CardInfoAdapter extends RecyclerView.Adapter<CardInfoAdapter.CardInfoViewHolder> {

    /**
     * Backing list; when it is null the adapter reports no rows.
     */
    private List<CardBeanObject> cards;
    private Context context;
    /**
     * Width in pixels that row sizes scale from; each size is written as a fraction of 1080, so an
     * itemWidth of 1080 uses the base numbers unchanged.
     */
    private int itemWidth;


    public CardInfoAdapter(Context context, List<CardBeanObject> cards, int itemWidth) {

        this.context = context;
        this.cards = cards;
        this.itemWidth = itemWidth;
    }

    @Override
    public int getItemCount() {
        if (cards == null) {
            return 0;
        }
        return cards.size();
    }

    @Override
    public CardInfoViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.egift_card_info_item_lay, parent, false);
        CardInfoViewHolder holder = new CardInfoViewHolder(view);
        return holder;
    }

    public List<CardBeanObject> getCards() {
        return cards;
    }

    /**
     * Only replaces the reference; getItemCount and onBindViewHolder read the new list on their
     * next call.
     */
    public void setCards(List<CardBeanObject> cards) {
        this.cards = cards;
    }

    @Override
    public void onBindViewHolder(final CardInfoViewHolder holder, int position) {

        // Reads through getCards so a list passed to setCards is used; a null entry skips all
        // styling but still gets the click listeners below.
        final CardBeanObject model = getCards().get(position);
        if (model != null) {

            holder.getAmountText().setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.ptToPx(26));
            // Amount width bounds scale with itemWidth: with itemWidth 720, the max is
            // 720*500/1080 = 333 and the min is 720*250/1080 = 166 after integer division.
            holder.getAmountText().setMaxWidth(itemWidth * 500 / 1080);
            holder.getAmountText().setMinWidth(itemWidth * 250 / 1080);
            // Default colors are set first so that a recycled row which showed an entry with its
            // own text color returns to the common color when the next entry has none.
            holder.getNameText().setTextColor(context.getResources().getColor(R.color.common_text_normal_col));
            holder.getAmountText().setTextColor(context.getResources().getColor(R.color.common_text_normal_col));
            holder.getBalanceNameText().setTextColor(context.getResources().getColor(R.color.common_text_normal_col));

            // Color.parseColor throws on a malformed string, and the cast throws if the background
            // is not a GradientDrawable; either is caught and the row keeps its current
            // background. mutate() gives this row its own drawable state, so the color change does
            // not reach other views sharing that background.
            if (!TextUtils.isEmpty(model.getBgColor())) {
                try {
                    ((GradientDrawable) holder.getDetailLayout().getBackground().mutate()).setColor(Color.parseColor(model.getBgColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // With no color given, the background is set to the common white color so a
                // recycled row drops a previous entry's color.
                try {
                    ((GradientDrawable) holder.getDetailLayout().getBackground()).setColor(context.getResources().getColor(R.color.common_text_white_col));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // If parsing fails, the first setTextColor call is the one that throws, so all three
            // texts keep the defaults set above.
            if (!TextUtils.isEmpty(model.getTextColor())) {
                try {
                    holder.getNameText().setTextColor(Color.parseColor(model.getTextColor()));
                    holder.getAmountText().setTextColor(Color.parseColor(model.getTextColor()));
                    holder.getBalanceNameText().setTextColor(Color.parseColor(model.getTextColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            holder.getNameText().setText(model.getName());


            // The balance shows only when it is non-null, the currency is non-empty and the
            // balance is zero or more; for example, 0 with a currency shows, while -5 hides both
            // the amount and its label.
            if (model.getBalance() != null && !TextUtils.isEmpty(model.getCurrency()) && model.getBalance().compareTo(BigDecimal.ZERO) >= 0) {
                holder.getAmountText().setVisibility(View.VISIBLE);
                holder.getBalanceNameText().setVisibility(View.VISIBLE);
                holder.getNumberText().setVisibility(View.GONE);
                holder.getBalanceNameText().setText(context.getResources().getString(R.string.current_balance_str));
                // Amount text is the formatted balance, a space, then the currency string.
                holder.getAmountText().setText(Utils.formatCurrency(model.getBalance()) + " " + model.getCurrency());
            } else {
                holder.getAmountText().setVisibility(View.GONE);
                holder.getBalanceNameText().setVisibility(View.GONE);
            }
            // The placeholder is set before loading so a recycled row does not show the previous
            // entry's logo while the new one arrives.
            holder.getImageView().setImageResource(R.drawable.common_image_default);
            // Logo source falls back in order: logo image URL, then card logo, then product group
            // logo; a later one is used only if all before it are empty.
            String url = model.getLogoImageUrl();
            if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(model.getLogoCard())) {
                url = model.getLogoCard();
            }
            if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(model.getProductGroupLogoUrl())) {
                url = model.getProductGroupLogoUrl();
            }
            // Requested image size scales 200 by 130 by itemWidth/1080; for example, itemWidth 720
            // gives 133 by 86.
            Utils.loadImage(context, true, false, false, 0, 0, url, itemWidth * 200 / 1080, itemWidth * 130 / 1080, holder.getImageView(), R.drawable.common_image_default, ScalingUtils.ScaleType.CENTER_INSIDE);

            // Only the last row gets bottom padding; the else branch clears it because a recycled
            // holder that was last before may now sit elsewhere.
            if (position == (getItemCount() - 1)) {
                holder.itemView.setPadding(0, 0, 0, (int) context.getResources().getDimension(R.dimen.egift_margin_15_dim));
            } else {
                holder.itemView.setPadding(0, 0, 0, 0);
            }
        }


        // Listeners are made anew on each bind so they hold the current holder and entry rather
        // than those from an earlier bind.
        holder.itemView.setOnClickListener(new CardInfoOnClickForwarder(this, holder));
        holder.itemView.setOnLongClickListener(new CardLongClickListener(this, model));
    }

    public CardClickListener getListener() {
        return listener;
    }

    public void setListener(CardClickListener listener) {
        this.listener = listener;
    }

    private CardClickListener listener;

    /**
     * Callback contract for row taps by position and for card selection, stored through
     * setListener.
     */
    public interface CardClickListener {

        void onItemClick(int position);

        void onCardSelected(CardBeanObject card);

    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Holds the row's views, found once per inflated layout; as an inner class it reads itemWidth
     * from the adapter that created it.
     */
    class CardInfoViewHolder extends RecyclerView.ViewHolder {

        private VodiTextView nameText;
        private AutoFitText amountText;
        private VodiTextView balanceNameText;
        private PixelatedSimpleDraweeView imageView;
        private RelativeLayout detailLayout;
        private VodiTextView numberText;

        public CardInfoViewHolder(View itemView) {
            super(itemView);
            nameText = (VodiTextView) itemView.findViewById(R.id.egift_card_info_product_name_id);
            amountText = (AutoFitText) itemView.findViewById(R.id.egift_card_info_product_amount_id);
            balanceNameText = (VodiTextView) itemView.findViewById(R.id.egift_card_info_balance_product_name_id);
            imageView = (PixelatedSimpleDraweeView) itemView.findViewById(R.id.egift_card_info_product_image_id);
            detailLayout = (RelativeLayout) itemView.findViewById(R.id.egift_card_info_item_detail_id);
            numberText = (VodiTextView) itemView.findViewById(R.id.egift_card_info_number_card_group_id);
            // The 200 by 130 pair matches the base pair used for the image request in
            // onBindViewHolder.
            Utils.setScaledSize(imageView, 200, 130);
            Utils.setScaledDimension(detailLayout, 275);
            // Width bounds are set here and again on each bind with the same formula.
            amountText.setMaxWidth(itemWidth * 500 / 1080);
            amountText.setMinWidth(itemWidth * 250 / 1080);
        }

        public AutoFitText getAmountText() {
            return amountText;
        }

        public VodiTextView getNameText() {
            return nameText;
        }

        public VodiTextView getBalanceNameText() {
            return balanceNameText;
        }

        public RelativeLayout getDetailLayout() {
            return detailLayout;
        }

        public VodiTextView getNumberText() {
            return numberText;
        }

        public PixelatedSimpleDraweeView getImageView() {
            return imageView;
        }
    }
}
