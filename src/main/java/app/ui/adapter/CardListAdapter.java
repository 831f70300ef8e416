/*
 * Binds card records to RecyclerView rows. Each row shows a name, a balance, a logo and a colored
 * background, all sized from a reference width. onCreateViewHolder inflates a row, and
 * CardViewHolder looks up its views once. onBindViewHolder then resets, colors, fills and pads
 * those views for each card, because rows are recycled. In grouped mode, a card standing for
 * several cards shows a count and a total balance, and its group logo is preferred. Each bind
 * attaches new click and long-click listener objects that are given this adapter and the bound
 * card.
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

@SuppressWarnings("unchecked")
public class CardListAdapter extends RecyclerView.Adapter<CardListAdapter.CardViewHolder>
{
    public Context context;
    public List<CardBeanObject> cards;
    /**
     * Reference width for sizes taken from a 1080-wide design. For example, with a width of 720
     * the amount's maximum width is 720*500/1080 = 333 and its minimum is 720*250/1080 = 166.
     */
    public int width;
    /**
     * When true, cards with more than one member show their count and total balance, and a product
     * group logo wins over the card's own logo.
     */
    public boolean groupedMode;
    /**
     * Receives card taps and long presses; it may be null.
     */
    public CardActionListener listener;

    public CardListAdapter(Context context, List<CardBeanObject> itemList, int width, boolean groupedMode)
    {
        this.context = context;
        this.cards = itemList;
        this.width = width;
        this.groupedMode = groupedMode;
    }
    
    
    public CardActionListener getListener()
    {
        return listener;
    }
    
    
    public boolean isGroupedMode()
    {
        return groupedMode;
    }
    
    
    /**
     * A null card list is counted as empty, so nothing is bound.
     */
    @Override
    public int getItemCount()
    {
        return cards == null ? 0 : cards.size();
    }

    
    public void setListener(CardActionListener listener)
    {
        this.listener = listener;
    }

    
    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.egift_card_info_item_lay, parent, false);
        return new CardViewHolder(itemView);
    }

    
    public List<CardBeanObject> getCards()
    {
        return cards;
    }
    
    
    /**
     * Only swaps the reference. Rows show the new list after the caller notifies the adapter.
     */
    public void setCards(List<CardBeanObject> cards)
    {
        this.cards = cards;
    }
    
    
    /**
     * Like setCards, this takes effect on rows only when they are next bound.
     */
    public void setGroupedMode(boolean mode)
    {
        this.groupedMode = mode;
    }

    
    /**
     * Every visual property set here is first reset to a default, because a recycled holder still
     * carries the last card's sizes, colors, visibility and padding.
     */
    @Override
    public void onBindViewHolder(CardViewHolder holder, int position)
    {
        // Reads the bound position argument.
        final CardBeanObject card = getCards().get(position);
        
        // A null entry skips all binding, so a recycled row keeps showing whatever it last
        // displayed.
        if(card != null)
        {
            holder.amountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (MetricUtils.ptToPx(26.0f)));
            holder.amountView.setMaxWidth((width*500)/1080);
            holder.amountView.setMinWidth((width*250)/1080);
                
            // Default text colors are applied before any card color, so a row that showed a
            // colored card does not keep that color.
            holder.nameView.setTextColor(context.getResources().getColor(R.color.common_text_normal_col));
            holder.amountView.setTextColor(context.getResources().getColor(R.color.common_text_normal_col));
            holder.balanceNameView.setTextColor(context.getResources().getColor(R.color.common_text_normal_col));
                
            // mutate() gives this row its own copy of the drawable state before recoloring, so
            // other rows that share the background are not tinted. A malformed color string throws
            // from Color.parseColor; it is caught, and the background is left as it was.
            if(!TextUtils.isEmpty(card.getBgColor()))
            {    
                try 
                {
                    ((GradientDrawable)holder.detailLayout.getBackground().mutate()).setColor(Color.parseColor(card.getBgColor()));
                } 
                catch (Exception e) 
                {
                    e.printStackTrace();
                }
            }
            else
            {
                // With no color given, the background goes back to the white color resource.
                try 
                {
                    ((GradientDrawable)holder.detailLayout.getBackground()).setColor(context.getResources().getColor(R.color.common_text_white_col));
                } 
                catch (Exception e) 
                {
                    e.printStackTrace();
                }
            }
                
            // All three views parse the same string. A bad value throws on the first parse and
            // leaves the defaults set above on every view.
            if(!TextUtils.isEmpty(card.getTextColor()))
            {
                try 
                {
                    holder.nameView.setTextColor(Color.parseColor(card.getTextColor()));
                    holder.amountView.setTextColor(Color.parseColor(card.getTextColor()));
                    holder.balanceNameView.setTextColor(Color.parseColor(card.getTextColor()));
                } 
                catch (Exception e) 
                {
                    e.printStackTrace();
                }
            }
                
            String cardName = card.getName();
            holder.nameView.setText(cardName);
            // The group count is hidden by default and shown again only in the grouped branch
            // below.
            holder.groupCountView.setVisibility(View.GONE);
            
            // The balance area needs both a balance and a currency; if either is missing, the
            // amount and its label are hidden.
            if(card.getBalance() == null || TextUtils.isEmpty(card.getCurrency()))
            {
                holder.amountView.setVisibility(View.GONE);
                holder.balanceNameView.setVisibility(View.GONE);
            }
            else
            {
                holder.amountView.setVisibility(View.VISIBLE);
                holder.balanceNameView.setVisibility(View.VISIBLE);
                
                // Example: in grouped mode with numberCards 3 and a total balance of 150, the
                // count shows "3", the label reads as the total balance, and the amount reads as
                // the formatted 150, a space, then the currency.
                if(groupedMode && card.getNumberCards() > 1)
                {
                    holder.groupCountView.setVisibility(View.VISIBLE);
                    holder.groupCountView.setText(String.valueOf(card.getNumberCards()));
                    
                    // A negative value in either the total or the single balance hides the amount
                    // and its label, while the group count stays visible.
                    if(card.getTotalBalance().compareTo(BigDecimal.ZERO) < 0 || card.getBalance().compareTo(BigDecimal.ZERO) < 0)
                    {
                        holder.amountView.setVisibility(View.GONE);
                        holder.balanceNameView.setVisibility(View.GONE);
                    }
                    else
                    {
                        holder.balanceNameView.setText(context.getResources().getString(R.string.total_balance_str));
                        String balance_str = Utils.formatCurrency(card.getTotalBalance()) + " " + card.getCurrency();
                        holder.amountView.setText(balance_str);
                    }
                }
                else
                {
                    // A single card with a negative balance shows no amount.
                    if(card.getBalance().compareTo(BigDecimal.ZERO) < 0)
                    {
                        holder.amountView.setVisibility(View.GONE);
                        holder.balanceNameView.setVisibility(View.GONE);
                    }
                    else
                    {
                        holder.groupCountView.setVisibility(View.GONE);
                        holder.balanceNameView.setText(context.getResources().getString(R.string.current_balance_str));
                        String balance_str = Utils.formatCurrency(card.getBalance()) + " " + card.getCurrency();
                        holder.amountView.setText(balance_str);
                    }    
                }
            }
            
            //Load product image
            holder.imageView.setImageResource(R.drawable.common_image_default);
            
            // Logo choice: in grouped mode a group logo URL wins. Otherwise the order is the logo
            // image URL, then the logo card, then the group logo, and each is used only if the
            // ones before it are empty. The default image set just above shows until the load
            // finishes or if every URL is empty.
            String logoUrl = card.getLogoImageUrl();
            if(groupedMode && !TextUtils.isEmpty(card.getProductGroupLogoUrl()))
            {
                logoUrl = card.getProductGroupLogoUrl();
            }
            else
            {
                if(TextUtils.isEmpty(logoUrl) && !TextUtils.isEmpty(card.getLogoCard()))
                    logoUrl = card.getLogoCard();
                
                if(TextUtils.isEmpty(logoUrl) && !TextUtils.isEmpty(card.getProductGroupLogoUrl()))
                    logoUrl = card.getProductGroupLogoUrl();
            }
            
            // The target size scales from 200x130 at a width of 1080. For example, a width of 720
            // gives 133x86.
            Utils.loadImage(context, true, false, false, 0.0f, 0, logoUrl,
                    (width*200)/1080,
                    (width*130)/1080, holder.imageView, R.drawable.common_image_default, ScalingUtils.ScaleType.CENTER_INSIDE);

            // Only the last row gets extra bottom space. Other rows have their padding reset to
            // zero, because a recycled former last row would otherwise keep it.
            if(position == getItemCount() - 1)
                holder.itemView.setPadding(0, 0, 0, (int)context.getResources().getDimension(R.dimen.egift_margin_15_dim));
            else
                holder.itemView.setPadding(0, 0, 0, 0);
            
            //Set event
            holder.itemView.setOnClickListener(new CardClickListener(this, card));
            holder.itemView.setOnLongClickListener(new GiftCardLongClickListener(this, card));
        }
    }
    
    
    /**
     * Every position reports the same id, 0.
     */
    @Override
    public long getItemId(int position)
    {
        return 0L;
    }

    
    /**
     * Callbacks for a tap or a long press on a card row; each one receives the bound card.
     */
    public interface CardActionListener
    {
        public void onCardClick(CardBeanObject card);
        public void onCardLongClick(CardBeanObject card);
    }


    /**
     * Inner, not static, so the constructor can read the adapter's width.
     */
    class CardViewHolder extends RecyclerView.ViewHolder
    {
        public VodiTextView nameView;
        public AutoFitText amountView;
        public VodiTextView balanceNameView;
        public PixelatedSimpleDraweeView imageView;
        public RelativeLayout detailLayout;
        public VodiTextView groupCountView;
        
        public CardViewHolder(View itemView)
        {
            super(itemView);
            
            nameView = itemView.findViewById(R.id.egift_card_info_product_name_id);
            amountView = itemView.findViewById(R.id.egift_card_info_product_amount_id);
            balanceNameView = itemView.findViewById(R.id.egift_card_info_balance_product_name_id);
            imageView = itemView.findViewById(R.id.egift_card_info_product_image_id);
            detailLayout = itemView.findViewById(R.id.egift_card_info_item_detail_id);
            groupCountView = itemView.findViewById(R.id.egift_card_info_number_card_group_id);
            
            // The image and detail sizes are set once per created holder; the amount widths are
            // set here and again on every bind.
            Utils.setViewSizeScaled(imageView, 200, 130);
            Utils.setViewHeightScaled(detailLayout, 275);
            
            amountView.setMaxWidth((width*500)/1080);
            amountView.setMinWidth((width*250)/1080);
        }
    }
}
