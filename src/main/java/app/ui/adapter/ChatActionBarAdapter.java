/*
 * Shows a list of chat actions as fixed-width cells, each with an icon, an optional coin badge and
 * a label. On each bind, the shared flags useLargeIcons and selectedPosition set the cell width,
 * the icon size and drawable, the tint and whether the label shows. Callers change these fields
 * directly and must rebind the cells before the change appears. Each click goes to a
 * ChatActionClickListener built with this adapter and the cell's position.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.messageactionview.ChatActionItem;

import app.ui.callback.ItemClickListener;

import io.miltec.vodi.R;

import java.util.List;

public class ChatActionBarAdapter extends RecyclerView.Adapter<ChatActionBarAdapter.ChatActionViewHolder> {
    /**
     * Cell width is the device width divided by this, so about 7.5 cells fit across the screen;
     * for example, a width of 1080 px gives 144 px cells.
     */
    public static final float ICON_WIDTH_DIVISOR = 7.5f;
    /**
     * Applied to the cell width whenever useLargeIcons is set, not to the selected cell: 144 * 1.4
     * = 201.6, which the int cast truncates to 201 px.
     */
    public static final float SELECTED_SCALE = 1.4f;

    public List<ChatActionItem> items;

    public ItemClickListener actionListener;

    public Context context;

    /**
     * When true, cells are wider, the icon parent is 45dp with the large drawable, the label is
     * visible and the default tint comes from defaultColorSmallBigRes.
     */
    public boolean useLargeIcons = false;

    /**
     * -1 means no selection. Only the item at this position whose selectable flag is set gets the
     * selected drawable or tint.
     */
    public int selectedPosition = -1;

    public ChatActionBarAdapter(Context context, List<ChatActionItem> items) {
        this.items = items;
        this.context = context;
    }

    public class ChatActionViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon, vcoinIcon;

        public FrameLayout iconParent;

        public VodiTextView label;

        public ChatActionViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.item_image);
            vcoinIcon = (ImageView) itemView.findViewById(R.id.item_vcoin);
            iconParent = (FrameLayout) itemView.findViewById(R.id.image_parent);
            label = (VodiTextView) itemView.findViewById(R.id.item_text);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ItemClickListener getActionListener() {
        return actionListener;
    }

    public void setActionListener(ItemClickListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public ChatActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflate your layout and pass it to view holder
        View itemView = LayoutInflater.from(context).inflate(R.layout.chat_action_bar_item, parent, false);
        return new ChatActionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ChatActionViewHolder holder, final int position) {
        // Every item lookup below uses pos, not the position parameter.
        final int pos = holder.getAdapterPosition();
        //bind your view here
        //------- set width of icon view -----------
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                (int) ((SaveData.getInstance().getDeviceWidth() / ICON_WIDTH_DIVISOR) * (useLargeIcons ? SELECTED_SCALE : 1.0f)),
                RecyclerView.LayoutParams.MATCH_PARENT);
        // Fresh layout params on every bind, so a recycled cell's width follows the current
        // useLargeIcons value.
        holder.itemView.setLayoutParams(lp);
        // Gives the cell the item's view_id, so the cell can be found by that id.
        holder.itemView.setId(items.get(pos).view_id);

        //--------- add icon ------------------
        if (holder.iconParent.getLayoutParams() != null) {
            if (useLargeIcons) {
                holder.iconParent.getLayoutParams().width = MetricUtils.dpFToPx(45);
                holder.iconParent.getLayoutParams().height = MetricUtils.dpFToPx(45);

                holder.icon.setImageResource(items.get(pos).image_large_resource_id);

            } else {
                holder.iconParent.getLayoutParams().width = MetricUtils.dpFToPx(30);
                holder.iconParent.getLayoutParams().height = MetricUtils.dpFToPx(30);

                holder.icon.setImageResource(items.get(pos).image_resource_id);
            }
        }

        // type 6 is the wishlist action
        if (selectedPosition >= 0 && selectedPosition == pos && items.get(pos).selectable) {
            // The wishlist action gets its own selected drawable with a transparent tint. Every
            // other action gets its mSelectedColorRes tint over the drawable set above.
            if (items.get(pos).type == 6) {
                holder.icon.setImageResource(R.drawable.message_controlbar_wishlist_select_icon_dra);
                Utils.setTintColor(holder.icon, ContextCompat.getColor(context, android.R.color.transparent));
            } else {
                Utils.setTintColor(holder.icon, ContextCompat.getColor(context, items.get(pos).mSelectedColorRes));
            }
        } else {
            // Unselected items are tinted with the default color for the current icon size, unless
            // keepIconNotChangeColor is set.
            if (!items.get(pos).keepIconNotChangeColor) {
                if (useLargeIcons) {
                    Utils.setTintColor(holder.icon, ContextCompat.getColor(context, items.get(pos).defaultColorSmallBigRes));
                } else {
                    Utils.setTintColor(holder.icon, ContextCompat.getColor(context, items.get(pos).defaultColorSmallRes));
                }
            } else {
                // For kept-color wishlist items, the drawable chosen above is replaced: the
                // first-time variant while SaveData's wishlist flag is set, the plain one
                // otherwise.
                if (items.get(pos).type == 6) {
                    if (SaveData.getInstance().isWishlistFirstTime()) {
                        holder.icon.setImageResource(R.drawable.message_controlbar_wishlist_first_time_icon_dra);
                    } else {
                        holder.icon.setImageResource(R.drawable.message_controlbar_wishlist_icon_dra);
                    }

                }

                Utils.setTintColor(holder.icon, ContextCompat.getColor(context, android.R.color.transparent));
            }
        }
        //------------------- vCoin icon----------------

        if (items.get(pos).vCoinAquired) {
            // The badge is set both ways on each bind, so a recycled cell never keeps another
            // item's badge.
            holder.vcoinIcon.setVisibility(View.VISIBLE);
        } else {
            holder.vcoinIcon.setVisibility(View.GONE);
        }

        //----------------------- title ---------------------------------------
        if (useLargeIcons) {
            holder.label.setVisibility(View.VISIBLE);
        } else {
            holder.label.setVisibility(View.GONE);
        }

        // Text is set even when the label is hidden, so switching to large icons shows the right
        // description.
        holder.label.setText(items.get(pos).description);

        // A new listener is made on each bind, so it holds this bind's position.
        holder.itemView.setOnClickListener(new ChatActionClickListener(this, pos));
    }
}
