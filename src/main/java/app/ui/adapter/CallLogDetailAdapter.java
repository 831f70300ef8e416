/*
 * Binds a list of call log entries to rows that show the number, the call time, a colored
 * call-type label with a matching icon, an optional duration or cost line, and a divider.
 * onCreateViewHolder inflates each row, and CallLogViewHolder looks up its views and fixes the
 * icon at 14dp. onBindViewHolder then derives the label, icon and color from the call direction
 * and end type, and the cost line from the calling type. Items are held in an Object list and cast
 * to CallLogObject when bound. Each bound row gets a click listener that receives both the adapter
 * and the holder.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.entities.CallLogObject;
import com.valretia.zippie.enums.CallLogCallType;
import com.valretia.zippie.enums.CallLogEndType;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;

import app.util.DateUtils;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class CallLogDetailAdapter extends SearchableAdapter<CallLogDetailAdapter.CallLogViewHolder> {

    /**
     * Typed as Object to match the list given to SearchableAdapter. onBindViewHolder casts every
     * entry to CallLogObject, so any other type throws ClassCastException.
     */
    public List<Object> items;
    public Context context;

    /**
     * The same list instance goes both to SearchableAdapter and to the items field, so until
     * setItems is called both refer to one list.
     */
    public CallLogDetailAdapter(Context context, ArrayList<Object> items) {
        super(context, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public CallLogDetailAdapter.CallLogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the row gets layout params from
        // the RecyclerView, which attaches the row itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.contact_detail_item_list_recent_lay, parent, false);
        CallLogViewHolder vh = new CallLogViewHolder(v);
        return vh;
    }

    /**
     * Looks up the row's views once per inflated row, so binding only has to set values.
     */
    public class CallLogViewHolder extends RecyclerView.ViewHolder {

        public VodiTextView nameText;
        public VodiTextView callTypeText;
        public VodiTextView timeText;
        public PixelatedSimpleDraweeView callIcon;
        public VodiTextView durationText;
        public View itemLine;

        public CallLogViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.contact_detail_call_log_rowlist_name_tv_id);
            callTypeText = itemView.findViewById(R.id.contact_detail_call_log_rowlist_call_tv_id);
            timeText = itemView.findViewById(R.id.contact_detail_call_log_rowlist_time_tv_id);
            callIcon = itemView.findViewById(R.id.contact_detail_call_log_rowlist_call_iv_id);
            // The call icon is forced to a 14dp square, converted to pixels for the screen
            // density.
            callIcon.getLayoutParams().width = MetricUtils.dpToPx(14);
            callIcon.getLayoutParams().height = MetricUtils.dpToPx(14);
            durationText = itemView.findViewById(R.id.contact_detail_call_log_rowlist_zippiout_info_tv_id);
            itemLine = itemView.findViewById(R.id.contact_detail_item_line_id);
        }
    }

    @Override
    public void onBindViewHolder(final CallLogViewHolder holder, int position) {
        // The cast runs before the null check. A null entry passes the cast and skips all binding
        // below, so only the click listener is set for it.
        CallLogObject currCallLogObj = (CallLogObject) items.get(position);

        if (currCallLogObj != null) {
            // A plus sign is prefixed to whatever getPhoneNumber returns, e.g. 1234 is shown as
            // +1234.
            holder.nameText.setText("+" + currCallLogObj.getPhoneNumber());

            String timeFormat = DateUtils.getDatePattern(false, true);
            String callDateTime = DateUtils.formatDate(currCallLogObj.getDateCall(), timeFormat);
            holder.timeText.setText(callDateTime);

            holder.callTypeText.invalidate();
            // Reapplies the constructor's 14dp size on every bind, so a recycled row's icon
            // returns to that size before a new drawable is set.
            holder.callIcon.getLayoutParams().width = MetricUtils.dpToPx(14);
            holder.callIcon.getLayoutParams().height = MetricUtils.dpToPx(14);

            // For incoming calls, NO_ANSWER and CANCELED both show the missed-call text in red,
            // and CANCEL shows the cancel text. UNKNOWN_ERROR also shows the missed-call text in
            // red, and NO_ANSWERED shows as incoming, as in the call log list.
            String callType = "";
            // End types that no branch lists leave the label, color and icon as an earlier bind
            // set them. For incoming calls, BUSY is one such type.
            if (currCallLogObj.getCallType() == CallLogCallType.INCOMING_CALL) {
                if (currCallLogObj.getEndCallType() == CallLogEndType.NO_ANSWER) {
                    Utils.setImageResource(holder.callIcon, R.drawable.call_log_outgoing_miss_call_icon_dra);
                    callType = context.getResources().getString(R.string.common_missed_call_str);
                    holder.callTypeText.setText(callType);
                    holder.callTypeText.setTextColor(Color.RED);
                } else if (currCallLogObj.getEndCallType() == CallLogEndType.END_CALL
                        || currCallLogObj.getEndCallType() == CallLogEndType.NO_ANSWERED) {
                    Utils.setImageResource(holder.callIcon, R.drawable.call_log_incoming_icon_dra);
                    callType = context.getResources().getString(R.string.common_incoming_call_str);
                    holder.callTypeText.setText(callType);
                    holder.callTypeText.setTextColor(Color.GRAY);
                } else if (currCallLogObj.getEndCallType() == CallLogEndType.CANCELED
                        || currCallLogObj.getEndCallType() == CallLogEndType.UNKNOWN_ERROR) {
                    Utils.setImageResource(holder.callIcon, R.drawable.call_log_outgoing_miss_call_icon_dra);
                    callType = context.getResources().getString(R.string.common_missed_call_str);
                    holder.callTypeText.setText(callType);
                    holder.callTypeText.setTextColor(Color.RED);
                } else if (currCallLogObj.getEndCallType() == CallLogEndType.CANCEL) {
                    Utils.setImageResource(holder.callIcon, R.drawable.call_log_outgoing_miss_call_icon_dra);
                    callType = context.getResources().getString(R.string.call_log_detail_type_cancel_str);
                    holder.callTypeText.setText(callType);
                    holder.callTypeText.setTextColor(Color.RED);
                }
            } else if (currCallLogObj.getCallType() == CallLogCallType.OUTGOING_CALL) {
                String callingName = "";
                // getCallingType() must not be null here or at the two switches below, because
                // switching on a null enum throws NullPointerException. Calling types outside
                // these cases leave callingName empty, so the gray label for a completed,
                // unanswered or cancelled outgoing call then shows no text.
                switch (currCallLogObj.getCallingType()) {
                    case FREE:
                        callingName = context.getResources().getString(R.string.common_outgoing_call_str);
                        break;
                    case VODI_OUT:
                    case VODI_SUPPORT:
                        callingName = context.getResources().getString(R.string.common_zippiout_call_str);
                        break;
                    case UNLIMITED_MEXICO:
                    case UNLIMITED_PINOY:
                    case UNLIMITED_COMMON:
                    case UNLIMITED_VODIOUT:
                    case UNLIMITED_SMART:
                    case UNLIMITED_COMBO:
                        callingName = context.getResources().getString(R.string.call_log_unlimited_str);
                        break;
                    default:
                        break;
                }

                // For outgoing calls, NO_ANSWER, END_CALL and CANCEL show the calling-type label
                // in gray. Failure outcomes show their own text in red with the missed-call icon.
                if (currCallLogObj.getEndCallType() == CallLogEndType.NO_ANSWER
                        || currCallLogObj.getEndCallType() == CallLogEndType.END_CALL) {
                    Utils.setImageResource(holder.callIcon, R.drawable.call_log_outgoing_icon_dra);
                    holder.callTypeText.setText(callingName);
                    holder.callTypeText.setTextColor(Color.GRAY);
                } else if (currCallLogObj.getEndCallType() == CallLogEndType.CANCELED) {
                    Utils.setImageResource(holder.callIcon, R.drawable.call_log_miss_call_icon_dra);
                    callType = context.getResources().getString(R.string.call_log_detail_type_cancel_str);
                    holder.callTypeText.setText(callType);
                    holder.callTypeText.setTextColor(Color.RED);
                } else if (currCallLogObj.getEndCallType() == CallLogEndType.UNKNOWN_ERROR) {
                    Utils.setImageResource(holder.callIcon, R.drawable.call_log_miss_call_icon_dra);
                    callType = context.getResources().getString(R.string.call_log_detail_type_fail_str);
                    holder.callTypeText.setText(callType);
                    holder.callTypeText.setTextColor(Color.RED);
                } else if (currCallLogObj.getEndCallType() == CallLogEndType.CANCEL) {
                    Utils.setImageResource(holder.callIcon, R.drawable.call_log_outgoing_icon_dra);
                    holder.callTypeText.setText(callingName);
                    holder.callTypeText.setTextColor(Color.GRAY);
                } else if (currCallLogObj.getEndCallType() == CallLogEndType.NO_ANSWERED) {
                    Utils.setImageResource(holder.callIcon, R.drawable.call_log_miss_call_icon_dra);
                    callType = context.getResources().getString(R.string.call_log_detail_type_no_answer_str);
                    holder.callTypeText.setText(callType);
                    holder.callTypeText.setTextColor(Color.RED);
                } else if (currCallLogObj.getEndCallType() == CallLogEndType.BUSY) {
                    Utils.setImageResource(holder.callIcon, R.drawable.call_log_miss_call_icon_dra);
                    callType = context.getResources().getString(R.string.call_log_detail_type_busy_str);
                    holder.callTypeText.setText(callType);
                    holder.callTypeText.setTextColor(Color.RED);
                }
            }

            // isCallingCost is true for every paid or unlimited type and decides which duration
            // counts below. Those types use the separate out-call duration; FREE and any other
            // type use the plain duration.
            boolean isCallingCost = false;
            switch (currCallLogObj.getCallingType()) {
                case FREE:
                    break;
                case VODI_OUT:
                case VODI_SUPPORT:
                case UNLIMITED_MEXICO:
                case UNLIMITED_PINOY:
                case UNLIMITED_COMMON:
                case UNLIMITED_VODIOUT:
                case UNLIMITED_SMART:
                case UNLIMITED_COMBO:
                    isCallingCost = true;
                    break;
                default:
                    break;
            }

            // The cost line appears only for END_CALL with a positive counted duration. For
            // example, a FREE call with getDuration() 0 hides it, while a VODI_OUT call with an
            // out-call duration above 0 shows it even if getDuration() is 0.
            if (currCallLogObj.getEndCallType() == CallLogEndType.END_CALL &&
                    ((isCallingCost && currCallLogObj.getDurationZippiOutCall() > 0) ||
                            (!isCallingCost && currCallLogObj.getDuration() > 0))) {
                holder.durationText.setVisibility(View.VISIBLE);

                String billDetailText = null;
                switch (currCallLogObj.getCallingType()) {
                    case FREE:
                        billDetailText = "(" + DateUtils.formatDuration(currCallLogObj.getDuration()) + ")";
                        break;
                    // Only VODI_OUT adds the charged balance, formatted with the pattern #.####
                    // and followed by the USD label. VODI_SUPPORT and the unlimited types show the
                    // duration alone.
                    case VODI_OUT:
                        billDetailText = "("
                                + DateUtils.formatDuration(currCallLogObj.getDurationZippiOutCall())
                                + " - "
                                + Utils.formatDecimal(currCallLogObj.getBalanceZippiOutCall().doubleValue(),
                                "#.####")
                                + " " + context.getString(R.string.common_usd_str) + ")";
                        break;
                    case VODI_SUPPORT:
                    case UNLIMITED_MEXICO:
                    case UNLIMITED_PINOY:
                    case UNLIMITED_COMMON:
                    case UNLIMITED_VODIOUT:
                    case UNLIMITED_SMART:
                    case UNLIMITED_COMBO:
                        billDetailText = "("
                                + DateUtils.formatDuration(currCallLogObj.getDurationZippiOutCall())
                                + ")";
                        break;
                    default:
                        break;
                }
                holder.durationText.setText(billDetailText);
            } else {
                holder.durationText.setVisibility(View.GONE);
            }

            // The divider is hidden on the last row only. It is set explicitly both ways because
            // holders are recycled between positions.
            if (position == items.size() - 1) {
                holder.itemLine.setVisibility(View.GONE);
            } else {
                holder.itemLine.setVisibility(View.VISIBLE);
            }

        }

        // A new listener is created on every bind, tied to this adapter and this holder.
        holder.itemView.setOnClickListener(new CallLogDetailRowClickListener(this, holder));
    }

    public int getSpanCount() {
        return 1;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // A null list, or a position out of range (including -1), returns null instead of
        // throwing.
        if (items != null && position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    /**
     * Replaces only this class's items field. Nothing here passes the new list to
     * SearchableAdapter or notifies the RecyclerView, so the caller has to trigger the refresh.
     */
    public void setItems(List<Object> objects) {
        this.items = objects;
    }
}
