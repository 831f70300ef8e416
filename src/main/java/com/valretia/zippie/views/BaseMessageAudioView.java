/*
 * Draws an audio message bubble with a play/pause icon and a duration or elapsed-time label. It
 * starts or stops playback through a MessageActionListener, and queues missing audio files with
 * AudioDownloadManager. The file's local path comes from the first ';'-separated entry of the "f"
 * field in the message's JSON content. The playing state (mIsPlaying, mPlayIcon, mContent) is
 * changed by taps through onTouchEvent and playAudio, and by NotificationCenter3
 * audioPlaying/audioStopped events. The view subscribes to those events only while attached to a
 * window. init must run before getItemViewWidth, because init creates mPlayIcon and measures
 * mTextBound.
 */
package com.valretia.zippie.views;

import app.download.AudioDownloadManager;
import app.notify.NotificationCenter3;
import app.ui.callback.MessageActionListener;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.enums.MessageMediaStatusType;
import com.valretia.zippie.enums.MessageMediaType;
import com.valretia.zippie.enums.OutgoingMessageStatusType;
import com.valretia.zippie.enums.ViewType;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.cache.BitmapImageCache;

import io.miltec.vodi.R;

import java.io.File;

import org.json.JSONObject;

public abstract class BaseMessageAudioView extends BaseItemView implements NotificationCenter3.NotificationObserver {
    public static final int TRANSPARENT = 255;
    public static final int TRANSPARENT_GRAY = 102;
    public Bitmap mPlayIcon;
    public MessageActionListener mPlayAudioMessage;
    public Paint mPlayIconPaint;
    public String mPlayingMessageSeq;
    public String mContent;
    public boolean mIsPlaying;
    public int drawX = 0;
    public int drawY = 0;
    public Paint mTextDurationPaint;
    public Rect mTextBound = new Rect();

    /**
     * Hit area of the play button; onTouchEvent tests touch coordinates against it after
     * subtracting PADDING_COMMON.
     */
    public Rect mPlayButtonBound = new Rect();
    public int mContentHeight = 0;
    /**
     * Gates taps on received messages: onTouchEvent ignores them until this is true;
     * updateMessageUI recomputes it from whether the local file exists.
     */
    public boolean isFileDownloaded;
    public int BUBBLE_PADDING = BUBBLE_ARROW_WIDTH;
    public int BUBBLE_BACKGROUND_COLOR;
    public int mBubbleBg;
    /**
     * Set when a press starts inside the play button, and cleared on release or when a move leaves
     * the button, so playback starts only if the press both begins and ends inside it.
     */
    public boolean mButtonPlayClicked;

    /**
     * 1 or 4 when a marker is shown (1 for received messages, 4 for sent ones), otherwise 0; set
     * in updateMessageUI.
     */
    public int isShowMarker = 0;
    public boolean showLog;

    public BaseMessageAudioView(Context context) {
        super(context);
    }

    //init view
    public void init() {
        // Each block runs only while its object is still null, so repeated init calls reuse the
        // existing icon and paints.
        if (mPlayIcon == null) {
            mPlayIcon = BitmapImageCache.getInstance().putBitmap(getResources(), R.drawable.message_detail_audio_play_enable_dra);
        }
        if (mTextDurationPaint == null) {
            mTextDurationPaint = new Paint();
            mTextDurationPaint.setAntiAlias(true);
            mTextDurationPaint.setTextSize(MetricUtils.dpToPx(16) * 1.0f * SCALE_FONTSIZE_SYSTEM);
            Typeface typeface = MetricUtils.getTypeface("fonts/Roboto-Regular.ttf");
            mTextDurationPaint.setTypeface(typeface);
            mTextDurationPaint.setColor(Color.BLACK);
            // The label slot is sized from the sample text "00:00", not from the actual duration
            // string, so the bubble width does not change as the time text changes.
            mTextDurationPaint.getTextBounds("00:00", 0, 5, mTextBound);
        }
        if (mPlayIconPaint == null) {
            mPlayIconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        // mPath being null also triggers creation of mBubblePaint, so the two are always created
        // together.
        if (mPath == null) {
            mPath = new BubblePath();
            mBubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mBubblePaint.setStyle(Paint.Style.FILL);
        }
    }

    @Override
    public int getContentHeight() {
        int shadowHeight = MetricUtils.getShadowMetric();
        if (mPlayIcon != null) {
            // The comparison is against the inherited bounds, but the result is either the icon
            // height or the text height; for example, a 48px icon with 40px bounds gives 48.
            mContentHeight = mPlayIcon.getHeight() > bounds.height() ? mPlayIcon.getHeight() : mTextBound.height();
        }
        // Half of TEXT_H_PADDING is added on top, and the shadow is added only to the returned
        // value, not to mContentHeight.
        mContentHeight = mContentHeight + TEXT_H_PADDING / 2;
        return mContentHeight + shadowHeight;
    }

    public long getDuration() {
        long duration = 0;
        try {
            // The duration is the "d" field of the JSON content; non-JSON content or a missing key
            // is caught and yields 0.
            JSONObject jsonObject = new JSONObject(mMessageObject.getMessageContentBodyObject().getMessageContent());
            duration = jsonObject.getLong("d");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duration;
    }


    public int getItemViewWidth() {
        // Example: BUBBLE_PADDING 10, TEXT_W_PADDING 8, icon width 48 and text width 50 give 20 +
        // 24 + 48 + 50 = 142.
        return BUBBLE_PADDING * 2 + TEXT_W_PADDING * 3 + mPlayIcon.getWidth() + mTextBound.width();
    }

    @Override
    public void onResendMessage() {
        super.onResendMessage();
        // The status is set after the base resend, so the message counts as in flight again.
        mMessageObject.getMessageContentBodyObject().setStatus(OutgoingMessageStatusType.SENDING.getTypeCode());
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        invalidate();
    }

    public void playAudio(String url) {
        // Toggles playback, but only when a listener is set; without one, nothing changes except
        // the redraw.
        if (mIsPlaying) {
            if (mPlayAudioMessage != null) {
                mPlayAudioMessage.onMessageDismissed(mMessageObject);
                mPlayIcon = BitmapImageCache.getInstance().putBitmap(getResources(), R.drawable.message_detail_audio_play_enable_dra);
                // On stop, the label goes back from elapsed time to the message's stored total
                // duration.
                mContent = mMessageObject.getPlayingTime();
                mIsPlaying = false;
            }
        } else if (mPlayAudioMessage != null) {
            mPlayAudioMessage.onMessageActionWithText(mMessageObject, url);
            // Starting playback switches only the icon; the elapsed-time label is updated later by
            // audioPlaying notifications.
            mPlayIcon = BitmapImageCache.getInstance().putBitmap(getResources(), R.drawable.message_detail_audio_pause_dra);
            mIsPlaying = true;
        }
        invalidate();
    }


    public void fillMessageAudio(MessageObject messageObject, String playingMessageSeq, boolean isPlaying) {
        // Assigned first because startDownloadAudioFile reads mMessageObject for the sequence used
        // by the download queue.
        mMessageObject = messageObject;
        startDownloadAudioFile(this.mMessageObject);
        mPlayingMessageSeq = playingMessageSeq;
        // Uses isPlaying(), which needs both a matching sequence and the existing mIsPlaying flag;
        // the isPlaying argument is not consulted.
        if (isPlaying()) {
            mPlayIcon = BitmapImageCache.getInstance().putBitmap(getResources(), R.drawable.message_detail_audio_pause_dra);
        } else {
            mPlayIcon = BitmapImageCache.getInstance().putBitmap(getResources(), R.drawable.message_detail_audio_play_enable_dra);
        }
        if (isDownloadAudioComplete()) {
            // Only ever set true here; updateMessageUI is where it is reset.
            isFileDownloaded = true;
        }
        invalidate();
    }

    @Override
    public SpannableString getMessageText() {
        // An audio bubble has no text body.
        return null;
    }

    private int getBubbleBg() {
        return this.BUBBLE_BACKGROUND_COLOR;
    }


    public String getLocalPath(MessageObject messageObject) {
        String path = "";
        String localFile = null;
        if (messageObject != null && messageObject.getMessageContentBodyObject() != null) {
            int mediaType = messageObject.getMessageContentBodyObject().getMediaType();

            // process file path
            try {
                JSONObject jsonObject = new JSONObject(messageObject.getMessageContentBodyObject().getMessageContent());
                if (!jsonObject.isNull("f")) {
                    path = jsonObject.getString("f");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(path)) {
                // Only the first entry of a ';'-separated list is used, e.g. "a.m4a;b.jpg" gives
                // "a.m4a".
                String[] pathFile = path.split(";");
                if (pathFile != null && pathFile.length > 0) {
                    // Non-audio media types, a missing or empty "f" field, or a null message all
                    // yield null.
                    if (mediaType == MessageMediaType.MESSAGE_ATTACHMENT_AUDIO.getTypeCode()) {
                        localFile = pathFile[0];
                    }

                }
            }
        }
        return localFile;
    }

    public boolean isDownloadAudioComplete() {
        String localPath = getLocalPath(mMessageObject);
        if (TextUtils.isEmpty(localPath)) {
            return false;
        }
        File file = new File(localPath);
        return file.exists();
    }

    private void checkAndPlayAudio() {
        // The listener is told about the tap before any play or download decision is made.
        if (mPlayAudioMessage != null) {
            mPlayAudioMessage.onMessageDetail(mMessageObject);
        }
        String messageAudioPath = getLocalPath(mMessageObject);
        if (!TextUtils.isEmpty(messageAudioPath)) {
            File file = new File(messageAudioPath);
            // A file that is still queued is also handed to playAudio. A file that is neither
            // present nor queued is only enqueued, so the user has to tap again once it arrives.
            if (file.exists() || AudioDownloadManager.getInstance().isQueued(mMessageObject.getMessageContentBodyObject().getSeqSend())) {
                playAudio(messageAudioPath);
            } else {
                AudioDownloadManager.getInstance().enqueue(mMessageObject.getMessageContentBodyObject().getSeqSend());
            }
        }
    }

    public boolean isPlaying() {
        // True only for the message whose sequence matches mPlayingMessageSeq, and only while
        // mIsPlaying is set.
        return !TextUtils.isEmpty(mPlayingMessageSeq) && mPlayingMessageSeq.equals(mMessageObject.getMessageContentBodyObject().getSeqSend()) && mIsPlaying;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NotificationCenter3.getInstance().removeObserver(this, NotificationCenter3.audioPlaying);
        NotificationCenter3.getInstance().removeObserver(this, NotificationCenter3.audioStopped);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        NotificationCenter3.getInstance().addObserver(this, NotificationCenter3.audioPlaying);
        NotificationCenter3.getInstance().addObserver(this, NotificationCenter3.audioStopped);
    }

    @Override
    public void updateMessageUI(MessageObject messageObject, boolean showAvatar, boolean showName, boolean showTime, boolean showMarker, boolean lastInGroup, boolean calculated, boolean showTextSelection) {

        super.updateMessageUI(messageObject, showAvatar, showName, showTime, showMarker, lastInGroup, calculated, showTextSelection);
        // Received (VTLEFT) messages whose media status is not DOWNLOAD_SUCCESS are queued for
        // download, unless their sequence is already queued.
        if (mViewType == ViewType.VTLEFT && MessageMediaStatusType.fromTypeCode(mMessageObject.getMessageMediaStatus()) != MessageMediaStatusType.DOWNLOAD_SUCCESS && !AudioDownloadManager.getInstance().isQueued(mMessageObject.getMessageContentBodyObject().getSeqSend())) {
            ZippiLog.v("====>> ----------------------------------------------------------------------------------------------------------------");
            ZippiLog.v("====>> updateMessageUI - downloadAudio, seq: " + mMessageObject.getMessageContentBodyObject().getMessageContent());
            AudioDownloadManager.getInstance().enqueue(mMessageObject.getMessageContentBodyObject().getSeqSend());
        }

        // Each rebind starts in the stopped state, so the block below always runs and later
        // notifications set the playing state again.
        mIsPlaying = false;
        if (!mIsPlaying) {
            isFileDownloaded = false; // reset to init value
            String localPath = getLocalPath(mMessageObject);
            if (!TextUtils.isEmpty(localPath)) {
                isFileDownloaded = new File(localPath).exists();
            }

            mBubbleBg = getBubbleBg();

            if (mMessageObject.getIsReceiver() == 1) {
                // Received messages show a marker only when it is requested and the message is not
                // the last in its group; sent messages ignore lastInGroup.
                isShowMarker = (showMarker && !lastInGroup) ? 1 : 0;
            } else {
                isShowMarker = showMarker ? 4 : 0;
            }

            mContent = "";
            // The formatted duration is cached on the message, so getDuration parses the JSON only
            // on the first bind.
            if (messageObject.getPlayingTime() == null) {
                String messageAudioPath = getLocalPath(messageObject);
                if (TextUtils.isEmpty(messageAudioPath)) {
                    mContent = "";
                }
                messageObject.setPlayingTime(MediaUtils.getDurationString(getDuration()));
            }
            mContent = messageObject.getPlayingTime() != null ? messageObject.getPlayingTime() : "";

            invalidate();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isPopup) {
            return super.onTouchEvent(event);
        }
        // Custom tap handling applies only in selection mode or when no listener is set; in all
        // other cases the touch goes straight to the base class.
        if (mMessageObject == null || (mIMessageListener != null && !mIMessageListener.isSelectionMode())) {
            // Don't block touch event
            return super.onTouchEvent(event);
        }
        // Received messages without a local file, and sent messages still sending, return false so
        // the gesture is not consumed.
        if (mMessageObject.getIsReceiver() == 1) {
            if (!isFileDownloaded) {
                return false;
            }
        } else {
            if (isSendingMessage()) {
                return false;
            }
        }
        // Shifts coordinates into the frame of mPlayButtonBound.
        int x = (int) event.getX() - PADDING_COMMON;
        int y = (int) event.getY() - PADDING_COMMON;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mPlayButtonBound.contains(x, y) && !mButtonPlayClicked && !isPopup) {
                    mButtonPlayClicked = true;
                    // Returning true claims the gesture, so the matching move and up events reach
                    // this view.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mButtonPlayClicked && mPlayButtonBound.contains(x, y)) {
                    mButtonPlayClicked = false;
                    Context context = mContext;
                    // Playback is started only when the view's context is an Activity.
                    if (context instanceof Activity) {
                        checkAndPlayAudio();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mButtonPlayClicked) {
                    if (!mPlayButtonBound.contains(x, y)) {
                        mButtonPlayClicked = false;
                    }
                }
                break;
            // A cancel clears the pending press only when it happens outside the button.
            case MotionEvent.ACTION_CANCEL:
                if (mButtonPlayClicked) {
                    if (!mPlayButtonBound.contains(x, y)) {
                        mButtonPlayClicked = false;
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public Handler getUIHandlerNotificationCenter() {
        return null;
    }

    @Override
    public void didReceivedNotificationAPI(int messageType, Bundle extras, int status) {
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
        if (id == NotificationCenter3.audioPlaying) {
            // args[0] is the sequence of the playing message, matched case-insensitively; events
            // for other messages are ignored.
            String messageSeq = (String) args[0];
            if (!mMessageObject.getMessageContentBodyObject().getSeqSend().equalsIgnoreCase(messageSeq)) {
                return;
            } else {
                mIsPlaying = true;
                // args[1] is the elapsed play time as an Integer, formatted into the label.
                int playTime = (Integer) args[1];
                mContent = MediaUtils.getDurationString(playTime);
                mPlayIcon = BitmapImageCache.getInstance().putBitmap(getResources(), R.drawable.message_detail_audio_pause_dra);
                invalidate();
            }
        }
        if (id == NotificationCenter3.audioStopped) {
            String messageSeq = (String) args[0];
            if (!mMessageObject.getMessageContentBodyObject().getSeqSend().equalsIgnoreCase(messageSeq)) {
                return;
            } else {
                mIsPlaying = false;
                // On stop, the label goes back to the stored total duration and the icon to play.
                mContent = mMessageObject.getPlayingTime();
                mPlayIcon = BitmapImageCache.getInstance().putBitmap(getResources(), R.drawable.message_detail_audio_play_enable_dra);
                invalidate();
            }
        }
    }


    public void setPlayAudioMessage(MessageActionListener playAudioMessage) {
        mPlayAudioMessage = playAudioMessage;
    }

    public MessageActionListener getPlayAudioMessage() {
        return mPlayAudioMessage;
    }


    public void updateLastSeq(MessageObject messageObject, String seq, boolean isPlaying) {
        // Rebinds through fillMessageAudio, so a download may also be queued.
        fillMessageAudio(messageObject, seq, isPlaying);
    }

    private void startDownloadAudioFile(MessageObject messageObject) {
        String messageAudioPath = getLocalPath(messageObject);
        if (!TextUtils.isEmpty(messageAudioPath)) {
            File file = new File(messageAudioPath);
            // The path comes from the messageObject argument, but the queue key comes from
            // mMessageObject; callers assign that field first.
            if (!file.exists() && !AudioDownloadManager.getInstance().isQueued(mMessageObject.getMessageContentBodyObject().getSeqSend())) {
                AudioDownloadManager.getInstance().enqueue(mMessageObject.getMessageContentBodyObject().getSeqSend());
            }
        }
    }
}
