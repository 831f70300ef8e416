/*
 * Drives the message list of a conversation screen as a RecyclerView adapter, and also owns the
 * audio player and GIF player that play media inside those rows. Items are kept sorted by delivery
 * date; getItemViewType maps each message's media type and direction to a view type,
 * onCreateViewHolder builds the matching row view, and onBindViewHolder runs updateItemView to
 * work out section, avatar, status and visibility flags before handing them to the view.
 * lastSeenPosition, lastDeliveredPosition and lastSentPosition are recomputed by
 * updateStatusIndices after every list change and read by shouldShowStatus while binding. Audio
 * playback is keyed by playingSeq: starting a new clip stops and reports the old one, and each
 * stop path cancels the delayed progress task and posts EVENT_AUDIO_STOPPED. saveState and
 * restoreState carry the list, selection, positions and playback keys across a Bundle under
 * matching keys.
 */
package app.chat.main.adapter;

import app.comparators.DeliveryDateComparator;
import app.ui.SeenReactionsFragment;
import app.ui.MessageDetailFragment;
import app.ui.callback.MessageActionListener;
import app.ui.callback.MessageMenuListener;
import app.ui.dialog.BottomSheetMenuDialog;
import app.util.ContactHelper;
import app.util.DateUtils;
import app.util.FileUtils;
import app.util.TextFormatter;
import app.api.SdkRegistry;
import app.calllog.db.MessageDao;
import app.notify.NotificationCenter3;
import app.download.FileLoader;
import app.image.ImageProcessor;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.MessageActivity;
import com.valretia.zippie.entities.AvailableTranslateCountryObject;
import com.valretia.zippie.entities.DialogBottomSheetObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.SparseBooleanArrayParcelable;
import com.valretia.zippie.entities.TranslateObject;
import com.valretia.zippie.enums.IncomingMessageStatusType;
import com.valretia.zippie.enums.MessageMediaType;
import com.valretia.zippie.enums.MessageType;
import com.valretia.zippie.enums.OutgoingMessageStatusType;
import com.valretia.zippie.utils.MemoryUtil;
import com.valretia.zippie.utils.MessageUtil;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.BaseItemView;
import com.valretia.zippie.views.BaseMessageAudioView;
import com.valretia.zippie.views.ChatCallLogItemView;
import com.valretia.zippie.views.ChatEmojiItemView;
import com.valretia.zippie.views.ChatMediaItemView;
import com.valretia.zippie.views.ChatTextItemView;
import com.valretia.zippie.views.ChatUnknownTypeView;
import com.valretia.zippie.views.CommonNotificationItemView;
import com.valretia.zippie.views.CustomItemMessageView;
import com.valretia.zippie.views.DoodleItemView;
import com.valretia.zippie.views.EgiftItemView;
import com.valretia.zippie.views.GifItemView;
import com.valretia.zippie.views.LocationItemView;
import com.valretia.zippie.views.MessageContactViewLeft;
import com.valretia.zippie.views.MessageContactViewRight;
import com.valretia.zippie.views.MessageItemAudioViewLeft;
import com.valretia.zippie.views.MessageItemAudioViewRight;
import com.valretia.zippie.views.OwnStickerItemView;
import com.valretia.zippie.views.PhotoItemView;
import com.valretia.zippie.views.PromoItemView;
import com.valretia.zippie.views.RequestTopUpAmountItemView;
import com.valretia.zippie.views.RequestTopUpItemView;
import com.valretia.zippie.views.RequestVodiOutAmountItemView;
import com.valretia.zippie.views.RequestVodiTransferItemView;
import com.valretia.zippie.views.RequestVodiXAmountItemView;
import com.valretia.zippie.views.RequesteGiftAmountItemView;
import com.valretia.zippie.views.ThreadUtil;
import com.valretia.zippie.views.TopUpItemView;
import com.valretia.zippie.views.VideoItemView;
import com.valretia.zippie.views.VodiOutItemView;
import com.valretia.zippie.views.VodiTransferItemView;
import com.valretia.zippie.views.VodiXItemView;
import com.valretia.zippie.views.WishListItemView;
import com.valretia.zippie.views.emoji.Emoji;
import com.hzy.libnsgif.NsGifPlayer;

import io.miltec.vodi.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import app.ui.adapter.AudioCompletionListener;
import app.ui.adapter.ChatItemStatusListener;
import app.ui.adapter.GifFrameListener;
import app.ui.adapter.MediaErrorListener;
import app.ui.adapter.MessageMenuClickListener;
import app.ui.adapter.PlaybackProgressTask;
import app.ui.adapter.SyncListAdapter;
import app.ui.adapter.ThumbUpdateRunnable;
import app.ui.adapter.VideoPreparedListener;

/**
 * Adapter for the messages of a conversation page.
 */
public class AudioPlayer extends SyncListAdapter<MessageObject, RecyclerView.ViewHolder> implements MessageActionListener, BaseItemView.MessageItemDelegate {
    /**
     * When true, rows get setVodiAdmin(true) and binding a message that
     * MessageUtil.isSendedGroupMessage accepts in a one-to-one chat calls onUrlOpen with its nid.
     */
    public boolean isVodiAdmin = false;

    /**
     * Plain holder with no cached children; every bind goes through updateItemView, which casts
     * holder.itemView to the concrete row view it needs.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {

        public MessageViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Called at the end of each bind with the bound adapter position, after the row view is fully
     * set up.
     */
    public interface PositionCallback {
        void onPositionBound(int position);
    }

    /**
     * Set once in the constructor; the constructor casts the same context to
     * BaseActivityWithApplication, so any other context type fails there with ClassCastException.
     */
    public Context context;
    public BaseActivityWithApplication activity;
    /**
     * Used to schedule work on the UI thread: the playback progress task, the thumbnail refresh
     * for media rows and its cancellation; null-checked in postUiUpdate and stopAndReportPlayback
     * only.
     */
    public MessageDetailFragment uiRunner;
    public MessageMenuListener messageListener;
    /**
     * May be null; when null, binding simply skips the per-position callback.
     */
    public PositionCallback positionCallback;


    /**
     * Stops audio only when the playing seq is among the given seqs, for example when those
     * messages are removed. Null or empty input, or nothing playing, returns at once. The player
     * is stopped but not released; releasePlayer runs on the next play.
     */
    public void stopPlaybackFor(List<String> messageItems) {
        if (messageItems == null || messageItems.isEmpty() || TextUtils.isEmpty(playingSeq)) {
            return;
        }
        for (String seq : messageItems) {
            if (playingSeq.equals(seq)) {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                }
                stopAndReportPlayback();
                playingSeq = null;
                return;
            }
        }
    }

    /**
     * Single shared player for every audio row; replaced by onMessageActionWithText and read by
     * audio rows during binding to report whether playback is running.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Last sticker message added through addMessage; it alone keeps the play-animation-first-time
     * flag, which is cleared on the previous one when a newer sticker arrives.
     */
    public MessageObject playingMessage;

    /**
     * Only one GIF decodes at a time; playGif stops the running player before starting another
     * file.
     */
    public NsGifPlayer gifPlayer;

    public boolean isGroupChat;
    public String conversationId;

    /**
     * Selection is keyed by adapter position, not by message, so a selected position refers to
     * whatever message sits at that index.
     */
    public SparseBooleanArrayParcelable selectedItems;
    /**
     * Index of the last outgoing SEEN row that is not a call log; if no row matches,
     * updateStatusIndices leaves the previous value in place.
     */
    public int lastSeenPosition;
    public int lastDeliveredPosition;
    public int lastSentPosition;

    /**
     * seqSend of the message loaded into mediaPlayer, or null when nothing plays; audio rows
     * compare it with their own seq to draw the playing state.
     */
    public String playingSeq;
    public boolean pendingFlag;
    /**
     * Upper bound for readFileBytes, 268435456 bytes, which is 256 * 1024 * 1024.
     */
    public static final int MAX_FILE_BYTES = 268435456;


    /**
     * Message last opened for detail or started for playback; canHandleMessage compares incoming
     * messages against its message id.
     */
    public MessageObject focusedMessage;
    /**
     * Sorts the caller's list in place by delivery date before adopting it, so the caller's list
     * order changes too. Status indices are computed right after the list is set, and
     * selectedItems is created before any bind can read it.
     */
    public AudioPlayer(Context context, MessageDetailFragment fragment, List<MessageObject> items, MessageMenuListener messageMenuListener, boolean isGroupChat, PositionCallback callback, boolean isVodiAdmin, String callerKey) {
        this.context = context;
        activity = (BaseActivityWithApplication) context;
        uiRunner = fragment;
        this.messageListener = messageMenuListener;
        this.isGroupChat = isGroupChat;
        Collections.sort(items, new DeliveryDateComparator());
        setMessages(items);
        updateStatusIndices();
        initLayoutParams();
        positionCallback = callback;
        this.isVodiAdmin = isVodiAdmin;
        selectedItems = new SparseBooleanArrayParcelable();
    }


    /** Builds layout params for message views; the result is not used */
    private void initLayoutParams() {
        LinearLayout.LayoutParams commonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        commonParams.setMargins(0, 0, 0, 0);
        commonParams.gravity = Gravity.CENTER;
    }

    /**
     * Progress task bound to this adapter; postUiUpdate schedules it and stopAndReportPlayback
     * cancels it by this same reference, so it must not be replaced while a schedule is pending.
     */
    public Runnable updateRunnable = new PlaybackProgressTask(this);

    /**
     * Posts the progress task to run 100 ms later through the fragment; reached from outside only
     * through scheduleUiUpdate.
     */
    private void postUiUpdate() {
        if (uiRunner != null) {
            uiRunner.runOnUIThreadDelay(updateRunnable, 100L);
        }
    }

    /**
     * Every stop path goes through here: it cancels the pending progress task and posts
     * EVENT_AUDIO_STOPPED carrying the current playingSeq, so callers must clear playingSeq only
     * after calling it.
     */
    private void stopAndReportPlayback() {
        if (uiRunner != null) {
            uiRunner.cancelRunOnUIThread(updateRunnable);
        }
        NotificationCenter3.getInstance().postNotification(NotificationCenter3.EVENT_AUDIO_STOPPED, new Object[]{playingSeq});
    }

    /**
     * Tapping a GIF cover starts playback of that file at the given size; loadCoverFrame uses the
     * same path with the start flag false.
     */
    @Override
    public void didCoverViewClick(View view, String messagePath, int width, int height) {
        playGif(view, messagePath, true, width, height);
    }

    /**
     * Builds the bottom sheet actions for a long-pressed row from its media type, direction and
     * status, then shows it. Group notification types get no sheet; text gets copy, translate,
     * forward and remove; payment, contact and call-log types get remove only; other types get
     * forward and remove, with failed or sending outgoing messages limited to remove, and received
     * own stickers possibly adding save-to-favorite.
     */
    @Override
    public void didLongClick(BaseItemView view) {
        // The sheet is shown from an activity, so a non-Activity context gets no menu at all.
        if (!(context instanceof Activity)) return;

        List<DialogBottomSheetObject> dialogBottomSheetObjects = new ArrayList<>();
        final MessageObject item = view.getMessageObject();
        final int messageType = item.getMessageContentBodyObject().getMediaType();
        final int messageStatus = item.getMessageContentBodyObject().getStatus();
        final String messageOwner = item.getUserId();
        if (messageType == MessageMediaType.MESSAGE_CREATE_GROUP.getTypeCode() ||
                messageType == MessageMediaType.MESSAGE_JOIN_TEMP.getTypeCode() ||
                messageType == MessageMediaType.MESSAGE_JOIN_LINK.getTypeCode() ||
                messageType == MessageMediaType.MESSAGE_INCOME_TYPE_INVITE_INTO_GROUP.getTypeCode() ||
                messageType == MessageMediaType.MESSAGE_LEAVE_GROUP.getTypeCode() ||
                messageType == MessageMediaType.MESSAGE_LEAVE_GROUP_NEW.getTypeCode() ||
                messageType == MessageMediaType.MESSAGE_SETTING_CHANGE_TITLE_GROUP.getTypeCode()) {
            // Group notifications get no menu
            return;
        } else if (messageType == MessageMediaType.MESSAGE_ATTACHMENT_EMPTY.getTypeCode()) {
            final String content = item.getMessageContentBodyObject().getMessageContent();
            // Translate is offered only when removeLinks leaves some text, so a message made up
            // only of links gets copy, forward and remove.
            String links = TextFormatter.removeLinks(content);
            dialogBottomSheetObjects.add(new DialogBottomSheetObject(R.string.message_menu_copy, R.drawable.ic_copy_dra,
                    context.getResources().getString(R.string.message_menu_copy)));
            if (!TextUtils.isEmpty(links)) {
                dialogBottomSheetObjects.add(new DialogBottomSheetObject(R.string.message_menu_translate, R.drawable.ic_translate_dra,
                        context.getResources().getString(R.string.message_menu_translate)));
            }
            // Messages from a moderator account cannot be forwarded; the same rule repeats for the
            // other message kinds below.
            if (!ContactHelper.isModerator(messageOwner)) {
                dialogBottomSheetObjects.add(new DialogBottomSheetObject(R.string.message_menu_forward, R.drawable.ic_forward_dra,
                        context.getResources().getString(R.string.message_menu_forward)));
            }
            dialogBottomSheetObjects.add(new DialogBottomSheetObject(R.string.message_menu_remove, R.drawable.ic_delete_dra,
                    context.getResources().getString(R.string.message_menu_remove)));
        } else if (messageType == MessageMediaType.MESSAGE_ATTACHMENT_EGIFT.getTypeCode() ||
                messageType == MessageMediaType.MESSAGE_ATTACHMENT_TOP_UP.getTypeCode() ||
                messageType == MessageMediaType.MESSAGE_VODI_OUT.getTypeCode() ||
                messageType == MessageMediaType.MESSAGE_ATTACHMENT_CONTACT.getTypeCode() ||
                messageType == MessageMediaType.MESSAGE_CALL_LOG.getTypeCode() ||
                messageType == MessageMediaType.MESSAGE_VODI_TRANSFER.getTypeCode() ||
                messageType == MessageMediaType.MESSAGE_REQUEST_VODI_TRANSFER.getTypeCode() ||
                messageType == MessageMediaType.MESSAGE_REQUEST_VODI_X.getTypeCode() ||
                messageType == MessageMediaType.MESSAGE_SEND_VODI_X.getTypeCode()) {
            // Payment, contact and call-log rows only allow removal.
            dialogBottomSheetObjects.add(new DialogBottomSheetObject(R.string.message_menu_remove, R.drawable.ic_delete_dra,
                    context.getResources().getString(R.string.message_menu_remove)));
        } else {
            // isReceiver 0 marks an outgoing message; an outgoing message still in ERROR or
            // SENDING state can only be removed.
            if (0 == item.getIsReceiver()) {
                if (messageStatus == OutgoingMessageStatusType.ERROR.getTypeCode() ||
                        messageStatus == OutgoingMessageStatusType.SENDING.getTypeCode()) {
                    dialogBottomSheetObjects.add(new DialogBottomSheetObject(R.string.message_menu_remove, R.drawable.ic_delete_dra,
                            context.getResources().getString(R.string.message_menu_remove)));
                } else {
                    // Money request messages are never offered for forwarding, in either
                    // direction.
                    if (!ContactHelper.isModerator(messageOwner) && !MessageUtil.isRequestMoneyMessage(item)) {
                        dialogBottomSheetObjects.add(new DialogBottomSheetObject(R.string.message_menu_forward, R.drawable.ic_forward_dra,
                                context.getResources().getString(R.string.message_menu_forward)));
                    }
                    dialogBottomSheetObjects.add(new DialogBottomSheetObject(R.string.message_menu_remove, R.drawable.ic_delete_dra,
                            context.getResources().getString(R.string.message_menu_remove)));
                }
            } else {
                if (!ContactHelper.isModerator(messageOwner) && !MessageUtil.isRequestMoneyMessage(item)) {
                    dialogBottomSheetObjects.add(new DialogBottomSheetObject(R.string.message_menu_forward, R.drawable.ic_forward_dra,
                            context.getResources().getString(R.string.message_menu_forward)));
                }
                dialogBottomSheetObjects.add(new DialogBottomSheetObject(R.string.message_menu_remove, R.drawable.ic_delete_dra,
                        context.getResources().getString(R.string.message_menu_remove)));

                // Save-to-favorite is offered for a received own sticker when its content yields a
                // file name, or when the downloaded marker for that name plus "_false" is absent
                // but the local file exists.
                if (messageType == MessageMediaType.MESSAGE_ATTACHMENT_OWN_STICKER.getTypeCode()) {
                    boolean fileExists = FileUtils.exists(ImageProcessor.resolvePath(item.getMessageContentBodyObject().getSeqSend(), item.getMessageContentBodyObject().isGif()));
                    if (!TextUtils.isEmpty(ImageProcessor.getFileName(item.getMessageContentBodyObject().getMessageContent())) ||
                            (!FileLoader.getInstance().isDownloaded(ImageProcessor.getFileName(item.getMessageContentBodyObject().getMessageContent()) + "_false") && fileExists)) {
                        dialogBottomSheetObjects.add(new DialogBottomSheetObject(R.string.message_menu_save_to_favorite, R.drawable.ic_save_action_dra,
                                context.getResources().getString(R.string.message_menu_save_to_favorite)));
                    }
                }
            }
        }

        // The listener is attached after the sheet is shown; it receives the item, the row view
        // and the owner so the chosen action can act on that message.
        String title = activity.getResources().getString(R.string.message_detail_photo_select_action_str);
        BottomSheetMenuDialog bottomSheetDialog = BottomSheetMenuDialog.newInstance(title, dialogBottomSheetObjects);
        bottomSheetDialog.showFromActivity(activity);
        bottomSheetDialog.setListener(new MessageMenuClickListener(this, item, view, messageOwner, bottomSheetDialog));
    }

    /**
     * Reactions detail opens only in group chats; the fragment class name is passed through
     * onMessageEdited as the target.
     */
    @Override
    public void didReactionViewClick(MessageObject item) {
        if (isGroupChat) {
            messageListener.onMessageEdited(item, SeenReactionsFragment.class.getName());
        }
    }

    /**
     * Null items count as an empty list.
     */
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Delegates to getViewTypeAt, which returns 0 for out-of-range positions; 0 makes
     * onCreateViewHolder build an empty placeholder view.
     */
    @Override
    public int getItemViewType(int position) {
        return getViewTypeAt(position);
    }

    /**
     * Loads the GIF for a cover frame without requesting playback on start.
     */
    @Override
    public void loadCoverFrame(View view, String messagePath, int width, int height) {
        playGif(view, messagePath, false, width, height);
    }

    /**
     * Routes to the typed overload; every holder this adapter creates is a MessageViewHolder, so
     * the cast holds.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((MessageViewHolder) holder, position);
    }

    /**
     * Maps a message to a view type from its media type and, for most types, its direction.
     * Example: a non-emoji text with isReceiver 1 gives TEXT_MSG_LEFT, with 0 gives
     * TEXT_MSG_RIGHT. If a direction-dependent type has isReceiver neither 0 nor 1, no branch
     * returns and the method falls to 0, as it also does for a null message or body.
     */
    private int getMessageType(MessageObject messageObject) {
        if (messageObject != null && messageObject.getMessageContentBodyObject() != null) {
            int mediaType = messageObject.getMessageContentBodyObject().getMediaType();
            // Plain text that Emoji.isEmojiView accepts gets the emoji view type regardless of
            // direction.
            if (mediaType == MessageMediaType.MESSAGE_ATTACHMENT_EMPTY.getTypeCode()) {
                if (Emoji.isEmojiView(messageObject.getMessageContentBodyObject().getMessageContent())) {
                    return MessageType.EMOJI_MESSAGE.getTypeCode();
                } else if (messageObject.getIsReceiver() == 1) {
                    return MessageType.TEXT_MSG_LEFT.getTypeCode();
                } else if (messageObject.getIsReceiver() == 0) {
                    return MessageType.TEXT_MSG_RIGHT.getTypeCode();
                }
            } else if (mediaType == MessageMediaType.MESSAGE_ATTACHMENT_PHOTO.getTypeCode()) {
                if (messageObject.getIsReceiver() == 1) {
                    return MessageType.PHOTO_MSG_LEFT.getTypeCode();
                } else if (messageObject.getIsReceiver() == 0) {
                    return MessageType.PHOTO_MSG_RIGHT.getTypeCode();
                }
            } else if (mediaType == MessageMediaType.MESSAGE_ATTACHMENT_VIDEO.getTypeCode()) {
                if (messageObject.getIsReceiver() == 1) {
                    return MessageType.VIDEO_MSG_LEFT.getTypeCode();
                } else if (messageObject.getIsReceiver() == 0) {
                    return MessageType.VIDEO_MSG_RIGHT.getTypeCode();
                }
            } else if (mediaType == MessageMediaType.MESSAGE_INCOME_TYPE_INVITE_INTO_GROUP.getTypeCode() ||
                    mediaType == MessageMediaType.MESSAGE_CREATE_GROUP.getTypeCode() ||
                    mediaType == MessageMediaType.MESSAGE_JOIN_TEMP.getTypeCode() ||
                    mediaType == MessageMediaType.MESSAGE_JOIN_LINK.getTypeCode()) {
                // Four kinds of group entry events share one notification view type.
                return MessageType.INVITE_GROUP_MSG.getTypeCode();
            } else if (mediaType == MessageMediaType.MESSAGE_LEAVE_GROUP.getTypeCode()) {
                return MessageType.LEAVE_GROUP_MSG.getTypeCode();
            } else if (mediaType == MessageMediaType.MESSAGE_LEAVE_GROUP_NEW.getTypeCode()) {
                return MessageType.LEAVE_GROUP_MSG_NEW.getTypeCode();
            } else if (mediaType == MessageMediaType.MESSAGE_ATTACHMENT_CONTACT.getTypeCode()) {
                if (messageObject.getIsReceiver() == 1) {
                    return MessageType.CONTACT_MSG_LEFT.getTypeCode();
                } else if (messageObject.getIsReceiver() == 0) {
                    return MessageType.CONTACT_MSG_RIGHT.getTypeCode();
                }
            } else if (mediaType == MessageMediaType.MESSAGE_ATTACHMENT_AUDIO.getTypeCode()) {
                if (messageObject.getIsReceiver() == 1) {
                    return MessageType.AUDIO_MSG_LEFT.getTypeCode();
                } else if (messageObject.getIsReceiver() == 0) {
                    return MessageType.AUDIO_MSG_RIGHT.getTypeCode();
                }
            } else if (mediaType == MessageMediaType.MESSAGE_ATTACHMENT_LOCATION.getTypeCode()) {
                if (messageObject.getIsReceiver() == 1) {
                    return MessageType.LOCATION_MSG_LEFT.getTypeCode();
                } else if (messageObject.getIsReceiver() == 0) {
                    return MessageType.LOCATION_MSG_RIGHT.getTypeCode();
                }
            } else if (mediaType == MessageMediaType.MESSAGE_ATTACHMENT_STICKER.getTypeCode()) {
                if (messageObject.getIsReceiver() == 1) {
                    return MessageType.STICKER_MSG_LEFT.getTypeCode();
                } else if (messageObject.getIsReceiver() == 0) {
                    return MessageType.STICKER_MSG_RIGHT.getTypeCode();
                }
            } else if (mediaType == MessageMediaType.MESSAGE_CALL_LOG.getTypeCode()) {
                if (messageObject.getIsReceiver() == 1) {
                    return MessageType.CALL_LOG_MSG_LEFT.getTypeCode();
                } else if (messageObject.getIsReceiver() == 0) {
                    return MessageType.CALL_LOG_MSG_RIGHT.getTypeCode();
                }
            } else if (mediaType == MessageMediaType.MESSAGE_ATTACHMENT_DOODLE.getTypeCode()) {
                if (messageObject.getIsReceiver() == 1) {
                    return MessageType.DOODLE_MSG_LEFT.getTypeCode();
                } else if (messageObject.getIsReceiver() == 0) {
                    return MessageType.DOODLE_MSG_RIGHT.getTypeCode();
                }
            } else if (mediaType == MessageMediaType.MESSAGE_SETTING_CHANGE_TITLE_GROUP.getTypeCode()) {
                return MessageType.MESSAGE_SETTING_CHANGE_TITLE_GROUP.getTypeCode();
            } else if (mediaType == MessageMediaType.MESSAGE_ATTACHMENT_TOP_UP.getTypeCode()) {
                return MessageType.TOP_UP.getTypeCode();
            } else if (mediaType == MessageMediaType.MESSAGE_ATTACHMENT_EGIFT.getTypeCode()) {
                return MessageType.EGIFT.getTypeCode();
            } else if (mediaType == MessageMediaType.MESSAGE_GIF_ITEM.getTypeCode()) {
                return MessageType.GIF_MESSAGE.getTypeCode();
            } else if (mediaType == MessageMediaType.MESSAGE_TOP_UP_LOVE_ONE.getTypeCode()) {
                return MessageType.REQUEST_TOPUP_MSG.getTypeCode();
            } else if (mediaType == MessageMediaType.MESSAGE_ATTACHMENT_OWN_STICKER.getTypeCode()) {
                return MessageType.OWN_STICKER_VIEW.getTypeCode();
            } else if (mediaType == MessageMediaType.MESSAGE_KICK_MEMBERS.getTypeCode()) {
                return MessageType.KICK_MEMBER.getTypeCode();
            } else if (mediaType == MessageMediaType.MESSAGE_REQUEST_TOPUP_AMOUNT.getTypeCode()) {
                return MessageType.TOPUP_AMOUNT_MESSAGE.getTypeCode();
            } else if (mediaType == MessageMediaType.MESSAGE_REQUEST_EGIFT_AMOUNT.getTypeCode()) {
                return MessageType.EGIFT_AMOUNT_MESSAGE.getTypeCode();
            } else if (mediaType == MessageMediaType.MESSAGE_REQUEST_VODI_OUT_AMOUNT.getTypeCode()) {
                return MessageType.VODI_OUT_AMOUNT_MESSAGE.getTypeCode();
            } else if (mediaType == MessageMediaType.MESSAGE_VODI_OUT.getTypeCode()) {
                return MessageType.VODI_OUT_MESSAGE.getTypeCode();
            } else if (mediaType == MessageMediaType.MESSAGE_WISH_LIST.getTypeCode()) {
                return MessageType.WISHLIST_MESSAGE.getTypeCode();
            } else if (mediaType == MessageMediaType.MESSAGE_REQUEST_VODI_TRANSFER.getTypeCode()) {
                return MessageType.VODI_TRANSFER_REQUEST_MESSAGE.getTypeCode();
            } else if (mediaType == MessageMediaType.MESSAGE_VODI_TRANSFER.getTypeCode()) {
                return MessageType.VODI_TRANSFER_MESSAGE.getTypeCode();
            } else if (mediaType == MessageMediaType.MESSAGE_ACTION_PROMOTION.getTypeCode()) {
                return MessageType.VODI_PROMOTION_MESSAGE.getTypeCode();
            } else if (mediaType == MessageMediaType.MESSAGE_REQUEST_VODI_X.getTypeCode()) {
                return MessageType.VODI_X_MESSAGE.getTypeCode();
            } else if (mediaType == MessageMediaType.MESSAGE_SEND_VODI_X.getTypeCode()) {
                // Both the request and the send variants of this type use the same view type.
                return MessageType.VODI_X_MESSAGE.getTypeCode();
            } else {
                // Any media type not listed here maps to the unknown-type view, which
                // isDifferentSender and updateItemView treat specially.
                return MessageType.UNKNOWN_TYPE_MESSAGE.getTypeCode();
            }
        }
        // Reached for a null message or body, or for a direction-dependent type whose isReceiver
        // is neither 0 nor 1.
        return 0;
    }

    @Override
    public void onMessageAction(MessageObject item) {

    }

    /**
     * Remembers the message so canHandleMessage matches later events for it.
     */
    @Override
    public void onMessageDetail(MessageObject item) {
        focusedMessage = item;
    }

    /**
     * Dismissing a message stops any running audio, cancels progress updates, reports the stop and
     * clears playingSeq; the player is kept until the next releasePlayer.
     */
    @Override
    public void onMessageDismissed(MessageObject item) {
        // Stops any audio that is playing
        if (mediaPlayer != null) mediaPlayer.stop();
        stopAndReportPlayback();
        playingSeq = null;
    }

    /**
     * Starts audio for obj from the data source given in text. The previous clip is reported as
     * stopped first, while playingSeq still holds its seq, then the new seq is taken. Any failure
     * while creating or preparing the player drops it through abandonPlayback, so the adapter ends
     * with no player and no playing seq.
     */
    @Override
    public void onMessageActionWithText(MessageObject obj, String text) {
        if (obj != null) {
            stopAndReportPlayback();
            focusedMessage = obj;
            playingSeq = obj.getMessageContentBodyObject().getSeqSend();
            try {
                // Stops and releases any earlier player so only one native player exists at a
                // time.
                releasePlayer();
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(text);
                // The prepared listener is attached before prepare so it is in place when
                // preparation completes.
                mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this));
                // prepare runs synchronously here; it throws IOException or IllegalStateException
                // for a bad source, which the catch blocks turn into abandonPlayback.
                mediaPlayer.prepare();
                // Error and completion listeners are set only after a successful prepare; if
                // prepare throws, they are never attached.
                mediaPlayer.setOnErrorListener(new MediaErrorListener(this));
                mediaPlayer.setOnCompletionListener(new AudioCompletionListener(this));
            }  catch (IllegalArgumentException e) {
                e.printStackTrace();
                abandonPlayback();
            } catch (SecurityException e) {
                e.printStackTrace();
                abandonPlayback();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                abandonPlayback();
            } catch (IOException e) {
                e.printStackTrace();
                abandonPlayback();
            }

        }
    }

    /** Drops a player that could not be prepared and clears the playing seq. */
    private void abandonPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        stopAndReportPlayback();
        playingSeq = null;
    }

    /** Reads a whole file; null when it is unreadable or larger than MAX_FILE_BYTES */
    private byte[] readFileBytes(String path) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(new File(path));
            // Files over MAX_FILE_BYTES return null; callers such as playGif pass that null on to
            // the GIF player.
            if (fis.available() > MAX_FILE_BYTES) {
                return null;
            }
            // The buffer is sized from available() and filled with one read call; an IOException
            // during open or read leads to the null return at the end.
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            return buffer;
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * True only when both messages have non-empty ids and the id equals the focused message's id;
     * a null focusedMessage or null argument gives false.
     */
    @Override
    public boolean canHandleMessage(MessageObject messageObject) {
        return messageObject != null &&
                focusedMessage != null &&
                !TextUtils.isEmpty(messageObject.getMessageId()) &&
                !TextUtils.isEmpty(focusedMessage.getMessageId()) &&
                focusedMessage.getMessageId().equals(messageObject.getMessageId());
    }

    /**
     * The selected state is read by position and defaults to unselected. Only the drawn rows
     * (BaseItemView) are reset; the contact rows (CustomItemMessageView) are not. positionCallback
     * fires last, after the view is set up.
     */
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        updateItemView(position, holder.itemView);
        if (holder.itemView instanceof BaseItemView) {
            ((BaseItemView) holder.itemView).resetView();
        }
        holder.itemView.setSelected(selectedItems.get(position, false));
        if (positionCallback != null) {
            positionCallback.onPositionBound(position);
        }
    }

    /**
     * Returns null for a null or empty list.
     */
    public MessageObject getFirstMessage() {
        return items != null && items.size() > 0 ? items.get(0) : null;
    }

    /**
     * Stores playback, chat mode, status positions, selection, admin flag and the full item list;
     * restoreState reads back the same keys, so renaming one side breaks restoration.
     */
    public void saveState(Bundle savedState) {
        if (savedState != null) {
            savedState.putString("mPlayingMessageSeq", playingSeq);
            savedState.putString("mConversationId", conversationId);
            savedState.putParcelable("mLastFocusToPlayObj", focusedMessage);
            savedState.putBoolean("mIsGroupChat", isGroupChat);
            savedState.putInt("mLastSeenPosition", lastSeenPosition);
            savedState.putInt("mLastDeliveredPosition", lastDeliveredPosition);
            savedState.putInt("mLastSentPosition", lastSentPosition);
            savedState.putParcelable("selectedItems", selectedItems);
            savedState.putBoolean("isVodiAdmin", isVodiAdmin);
            savedState.putParcelable("pMessageObjectV2Playing", playingMessage);
            savedState.putParcelableArrayList("mListMessageData", items);
        }
    }

    /**
     * Clears all selected positions and redraws every row; the thread check throws when called off
     * the main thread, before notifyDataSetChanged runs.
     */
    public void clearSelection() {
        selectedItems.clear();
        ThreadUtil.throwIfNotCalledOnMainThread(AudioPlayer.class.getName());
        ZippiLog.i("======> notifyDataSetChanged -" + MemoryUtil.getCallerLocation());
        notifyDataSetChanged();
    }

    /**
     * Only JOIN_TEMP rows can be hidden: such a row is shown only when it has no previous row,
     * which is the case only at position 0, and the next row is missing, has no body, or is not an
     * invite. Example: JOIN_TEMP at position 3 has a previous row, so it gives false; every other
     * media type gives true.
     */
    private boolean shouldShowSender(MessageObject previousMessage, MessageObject currentMessage, MessageObject nextMessage) {
        boolean isShow = true;
        if (currentMessage.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_JOIN_TEMP.getTypeCode()) {
            isShow = previousMessage == null;
            isShow = isShow == false
                    ? false : nextMessage == null || nextMessage.getMessageContentBodyObject() == null ? true :
                    nextMessage.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_INCOME_TYPE_INVITE_INTO_GROUP.getTypeCode() ? false : true;
        }
        return isShow;
    }

    /**
     * Always true, so every row is told it may show its timeline.
     */
    private boolean canShowTimeline(MessageObject currentMessage, MessageObject nextMessage) {
        return true;
    }

    /**
     * Decides whether an outgoing row shows its delivery status. Call logs never do; the last row
     * always does. For a SEEN row in a one-to-one chat with lastSeenPosition 7, position 7 gives
     * true and position 5 returns the row's own isShowTimeAndStatus flag; DELIVERED and SENT use
     * their own positions the same way in any chat. Other cases show status only for an outgoing
     * row whose status differs from the next row's.
     */
    private boolean shouldShowStatus(int position, MessageObject currentMessage, MessageObject nextMessage) {
        boolean canShowStatus = true;
        if (currentMessage.getMessageContentBodyObject() != null && currentMessage.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_CALL_LOG.getTypeCode()) {
            canShowStatus = false;
        } else {
            if (nextMessage == null) {
                return true;
            }

            if (currentMessage.getMessageContentBodyObject() != null) {
                if (currentMessage.getMessageContentBodyObject().getStatus() == OutgoingMessageStatusType.SEEN.getTypeCode()) {
                    // In group chats SEEN rows skip the position check and fall through to the
                    // comparison with the next row.
                    if (isGroupChat == false) {
                        if (position < lastSeenPosition) {
                            return currentMessage.isShowTimeAndStatus();
                        } else if (position == lastSeenPosition) {
                            return true;
                        }
                    }
                } else if (currentMessage.getMessageContentBodyObject().getStatus() == OutgoingMessageStatusType.DELIVERED.getTypeCode()) {
                    if (position < lastDeliveredPosition) {
                        return currentMessage.isShowTimeAndStatus();
                    } else if (position == lastDeliveredPosition) {
                        return true;
                    }
                } else if (currentMessage.getMessageContentBodyObject().getStatus() == OutgoingMessageStatusType.SENT.getTypeCode()) {
                    if (position < lastSentPosition) {
                        return currentMessage.isShowTimeAndStatus();
                    } else if (position == lastSentPosition) {
                        return true;
                    }
                }
            }
            // Rows not covered above show status only at a status change: outgoing SENT followed
            // by outgoing SENT shows none, SENT followed by DELIVERED shows it.
            if (currentMessage.getIsReceiver() != 1) {
                if (currentMessage.getMessageContentBodyObject().getStatus() != nextMessage.getMessageContentBodyObject().getStatus()) {
                    canShowStatus = true;
                } else {
                    canShowStatus = false;
                }
            } else {
                canShowStatus = false;
            }
        }

        return canShowStatus;
    }

    /**
     * The last message always shows time and status; any other message uses its own stored flag,
     * and null gives false.
     */
    public boolean shouldShowTimeAndStatus(MessageObject messageObject) {
        if (messageObject == null) {
            return false;
        }
        if (getLastMessage() == messageObject) {
            return true;
        }
        return messageObject.isShowTimeAndStatus();
    }

    /**
     * Decides whether to draw the avatar: true when there is no previous row or the previous row
     * is a group notification or unknown type. Otherwise false only when both rows have the same
     * phone local part and the same direction. Example: two received messages from the same user
     * give false, so the second row has no avatar.
     */
    private boolean isDifferentSender(MessageObject currentMessage, MessageObject previousMessage) {
        boolean showAvatar = true;
        if (previousMessage == null) {
            return true;
        }

        if (previousMessage.getMessageContentBodyObject() != null) {
            int messageType = previousMessage.getMessageContentBodyObject().getMediaType();
            if (messageType == MessageMediaType.MESSAGE_SETTING_CHANGE_TITLE_GROUP.getTypeCode() ||
                    messageType == MessageMediaType.MESSAGE_INCOME_TYPE_INVITE_INTO_GROUP.getTypeCode() ||
                    messageType == MessageMediaType.MESSAGE_JOIN_TEMP.getTypeCode() ||
                    messageType == MessageMediaType.MESSAGE_JOIN_LINK.getTypeCode() ||
                    messageType == MessageMediaType.MESSAGE_LEAVE_GROUP.getTypeCode() ||
                    messageType == MessageMediaType.MESSAGE_LEAVE_GROUP_NEW.getTypeCode() ||
                    getMessageType(previousMessage) == MessageType.UNKNOWN_TYPE_MESSAGE.getTypeCode()) {
                return true;
            }
        }

        // Compares user ids by local part only, so ids that differ only after the local part count
        // as the same sender.
        showAvatar = ContactHelper.getLocalPart(currentMessage.getUserId()).equals(ContactHelper.getLocalPart(previousMessage.getUserId())) &&
                currentMessage.getIsReceiver() == previousMessage.getIsReceiver() ? false : true;

        return showAvatar;
    }

    /**
     * Duplicate check by seqSend; a message with no body or null seqSend never counts as present,
     * so it can be added repeatedly.
     */
    private boolean containsMessage(MessageObject messageObject) {
        if (messageObject != null) {
            for (MessageObject currentItem : items) {
                if (currentItem.getMessageContentBodyObject() != null &&
                        messageObject.getMessageContentBodyObject() != null &&
                        messageObject.getMessageContentBodyObject().getSeqSend() != null &&
                        messageObject.getMessageContentBodyObject().getSeqSend().equals(currentItem.getMessageContentBodyObject().getSeqSend())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Binds one row and also drives read and seen reporting, so each bind can trigger SDK calls.
     * Out-of-range positions return without touching the view.
     */
    public void updateItemView(int position, View view) {
        if (position >= items.size()) return;
        final MessageObject item = items.get(position);
        // A received message not yet READ is reported to the SDK and marked READ locally, so
        // rebinding the same row does not report it again; the listener is then told through
        // onMessageDelete.
        if (item.getMessageContentBodyObject().getStatus() != IncomingMessageStatusType.READ.getTypeCode() && item.getIsReceiver() == 1) {
            // Marks a received message as read locally
            SdkRegistry.getInstance().getMedia().requestUpdateReceiverStatus(item.getMessageContentBodyObject().getSeqSend(), IncomingMessageStatusType.READ.getTypeCode());
            item.getMessageContentBodyObject().setStatus(IncomingMessageStatusType.READ.getTypeCode());
            if (messageListener != null) {
                messageListener.onMessageDelete(item);
            }
        }

        // Reports an unseen message as seen
        if (MessageUtil.isSendedMessage(item)) {
            // Seen receipts go to the sender's user id in one-to-one chats and to the group id in
            // group chats; only a MessageActivity context can send them.
            if (!isGroupChat) {
                ArrayList<String> seqs = new ArrayList<>();
                seqs.add(item.getMessageContentBodyObject().getSeqSend());
                if (context instanceof MessageActivity) {
                    ((MessageActivity) context).responseSeen(item.getUserId(), seqs, false, isGroupChat);
                }
            } else {
                ArrayList<String> seqs = new ArrayList<>();
                seqs.add(item.getMessageContentBodyObject().getSeqSend());
                if (context instanceof MessageActivity) {
                    ((MessageActivity) context).responseSeen(item.getMessageContentBodyObject().getGroupId(), seqs, false, isGroupChat);
                }
            }
        }

        // Admin accounts viewing a one-to-one chat hand the nid of such messages to onUrlOpen on
        // every bind.
        if (isVodiAdmin && MessageUtil.isSendedGroupMessage(item) && !isGroupChat && messageListener != null) {
            messageListener.onUrlOpen(item.getMessageContentBodyObject().getNid());
        }

        // Visibility is reset first because recycled views may have been hidden by an earlier
        // bind.
        view.setVisibility(View.VISIBLE);
        // bottomItem is the next row toward the end of the list, topItem the previous one; the
        // last row has no bottomItem and the first no topItem.
        MessageObject bottomItem = position < items.size() - 1 ? items.get(position + 1) : null;
        boolean isFirstInSection = true;
        MessageObject topItem = null;
        // A row starts a new section when its delivery day differs from the previous row's;
        // position 0 is handled below as a section start.
        if (position > 0) {
            Date previousDate = new Date(items.get(position - 1).getDeliveryDate());
            Date currentDate = new Date(items.get(position).getDeliveryDate());
            boolean isSameDay = DateUtils.isSameDay(previousDate, currentDate);
            topItem = items.get(position - 1);
            isFirstInSection = !isSameDay;
        }
        // Received rows never show delivery status.
        boolean shouldShowStatus = !(item.getIsReceiver() == 1) ? shouldShowStatus(position, item, bottomItem) : false;
        boolean canShowTimeline = canShowTimeline(item, bottomItem);
        boolean shouldShowSender = shouldShowSender(topItem, item, bottomItem);
        // A hidden JOIN_TEMP row is also sent to requestDeleteMultiMessages by seq and a sync
        // event is posted, on each bind that hides it.
        if (shouldShowSender == false) {
            ArrayList<String> pendingSeqs = new ArrayList<>();
            pendingSeqs.add(item.getMessageContentBodyObject().getSeqSend());
            SdkRegistry.getInstance().getMedia().requestDeleteMultiMessages(pendingSeqs);
            NotificationCenter3.getInstance().postNotification(NotificationCenter3.EVENT_MESSAGES_SYNC, new Object[0]);
        }
        boolean canShowAvatar;
        // Avatar logic runs when the row continues the same day, or at position 0; a row starting
        // a new day always shows its avatar and is marked as section start.
        if (isFirstInSection == false || position == 0) {
            boolean checkKick = false;
            if (topItem != null && topItem.getMessageContentBodyObject() != null && topItem.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_KICK_MEMBERS.getTypeCode()) {
                // Looks back past kick notifications to the last real message
                MessageObject prevItem = topItem;
                // Walks back over consecutive kick rows. Example: at position 5 with kick rows at
                // 4 and 3 and a message at 2, the loop checks index 3, then index 2, and stops; if
                // row 2's direction differs from the current row, the avatar is shown.
                int count = 0;
                while (prevItem != null && prevItem.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_KICK_MEMBERS.getTypeCode()) {
                    int prevIndex = position - 2 - count;
                    prevItem = prevIndex >= 0 ? items.get(prevIndex) : null;
                    count++;
                }
                if (prevItem != null && prevItem.getIsReceiver() != item.getIsReceiver()) {
                    checkKick = true;
                }
            }
            // Either the row before the kick run changed direction or isDifferentSender reports a
            // new sender.
            canShowAvatar = checkKick || isDifferentSender(item, topItem);
        } else {
            canShowAvatar = true;
            isFirstInSection = true;
        }

        // Contact rows get the computed flags without the last-row argument, and are hidden the
        // same way for a hidden JOIN_TEMP.
        if (view instanceof CustomItemMessageView) {
            ((CustomItemMessageView) view).updateMessageUI(item, isFirstInSection, shouldShowStatus, canShowTimeline, canShowAvatar, isGroupChat, false);
            if (shouldShowSender == false) {
                view.setVisibility(View.GONE);
            }
        } else if (view instanceof BaseItemView) {
            BaseItemView itemView = (BaseItemView) view;
            if (shouldShowSender == false) {
                view.setVisibility(View.GONE);
            }

            // Media rows drop earlier content before the new message is drawn into the recycled
            // view.
            if (view instanceof ChatMediaItemView) {
                ((ChatMediaItemView) view).resetData();
            }

            // The last row is forced to show time and status and to carry the last-status view.
            // The row before it loses both unless it shows a reaction view, so when a new message
            // is appended the old last row stops showing them on its next bind.
            int lastIndex = items.size() - 1;
            if (position == lastIndex) {
                item.setShowTimeAndStatus(true);
                item.setLastStatusView(true);
            } else if (position == lastIndex - 1 && !item.isShowReactionView()) {
                item.setShowTimeAndStatus(false);
                item.setLastStatusView(false);
            }

            itemView.setVodiAdmin(isVodiAdmin);
            // Only the last message shows the reaction icon; the comparison is by reference.
            itemView.setShowReactionIcon(getLastMessage() == items.get(position));
            itemView.updateMessageUI(item, isFirstInSection, shouldShowStatus, canShowTimeline, canShowAvatar, isGroupChat, false, position == items.size() - 1);
            // The listener captures this bind's position, so it refers to that index even if the
            // list changes before it fires.
            itemView.setOnUpdateShowTimeAndStatusListener(new ChatItemStatusListener(this, position, itemView));
            // Media rows get a thumbnail update posted to the UI thread; this needs uiRunner to be
            // non-null.
            if (view instanceof ChatMediaItemView) uiRunner.runOnUIThread(new ThumbUpdateRunnable(this, view));
            // Audio rows receive this adapter as their playback delegate and the current playing
            // seq with the player's running state, so a recycled view shows the right play state.
            if (view instanceof BaseMessageAudioView) {
                BaseMessageAudioView audioView = (BaseMessageAudioView) view;
                audioView.setPlayAudioMessage(this);
                boolean isPlaying = mediaPlayer != null ? mediaPlayer.isPlaying() : false;
                audioView.updateLastSeq(item, playingSeq, isPlaying);
            }
            // In a run of unknown-type rows from the same user, every row except the last is
            // hidden. Example: three such rows from one user at 4, 5 and 6 hide rows 4 and 5, and
            // row 6 shows because its next row differs or is missing.
            if (view instanceof ChatUnknownTypeView) {
                if (item != null && bottomItem != null && item.getUserId() != null && bottomItem.getUserId() != null) {
                    boolean isHide = (getMessageType(item) == getMessageType(bottomItem)) && (getMessageType(item) == MessageType.UNKNOWN_TYPE_MESSAGE.getTypeCode()) && item.getUserId().equals(bottomItem.getUserId());
                    if (isHide) {
                        view.setVisibility(View.GONE);
                    }
                }
            }

            // The delegate is set last, with the bound position, so long clicks and GIF taps from
            // this row reach this adapter.
            itemView.setMessageItemDelegate(this, position);

        }
    }

    /**
     * Reloads contact, partner name and seen list for every message, then redraws all rows; must
     * run on the main thread or the check throws.
     */
    public void refreshContacts() {
        for (int i = 0; i < items.size(); i++) {
            MessageObject messageObject = items.get(i);
            // Contacts are looked up by the phone local part of each user id.
            messageObject.setContactObject(SdkRegistry.getInstance().getSettings().findContactByPhone(ContactHelper.getLocalPart(messageObject.getUserId())));
            messageObject.setPartnerName("");
            // Seen lists are read from the message DAO per seqSend, on the calling main thread.
            messageObject.setMessageSeenObjects(MessageDao.getInstance().getMessageSeenList(messageObject.getMessageContentBodyObject().getSeqSend()));
        }
        ThreadUtil.throwIfNotCalledOnMainThread(AudioPlayer.class.getName());
        ZippiLog.i("======> notifyDataSetChanged -" + MemoryUtil.getCallerLocation());
        notifyDataSetChanged();
    }

    /**
     * Guards the list lookup; a null list or an out-of-range position gives view type 0.
     */
    private int getViewTypeAt(int position) {
        return items != null &&
                position >= 0 &&
                position < items.size() ?
                getMessageType(items.get(position)) :
                0;
    }

    /**
     * Re-parses stickers after a sticker package changes, then redraws all rows on the main
     * thread.
     */
    public void refreshStickerPackage(String packageId) {
        for (int i = 0; i < items.size(); i++) {
            MessageObject item = items.get(i);
            if (item == null || item.getMessageContentBodyObject() == null) continue;
            if (item.getMessageContentBodyObject().getMediaType() ==
                    MessageMediaType.MESSAGE_ATTACHMENT_STICKER.getTypeCode()) {
                String curPack = item.getMessageContentBodyObject().getPackageId();
                // Stickers that belong to the given package are parsed again.
                if (!TextUtils.isEmpty(curPack) && curPack.equals(packageId)) {
                    MessageUtil.parseStickerIfNeed(item);
                } else if (TextUtils.isEmpty(curPack)) {
                    item.setIsFetchData(false);
                    MessageUtil.parseStickerIfNeed(item);
                }
            }
        }
        ThreadUtil.throwIfNotCalledOnMainThread(AudioPlayer.class.getName());
        ZippiLog.i("======> notifyDataSetChanged -" + MemoryUtil.getCallerLocation());
        notifyDataSetChanged();
    }

    /**
     * Scans from the newest row backward to find the last outgoing SEEN, DELIVERED and SENT rows.
     * SEEN and DELIVERED skip call logs, SENT does not. If no row matches a status, that position
     * keeps its old value, and an empty list changes none of them.
     */
    public void updateStatusIndices() {
        if (getMessages().size() > 0) {
            for (int index = getMessages().size() - 1; index >= 0; index--) {
                if (index < getMessages().size()) {
                    MessageObject messageObject = getMessages().get(index);
                    if (messageObject.getIsReceiver() == 0 &&
                            messageObject.getMessageContentBodyObject().getStatus() == OutgoingMessageStatusType.SEEN.getTypeCode() &&
                            messageObject.getMessageContentBodyObject().getMediaType() != MessageMediaType.MESSAGE_CALL_LOG.getTypeCode()) {
                        lastSeenPosition = index;
                        break;
                    }
                }
            }
            for (int index = getMessages().size() - 1; index >= 0; index--) {
                if (index < getMessages().size()) {
                    MessageObject messageObject = getMessages().get(index);
                    if (messageObject.getIsReceiver() == 0 &&
                            messageObject.getMessageContentBodyObject().getStatus() == OutgoingMessageStatusType.DELIVERED.getTypeCode() &&
                            messageObject.getMessageContentBodyObject().getMediaType() != MessageMediaType.MESSAGE_CALL_LOG.getTypeCode()) {
                        lastDeliveredPosition = index;
                        break;
                    }
                }
            }

            for (int index = getMessages().size() - 1; index >= 0; index--) {
                if (index < getMessages().size()) {
                    MessageObject messageObject = getMessages().get(index);
                    if (messageObject.getIsReceiver() == 0 &&
                            messageObject.getMessageContentBodyObject().getStatus() == OutgoingMessageStatusType.SENT.getTypeCode()) {
                        lastSentPosition = index;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Builds an empty plain View for view type 0 and a dedicated row view for each known type;
     * left and right variants often share a view class. The message listener is attached to both
     * view families so row actions reach the screen.
     */
    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Type 0 comes from unmapped or out-of-range messages and gets a bare placeholder view
        // with no listener.
        if (viewType == 0) {
            return new MessageViewHolder(new View(context));
        } else if (viewType == MessageType.TEXT_MSG_LEFT.getTypeCode() || viewType == MessageType.TEXT_MSG_RIGHT.getTypeCode()) {
            view = new ChatTextItemView(context);
        } else if (viewType == MessageType.PHOTO_MSG_LEFT.getTypeCode()) {
            view = new PhotoItemView(context);
        } else if (viewType == MessageType.PHOTO_MSG_RIGHT.getTypeCode()) {
            view = new PhotoItemView(context);
        } else if (viewType == MessageType.VIDEO_MSG_LEFT.getTypeCode()) {
            view = new VideoItemView(context);
        } else if (viewType == MessageType.VIDEO_MSG_RIGHT.getTypeCode()) {
            view = new VideoItemView(context);
        } else if (viewType == MessageType.INVITE_GROUP_MSG.getTypeCode()) {
            view = new CommonNotificationItemView(context);
        } else if (viewType == MessageType.LEAVE_GROUP_MSG.getTypeCode()) {
            view = new CommonNotificationItemView(context);
        } else if (viewType == MessageType.LEAVE_GROUP_MSG_NEW.getTypeCode()) {
            view = new CommonNotificationItemView(context);
        } else if (viewType == MessageType.CONTACT_MSG_LEFT.getTypeCode()) {
            view = new MessageContactViewLeft(context);
        } else if (viewType == MessageType.CONTACT_MSG_RIGHT.getTypeCode()) {
            view = new MessageContactViewRight(context);
        } else if (viewType == MessageType.AUDIO_MSG_LEFT.getTypeCode()) {
            view = new MessageItemAudioViewLeft(context);
        } else if (viewType == MessageType.AUDIO_MSG_RIGHT.getTypeCode()) {
            view = new MessageItemAudioViewRight(context);
        } else if (viewType == MessageType.LOCATION_MSG_LEFT.getTypeCode()) {
            view = new LocationItemView(context);
        } else if (viewType == MessageType.LOCATION_MSG_RIGHT.getTypeCode()) {
            view = new LocationItemView(context);
        } else if (viewType == MessageType.STICKER_MSG_LEFT.getTypeCode() || viewType == MessageType.STICKER_MSG_RIGHT.getTypeCode()) {
            view = new ChatMediaItemView(context);
        } else if (viewType == MessageType.CALL_LOG_MSG_LEFT.getTypeCode() || viewType == MessageType.CALL_LOG_MSG_RIGHT.getTypeCode()) {
            view = new ChatCallLogItemView(context);
        } else if (viewType == MessageType.DOODLE_MSG_LEFT.getTypeCode()) {
            view = new DoodleItemView(context);
        } else if (viewType == MessageType.DOODLE_MSG_RIGHT.getTypeCode()) {
            view = new DoodleItemView(context);
        } else if (viewType == MessageType.MESSAGE_SETTING_CHANGE_TITLE_GROUP.getTypeCode()) {
            view = new CommonNotificationItemView(context);
        } else if (viewType == MessageType.TOP_UP.getTypeCode()) {
            view = new TopUpItemView(context);
        } else if (viewType == MessageType.EGIFT.getTypeCode()) {
            view = new EgiftItemView(context);
        } else if (viewType == MessageType.GIF_MESSAGE.getTypeCode()) {
            view = new GifItemView(context);
        } else if (viewType == MessageType.REQUEST_TOPUP_MSG.getTypeCode()) {
            view = new RequestTopUpItemView(context);
        } else if (viewType == MessageType.UNKNOWN_TYPE_MESSAGE.getTypeCode()) {
            view = new ChatUnknownTypeView(context);
        } else if (viewType == MessageType.OWN_STICKER_VIEW.getTypeCode()) {
            view = new OwnStickerItemView(context);
        } else if (viewType == MessageType.KICK_MEMBER.getTypeCode()) {
            view = new CommonNotificationItemView(context);
        } else if (viewType == MessageType.TOPUP_AMOUNT_MESSAGE.getTypeCode()) {
            view = new RequestTopUpAmountItemView(context);
        } else if (viewType == MessageType.EGIFT_AMOUNT_MESSAGE.getTypeCode()) {
            view = new RequesteGiftAmountItemView(context);
        } else if (viewType == MessageType.EMOJI_MESSAGE.getTypeCode()) {
            view = new ChatEmojiItemView(context);
        } else if (viewType == MessageType.VODI_OUT_AMOUNT_MESSAGE.getTypeCode()) {
            view = new RequestVodiOutAmountItemView(context);
        } else if (viewType == MessageType.VODI_OUT_MESSAGE.getTypeCode()) {
            view = new VodiOutItemView(context);
        } else if (viewType == MessageType.WISHLIST_MESSAGE.getTypeCode()) {
            view = new WishListItemView(context);
        } else if (viewType == MessageType.VODI_TRANSFER_REQUEST_MESSAGE.getTypeCode()) {
            view = new RequestVodiTransferItemView(context);
        } else if (viewType == MessageType.VODI_TRANSFER_MESSAGE.getTypeCode()) {
            view = new VodiTransferItemView(context);
        } else if (viewType == MessageType.VODI_PROMOTION_MESSAGE.getTypeCode()) {
            view = new PromoItemView(context);
        }  else if (viewType ==  MessageType.VODI_X_AMOUNT_MESSAGE.getTypeCode()) {
            view = new RequestVodiXAmountItemView(context);
        } else if (viewType ==   MessageType.VODI_X_MESSAGE.getTypeCode()) {
            view = new VodiXItemView(context);
        }

        if (view instanceof CustomItemMessageView) {
            ((CustomItemMessageView) view).setIMessageListener(messageListener);
        } else if (view instanceof BaseItemView) {
            ((BaseItemView) view).setIMessageListener(messageListener);
        }
        return new MessageViewHolder(view);
    }

    /**
     * Hands the list to syncWith from the base adapter; the constructor sorts the list before
     * calling this.
     */
    public void setMessages(List<MessageObject> items) {
        syncWith(items);
    }

    /**
     * Inserts older messages at the top of the list.
     */
    public void prependMessages(List<MessageObject> items) {
        insertMessages(0, items);
    }

    /**
     * Reverses the given list in place before inserting it at index, so the caller's list ends up
     * reversed. Status positions are recomputed before the range and the row after it are redrawn.
     */
    public void insertMessages(int index, List<MessageObject> items) {
        Collections.reverse(items);
        this.items.addAll(index, items);
        updateStatusIndices();
        // The inserted range is notified from 0, and notifyItemChanged at items.size() redraws the
        // first row after a block inserted at the top.
        this.notifyItemRangeInserted(0, items.size());
        this.notifyItemChanged(items.size());
    }

    /**
     * Appends through the base adapter, then re-sorts by delivery date, so a message with an older
     * date ends up before newer ones, not at the end.
     */
    public void appendMessage(MessageObject value) {
        super.addItem(value);
        Collections.sort(items, new DeliveryDateComparator());
    }

    /**
     * Every base-class add goes through appendMessage so the list stays sorted.
     */
    @Override
    public void addItem(MessageObject value) {
        appendMessage(value);
    }

    /**
     * Returns null for a null or empty list.
     */
    public MessageObject getLastMessage() {
        if (items != null && items.size() > 0) {
            return items.get(items.size() - 1);
        }
        return null;
    }

    /**
     * Returns the live list, not a copy; changes through it bypass the notify calls.
     */
    public List<MessageObject> getMessages() {
        return items;
    }

    /**
     * Adds one message unless its seqSend is already present, returning false for a duplicate. A
     * new sticker takes over the first-time animation flag, and the current last message loses its
     * last-status view and, without a reaction view, its time and status. A call log arriving when
     * the last message has status text leaves that message unchanged.
     */
    public boolean addMessage(MessageObject value) {
        if (!containsMessage(value)) {
            int messageType = getMessageType(value);
            if (messageType == MessageType.STICKER_MSG_LEFT.getTypeCode() ||
                    messageType == MessageType.STICKER_MSG_RIGHT.getTypeCode()) {
                if (playingMessage != null) {
                    if (playingMessage.isPlayAnimationFirstTime()) {
                        playingMessage.setPlayAnimationFirstTime(false);
                    }

                }
                playingMessage = value;
                playingMessage.setPlayAnimationFirstTime(true);
            }
            if (getLastMessage() != null) {
                if (value.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_CALL_LOG.getTypeCode() &&
                        !TextUtils.isEmpty(getLastMessage().getMessageStatusText())) {
                    ZippiLog.i(":: add single item :: Don't reset last message status ");
                } else {
                    getLastMessage().setLastStatusView(false);
                    if (!getLastMessage().isShowReactionView()) {
                        getLastMessage().setShowTimeAndStatus(false);
                    }
                }
            }
            appendMessage(value);
            updateStatusIndices();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Adds several messages, skipping those already present by seqSend. The first loop clears the
     * current last message's flags once, at the first new message that is not a call log or
     * whenever the last message has no status text; a new call log meeting status text just logs
     * and checks the next new message.
     */
    public void addMessages(List<MessageObject> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Resets the status of the last message for the first message that is not yet shown
        for (MessageObject messageObject : list) {
            if (containsMessage(messageObject)) {
                continue;
            }
            // With an empty list there is no last message to reset, so the loop ends.
            if (getLastMessage() == null) {
                break;
            }
            if (messageObject.getMessageContentBodyObject().getMediaType() != MessageMediaType.MESSAGE_CALL_LOG.getTypeCode() ||
                    TextUtils.isEmpty(getLastMessage().getMessageStatusText())) {
                getLastMessage().setShowTimeAndStatus(false);
                getLastMessage().setLastStatusView(false);
                break;
            }
            ZippiLog.i(":: add multiple item :: Don't reset last message status ");
        }
        boolean added = false;
        // Each new message is appended and the list re-sorted one at a time; status positions are
        // recomputed once at the end, only if something was added.
        for (int i = 0; i < list.size(); i++) {
            if (!containsMessage(list.get(i))) {
                appendMessage(list.get(i));
                added = true;
            }
        }
        if (added) {
            updateStatusIndices();
        }
    }

    /**
     * Replaces the row with the same seqSend and redraws the list, since a status change moves
     * the seen, delivered and sent rows. Returns false when no row matches.
     */
    public boolean updateMessage(MessageObject message) {
        // A message without a body or seqSend cannot be matched and is rejected.
        if (message == null || message.getMessageContentBodyObject() == null || message.getMessageContentBodyObject().getSeqSend() == null) {
            return false;
        }
        for (int i = 0; i < items.size(); i++) {
            MessageObject current = items.get(i);
            if (current.getMessageContentBodyObject() != null
                    && message.getMessageContentBodyObject().getSeqSend().equals(current.getMessageContentBodyObject().getSeqSend())) {
                items.set(i, message);
                refreshList();
                return true;
            }
        }
        return false;
    }

    /**
     * Recomputes the status positions before redrawing every row, since shouldShowStatus reads
     * them during binding.
     */
    public void refreshList() {
        updateStatusIndices();
        notifyDataSetChanged();
    }

    /**
     * Overrides the computed value until the next updateStatusIndices run, which any list change
     * triggers.
     */
    public void setLastSeenPosition(int position) {
        lastSeenPosition = position;
    }

    /**
     * Collects seqSend values in list order for each selected position.
     */
    public ArrayList<String> getSelectedSeqs() {
        ArrayList<String> ret = new ArrayList<>();
        for (int i = 0; i< items.size();i++) {
           MessageObject item = items.get(i);
            if (selectedItems.get(i, false)) {
                ret.add(items.get(i).getMessageContentBodyObject().getSeqSend());
            }
        }
        return ret;
    }

    /**
     * Flips one position's selection, redraws that row and reports the new selected count through
     * onItemRemoved; messageListener must be non-null here.
     */
    public void toggleSelection(int position) { // notify item changed
        if (selectedItems.get(position, false)) {
            selectedItems.delete(position);
        } else {
            selectedItems.put(position, true);
        }
        notifyItemChanged(position);
        messageListener.onItemRemoved(getSelectedCount());
    }

    /**
     * Counts positions currently marked selected; toggleSelection deletes unselected entries, so
     * every stored entry is true.
     */
    public int getSelectedCount() {
        return selectedItems.size();
    }

    /**
     * Stops and releases the player and drops the reference, so mediaPlayer is null afterward and
     * the next play creates a new one.
     */
    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Plays the GIF at filePath into the source row. A request for the file already playing
     * returns without restarting; any other running GIF is stopped first. The whole file is read
     * into memory and handed to the player, and source must be a ChatMediaItemView for the final
     * cast to succeed.
     */
    public void playGif(View source, String filePath, boolean playOnStart, int vvWidth, int vvHeight) {
        if (gifPlayer != null && gifPlayer.isPlaying()) {
            if (gifPlayer.getFile().equals(filePath)) {
                return;
            }
            gifPlayer.stop();
            System.gc();
        }
        // The frame listener gets the target size and source view so decoded frames are drawn into
        // that row.
        gifPlayer = new NsGifPlayer(new GifFrameListener(this, vvWidth, vvHeight, source));
        gifPlayer.setFileLoad(filePath);
        // Buffer is null when the file is unreadable or larger than MAX_FILE_BYTES; it is passed
        // on as is.
        byte[] buffer = readFileBytes(filePath);
        gifPlayer.setBuffer(buffer);
        gifPlayer.start();
        ((ChatMediaItemView) source).setIsPlayed();
    }

    /**
     * Reads back the keys written by saveState; a missing key yields Bundle's default of null,
     * false or 0. The item list is replaced without notifying the RecyclerView, so a redraw must
     * follow before the new list is shown.
     */
    public void restoreState(Bundle savedState) {
        if (savedState != null) {
            playingSeq = savedState.getString("mPlayingMessageSeq");
            conversationId = savedState.getString("mConversationId");
            focusedMessage = savedState.getParcelable("mLastFocusToPlayObj");
            isGroupChat = savedState.getBoolean("mIsGroupChat");
            lastSeenPosition = savedState.getInt("mLastSeenPosition");
            lastDeliveredPosition = savedState.getInt("mLastDeliveredPosition");
            lastSentPosition = savedState.getInt("mLastSentPosition");
            // selectedItems becomes null if the bundle lacks it, and later selection calls would
            // then fail.
            selectedItems = savedState.getParcelable("selectedItems");
            isVodiAdmin = savedState.getBoolean("isVodiAdmin");
            playingMessage = savedState.getParcelable("pMessageObjectV2Playing");
            items = savedState.getParcelableArrayList("mListMessageData");
        }
    }

    /**
     * Builds a translation request for a message with non-empty content and hands it to the
     * listener; both country objects must be non-null because their names and languages are read
     * unconditionally.
     */
    private void translateMessage(MessageObject item, AvailableTranslateCountryObject sourceCountry, AvailableTranslateCountryObject targetCountry) {
        if (item != null && item.getMessageContentBodyObject() != null) {
            String content = item.getMessageContentBodyObject().getMessageContent();
            if (!TextUtils.isEmpty(content)) {
                TranslateObject translateObject = new TranslateObject();
                translateObject.setTranslateInput(content);
                translateObject.setLanguageNameFrom(sourceCountry.getName());
                translateObject.setLanguageCodeFrom(sourceCountry.getLanguage());
                // The request is marked to be saved and carries the message's seqSend so the
                // result can be tied back to that message.
                translateObject.setSave(true);
                translateObject.setSeqSend(item.getMessageContentBodyObject().getSeqSend());

                translateObject.setLanguageNameTo(targetCountry.getName());
                translateObject.setLanguageCodeTo(targetCountry.getLanguage());
                if (messageListener != null) {
                    messageListener.onMessageTranslated(item, translateObject);
                }
            }
        }
    }

    /**
     * The static accessors below expose this adapter's fields and private methods through an
     * adapter passed in as an argument.
     */
    public static MessageDetailFragment getUiRunner(AudioPlayer audioPlayer) {
        return audioPlayer.uiRunner;
    }

    public static MediaPlayer getMediaPlayer(AudioPlayer audioPlayer) {
        return audioPlayer.mediaPlayer;
    }

    public static MessageMenuListener getMessageListener(AudioPlayer audioPlayer) {
        return audioPlayer.messageListener;
    }

    public static BaseActivityWithApplication getActivity(AudioPlayer audioPlayer) {
        return audioPlayer.activity;
    }

    public static Context getContext(AudioPlayer audioPlayer) {
        return audioPlayer.context;
    }

    public static boolean isGroupChatOf(AudioPlayer audioPlayer) {
        return audioPlayer.isGroupChat;
    }

    public static String getPlayingSeq(AudioPlayer audioPlayer) {
        return audioPlayer.playingSeq;
    }

    public static void setPlayingSeq(AudioPlayer audioPlayer, String value) {
        audioPlayer.playingSeq = value;
    }

    /**
     * Despite the name, this also posts EVENT_AUDIO_STOPPED with the current playingSeq, not only
     * the cancellation.
     */
    public static void cancelUiUpdate(AudioPlayer audioPlayer) {
        audioPlayer.stopAndReportPlayback();
    }

    /**
     * Schedules the progress task 100 ms later; does nothing when uiRunner is null.
     */
    public static void scheduleUiUpdate(AudioPlayer audioPlayer) {
        audioPlayer.postUiUpdate();
    }

    /**
     * Same mapping as getItemViewType uses, exposed for classes that hold this adapter.
     */
    public static int resolveMessageType(AudioPlayer audioPlayer, MessageObject messageObject) {
        return audioPlayer.getMessageType(messageObject);
    }

    public static void translateMessageOf(AudioPlayer audioPlayer, MessageObject item, AvailableTranslateCountryObject sourceCountry, AvailableTranslateCountryObject targetCountry) {
        audioPlayer.translateMessage(item, sourceCountry, targetCountry);
    }
}
