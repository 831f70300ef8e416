/*
 * Shows a user's e-gift purchases as RecyclerView rows. Each row has a recipient name, order date,
 * product name and logo, amount with currency, send status and, when one parses, a delivery date
 * with an inline editor. onBindViewHolder fills each row from a CardBeanObject and wires fresh
 * listener objects for the row click, expand, date change, cancel and save. These listeners get
 * this adapter plus the holder or card, and reach the outside through getListener. The date
 * formatters are fields shared by every bind, and formatDeliveryDate resets their time zone on
 * each call, so binding must stay on one thread. setCards swaps the list without notifying the
 * view.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.entities.CardBeanObject;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.AutoResizeTextView;
import com.valretia.zippie.views.EgiftDeliveryDateView;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiButton;
import com.valretia.zippie.views.VodiTextView;
import com.facebook.drawee.drawable.ScalingUtils;

import app.util.ContactHelper;
import app.util.DateUtils;
import app.util.PhoneNumberFormatter;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class EgiftPurchaseHistoryAdapter extends RecyclerView.Adapter<EgiftPurchaseHistoryAdapter.PurchaseViewHolder> {

    private List<CardBeanObject> cards;

    private OnPurchaseActionListener listener;

    private Context context;

    /**
     * Date-only pattern from DateUtils, reused by formatDeliveryDate with its zone changed on
     * every call.
     */
    private SimpleDateFormat localDateFormat;

    /**
     * Time-only pattern, shared and re-zoned the same way as localDateFormat.
     */
    private SimpleDateFormat timeDateFormat;

    /**
     * Parses server timestamps for both order and delivery dates. The Z letter accepts offsets
     * written like +0700, and Locale.US keeps parsing independent of the device language.
     */
    private final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);

    public EgiftPurchaseHistoryAdapter(Context context, List<CardBeanObject> cards) {
        this.context = context;
        this.cards = cards;
        String formatDate = DateUtils.getDatePattern(true, false);
        // The date pattern is trimmed before use, while the time pattern is used as returned.
        localDateFormat = new SimpleDateFormat(formatDate.trim(), Locale.getDefault());
        timeDateFormat = new SimpleDateFormat(DateUtils.getDatePattern(false, true), Locale.getDefault());
    }

    public void setListener(OnPurchaseActionListener listener) {
        this.listener = listener;
    }

    public List<CardBeanObject> getCards() {
        return cards;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id changes when its row moves.
        return position;
    }

    @Override
    public int getItemCount() {
        return cards == null ? 0 : cards.size();
    }

    @Override
    public PurchaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout_ attributes on the item's root view are not
        // applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.egift_purchase_history_item_lay, null);
        return new PurchaseViewHolder(view);
    }

    public void setCards(List<CardBeanObject> cards) {
        this.cards = cards;
    }

    @Override
    public void onBindViewHolder(PurchaseViewHolder holder, int i) {
        // The holder's adapter position is used for the lookup, and the same index is captured by
        // the row and save listeners below.
        final int position = holder.getAdapterPosition();
        final CardBeanObject card = cards.get(position);

        if (card != null) {
            // Visibility for the delivery-date layout. It stays GONE unless a delivery date
            // parses.
            int minDateDisplay = View.GONE;
            if (card.isMySelf()) {
                if (context != null) {
                    holder.sendNameView.setText(context.getResources().getString(R.string.common_you_str));
                }
            } else {
                String userId = card.getDestPhone();
                String senderId = card.getReceiverId();
                String displayName = "";
                // Name fallback order: a saved contact with a positive id gives its display name,
                // then the destination phone, then the receiver id. Either phone value is
                // normalized and prefixed with a plus. If all three are missing the name is blank.
                if (card.getContactObject() != null && card.getContactObject().getId() > 0) {
                    displayName = ContactHelper.getDisplayName(card.getContactObject());
                } else if (!TextUtils.isEmpty(userId)) {
                    displayName = "+" + PhoneNumberFormatter.getInstance().normalize(userId);
                } else if (!TextUtils.isEmpty(senderId)) {
                    displayName = "+" + PhoneNumberFormatter.getInstance().normalize(senderId);
                }

                holder.sendNameView.setText(displayName);
            }

            // If the order date is empty, dateView keeps its previous text; if unparseable, it is cleared.
            if (TextUtils.isEmpty(card.getOrderDate()) == false) {
                try {
                    Date date = isoDateFormat.parse(card.getOrderDate());
                    if (date != null) {
                        // The parsed instant is reformatted with the device's date-only pattern.
                        // An empty result leaves the view as it was.
                        String dateDisplay = DateUtils.formatDate(date, DateUtils.getDatePattern(true, false));
                        if (TextUtils.isEmpty(dateDisplay) == false) {
                            holder.dateView.setText(dateDisplay);
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    holder.dateView.setText("");
                }
            }
            holder.productNameView.setText(card.getName());

            // Zero counts as a valid amount and is shown; only a null or negative balance hides
            // the view. For example, a balance of 25 with currency USD shows formatCurrency's text
            // followed by " USD".
            if (card.getInitialBalance() != null && card.getInitialBalance().compareTo(BigDecimal.ZERO) >= 0) {
                holder.amountView.setVisibility(View.VISIBLE);

                String amountStr = Utils.formatCurrency(card.getInitialBalance()) + " " + card.getCurrency();
                holder.amountView.setText(amountStr);
            }
            else {
                holder.amountView.setVisibility(View.GONE);
            }

            // Sent cards: status 0 shows the sent label and 1 the open label. Any other status
            // clears the text but keeps the colour. Unsent cards always show ready-to-send.
            if (card.isSent()) {
                if (card.getStatus() >= 0) {
                    if (card.getStatus() == 0) {
                        holder.statusView.setText(context.getResources().getString(R.string.egift_status_history_sent_str));
                        holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.common_red_status_sent_col));
                    } else if (card.getStatus() == 1) {
                        holder.statusView.setText(context.getResources().getString(R.string.egift_status_history_open_str));
                        holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.common_red_status_open_col));
                    } else {
                        holder.statusView.setText("");
                    }
                }
                else {
                    holder.statusView.setText("");
                }
            } else {
                holder.statusView.setText(context.getResources().getString(R.string.common_ready_to_send));
                holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.common_red_status_open_col));
            }

            final String avatarUrl = card.getProductGroupLogoUrl();
            // The logo is loaded into an 83 by 52 dp box converted to pixels and stretched to fill
            // it with FIT_XY.
            final int wdithAvatar = MetricUtils.dpToPx(83);
            final int heightAvatar = MetricUtils.dpToPx(52);
            Utils.loadImage(context, true, false, true, 5, 0, avatarUrl, wdithAvatar, heightAvatar,
                    holder.avatarView, R.drawable.common_image_default, ScalingUtils.ScaleType.FIT_XY);

            // Only unsent cards offer the edit-delivery-date link.
            if (!card.isSent()) {
                holder.editDeliveryDateView.setVisibility(View.VISIBLE);
            } else {
                holder.editDeliveryDateView.setVisibility(View.GONE);
            }

            Calendar deliveryDate = null;
            Calendar displayDeliveryDate = null;
            // One parse feeds two calendars. deliveryDate keeps the parsed instant in the card's
            // zone for the text. displayDeliveryDate holds the date passed through convertDate and
            // goes to the schedule picker.
            if (!TextUtils.isEmpty(card.getDeliveryDate())) {
                try {
                    TimeZone timeZone = null;
                    // An explicit delivery time zone wins. Otherwise the zone is read from the
                    // offset inside the delivery date string.
                    if (!TextUtils.isEmpty(card.getDeliveryTimezone())) {
                        timeZone = TimeZone.getTimeZone(card.getDeliveryTimezone());
                    } else {
                        timeZone = DateUtils.parseTimeZone(card.getDeliveryDate(), isoDateFormat);
                    }

                    // A ParseException here leaves both calendars null, so the delivery layout is
                    // hidden below.
                    Date date = isoDateFormat.parse(card.getDeliveryDate());
                    deliveryDate = Calendar.getInstance();
                    deliveryDate.setTime(date);

                    displayDeliveryDate = Calendar.getInstance();
                    displayDeliveryDate.setTime(date);

                    if (timeZone != null) {
                        // Setting a zone on a Calendar changes how its fields read, not the
                        // instant. The display copy instead gets a Date that convertDate moves
                        // from the device zone to the zone named by getTimeZoneId, and then that
                        // zone is set on it.
                        deliveryDate.setTimeZone(timeZone);
                        date = DateUtils.convertDate(date, TimeZone.getDefault(),TimeZone.getTimeZone(DateUtils.getTimeZoneId(timeZone, false)));
                        displayDeliveryDate.setTime(date);
                        displayDeliveryDate.setTimeZone(timeZone);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // The layout's visibility is set in both branches because the holder may be recycled
            // from a row that showed it.
            if (deliveryDate != null) {
                minDateDisplay = View.VISIBLE;
                holder.deliveryDateLayout.setVisibility(minDateDisplay);
                holder.deliveryDateView.setText(formatDeliveryDate(deliveryDate));
                holder.scheduleView.setScheduleDate(displayDeliveryDate);
            } else {
                holder.deliveryDateLayout.setVisibility(minDateDisplay);
            }

            // Listeners are rebuilt on every bind so they capture this row's card, position and
            // holder. Cancel receives the parsed deliveryDate, which is null when none parsed.
            holder.itemView.setOnClickListener(new EgiftPurchaseRowClickListener(this, card, position));
            holder.editDeliveryDateView.setOnClickListener(new CardExpandClickListener(this, holder));
            holder.scheduleView.setListener(new DeliveryDateListener(this, holder));
            holder.cancelButton.setOnClickListener(new ScheduleDateClickListener(this, holder, deliveryDate));
            holder.saveButton.setOnClickListener(new EgiftDeliveryDateSaveClickListener(this, holder, card, position));
        }
    }

    /**
     * Builds three lines: the date, the time, and the zone id. Both shared formatters are switched
     * to the calendar's zone first; otherwise they would print in the zone left by the previous
     * call or in the device zone.
     */
    private String formatDeliveryDate(Calendar calendar) {
        localDateFormat.setTimeZone(TimeZone.getTimeZone(DateUtils.getTimeZoneId(calendar.getTimeZone(), false)));
        timeDateFormat.setTimeZone(TimeZone.getTimeZone(DateUtils.getTimeZoneId(calendar.getTimeZone(), false)));

        StringBuilder builder = new StringBuilder()
                .append(localDateFormat.format(calendar.getTime()))
                .append("\n")
                .append(timeDateFormat.format(calendar.getTime()))
                .append("\n")
                .append(DateUtils.getTimeZoneId(calendar.getTimeZone(), false));
        return builder.toString();
    }

    class PurchaseViewHolder extends RecyclerView.ViewHolder {

        public VodiTextView dateView;

        public VodiTextView sendNameView;

        public VodiTextView productNameView;

        public AutoResizeTextView amountView;

        public VodiTextView statusView;

        public PixelatedSimpleDraweeView avatarView;

        public View deliveryDateLayout;

        public VodiTextView deliveryDateView;

        public VodiTextView editDeliveryDateView;

        public View editDeliveryDateLayout;

        public EgiftDeliveryDateView scheduleView;

        public VodiButton cancelButton;

        public VodiButton saveButton;

        public PurchaseViewHolder(View itemView) {
            super(itemView);

            sendNameView = (VodiTextView) itemView.findViewById(R.id.egift_purchase_send_name_id);
            dateView = (VodiTextView) itemView.findViewById(R.id.egift_purchase_date_id);
            productNameView = (VodiTextView) itemView.findViewById(R.id.egift_purchase_product_name_str);
            amountView = (AutoResizeTextView) itemView.findViewById(R.id.egift_purchase_product_amount_str);
            statusView = (VodiTextView) itemView.findViewById(R.id.egift_purchase_product_status_str);
            avatarView = (PixelatedSimpleDraweeView) itemView.findViewById(R.id.egift_purchase_product_avatar_str);

            deliveryDateLayout = itemView.findViewById(R.id.egift_purchase_product_delivery_date_lay);
            deliveryDateView = (VodiTextView) itemView.findViewById(R.id.egift_purchase_product_delivery_date_str);
            editDeliveryDateView = (VodiTextView) itemView.findViewById(R.id.egift_purchase_product_edit_delivery_date_str);
            editDeliveryDateLayout = itemView.findViewById(R.id.egift_purchase_product_edit_delivery_date_lay);

            scheduleView = (EgiftDeliveryDateView) itemView.findViewById(R.id.egift_purchase_edit_delivery_date_id);
            cancelButton = (VodiButton) itemView.findViewById(R.id.egift_purchase_edit_delivery_date_cancel_id);
            saveButton = (VodiButton) itemView.findViewById(R.id.egift_purchase_edit_delivery_date_save_id);
        }
    }

    public OnPurchaseActionListener getListener() {
        return listener;
    }

    /**
     * Callbacks the row listeners reach through getListener. Each carries the card and its adapter
     * position, and onDeliveryDateSet also carries the chosen Calendar.
     */
    public interface OnPurchaseActionListener {
        void onItemClick(CardBeanObject cardObj, int position);

        void onDeliveryDateSet(CardBeanObject cardBeanObject, int position, Calendar date);
    }
}
