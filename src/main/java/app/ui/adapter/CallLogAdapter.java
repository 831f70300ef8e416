/*
 * Binds call-log entries to a RecyclerView with a blank header at adapter position 0, a blank
 * footer at the last position and one row per entry of items in between, so adapter position p
 * maps to items index p - 1. Rows come from CallLogObject lists through buildRows, either directly
 * via updateItems and replaceItems or via CallLogFilter, which searches or restores the list in
 * performFiltering and swaps items in publishResults. Binding picks the display name, call-count
 * badge, direction icon, date text, duration and which action buttons show, based on whether the
 * peer has an RCS user id, whether it is the support line and whether the fragment is in clear
 * mode. Clicks go to listener objects built with this adapter and the log; handleRowAction and the
 * static showDetailDialog and dispatchRequest bridges are the public entry points they can use to
 * request permissions, open the detail dialog or start a call.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.CallingActivity;
import com.valretia.zippie.entities.CallLogObject;
import com.valretia.zippie.enums.CallLogCallType;
import com.valretia.zippie.enums.CallLogEndType;
import com.valretia.zippie.enums.CallLogFragmentType;
import com.valretia.zippie.enums.CallingType;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.zoomview.TextCustomDrawable;

import app.api.SdkRegistry;
import app.request.CallingManager;
import app.ui.callback.FragmentActionListener;
import app.ui.callback.IndexSelectListener;
import app.ui.callback.KeyedViewListener;
import app.ui.callback.TextSubmitListener;
import app.calling.core.CallRequest;
import app.ui.dialog.CustomDialog;
import app.parcel.DataRowItem;
import app.parcel.ListItem;
import app.parcel.PlainTextItem;
import app.client.base.ui.CallLogFragment;
import app.util.ContactHelper;
import app.util.DateUtils;
import app.util.PermissionHelper;
import app.util.PhoneNumberFormatter;
import app.image.cache.ImageFetcher;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter also acts as the touch listener for the SMS, call and video buttons of every bound
 * row, so a single onTouch serves all holders.
 */
@SuppressLint("DefaultLocale")
public class CallLogAdapter extends RecyclerView.Adapter<CallLogAdapter.CallLogViewHolder> implements View.OnTouchListener {

    // Activity
    public BaseActivityWithApplication activity;

    // Interface Call back
    public KeyedViewListener<CallLogObject> itemListener;
    /**
     * Receives the number of rows produced by the last filter pass, reported from publishResults.
     */
    public IndexSelectListener resultCallback;
    /**
     * Receives the phone number to dial when a VodiOut-style or support icon is tapped in
     * handleRowAction.
     */
    public final TextSubmitListener phoneCallListener;
    public FragmentActionListener actionListener;

    // Adapter information
    public Context context;
    /**
     * When true, buildRows drops logs whose date formats to an empty string; the filter sets it
     * true for an empty query and false for a search.
     */
    public boolean groupByDate;
    /**
     * Created lazily by getFilter and reused, so all filter calls go through one instance.
     */
    public CallLogFilter filter;

    // Data
    public CallLogFragmentType fragmentType;
    /**
     * Current query, used by onBindViewHolder to highlight matches in the name; empty when no
     * filter is active.
     */
    public String filterText;
    /**
     * allItems is the list the rows were last built from; originalItems is the unfiltered copy
     * that an empty query restores.
     */
    public List<CallLogObject> allItems, originalItems;
    /**
     * Rows shown between header and footer; index i is displayed at adapter position i + 1.
     */
    public ArrayList<ListItem> items;

    // Chi tiet log
    public CallLogDetailAdapter dialogAdapter;

    /**
     * The context must be a BaseActivityWithApplication or the cast throws ClassCastException.
     * Only items is filled here; allItems and originalItems stay null until updateItems or
     * replaceItems, so getAllItems returns an empty list and an empty filter query restores null
     * until then.
     */
    public CallLogAdapter(Context context, List<CallLogObject> allItems, CallLogFragmentType fragmentType
            , FragmentActionListener actionListener, KeyedViewListener<CallLogObject> itemListener
            , TextSubmitListener callPhoneCallback) {
        this.activity = (BaseActivityWithApplication) context;
        this.context = context;
        // buildRows runs before groupByDate is assigned, so it still sees the field's default
        // false and turns every log into a row without the date check.
        this.items = buildRows(allItems);
        this.fragmentType = fragmentType;
        this.actionListener = actionListener;
        this.groupByDate = true;
        this.itemListener = itemListener;
        this.phoneCallListener = callPhoneCallback;
    }

    /**
     * Set before filtering if the caller needs the result count; a null callback just skips the
     * report.
     */
    public void setResultCallback(IndexSelectListener indexCallback) {
        this.resultCallback = indexCallback;
    }

    public void setFragmentType(CallLogFragmentType fragmentType) {
        this.fragmentType = fragmentType;
    }

    /**
     * Returns a fresh empty list rather than null so callers can iterate without a check; the
     * non-null case returns the live list, not a copy.
     */
    public List<CallLogObject> getAllItems() {
        if (this.allItems == null) {
            return new ArrayList<>();
        }
        return allItems;
    }

    /**
     * A null argument keeps the previous allItems and originalItems but still rebuilds items as
     * empty. The caller must notify the RecyclerView itself, since no notify call is made here.
     */
    public void updateItems(List<CallLogObject> allItems) {
        if (allItems != null) {
            // Both fields get their own copies, so the filter can reassign allItems while
            // originalItems keeps the unfiltered list.
            this.allItems = new ArrayList<>(allItems);
            this.originalItems = new ArrayList<>(allItems);
        }
        this.items = buildRows(allItems);
    }

    /**
     * Each argument is applied independently: a null logs list keeps the current allItems and
     * originalItems, and a null rowItems keeps the current rows. No notify is issued here either.
     */
    public void replaceItems(List<CallLogObject> logs, ArrayList<ListItem> rowItems) {
        if (logs != null) {
            this.allItems = new ArrayList<>(logs);
            this.originalItems = new ArrayList<>(logs);
        }

        if (rowItems != null) {
            this.items = new ArrayList<>(rowItems);
        }
    }

    /**
     * Takes an items index, not an adapter position; out-of-range or negative indexes return null
     * instead of throwing, which onBindViewHolder relies on when it looks one row back from the
     * first data row.
     */
    public Object getItem(int position) {
        return (items == null || position < 0 || position >= items.size()) ? null : items.get(position);
    }

    @Override
    public int getItemCount() {
        // The two extra slots are the header and footer. With no rows the count is 0, so neither
        // the header nor the footer is shown for an empty list.
        return (items != null && !items.isEmpty()) ? items.size() + 2 : 0;
    }

    /**
     * viewType comes from getItemViewType: 4 header, 3 footer, 1 call row; any other value falls
     * to the default section layout.
     */
    @Override
    public CallLogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CallLogViewHolder rowView;

        switch (viewType) {
            default:
                View sectionView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.contact_rowsection_contactlist_lay, parent, false);
                rowView = new CallLogViewHolder(sectionView, viewType);
                break;

            case 3:
                // The footer is an empty 150 dp view that leaves space below the last row.
                View mask = new View(context);
                mask.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                        , MetricUtils.dpToPx(150)));
                rowView = new CallLogViewHolder(mask, viewType);
                break;

            case 1:
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.call_log_rowdetail_list_lay, parent, false);

                rowView = new CallLogViewHolder(view, viewType);
                break;

            case 4:
                // The header is an empty view whose height comes from Utils.getHeaderHeight, so
                // the first row starts below the header area.
                View header = new View(context);
                header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                        , Utils.getHeaderHeight(context)));
                rowView = new CallLogViewHolder(header, viewType);
                break;
        }

        return rowView;
    }

    @Override
    public void onBindViewHolder(CallLogViewHolder holder, int position) {

        // Only type 1 rows get bound; header, footer and section holders have null view fields, so
        // the default branch must not touch them.
        int viewType = this.getItemViewType(position);
        switch (viewType) {
            default:
                break;

            case 1:
                // position - 2 is the items index of the row just above this one; the vertical
                // avatar line is shown only when that row is a PlainTextItem section. For the
                // first data row, position 1, getItem(-1) returns null and the line stays
                // invisible.
                if (getItem(position - 1 - 1) instanceof PlainTextItem) {
                    holder.avatarLine.setVisibility(View.VISIBLE);
                }
                else {
                    holder.avatarLine.setVisibility(View.INVISIBLE);
                }

                // A type 1 row is expected to be a DataRowItem wrapping a CallLogObject; any other
                // item with type 1 would fail this cast.
                CallLogObject log = (CallLogObject)((DataRowItem) getItem(position - 1)).getData();

                // Listeners are replaced on every bind because holders are recycled and would
                // otherwise act on a log from an earlier position.
                holder.detailLayout.setOnClickListener(new CallLogEntryClickListener(this, holder, log));
                holder.detailLayout.setOnLongClickListener(new CallLogLongClickListener(this, holder, log));

                // Both branches set the selected state and background so a recycled holder never
                // keeps the highlight of a previous log.
                if (log.isCheck()) {
                    holder.clearIcon.setSelected(true);
                    holder.detailLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.calllog_item_selected_color));
                }
                else {
                    holder.clearIcon.setSelected(false);
                    holder.detailLayout.setBackgroundColor(Color.WHITE);
                }

                String phoneDisplay;
                // A saved contact, one with id greater than 0, shows its contact name and avatar;
                // otherwise the support check runs, then the formatted number.
                if (log.getContactObject().getId() > 0) {
                    phoneDisplay = ContactHelper.getDisplayName(log.getContactObject());
                    ContactHelper.loadAvatar(context, holder.avatarView, log.getContactObject());
                }
                else if (log.getCallingType() != null && log.getCallingType().equals(CallingType.VODI_SUPPORT)
                        || log.getPhoneNumber().equals(SaveData.getInstance().getCustomServicePhone()))  {
                    phoneDisplay = context.getString(R.string.call_customer_support_name_str);

                    ImageFetcher.getInstance().display(
                            ImageFetcher.buildResourcesKey(R.drawable.ic_launcher
                                , Constants.AVATAR_MESSAGE_LIST_SIZE, Constants.AVATAR_MESSAGE_LIST_SIZE)
                            , holder.avatarView);
                }
                else {
                    if (!TextUtils.isEmpty(log.getPhoneNumber())) {
                        phoneDisplay = PhoneNumberFormatter.getInstance().normalize(log.getPhoneNumber());
                    }
                    else {
                        phoneDisplay = "";
                    }
                    ContactHelper.loadAvatar(context, holder.avatarView, log.getContactObject());
                }

                int primaryColor = ContextCompat.getColor(context, R.color.colorPrimary);

                // A badge with the count is attached only when the entry groups more than one
                // call, and only then does tapping the name open the detail dialog.
                if (log.getNumberCall() > 1) {

                    // The count is capped at 999 on the log object itself, so the change persists
                    // beyond this bind and the badge never needs more than three digits.
                    if (log.getNumberCall() > 999) {
                        log.setNumberCall(999);
                    }

                    // Badge width follows the digit count: 5 calls gives 22 dp, 150 calls gives 35
                    // dp, and 1500 calls is first cut to 999 and also gives 35 dp.
                    int width = 22;
                    if (log.getNumberCall() > 99 && log.getNumberCall() < 1000) {
                        width = 35;
                    }
                    else {
                        width = 22;
                    }

                    TextCustomDrawable drawable = TextCustomDrawable.builder()
                            .beginConfig()
                            .useFont(MetricUtils.getTypeface(context.getString(R.string.font_roboto_medium_str)))
                            .fontSize(MetricUtils.dpFToPx(14.0F))
                            .textColor(context.getResources().getColor(R.color.colorPrimary))
                            .width(MetricUtils.dpToPx(width)).height(MetricUtils.dpToPx(22))
                            .withBorder(4, context.getResources().getColor(R.color.colorPrimary))
                            .endConfig().buildRound(String.valueOf(log.getNumberCall())
                                    , context.getResources().getColor(android.R.color.transparent));

                    drawable.setPadding(new Rect());

                    // setCompoundDrawables draws using the drawable's existing bounds, so the
                    // bounds must be set to the intrinsic size first or the badge would not
                    // appear.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    holder.nameText.setCompoundDrawables(null, null, drawable, null);
                    holder.nameText.setCompoundDrawablePadding(MetricUtils.dpToPx(5));
                    Utils.setHighlightedText(holder.nameText, phoneDisplay, filterText, new ForegroundColorSpan(primaryColor));
                    holder.nameText.setOnClickListener(new CallLogDetailDialogClickListener(this, log));
                }
                else {
                    // Clearing the drawable and the click listener undoes what a recycled holder
                    // may still carry from a row that had a badge.
                    holder.nameText.setCompoundDrawables(null, null, null, null);
                    holder.nameText.setOnClickListener(null);
                    Utils.setHighlightedText(holder.nameText, phoneDisplay, filterText, new ForegroundColorSpan(primaryColor));
                }


                // Icon Call
                ViewGroup.LayoutParams paramsiconCall = holder.callIcon.getLayoutParams();
                // The call direction icon is forced to 14 by 14 dp on each bind.
                paramsiconCall.width = MetricUtils.dpToPx(14);
                paramsiconCall.height = MetricUtils.dpToPx(14);

                // Incoming calls: NO_ANSWER, CANCELED and CANCEL show the missed icon with the
                // failure text color; END_CALL and NO_ANSWERED show the incoming icon in black.
                if (log.getCallType() == CallLogCallType.INCOMING_CALL) {
                    if(log.getEndCallType() == CallLogEndType.NO_ANSWER) {
                        Utils.setDrawableResource(holder.callIcon, R.drawable.call_log_outgoing_miss_call_icon_dra);
                        holder.nameText.setTextColor(activity.getResources().getColor(R.color.calllog_call_fail_col));
                    }
                    else if (log.getEndCallType() == CallLogEndType.END_CALL) {
                        Utils.setDrawableResource(holder.callIcon, R.drawable.call_log_incoming_icon_dra);
                        holder.nameText.setTextColor(activity.getResources().getColor(R.color.invite_text_black_col));
                    }
                    else if (log.getEndCallType() == CallLogEndType.CANCELED) {
                        Utils.setDrawableResource(holder.callIcon, R.drawable.call_log_outgoing_miss_call_icon_dra);
                        holder.nameText.setTextColor(activity.getResources().getColor(R.color.calllog_call_fail_col));
                    }
                    else if (log.getEndCallType() == CallLogEndType.CANCEL) {
                        Utils.setDrawableResource(holder.callIcon, R.drawable.call_log_outgoing_miss_call_icon_dra);
                        holder.nameText.setTextColor(activity.getResources().getColor(R.color.calllog_call_fail_col));
                    }
                    else if (log.getEndCallType() == CallLogEndType.NO_ANSWERED) {
                        Utils.setDrawableResource(holder.callIcon, R.drawable.call_log_incoming_icon_dra);
                        holder.nameText.setTextColor(activity.getResources().getColor(R.color.invite_text_black_col));
                    }
                }
                else if (log.getCallType() == CallLogCallType.OUTGOING_CALL) {
                    // Outgoing calls that ended normally use the VodiOut icon for VODI_OUT and all
                    // UNLIMITED_ types, and the plain outgoing icon otherwise.
                    if(log.getEndCallType() == CallLogEndType.END_CALL) {
                        if (log.getCallingType() == CallingType.VODI_OUT
                                || log.getCallingType() == CallingType.UNLIMITED_MEXICO
                                || log.getCallingType() == CallingType.UNLIMITED_PINOY
                                || log.getCallingType() == CallingType.UNLIMITED_COMMON
                                || log.getCallingType() == CallingType.UNLIMITED_VODIOUT
                                || log.getCallingType() == CallingType.UNLIMITED_SMART
                                || log.getCallingType() == CallingType.UNLIMITED_COMBO
                                ) {
                            Utils.setDrawableResource(holder.callIcon, R.drawable.calllog_vodi_out_icon_dra);
                            holder.nameText.setTextColor(activity.getResources().getColor(R.color.invite_text_black_col));
                        }
                        else {
                            Utils.setDrawableResource(holder.callIcon, R.drawable.call_log_outgoing_icon_dra);
                            holder.nameText.setTextColor(activity.getResources().getColor(R.color.invite_text_black_col));
                        }
                    }
                    else if (log.getEndCallType() == CallLogEndType.CANCELED) {
                        Utils.setDrawableResource(holder.callIcon, R.drawable.call_log_miss_call_icon_dra);
                        holder.nameText.setTextColor(activity.getResources().getColor(R.color.calllog_call_fail_col));
                    }
                    else if (log.getEndCallType() == CallLogEndType.UNKNOWN_ERROR) {
                        Utils.setDrawableResource(holder.callIcon, R.drawable.call_log_miss_call_icon_dra);
                        holder.nameText.setTextColor(activity.getResources().getColor(R.color.calllog_call_fail_col));
                    }
                    else if (log.getEndCallType() == CallLogEndType.CANCEL || log.getEndCallType() == CallLogEndType.NO_ANSWER) {
                        if (log.getCallingType() == CallingType.VODI_OUT
                                || log.getCallingType() == CallingType.UNLIMITED_MEXICO
                                || log.getCallingType() == CallingType.UNLIMITED_PINOY
                                || log.getCallingType() == CallingType.UNLIMITED_COMMON
                                || log.getCallingType() == CallingType.UNLIMITED_VODIOUT
                                || log.getCallingType() == CallingType.UNLIMITED_SMART
                                || log.getCallingType() == CallingType.UNLIMITED_COMBO) {
                            Utils.setDrawableResource(holder.callIcon, R.drawable.calllog_vodi_out_icon_dra);
                            holder.nameText.setTextColor(activity.getResources().getColor(R.color.invite_text_black_col));
                        } else {
                            Utils.setDrawableResource(holder.callIcon, R.drawable.call_log_outgoing_icon_dra);
                            holder.nameText.setTextColor(activity.getResources().getColor(R.color.invite_text_black_col));
                        }
                    }
                    else if (log.getEndCallType() == CallLogEndType.NO_ANSWERED) {
                        Utils.setDrawableResource(holder.callIcon, R.drawable.call_log_miss_call_icon_dra);
                        holder.nameText.setTextColor(activity.getResources().getColor(R.color.calllog_call_fail_col));
                    }
                    else if (log.getEndCallType() == CallLogEndType.BUSY) {
                        Utils.setDrawableResource(holder.callIcon, R.drawable.call_log_miss_call_icon_dra);
                        holder.nameText.setTextColor(activity.getResources().getColor(R.color.calllog_call_fail_col));
                    }
                    else {
                        holder.nameText.setTextColor(activity.getResources().getColor(R.color.invite_text_black_col));
                    }
                }

                // The time part and the date prefix use two separate patterns from DateUtils and
                // are joined as "date, time", where the date may read as the localized today or
                // yesterday string.
                String timeFormat = DateUtils.getDatePattern(false, true);
                String dateDisplay = DateUtils.formatDate(log.getDateCall(), timeFormat);
                String dateHeader = getDateHeader(log);
                // When getDateHeader returns null, the time text shows the time part alone with no
                // leading comma.
                holder.timeText.setText(dateHeader != null ? dateHeader + ", " + dateDisplay : dateDisplay);

                // status log: 0 shows the call actions, 1 shows the clear icon
                int status = fragmentType == CallLogFragmentType.CALL_LOG_CLEAR ? 1 : 0;
                {
                    boolean isSupport = false;
                    // Same support test as above, here used to decide between the support shortcut
                    // and the normal action buttons.
                    if (log.getCallingType() == CallingType.VODI_SUPPORT
                            || log.getPhoneNumber().equals(SaveData.getInstance().getCustomServicePhone())) {
                        isSupport = true;
                    }

                    // A non-empty RCS user id marks the peer as an app user, who gets SMS, call
                    // and video buttons; others get the single VodiOut call icon.
                    if (!TextUtils.isEmpty(log.getRcsUserId())) {
                        // applyCallIcons sets the baseline visibility first, and the branches
                        // below then override individual views, so this call must stay before
                        // them.
                        applyCallIcons(holder.itemView, false, isSupport);

                        if (status == 1) {
                            holder.clearIcon.setVisibility(View.VISIBLE);
                            holder.smsButton.setVisibility(View.INVISIBLE);
                            holder.callButton.setVisibility(View.INVISIBLE);
                            holder.videoButton.setVisibility(View.INVISIBLE);
                            holder.vodiOutSupportIcon.setVisibility(View.INVISIBLE);
                            // Tags store the items index, position - 1, so handlers can look up
                            // the row without the header offset.
                            holder.clearIcon.setTag(position - 1);
                        }
                        else {
                            if (isSupport) {
                                holder.vodiOutSupportIcon.setVisibility(View.VISIBLE);
                                holder.vodiOutSupportIcon.setOnClickListener(new CallLogAppUserSupportClickListener(this, log));
                                holder.vodiOutSupportIcon.setTag(position - 1);
                                holder.clearIcon.setVisibility(View.INVISIBLE);
                            }
                            else {
                                holder.smsButton.setVisibility(View.VISIBLE);
                                holder.callButton.setVisibility(View.VISIBLE);
                                holder.videoButton.setVisibility(View.VISIBLE);
                                holder.clearIcon.setVisibility(View.INVISIBLE);

                                holder.smsButton.setOnClickListener(new CallLogItemClickListener(this, log));
                                holder.callButton.setOnClickListener(new CallLogRowClickListener(this, log));
                                holder.videoButton.setOnClickListener(new CallLogVideoCallClickListener(this, log));
                                // The touch listener only adds a pressed effect; since onTouch
                                // returns false, the click listeners set just above still fire.
                                holder.smsButton.setOnTouchListener(this);
                                holder.callButton.setOnTouchListener(this);
                                holder.videoButton.setOnTouchListener(this);

                                holder.callButton.setTag(position - 1);
                                holder.smsButton.setTag(position - 1);
                                holder.videoButton.setTag(position - 1);
                            }
                        }
                    }
                    else {
                        applyCallIcons(holder.itemView, true, isSupport);

                        if (status == 1){
                            holder.vodiOutIcon.setVisibility(View.INVISIBLE);
                            holder.vodiOutSupportIcon.setVisibility(View.INVISIBLE);
                            holder.clearIcon.setVisibility(View.VISIBLE);
                            holder.clearIcon.setTag(position - 1);
                        }
                        else {
                            if (isSupport) {
                                holder.vodiOutSupportIcon.setVisibility(View.VISIBLE);
                                holder.vodiOutSupportIcon.setOnClickListener(new CallLogNonUserSupportClickListener(this, log));
                                holder.vodiOutSupportIcon.setTag(position - 1);
                                holder.clearIcon.setVisibility(View.INVISIBLE);
                            }
                            else {
                                holder.vodiOutIcon.setVisibility(View.VISIBLE);
                                holder.vodiOutIcon.setOnClickListener(new CallLogActionClickListener(this, log));
                                holder.vodiOutIcon.setTag(position - 1);
                                holder.clearIcon.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }

                // isVodiOut covers VODI_OUT, VODI_SUPPORT and every UNLIMITED_ type; a null
                // calling type counts as not VodiOut.
                CallingType callLogType = log.getCallingType();
                boolean isVodiOut = false;
                if (callLogType != null) {
                    switch (callLogType) {
                        default:
                            break;

                        case VODI_OUT:
                        case VODI_SUPPORT:
                        case UNLIMITED_MEXICO:
                        case UNLIMITED_PINOY:
                        case UNLIMITED_COMMON:
                        case UNLIMITED_VODIOUT:
                        case UNLIMITED_SMART:
                        case UNLIMITED_COMBO:
                            isVodiOut = true;
                            break;
                    }
                }

                // Duration is shown only for END_CALL logs with a positive duration, read from
                // getDurationZippiOutCall for VodiOut types and from getDuration for the rest; a
                // completed VodiOut call of 0 seconds shows nothing.
                if (log.getEndCallType() != CallLogEndType.END_CALL ||
                        (isVodiOut && (log.getDurationZippiOutCall() <= 0)) || (!isVodiOut && (log.getDuration() <= 0))) {
                    holder.zippieInfoText.setVisibility(View.GONE);
                }
                else {
                    holder.zippieInfoText.setVisibility(View.VISIBLE);
                    String duration = null;
                    if (log.getCallingType() != null) {
                        switch (log.getCallingType()) {
                            default:
                                break;

                            case FREE:
                                duration = "(" + DateUtils.formatDuration(log.getDuration()) + ")";
                                break;


                            case VODI_OUT:
                                // VODI_OUT appends the charged balance in USD after the duration;
                                // the unlimited plans and support show the duration alone.
                                duration = "(" + DateUtils.formatDuration(log.getDurationZippiOutCall()) + " - " + Utils.formatNumber(log.getBalanceZippiOutCall().doubleValue(), "#.####") + " " + context.getString(R.string.common_usd_str) + ")";
                                break;

                            case UNLIMITED_MEXICO:
                            case UNLIMITED_PINOY:
                            case UNLIMITED_COMMON:
                            case UNLIMITED_VODIOUT:
                            case UNLIMITED_SMART:
                            case UNLIMITED_COMBO:
                            case VODI_SUPPORT:
                                duration = "(" + DateUtils.formatDuration(log.getDurationZippiOutCall()) + ")";
                                break;
                        }
                    }
                    // duration
                    holder.zippieInfoText.setText(duration);
                }

                // Show the bottom line only on the last row
                if (position - 1 == items.size() - 1) {
                    holder.bottomLine.setVisibility(View.VISIBLE);
                }
                else {
                    holder.bottomLine.setVisibility(View.GONE);
                }

                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (items != null) {
            if (position == 0) return 4; // header
            if (position == getItemCount() - 1) return 3; // footer
            if (position > 0 && position <= items.size()) return items.get(position - 1).getType();
        }

        return 0;
    }

    /**
     * Formats the call date, compares it with today's and yesterday's dates formatted in the same
     * pattern, and swaps in the localized "today" or "yesterday" string on a match. An empty
     * formatted date returns null so the caller can drop the prefix.
     */
    private String getDateHeader(CallLogObject message) {
        String outputDateFormat = DateUtils.getDatePattern(true, false);
        String yesterday = DateUtils.getYesterday(outputDateFormat);
        String today = DateUtils.getCurrentDate(outputDateFormat);
        String result = DateUtils.formatDate(message.getDateCall(), outputDateFormat);
        if (!TextUtils.isEmpty(result)) {
            if (result.equals(today)) {
                result = context.getString(R.string.common_to_day_str);
            }
            else if (result.equals(yesterday)) {
                result = context.getString(R.string.common_yesterday_str);
            }
        }
        else {
            result = null;
        }

        return result;
    }

    @SuppressLint("SimpleDateFormat")
    public ArrayList<ListItem> buildRows(List<CallLogObject> messages) {
        ArrayList<ListItem> out = new ArrayList<>();
        if (groupByDate) {
            if (messages != null) {
                String outputDateFormat = DateUtils.getDatePattern(true, false);

                for (CallLogObject message : messages) {
                    String dateDisplay = DateUtils.formatDate(message.getDateCall(), outputDateFormat);
                    if (!TextUtils.isEmpty(dateDisplay)) {
                        out.add(new DataRowItem(message));
                    }
                }
            }
        }
        else if (messages != null) {
            for (CallLogObject message : messages) {
                out.add(new DataRowItem(message));
            }
        }

        return out;
    }

    private class CallLogFilter extends Filter {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();

            filterText = "";
            if (constraint != null) {
                filterText = constraint.toString();
            }

            // An empty query turns date checking back on and restores the unfiltered list; any
            // text switches it off and replaces allItems with the result of searchCallLogs.
            groupByDate = TextUtils.isEmpty(filterText);
            if (TextUtils.isEmpty(filterText)) {
                // allItems now refers to the same list object as originalItems, not a copy.
                allItems = originalItems;
            }
            else {
                allItems = SdkRegistry.getInstance().getShare().searchCallLogs(0, 0, filterText);
            }

            //put back the state for all call item
            if (allItems != null && !allItems.isEmpty() && items != null && !items.isEmpty()) {
                for (CallLogObject log : allItems) {
                    for (ListItem itemParent : items) {
                        if (itemParent instanceof DataRowItem) {
                            CallLogObject itemChlid = (CallLogObject) ((DataRowItem) itemParent).getData();
                            if (log.getSeqLog().equals(itemChlid.getSeqLog())) {
                                log.setCheck(itemChlid.isCheck());
                                break;
                            }
                        }
                    }
                }
            }
            // Rows are built here, on the filtering thread, and only handed to the UI in
            // publishResults.
            ArrayList<ListItem> filterList = buildRows(allItems);
            filterResults.values = filterList;
            filterResults.count = filterList.size();
            return filterResults;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            if (results != null) {
                // Runs on the UI thread: the new rows replace items in one step, followed by a
                // full refresh and then the count report.
                items = (ArrayList<ListItem>) results.values;
                notifyDataSetChanged();

                if (resultCallback != null) {
                    resultCallback.onIndexSelected(results.count);
                }
            }
        }
    }

    /**
     * Returns the same CallLogFilter on each call, creating it on first use.
     */
    public Filter getFilter() {
        if (filter == null) {
            filter = new CallLogFilter();
        }
        return filter;
    }

    /**
     * Sets the shared row icons for three cases, checked in this order: support shows only the
     * support icon; VodiOut shows the VodiOut icon tinted with vodiout_icon_col; otherwise the
     * app-user action layout shows and both icons hide. Support wins even when isVodiOut is true.
     */
    private void applyCallIcons(View view, boolean isVodiOut, boolean isVodiOutSupport) {

        if (isVodiOutSupport) {
            view.findViewById(R.id.call_log_icon_vodi_out_id).setVisibility(View.INVISIBLE);
            // The VodiOut icon tint is reset to the primary color in the support and app-user
            // cases, so a recycled row never keeps the VodiOut tint.
            Utils.setColorFilter((ImageView) view.findViewById(R.id.call_log_icon_vodi_out_id)
                    , activity.getResources().getColor(R.color.colorPrimary));
            view.findViewById(R.id.call_log_icon_vodi_out_support_id).setVisibility(View.VISIBLE);
            view.findViewById(R.id.layout_contact_row_zippie_id).setVisibility(View.INVISIBLE);
        }
        else if (isVodiOut) {
            view.findViewById(R.id.call_log_icon_vodi_out_id).setVisibility(View.VISIBLE);
            Utils.setColorFilter((ImageView) view.findViewById(R.id.call_log_icon_vodi_out_id)
                    , activity.getResources().getColor(R.color.vodiout_icon_col));
            view.findViewById(R.id.call_log_icon_vodi_out_support_id).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.layout_contact_row_zippie_id).setVisibility(View.INVISIBLE);

        }
        else {
            view.findViewById(R.id.layout_contact_row_zippie_id).setVisibility(View.VISIBLE);
            Utils.setColorFilter((ImageView) view.findViewById(R.id.call_log_icon_vodi_out_id)
                    , activity.getResources().getColor(R.color.colorPrimary));
            view.findViewById(R.id.call_log_icon_vodi_out_id).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.call_log_icon_vodi_out_support_id).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        switch (view.getId()){
            case R.id.call_log_rowlist_call_free_v_id://call
                Utils.applyTouchEffect(activity, (ImageView) view.findViewById(R.id.call_log_rowlist_call_free_iv_id), motionEvent);
                break;
            case R.id.call_log_rowlist_sms_free_v_id://sms
                Utils.applyTouchEffect(activity, (ImageView) view.findViewById(R.id.call_log_rowlist_sms_free_iv_id), motionEvent);
                break;
            case R.id.call_log_rowlist_call_video_v_id://video
                Utils.applyTouchEffect(activity, (ImageView) view.findViewById(R.id.call_log_rowlist_call_video_iv_id), motionEvent);
                break;

        }
        return false;
    }

    /**
     * Only view type 1 looks up its child views; header, footer and section holders leave every
     * field null.
     */
    public class CallLogViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout detailLayout;
        public VodiTextView nameText, timeText, zippieInfoText;
        public PixelatedSimpleDraweeView callIcon, avatarView;
        public View smsButton, callButton, videoButton, bottomLine, avatarLine;
        public ImageViewRecyclable clearIcon, vodiOutIcon, vodiOutSupportIcon;

        public CallLogViewHolder(View itemView, int viewType) {
            super(itemView);

            switch (viewType) {
                case 1:
                    nameText = (VodiTextView) itemView.findViewById(R.id.call_log_rowlist_name_tv_id);
                    timeText = (VodiTextView) itemView.findViewById(R.id.call_log_rowlist_time_tv_id);
                    callIcon = (PixelatedSimpleDraweeView) itemView.findViewById(R.id.call_log_rowlist_call_iv_id);
                    smsButton = itemView.findViewById(R.id.call_log_rowlist_sms_free_v_id);
                    callButton = itemView.findViewById(R.id.call_log_rowlist_call_free_v_id);
                    videoButton = itemView.findViewById(R.id.call_log_rowlist_call_video_v_id);
                    clearIcon = (ImageViewRecyclable) itemView.findViewById(R.id.call_log_rowlist_clear_iv_id);

                    avatarView = (PixelatedSimpleDraweeView) itemView.findViewById(R.id.call_log_rowlist_avatar_iv_id);
                    // The avatar size is written straight into the layout params, which are in
                    // pixels, with no dp conversion.
                    avatarView.getLayoutParams().width = Constants.AVATAR_MESSAGE_LIST_SIZE;
                    avatarView.getLayoutParams().height = Constants.AVATAR_MESSAGE_LIST_SIZE;

                    bottomLine = itemView.findViewById(R.id.call_log_line_bottom_id);
                    zippieInfoText = (VodiTextView) itemView.findViewById(R.id.call_log_rowlist_zippout_info_tv_id);
                    detailLayout = (LinearLayout) itemView.findViewById(R.id.call_log_item_detail_lay);
                    avatarLine = itemView.findViewById(R.id.call_log_line_avatar_id);

                    vodiOutIcon = (ImageViewRecyclable) itemView.findViewById(R.id.call_log_icon_vodi_out_id);
                    vodiOutSupportIcon = (ImageViewRecyclable) itemView.findViewById(R.id.call_log_icon_vodi_out_support_id);
                    break;
            }
        }
    }

    /**
     * Static bridges for the row and permission listeners, which hold only this adapter.
     */
    public static void showDetailDialog(CallLogAdapter adapter, CallLogObject callLogObject) {
        // Forwards to the private instance method so listener classes holding only the adapter can
        // open the dialog.
        adapter.showDetailDialog(callLogObject);
    }

    public static void dispatchRequest(CallLogAdapter adapter, String groupId, String phoneNumber, String senderName, boolean isVideo) {
        // Forwards to the private call starter, letting permission listeners begin a call once
        // access is granted.
        adapter.dispatchRequest(groupId, phoneNumber, senderName, isVideo);
    }

    private void showDetailDialog(CallLogObject callLogObject) {

        // Loads every call grouped under this entry, by group id and log ID, and wraps them in a
        // new detail adapter kept in dialogAdapter.
        List logs = SdkRegistry.getInstance().getShare().getCallLogs(callLogObject.getGroupId(), callLogObject.getID());

        dialogAdapter = new CallLogDetailAdapter(activity, new ArrayList<>(logs));

        String phoneDisplay;
        // The title name follows the same order as the row: contact name, then support name, then
        // formatted number or an empty string.
        if (callLogObject.getContactObject().getId() > 0) {
            phoneDisplay = ContactHelper.getDisplayName(callLogObject.getContactObject());
        }
        else if (callLogObject.getCallingType() != null && callLogObject.getCallingType().equals(CallingType.VODI_SUPPORT)
            || callLogObject.getPhoneNumber().equals(SaveData.getInstance().getCustomServicePhone())) {
            phoneDisplay = context.getString(R.string.call_customer_support_name_str);
        }
        else {
            if (!TextUtils.isEmpty(callLogObject.getPhoneNumber())) {
                phoneDisplay = PhoneNumberFormatter.getInstance().normalize(callLogObject.getPhoneNumber());
            }
            else {
                phoneDisplay = "";
            }
        }

        // The dialog title is a format string with the display name filled into its placeholder.
        String title = String.format(context.getResources().getString(R.string.call_log_detail_title_dialog_str), phoneDisplay);

        CustomDialog customDialog = new CustomDialog.Builder(title, null)
                .setAdapter(dialogAdapter).setFullHeight(true)
                .show(activity);

        // The item click listener is attached after the dialog is built and shown through the
        // builder, then showFromActivity is called on the same instance.
        customDialog.setItemClickListener(new CallLogClickListener(this, callLogObject));
        customDialog.showFromActivity(activity);
    }

    /**
     * Routes a tap by view id. Call and video first request permissions, voice-only for calls and
     * the full set for video, and continue in the permission listener; SMS goes to the fragment
     * with action code 6, only for app users and only when actionListener is set.
     */
    public void handleRowAction(View view, CallLogObject callLog) {
        switch (view.getId()) {
            case R.id.call_log_rowlist_call_free_v_id:
                PermissionHelper.requestPermissions(CallingActivity.MANDATORY_PERMISSIONS_VOICE
                        , new CallLogVoicePermissionListener(this, callLog), true);
                break;
            case R.id.call_log_rowlist_sms_free_v_id:
                if (!TextUtils.isEmpty(callLog.getRcsUserId()) && actionListener != null) {
                    actionListener.onActionFragmentCallLogsListener(CallLogFragment.class.getName(), callLog, false, 6);
                }
                break;
            case R.id.call_log_rowlist_call_video_v_id:
                PermissionHelper.requestPermissions(CallingActivity.MANDATORY_PERMISSIONS
                        , new CallPermissionListener(this, callLog), true);
                break;
            case R.id.call_log_icon_vodi_out_support_id:
            case R.id.call_log_icon_vodi_out_id:

                // A FREE log dials only when its number is the customer-service phone; VodiOut,
                // support and unlimited types always dial the log's number. A null calling type or
                // any other type does nothing.
                if (callLog.getCallingType() != null) {
                    switch (callLog.getCallingType()) {
                        case FREE: {
                            if (callLog.getPhoneNumber().equals(SaveData.getInstance().getCustomServicePhone())) {
                                phoneCallListener.onTextSubmit(callLog.getPhoneNumber());
                            }
                            break;
                        }

                        case VODI_OUT:
                        case VODI_SUPPORT:
                        case UNLIMITED_MEXICO:
                        case UNLIMITED_PINOY:
                        case UNLIMITED_COMMON:
                        case UNLIMITED_VODIOUT:
                        case UNLIMITED_SMART:
                        case UNLIMITED_COMBO:
                            phoneCallListener.onTextSubmit(callLog.getPhoneNumber());
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Builds a free-call request for the group, passing phoneNumber as the RCS user id, senderName
     * as the domain and the video flag, then hands it to CallingManager.
     */
    private void dispatchRequest(final String groupId, final String phoneNumber, final String senderName, final boolean isVideo) {
        CallRequest request = CallRequest.freeCallBuilder(groupId).setRcsUserId(phoneNumber).setDomain(senderName).setVideo(isVideo).build();
        CallingManager.getInstance().startCallRequest(request);
    }
}
