/*
 * Draws one chat message that carries an animated image inside a coloured bubble and handles taps
 * on the image and on the attached RoundedBoard. updateMessageUI reads the image size and image
 * keys from the bound message and resets playback from the auto-play setting. onMeasure then fixes
 * gifWidth and bubbleWidth, getContentHeight derives gifHeight and bubbleHeight from them, and
 * onDraw places the bubble, image, download progress, board, play icon and status time from those
 * fields. Touch handling records which region received ACTION_DOWN in one of three flags and acts
 * on ACTION_UP in that same region. The shared `playing` flag decides whether photoThumb animates
 * and whether the play icon is drawn.
 */
package com.valretia.zippie.views;

import app.calllog.db.MessageDao;
import app.image.ImageProcessor;
import app.image.cache.ImageFetcher;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;

import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.MessageSeenObject;
import com.valretia.zippie.enums.DirectionPath;
import com.valretia.zippie.enums.OutgoingMessageStatusType;
import com.valretia.zippie.enums.ViewType;
import com.valretia.zippie.enums.ViewTypeRoundedBoard;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.LinkifyUtils;
import com.valretia.zippie.utils.MessageUtil;
import com.valretia.zippie.utils.SaveData;

import io.miltec.vodi.R;

import java.util.ArrayList;

public class GifItemView extends BaseItemView {

	/**
	 * Side of the square play icon; onDraw passes it as both width and height and uses it to
	 * centre the icon over the image.
	 */
	public static final int GIF_PLAY_SIZE = MetricUtils.dpToPx(50);

	/**
	 * Outgoing messages (isReceiver == 0) use the RIGHT pair and incoming ones use the LEFT pair;
	 * each selected colour currently equals its normal colour, so pressing leaves the fill
	 * unchanged.
	 */
	public static final int RIGHT_BG_COLOR = 0xFFFFFFFF;
	public static final int RIGHT_BG_COLOR_SELECTED = 0xFFFFFFFF;
	public static final int LEFT_BG_COLOR = Color.parseColor("#a6e0f4");
	public static final int LEFT_BG_COLOR_SELECTED = Color.parseColor("#a6e0f4");

	public Paint mBubblePaint;
	public BubblePath mPath;

	/**
	 * Static, so the drawable is loaded by the first instance whose init finds it null and is then
	 * shared by every later instance.
	 */
	public static Drawable retryButton;
	public Drawable gifPlayDrawable;


	//position information
	public int startDrawX;
	/**
	 * Top-left corner of the bubble, recomputed on every onDraw; the image, progress view, board
	 * and play icon are all offset from it.
	 */
	public int startDrawY;

	/**
	 * bubbleWidth is set in onMeasure and bubbleHeight in getContentHeight; both include the
	 * padding around the picture.
	 */
	public int bubbleWidth;
	public int bubbleHeight;


	/**
	 * Width from the measure spec; it is read only to centre the bubble in popup mode.
	 */
	public int mWidth;

	/**
	 * Parsed from the message in updateMessageUI, each falling back to 200 when the stored value
	 * cannot be parsed.
	 */
	public int mOriginalWidth;
	public int mOriginalHeight;

	/**
	 * Clamp range for the displayed image width: from half of PHOTO_THUMB_DIMENSION up to the full
	 * value.
	 */
	public final int GIF_WIDTH_MIN = PHOTO_THUMB_DIMENSION / 2;
	public final int GIF_WIDTH_MAX = PHOTO_THUMB_DIMENSION;

	/**
	 * gifWidth is fixed in onMeasure; gifHeight follows it in getContentHeight so the original
	 * aspect ratio is kept.
	 */
	public int gifWidth;
	public int gifHeight;

	public ImageReceiverV2 photoThumb;

	/**
	 * Set on ACTION_DOWN inside the image and cleared by UP, CANCEL or a MOVE outside it; the DOWN
	 * branch sets at most one of this and the two board flags.
	 */
	public boolean photoPressed;

	public boolean playing;

	public ClickableSpan pressedLink;

	public CircularProgressView progressUploadView;
	public CircularProgressView progressDownloadView;

	/**
	 * When isCheckPressed is true the View's isPressed() decides the selected colour; when false
	 * this field decides it instead.
	 */
	public boolean isPressed = false;
	public boolean isHighlighted = false;
	public boolean isCheckPressed = true;
	public boolean drawBackground = true;

	public RoundedBoard reactionView;
	public boolean eyeviewPressed = false;
	public boolean reactionviewPressed = false;

	public GifItemView(Context context) {
		super(context);
		init();
	}

	/**
	 * Runs on a completed tap on the image. Content holding "vof" or "ulf" is handed to the
	 * listener as a code; otherwise the message's action intent is started; only when there is no
	 * intent does the tap toggle playback.
	 */
	private void didClickPhoto() {
		String url = "";
		if(!TextUtils.isEmpty(mMessageObject.getMessageContentBodyObject().getMessageContent())) {
			if(ImageProcessor.normalizeContent(mMessageObject.getMessageContentBodyObject().getMessageContent()).contains("vof")) {
				url = MessageUtil.getVodiCode(ImageProcessor.normalizeContent(mMessageObject.getMessageContentBodyObject().getMessageContent()));
			}else if(ImageProcessor.normalizeContent(mMessageObject.getMessageContentBodyObject().getMessageContent()).contains("ulf")) {
				url = MessageUtil.getUlfCode(ImageProcessor.normalizeContent(mMessageObject.getMessageContentBodyObject().getMessageContent()));
			}
		}
		if (!TextUtils.isEmpty(url)) {
			// The type is the "vof" type only when the extracted code itself equals "vof" ignoring
			// case; every other code gets the "ulf" type.
			LinkifyUtils.LinkifyVodiType type =
					url.equalsIgnoreCase("vof") ?
							LinkifyUtils.LinkifyVodiType.fromTypeCode("vof") : LinkifyUtils.LinkifyVodiType.fromTypeCode("ulf");
			if (mIMessageListener != null)
				mIMessageListener.onVodiLinkLongClick(type, url);
		} else {
			Intent vodiIntent = MessageUtil.getMessageAction(mContext, mMessageObject);
			if (vodiIntent != null) {
				mContext.startActivity(vodiIntent);
			} else {
				playing = !playing;

				// With auto-play on, only the flag flips here; onDraw then just stops showing the
				// play icon. With auto-play off, the animation is started or stopped right away.
				if (!SaveData.getInstance().isAutoGif()) {
					synchronizeGifPlayStatus();
				}
			}
		}
	}

	/**
	 * Any exception, including a null or non-numeric height such as "abc", is printed and the
	 * default 200 is returned.
	 */
	private int getOriginalHeight() {
		int originalHeight = 200;
		try {
			originalHeight = Integer.parseInt(mMessageObject.getMessageContentBodyObject().getHeight());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return originalHeight;
	}


	private int getOriginalWidth() {
		int originalWidth = 200;
		try {
			originalWidth = Integer.parseInt(mMessageObject.getMessageContentBodyObject().getWidth());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return originalWidth;
	}

	/**
	 * Called only from the constructor. The path and paint are created together, guarded by mPath
	 * alone.
	 */
	private void init() {
		if (mPath == null) {
			mPath = new BubblePath();
			mBubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mBubblePaint.setStyle(Paint.Style.FILL);
		}

		if(retryButton == null) {
			retryButton = getResources().getDrawable(R.drawable.message_item_ic_retry_dra);
		}
		if(gifPlayDrawable == null) {
			gifPlayDrawable = getResources().getDrawable(R.drawable.photogif);
		}

		if(reactionView == null) {
			reactionView = new RoundedBoard(this, ViewTypeRoundedBoard.TYPE_TEXT);
		}

		// Starts with no rounding and centre crop; updateMessageUI later clears the corners and
		// switches the receiver to aspect fit on every bind.
		photoThumb = new ImageReceiverV2(this);
		photoThumb.setRoundRadius(0);
		photoThumb.setCenterCrop(true);

		progressUploadView = new CircularProgressView(getContext());
		progressUploadView.setBound(PROGRESS_UPLOAD_SIZE);
		progressUploadView.setColor(ContextCompat.getColor(mContext, R.color.message_bg_icon_add_press_col));

		progressDownloadView = new CircularProgressView(getContext());
		progressDownloadView.setBound(PROGRESS_DOWNLOAD_SIZE);
		progressDownloadView.setColor(ContextCompat.getColor(mContext, R.color.message_bg_icon_add_press_col));
	}

	/**
	 * Invalidates even when no link was pressed, so the view is redrawn either way.
	 */
	private void resetPressedLink() {
		if (pressedLink != null) {
			pressedLink = null;
		}
		invalidate();
	}

	/**
	 * Pushes `playing` to photoThumb. Only the stop branch invalidates, so the frame is redrawn
	 * with the play icon showing.
	 */
	private void synchronizeGifPlayStatus() {
		if (playing) {
			photoThumb.startAnimation();
		} else {
			photoThumb.stopAnimation();
			invalidate();
		}
	}

	@Override
	public int getContentHeight() {
		// Also writes gifHeight and bubbleHeight, so it must run after onMeasure has set gifWidth.
		// Example: original 400x300 and gifWidth 200 give gifHeight 300*200/400 = 150, truncated
		// by integer division. The result is shadow plus gifHeight plus twice the picture padding.
		int height = 0;
		//Shadow
		height += MetricUtils.getShadowMetric();
		//Picture
		gifHeight = (mOriginalHeight * gifWidth) / mOriginalWidth;
		bubbleHeight = gifHeight + Constants.PADDING_BACKGROUND_VS_PICTURE * 2;
		height += gifHeight;

		// Adds the partner name row plus TEXT_H_PADDING, matching the shift of startDrawY that
		// onDraw applies in the same case.
		if (isPopup && isGroup()) {
			height += Theme.getPartnerNameHeight(mPartnerName);
			height += TEXT_H_PADDING;
		}

		//Padding around the picture
		height += Constants.PADDING_BACKGROUND_VS_PICTURE * 2;

		return height;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Playback is reset from the setting on each attach, so a manual toggle does not survive a
		// detach.
		playing = SaveData.getInstance().isAutoGif();
		photoThumb.setAllowStartAnimation(playing);
		photoThumb.onAttachedToWindow();
		synchronizeGifPlayStatus();
		if (mMessageObject != null) {
			// The upload animation runs only for outgoing messages whose status is sending or
			// error.
			if ((progressUploadView != null) && ((mMessageObject.getMessageContentBodyObject().getStatus() == OutgoingMessageStatusType.SENDING.getTypeCode() || mMessageObject.getMessageContentBodyObject().getStatus() == OutgoingMessageStatusType.ERROR.getTypeCode()) && mMessageObject.getIsReceiver() == 0)) {
				progressUploadView.startAnimation();
			}
		}
		if (mMessageObject != null) {
			// Starts for every incoming message; onDraw draws the view only while the file is not
			// yet downloaded.
			if (mMessageObject.getIsReceiver() == 1) {
				progressDownloadView.startAnimation();
			}
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Mirrors onAttachedToWindow, stopping both progress animations that attach may have
		// started.
		photoThumb.onDetachedFromWindow();
		progressUploadView.stopAnimation();
		progressDownloadView.stopAnimation();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isPopup) {
			// Centres the bubble: for example mWidth 1000, gifWidth 300, arrow 10 and avatar
			// padding 8 give 500 - 150 - 10 - 8 = 332.
			startDrawX = mWidth / 2 - gifWidth / 2 - BUBBLE_ARROW_WIDTH - AVATAR_PADDING;
			startDrawY = getTHLine();
			if (isGroup()) {
				drawPartnerName(canvas, startDrawX + BUBBLE_ARROW_WIDTH - AVATAR_PADDING, startDrawY);
				startDrawY += Theme.getPartnerNameHeight(mPartnerName) + TEXT_H_PADDING;
			}
		}else {
			if (mMessageObject.getIsReceiver() == 0) {
				// Outgoing bubbles are right-aligned, so their right edge sits on getRVLine;
				// incoming ones start at getLVLine.
				startDrawX = getRVLine() - bubbleWidth;
				startDrawY = getTHLine();
			} else {
				startDrawX = getLVLine();
				startDrawY = getTHLine();
			}
		}


		if (mMessageObject.getIsReceiver() == 0) {
			// Selected when the chosen pressed state holds (see isCheckPressed) or the item is
			// highlighted.
			if ((isPressed() && isCheckPressed) || (!isCheckPressed && isPressed) || isHighlighted) {
				mBubblePaint.setColor(RIGHT_BG_COLOR_SELECTED);
			} else {
				mBubblePaint.setColor(RIGHT_BG_COLOR);
			}
			// The image is inset from the bubble's left edge by the arrow width plus the picture
			// padding; both branches use the same offset.
			photoThumb.setImageCoords(startDrawX + BUBBLE_ARROW_WIDTH + Constants.PADDING_BACKGROUND_VS_PICTURE, startDrawY + Constants.PADDING_BACKGROUND_VS_PICTURE, gifWidth, gifHeight);
		}else{
			if ((isPressed() && isCheckPressed) || (!isCheckPressed && isPressed) || isHighlighted) {
				mBubblePaint.setColor(LEFT_BG_COLOR_SELECTED);
			} else {
				mBubblePaint.setColor(LEFT_BG_COLOR);
			}
			photoThumb.setImageCoords(startDrawX + BUBBLE_ARROW_WIDTH + Constants.PADDING_BACKGROUND_VS_PICTURE, startDrawY + Constants.PADDING_BACKGROUND_VS_PICTURE, gifWidth, gifHeight);
		}
		//Draw bubble background
		if (drawBackground) {
			canvas.save();

			// The bubble path is drawn relative to the origin, so the canvas is moved to the
			// bubble corner and restored before drawing anything in absolute coordinates.
			canvas.translate(startDrawX , startDrawY);

			// 4: arrow on the right side, 1: arrow on the left side, 0: no arrow
			int drawArrowMode = 0;
			// Outgoing bubbles get arrow mode 4 whenever drawArrow is set; incoming ones get mode
			// 1 only outside groups.
			if (mMessageObject.getIsReceiver() == 0) {
				if (drawArrow) {
					drawArrowMode = 4;
				}
			}else{
				if (drawArrow && !isGroup())
					drawArrowMode = 1;
			}
			// The direction comes from mViewType, not from isReceiver.
			DirectionPath direct = mViewType == ViewType.VTRIGHT ? DirectionPath.RIGHT : DirectionPath.LEFT;

			// bubble
			mPath.drawBubblePathv2(canvas,
					drawArrowMode,
					bubbleWidth,
					bubbleHeight,  0, 1.5f, RADIUS_FACTOR, mBubblePaint, direct);

			canvas.restore();
		}

		if (mMessageObject.getIsReceiver() == 1) {
			if (!ImageProcessor.isFileDownloaded(mMessageObject)) {
				canvas.save();
				// Centres the progress view over the image; invalidating inside onDraw requests
				// another frame, so it keeps redrawing until the file counts as downloaded.
				canvas.translate(startDrawX + BUBBLE_ARROW_WIDTH + (gifWidth-PROGRESS_DOWNLOAD_SIZE)/2, startDrawY + (getContentHeight()-PROGRESS_DOWNLOAD_SIZE)/2);
				progressDownloadView.draw(canvas);
				invalidate();
				canvas.restore();
			}
		}

		photoThumb.draw(canvas);

		// The board appears only for group chats outside popup mode. It is anchored to the
		// bottom-left inside the bubble and lifted by its own height; the eye view sits right of
		// the bubble for VTLEFT and inside the right line otherwise.
		if(!isPopup && isGroup() && reactionView != null){
			int reactX = startDrawX + BaseItemView.BUBBLE_ARROW_WIDTH + Constants.PADDING_BACKGROUND_VS_PICTURE + ROUNDEDBOARD_SPACING;
			int reactY = (startDrawY + getContentHeight()) - Constants.PADDING_BACKGROUND_VS_PICTURE - ROUNDEDBOARD_SPACING;
			int eyeViewX = mViewType == ViewType.VTLEFT ? getLVLine() + BaseItemView.BUBBLE_ARROW_WIDTH + gifWidth + Constants.PADDING_BACKGROUND_VS_PICTURE*2 : getRVLine() - BaseItemView.BUBBLE_ARROW_WIDTH;
			int eyeViewY = (startDrawY + getContentHeight()) + TEXT_H_PADDING/2;
			reactionView.setEyeViewPosition(eyeViewX, eyeViewY);
			reactionView.setCoords(reactX, reactY - reactionView.getHeight());
			reactionView.draw(canvas, RoundedBoard.AlignMode.RIGHT);
		}

		//Gif play button
		if ((mMessageObject.getMessageContentBodyObject().getStatus() != OutgoingMessageStatusType.ERROR.getTypeCode()
				&& mMessageObject.getMessageContentBodyObject().getStatus() != OutgoingMessageStatusType.SENDING.getTypeCode()
				&& mMessageObject.getIsReceiver() == 0) || mMessageObject.getIsReceiver() == 1) {
			// The play icon shows only when auto-play is off and nothing is playing, and never on
			// outgoing messages that are sending or failed.
			if (!SaveData.getInstance().isAutoGif() && !playing) {
				int x = startDrawX + BUBBLE_ARROW_WIDTH + (gifWidth - GIF_PLAY_SIZE)/2;
				int y = startDrawY + (getContentHeight() - GIF_PLAY_SIZE)/2;
				setDrawableBounds(gifPlayDrawable, x, y, GIF_PLAY_SIZE, GIF_PLAY_SIZE);
				gifPlayDrawable.draw(canvas);
			}
		}

		// The selection overlay is drawn last so it covers everything else in the item.
		if(!isPopup)
			drawAutoStatusTime(canvas, bubbleWidth, getContentHeight());
		if(isSelected){
			canvas.drawRect(viewRect, mHighlightPaint);
		}
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top , right, bottom);

		if(mMessageObject == null) {
			super.onLayout(changed, left, top, right, bottom);
			return;
		}

		// wasLayout stays true once set; a changed layout sets it again.
		if(changed || !wasLayout) {
			wasLayout = true;
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		mWidth = MeasureSpec.getSize(widthMeasureSpec);
		// Example: original width 100 at density 2 gives 200, then clamped into [GIF_WIDTH_MIN,
		// GIF_WIDTH_MAX]. The bubble adds an arrow width and a padding on each side.
		gifWidth = (int) (mOriginalWidth * MetricUtils.density);
		if(gifWidth < GIF_WIDTH_MIN) {
			gifWidth = GIF_WIDTH_MIN;
		}else if(gifWidth > GIF_WIDTH_MAX) {
			gifWidth = GIF_WIDTH_MAX;
		}

		bubbleWidth = gifWidth + (BUBBLE_ARROW_WIDTH + Constants.PADDING_BACKGROUND_VS_PICTURE) * 2;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Custom handling runs only outside popup mode, for a bound message, and when the listener
		// is absent or in selection mode; every other event goes straight to super.
		if(isPopup) {
			return super.onTouchEvent(event);
		}
		if (mMessageObject == null ||
				(mIMessageListener != null && !mIMessageListener.isSelectionMode())) {
			return super.onTouchEvent(event);
		}

		final int x = (int) event.getX();
		final int y = (int) event.getY();

		boolean result = true;

		if (mMessageObject.getMessageContentBodyObject().getStatus() == OutgoingMessageStatusType.ERROR.getTypeCode()) {
			if (event.getAction() == MotionEvent.ACTION_DOWN && event.getAction() == MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE) {
				cancelCheckLongPress();
			}
		}

		// Hit testing order matters: the board view first, then its seen list, then the image. A
		// miss leaves result false so super handles the event.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (reactionView.isInsideView(x, y)) {
				eyeviewPressed = true;
			} else if (reactionView.isInsideSeenListView(x, y)) {
				reactionviewPressed = true;
			} else if (photoThumb.isInsideImage(x, y)) {
				photoPressed = true;
			} else {
				result = false;
			}
		} else {
			if (photoPressed) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					photoPressed = false;
					playSoundEffect(SoundEffectConstants.CLICK);
					// The tap fires only on UP after a DOWN inside the image with no MOVE outside
					// it.
					didClickPhoto();
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					photoPressed = false;
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if (!photoThumb.isInsideImage(x, y))
						photoPressed = false;
				}
			}
			else if (eyeviewPressed) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					eyeviewPressed = false;
					playSoundEffect(SoundEffectConstants.CLICK);
					if(isGroup()) {
						// The seen list is loaded once from MessageDao by seqSend and cached on
						// the message; a null result leaves the cache empty so the next tap
						// retries.
						if (mMessageObject.getMessageSeenObjects() == null) {
							if (mMessageObject.getMessageContentBodyObject() != null) {
								ArrayList<MessageSeenObject> messageSeens = MessageDao.getInstance().getMessageSeenList(mMessageObject.getMessageContentBodyObject().getSeqSend());
								if (messageSeens != null)
									mMessageObject.setMessageSeenObjects(messageSeens);
							}
						}
						if(mMessageObject.getMessageSeenObjects() != null && mMessageObject.getMessageSeenObjects().size() > 0) {
							// Expansion toggles only when the UP lands on the eye; the message
							// flag and the board stay in step and the listener gets both states.
							if(reactionView.isInsideEye(x, y)) {
								reactionView.setSeenList(mMessageObject.getMessageSeenObjects());
								mMessageObject.setShowReactionView(!mMessageObject.isShowReactionView());
								reactionView.setExpanded(mMessageObject.isShowReactionView());
								postInvalidate();
								if (mOnUpdateStatusListener != null) {
									mOnUpdateStatusListener.onUpdateShowTimeAndStatus(mMessageObject.isShowTimeAndStatus(), reactionView.isExpanded());
								}
							}
						}
					}
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					eyeviewPressed = false;
				}else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if(!reactionView.isInsideView(x, y))
						eyeviewPressed = false;
				}
			}
			else if (reactionviewPressed) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					reactionviewPressed = false;
					playSoundEffect(SoundEffectConstants.CLICK);
					if(reactionView.isInsideSeenListView(x, y) && isGroup()){
						if (mMessageItemDelegate != null)
							mMessageItemDelegate.didReactionViewClick(mMessageObject);
					}
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					reactionviewPressed = false;
				}else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if(!reactionView.isInsideSeenListView(x, y))
						reactionviewPressed = false;
				}
			}
			else if (pressedLink != null && event.getAction() == MotionEvent.ACTION_CANCEL) {
				resetPressedLink();
			}
			// Every non-DOWN event ends with result false, so super also receives it after the
			// local handling above.
			result = false;
		}

		// The long-press check starts only when DOWN hit a region and is cancelled by any event
		// other than DOWN or MOVE.
		if (result && event.getAction() == MotionEvent.ACTION_DOWN) {
			startCheckLongPress();
		}
		if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE) {
			cancelCheckLongPress();
		}

		if (!result) {
			result = super.onTouchEvent(event);
		}

		return result;
	}

	@Override
	public ViewTypeRoundedBoard reactionViewType(){
		return reactionView.getType();
	}

	/**
	 * Converts width and height into the right and bottom edges that setBounds expects.
	 */
	public void setDrawableBounds(Drawable drawable, int x, int y, int w, int h) {
		drawable.setBounds(x, y, x + w, y + h);
	}

	@Override
	public SpannableString getMessageText() {
		return null;
	}

	/**
	 * Redraws so the bubble colour follows the new pressed state.
	 */
	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		invalidate();
	}

	@Override
	public boolean getMediaType() {
		return true;
	}

	@Override
	public boolean isDraw2Line() {
		return false;
	}

	@Override
	public void updateMessageUI(final MessageObject object, boolean newGroup, boolean last, boolean hideTime,
								boolean delivery, boolean hideAvatar, boolean showHeader, boolean showCallLogHeader) {
		super.updateMessageUI(object, newGroup, last, hideTime, delivery, hideAvatar, showHeader, showCallLogHeader);

		// Must run before the next measure pass, which derives gifWidth and gifHeight from these
		// values.
		mOriginalWidth = getOriginalWidth();
		mOriginalHeight = getOriginalHeight();
		photoThumb.setRoundCorner(false, false, false, false);
		photoThumb.setAspectFit(true);

		String link = object.getMessageContentBodyObject().getWebpLink();
		String fileLink;
		String urlImage = object.getMessageContentBodyObject().getURLImageMessage();
		String fileId = object.getMessageContentBodyObject().getFileId();
		// The webp link is preferred, then the image URL, then an empty string.
		if(!TextUtils.isEmpty(link)) {
			fileLink = link;
		} else {
			fileLink = TextUtils.isEmpty(urlImage) ? "" : urlImage;
		}

		// Drops a query string cut at the webp link's last "?"; for example "a/b.webp?x=1" becomes
		// "a/b.webp".
		if (link.lastIndexOf("?") > 0) {
			fileLink = fileLink.substring(0, link.lastIndexOf("?"));
		}

		photoThumb.setImage(null, ImageFetcher.buildGifImageKey(fileLink, fileId, false), null, 200, ImageFetcher.buildGifImageKey(fileLink, fileId, true), null);
		// Resetting here keeps a rebound view from carrying over the previous message's manual
		// toggle.
		playing = SaveData.getInstance().isAutoGif();
		photoThumb.setAllowStartAnimation(playing);
		synchronizeGifPlayStatus();

		// The board's expansion is restored from the message's own flag on each bind.
		if (object.isShowReactionView()) {
			reactionView.setSeenList(object.getMessageSeenObjects());
			reactionView.setExpanded(true);
		} else {
			reactionView.setExpanded(false);
		}
	}
}
