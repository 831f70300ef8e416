/*
 * Builds and touch-handles the text shown in a chat message bubble. updateMessageUI picks the
 * visible text and, where one applies, a second translated text, based on the message's
 * translation status and whether the bubble is on the left or the right. It then sets up the link
 * or video preview state, or asks the hosting MessageActivity to fetch a preview. convertEmoji
 * turns raw content into a spannable with emoji and link spans, and reads mMessageObject, so a
 * message must be bound before it gets non-empty content. onTouchEvent finds the link span under
 * the finger in a StaticLayoutExt, keeps it in pressedLink from ACTION_DOWN, and acts on it at
 * ACTION_UP.
 */
package com.valretia.zippie.views;

import app.util.CacheModeRegistry;
import app.util.TextFormatter;
import app.image.cache.ImageFetcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;

import com.valretia.zippie.activities.MessageActivity;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.TranslateObject;
import com.valretia.zippie.enums.CacheMode;
import com.valretia.zippie.enums.ParseLinkType;
import com.valretia.zippie.enums.ViewType;
import com.valretia.zippie.utils.LinkifyUtils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.emoji.Emoji;

import io.miltec.vodi.R;

public class ChatTextItemView extends BaseItemView {
    /**
     * Set on ACTION_DOWN over a span and cleared by resetPressedLink. An ACTION_UP is treated as a
     * click only when it lands on this same span object.
     */
    public ClickableSpan pressedLink;
    /**
     * Text returned by getMessageText. It is filled by init, by setMessageText or by the
     * translation branches of updateMessageUI.
     */
    public SpannableString mSpanString;
    /**
     * Raw message content. It is assigned only in the untranslated branches of updateMessageUI,
     * and init must run after it is set.
     */
    public String mContent;
    /**
     * Reused highlight path for the pressed link. It is reset with the layout and span start, then
     * filled by getSelectionPath on each ACTION_DOWN over a link.
     */
    public LinkPath urlPath = new LinkPath();

    public ChatTextItemView(Context paramContext) {
        super(paramContext);
    }

    private void init() {
        // Rebuilds the visible spans from mContent, so the caller must assign mContent first.
        mSpanString = convertEmoji(mContent);
    }

    /**
     * Covers the whole title with one VideoURLSpan. Touching it opens the message's parsed URL,
     * not the title text. With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the start joins the span
     * and text inserted at the end does not.
     */
    private SpannableString makeVideoLinkSpan(String title) {
        SpannableString spannableString = new SpannableString(title);
        spannableString.setSpan(new VideoURLSpan(title), 0, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void resetPressedLink() {
        if (pressedLink != null) {
            pressedLink = null;
        }
        // Runs even when no link was pressed, so every call asks for a redraw.
        invalidate();
    }

    /**
     * Returns an empty spannable for null or empty input. Otherwise the result passes through
     * brNormalize and, only when a link is involved, through emoji conversion and linkification.
     */
    public SpannableString convertEmoji(String content) {
        if (TextUtils.isEmpty(content)) {
            return new SpannableString("");
        }

        SpannableString spannableString;
        String text = TextFormatter.brNormalize(content);

        // Plain text without links needs no emoji or link spans
        if (!mMessageObject.isHasHyperlink() && !TextFormatter.containsLink(text)) {
            // The message's hyperlink flag is checked before the text scan. A message flagged
            // earlier still takes the link path even if containsLink finds nothing in this text.
            spannableString = new SpannableString(text);
            return SpannableString.valueOf(spannableString);
        }

        // Emoji conversion runs only on this link path, so link-free text skips it.
        text = Emoji.convertTextWithEmoji(text);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        CharSequence charSequence = Spannable.Factory.getInstance().newSpannable(builder);

        // Linkifies the plain string form, so only spans added by linkifyText and replaceEmoji
        // survive. replaceEmoji is given the text paint's font metrics and 20 dp converted to
        // pixels.
        return SpannableString.valueOf(charSequence instanceof Spannable ? Emoji.replaceEmoji(
            LinkifyUtils.linkifyText(charSequence.toString(), 5, new LinkifyUtils.LinkifyClickListener() {
                @Override
                public void onClick(LinkifyUtils.LinkifyType type, Object value) {
                    // Link taps are forwarded with their type and value. With no listener
                    // attached, the tap does nothing.
                    if (mIMessageListener != null) {
                        mIMessageListener.onLinkClick(type, value);
                    }
                }
            }), mTextPaint.getFontMetricsInt(), MetricUtils.dpToPx(20), false) : charSequence);
    }

    @Override
    public SpannableString getMessageText() {
        return mSpanString;
    }

    /**
     * Gives a result only while drawTranslate is set and a translation object exists. Both sides
     * show the translating placeholder string while the output is empty, and the converted output
     * once it arrives. Any other view type gets null.
     */
    public SpannableString getMessageTranslatedText() {
        if (drawTranslate) {
            TranslateObject tObject = mMessageObject.getTranslateObject();
            if (tObject != null) {
                if (mViewType == ViewType.VTLEFT) {
                    if (TextUtils.isEmpty(tObject.getTranslateOutput())) {
                        return SpannableString.valueOf(mContext.getString(R.string.message_translating_str));
                    } else {
                        return convertEmoji(tObject.getTranslateOutput());
                    }
                } else if (mViewType == ViewType.VTRIGHT) {
                    if (TextUtils.isEmpty(tObject.getTranslateOutput())) {
                        return SpannableString.valueOf(mContext.getString(R.string.message_translating_str));
                    } else {
                        return convertEmoji(tObject.getTranslateOutput());
                    }
                }
            }
        }

        return null;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(android.view.MotionEvent paramMotionEvent) {
        // Popup bubbles skip link handling entirely.
        if (isPopup) {
            return super.onTouchEvent(paramMotionEvent);
        }

        if (mMessageObject != null) {
            // Links are handled here only when no listener is attached or the listener reports
            // selection mode. Every other case falls through to the default handling at the end.
            if (mIMessageListener == null || mIMessageListener.isSelectionMode()) {
                boolean result;
                ClickableSpan url_spans;

                // Coordinates are truncated to ints, and getStaticLayout picks the layout under
                // that point. A null layout means the touch is not over message text.
                final int x = (int) paramMotionEvent.getX();
                final int y = (int) paramMotionEvent.getY();
                StaticLayoutExt layout = getStaticLayout(x, y);
                if (layout == null) {
                    return super.onTouchEvent(paramMotionEvent);
                }

                result = false;
                // Links are looked up on ACTION_DOWN, or on ACTION_UP only when a link was
                // pressed. ACTION_MOVE is not handled here.
                if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN ||
                    (pressedLink != null && paramMotionEvent.getAction() == MotionEvent.ACTION_UP)) {
                    if (layout.getText() != null) {
                        // The cast expects the layout's text to be a Spannable, such as the spans
                        // built by convertEmoji.
                        Spannable buffer = (Spannable) layout.getText();
                        // A touch outside every span drops any pressed link and hands the event to
                        // the base view.
                        url_spans = layout.ptInSpanRect(x, y);

                        if (url_spans == null) {
                            resetPressedLink();
                            return super.onTouchEvent(paramMotionEvent);
                        }

                        // The span's start and end offsets give the
                        // highlight path, and the layout and start offset are set on urlPath
                        // before getSelectionPath fills it. Failures are only logged, so the touch
                        // is still consumed.
                        if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            // The previous link is cleared first, so only one link is ever
                            // highlighted.
                            resetPressedLink();
                            pressedLink = url_spans;

                            try {
                                int start = buffer.getSpanStart(pressedLink);
                                urlPath.setCurrentLayout(layout, start);
                                layout.getSelectionPath(start, buffer.getSpanEnd(pressedLink), urlPath);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (url_spans == pressedLink) {
                            // After a long press the click is skipped, and pressedLink and
                            // longPress are left as they are here.
                            if (!longPress) {
                                try {
                                    if (pressedLink instanceof VideoURLSpan) {
                                        // VideoURLSpan taps open the preview's parse URL in an
                                        // ACTION_VIEW intent, with an http scheme ensured first.
                                        String url = mMessageObject.getParseLinkObject().getParseUrl();
                                        Intent webIntent = new Intent(Intent.ACTION_VIEW);
                                        webIntent.setData(Uri.parse(TextFormatter.ensureHttpScheme(url)));
                                        getContext().startActivity(webIntent);
                                    } else if (pressedLink instanceof VodiURLSpan) {
                                        VodiURLSpan my_span = (VodiURLSpan) pressedLink;
                                        String url = my_span.getURL();

                                        // Phone links go to the listener as PHONE with every
                                        // "tel:" removed, so "tel:5551234" becomes "5551234". Any
                                        // other URL goes to startLinkifyVodiMessage with a null
                                        // second argument.
                                        if (url.startsWith("tel:")) {
                                            if (mIMessageListener != null) {
                                                mIMessageListener.onLinkClick(LinkifyUtils.LinkifyType.PHONE, url.replace("tel:", ""));
                                            }
                                        } else {
                                            startLinkifyVodiMessage(url, null);
                                        }
                                    } else {
                                        // Other span types run their own click handler with this
                                        // view.
                                        pressedLink.onClick(this);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                resetPressedLink();
                                longPress = false;
                            }
                        }

                        // Set whenever a span was found under the finger, so the bubble consumes
                        // that event.
                        result = true;
                    }
                } else if (paramMotionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    // On cancel, result stays false, so the base view still gets the event.
                    resetPressedLink();
                }

                if (result && paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // The long-press check starts only when ACTION_DOWN landed on a link.
                    startCheckLongPress();
                }

                if (paramMotionEvent.getAction() != MotionEvent.ACTION_DOWN && paramMotionEvent.getAction() != MotionEvent.ACTION_MOVE) {
                    // Any action other than DOWN or MOVE, such as UP or CANCEL, stops the
                    // long-press check.
                    cancelCheckLongPress();
                }

                // The event counts as consumed if a link was handled here or the base view
                // consumed it.
                if (!result && !super.onTouchEvent(paramMotionEvent)) {
                    return false;
                } else {
                    return true;
                }
            }
        }

        return super.onTouchEvent(paramMotionEvent);
    }

    @Override
    public void setMessageText(String text) {
        // Replaces the text with one that carries no emoji or link spans.
        mSpanString = SpannableString.valueOf(text);
    }

    @Override
    public void updateMessageUI(MessageObject messageObject, boolean isPopup, boolean drawTopic, boolean isTheme, boolean anotherTopic, boolean isChannel, boolean showTime, boolean freePlanOutside) {
        // Base state is updated first, and then text, translation and preview state are rebuilt.
        // chatmsg ends up holding the text that URLs are extracted from below.
        super.updateMessageUI(messageObject, isPopup, drawTopic, isTheme, anotherTopic, isChannel, showTime, freePlanOutside);
        String chatmsg = "";

        // Debug-only timing check of the YouTube id extraction
        if (Configs.DEBUG_MODE) {
            String[] ExtractYoutubeIdTests = new String[]{
                "Give that a go. Works for me. http://youtu.be/NLqAF9hrVbY",
                "http://www.youtube.com/embed/NLqAF9hrVbY. Please send through your complete embed code so I can take a look",
                "http://youtu.be/NLqAF9hrVbY",
                "http://www.youtube.com/embed/NLqAF9hrVbY",
                "https://www.youtube.com/embed/NLqAF9hrVbY",
                "http://www.youtube.com/v/NLqAF9hrVbY?fs=1&hl=en_US",
                "http://www.youtube.com/watch?v=NLqAF9hrVbY",
                "http://www.youtube.com/user/Scobleizer#p/u/1/1p3vcRhsYGo",
                "http://www.youtube.com/ytscreeningroom?v=NRHVzbJVx8I",
                "http://www.youtube.com/sandalsResorts#p/c/54B8C800269D7C1B/2/PPS-8DMrAn4",
                "http://gdata.youtube.com/feeds/api/videos/NLqAF9hrVbY",
                "http://www.youtube.com/watch?v=spDj54kf-vY&feature=g-vrec",
                "http://www.youtube.com/watch?v=GUEZCxBcM78&feature=pyv&feature=pyv&ad=10059374899&kw=%2Bwingsuit"
            };

            for (int i = 0; i < ExtractYoutubeIdTests.length; i++) {
                // Time is logged only when an id was found. Integer division gives whole
                // milliseconds, so a 350000 ns run logs 0 ms.
                long t1 = System.nanoTime();
                String result = TextFormatter.extractYoutubeId(ExtractYoutubeIdTests[i]);
                if (result != null) {
                    long t2 = System.nanoTime();
                    ZippiLog.i("======>> " + (i+1) + " link: " + ExtractYoutubeIdTests[i] +" ,video id = " + result + " (" + ((t2-t1)/1000000) + " ms)");
                }
            }
        }

        // The translation object is read from mMessageObject, while the content is read from the
        // messageObject argument.
        TranslateObject tObject = mMessageObject.getTranslateObject();
        if (tObject != null && tObject.getStatus() != null) {
            switch (tObject.getStatus()) {
                // Shows the original text with no translation layer.
                case NONE:
                    drawTranslate = false;
                    translatedLayout = null;
                    mContent = messageObject.getMessageContentBodyObject().getMessageContent();
                    chatmsg = mContent;
                    init();
                    // On the left side inside MessageActivity, for a message marked for
                    // translation, the listener is told to translate only when checkAndPut returns
                    // false for the send sequence key under TRANSLATE.
                    if (mViewType == ViewType.VTLEFT && mContext != null && mContext instanceof MessageActivity && mMessageObject.isTranslate()) {
                        String keyCache = messageObject.getMessageContentBodyObject().getSeqSend();
                        if (!CacheModeRegistry.getInstance().checkAndPut(keyCache, CacheMode.TRANSLATE)) {
                            if (mIMessageListener != null) {
                                mIMessageListener.onMessageTranslated(messageObject, null);
                            }
                        }
                    }
                    break;
                // START and SUCCESS share one path. The left side shows the original as main text
                // with the translation (or placeholder) below. The right side shows the
                // translation output as main text and the converted input below.
                case TRANSLATE_START:
                case TRANSLATE_SUCCESS:
                    if (mViewType == ViewType.VTLEFT) {
                        if (!TextUtils.isEmpty(tObject.getTranslateInput())) {
                            drawTranslate = true;
                            mTranslateProvider = getTranslateProvide();
                            // This convertEmoji call uses the hyperlink flag from before this
                            // update, because setHasHyperlink runs later in this method.
                            mSpanString = convertEmoji(messageObject.getMessageContentBodyObject().getMessageContent());

                            chatmsg = messageObject.getMessageContentBodyObject().getMessageContent();
                            // This relies on drawTranslate being set just above, since
                            // getMessageTranslatedText returns null while it is false.
                            mMessageTranslatedText = getMessageTranslatedText();
                        } else {
                            // With empty input, mSpanString and translatedLayout keep whatever an
                            // earlier update left in them.
                            drawTranslate = false;
                        }
                    } else if (mViewType == ViewType.VTRIGHT) {
                        if (!TextUtils.isEmpty(tObject.getTranslateInput())) {
                            drawTranslate = true;
                            mTranslateProvider = getTranslateProvide();
                            // On the right side the main text is the translation output, or the
                            // placeholder while it is still empty.
                            mSpanString = getMessageTranslatedText();

                            chatmsg = messageObject.getTranslateObject().getTranslateInput();
                            mMessageTranslatedText = convertEmoji(chatmsg);
                        } else {
                            drawTranslate = false;
                        }
                    }
                    break;
                // Builds the same text as START and SUCCESS, then may ask for translation again
                // through the same checkAndPut test used for NONE.
                case TRANSLATE_FAIL:
                    if (mViewType == ViewType.VTLEFT) {
                        if (!TextUtils.isEmpty(tObject.getTranslateInput())) {
                            drawTranslate = true;
                            mTranslateProvider = getTranslateProvide();
                            mSpanString = convertEmoji(messageObject.getMessageContentBodyObject().getMessageContent());

                            chatmsg = messageObject.getMessageContentBodyObject().getMessageContent();
                            mMessageTranslatedText = getMessageTranslatedText();
                        } else {
                            drawTranslate = false;
                        }
                    } else if (mViewType == ViewType.VTRIGHT) {
                        if (!TextUtils.isEmpty(tObject.getTranslateInput())) {
                            drawTranslate = true;
                            mTranslateProvider = getTranslateProvide();
                            mSpanString = getMessageTranslatedText();

                            chatmsg = messageObject.getTranslateObject().getTranslateInput();
                            mMessageTranslatedText = convertEmoji(chatmsg);
                        } else {
                            drawTranslate = false;
                        }
                    }

                    if (mViewType == ViewType.VTLEFT && mContext != null && mContext instanceof MessageActivity && mMessageObject.isTranslate()) {
                        String keyCache = messageObject.getMessageContentBodyObject().getSeqSend();
                        if (!CacheModeRegistry.getInstance().checkAndPut(keyCache, CacheMode.TRANSLATE)) {
                            if (mIMessageListener != null) {
                                mIMessageListener.onMessageTranslated(messageObject, null);
                            }
                        }
                    }
                    break;
                // Same text setup as NONE, but no translation is ever requested.
                case NOT_TRANSLATE:
                    drawTranslate = false;
                    translatedLayout = null;
                    mContent = messageObject.getMessageContentBodyObject().getMessageContent();
                    chatmsg = mContent;
                    init();
                    break;
            }
        } else {
            // No translation object or no status means the original text only, with the same
            // conditional translation request as NONE.
            drawTranslate = false;
            translatedLayout = null;
            mContent = messageObject.getMessageContentBodyObject().getMessageContent();
            chatmsg = mContent;
            init();
            if (mViewType == ViewType.VTLEFT && mContext != null && mContext instanceof MessageActivity && mMessageObject.isTranslate()) {
                String keyCache = messageObject.getMessageContentBodyObject().getSeqSend();
                if (!CacheModeRegistry.getInstance().checkAndPut(keyCache, CacheMode.TRANSLATE)) {
                    if (mIMessageListener != null) {
                        mIMessageListener.onMessageTranslated(messageObject, null);
                    }
                }
            }
        }

        // A preview card is drawn only when the parsed link has a non-empty title. The play
        // drawable is loaded once, for video media, and then reused.
        drawYoutube = messageObject.getParseLinkObject() != null && !TextUtils.isEmpty(messageObject.getParseLinkObject().getTitle());
        if (drawYoutube) {
            isVideoFile = ParseLinkType.fromMediaType(messageObject.getParseLinkObject().getMediaType()) == ParseLinkType.VIDEO;

            isShowThumb = !TextUtils.isEmpty(mMessageObject.getParseLinkObject().getThumbnailUrl());
            if (playButton == null && isVideoFile) {
                playButton = ResourcesCompat.getDrawable(getResources(), R.drawable.message_item_ic_play_dra, null);
            }
            String urlImage = messageObject.getParseLinkObject().getThumbnailUrl();
            // While translating, the card title reuses the current main text; otherwise it
            // converts mContent again.
            mYoutubeTitle = drawTranslate ? mSpanString : convertEmoji(mContent);
            mYoutubeDescription = makeVideoLinkSpan(messageObject.getParseLinkObject().getTitle());
            if (isShowThumb) {
                // The thumbnail is requested under a cache key built from its URL and the fixed
                // thumbnail size.
                photoImage.setImage(null, ImageFetcher.buildHttpUrlKey(urlImage, VIDEO_THUMB_WIDTH, VIDEO_THUMB_HEIGHT, false), null, VIDEO_THUMB_WIDTH, null, null);
            }
        } else if (messageObject.getParseLinkObject() != null && messageObject.getParseLinkObject().getCode() == -1) {
            mYoutubeTitle = null;
            mYoutubeDescription = null;
            titleLayout = null;
            descriptionLayout = null;
            videoInfoLayout = null;
        } else {
            if (!TextUtils.isEmpty(chatmsg)) {
                // With no usable preview, URLs are pulled from chatmsg, and the first non-empty
                // one marks the message as having a hyperlink.
                String[] links = TextFormatter.extractUrls(chatmsg);
                mMessageObject.setHasHyperlink(links.length > 0 && !TextUtils.isEmpty(links[0]));

                if (mMessageObject.isHasHyperlink()) {
                    String tempUrl = links[0];
                    if (links.length == 1 && tempUrl.equals(chatmsg))
                        mMessageObject.setOneLink(true);
                    mMessageObject.setParseUrl(tempUrl);
                    if (mContext != null && mContext instanceof MessageActivity) {
                        String keyCache = messageObject.getMessageContentBodyObject().getSeqSend();
                        // The preview is fetched from the activity only when checkAndPut returns
                        // false for this key under PREVIEW.
                        if (!CacheModeRegistry.getInstance().checkAndPut(keyCache, CacheMode.PREVIEW)) {
                            ((MessageActivity) mContext).getPreviewLinkInfo(keyCache, tempUrl, mMessageObject.isOneLink());
                        }
                    }
                }
            }
            // Preview text and layouts are cleared in this branch whether or not a fetch was
            // requested.
            mYoutubeTitle = null;
            mYoutubeDescription = null;
            titleLayout = null;
            descriptionLayout = null;
            videoInfoLayout = null;
        }
    }
}
