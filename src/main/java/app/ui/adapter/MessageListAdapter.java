/*
 * Shows a list of chat threads in a RecyclerView, with a spacer row above and below the threads
 * and native ad rows mixed in among them. The adapter keeps two lists: allMessages holds the
 * unfiltered threads without ads, while messages is what is shown and receives MessageThreadBanner
 * entries from insertBanners. Row position p maps to messages[p - 1] because of the top spacer.
 * Binding an ad row whose placement id has no pending entry submits a PlacementLoadTask; loadAd
 * creates and loads the InMobiNative, and AdListener stores the finished ad in loadedAds and posts
 * a DeferredUpdateRunnable to the UI thread. SearchFilter queries MessageDao on a worker thread
 * and swaps messages in publishResults, while selection mode marks threads for deleteSelected.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.MessageThreadBanner;
import com.valretia.zippie.entities.MessageThreadObject;
import com.valretia.zippie.enums.CallLogCallType;
import com.valretia.zippie.enums.CallLogEndType;
import com.valretia.zippie.enums.CallState;
import com.valretia.zippie.enums.MessageMediaType;
import com.valretia.zippie.enums.TopMenuSelectedMode;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.MessageUtil;
import com.valretia.zippie.utils.NotificationUtils;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.ChatCallLogItemView;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.emoji.Emoji;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;

import app.comparators.MessageThreadDateComparator;
import app.api.SdkRegistry;
import app.calllog.db.MessageDao;
import app.request.TaskExecutor;
import app.ui.callback.IndexSelectListener;
import app.ui.callback.KeyedViewListener;
import app.util.ContactHelper;
import app.util.TextFormatter;
import app.image.cache.ImageFetcher;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Positions run from 0 to messages.size() + 1; the two extra rows are spacers, so every index into
 * messages is the row position minus one.
 */
public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Also cast to BaseActivityWithApplication in the constructor, so any other kind of Context
     * fails there with a ClassCastException.
     */
    public Context context;
    /**
     * Five placement ids used in turn: the first banner takes index 0 and each further banner the
     * next one, wrapping back to index 0 after the fifth, so a sixth banner shares its placement
     * id, and with it the cached ad, with the first.
     */
    public List<Long> bannerPlacementIds = Arrays.asList(Constants.INMOBI_PLACEMENT_ID_CHAT_MSG_LIST_1, Constants.INMOBI_PLACEMENT_ID_CHAT_MSG_LIST_2, Constants.INMOBI_PLACEMENT_ID_CHAT_MSG_LIST_3, Constants.INMOBI_PLACEMENT_ID_CHAT_MSG_LIST_4, Constants.INMOBI_PLACEMENT_ID_CHAT_MSG_LIST_5);
    /**
     * Placement id to the ad whose load succeeded, filled by AdListener.onAdLoadSucceeded;
     * onBindViewHolder only shows ads found here, and destroyAds destroys each of them.
     */
    public HashMap<Long, InMobiNative> loadedAds = new HashMap<>();
    /**
     * Placement id to the InMobiNative that loadAd created and started loading; an entry here
     * means a load was already requested, so binding does not submit another PlacementLoadTask for
     * that id.
     */
    public HashMap<Long, InMobiNative> pendingAds = new HashMap<>();
    /**
     * Index in messages of the first banner, parsed from SaveData; if the stored text is not a
     * number the previous value, 0 at first, is kept.
     */
    public int bannerIndex = 0;
    /**
     * allMessages is the unfiltered thread list without banners and the source for an empty
     * search; messages is the list actually shown, with banners or with search results.
     */
    public ArrayList<MessageThreadObject> allMessages, messages;
    /**
     * searching is passed to MessageDao and limits search results to group chats; adsPaused makes
     * ad rows skip binding; selectMode shows the delete checkboxes.
     */
    public boolean selectMode, adsPaused, searching;
    /**
     * Only stored and returned by this adapter; starts at 1.0.
     */
    public Double scaleFactor;
    /**
     * Trimmed constraint of the last published search; empty means the full list is shown, which
     * enables bold unread names, banner insertion after deletes and plain non-highlighted text.
     */
    public String searchText;
    /**
     * Told the number of entries in messages, banners included, after each published search.
     */
    public IndexSelectListener itemListener;
    public BaseActivityWithApplication activity;
    /**
     * Not used inside the adapter; handed out through getLoadCallback.
     */
    public KeyedViewListener<MessageThreadObject> loadCallback;
    /**
     * Created on the first getFilter call and reused afterwards.
     */
    public SearchFilter searchFilter;
    /**
     * Told by dispatchDataChange; deleteSelected calls it with true when the shown list becomes
     * empty.
     */
    public DataChangeListener dataListener;

    public MessageListAdapter(Context context, ArrayList<MessageThreadObject> messages, KeyedViewListener<MessageThreadObject> callback) {
        this.context = context;
        // Both lists are new ArrayLists, so later changes to the caller's list do not reach the
        // adapter; banners only ever go into messages.
        this.allMessages = new ArrayList<>(messages);
        this.messages = new ArrayList<>();
        this.messages.addAll(messages);
        this.selectMode = false;
        this.scaleFactor = 1.0;
        activity = (BaseActivityWithApplication) context;
        loadCallback = callback;
        this.selectMode = false;
        this.scaleFactor = 1.0;
        // Banners are placed before the first layout, so item counts and positions already include
        // them.
        insertBanners();
    }

    // Removes old banners, then places one at the configured index and further ones every configured distance
    private void insertBanners() {
        // A null or empty list gets no banner at all, so an empty thread list still yields zero
        // rows.
        if (messages != null && !messages.isEmpty()) {
            // Existing banners are stripped first so that repeated calls from updateData,
            // deleteSelected and publishResults do not stack banners.
            Iterator<MessageThreadObject> it = messages.iterator();
            while (it.hasNext()) {
                MessageThreadObject msgThread = it.next();
                if (msgThread instanceof MessageThreadBanner) {
                    it.remove();
                }
            }
            try {
                bannerIndex = Integer.parseInt(SaveData.getInstance().getIndexBannerMessageList());
            } catch (NumberFormatException e) {
                ZippiLog.i("setListData : getIndexBannerMessageList:: " + e.toString());
            }
            // When the list has bannerIndex entries or fewer, the banner goes to the end instead;
            // for example, with bannerIndex 5 and three threads it lands at index 3.
            if (messages.size() <= bannerIndex) {
                if (!hasBanner()) {
                    messages.add(new MessageThreadBanner(bannerPlacementIds.get(0)));
                }
            } else {
                if (!hasBanner())
                    messages.add(bannerIndex, new MessageThreadBanner(bannerPlacementIds.get(0)));
            }
            try {
                // The distance also comes from SaveData; a value of zero or less, or one that does
                // not parse, leaves only the first banner.
                int distance = Integer.parseInt(SaveData.getInstance().getIndexBannerMessageListDistance());
                if (distance > 0) {
                    int index = bannerIndex;
                    int placeHolderIndex = 1;
                    while (true) {
                        // Adding distance + 1 skips the banner just placed plus distance threads.
                        // Example: 11 threads, bannerIndex 2, distance 3: first banner at 2 (size
                        // 12), then 6 (size 13), then 10 (size 14); 14 is not below 14, so the
                        // loop stops with three threads between banners.
                        index = index + distance + 1;
                        // The size checked already counts the banners added so far, and no banner
                        // is placed at or past the end of the list here.
                        if (index >= messages.size()) {
                            break;
                        }
                        messages.add(index, new MessageThreadBanner(bannerPlacementIds.get(placeHolderIndex)));
                        placeHolderIndex++;
                        // Wraps the placement id index so that ids repeat in the order 0 to 4.
                        if (placeHolderIndex == bannerPlacementIds.size()) {
                            placeHolderIndex = 0;
                        }
                    }
                }
            } catch (NumberFormatException e) {
                ZippiLog.i("setListData : getIndexBannerMessageListDistance:: " + e.toString());
            }
        }
    }

    /**
     * Linear scan of messages for any MessageThreadBanner; gives false for a null or empty list.
     */
    private boolean hasBanner() {
        if (messages != null && !messages.isEmpty()) {
            Iterator<MessageThreadObject> it = messages.iterator();
            while (it.hasNext()) {
                MessageThreadObject msgThread = it.next();
                if (msgThread instanceof MessageThreadBanner)
                    return true;
            }
        }
        return false;
    }


    @Override
    public int getItemCount() {
        // Adds the top and bottom spacer rows; an empty list gives no rows at all, spacers
        // included. Example: 10 entries give 12 rows, with entry i shown at row i + 1.
        return messages != null && !messages.isEmpty() ? messages.size() + 2 : 0;
    }

    // 4: top spacer, 3: bottom spacer, 0: ad banner, 1: message thread
    @Override
    public int getItemViewType(int position) {
        if (messages != null) {
            if (position == 0)
                return 4;
            // The last row is the bottom spacer; it is checked after row 0, so a list of one entry
            // gives types 4, then 0 or 1, then 3.
            if (position == getItemCount() - 1)
                return 3;
            // Row p maps to messages[p - 1]; the range check keeps the lookup inside the list.
            if (position - 1 >= 0 && position - 1 < messages.size()) {
                if (messages.get(position - 1) instanceof MessageThreadBanner)
                    return 0;
                else return 1;
            }
        }
        // Fallback type for a null list or a position outside the list range.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position; the spacer types 3 and 4 match no case and get
        // no binding.
        int type = getItemViewType(position);
        switch (type) {
            case 0: {
                // While paused, the recycled ad view keeps whatever it showed before; resumeAds
                // later rebinds every ad row.
                if (adsPaused) return;
                // Offset by one for the top spacer row.
                final MessageThreadBanner msgBanner = (MessageThreadBanner) messages.get(position - 1);
                final InMobiNative placement = pendingAds.get(msgBanner.getPlacementId());
                InMobiNative loadedAd = loadedAds.get(msgBanner.getPlacementId());
                final AdViewHolder adViewHolder = (AdViewHolder) holder;
                // In selection mode ad rows are disabled and faded to 20 percent so that only
                // thread rows can be ticked.
                if (isSelectMode()) {
                    adViewHolder.itemView.setEnabled(false);
                    adViewHolder.itemView.setAlpha(0.2f);
                } else {
                    adViewHolder.itemView.setEnabled(true);
                    adViewHolder.itemView.setAlpha(1);
                }
                // No pending entry means no load was requested for this placement id yet, so a
                // PlacementLoadTask is submitted on TaskExecutor with this adapter and the banner.
                if (placement == null) {
                    TaskExecutor.getInstance().submit(new PlacementLoadTask(this, msgBanner));
                } else {
                    // The ad is filled only when the pending placement reports ready and
                    // AdListener has stored it in loadedAds; otherwise the row keeps its current
                    // content.
                    if (placement.isReady()) {
                        if (null != loadedAd) {
                            adViewHolder.fillAd(loadedAd);
                        }
                    }
                }
                break;
            }
            case 1:
                final MessageViewHolder messageHolder = (MessageViewHolder) holder;
                final MessageThreadObject messageThreadObject = messages.get(position - 1);
                // Listeners are created on each bind so that they refer to this holder and this
                // thread, not to what the recycled row showed before.
                messageHolder.rowView.setOnClickListener(new MessageThreadClickListener(this, messageHolder, messageThreadObject));
                messageHolder.rowView.setOnLongClickListener(new MessageThreadLongClickListener(this, messageHolder, messageThreadObject));
                messageHolder.wishlistView.setOnClickListener(new MessageThreadWishListClickListener(this, messageThreadObject));
                // Group id of the last message; empty for one-to-one threads, and reduced to its
                // local part in the group branch below.
                String messageThreadId = messageThreadObject.getLastMessageObject().getMessageContentBodyObject().getGroupId();
                String displayName = "";
                // Resets the avatar to the placeholder first so a recycled row does not keep
                // showing the previous contact while the new avatar loads.
                ImageFetcher.getInstance().displayWithPlaceholder("", (ImageView) messageHolder.avatarView, ImageFetcher.contactAvatarPlaceholder);
                // One-to-one threads take this branch unless MessageUtil.enableShowDate holds for
                // them; those threads and all group threads take the else branch.
                if (TextUtils.isEmpty(messageThreadId) && !MessageUtil.enableShowDate(messageThreadObject)) {
                    // Moderator threads show the moderator label, or the app name when that label
                    // is empty, with the launcher icon and no wishlist marker.
                    if (ContactHelper.isModerator(messageThreadObject.getLastMessageObject().getUserId())) {
                        displayName = ContactHelper.getModeratorLabel(context, messageThreadObject.getLastMessageObject().getUserId());
                        if (TextUtils.isEmpty(displayName))
                            displayName = context.getResources().getString(R.string.app_name);
                        ImageFetcher.getInstance().display(ImageFetcher.buildResourcesKey(R.drawable.ic_launcher, Constants.AVATAR_MESSAGE_LIST_SIZE, Constants.AVATAR_MESSAGE_LIST_SIZE), messageHolder.avatarView);
                        messageHolder.wishlistView.setVisibility(View.GONE);
                    } else {
                        ContactObject cObj = messageThreadObject.getLastMessageObject().getContactObject();
                        Context mContext = context;
                        // A contact with no first name, no last name and no phone is treated as
                        // unresolved and looked up in settings by user id; storing the result on
                        // the message spares the lookup on later binds.
                        if (TextUtils.isEmpty(cObj.getFirstName()) && TextUtils.isEmpty(cObj.getLastName()) &&
                                (cObj.getListPhone() == null || cObj.getListPhone().size() == 0)) {
                            cObj = SdkRegistry.getInstance().getSettings().getContactByRcsUserId(messageThreadObject.getLastMessageObject().getUserId());
                            messageThreadObject.getLastMessageObject().setContactObject(cObj);
                        }
                        ContactHelper.loadAvatar(mContext, messageHolder.avatarView, cObj, Constants.AVATAR_MESSAGE_LIST_SIZE, Constants.AVATAR_MESSAGE_LIST_SIZE);
                        // The display name falls back from the contact name to the sender phone
                        // with a leading plus, so 15550001 becomes +15550001, and finally to the
                        // raw user id; each choice is stored on the thread.
                        displayName = ContactHelper.getDisplayName(cObj);
                        if (!TextUtils.isEmpty(displayName)) {
                            messageThreadObject.setDisplayName(displayName);
                        } else if (!TextUtils.isEmpty(messageThreadObject.getLastMessageObject().getMessageContentBodyObject().getSenderPhoneNumber())) {
                            displayName = "+" + messageThreadObject.getLastMessageObject().getMessageContentBodyObject().getSenderPhoneNumber();
                            messageThreadObject.setDisplayName(displayName);
                        } else {
                            displayName = messageThreadObject.getLastMessageObject().getUserId();
                            messageThreadObject.setDisplayName(displayName);
                        }

                        // The wishlist marker needs a wishlist on the thread, no selection mode
                        // and the WISHLIST circle menu mode; the else branch hides it on recycled
                        // rows.
                        if (messageThreadObject.isHasWishList() && !isSelectMode() && Utils.containsCircleMenuMode(TopMenuSelectedMode.WISHLIST)) {
                            messageHolder.wishlistView.setVisibility(View.VISIBLE);
                        } else {
                            messageHolder.wishlistView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    messageHolder.wishlistView.setVisibility(View.GONE);
                    // The local part is used for the name lookup, for the group avatar key and for
                    // the sender label check further down.
                    messageThreadId = ContactHelper.getLocalPart(messageThreadId);
                    // The settings lookup runs only when the thread has no stored name; both paths
                    // unescape HTML entities before display.
                    if (TextUtils.isEmpty(messageThreadObject.getDisplayName())) {
                        displayName = SdkRegistry.getInstance().getSettings().getDisplayName(messageThreadId, true);
                        displayName = Utils.unescapeHtml(displayName);
                        messageThreadObject.setDisplayName(displayName);
                    } else {
                        displayName = Utils.unescapeHtml(messageThreadObject.getDisplayName());
                    }
                    // The target size is set on the shared ImageFetcher instance right before the
                    // display call that uses it.
                    ImageFetcher.getInstance().setTargetSize(Constants.AVATAR_MESSAGE_LIST_SIZE);
                    ImageFetcher.getInstance().displayWithPlaceholder(ImageFetcher.buildAvatarGroupKey(messageThreadId), (ImageView) messageHolder.avatarView, ImageFetcher.contactAvatarPlaceholder);
                }
                String messageBody = "";
                int mediaType = messageThreadObject.getLastMessageObject().getMessageContentBodyObject().getMediaType();

                // Call log entries show the text and icon for the state parsed from the message
                // content; incoming and outgoing calls are gray, any other state, including an
                // unparsable one, red.
                if (mediaType == MessageMediaType.MESSAGE_CALL_LOG.getTypeCode()) {
                    // Same entry as messageThreadObject, read again by position.
                    CallState state = determineCallState(messages.get(position - 1));
                    messageBody = getCallStateText(state);
                    Utils.setImageResource(messageHolder.callIconView, applyCallIcon(state, messageHolder.callIconView));
                    messageHolder.callIconView.setVisibility(View.VISIBLE);
                    if (state == CallState.INCOMING || state == CallState.OUTGOING) {
                        messageHolder.messageView.setTextColor(Color.GRAY);
                    } else {
                        messageHolder.messageView.setTextColor(Color.RED);
                    }
                } else {
                    // Gray is set in both branches because holders are reused between call log
                    // rows and text rows.
                    messageHolder.messageView.setTextColor(Color.GRAY);
                    messageHolder.callIconView.setVisibility(View.GONE);
                    // messageDisplay caches the rendered preview; resetMessageDisplay overwrites
                    // it for all threads when the text has to be rebuilt.
                    if (TextUtils.isEmpty(messageThreadObject.getLastMessageObject().getMessageDisplay())) {
                        messageBody = MessageUtil.getTextMessage(context, messageThreadObject.getLastMessageObject(), false);
                        messageThreadObject.getLastMessageObject().setMessageDisplay(messageBody);
                    } else {
                        messageBody = messageThreadObject.getLastMessageObject().getMessageDisplay();
                    }
                }
                // Converted by TextFormatter.toSpannedHtml before emoji replacement and
                // highlighting.
                messageBody = TextFormatter.toSpannedHtml(messageBody);
                // Names are bold for unread threads only outside search, so search results render
                // uniformly.
                if (messageThreadObject.getUnreadMessageCount() > 0 && TextUtils.isEmpty(searchText)) {
                    messageHolder.nameView.updateSelectedFont(true);
                } else {
                    messageHolder.nameView.updateSelectedFont(false);
                }
                if (messageThreadObject.getUnreadMessageCount() > 0) {
                    // The count is capped at 999 on the thread itself, so the badge needs at most
                    // three digits.
                    if (messageThreadObject.getUnreadMessageCount() > 999) {
                        messageThreadObject.setUnreadMessageCount(999);
                    }
                    // Badge width in dp: 22 for one or two digits, 35 for three. Example: 150
                    // unread gives a 35 dp badge reading 150; 1200 is stored as 999 and drawn at
                    // the same width.
                    int textBound = 22;
                    if (messageThreadObject.getUnreadMessageCount() > 99 && messageThreadObject.getUnreadMessageCount() < 1000) {
                        textBound = 35;
                    }
                    TextDrawable unreadDrawable = TextDrawable.builder().beginConfig().useFont(MetricUtils.getTypeface(context.getString(R.string
                            .font_roboto_medium_str))).fontSize(MetricUtils.dpToPx(14)).width(MetricUtils.dpToPx(textBound)).height(MetricUtils.dpToPx(22)).endConfig().buildRound(String.valueOf(messageThreadObject.getUnreadMessageCount()), ContextCompat.getColor(context, R
                            .color
                            .common_col_red_button_col));
                    // setCompoundDrawables draws with the bounds already set on the drawable, so
                    // the padding is emptied and the bounds are set to the intrinsic size first.
                    unreadDrawable.setPadding(new Rect());
                    unreadDrawable.setBounds(0, 0, unreadDrawable.getIntrinsicWidth(), unreadDrawable.getIntrinsicHeight());
                    messageHolder.nameView.setCompoundDrawables(null, null, unreadDrawable, null);
                    messageHolder.nameView.setCompoundDrawablePadding(MetricUtils.dpToPx(5));
                } else {
                    // Clears any badge left on a recycled row.
                    messageHolder.nameView.setCompoundDrawables(null, null, null, null);
                }
                // The name is highlighted against searchText, or set as unescaped plain text when
                // no search is active.
                setHighlightText(messageHolder.nameView, displayName, searchText);
                // The sender label is hidden for one-to-one threads, for group system events such
                // as creation, joins, invitations, leaves, title changes and removed members, and
                // when no sender name is known.
                if (TextUtils.isEmpty(messageThreadId) ||
                        (mediaType == MessageMediaType.MESSAGE_CREATE_GROUP.getTypeCode() ||
                                mediaType == MessageMediaType.MESSAGE_JOIN_TEMP.getTypeCode() ||
                                mediaType == MessageMediaType.MESSAGE_JOIN_LINK.getTypeCode() ||
                                mediaType == MessageMediaType.MESSAGE_INCOME_TYPE_INVITE_INTO_GROUP.getTypeCode() ||
                                mediaType == MessageMediaType.MESSAGE_LEAVE_GROUP.getTypeCode() ||
                                mediaType == MessageMediaType.MESSAGE_LEAVE_GROUP_NEW.getTypeCode() ||
                                mediaType == MessageMediaType.MESSAGE_SETTING_CHANGE_TITLE_GROUP.getTypeCode() ||
                                mediaType == MessageMediaType.MESSAGE_KICK_MEMBERS.getTypeCode()) ||
                        TextUtils.isEmpty(messageThreadObject.getSenderName())) {
                    messageHolder.senderView.setVisibility(View.GONE);
                } else {
                    messageHolder.senderView.setVisibility(View.VISIBLE);
                    setHighlightText(messageHolder.senderView, messageThreadObject.getSenderName() + ": ", searchText);
                }
                // Outside search the preview gets inline emoji sized to the text view's font.
                if (TextUtils.isEmpty(searchText))
                    messageHolder.messageView.setText(Emoji.replaceEmoji(messageBody, messageHolder.messageView.getPaint().getFontMetricsInt(), (int) (messageHolder.messageView.getTextSize()), false));
                else {
                    String finalMessageBody = messageBody;
                    // With a search active the text is set by an ImageLoadRunnable posted to the
                    // view, which Android runs later on the UI thread after this bind has
                    // returned.
                    messageHolder.messageView.post(new ImageLoadRunnable(this, messageHolder, finalMessageBody));
                }
                messageHolder.timeView.setText(messageThreadObject.getDateTimeStamp());
                // The tag holds the index into messages, banners included, not the row position.
                messageHolder.deleteView.setTag(position - 1);
                // Selection mode swaps the time for a checkbox whose image and row background
                // follow the thread's isRemove flag.
                if (isSelectMode()) {
                    messageHolder.deleteView.setVisibility(View.VISIBLE);
                    messageHolder.timeView.setVisibility(View.INVISIBLE);
                    if (messageThreadObject.isRemove()) {
                        messageHolder.deleteView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_call_logs_check_dra));
                        messageHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.contact_detail_background_item_click_col));
                    } else {
                        messageHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.common_tranparent_col));
                        messageHolder.deleteView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_call_logs_uncheck_dra));
                    }
                } else {
                    messageHolder.deleteView.setVisibility(View.GONE);
                    messageHolder.timeView.setVisibility(View.VISIBLE);
                    // Restores the selectable background that the selection branch replaced with a
                    // flat color.
                    Utils.setSelectableBackground(activity, messageHolder.itemView);
                }
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        RecyclerView.ViewHolder viewHolder;
        switch (type) {
            case 0: {
                View view = null;
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_item_ad_app_install_lay, null, false);
                viewHolder = new AdViewHolder(view);
                break;
            }
            case 1: {
                View view = null;
                // Passing the parent with attachToRoot false lets the row's layout attributes
                // apply without adding the row to the parent yet.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_item_list_message_lay, parent, false);
                viewHolder = new MessageViewHolder(view, type);
                break;
            }
            case 4: {
                // Top spacer as tall as the action bar: a plain View wrapped in a
                // MessageViewHolder that looks up no child views.
                View blankView = new View(context);
                blankView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Utils.getActionBarSize
                        (context)));
                viewHolder = new MessageViewHolder(blankView, type);
                break;
            }
            // The bottom spacer, type 3, and any unknown type get a blank view 150 dp tall.
            default: {
                final View empty = new View(context);
                empty.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, MetricUtils.dpToPx(150)));
                viewHolder = new MessageViewHolder(empty, type);
            }
        }
        return viewHolder;
    }

    public Double getScaleFactor() {
        return scaleFactor;
    }

    public ArrayList<MessageThreadObject> getAllMessages() {
        return allMessages;
    }

    /**
     * Static accessors for the listeners and tasks that work on this adapter.
     */
    public static BaseActivityWithApplication getActivity(MessageListAdapter adapter) {
        return adapter.activity;
    }

    public static KeyedViewListener<MessageThreadObject> getLoadCallback(MessageListAdapter adapter) {
        return adapter.loadCallback;
    }

    public static ArrayList<MessageThreadObject> getMessages(MessageListAdapter adapter) {
        return adapter.messages;
    }

    public static void setPaused(MessageListAdapter adapter, boolean paused) {
        // Same flag as pauseAds and resumeAds use, without the rebinding that resumeAds does.
        adapter.adsPaused = paused;
    }

    public static void postLoadAd(MessageListAdapter adapter, long placementId) {
        // Delegates to the private postLoadAd, which runs a BannerRefreshRunnable through the
        // activity.
        adapter.postLoadAd(placementId);
    }

    public static String getSearchText(MessageListAdapter adapter) {
        return adapter.searchText;
    }

    public static void setHighlightedText(MessageListAdapter adapter, TextView tv, String data, String highlight, int maxWidth) {
        adapter.setEllipsizedHighlight(tv, data, highlight, maxWidth);
    }

    public static void loadAdOnBind(MessageListAdapter adapter, long placementId) {
        // Delegates to the private loadAd, which reuses or creates the InMobiNative for this
        // placement id.
        adapter.loadAd(placementId);
    }

    public ArrayList<MessageThreadObject> getMessages() {
        return messages;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void pauseAds() {

        // Only raises the flag; ad rows then skip binding until resumeAds.
        this.adsPaused = true;
    }

    public void resumeAds() {

        this.adsPaused = false;
        // Each banner at index i sits at row i + 1 because of the top spacer; rebinding lets ad
        // rows that were skipped while paused be filled.
        for (int i = 0; i < messages.size(); i++) {
            MessageThreadObject thread = messages.get(i);
            if (thread instanceof MessageThreadBanner) {
                notifyItemChanged(i + 1);
            }
        }
    }

    public void destroyAds() {
        // Pending placements are only forgotten, while loaded ones are destroyed first; with both
        // maps empty the next bind of an ad row submits a new PlacementLoadTask.
        if (pendingAds != null && !pendingAds.isEmpty()) {
            pendingAds.clear();
        }
        if (loadedAds != null && !loadedAds.isEmpty()) {
            for (Map.Entry<Long, InMobiNative> entry : loadedAds.entrySet()) {
                entry.getValue().destroy();
            }
            loadedAds.clear();
        }
    }

    public void resetMessageDisplay() {
        // The nested loops skip banners, null entries and threads without a last message; each
        // other thread gets its preview text rebuilt, its display name refreshed and its partner
        // name cleared. No change is notified here.
        if (messages == null || messages.isEmpty()) return;
        Iterator<MessageThreadObject> msgThreadIt = messages.iterator();
        while (true) {
            MessageObject msgObject;
            MessageThreadObject msgThread;
            do {
                do {
                    do {
                        if (!msgThreadIt.hasNext()) {
                            return;
                        }
                        msgThread = msgThreadIt.next();
                    }
                    while (msgThread instanceof MessageThreadBanner);
                }
                while (msgThread == null);

                msgObject = msgThread.getLastMessageObject();
            }
            while (msgObject == null);

            msgObject.setMessageDisplay(MessageUtil.getTextMessage(context, msgObject, false));
            msgThread.refreshDisplayName();
            msgObject.setPartnerName("");
        }
    }

    /**
     * Removes every allMessages entry whose last message has the same seqSend, so duplicate rows
     * of a thread go as well.
     */
    private void removeMessageEverywhere(MessageObject msgObject) {
        if (msgObject != null) {
            // Locks the adapter, the same monitor SearchFilter holds while copying allMessages on
            // its worker thread.
            synchronized (this) {
                Iterator<MessageThreadObject> it = allMessages.iterator();
                while (it.hasNext()) {
                    MessageThreadObject messageThread = it.next();
                    if (messageThread != null && messageThread.getLastMessageObject() != null && messageThread.getLastMessageObject
                            ().getMessageContentBodyObject().getSeqSend().equals(msgObject.getMessageContentBodyObject().getSeqSend())) {
                        it.remove();
                    }
                }
            }
        }
    }

    public void updateData(ArrayList<MessageThreadObject> data) {
        // Replaces both lists with copies of data and adds banners to messages; no notify call is
        // made here.
        this.messages = new ArrayList<>(data);
        this.allMessages = new ArrayList<>(data);
        insertBanners();
    }

    private void loadAd(long pId) {
        // A pending placement for this id is reused; otherwise a new InMobiNative is created with
        // an AdListener bound to pId.
        InMobiNative placement = pendingAds != null ? pendingAds.get(pId) : null;
        if (placement == null && context != null) {
            placement = new InMobiNative(context, pId, new AdListener(pId));
        }
        InMobiNative loadedAd = loadedAds != null ? loadedAds.get(pId) : null;
        // load runs whenever no ad for pId has finished loading, so a repeated call during a
        // running load calls load again on the same placement; the placement is recorded in
        // pendingAds first so binding sees the request.
        if (null == loadedAd && null != placement) {
            if (pendingAds != null)
                pendingAds.put(pId, placement);
            placement.load();
        }
    }

    private void postLoadAd(long pid) {
        // Without an activity nothing is posted; otherwise a BannerRefreshRunnable for this
        // placement runs through activity.runOnUIThread.
        if (activity == null) return;
        BannerRefreshRunnable bannerRefreshRunnable = new BannerRefreshRunnable(this, pid);
        activity.runOnUIThread(bannerRefreshRunnable);
    }

    public void setAllMessages(ArrayList<MessageThreadObject> allMessages) {
        // Keeps the given list itself rather than a copy, unlike updateData.
        this.allMessages = allMessages;
    }

    public void setScaleFactor(Double scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setItemListener(IndexSelectListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Threads flagged with isRemove are removed from the store, from messages, and by seqSend from
     * allMessages. Banners are dropped during the pass and inserted again afterwards, unless
     * search results are shown.
     */
    public void deleteSelected() {
        // The most recent notification payload, when it is a MessageObject, decides whether
        // deleting a thread also cancels the shown notification.
        MessageObject lastNotification = null;
        Object data = ZippieApplication.instance.getLastNotificationData();
        if (data != null && data instanceof MessageObject) lastNotification = (MessageObject) data;
        Iterator<MessageThreadObject> it = messages.iterator();
        while (it.hasNext()) {
            MessageThreadObject messageThread = it.next();
            // Banners are dropped during the pass and put back at the end, so deleting threads
            // does not leave banners bunched together.
            if (messageThread instanceof MessageThreadBanner) {
                it.remove();
                continue;
            }
            if (messageThread == null || messageThread.getLastMessageObject() == null) {
                continue;
            }
            if (messageThread.isRemove()) {

                // Group threads are deleted by the local part of the group id and their deleted
                // time is updated; the notification is cancelled when it belongs to the same
                // group.
                if (!TextUtils.isEmpty(messageThread.getLastMessageObject().getMessageContentBodyObject().getGroupId())) {
                    SdkRegistry.getInstance().getMedia().requestDeleteMessagesByGroup(ContactHelper.getLocalPart(messageThread.getLastMessageObject()
                            .getMessageContentBodyObject().getGroupId()), false);
                    SdkRegistry.getInstance().getMedia().requestUpdateDeletedTimeGroup(ContactHelper.getLocalPart(messageThread.getLastMessageObject()
                            .getMessageContentBodyObject().getGroupId()));
                    if (lastNotification != null && !TextUtils.isEmpty(lastNotification.getMessageContentBodyObject().getGroupId())) {
                        if (ContactHelper.getLocalPart(lastNotification.getMessageContentBodyObject().getGroupId()).equals(ContactHelper
                                .getLocalPart(messageThread.getLastMessageObject().getMessageContentBodyObject().getGroupId()))) {
                            NotificationUtils.getInstance().cancelDefaultNotification(context);
                        }
                    }
                } else {

                    // One-to-one threads are deleted by the local part of the user id; the
                    // notification is cancelled only when it came from a one-to-one chat with the
                    // same user. A thread with neither id is still removed from both lists.
                    if (!TextUtils.isEmpty(messageThread.getLastMessageObject().getUserId())) {
                        SdkRegistry.getInstance().getMedia().requestDeleteMessagesByUser(ContactHelper.getLocalPart(messageThread.getLastMessageObject()
                                .getUserId()), false);
                        if (lastNotification != null && TextUtils.isEmpty(lastNotification.getMessageContentBodyObject().getGroupId()) &&
                                !TextUtils.isEmpty(lastNotification.getUserId())) {
                            String userID = lastNotification.getUserId();
                            if (!TextUtils.isEmpty(userID) && !TextUtils.isEmpty(messageThread.getLastMessageObject().getUserId())) {
                                if (ContactHelper.getLocalPart(messageThread.getLastMessageObject().getUserId()).equals(ContactHelper
                                        .getLocalPart(userID))) {
                                    NotificationUtils.getInstance().cancelDefaultNotification(context);
                                }
                            }
                        }
                    }
                }
                // The thread leaves allMessages by seqSend before it leaves messages, so a later
                // empty search does not bring it back.
                removeMessageEverywhere(messageThread.getLastMessageObject());
                it.remove();
            }
        }
        // Banners go back only when the full list is shown; search results stay without banners.
        if (TextUtils.isEmpty(searchText))
            insertBanners();
        notifyDataSetChanged();
        // Size zero here means no threads and no banners, since insertBanners adds nothing to an
        // empty list.
        if (messages.size() == 0) {
            dispatchDataChange(true);
        }
    }

    private void setHighlightText(TextView tv, String data, String highlight) {
        // The highlight color comes from resources; Utils.highlightText applies it to the matches
        // of highlight in data.
        if (!TextUtils.isEmpty(highlight)) {
            int color = ContextCompat.getColor(context, R.color.common_search_color_col);
            Utils.highlightText(tv, data, highlight, new ForegroundColorSpan(color));
        } else
            tv.setText(Utils.unescapeHtml(data));
    }

    // Shows the text cut to maxWidth so that a word matching the highlight stays visible
    private void setEllipsizedHighlight(TextView tv, String data, String highlight, int maxWidth) {
        final String ellipsis = "...";
        // Returns without touching the view for a null view, null text or a width of zero.
        if (tv == null || data == null || maxWidth == 0) {
            return;
        }
        // Both the filter and every word are lowercased with the default locale and stripped of
        // diacritics, so matching ignores case and accents.
        highlight = Emoji.convertTextWithEmoji(highlight);
        TextPaint paint = tv.getPaint();
        CharSequence finalContent;
        float ellipsisWidth = paint.measureText(ellipsis);
        if (!TextUtils.isEmpty(highlight)) {
            String filter = highlight.trim().toLowerCase(Locale.getDefault());
            filter = TextFormatter.removeDiacritics(filter);
            int offset = -1;
            boolean isHasHighlightText = false, trailingEllipsis = false;
            // Cutting is needed only when the whole text is wider than maxWidth; shorter text is
            // shown in full with emoji.
            if (measureTextWidth(tv, data) > maxWidth) {
                String replacedText = data;
                // Words are split on single spaces and joined back with single spaces.
                String[] tokens = data.split(" ");
                if (tokens != null) {
                    final int LEN = tokens.length;
                    final int LASTINDEX = LEN - 1;
                    // the last matching word (the first word is never checked) decides which part is shown
                    for (int i = LASTINDEX; i > 0; i--) {
                        String candidate = tokens[i];
                        if (TextFormatter.removeDiacritics(candidate).toLowerCase(Locale.getDefault()).contains(filter)) {
                            float limitWidth;
                            // A match in the last word needs room for a leading ellipsis only; a
                            // match in a middle word needs room for one ellipsis on each side.
                            if (i == LASTINDEX) {
                                limitWidth = measureTextWidth(tv, candidate) + ellipsisWidth;
                            } else {
                                limitWidth = measureTextWidth(tv, candidate) + 2 * ellipsisWidth;
                            }
                            // When the match with its ellipses does not fit, the text becomes an
                            // ellipsis, the match and every later word; the final ellipsize call
                            // trims the end, and isHasHighlightText records that an earlier word
                            // also matched.
                            if (limitWidth >= maxWidth) {
                                candidate = ellipsis + candidate;
                                for (int k = 0; k < LEN; k++) {
                                    if (k < i) {
                                        if (!isHasHighlightText && TextFormatter.removeDiacritics(tokens[k]).toLowerCase(Locale.getDefault()).contains(filter)) {
                                            isHasHighlightText = true;
                                        }
                                    } else if (k > i) {
                                        candidate = candidate + " " + tokens[k];
                                    }
                                }
                            } else {
                                // add words before the match first, then words after it, while they still fit
                                int index = i - 1;
                                // Words before the match are added from right to left; once index
                                // drops below zero the walk switches to the words after the match.
                                // Example: for words a b M c d with M matched at 2, the tries are
                                // b M, a b M, a b M c, a b M c d, stopping at the first that does
                                // not fit.
                                int step = -1;
                                while (index >= 0 && index < LEN) {
                                    String expanded;
                                    if (step > 0) {
                                        expanded = candidate + " " + tokens[index];
                                    } else {
                                        expanded = tokens[index] + " " + candidate;
                                    }
                                    // Two ellipses are reserved while words before a non-last
                                    // match are being added; one is reserved while words after the
                                    // match are added, or when the match is the last word.
                                    float ellipsesWidth = (i != LASTINDEX && index <= i) ? 2 * ellipsisWidth : ellipsisWidth;
                                    if (measureTextWidth(tv, expanded) + ellipsesWidth <= maxWidth) {
                                        candidate = expanded;
                                        index += step;
                                        if (index < 0) {
                                            index = i + 1;
                                            step = 1;
                                        }
                                        continue;
                                    }
                                    // Stopping on the left side means words 0 to index are
                                    // dropped, so a leading ellipsis is added, plus a trailing one
                                    // when words follow the match, and the dropped words are
                                    // checked for another match; stopping on the right side needs
                                    // only the trailing ellipsis.
                                    if (index <= i) {
                                        candidate = ellipsis + candidate;
                                        if (i < LASTINDEX) {
                                            candidate = candidate + ellipsis;
                                        }
                                        for (int k = 0; k <= index; k++) {
                                            if (TextFormatter.removeDiacritics(tokens[k]).toLowerCase(Locale.getDefault()).contains(filter)) {
                                                isHasHighlightText = true;
                                                break;
                                            }
                                        }
                                    } else {
                                        candidate = candidate + ellipsis;
                                    }
                                    break;
                                }
                            }
                            // If no word after the first one matches, replacedText stays the whole
                            // text and only the ellipsize call below shortens it.
                            replacedText = candidate;
                            break;
                        }
                    }

                }
                // Emoji are replaced, then TextUtils.ellipsize cuts anything still wider than
                // maxWidth at the end with a single ellipsis character.
                finalContent = Emoji.replaceEmoji(replacedText, paint.getFontMetricsInt(), (int) (tv.getTextSize()), false);
                CharSequence ellipsized = TextUtils.ellipsize(finalContent, paint, maxWidth, TextUtils.TruncateAt.END);
                if (ellipsized != null && ellipsized.length() > 0) {
                    char lastEllipsis = ellipsized.charAt(ellipsized.length() - 1);
                    if (lastEllipsis == '…') {
                        int limitIdx = ellipsized.length() - 1;
                        int start = limitIdx - ((filter.length() - 1));
                        if (start >= 0 && start < finalContent.length()) {
                            String tail = finalContent.subSequence(start, finalContent.length()).toString().toLowerCase(Locale.getDefault());
                            tail = TextFormatter.removeDiacritics(tail);
                            offset = tail.indexOf(filter);
                            trailingEllipsis = offset >= 0;
                            if (trailingEllipsis) {
                                offset = offset + start;
                            }
                        }
                        finalContent = ellipsized;
                    }
                }

            } else {
                finalContent = Emoji.replaceEmoji(data, paint.getFontMetricsInt(), (int) (tv.getTextSize()), false);
            }
            int color = ContextCompat.getColor(context, R.color.common_search_color_col);
            Spannable spanRef = Spannable.Factory.getInstance().newSpannable(finalContent);
            if (spanRef.toString().indexOf(ellipsis) == 0 && isHasHighlightText) {
                spanRef.setSpan(new ForegroundColorSpan(color), 0, 3, 0);
            }
            if (trailingEllipsis) {
                spanRef.setSpan(new ForegroundColorSpan(color), (offset < 0 || offset >= spanRef.length() - 1) ? spanRef.length() - 1 : offset, spanRef.length(), 0);
            }
            // The highlight is applied to the final string using the normalized filter.
            Utils.highlightText(tv, finalContent.toString(), filter, new ForegroundColorSpan(color));
        } else {
            // Without a highlight the text is only emoji-replaced and cut at the end.
            tv.setText(TextUtils.ellipsize(Emoji.replaceEmoji(data, paint.getFontMetricsInt(), (int) (tv.getTextSize()), false), paint, maxWidth, TextUtils.TruncateAt.END));
        }
    }

    private float measureTextWidth(TextView tv, String text) {
        // Gives 0 for a null view, paint or text.
        if (tv == null || tv.getPaint() == null || text == null) return 0;
        // Emoji are replaced first so the width matches what the view draws.
        final CharSequence TMP = Emoji.replaceEmoji(text, tv.getPaint().getFontMetricsInt(), (int) (tv.getTextSize()), false);
        return TMP != null ? tv.getPaint().measureText(TMP, 0, TMP.length()) : 0;

    }

    private String getCallStateText(CallState state) {
        String text = "";
        // A null state, and any state not listed below, gives an empty string.
        if (state == null) return text;
        switch (state) {
            case OUTGOING:
                text = context.getResources().getString(R.string.common_outgoing_call_str);
                break;
            case INCOMING:
                text = context.getResources().getString(R.string.common_incoming_call_str);
                break;
            case MISSED:
                text = context.getResources().getString(R.string.common_missed_call_str);
                break;
            case CANCEL:
                text = context.getResources().getString(R.string.call_log_detail_type_cancel_str);
                break;
            case BUSY:
                text = context.getResources().getString(R.string.call_log_detail_type_busy_str);
                break;
            case NO_ANSWER:
                text = context.getResources().getString(R.string.call_log_detail_type_no_answer_str);
                break;
            case FAILED:
                text = context.getResources().getString(R.string.call_log_detail_type_fail_str);
                break;
        }
        return  text;
    }

    private int applyCallIcon(CallState state, final PixelatedSimpleDraweeView iconView) {
        // The incoming icon is the default, used for INCOMING and for a null state; a null state
        // returns before the view is resized.
        int resIcon = R.drawable.call_log_incoming_icon_dra;
        if (state == null) return resIcon;
        // The icon view is set to 14 dp by 14 dp whenever a state is present.
        final int WIDTH = MetricUtils.dpToPx(14), HEIGHT = MetricUtils.dpToPx(14);
        switch (state) {
            case OUTGOING:
                resIcon = R.drawable.call_log_outgoing_icon_dra;
                break;
            case MISSED:
                resIcon = R.drawable.call_log_outgoing_miss_call_icon_dra;
                break;
            case BUSY:
                resIcon = R.drawable.call_log_miss_call_icon_dra;
                break;
            case NO_ANSWER:
                resIcon = R.drawable.call_log_miss_call_icon_dra;
                break;
            case CANCEL:
                resIcon = R.drawable.call_log_outgoing_miss_call_icon_dra;
                break;
            case FAILED:
                resIcon = R.drawable.call_log_outgoing_miss_call_icon_dra;
                break;
        }
        final ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
        layoutParams.width = WIDTH;
        layoutParams.height = HEIGHT;
        iconView.setLayoutParams(layoutParams);
        return resIcon;
    }

    // Call log messages store "callType;endType;..." in their content
    private CallState determineCallState(MessageThreadObject msgThreadObject) {
        String msgContent = msgThreadObject.getLastMessageObject().getMessageContentBodyObject().getMessageContent();
        // Empty content gives null, which the caller shows as empty text with the incoming icon in
        // red.
        if (TextUtils.isEmpty(msgContent)) return null;
        String[] contentSplits = msgContent.split(";");
        // At least three semicolon-separated fields are required, though only the first two are
        // read. Example: "1;2;30" gives call type code 1 and end type code 2.
        if (contentSplits == null || contentSplits.length < 3) return null;
        // Integer.parseInt throws NumberFormatException for a non-numeric field, and nothing in
        // this method catches it.
        return ChatCallLogItemView.determineCallState(CallLogCallType.fromTypeCode(Integer.parseInt(contentSplits[0])), CallLogEndType
                .fromTypeCode(Integer.parseInt(contentSplits[1])));
    }

    public Filter getFilter(boolean searching) {
        // One filter instance serves every search; the searching flag is set on each call and read
        // by the next performFiltering.
        if (searchFilter == null) {
            searchFilter = new SearchFilter();
        }
        this.searching = searching;
        return searchFilter;
    }

    public void setDataListener(DataChangeListener dataListener) {
        this.dataListener = dataListener;
    }

    public void dispatchDataChange(Boolean dataSet) {

        // Has no effect when no listener is set.
        if (dataListener != null)
            dataListener.onDataChanged(dataSet);
    }

    public void clearRemoveFlags() {
        // Clears the flag on every entry, banners included.
        for (int i = 0; i < messages.size(); i++) {
            messages.get(i).setIsRemove(false);
        }

    }

    public void updateLastMessage(MessageObject message, ArrayList<MessageThreadObject> source) {
        // Group title change messages leave every thread unchanged.
        if (message.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_SETTING_CHANGE_TITLE_GROUP.getTypeCode())
            return;
        int updatePos = -1;
        int unreadCounts = 0;
        if (source != null) {
            // Banners are skipped; a group message matches the thread with the same group id local
            // part, and any other message the thread without group id whose user id local part
            // matches.
            for (int i = 0; i < source.size(); i++) {
                if (source.get(i) instanceof MessageThreadBanner) continue;
                if (!TextUtils.isEmpty(message.getMessageContentBodyObject().getGroupId())) {
                    if (ContactHelper.getLocalPart(message.getMessageContentBodyObject().getGroupId()).equals(ContactHelper.getLocalPart
                            (source.get(i).getLastMessageObject().getMessageContentBodyObject().getGroupId()))) {
                        updatePos = i;
                        // The unread count for the thread comes from the media store, counted by
                        // group id or by user id.
                        unreadCounts = SdkRegistry.getInstance().getMedia().countMessages(ContactHelper.getLocalPart(message.getMessageContentBodyObject
                                ().getGroupId()), true);
                        break;
                    }
                } else {
                    if (!TextUtils.isEmpty(message.getUserId()) && ContactHelper.getLocalPart(message.getUserId())
                            .equals(ContactHelper.getLocalPart(source.get(i).getLastMessageObject().getUserId())
                            ) && TextUtils.isEmpty(source.get(i).getLastMessageObject().getMessageContentBodyObject().getGroupId())) {
                        updatePos = i;
                        unreadCounts = SdkRegistry.getInstance().getMedia().countMessages(ContactHelper.getLocalPart(message.getUserId()), false);
                        break;
                    }
                }
            }
        }
        // Without a matching thread nothing changes; no new thread is added for the message.
        if (updatePos >= 0) {
            MessageThreadObject updateData = source.get(updatePos);
            if (message.getContactObject() == null) {
                // Resolves the contact from settings by user id when the message carries none.
                message.setContactObject(SdkRegistry.getInstance().getSettings().getContactByRcsUserId(message.getUserId()));
            }
            updateData.setLastMessageObject(message);
            updateData.setUnreadMessageCount(unreadCounts);
            // Re-sorts the whole source list with the date comparator so the updated thread moves
            // to its new place; no notify call is made here.
            Collections.sort(source, new MessageThreadDateComparator());
        }
    }

    /**
     * Search results come from the database as separate objects. The matching thread is therefore
     * renamed both in allMessages and, while searching, in messages. Gives whether the list holds
     * a row for the group.
     */
    public boolean updateGroupName(String threadId) {
        MessageThreadObject updateData = null, updateSearchData = null;
        // The match found in allMessages alone decides the return value.
        if (allMessages != null) {
            Iterator<MessageThreadObject> it = allMessages.iterator();
            while (it.hasNext()) {
                MessageThreadObject messageThreadObject = it.next();
                if (messageThreadObject instanceof MessageThreadBanner) continue;
                String groupID = messageThreadObject.getLastMessageObject().getMessageContentBodyObject().getGroupId();
                if (!TextUtils.isEmpty(groupID) && !TextUtils.isEmpty(threadId) && ContactHelper.getLocalPart(threadId).equals(ContactHelper
                        .getLocalPart(groupID))) {
                    updateData = messageThreadObject;
                    break;
                }
            }
        }
        // Only while a search is shown do the result objects in messages need the same rename.
        if (!TextUtils.isEmpty(searchText) && messages != null) {
            for (MessageThreadObject messageThreadObject : messages) {
                if (messageThreadObject instanceof MessageThreadBanner) continue;
                String groupID = messageThreadObject.getLastMessageObject().getMessageContentBodyObject().getGroupId();
                if (!TextUtils.isEmpty(groupID) && !TextUtils.isEmpty(threadId) && ContactHelper.getLocalPart(threadId).equals(ContactHelper
                        .getLocalPart(groupID))) {
                    updateSearchData = messageThreadObject;
                    break;
                }
            }
        }
        // The name comes from settings by the full threadId; both matches get the same value.
        if (updateData != null)
            updateData.setDisplayName(SdkRegistry.getInstance().getSettings().getDisplayName(threadId, true));
        if (updateSearchData != null)
            updateSearchData.setDisplayName(SdkRegistry.getInstance().getSettings().getDisplayName(threadId, true));
        return updateData != null;
    }

    public interface RefreshListener {

        void onRefresh();
    }

    public interface DataChangeListener {
        /**
         * Receives true from deleteSelected when the list has become empty.
         */
        void onDataChanged(Boolean dataSet);
    }

    /**
     * Android runs performFiltering on a worker thread and publishResults on the UI thread, which
     * is why allMessages is copied under the adapter lock below.
     */
    class SearchFilter extends Filter {
        @SuppressLint("DefaultLocale")
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            if (constraint != null && constraint.length() > 0) {
                // Keys of admins whose names match the constraint are joined into an OR of like
                // terms. Example: keys k1 and k2 give "? like 'k1' OR ? like 'k2'".
                List<String> admins = ContactHelper.findAdminKeysByName(context, constraint.toString());
                StringBuffer sbExtraExp = new StringBuffer();

                if (admins != null && admins.size() > 0) {
                    for (int i = 0; i < admins.size(); i++) {
                        // quotes are doubled so the key stays a single SQL literal
                        String adminKey = String.valueOf(admins.get(i)).replace("'", "''");
                        if (i == admins.size() - 1) {
                            sbExtraExp.append("? like '").append(adminKey).append("'");
                        } else {
                            sbExtraExp.append("? like '").append(adminKey).append("' OR ");
                        }
                    }
                }
                // The query text is lowercased with the default locale before it goes to
                // MessageDao.
                String query = constraint.toString().toLowerCase();
                List<MessageThreadObject> result = MessageDao.getInstance().getMessageThreads(query, sbExtraExp.toString(), 0, 0,
                        searching);
                Iterator<MessageThreadObject> itSearchMsgThreadList = result.iterator();
                while (itSearchMsgThreadList.hasNext()) {
                    MessageThreadObject msgThreadObject = itSearchMsgThreadList.next();
                    // Each result gets its unread count from the DAO, by partner id and group
                    // flag.
                    msgThreadObject.setUnreadMessageCount(MessageDao.getInstance().countUnreadMessages(msgThreadObject.getPartnerId(),
                            msgThreadObject.isGroupChat()));
                    // With searching set, one-to-one threads are removed after counting so that
                    // only group chats remain.
                    if (searching && !msgThreadObject.isGroupChat()) {
                        itSearchMsgThreadList.remove();
                    }
                }
                // Groups whose display name contains the constraint, ignoring case, are added from
                // a copy of allMessages unless a result already has the same group id; with
                // searching set only group chats are added.
                if (allMessages != null && !allMessages.isEmpty()) {
                    ArrayList<MessageThreadObject> snapshot;
                    synchronized (MessageListAdapter.this) {
                        snapshot = new ArrayList<>(allMessages);
                    }
                    Iterator<MessageThreadObject> it = snapshot.iterator();
                    while (it.hasNext()) {
                        MessageThreadObject messageThread = it.next();
                        if (messageThread instanceof MessageThreadBanner) continue;
                        String groupID = messageThread.getLastMessageObject().getMessageContentBodyObject().getGroupId();
                        if (TextUtils.isEmpty(groupID)) continue;
                        String groupName = SdkRegistry.getInstance().getSettings().getDisplayName(groupID, true);
                        groupName = Utils.unescapeHtml(groupName);
                        if (!TextUtils.isEmpty(groupName) && groupName.toLowerCase().contains(constraint.toString().toLowerCase())) {
                            if (!isSameGroup(result, messageThread)) {
                                if (!searching) {
                                    result.add(messageThread);
                                } else {
                                    if (messageThread.isGroupChat()) {
                                        result.add(messageThread);
                                    }
                                }
                            }
                        }
                    }
                }
                // DAO rows and name matches are sorted together by the date comparator.
                Collections.sort(result, new MessageThreadDateComparator());
                filterResults.values = result;
                filterResults.count = result.size();
            } else {
                // An empty constraint returns allMessages itself, not a copy; publishResults
                // copies it.
                synchronized (this) {
                    filterResults.count = allMessages.size();
                    filterResults.values = allMessages;
                }
            }
            return filterResults;
        }

        /**
         * Compares full group id strings, not local parts, and skips entries without a group id.
         */
        private boolean isSameGroup(List<MessageThreadObject> msgThreadObjectList, MessageThreadObject checkObject) {
            if (msgThreadObjectList != null && !msgThreadObjectList.isEmpty() && checkObject != null) {
                for (MessageThreadObject temp : msgThreadObjectList) {
                    if (hasGroupId(temp) && hasGroupId(checkObject)) {
                        if (temp.getLastMessageObject().getMessageContentBodyObject().getGroupId().equals(checkObject.getLastMessageObject()
                                .getMessageContentBodyObject().getGroupId()))
                            return true;
                    }
                }
            }
            return false;
        }

        private boolean hasGroupId(MessageThreadObject msgThreadObject) {
            // A missing thread or last message counts as having no group id.
            if (msgThreadObject == null || msgThreadObject.getLastMessageObject() == null) return false;
            return !TextUtils.isEmpty(msgThreadObject.getLastMessageObject().getMessageContentBodyObject().getGroupId());
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            if (results == null) return;
            // searchText is set before the list changes, so binding after notifyDataSetChanged
            // sees the new search state.
            searchText = constraint != null ? constraint.toString().trim() : "";
            if (constraint == null || constraint.length() == 0) {
                // An empty constraint with zero results while allMessages has threads runs the
                // filter again instead of showing an empty list.
                if (allMessages != null && allMessages.size() > 0 && results.count == 0) {
                    MessageListAdapter.this.getFilter(searching).filter(constraint);
                    return;
                }
            }

            // The results are copied, so the banners that insertBanners adds after an empty search
            // do not end up in allMessages, which that search returns directly.
            if (results.values != null) messages = new ArrayList<>((ArrayList) results.values);
            else messages = new ArrayList<>();
            // Banners are inserted only for a blank constraint; search results stay without them.
            if (TextUtils.isEmpty(constraint.toString().trim()))
                insertBanners();
            if (itemListener != null) {
                // Reports the size including banners.
                if (messages != null) itemListener.onIndexSelected(messages.size());
                else itemListener.onIndexSelected(0);
            }
            notifyDataSetChanged();
        }
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {
        public VodiTextView nameView, messageView, senderView;
        public ImageViewRecyclable deleteView;
        public VodiTextView timeView;
        public PixelatedSimpleDraweeView avatarView, callIconView;
        public RelativeLayout rowView;
        public VodiTextView wishlistView;

        public MessageViewHolder(View itemView, int type) {
            super(itemView);
            // Spacer rows also use this holder but pass another type, so their view fields stay
            // null.
            if (type == 1) {
                nameView = (VodiTextView) itemView.findViewById(R.id.message_item_content_name_id);
                messageView = (VodiTextView) itemView.findViewById(R.id.message_item_content_message_id);
                senderView = (VodiTextView) itemView.findViewById(R.id.message_item_sender_name_id);
                deleteView = (ImageViewRecyclable) itemView.findViewById(R.id.message_delete_message_id);
                timeView = (VodiTextView) itemView.findViewById(R.id.message_item_time_id);
                avatarView = (PixelatedSimpleDraweeView) itemView.findViewById(R.id.message_item_avatar_id);
                // The avatar size is set from Constants, overriding the layout.
                avatarView.getLayoutParams().height = Constants.AVATAR_MESSAGE_LIST_SIZE;
                avatarView.getLayoutParams().width = Constants.AVATAR_MESSAGE_LIST_SIZE;
                callIconView = (PixelatedSimpleDraweeView) itemView.findViewById(R.id.message_item_call_log_ic);
                rowView = (RelativeLayout) itemView.findViewById(R.id.message_list_item_id);
                wishlistView = (VodiTextView) itemView.findViewById(R.id.contact_rowlist_wishlist_tv_id);

            }
        }
    }

    class AdViewHolder extends RecyclerView.ViewHolder {
        public PixelatedSimpleDraweeView iconView;
        public VodiTextView headlineView, storeView, priceView, ctaView;
        public RatingBar starsView;
        public RelativeLayout adRoot;
        public RelativeLayout adMainRoot;
        public FrameLayout adContainer;
        public View adView;
        public View bottomLine;

        public AdViewHolder(View view) {
            super(view);
            adView = view;
            adRoot = (RelativeLayout) view.findViewById(R.id.message_list_ads_item_id);
            adMainRoot = (RelativeLayout) view.findViewById(R.id.ads_root_main_lay);
            adContainer = (FrameLayout) view.findViewById(R.id.ads_lay);
            iconView = (PixelatedSimpleDraweeView) view.findViewById(R.id.appinstall_app_icon);
            headlineView = (VodiTextView) view.findViewById(R.id.appinstall_headline);
            priceView = (VodiTextView) view.findViewById(R.id.appinstall_price);
            storeView = (VodiTextView) view.findViewById(R.id.appinstall_store);
            ctaView = (VodiTextView) view.findViewById(R.id.appinstall_call_to_action);
            starsView = (RatingBar) view.findViewById(R.id.appinstall_stars);
            iconView.getLayoutParams().height = Constants.AVATAR_MESSAGE_LIST_SIZE;
            iconView.getLayoutParams().width = Constants.AVATAR_MESSAGE_LIST_SIZE;
            // The icon is rounded with a corner radius of half its side, which draws it as a
            // circle, and fades in over 300 ms.
            GenericDraweeHierarchyBuilder iconBuilder = new GenericDraweeHierarchyBuilder(context.getResources());
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(Constants.AVATAR_MESSAGE_LIST_SIZE / 2);
            GenericDraweeHierarchy iconHolder = iconBuilder.setFadeDuration(300).setRoundingParams(roundingParams).build();
            iconView.setHierarchy(iconHolder);
            bottomLine = view.findViewById(R.id.line_bottom);
            // The bottom line gets the avatar width.
            bottomLine.getLayoutParams().width = Constants.AVATAR_MESSAGE_LIST_SIZE;
        }

        private void fillAd(InMobiNative nativeAd) {
            try {
                // A missing icon or text is made INVISIBLE rather than GONE, so the layout keeps
                // its shape; the price view is hidden for every ad.
                if (TextUtils.isEmpty(nativeAd.getAdIconUrl())) {
                    iconView.setVisibility(View.INVISIBLE);
                } else {
                    iconView.setVisibility(View.VISIBLE);
                    iconView.setImageURI(nativeAd.getAdIconUrl());
                }
                if (TextUtils.isEmpty(nativeAd.getAdTitle())) {
                    headlineView.setVisibility(View.INVISIBLE);
                } else {
                    headlineView.setVisibility(View.VISIBLE);
                    headlineView.setText(nativeAd.getAdTitle());
                }
                priceView.setVisibility(View.GONE);
                if (TextUtils.isEmpty(nativeAd.getAdDescription())) {
                    storeView.setVisibility(View.INVISIBLE);
                } else {
                    storeView.setVisibility(View.VISIBLE);
                    storeView.setText(nativeAd.getAdDescription());
                }
                // A rating of zero or below hides the stars.
                if (nativeAd.getAdRating() <= 0) {
                    starsView.setVisibility(View.INVISIBLE);
                } else {
                    starsView.setRating(nativeAd.getAdRating());
                    starsView.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(nativeAd.getAdCtaText())) {
                    ctaView.setVisibility(View.INVISIBLE);
                } else {
                    ctaView.setVisibility(View.VISIBLE);
                    ctaView.setText(nativeAd.getAdCtaText());
                }
                // The primary view, requested for a width of 25 dp, replaces whatever the
                // container held from a previous bind.
                View v = nativeAd.getPrimaryViewOfWidth(context, adView, adRoot, MetricUtils.dpToPx(25));
                adContainer.removeAllViews();
                adContainer.addView(v);
                adMainRoot.setVisibility(View.VISIBLE);
                // Clicks on the ad root go to a NativeAdClickListener with this holder and this
                // ad.
                adMainRoot.setOnClickListener(new NativeAdClickListener(this, nativeAd));
            } catch (Exception e) {
                // Any exception only prints a stack trace and leaves the row partly filled.
                e.printStackTrace();
            }
        }
    }

    final class AdListener extends NativeAdEventListener {
        /**
         * The adapter that created this listener.
         */
        public final MessageListAdapter owner = MessageListAdapter.this;

        /**
         * Placement id under which a loaded ad is stored.
         */
        public long placementId;

        public AdListener(long placementId) {
            this.placementId = placementId;
        }

        @Override
        public void onAdLoadFailed(@NonNull final InMobiNative inMobiNative, @NonNull InMobiAdRequestStatus adRequestStatus) {
            // A failure is only logged; the pendingAds entry stays, so binding keeps taking the
            // non-null branch for this id and shows nothing until loadAd runs again.
            ZippiLog.e("=== onAdLoadFailed " + adRequestStatus.getMessage());
        }

        @Override
        public void onAdLoadSucceeded(@NonNull final InMobiNative inMobiNative) {
            ZippiLog.e("=== onAdLoadSucceeded ");
            if (inMobiNative != null) {
                // The ad is stored under this listener's placement id, where onBindViewHolder
                // looks it up.
                if (loadedAds != null)
                    loadedAds.put(placementId, inMobiNative);
                if (activity != null) {
                    DeferredUpdateRunnable deferredUpdateRunnable = new DeferredUpdateRunnable(this);
                    // Runs a DeferredUpdateRunnable holding this listener through the activity on
                    // the UI thread.
                    activity.runOnUIThread(deferredUpdateRunnable);
                }
            }
        }
    }
}
