/*
 * Renders a chat message row for a shared location: a speech-bubble background, a map thumbnail
 * loaded asynchronously from the coordinates, a one-line place name and a one-line street split
 * out of the address, an upload spinner for outgoing messages that are sending or in error, and a
 * seen/reaction board in group chats. onMeasure fixes backgroundWidth and bubbleWidth, and
 * updateMessageUI builds the two text layouts and starts the thumbnail load. onDraw then
 * recomputes startDrawX, startDrawY and mLocationBoundRect on every frame from those values.
 * getContentHeight dereferences both text layouts, so updateMessageUI must run before anything
 * calls it. Touches are hit-tested against the rectangles the last draw produced, and a tap on the
 * thumbnail opens LocationActivity with the coordinates and address.
 */
package com.valretia.zippie.views;

import app.ui.MessageLocationFragment;
import app.calllog.db.MessageDao;
import app.image.cache.ImageFetcher;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.LocationActivity;
import com.valretia.zippie.entities.MessageLocationContent;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.MessageSeenObject;
import com.valretia.zippie.enums.DirectionPath;
import com.valretia.zippie.enums.OutgoingMessageStatusType;
import com.valretia.zippie.enums.ViewType;
import com.valretia.zippie.enums.ViewTypeRoundedBoard;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.Utils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.image.ImageInfo;

import io.miltec.vodi.R;

import java.util.ArrayList;

public class LocationItemView extends BaseItemView {
	public static final int LOCATION_TEXT_PADDING = MetricUtils.dpToPx(5);;
	public static final int RIGHT_BG_COLOR = Color.WHITE;
	public static final int RIGHT_BG_COLOR_SELECTED = Color.WHITE;
	public static final int RETRY_SIZE = MetricUtils.dpToPx(30);
	/**
	 * Static, so the drawable is loaded once in init and then shared by every instance of this
	 * view.
	 */
	public static Drawable retryButton;
	public static final int LEFT_BG_COLOR = Color.parseColor("#a6e0f4");
	public static final int LEFT_BG_COLOR_SELECTED = Color.parseColor("#a6e0f4");
	public boolean isPressed = false;
	public boolean isHighlighted = false;
	/**
	 * Chooses which pressed flag drives the bubble highlight in onDraw. When true, the View's own
	 * isPressed() state is used; when false, the public isPressed field is used instead.
	 */
	public boolean isCheckPressed = true;
	public boolean drawBackground = true;
	/**
	 * Set on ACTION_DOWN by onTouchEvent, together with the two flags below. Only the first region
	 * hit is flagged, and later events of the same gesture are routed by whichever flag is set.
	 */
	public boolean eyeviewPressed = false;
	public boolean reactionviewPressed = false;
	public boolean photoPressed;
	public Paint mBubblePaint;
	/**
	 * Set to PHOTO_THUMB_DIMENSION in onMeasure. It is both the thumbnail width and, through
	 * getContentHeight, the height of the bubble's content square.
	 */
	public int backgroundWidth;
	public int bubbleWidth;
	/**
	 * Top-left corner of the bubble. onDraw recomputes it on every frame, and updateMessageUI
	 * reads whatever value the last draw left, which is zero before the first draw.
	 */
	public int startDrawX;
	public int startDrawY;
	/**
	 * Vertical space reserved below the map for the two text lines. Only getContentHeight
	 * refreshes it, so callers read it after calling that method.
	 */
	public int descriptionHeight;
	public Bitmap mLocationBitmap;
	public CircularProgressView progressUploadView;
	public CircularProgressView progressDownloadView;
	public BubblePath mPath;
	public RoundedBoard reactionView;
	public Paint locationRectPaint;
	public Rect mLocationBoundRect;
	public TextPaint nameLocationPaint;
	public TextPaint streetPaint;
	public StaticLayout nameLocation;
	public StaticLayout street;

	public LocationItemView(Context context) {
		super(context);
		init();
	}

	@Override
	public boolean getMediaType() {
		return true;
	}

	private void didClickImage() {
		// The location screen is only opened with a connection; without one an error is shown
		// instead. That error path casts mContext, so this view must be hosted in a
		// BaseActivityWithApplication or the cast throws.
		if (Utils.checkConnection(ZippieApplication.instance)) {
			if (mMessageObject != null) {
				MessageLocationContent messageLocationContent = mMessageObject.getMessageContentBodyObject()
						.getMessageLocationContent();
				Bundle bundle = new Bundle();
				// LocationActivity reads these exact extra keys, together with START_NEW_FRAGMENT
				// below, to pick the fragment it shows.
				bundle.putDouble("LATI", messageLocationContent.getPosition().latitude);
				bundle.putDouble("LOGI", messageLocationContent.getPosition().longitude);
				bundle.putString("ADDRESS", messageLocationContent.getAddress());
				Intent i = new Intent(mContext, LocationActivity.class);
				i.putExtras(bundle);
				i.putExtra("START_NEW_FRAGMENT", MessageLocationFragment.class.getName());
				mContext.startActivity(i);
			}
		} else {
			Utils.showConnectionError((BaseActivityWithApplication) mContext);
		}
	}

	private void init() {
		if (retryButton == null) {
			retryButton = getResources().getDrawable(R.drawable.message_item_ic_retry_dra);
		}
		if (mPath == null) {
			mPath = new BubblePath();
			mBubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mBubblePaint.setStyle(Paint.Style.FILL);
		}
		if (nameLocationPaint == null) {
			nameLocationPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
			nameLocationPaint.setTypeface(MetricUtils.getTypeface("fonts/Roboto-Medium.ttf"));
			// applyDimension converts dp to pixels using the display density. For example, with
			// SCALE_FONTSIZE_SYSTEM 1.0 and density 2, the 15 dp name text becomes 30 px and the
			// 14 dp street text below becomes 28 px.
			nameLocationPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15 * SCALE_FONTSIZE_SYSTEM,
					getContext().getResources().getDisplayMetrics()));

			nameLocationPaint.setColor(0xFF161616);
			nameLocationPaint.setTextAlign(Paint.Align.LEFT);
		}

		if (streetPaint == null) {
			streetPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
			streetPaint.setTypeface(MetricUtils.getTypeface("fonts/Roboto-Regular.ttf"));
			streetPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14 * SCALE_FONTSIZE_SYSTEM,
					getContext().getResources().getDisplayMetrics()));

			streetPaint.setColor(0xFF161616);
			streetPaint.setTextAlign(Paint.Align.LEFT);
		}
		if (locationRectPaint == null) {
			locationRectPaint = new Paint();
			locationRectPaint.setAntiAlias(true);
			locationRectPaint.setFilterBitmap(true);
			locationRectPaint.setDither(true);
			locationRectPaint.setColor(Color.WHITE);
		}
		if (reactionView == null) {
			reactionView = new RoundedBoard(this, ViewTypeRoundedBoard.TYPE_TEXT);
		}

		// The progress views are created on every construction, unlike the null-guarded paints.
		// onAttachedToWindow and onDetachedFromWindow start and stop their animations.
		progressUploadView = new CircularProgressView(getContext());
		progressUploadView.setBound(PROGRESS_UPLOAD_SIZE);
		progressUploadView.setColor(ContextCompat.getColor(mContext, R.color.message_bg_icon_add_press_col));

		progressDownloadView = new CircularProgressView(getContext());
		progressDownloadView.setBound(PROGRESS_DOWNLOAD_SIZE);
		progressDownloadView.setColor(ContextCompat.getColor(mContext, R.color.message_bg_icon_add_press_col));

		mLocationBoundRect = new Rect();
	}

	@Override
	public int getContentHeight() {
		int shadow = MetricUtils.getShadowMetric();
		// Side effect: stores three text paddings plus both layout heights. For example, paddings
		// of 10 px and layout heights of 30 and 28 give 88. Both layouts must be non-null here.
		descriptionHeight = (LOCATION_TEXT_PADDING * 3) + street.getHeight() + nameLocation.getHeight();
		// The content is a square of the thumbnail width plus the shadow, so the text block sits
		// inside that square below the map rather than extending the bubble. For example, 200 + 4
		// gives 204.
		return (backgroundWidth + shadow);
	}

	@Override
	public SpannableString getMessageText() {
		return null;
	}

	@Override
	public boolean isDraw2Line() {
		return false;
	}

	public int getMaxTextWidth() {
		// Leaves 10 dp of margin on each side of the thumbnail width; both text layouts are sized
		// from this value.
		return (PHOTO_THUMB_DIMENSION - (MetricUtils.dpToPx(10) * 2));
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The upload spinner only animates for outgoing messages (isReceiver 0) whose status is
		// SENDING or ERROR, which is the same condition onDraw uses to draw it.
		if (mMessageObject != null
				&& progressUploadView != null
				&& (mMessageObject.getMessageContentBodyObject().getStatus() == OutgoingMessageStatusType.SENDING.getTypeCode() || mMessageObject
						.getMessageContentBodyObject().getStatus() == OutgoingMessageStatusType.ERROR.getTypeCode())
				&& mMessageObject.getIsReceiver() == 0) {
			progressUploadView.startAnimation();
		}
		if (mMessageObject != null && mMessageObject.getIsReceiver() == 1) {
			progressDownloadView.startAnimation();
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Both animations stop on detach, whichever one was started, so a recycled row does not
		// keep animating off screen.
		progressUploadView.stopAnimation();
		progressDownloadView.stopAnimation();
	}

	@Override
	public void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		// An outgoing bubble is right-aligned, so it starts one full bubbleWidth left of the right
		// guide line. For example, with RVLine 1000, arrow 10, padding 4 and background 200: 1000
		// − 20 − 200 − 8 = 772, which equals 1000 − 228. An incoming bubble starts at the left
		// guide line.
		if (mMessageObject.getIsReceiver() == 0) {
			startDrawX = Math.round((getRVLine() - BUBBLE_ARROW_WIDTH * 2 - backgroundWidth)
					- Constants.PADDING_BACKGROUND_VS_PICTURE * 2);
			startDrawY = getTHLine();
		} else {
			startDrawX = getLVLine();
			startDrawY = getTHLine();
		}
		// The map rectangle is inset by arrow plus padding horizontally and by padding at the top.
		// Its bottom leaves descriptionHeight plus padding for the text. getContentHeight is
		// evaluated before descriptionHeight is read, so the subtraction uses the freshly updated
		// height.
		mLocationBoundRect.set(startDrawX + BUBBLE_ARROW_WIDTH + Constants.PADDING_BACKGROUND_VS_PICTURE, startDrawY
				+ Constants.PADDING_BACKGROUND_VS_PICTURE, startDrawX + bubbleWidth
				- (BUBBLE_ARROW_WIDTH + Constants.PADDING_BACKGROUND_VS_PICTURE), startDrawY + getContentHeight()
				- (descriptionHeight + Constants.PADDING_BACKGROUND_VS_PICTURE));
		// Set background color.
		if (mMessageObject.getIsReceiver() == 0) {
			// A row is highlighted when it is pressed, judged by whichever source isCheckPressed
			// selects, or when isHighlighted is set.
			if (isPressed() && isCheckPressed || !isCheckPressed && isPressed || isHighlighted) {
				mBubblePaint.setColor(RIGHT_BG_COLOR);
			} else {
				mBubblePaint.setColor(RIGHT_BG_COLOR);
			}
		} else {
			if (isPressed() && isCheckPressed || !isCheckPressed && isPressed || isHighlighted) {
				mBubblePaint.setColor(LEFT_BG_COLOR_SELECTED);
			} else {
				mBubblePaint.setColor(LEFT_BG_COLOR);
			}
		}

		if (drawBackground) {
			// The bubble path is built relative to the origin, so the canvas is translated to the
			// bubble corner and restored afterwards to leave the drawing below unshifted.
			canvas.save();
			canvas.translate(startDrawX, startDrawY);
			// Arrow style 0 means no arrow is passed. An outgoing message uses 4 when drawArrow is
			// set, and an incoming one uses 1 only outside group chats.
			int arrowStyle = 0;
			if (mMessageObject.getIsReceiver() == 0) {
				if (drawArrow) {
					arrowStyle = 4;
				}
			} else {
				if (drawArrow) {
					if (!isGroup())
						arrowStyle = 1;
				}
			}

			DirectionPath direction = mViewType == ViewType.VTRIGHT ? DirectionPath.RIGHT : DirectionPath.LEFT;
			mPath.drawBubblePathv2(canvas, arrowStyle, bubbleWidth, getContentHeight(), 0, 1.5f, RADIUS_FACTOR, mBubblePaint,
					direction);

			canvas.restore();
			if (Configs.DEBUG_MODE) {
				DrawUtil.drawRect(canvas, Color.MAGENTA, DrawUtil.makeRect(startDrawX, startDrawY, startDrawX + bubbleWidth, startDrawY
						+ getContentHeight()));
			}
		}
		// A null source rect makes the whole bitmap scale into mLocationBoundRect. A recycled
		// bitmap is skipped, because drawing one throws.
		if (mLocationBoundRect != null && mLocationBitmap != null && !mLocationBitmap.isRecycled()) {
			if (mLocationBitmap != null && !mLocationBitmap.isRecycled()) {
				canvas.drawBitmap(mLocationBitmap, null, mLocationBoundRect, null);
			}
		}

		if (nameLocation != null && mLocationBoundRect != null) {
			// Both text lines start at the same x, just inside the arrow. Their y positions stack
			// downward from the map's bottom edge.
			int nameLocationX = startDrawX + BUBBLE_ARROW_WIDTH + EXTRA_PADDING_TOP;
			int nameLocationY = (mLocationBoundRect.top + mLocationBoundRect.height() + Constants.PADDING_BACKGROUND_VS_PICTURE
					+ LOCATION_TEXT_PADDING);

			canvas.save();
			canvas.translate(nameLocationX, nameLocationY);
			nameLocation.draw(canvas);
			canvas.restore();
		}

		if (street != null && mLocationBoundRect != null) {
			int streetX = startDrawX + BUBBLE_ARROW_WIDTH + EXTRA_PADDING_TOP;
			// The street line sits one name-layout height plus one more text padding below the
			// name line.
			int streetY = (mLocationBoundRect.top + mLocationBoundRect.height() + Constants.PADDING_BACKGROUND_VS_PICTURE
					+ LOCATION_TEXT_PADDING + nameLocation.getHeight()+LOCATION_TEXT_PADDING);

			canvas.save();
			canvas.translate(streetX, streetY);
			street.draw(canvas);
			canvas.restore();
		}
		// The reaction board is only drawn in group chats outside popups. It is anchored inside
		// the bubble's bottom-left corner, and setCoords receives its top edge, which is the
		// bottom anchor minus the board's height.
		if (!isPopup && isGroup() && reactionView != null) {
			int reactionViewX = (startDrawX + BUBBLE_ARROW_WIDTH + Constants.PADDING_BACKGROUND_VS_PICTURE + ROUNDEDBOARD_SPACING);
			int reactionViewY = (startDrawY + getContentHeight() - Constants.PADDING_BACKGROUND_VS_PICTURE - ROUNDEDBOARD_SPACING);
			int eyeX;
			// The eye icon sits just outside the bubble: to its right for left-side rows and at
			// the right guide line minus the arrow for right-side rows. Vertically it is half a
			// TEXT_H_PADDING below the content.
			if (mViewType == ViewType.VTLEFT) {
				eyeX = (getLVLine() + BUBBLE_ARROW_WIDTH + backgroundWidth) + Constants.PADDING_BACKGROUND_VS_PICTURE * 2;
			} else {
				eyeX = (getRVLine() - BUBBLE_ARROW_WIDTH);
			}
			int eyeY = startDrawY + getContentHeight() + TEXT_H_PADDING / 2;

			reactionView.setEyeViewPosition(eyeX, eyeY);

			reactionView.setCoords(reactionViewX, reactionViewY - reactionView.getHeight());
			reactionView.draw(canvas, RoundedBoard.AlignMode.RIGHT);
		}
		// Draw status.
		if ((mMessageObject.getMessageContentBodyObject().getStatus() == OutgoingMessageStatusType.SENDING.getTypeCode() || mMessageObject
				.getMessageContentBodyObject().getStatus() == OutgoingMessageStatusType.ERROR.getTypeCode())
				&& mMessageObject.getIsReceiver() == 0) {
			// Centres the spinner inside the background square. For example, (200 − 40) / 2 puts
			// it 80 px in from startDrawX.
			int progressUploadX = (startDrawX + (backgroundWidth - PROGRESS_UPLOAD_SIZE) / 2);
			int progressUploadY = startDrawY + (getContentHeight() - PROGRESS_UPLOAD_SIZE) / 2;
			canvas.save();
			canvas.translate(progressUploadX, progressUploadY);
			progressUploadView.draw(canvas);
			// Invalidating from within the draw schedules another frame, so the spinner keeps
			// redrawing for as long as the status stays SENDING or ERROR.
			invalidate();
			canvas.restore();
		}

		if (!isPopup) {
			// The time and status are placed relative to the bubble size; popups omit them.
			drawAutoStatusTime(canvas, bubbleWidth, getContentHeight());
		}

		if (isSelected) {
			// The selection overlay is drawn last so that it covers everything drawn above it.
			canvas.drawRect(viewRect, mHighlightPaint);
		}

	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mMessageObject == null) {
			super.onLayout(changed, left, top, right, bottom);
			return;
		}

		// The flag only records that at least one layout has happened; no child positions are
		// computed here.
		if (changed || !wasLayout) {
			wasLayout = true;

		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The widths are fixed before super.onMeasure runs. bubbleWidth adds arrow plus padding on
		// both sides; for example, 200 + 2 × (10 + 4) = 228.
		backgroundWidth = PHOTO_THUMB_DIMENSION;
		bubbleWidth = Math.round(backgroundWidth + 2 * (BUBBLE_ARROW_WIDTH + Constants.PADDING_BACKGROUND_VS_PICTURE));
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public ViewTypeRoundedBoard reactionViewType() {
		return reactionView.getType();
	}

	@Override
	public void updateMessageUI(MessageObject mMessageObject, boolean forceUpdate, boolean updateSeen, boolean showTime,
			boolean isDisplay2line, boolean isRetry, boolean showNameGroupChat, boolean showReactionView) {
		super.updateMessageUI(mMessageObject, forceUpdate, updateSeen, showTime, isDisplay2line, isRetry, showNameGroupChat,
				showReactionView);
		String nameLocString = "";
		String streetString = "";
		// This reads the field, not the parameter of the same name, so it relies on the field
		// holding the message being bound.
		MessageLocationContent messageLocationContent = this.mMessageObject.getMessageContentBodyObject().getMessageLocationContent();

		String address = messageLocationContent.getAddress();
		if (address != null) {
			try {
				// The address is split at its first comma. For example, "A, B" gives the name "A"
				// and the street " B" with its leading space kept. Without a comma the name is
				// empty and the whole address becomes the street; a null address leaves both
				// empty.
				if (address.contains(",")) {
					nameLocString = address.substring(0, address.indexOf(","));					
					streetString = address.substring(address.indexOf(",") + 1);
				} else {
					streetString = address;
				}
			} catch (Exception e) {
				e.printStackTrace();
				streetString = "";
			}
		}
		nameLocationPaint.setColor(0xFF161616);
		streetPaint.setColor(0xFF161616);
		// Each text is limited to one line and ellipsized at the end.
		nameLocation = StaticLayoutWithMaxLines.createStaticLayout(nameLocString, nameLocationPaint, getMaxTextWidth(),
				Layout.Alignment.ALIGN_NORMAL, 1.0f, MetricUtils.dpToPx(1), false, TextUtils.TruncateAt.END, getMaxTextWidth(), 1);
		int wTime = getMessageTimeWidth();
		// The street width is reduced by the time-stamp width, so the time drawn by
		// drawAutoStatusTime fits on the same line as the street.
		street = StaticLayoutWithMaxLines.createStaticLayout(streetString, streetPaint, getMaxTextWidth()
				- wTime, Layout.Alignment.ALIGN_NORMAL, 1.0f, MetricUtils.dpToPx(1), false, TextUtils.TruncateAt.END, getMaxTextWidth()
				- wTime, 1);

		// Clearing the bitmap stops a recycled row from showing the previous message's map until
		// the new one arrives.
		mLocationBitmap = null;
		// Captured so that the callback can tell whether this view has since been bound to a
		// different message.
		final MessageObject boundMessage = this.mMessageObject;
		if (this.mMessageObject != null && this.mMessageObject.getMessageContentBodyObject() != null
				&& messageLocationContent.getPosition() != null) {
			// The cache key is built from the latitude and longitude strings. The size passed
			// along comes from the current startDrawX/startDrawY and getContentHeight, the same
			// expression onDraw uses for the map rectangle's right and bottom edges.
			ImageFetcher.getInstance().loadAsync(
					null,
					ImageFetcher.buildLocationKey("" + messageLocationContent.getPosition().latitude, ""
							+ messageLocationContent.getPosition().longitude), 0, null, null, true, RADIUS_FACTOR, 0, ScalingUtils.ScaleType.FIT_XY,
					startDrawX + bubbleWidth - (BUBBLE_ARROW_WIDTH + Constants.PADDING_BACKGROUND_VS_PICTURE),
					startDrawY + getContentHeight()
							- (descriptionHeight + Constants.PADDING_BACKGROUND_VS_PICTURE),
					new PixelatedSimpleDraweeView.BitmapControllerListener() {

						@Override
						public void onBitmapLoaded(Bitmap bitmap) {
							// Storing the bitmap and invalidating lets onDraw pick it up on the
							// next frame. The other callbacks do nothing, so a failed load leaves
							// the thumbnail empty. A load for an earlier message is ignored.
							if (LocationItemView.this.mMessageObject != boundMessage) {
								return;
							}
							mLocationBitmap = bitmap;
							LocationItemView.this.invalidate();
						}

						@Override
						public void onBitmapLoaded(Bitmap bitmap, Uri uri) {
						}

						@Override
						public void onBitmapLoaded(ImageInfo imageInfo, Animatable anim) {
						}

						@Override
						public void onBitmapFailed() {
						}
					});
		}
		// The board is collapsed unless the message is marked to show reactions, and its seen list
		// is refreshed only when expanded.
		if (mMessageObject.isShowReactionView()) {
			reactionView.setSeenList(mMessageObject.getMessageSeenObjects());
			reactionView.setExpanded(true);
		} else {
			reactionView.setExpanded(false);
		}

	}

	@Override
	public void updateTimeAndStatus(boolean isShowTimeAndStatus) {
		super.updateTimeAndStatus(isShowTimeAndStatus);
		// Only outgoing messages show upload progress, so incoming rows leave the view's
		// visibility untouched.
		if (mMessageObject.getIsReceiver() == 0) {
			int status = mMessageObject.getMessageContentBodyObject().getStatus();
			if (status == OutgoingMessageStatusType.SENDING.getTypeCode() || status == OutgoingMessageStatusType.ERROR.getTypeCode()) {
				progressUploadView.setVisibility(VISIBLE);
			} else {
				progressUploadView.setVisibility(GONE);
			}
		}
	}

	public void setDrawableBounds(Drawable drawable, int x, int y) {
		// Uses the drawable's intrinsic size; the overload below treats w and h as offsets from x
		// and y.
		setDrawableBounds(drawable, x, y, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
	}

	public void setDrawableBounds(Drawable drawable, int x, int y, int w, int h) {
		drawable.setBounds(x, y, x + w, y + h);
	}

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		// Redraws so that onDraw's pressed-colour check picks up the new state.
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Popups get only the default handling. The custom handling runs when there is a bound
		// message and either no listener is set or the listener reports selection mode.
		if (isPopup) {
			return super.onTouchEvent(event);
		} else {
			if (mMessageObject != null && (mIMessageListener == null || mIMessageListener.isSelectionMode())) {
				int x = (int) event.getX();
				int y = (int) event.getY();

				boolean result = false;
				if (mMessageObject.getMessageContentBodyObject().getStatus() == OutgoingMessageStatusType.ERROR.getTypeCode() &&
						event.getAction() == MotionEvent.ACTION_DOWN &&
						event.getAction() == MotionEvent.ACTION_UP &&
						event.getAction() != MotionEvent.ACTION_DOWN &&
						event.getAction() != MotionEvent.ACTION_MOVE){
					cancelCheckLongPress();
				}
				// On ACTION_DOWN the eye area, the seen list and the thumbnail are tested in that
				// order, and only the first hit is flagged. A hit also starts the long-press
				// check.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (reactionView.isInsideView(x, y)) {
						eyeviewPressed = true;
						result = true;
					} else if (reactionView.isInsideSeenListView(x, y)) {
						reactionviewPressed = true;
						result = true;
					} else if (mLocationBoundRect.contains(x, y)) {
						photoPressed = true;
						result = true;
					}
					if (result) {
						startCheckLongPress();
					}
				} else {
					// Every action other than MOVE ends the long-press check. Each later event is
					// handled only by the region flagged on DOWN: UP fires its action, CANCEL
					// clears the flag, and MOVE clears it once the pointer leaves that region.
					if (event.getAction() != MotionEvent.ACTION_MOVE) {
						cancelCheckLongPress();
					}
					if (photoPressed) {
						if (event.getAction() == MotionEvent.ACTION_UP) {
							photoPressed = false;
							playSoundEffect(SoundEffectConstants.CLICK);
							didClickImage();
						} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
							photoPressed = false;
						} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
							if (!mLocationBoundRect.contains(x, y)) {
								photoPressed = false;
							}
						}
					} else if (eyeviewPressed) {
						if (event.getAction() == MotionEvent.ACTION_UP) {
							eyeviewPressed = false;
							playSoundEffect(SoundEffectConstants.CLICK);
							if (isGroup()) {
								// The seen list is loaded lazily from MessageDao by the send
								// sequence the first time it is needed, and it is kept on the
								// message object only if the query returns a list.
								if (mMessageObject.getMessageSeenObjects() == null
										&& mMessageObject.getMessageContentBodyObject() != null) {
									ArrayList<MessageSeenObject> messageSeenObjects = MessageDao.getInstance().getMessageSeenList(
											mMessageObject.getMessageContentBodyObject().getSeqSend());
									if (messageSeenObjects != null) {
										mMessageObject.setMessageSeenObjects(messageSeenObjects);
									}
								}

								// The board toggles only when there is at least one seen entry and
								// the release lands on the eye itself. The new expanded state is
								// then stored on the message and reported to the listener.
								if (mMessageObject.getMessageSeenObjects() != null && mMessageObject.getMessageSeenObjects().size() > 0
										&& reactionView.isInsideEye(x, y)) {
									reactionView.setSeenList(mMessageObject.getMessageSeenObjects());
									mMessageObject.setShowReactionView(!mMessageObject.isShowReactionView());
									reactionView.setExpanded(mMessageObject.isShowReactionView());
									this.postInvalidate();
									if (mOnUpdateStatusListener != null) {
										mOnUpdateStatusListener.onUpdateShowTimeAndStatus(mMessageObject.isShowTimeAndStatus(),
												reactionView.isExpanded());
									}
								}
							}
						} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
							eyeviewPressed = false;
						} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
							if (!reactionView.isInsideView(x, y)) {
								eyeviewPressed = false;
							}
						}
					} else if (reactionviewPressed) {
						if (event.getAction() == MotionEvent.ACTION_UP) {
							reactionviewPressed = false;
							playSoundEffect(SoundEffectConstants.CLICK);
							// The delegate is told only when the finger is still on the seen list
							// at release and the chat is a group.
							if (reactionView.isInsideSeenListView(x, y) && isGroup()) {
								if (mMessageItemDelegate != null) {
									mMessageItemDelegate.didReactionViewClick(mMessageObject);
								}
							}
						} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
							reactionviewPressed = false;
						} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
							if (!reactionView.isInsideSeenListView(x, y)) {
								reactionviewPressed = false;
							}
						}
					}
				}
				// Only a DOWN that hit one of the regions returns true here; every other event
				// also goes through the default View handling.
				if (result) {
					return result;
				}
			}
			return super.onTouchEvent(event);
		}
	}

}
