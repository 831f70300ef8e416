/*
 * Binds a shared-location message into a chat row. The address is split into a place name and the
 * rest, the frame is sized to fit that caption, and LocationMapHelper loads a map image for the
 * position into mImageMessage. mCurrentIsLoaded guards the map load, so rebinding the same message
 * object does not request it again. Tapping the image either flips an ERROR message back to
 * SENDING or opens MessageLocationFragment with the coordinates and address, and a no-connection
 * warning is shown when the network is down.
 */
package com.valretia.zippie.views;

import app.ui.callback.FragmentActionListener;
import app.ui.MessageLocationFragment;
import app.util.AnimationHelper;
import app.util.LocationMapHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.MessageLocationContent;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.enums.OutgoingMessageStatusType;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;

public abstract class BaseMessageLocationView extends CustomItemMessageView implements View.OnClickListener {
	public FrameLayout mFrameLayout;
	public ImageViewRecyclable mImageLoading;
	public VodiTextView mImageNameLocationTv;
	public ViewGroup.LayoutParams mPhotolayoutParams;
	/**
	 * Once true, later binds of the same message skip loadLocationImage; it is reset when a
	 * different message is bound.
	 */
	public boolean mCurrentIsLoaded = false;
	public VodiTextView mImageCaptionTv;
	public DoodleRoundedImageView mImageMessage;
	public LocationMapHelper mMapUtils = new LocationMapHelper();


	public BaseMessageLocationView(Context context) {
		super(context);
	}

	@Override
	public void bindingAvatarView(MessageObject mes, boolean isSender) {
		super.bindingAvatarView(mes, isSender);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	@SuppressLint("InflateParams")
	public void inflaterChildLayout() {
		LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = li.inflate(R.layout.message_detail_screen_item_map_lay, null);
		// A null root means the XML root's layout attributes are not turned into params; addView
		// supplies the content layout's defaults.
		mLinearLayoutMessageDetailContent.addView(view);
	}

	@Override
	public void initChildView() {
		super.initChildView();
		mFrameLayout = (FrameLayout) this.findViewById(R.id.frame_image);
		mImageNameLocationTv = (VodiTextView) this.findViewById(R.id.message_image_name_location_id);
		mImageCaptionTv = (VodiTextView) this.findViewById(R.id.message_image_caption_id);
		mImageMessage = (DoodleRoundedImageView) this.findViewById(R.id.message_image_show_id);
		mImageLoading = (ImageViewRecyclable) this.findViewById(R.id.message_loading_image_id);

		mPhotolayoutParams = mImageMessage.getLayoutParams();
		mPhotolayoutParams.width = this.getContentWidth();
		// For a 360 px content width the map image is 360 × 200.
		mPhotolayoutParams.height = (int) (getContentWidth() / 1.8f);

		mImageMessage.setCornerRadius(RADIUS_FACTOR, RADIUS_FACTOR, 0, 0);
		mImageMessage.setBorderWidth(Constants.PADDING_BACKGROUND_VS_PICTURE);
		mImageMessage.setLayoutParams(mPhotolayoutParams);

		// override TitleDescription measure
		TitleDescriptionBar bar = (TitleDescriptionBar) this.findViewById(R.id.message_title_desc_id);
		// Fixes the caption bar to the content width, the same width the map image uses.
		bar.setMaxWidth(getContentWidth());
		bar.getLayoutParams().width = getContentWidth();

	}

	@Override
	public void onUpdateErrorLayout(MessageObject message) {

	}

	@Override
	public void updateMessageUI(MessageObject message, boolean isSender, boolean isFailed, boolean isRead, boolean isKeepIncomming,
			boolean isProcessingResend, boolean isCheckable) {
		// Resets the loading icon first, so a recycled row does not keep a spinner or animation
		// from its previous message.
		mImageLoading.setVisibility(View.GONE);
		mImageLoading.clearAnimation();
		// Reference comparison with the object bound before this call. A different instance, even
		// with equal content, clears the flag and lets the map image load again below.
		if (mMessageObject != message) {
			mCurrentIsLoaded = false;
		}
		super.updateMessageUI(message, isSender, isFailed, isRead, isKeepIncomming, isProcessingResend, isCheckable);
		MessageLocationContent content = mMessageObject.getMessageContentBodyObject().getMessageLocationContent();

		String nameLocation = "";
		// Example: "Cafe Luna, 12 Main St" gives name "Cafe Luna" and caption " 12 Main St",
		// keeping its leading space. With no comma the name stays empty and is hidden. A null
		// address gives an empty caption and leaves the name view's visibility as it was.
		String addressLocation = content.getAddress();
		try {
			if (addressLocation != null) {
				if (addressLocation.contains(",")) {
					mImageNameLocationTv.setVisibility(View.VISIBLE);
					nameLocation = addressLocation.substring(0, addressLocation.indexOf(","));
					addressLocation = addressLocation.substring(addressLocation.indexOf(",") + 1);
				} else {
					mImageNameLocationTv.setVisibility(View.GONE);
				}
			} else {
				addressLocation = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		mImageNameLocationTv.setText(nameLocation);
		mImageCaptionTv.setText(addressLocation);
		this.findViewById(R.id.message_title_desc_id).measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		int heightOfCaption = this.findViewById(R.id.message_title_desc_id).getMeasuredHeight();
		// Example: with width 360 and a 50 px caption bar, the frame is 50 + 156 = 206 px tall.
		mFrameLayout.getLayoutParams().height = heightOfCaption + (int) (getContentWidth() / 2.3f); //2.3 default height
		mImageLoading.getLayoutParams().height = (int) (getContentWidth() / 3.0f);

		if (content.getPosition() != null) {
			if (!mCurrentIsLoaded) {
				// The flag is set before the load call, so a rebind while the image is still
				// loading does not start a second request.
				mCurrentIsLoaded = true;
				mMapUtils.loadLocationImage(mContext, message, mImageMessage);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.message_image_show_id:
			if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
				if (mMessageObject != null) {
					// An ERROR message is only marked SENDING here and its loading icon animated;
					// nothing else in this method resends it.
					if (mMessageObject.getMessageContentBodyObject().getStatus() == OutgoingMessageStatusType.ERROR.getTypeCode()) {
						mMessageObject.getMessageContentBodyObject().setStatus(OutgoingMessageStatusType.SENDING.getTypeCode());
						AnimationHelper.startAnimation(mImageLoading, 1000);
					} else {
						if (mContext instanceof FragmentActionListener) {
							MessageLocationContent content = mMessageObject.getMessageContentBodyObject().getMessageLocationContent();
							if (content.getPosition() == null) {
								// This break leaves the whole switch, so a location with no
								// position opens nothing.
								break;
							}
							Bundle bundle = new Bundle();
							// The bundle carries latitude under LATI, longitude under LOGI and the
							// full, unsplit address under ADDRESS.
							bundle.putDouble("LATI", content.getPosition().latitude);
							bundle.putDouble("LOGI", content.getPosition().longitude);
							bundle.putString("ADDRESS", content.getAddress());
							((FragmentActionListener) mContext).onStartNewFragmentMessageListener(MessageLocationFragment.class.getName(), bundle, null, false, null);
						}
					}
				}
			} else { // notify to user FAIL
				// The no-network branch casts mContext to BaseActivityWithApplication, so it needs
				// that kind of context.
				Utils.showNoConnectionWarning((BaseActivityWithApplication) mContext);
			}
			break;
		}
	}

}
