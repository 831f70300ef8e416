/*
 * Shows one gift card's detail screen and keeps it in step with server replies. onCreate reads a
 * CardBeanObject from the arguments and registers for five EventBus events. onResume then binds a
 * type-1 card directly through bindCard, binds a cached order, or asks the server for the order.
 * Each request is stored by id in mRequestHashMap, and onReceivedDataFromApi handles only replies
 * whose id is still there, removing the id before branching on the event type. The fields
 * cardBean, orderEgiftCard and balance are shared by the click handler, the bind methods and those
 * branches, and initView must have run before any bind touches the views.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.callback.EgiftListener;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.EGiftCardDialog;
import app.ui.fragment.BaseFragment;
import app.util.BitmapHelper;
import app.util.CryptoHelper;
import app.util.DateUtils;
import app.util.FileUtils;
import app.util.FragmentUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.ShowMediaActivity;
import com.valretia.zippie.entities.BaseObject;
import com.valretia.zippie.entities.CardBeanObject;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.EgiftGroupRequest;
import com.valretia.zippie.entities.EgiftRequest;
import com.valretia.zippie.entities.OrderEgiftCardBeanObject;
import com.valretia.zippie.entities.PhotoEntry;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.enums.CardDetailType;
import com.valretia.zippie.enums.DeliverMessageType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.AutoResizeTextView;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.observablescrollview.ObservableWebView;
import com.facebook.drawee.drawable.ScalingUtils.ScaleType;

import io.miltec.vodi.R;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Date;
import java.util.List;

/**
 * Serves as the click listener for every tappable view set up in initView and bindViews, and as
 * the EventBus listener whose replies arrive through onReceivedDataFromApi.
 */
public class EgiftCardDetailFragment extends BaseFragment implements View.OnClickListener,	EventBus.EventListener {

	public LinearLayout barcodeLayout;
	public LinearLayout havePinNumberLayout;
	public LinearLayout havePinLinkLayout;
	public LinearLayout secretLayout;
	/**
	 * Front and back card frames are shown only by bindCard and hidden by bindEgiftCard, so they
	 * swap with barcodeLayout depending on which bind ran last.
	 */
	public LinearLayout frontCardLayout;
	public LinearLayout backCardLayout;
	public LinearLayout noBalanceLayout;
	public LinearLayout pinLayout;
	public FrameLayout barcodeBodyLayout;
	public FrameLayout pinBodyLayout;
	public FrameLayout secretBodyLayout;
	public PixelatedSimpleDraweeView barcodeImage;
	public PixelatedSimpleDraweeView frontImage;
	public PixelatedSimpleDraweeView backImage;
	public VodiTextView pinValue;
	public VodiTextView tapCopyPinText;
	public VodiTextView redeemNowButton;
	public VodiTextView tapCopySecretButton;
	public VodiTextView secretCodeValue;
	public ObservableWebView instructionsWebView;
	public ObservableWebView termsWebView;
	public PixelatedSimpleDraweeView productImage;
	public PixelatedSimpleDraweeView noBalanceImage;
	public View headerView;
	public AutoResizeTextView serialText;
	/**
	 * The card passed in the fragment arguments. Its type decides the path: 1 goes through
	 * bindCard, any other value goes through the order fetch and bindEgiftCard. onCreate replaces
	 * it with an empty CardBeanObject when no argument is given.
	 */
	public CardBeanObject cardBean;
	/**
	 * Expansion flags for the two web view sections. onCreate resets them to false, the section
	 * taps flip them, and every bind sets them again from whether the section has text.
	 */
	public boolean termsExpanded;
	public boolean instructionsExpanded;
	public VodiTextView balanceTitle;
	public AutoResizeTextView balanceAmount;
	public VodiTextView lastUpdateText;
	/**
	 * Stays null when the host activity does not implement EgiftListener, which is why every call
	 * on it checks for null first.
	 */
	public EgiftListener listener;
	/**
	 * The order detail last bound by bindOrderEgiftCard or set from outside. onResume uses it to
	 * skip a network fetch, and the copy and redeem taps read their values from it.
	 */
	public OrderEgiftCardBeanObject orderEgiftCard;
	public LinearLayout haveBalanceLayout;

	/**
	 * Balance held for the save-card branch. setBalance stores it, and a successful save copies it
	 * into cardBean and, for non-type-1 cards, into orderEgiftCard.
	 */
	public BigDecimal balance;
	/**
	 * Currency taken from cardBean in onCreate. It is appended to the balance text only in the
	 * save-card branch; the bind methods use the card's own currency instead.
	 */
	public String currency;

	// egift content
	public TextView messageText;
	public PixelatedSimpleDraweeView firstBigImage;
	public ImageViewRecyclable firstSmallImage;

	// second
	public PixelatedSimpleDraweeView secondsBigImage;
	public ImageViewRecyclable secondsSmallImage;

	// third
	public PixelatedSimpleDraweeView thirdBigImage;
	public ImageViewRecyclable thirdSmallImage;

	public FrameLayout firstFrame;
	public FrameLayout secondsFrame;
	public FrameLayout thirdFrame;

	public ScrollView scrollView;
	public ImageViewRecyclable termsToggleImage;
	public ImageViewRecyclable instructionsToggleImage;

	@Override
	public int getLayoutResourceId() {
		return R.layout.egift_my_card_info_detail_lay;
	}

	@Override
	public void initView(View container) {
		super.initView(container);
		// Every lookup below must succeed before the bind methods run, since they dereference
		// these fields without null checks.
		scrollView = container.findViewById(R.id.egift_card_info_detail_sv_id);
		haveBalanceLayout = container.findViewById(R.id.egift_card_info_detail_product_have_balance_lay_id);
		noBalanceLayout = container.findViewById(R.id.egift_card_info_detail_product_no_balance_lay_id);
		headerView = container.findViewById(R.id.egift_card_info_detail_id);
		productImage = container.findViewById(R.id.egift_card_info_detail_product_image_id);
		noBalanceImage = container.findViewById(R.id.egift_card_info_detail_product_no_balance_image_id);
		balanceTitle = container.findViewById(R.id.card_info_detail_title_balance_id);
		balanceAmount = container.findViewById(R.id.card_info_detail_amount_balance_id);
		lastUpdateText = container.findViewById(R.id.card_info_detail_last_update_date_id);
		barcodeLayout = container.findViewById(R.id.card_info_detail_body_barcode_lay_id);
		frontCardLayout = container.findViewById(R.id.frame_card_front);
		backCardLayout = container.findViewById(R.id.frame_card_back);
		frontImage = container.findViewById(R.id.img_card_front);
		backImage = container.findViewById(R.id.img_card_back);
		// Barcode and card-image sections start hidden; bindEgiftCard or bindCard shows the right
		// set once the card type is known.
		barcodeLayout.setVisibility(View.GONE);
		frontCardLayout.setVisibility(View.GONE);
		backCardLayout.setVisibility(View.GONE);
		// Passes the same 1000 by 625 pair that bindCard later uses to request the front and back
		// images, so the views and the loaded images share one aspect ratio.
		Utils.scaleViewSize(frontImage, 1000, 625);
		Utils.scaleViewSize(backImage, 1000, 625);
		barcodeImage = container.findViewById(R.id.card_info_detail_barcode_iv_id);
		serialText = container.findViewById(R.id.card_info_detail_number_seri_text_id);
		barcodeBodyLayout = container.findViewById(R.id.card_info_detail_barcode_body_lay_id);
		pinBodyLayout = container.findViewById(R.id.card_info_detail_pin_body_lay_id);
		secretBodyLayout = container.findViewById(R.id.card_info_detail_secret_body_lay_id);
		pinLayout = container.findViewById(R.id.card_info_detail_pin_lay_id);
		pinValue = container.findViewById(R.id.card_info_detail_pin_value_id);
		tapCopyPinText = container.findViewById(R.id.card_info_detail_tap_copy_text_id);
		termsToggleImage = (ImageViewRecyclable) container.findViewById(R.id.card_info_detail_term_condition_image_id);
		instructionsToggleImage = (ImageViewRecyclable) container.findViewById(R.id.card_info_detail_how_to_redeem_image_id);
		LinearLayout termsLay = container.findViewById(R.id.card_info_detail_term_condition_lay_id);
		LinearLayout instructionsLay = container.findViewById(R.id.card_info_detail_how_to_redeem_lay_id);
		tapCopySecretButton = container.findViewById(R.id.card_info_detail_tap_copy_secret_code_id);
		secretCodeValue = container.findViewById(R.id.card_info_detail_secret_code_value_id);
		redeemNowButton = container.findViewById(R.id.card_info_detail_redeem_now_btn_id);
		havePinNumberLayout = container.findViewById(R.id.card_info_detail_have_pin_number_lay_id);
		havePinLinkLayout = container.findViewById(R.id.card_info_detail_have_pin_link_lay_id);
		secretLayout = container.findViewById(R.id.card_info_detail_secret_lay_id);
		instructionsWebView = container.findViewById(R.id.card_info_detail_instruction_value_id);
		// An initial scale of 0 leaves the WebView at its default zoom. Together with the settings
		// below, this keeps the HTML at its laid-out size with no pinch or zoom controls.
		instructionsWebView.setInitialScale(0);
		// The transparent background matches the rgba(0,0,0,0) body style injected by the bind
		// methods, so the header colour behind the section shows through.
		instructionsWebView.setBackgroundColor(Color.TRANSPARENT);
		// Software rendering is set on both web views.
		instructionsWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		WebSettings instructionsWebSetting = instructionsWebView.getSettings();
		instructionsWebSetting.setUseWideViewPort(false);
		instructionsWebSetting.setBuiltInZoomControls(false);
		instructionsWebSetting.setSupportZoom(false);
		instructionsWebSetting.setDisplayZoomControls(false);
		termsWebView = container.findViewById(R.id.card_info_detail_term_condition_value_id);
		termsWebView.setInitialScale(0);
		termsWebView.setBackgroundColor(Color.TRANSPARENT);
		termsWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		WebSettings termsWebSetting = termsWebView.getSettings();
		termsWebSetting.setUseWideViewPort(false);
		termsWebSetting.setBuiltInZoomControls(false);
		termsWebSetting.setSupportZoom(false);
		termsWebSetting.setDisplayZoomControls(false);
		Utils.scaleViewHeight(redeemNowButton, 145);
		// The pin-number, pin-link and secret sections stay hidden until bindOrderEgiftCard
		// decides which of them applies to the order.
		havePinNumberLayout.setVisibility(View.GONE);
		havePinLinkLayout.setVisibility(View.GONE);
		secretLayout.setVisibility(View.GONE);
		Utils.scaleViewHeight(secretLayout, 300);
		Utils.scaleViewHeight(container.findViewById(R.id.card_info_detail_barcode_lay_id), 200);
		Utils.scaleViewHeight(pinLayout, 180);
		Utils.scaleViewSize(productImage, 130, 130);
		Utils.scaleViewSize(noBalanceImage, 320, 170);
		Utils.scaleViewHeight(headerView, 350);
		// Must run before the click listeners and any bind call, because bindMessageContent and
		// resizeImageViews dereference the fields it fills.
		bindViews(container);
		container.findViewById(R.id.card_info_detail_tap_copy_barcode_id).setOnClickListener(this);
		tapCopyPinText.setOnClickListener(this);
		termsLay.setOnClickListener(this);
		instructionsLay.setOnClickListener(this);
		tapCopySecretButton.setOnClickListener(this);
		redeemNowButton.setOnClickListener(this);

		// Both web views start hidden. The two toggle calls then apply the flags, which onCreate
		// has set to false, so both sections open collapsed with unrotated arrows.
		instructionsWebView.setVisibility(View.GONE);
		termsWebView.setVisibility(View.GONE);
		toggleExpandable(termsExpanded, termsToggleImage, termsWebView);
		toggleExpandable(instructionsExpanded, instructionsToggleImage, instructionsWebView);
	}

	/**
	 * Looks up the message text and the three media frames, each holding a big preview and a small
	 * type icon, then sizes them and makes each frame open its media on tap.
	 */
	private void bindViews(View container) {
		messageText = container.findViewById(R.id.card_info_detail_message_image_content_id);
		// first
		firstBigImage = container.findViewById(R.id.first_big_image);
		firstSmallImage = container.findViewById(R.id.first_small_image);

		// second
		secondsBigImage = container.findViewById(R.id.seconds_big_image);
		secondsSmallImage = container.findViewById(R.id.seconds_small_image);

		// third
		thirdBigImage = container.findViewById(R.id.third_big_image);
		thirdSmallImage = container.findViewById(R.id.third_small_image);

		// content
		firstFrame = container.findViewById(R.id.frame_first_image);
		secondsFrame = container.findViewById(R.id.frame_seconds_image);
		thirdFrame = container.findViewById(R.id.frame_third_image);

		// Sizing happens here, before any image is loaded, so bindMessageContent can request
		// bitmaps at the same computed sizes.
		resizeImageViews();
		firstFrame.setOnClickListener(this);
		secondsFrame.setOnClickListener(this);
		thirdFrame.setOnClickListener(this);
	}

	/**
	 * Scales the preview sizes from a 1080-pixel-wide design to the stored device width,
	 * multiplying before dividing so integer division loses less. At width 720: big is
	 * 299*720/1080=199 by 206*720/1080=137, and small is 79*720/1080=52 by 57*720/1080=38.
	 */
	private void resizeImageViews() {
		int widthDevice = SaveData.getInstance().getDeviceWidth();
		int bigWidth = (299 * widthDevice) / 1080;
		int bigHeight = (206 * widthDevice) / 1080;
		int smallWidth = (79 * widthDevice) / 1080;
		int smallHeight = (57 * widthDevice) / 1080;
		firstBigImage.getLayoutParams().width = bigWidth;
		firstBigImage.getLayoutParams().height = bigHeight;

		firstSmallImage.getLayoutParams().width = smallWidth;
		firstSmallImage.getLayoutParams().height = smallHeight;

		secondsBigImage.getLayoutParams().width = bigWidth;
		secondsBigImage.getLayoutParams().height = bigHeight;

		secondsSmallImage.getLayoutParams().width = smallWidth;
		secondsSmallImage.getLayoutParams().height = smallHeight;

		thirdBigImage.getLayoutParams().width = bigWidth;
		thirdBigImage.getLayoutParams().height = bigHeight;

		thirdSmallImage.getLayoutParams().width = smallWidth;
		thirdSmallImage.getLayoutParams().height = smallHeight;
	}

	/**
	 * Rotating the arrow by 180 degrees marks the section as open. The content view is shown or
	 * removed from layout to match the flag, so callers must update the flag first and pass it in.
	 */
	private void toggleExpandable(boolean isExpandable, ImageViewRecyclable image, View contentView) {
		if (isExpandable) {
			image.setRotation(180);
			contentView.setVisibility(View.VISIBLE);
		} else {
			image.setRotation(0);
			contentView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = (EgiftListener) activity;
		} catch (Exception e) {

		}
	}

	@Override
	public void onClick(android.view.View view) {
		String str = "";
		switch (view.getId()) {
		case R.id.card_info_detail_tap_copy_barcode_id:
			if (getActivity() != null) {
				if (orderEgiftCard != null && !TextUtils.isEmpty(orderEgiftCard.getGiftCardNumber())) {
					str = orderEgiftCard.getGiftCardNumber();
				}
				Utils.copyToClipboard(getActivity(), str);
			}
			break;
		case R.id.card_info_detail_tap_copy_text_id:
			if (getActivity() != null) {
				if (orderEgiftCard != null && !TextUtils.isEmpty(orderEgiftCard.getPinCode())) {
					str = orderEgiftCard.getPinCode();
				}
				Utils.copyToClipboard(getActivity(), str);
			}
			break;
		case R.id.card_info_detail_term_condition_lay_id:
			// Flips the terms flag and applies it. Opening the section then scrolls to the bottom
			// so the newly shown text comes into view.
			if (!termsExpanded) {
				termsExpanded = true;
			} else {
				termsExpanded = false;
			}
			toggleExpandable(termsExpanded, termsToggleImage, termsWebView);

			if (termsExpanded) {
				// The scroll is posted rather than run at once so it happens after the layout pass
				// that gives the now-visible web view its height; scrolling earlier would stop
				// short of the new content.
				scrollView.invalidate();
				scrollView.post(new Runnable() {
					@Override
					public void run() {
						scrollView.fullScroll(View.FOCUS_DOWN);
					}
				});
			}
			break;
		case R.id.card_info_detail_how_to_redeem_lay_id:

			if (!instructionsExpanded) {
				instructionsExpanded = true;
			} else {
				instructionsExpanded = false;
			}
			toggleExpandable(instructionsExpanded, instructionsToggleImage, instructionsWebView);
			break;
		case R.id.card_info_detail_tap_copy_secret_code_id:
			if (getActivity() != null) {
				if (orderEgiftCard != null && !TextUtils.isEmpty(orderEgiftCard.getSecretCode())) {
					str = orderEgiftCard.getSecretCode();
				}
				Utils.copyToClipboard(getActivity(), str);
			}
			break;
		case R.id.card_info_detail_redeem_now_btn_id:
			if (orderEgiftCard != null && !TextUtils.isEmpty(orderEgiftCard.getPinCode())) {
				Utils.openUrl(getActivity(), orderEgiftCard.getPinCode());
			}
			break;
		case R.id.frame_first_image:
			// Each media frame starts ShowMediaActivity with a PhotoEntry under its own extra key.
			// The photo and the postcard set imagePath, while the video sets path and thumbPath.
			Intent showMediaActivity = new Intent(mBaseActivity, ShowMediaActivity.class);
			PhotoEntry photoImage = new PhotoEntry();
			photoImage.imagePath = orderEgiftCard.getPhotoUrl();
			showMediaActivity.putExtra("show_photos_egif", photoImage);
			startActivity(showMediaActivity);
			break;
		case R.id.frame_seconds_image:
			PhotoEntry photoEntry = new PhotoEntry();
			photoEntry.path = orderEgiftCard.getVideoUrl();
			photoEntry.thumbPath = orderEgiftCard.getThumbVideoUrl();
			showMediaActivity = new Intent(mBaseActivity, ShowMediaActivity.class);
			showMediaActivity.putExtra("show_video_egif", photoEntry);
			startActivity(showMediaActivity);
			break;
		case R.id.frame_third_image:
			PhotoEntry postCard = new PhotoEntry();
			postCard.imagePath = orderEgiftCard.getPostCardUrl();
			showMediaActivity = new Intent(mBaseActivity, ShowMediaActivity.class);
			showMediaActivity.putExtra("show_post_card_egif", postCard);
			startActivity(showMediaActivity);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registers for the same five events that onDestroy unregisters; an event added to one
		// list must be added to the other, or replies would be missed or the listener left
		// registered.
		super.onCreate(savedInstanceState);
		EventBus.getInstance().register(this, EventBus.EVENT_ORDER_FETCH);
		EventBus.getInstance().register(this, EventBus.EVENT_CARD_FETCH);
		EventBus.getInstance().register(this, EventBus.EVENT_ARCHIVE);
		EventBus.getInstance().register(this, EventBus.EVENT_BALANCE_REFRESH);
		EventBus.getInstance().register(this, EventBus.EVENT_SAVE_CARD);

		// Starts from an empty card so later type checks have an object when no CARD_BEAN_OBJECT
		// argument is present. A parcelable under that key replaces it, and the currency is read
		// from it once here.
		cardBean = new CardBeanObject();
		try {
			Bundle bundle = getArguments();
			if (bundle != null && bundle.containsKey("CARD_BEAN_OBJECT")) {
				cardBean = bundle.getParcelable("CARD_BEAN_OBJECT");
				currency = cardBean.getDestCurrency();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Both sections start collapsed; initView applies these flags right after the view is
		// inflated.
		termsExpanded = false;
		instructionsExpanded = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getInstance().unregister(this, EventBus.EVENT_ORDER_FETCH);
		EventBus.getInstance().unregister(this, EventBus.EVENT_CARD_FETCH);
		EventBus.getInstance().unregister(this, EventBus.EVENT_ARCHIVE);
		EventBus.getInstance().unregister(this, EventBus.EVENT_BALANCE_REFRESH);
		EventBus.getInstance().unregister(this, EventBus.EVENT_SAVE_CARD);
	}

	@Override
	public void onReceivedDataFromApi(int eventType, Bundle bundle, int requestID) {
		// Drops any reply without a positive id or whose id is not pending in mRequestHashMap,
		// then removes the id so a second delivery of the same id is ignored.
		if (requestID > 0 && mRequestHashMap != null && mRequestHashMap.get(requestID) != null) {
			mRequestHashMap.remove(requestID);

			// Order-fetch reply: a parcelable under dataapiresult becomes the bound order and,
			// when it has a name, updates the host's title; a key_message_error entry shows that
			// message in an error dialog instead.
			if (eventType == EventBus.EVENT_ORDER_FETCH) {
				dismissLoadingDialog();
				if (bundle != null) {
					if (bundle.containsKey("dataapiresult")) {
						OrderEgiftCardBeanObject orderEgiftCardBeanObject = (OrderEgiftCardBeanObject) bundle.getParcelable("dataapiresult");
						if (orderEgiftCardBeanObject != null) {
							if (listener != null && !TextUtils.isEmpty(orderEgiftCardBeanObject.getEgiftCardName())) {
								listener.onUpdateTitleMyEgift(orderEgiftCardBeanObject.getEgiftCardName());
							}
							bindOrderEgiftCard(orderEgiftCardBeanObject);
						}
					} else if (bundle.containsKey("key_message_error")) {
						String msg = bundle.getString("key_message_error");
						CustomAlertDialog.newInstance(getString(R.string.common_error_title), msg).showFromActivity(mBaseActivity);
					}
				}
				dismissLoadingDialog();
			} else if (eventType == EventBus.EVENT_CARD_FETCH) {
				if (bundle != null) {
					try {
						if (bundle.containsKey("dataapiresult")) {
							BaseObject baseObject = bundle.getParcelable("dataapiresult");
							if ((baseObject != null) && (baseObject instanceof OrderEgiftCardBeanObject)) {
								OrderEgiftCardBeanObject result = (OrderEgiftCardBeanObject) baseObject;
								if (result != null) {
									if (listener != null && !TextUtils.isEmpty(result.getEgiftCardName())) {
										listener.onUpdateTitleMyEgift(result.getEgiftCardName());
									}
									try {
										// Copies the result by writing it to a Parcel and reading
										// it back, so clearing the image fields on the copy leaves
										// result's barcode data intact for bindOrderEgiftCard. The
										// stripped copy goes to createEgiftDetailInsertRequest.
										Parcel parcel1 = Parcel.obtain();
										result.writeToParcel(parcel1, 0);
										parcel1.setDataPosition(0);
										OrderEgiftCardBeanObject tmpChat = OrderEgiftCardBeanObject.CREATOR.createFromParcel(parcel1);
										tmpChat.setGiftCardImage("");
										tmpChat.setBarcodeImage("");
										SdkRegistry.getInstance().getTokens().createEgiftDetailInsertRequest(tmpChat);
										parcel1.recycle();
									} catch (Exception e) {
										e.printStackTrace();
									}
									bindOrderEgiftCard(result);
								} else {
									SdkRegistry.getInstance().getTokens().createEgiftDetailDeleteByOrderIdRequest(cardBean.getOrderId());
								}
							} else if ((baseObject != null) && (baseObject instanceof ResponseResult)) {
								ResponseResult result = (ResponseResult) baseObject;
								CustomAlertDialog.newInstance(getString(R.string.common_error_title), result.getMessages())
										.showFromActivity(mBaseActivity);
							}
						} else {
							// No result key means no usable server data, so the order is requested
							// again by order id through the same getTokens() service that the
							// insert above writes to.
							refreshOrder();
						}
					} catch (Exception e) {
						refreshOrder();
					}
				}
				dismissLoadingDialog();
			} else if (eventType == EventBus.EVENT_ARCHIVE) {
				if (bundle != null) {
					if (bundle.containsKey("dataapiresult")) {
						ResponseResult result = bundle.getParcelable("dataapiresult");
						// Read before the status check so the flip is an exact toggle of the value
						// held when the reply arrived: true becomes false and false becomes true.
						boolean oldStatus = cardBean.isArchived();
						if (result != null && result.getStatusCode() == 1) {
							cardBean.setArchived(!oldStatus);

							try {

								if (bundle.containsKey("KEY_EGIFT_REQUEST")){
									EgiftRequest egiftRequest = bundle.getParcelable("KEY_EGIFT_REQUEST");
									if (egiftRequest != null) {
										if (egiftRequest!=null && egiftRequest.getEgiftGroupRequests()!=null && egiftRequest.getEgiftGroupRequests().size()>0){
											for (EgiftGroupRequest egift : egiftRequest.getEgiftGroupRequests()){
												SdkRegistry.getInstance().getTokens().createUpdateBalanceAndArchiveRequest(-10.0, egiftRequest.isArchived()?1:0, egift.getOrderId());
											}
										}
									}
								}

							}catch (Exception e){
								e.printStackTrace();
							}

							// Updates the card list screen if it is in the fragment manager under
							// its class name. An archived-list screen is marked for a full reload;
							// any other list has this card removed by matching order id, stopping
							// at the first match.
							MyEgiftCardFragment myEgiftCardFragment = (MyEgiftCardFragment) getFragmentManager().findFragmentByTag(MyEgiftCardFragment.class.getName());

							if (myEgiftCardFragment != null) {

								if (myEgiftCardFragment.getDetailType() == CardDetailType.ArchivedList){
									myEgiftCardFragment.setFirstLoad(true);
								}else {

									ArrayList<CardBeanObject> cardBeanObjects = myEgiftCardFragment.getCards();

									if (cardBeanObjects != null && cardBeanObjects.size() > 0) {

										for (int i = 0; i < cardBeanObjects.size(); i++) {
											if (cardBeanObjects.get(i) != null && cardBean != null
													&& !TextUtils.isEmpty(cardBeanObjects.get(i).getOrderId())
													&& !TextUtils.isEmpty(cardBean.getOrderId())) {

												if (cardBean.getOrderId().equals(cardBeanObjects.get(i).getOrderId())) {
													cardBeanObjects.remove(i);
													myEgiftCardFragment.setCards(cardBeanObjects);
													break;
												}
											}
										}

									}
								}

							}

							// Marks the main card screen as loaded after a successful archive;
							// this call is skipped when the status is not 1.
							MyEgiftCardMainFragment myEgiftCardFragment2 = (MyEgiftCardMainFragment) getFragmentManager()
									.findFragmentByTag(MyEgiftCardMainFragment.class.getName());
							if (myEgiftCardFragment2 != null) {
								myEgiftCardFragment2.setLoaded(true);
							}
						}
					} else if (bundle.containsKey("key_message_error")) {
						String msg = bundle.getString("key_message_error");
						CustomAlertDialog.newInstance(getString(R.string.common_error_title), msg).showFromActivity(mBaseActivity);
					}
				}
				dismissLoadingDialog();
			} else if (eventType == EventBus.EVENT_BALANCE_REFRESH) {
				if (bundle != null) {
					if (bundle.containsKey("dataapiresult")) {
						OrderEgiftCardBeanObject refreshData = (OrderEgiftCardBeanObject) bundle.getParcelable("dataapiresult");
						if (cardBean != null && cardBean.getBalance() != null && refreshData != null && refreshData.getBalance() != null) {
							// cardBean compares with compareTo, so 10.0 and 10.00 count as equal,
							// while orderEgiftCard below compares formatted strings. Either way,
							// an unchanged balance still takes a non-empty new date, so the
							// last-updated text moves forward.
							if (cardBean.getBalance().compareTo(refreshData.getBalance()) != 0) {
								cardBean.setBalance(refreshData.getBalance());
								cardBean.setLastCurrentDate(refreshData.getLastUpdateDate());
							} else if (!TextUtils.isEmpty(refreshData.getLastUpdateDate())) {
								cardBean.setLastCurrentDate(refreshData.getLastUpdateDate());
							}
							// Only the binder matching the card type runs, since bindCard and
							// bindEgiftCard each hide the other's sections.
							if (cardBean.getType() == 1) {
								bindCard(cardBean);
							}
						}
						if (orderEgiftCard != null && orderEgiftCard.getBalance() != null && refreshData != null && refreshData.getBalance() != null) {

							if (!Utils.formatAmount(orderEgiftCard.getBalance()).equals(Utils.formatAmount(refreshData.getBalance()))) {
								orderEgiftCard.setBalance(refreshData.getBalance());
								orderEgiftCard.setLastUpdateDate(refreshData.getLastUpdateDate());
							} else if (!TextUtils.isEmpty(refreshData.getLastUpdateDate())) {
								orderEgiftCard.setLastUpdateDate(refreshData.getLastUpdateDate());
							}
							if (cardBean.getType() == 0) {
								bindEgiftCard(orderEgiftCard);
							}
						}

						MyEgiftCardMainFragment myEgiftCardFragment2 = (MyEgiftCardMainFragment) getFragmentManager()
								.findFragmentByTag(MyEgiftCardMainFragment.class.getName());
						if (myEgiftCardFragment2 != null) {
							myEgiftCardFragment2.setLoaded(true);
						}
						if (refreshData != null) {
							try {
								Parcel parcel1 = Parcel.obtain();
								refreshData.writeToParcel(parcel1, 0);
								parcel1.setDataPosition(0);
								OrderEgiftCardBeanObject tmpChat = OrderEgiftCardBeanObject.CREATOR.createFromParcel(parcel1);
								tmpChat.setGiftCardImage("");
								tmpChat.setBarcodeImage("");
								SdkRegistry.getInstance().getTokens().createEgiftDetailInsertRequest(tmpChat);
								parcel1.recycle();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else if (bundle.containsKey("key_message_error")) {
						// On error the stored order is requested again before the error dialog
						// appears, so the screen can still show cached data.
						refreshOrder();
						String msg = bundle.getString("key_message_error");
						CustomAlertDialog.newInstance(getString(R.string.common_error_title), msg).showFromActivity(mBaseActivity);
					}
				}
				dismissLoadingDialog();
			} else if (eventType == EventBus.EVENT_SAVE_CARD) {
				if (bundle != null && bundle.containsKey("dataapiresult")) {
					ResponseResult data = bundle.getParcelable("dataapiresult");
					if (data != null) {
						if (data.getStatusCode() == 1) {

							try {

								if (bundle.containsKey("KEY_EGIFT_REQUEST")) {
									EgiftRequest egiftRequest = bundle.getParcelable("KEY_EGIFT_REQUEST");
									if (egiftRequest != null) {
										SdkRegistry.getInstance().getTokens().createUpdateBalanceAndArchiveRequest(Double.valueOf(egiftRequest.getBalance()), -1, egiftRequest.getOrderId());
									}
								}

							} catch (Exception e) {
								e.printStackTrace();
							}


							CustomAlertDialog.newInstance(null, getActivity().getResources().getString(R.string.card_successfully_saved_str)).showFromActivity((BaseActivityWithApplication) getActivity());
						} else {
							CustomAlertDialog.newInstance(null, getActivity().getResources().getString(R.string.common_server_error_str)).showFromActivity((BaseActivityWithApplication) getActivity());
							// The early return skips the common dismiss at the end of the branch,
							// so the loading dialog is dismissed here instead.
							dismissLoadingDialog();
							return;
						}
						// This runs only when the status code was 1. It applies the balance
						// field to cardBean and, for cards whose type is not 1, to orderEgiftCard.
						// This class never assigns balance, so the code that starts the save must
						// set it first.
						cardBean.setBalance(balance);
						// Unlike the bind methods, this line uses the currency field read in
						// onCreate rather than the card's own currency.
						balanceAmount.setText(Utils.formatAmount(cardBean.getBalance()) + " " + currency);
						if (this.cardBean.getType() == 1) {
							bindCard(cardBean);
						} else {
							orderEgiftCard.setBalance(balance);
							bindEgiftCard(orderEgiftCard);
						}
						// Pushes the new balance into the matching list entry, found by order id,
						// or marks an archived list for a full reload, so the list screen agrees
						// with this detail screen when the user goes back.
						MyEgiftCardFragment myEgiftCardFragment = (MyEgiftCardFragment) getFragmentManager().findFragmentByTag(MyEgiftCardFragment.class.getName());

						if (myEgiftCardFragment != null) {

							if (myEgiftCardFragment.getDetailType() == CardDetailType.ArchivedList){
								myEgiftCardFragment.setFirstLoad(true);
							}else {


								ArrayList<CardBeanObject> cardBeanObjects = myEgiftCardFragment.getCards();

								if (cardBeanObjects != null && cardBeanObjects.size() > 0) {

									for (int i = 0; i < cardBeanObjects.size(); i++) {
										if (cardBeanObjects.get(i) != null && cardBean != null && !TextUtils.isEmpty(cardBeanObjects.get(i).getOrderId()) && !TextUtils.isEmpty(cardBean.getOrderId())) {
											if (cardBean.getOrderId().equals(cardBeanObjects.get(i).getOrderId())) {
												cardBeanObjects.get(i).setBalance(cardBean.getBalance());
												myEgiftCardFragment.setCards(cardBeanObjects);
												break;
											}
										}
									}

								}
							}

						}
						MyEgiftCardMainFragment myEgiftCardFragment2 = (MyEgiftCardMainFragment) getFragmentManager().findFragmentByTag(MyEgiftCardMainFragment.class.getName());
						if (myEgiftCardFragment2 != null) {
							myEgiftCardFragment2.setLoaded(true);
						}
					}
				} else if (bundle != null && bundle.containsKey("key_message_error")) {
					String msg = bundle.getString("key_message_error");
					CustomAlertDialog.newInstance(getString(R.string.common_error_title), msg).showFromActivity((BaseActivityWithApplication) getActivity());
				}
				dismissLoadingDialog();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (cardBean != null) {
			if (cardBean.getType() == 1) {
				bindCard(cardBean);
			} else {
				if (orderEgiftCard != null) {
					bindOrderEgiftCard(orderEgiftCard);
				} else {
					refreshCardBalance();
				}
			}
		}
	}

	/**
	 * Asks the server for the order's details. With no network it falls back to refreshOrder
	 * instead. The request id goes into mRequestHashMap so the reply passes the gate in
	 * onReceivedDataFromApi.
	 */
	private void refreshCardBalance() {
		if (getActivity() != null) {
			if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
				refreshOrder();
				return;
			}
			AppRequest appRequest = SdkRegistry.getInstance().getChat().buildEgiftOrderInfoRequest(SaveData.getInstance().getAccountId(), cardBean,
					"YOUR_API_KEY");
			if (appRequest != null) {
				showLoadingDialog();
				mRequestHashMap.put(appRequest.id, appRequest);
			}
		}
	}

	/**
	 * Requests the order detail by order id through getTokens(). The loading dialog is shown only
	 * while attached, but the id is always recorded so the reply is still accepted.
	 */
	private void refreshOrder() {
		if (cardBean == null) {
			return;
		}
		AppRequest request = SdkRegistry.getInstance().getTokens().createEgiftDetailGetByOrderIdRequest(cardBean.getOrderId());
		if (request != null) {
			if (getActivity() != null) {
				showLoadingDialog();
			}
			mRequestHashMap.put(request.id, request);
		}
	}

	/**
	 * Sends an update for the given card. It shows the no-connection notice and returns when
	 * offline, and swallows any exception thrown while building the request. It does not check
	 * that an activity is attached.
	 */
	public void updateCard(CardBeanObject cardBeanObject) {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			Utils.showNoConnection(mBaseActivity);
			return;
		}
		try {
			AppRequest appRequest = SdkRegistry.getInstance().getChat().updateEgiftOrder(SaveData.getInstance().getAccountId(), cardBeanObject,
					"YOUR_API_KEY");
			if (appRequest != null) {
				showLoadingDialog();
				mRequestHashMap.put(appRequest.id, appRequest);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the header for an order-based card: it shows the barcode section, sets colours, the
	 * logo and the balance, and sets the last-updated line. Does nothing for a null order.
	 */
	private void bindEgiftCard(OrderEgiftCardBeanObject egiftCard) {
		if (egiftCard != null) {
			barcodeLayout.setVisibility(View.VISIBLE);
			frontCardLayout.setVisibility(View.GONE);
			backCardLayout.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(egiftCard.getBgColor())) {
				try {
					// Color.parseColor throws on a string it cannot parse; the catch leaves the
					// header with its previous colour.
					headerView.setBackgroundColor(Color.parseColor(egiftCard.getBgColor()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (!TextUtils.isEmpty(egiftCard.getTextColor())) {
				try {
					balanceTitle.setTextColor(Color.parseColor(egiftCard.getTextColor()));
					balanceAmount.setTextColor(Color.parseColor(egiftCard.getTextColor()));
					lastUpdateText.setTextColor(Color.parseColor(egiftCard.getTextColor()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Logo source falls back from logoUrl to logoCard to fullLogoUrl, using the first
			// non-empty one. Requested size is 200 by 130 on a 1080-wide design, so 133 by 86 at
			// width 720.
			String urlLogo = egiftCard.getLogoUrl();
			if (TextUtils.isEmpty(urlLogo) && !TextUtils.isEmpty(egiftCard.getLogoCard())) {
				urlLogo = egiftCard.getLogoCard();
			}
			if (TextUtils.isEmpty(urlLogo) && !TextUtils.isEmpty(egiftCard.getFullLogoUrl())) {
				urlLogo = egiftCard.getFullLogoUrl();
			}
			Utils.loadImage(mBaseActivity, true, false, false, 0f, 0, urlLogo, (SaveData.getInstance().getDeviceWidth() * 200) / 1080,
					(SaveData.getInstance().getDeviceWidth() * 130) / 1080, productImage, R.drawable.common_image_default, ScaleType.CENTER_INSIDE);

			// A balance is shown only when it is non-null, has a currency and is zero or more. A
			// null or negative balance switches to the no-balance layout.
			if (egiftCard.getBalance() != null && !TextUtils.isEmpty(egiftCard.getDestCurrency())
					&& egiftCard.getBalance().compareTo(BigDecimal.ZERO) >= 0) {
				balanceAmount.setText(Utils.formatAmount(egiftCard.getBalance()) + " " + egiftCard.getDestCurrency());
				haveBalanceLayout.setVisibility(View.VISIBLE);
				noBalanceLayout.setVisibility(View.GONE);
			} else {
				haveBalanceLayout.setVisibility(View.GONE);
				noBalanceLayout.setVisibility(View.VISIBLE);
			}

			if (!TextUtils.isEmpty(egiftCard.getLastUpdateDate())) {
				// When the stored date does not parse, the last-updated line keeps whatever text
				// and visibility it had before; it is cleared and hidden only when the date string
				// is empty.
				Date date = DateUtils.parseDate("yyyy-MM-dd'T'HH:mm:ssZ", egiftCard.getLastUpdateDate());
				if (date != null) {
					String lastUpdated = DateUtils.formatDate(date, DateUtils.getDatePattern(true, false));
					lastUpdateText.setText(String.format(mBaseActivity.getResources().getString(R.string.last_updated_str), lastUpdated));
					lastUpdateText.setVisibility(View.VISIBLE);
				}
			} else {
				lastUpdateText.setText("");
				lastUpdateText.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Fills the screen for a type-1 card: it shows the front and back images instead of the
	 * barcode, and loads the logo into both the header and the no-balance image. It also renders
	 * instructions and terms from the card itself.
	 */
	private void bindCard(CardBeanObject cardBeanObject) {
		if (cardBeanObject != null) {
			barcodeLayout.setVisibility(View.GONE);
			frontCardLayout.setVisibility(View.VISIBLE);
			backCardLayout.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(cardBeanObject.getBgColor())) {
				try {
					headerView.setBackgroundColor(Color.parseColor(cardBeanObject.getBgColor()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (!TextUtils.isEmpty(cardBeanObject.getTextColor())) {
				try {
					balanceTitle.setTextColor(Color.parseColor(cardBeanObject.getTextColor()));
					balanceAmount.setTextColor(Color.parseColor(cardBeanObject.getTextColor()));
					lastUpdateText.setTextColor(Color.parseColor(cardBeanObject.getTextColor()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Logo falls back from logoImageUrl to logoCard to productGroupLogoUrl, the same order
			// used by showCardDialog.
			String urlLogo = cardBeanObject.getLogoImageUrl();
			if (TextUtils.isEmpty(urlLogo) && !TextUtils.isEmpty(cardBeanObject.getLogoCard())) {
				urlLogo = cardBeanObject.getLogoCard();
			}
			if (TextUtils.isEmpty(urlLogo) && !TextUtils.isEmpty(cardBeanObject.getProductGroupLogoUrl())) {
				urlLogo = cardBeanObject.getProductGroupLogoUrl();
			}
			Utils.loadImage(mBaseActivity, true, false, false, 0f, 0, urlLogo, (SaveData.getInstance().getDeviceWidth() * 200) / 1080,
					(SaveData.getInstance().getDeviceWidth() * 130) / 1080, productImage, R.drawable.common_image_default, ScaleType.CENTER_INSIDE);

			Utils.loadImage(mBaseActivity, true, false, false, 0f, 0, urlLogo, (SaveData.getInstance().getDeviceWidth() * 320) / 1080,
					(SaveData.getInstance().getDeviceWidth() * 170) / 1080, noBalanceImage, R.drawable.common_image_default, ScaleType.CENTER_INSIDE);

			if (cardBeanObject.getBalance() != null && !TextUtils.isEmpty(cardBeanObject.getDestCurrency())
					&& cardBeanObject.getBalance().compareTo(BigDecimal.ZERO) >= 0) {
				haveBalanceLayout.setVisibility(View.VISIBLE);
				noBalanceLayout.setVisibility(View.GONE);
				balanceAmount.setText(Utils.formatAmount(cardBeanObject.getBalance()) + " " + cardBeanObject.getDestCurrency());
			} else {
				haveBalanceLayout.setVisibility(View.GONE);
				noBalanceLayout.setVisibility(View.VISIBLE);
			}

			if (!TextUtils.isEmpty(cardBeanObject.getLastCurrentDate())) {
				Date date = DateUtils.parseDate("yyyy-MM-dd'T'HH:mm:ssZ", cardBeanObject.getLastCurrentDate());
				if (date != null) {
					String lastUpdated = DateUtils.formatDate(date, DateUtils.getDatePattern(true, false));
					lastUpdateText.setText(String.format(mBaseActivity.getResources().getString(R.string.last_updated_str), lastUpdated));
					lastUpdateText.setVisibility(View.VISIBLE);
				}
			} else {
				lastUpdateText.setText("");
				lastUpdateText.setVisibility(View.GONE);
			}
			// Wraps the card's HTML in a page with no margins, 14pt text and a transparent body.
			// Links are coloured and may break anywhere, so long URLs wrap instead of widening the
			// page. A section with text is opened, one without text is hidden along with its
			// header, and either case overwrites the user's last toggle.
			if (!TextUtils.isEmpty(cardBeanObject.getUsageInstructions())) {
				String text = "<html><head>"
						+ "<style type=\"text/css\">a { color: #ef6c00; word-break: break-all; }</style>"
						+ "</head><body style=\"margin: 0; padding: 0; font-size: 14pt; background-color:rgba(0,0,0,0);\">"
						+ cardBeanObject.getUsageInstructions() + "</body></html>";
				// With a null base URL and a UTF-8 text/html type, the instructions are rendered
				// from the string itself and no page is fetched.
				instructionsWebView.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
				instructionsWebView.setVisibility(View.VISIBLE);
				mLayoutView.findViewById(R.id.card_info_detail_how_to_redeem_lay_id).setVisibility(View.VISIBLE);
				instructionsExpanded = true;
				toggleExpandable(instructionsExpanded, instructionsToggleImage, instructionsWebView);
			} else {
				instructionsWebView.setVisibility(View.GONE);
				mLayoutView.findViewById(R.id.card_info_detail_how_to_redeem_lay_id).setVisibility(View.GONE);
				instructionsExpanded = false;
				toggleExpandable(instructionsExpanded, instructionsToggleImage, instructionsWebView);
			}

			if (!TextUtils.isEmpty(cardBeanObject.getTermsAndConditions())) {
				String text = "<html><head>"
						+ "<style type=\"text/css\">a { color: #ef6c00; word-break: break-all; }</style>"
						+ "</head><body style=\"margin: 0; padding: 0; font-size: 14pt; background-color:rgba(0,0,0,0);\">"
						+ cardBeanObject.getTermsAndConditions() + "</body></html>";
				termsWebView.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
				termsWebView.setVisibility(View.VISIBLE);
				mLayoutView.findViewById(R.id.card_info_detail_term_condition_lay_id).setVisibility(View.VISIBLE);
				termsExpanded = true;
				toggleExpandable(termsExpanded, termsToggleImage, termsWebView);
			} else {
				termsWebView.setVisibility(View.GONE);
				mLayoutView.findViewById(R.id.card_info_detail_term_condition_lay_id).setVisibility(View.GONE);
				termsExpanded = false;
				toggleExpandable(termsExpanded, termsToggleImage, termsWebView);
			}
			// Card images are requested at 1000 by 625 on a 1080-wide design: 1000 by 625 at width
			// 1080, or 666 by 416 at width 720, with 7dp rounded corners.
			int widthDevice = SaveData.getInstance().getDeviceWidth();
			int calculateWidth = (1000 * widthDevice) / 1080;
			int calculateHeigh = (625 * widthDevice) / 1080;

			// front card
			if (!TextUtils.isEmpty(cardBean.getFrontUrl())) {
				Utils.loadRoundedImage(mBaseActivity, true, MetricUtils.dpToPx(7), false, 0f, 0, cardBean.getFrontUrl(), calculateWidth, calculateHeigh,
						frontImage, R.drawable.common_image_default, ScaleType.CENTER_CROP);
			}

			// back card
			if (!TextUtils.isEmpty(cardBean.getBackUrl())) {
				Utils.loadRoundedImage(mBaseActivity, true, MetricUtils.dpToPx(7), false, 0f, 0, cardBean.getBackUrl(), calculateWidth, calculateHeigh,
						backImage, R.drawable.common_image_default, ScaleType.CENTER_CROP);
			}
		}
	}

	public CardBeanObject getCardBean() {
		return cardBean;
	}

	public void setCardBean(CardBeanObject cardBean) {
		this.cardBean = cardBean;
	}

	/**
	 * Binds a full order to the screen when FragmentUtils.isFragmentActive reports the fragment
	 * active, and otherwise drops it without storing it. It stores the order, fills the shared
	 * header through bindEgiftCard, and then chooses which pin, secret, barcode, serial and text
	 * sections appear.
	 */
	private void bindOrderEgiftCard(OrderEgiftCardBeanObject order) {
		if (!FragmentUtils.isFragmentActive(this)) {
			return;
		}
		this.orderEgiftCard = order;
		if (orderEgiftCard != null) {
			bindEgiftCard(orderEgiftCard);
			if (orderEgiftCard.getPinCode() != null
					&& (orderEgiftCard.getPinCode().contains("http://") || orderEgiftCard.getPinCode().contains("https://"))) {
				havePinLinkLayout.setVisibility(View.VISIBLE);
				havePinNumberLayout.setVisibility(View.GONE);
			} else {
				havePinNumberLayout.setVisibility(View.VISIBLE);
				havePinLinkLayout.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(orderEgiftCard.getSecretCode())) {
				secretCodeValue.setText(orderEgiftCard.getSecretCode());
				secretLayout.setVisibility(View.VISIBLE);
				secretBodyLayout.setVisibility(View.VISIBLE);
			} else {
				secretLayout.setVisibility(View.GONE);
				secretBodyLayout.setVisibility(View.GONE);
			}
			TextView textView = mLayoutView.findViewById(R.id.card_info_detail_pin_text_id);
			// Mexico orders, with country code MEX, get their own pin label text; every other
			// country, or a missing code, gets the default label.
			if (!TextUtils.isEmpty(orderEgiftCard.getCountryCode()) && orderEgiftCard.getCountryCode().equals("MEX")) {
				textView.setText(getResources().getString(R.string.topup_payment_success_pin_number_text_for_mexico_str));
			} else {
				textView.setText(getResources().getString(R.string.topup_payment_success_pin_number_text_str));
			}
			bindMessageContent(order);
			try {
				// Barcode file name becomes egift-detail-name-<orderId>.png, so order 123 maps to
				// egift-detail-name-123.png in the barcode folder under the app's files directory.
				// The folder is created first so the file can be written.
				String BARCODE_NAME = "temp_barcode.png";
				String barcodePath = BARCODE_NAME.replace("temp_barcode", "egift-detail-name-" + cardBean.getOrderId());
				String barcodePathSaved = ZippieApplication.instance.getFilesDir().getPath() + "/Vodi/.payment/barcode/" + barcodePath;
				FileUtils.createDirectory(new File(ZippieApplication.instance.getFilesDir().getPath() + "/Vodi/.payment/barcode/"));
				File fBarcode = new File(barcodePathSaved);
				// A non-empty saved file is reused. The image is fitted to the device width minus
				// 15dp, and its height is scaled by the bitmap's ratio: width 1035 with a 600 by
				// 200 bitmap gives 1035*200/600=345.
				if (fBarcode.exists() && fBarcode.length() > 0) {
					Bitmap bitmapBarcode = BitmapHelper.getInstance().loadFile(barcodePathSaved);
					int imageWidth = SaveData.getInstance().getDeviceWidth() - MetricUtils.dpToPx(15);
					if (bitmapBarcode != null && !bitmapBarcode.isRecycled()) {
						barcodeImage.getLayoutParams().height = (imageWidth * bitmapBarcode.getHeight()) / bitmapBarcode.getWidth();
					}
					Utils.loadImage(ZippieApplication.instance, false, false, false, 0f, 0, barcodePathSaved, imageWidth, barcodeImage.getLayoutParams().height,
							barcodeImage, R.drawable.common_image_default, ScaleType.FIT_CENTER);
					barcodeImage.setVisibility(View.VISIBLE);
				} else {
					// With no saved file, the barcode is rebuilt from the order's hex field. The
					// hex is turned into bytes, decrypted to text, decoded from base64 into a
					// bitmap, and written to the file, so later binds take the disk path above. An
					// empty hex field hides the barcode.
					if (TextUtils.isEmpty(orderEgiftCard.getBarcodeImage())) {
						barcodeImage.setVisibility(View.GONE);
					} else {
						try {
							byte[] barcodeByte = CryptoHelper.getInstance().hexToBytes(orderEgiftCard.getBarcodeImage());
							if (barcodeByte != null && barcodeByte.length > 0) {
								fBarcode.createNewFile();
								String text = CryptoHelper.getInstance().aesDecrypt(barcodeByte, "YOUR_AES_KEY_16B");
								Bitmap newBitmap = BitmapHelper.getInstance().decodeBase64Text(text);
								BitmapHelper.saveBitmap(newBitmap, barcodePathSaved, "png");
								int imageWidth = SaveData.getInstance().getDeviceWidth() - MetricUtils.dpToPx(15);
								barcodeImage.getLayoutParams().height = (imageWidth * newBitmap.getHeight()) / newBitmap.getWidth();
								barcodeImage.setImageBitmap(newBitmap);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						barcodeImage.setVisibility(View.VISIBLE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The serial number and its section appear only when the order has a gift card number,
			// which is also what the copy-barcode tap copies.
			if (TextUtils.isEmpty(orderEgiftCard.getGiftCardNumber())) {
				serialText.setVisibility(View.GONE);
				barcodeBodyLayout.setVisibility(View.GONE);
			} else {
				serialText.setText(orderEgiftCard.getGiftCardNumber());
				serialText.setVisibility(View.VISIBLE);
				barcodeBodyLayout.setVisibility(View.VISIBLE);
			}

			// The pin section is hidden for an empty pin, which also leaves the redeem tap with
			// nothing to open.
			if (TextUtils.isEmpty(orderEgiftCard.getPinCode())) {
				pinLayout.setVisibility(View.GONE);
				pinBodyLayout.setVisibility(View.GONE);
			} else {
				pinValue.setText(orderEgiftCard.getPinCode());
				pinLayout.setVisibility(View.VISIBLE);
				pinBodyLayout.setVisibility(View.VISIBLE);
			}

			// Same HTML wrapping and open-on-content rule as bindCard, applied to the order's own
			// instructions and terms, so whichever bind ran last decides the text shown.
			if (!TextUtils.isEmpty(orderEgiftCard.getUsageInstructions())) {
				String text = "<html><head>" + "<style type=\"text/css\">a { color: #ef6c00; word-break: break-all; }</style>"
						+ "</head><body style=\"margin: 0; padding: 0; font-size: 14pt; background-color:rgba(0,0,0,0);\">"
						+ orderEgiftCard.getUsageInstructions() + "</body></html>";
				instructionsWebView.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
				instructionsWebView.setVisibility(View.VISIBLE);
				mLayoutView.findViewById(R.id.card_info_detail_how_to_redeem_lay_id).setVisibility(View.VISIBLE);
				instructionsExpanded = true;
				toggleExpandable(instructionsExpanded, instructionsToggleImage, instructionsWebView);
			} else {
				instructionsWebView.setVisibility(View.GONE);
				mLayoutView.findViewById(R.id.card_info_detail_how_to_redeem_lay_id).setVisibility(View.GONE);
				instructionsExpanded = false;
				toggleExpandable(instructionsExpanded, instructionsToggleImage, instructionsWebView);
			}

			if (!TextUtils.isEmpty(orderEgiftCard.getTermsAndConditions())) {
				String text = "<html><head>" + "<style type=\"text/css\">a { color: #ef6c00; word-break: break-all; }</style>"
						+ "</head><body style=\"margin: 0; padding: 0; font-size: 14pt; background-color:rgba(0,0,0,0);\">"
						+ orderEgiftCard.getTermsAndConditions() + "</body></html>";
				termsWebView.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
				termsWebView.setVisibility(View.VISIBLE);
				mLayoutView.findViewById(R.id.card_info_detail_term_condition_lay_id).setVisibility(View.VISIBLE);
				termsExpanded = true;
				toggleExpandable(termsExpanded, termsToggleImage, termsWebView);
			} else {
				termsWebView.setVisibility(View.GONE);
				mLayoutView.findViewById(R.id.card_info_detail_term_condition_lay_id).setVisibility(View.GONE);
				termsExpanded = false;
				toggleExpandable(termsExpanded, termsToggleImage, termsWebView);
			}
		}
	}

	/**
	 * Shows the sender's message and up to three media previews. The container is hidden first and
	 * shown again when any one of the message, photo, video thumbnail or postcard is present, so
	 * an order with none of them leaves it hidden.
	 */
	private void bindMessageContent(OrderEgiftCardBeanObject orderEgiftCard) {
		int width = SaveData.getInstance().getDeviceWidth();
		int bigWidth = (299 * width) / 1080;
		int bigHeight = (206 * width) / 1080;
		if (orderEgiftCard != null) {
			mLayoutView.findViewById(R.id.layout_message_content).setVisibility(View.GONE);
			if (!TextUtils.isEmpty(orderEgiftCard.getMessageFromSender())) {
				mLayoutView.findViewById(R.id.layout_message_content).setVisibility(View.VISIBLE);
				messageText.setVisibility(View.VISIBLE);
				messageText.setText(orderEgiftCard.getMessageFromSender());
			}

			if (!TextUtils.isEmpty(orderEgiftCard.getPhotoUrl())) {
				mLayoutView.findViewById(R.id.layout_message_content).setVisibility(View.VISIBLE);
				firstFrame.setVisibility(View.VISIBLE);
				Utils.loadImage(getActivity(), true, false, true, 5f, 0, orderEgiftCard.getPhotoUrl(), bigWidth, bigHeight, firstBigImage,
						R.drawable.common_image_default, ScaleType.CENTER_CROP);
				firstSmallImage.setImageResource(Utils.getMessageTypeIcon(DeliverMessageType.PHOTO));
			}

			// The video frame appears only when a thumbnail URL exists, although tapping it also
			// passes getVideoUrl to ShowMediaActivity.
			if (!TextUtils.isEmpty(orderEgiftCard.getThumbVideoUrl())) {
				mLayoutView.findViewById(R.id.layout_message_content).setVisibility(View.VISIBLE);
				secondsFrame.setVisibility(View.VISIBLE);
				Utils.loadImage(getActivity(), true, false, true, 5f, 0, orderEgiftCard.getThumbVideoUrl(), bigWidth, bigHeight, secondsBigImage,
						R.drawable.common_image_default, ScaleType.CENTER_CROP);
				secondsSmallImage.setImageResource(Utils.getMessageTypeIcon(DeliverMessageType.VIDEO));
			}

			if (!TextUtils.isEmpty(orderEgiftCard.getPostCardUrl())) {
				mLayoutView.findViewById(R.id.layout_message_content).setVisibility(View.VISIBLE);
				thirdFrame.setVisibility(View.VISIBLE);
				Utils.loadImage(getActivity(), true, false, true, 5f, 0, orderEgiftCard.getPostCardUrl(), bigWidth, bigHeight, thirdBigImage,
						R.drawable.common_image_default, ScaleType.CENTER_CROP);
				thirdSmallImage.setImageResource(Utils.getMessageTypeIcon(DeliverMessageType.POST_CARD));
			}
		}
	}

	/**
	 * Builds a list of distinct sender contacts, one per sender id. Expects a non-empty list whose
	 * first card is not null, since that card is read without checks. Each contact comes from the
	 * card itself, from a lookup by sender id, or is newly built from the card's sender fields.
	 */
	private ArrayList<ContactObject> buildContacts(List<CardBeanObject> cards) {

		ArrayList<ContactObject> contactObjects = new ArrayList<>();

		if (cards.get(0) != null && cards.get(0).getContactObject() != null && !TextUtils.isEmpty(cards.get(0).getContactObject().getRcsUserid())) {
			contactObjects.add(cards.get(0).getContactObject());
		} else {
			ContactObject contactObject = SdkRegistry.getInstance().getSettings().getContactByRcsUserId(cards.get(0).getSenderId());
			if (contactObject != null) {
				// When the looked-up contact is the current user, the name and phone come from
				// SaveData, with the phone being the country code followed by the number, instead
				// of from the card.
				if (contactObject.getRcsUserid().equals(SaveData.getInstance().getRCSUserId())) {
					contactObject.setFirstName(SaveData.getInstance().getMyName());
					contactObject.setIsMySelf(true);
					contactObject.setInputPhone(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber());
					contactObjects.add(contactObject);
				} else {
					contactObject.setFirstName(cards.get(0).getSenderName());
					contactObject.setIsMySelf(cards.get(0).isMySelf());
					contactObject.setInputPhone(cards.get(0).getPhone());
					contactObjects.add(contactObject);
				}
			} else {
				contactObject = new ContactObject();
				contactObject.setRcsUserid(cards.get(0).getSenderId());
				contactObject.setFirstName(cards.get(0).getSenderName());
				contactObject.setIsMySelf(cards.get(0).isMySelf());
				contactObject.setInputPhone(cards.get(0).getPhone());
				contactObjects.add(contactObject);
			}
		}

		// Later cards are added only when no contact so far has the same sender id, ignoring case.
		// Senders A, a and B give two contacts, A and B, and the first card is always added.
		for (int j = 1; j < cards.size(); j++) {

			// isContain stays true while no existing contact matches, and is set to false on any
			// match; the loop keeps scanning after a match without changing the result.
			boolean isContain = true;
			for (int k = 0; k < contactObjects.size(); k++) {
				if (contactObjects.get(k).getRcsUserid().equalsIgnoreCase(cards.get(j).getSenderId())) {
					isContain = false;
				}
			}
			if (isContain) {

				if (cards.get(j) != null && cards.get(j).getContactObject() != null && !TextUtils.isEmpty(cards.get(j).getContactObject().getRcsUserid())) {
					contactObjects.add(cards.get(j).getContactObject());
				} else {
					ContactObject newContactObject = SdkRegistry.getInstance().getSettings().getContactByRcsUserId(cards.get(j).getSenderId());
					if (newContactObject != null) {
						if (newContactObject.getRcsUserid().equals(SaveData.getInstance().getRCSUserId())) {
							newContactObject.setFirstName(SaveData.getInstance().getMyName());
							newContactObject.setIsMySelf(true);
							newContactObject.setInputPhone(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber());
							contactObjects.add(newContactObject);
						} else {
							newContactObject.setFirstName(cards.get(j).getSenderName());
							newContactObject.setIsMySelf(cards.get(j).isMySelf());
							newContactObject.setInputPhone(cards.get(j).getPhone());
							contactObjects.add(newContactObject);
						}
					} else {
						newContactObject = new ContactObject();
						newContactObject.setRcsUserid(cards.get(j).getSenderId());
						newContactObject.setFirstName(cards.get(j).getSenderName());
						newContactObject.setIsMySelf(cards.get(j).isMySelf());
						newContactObject.setInputPhone(cards.get(j).getPhone());
						contactObjects.add(newContactObject);
					}
				}

			}
		}

		return contactObjects;
	}

	/**
	 * Opens the balance editing dialog for a card. It does nothing when the card's last-updated
	 * date does not parse, because the formatted date is one of the dialog's arguments.
	 */
	public void showCardDialog(CardBeanObject card) {

		Date date = DateUtils.parseDate("yyyy-MM-dd'T'HH:mm:ssZ", card.getLastCurrentDate());
		if (date != null) {
			String lastUpdated = DateUtils.formatDate(date, DateUtils.getDatePattern(true, false));
			List<CardBeanObject> cardBeanObjects = new ArrayList<>();
			cardBeanObjects.add(card);

			// The list holds only this card, so buildContacts returns that one card's sender
			// contact.
			ArrayList<ContactObject> contactObjects = buildContacts(cardBeanObjects);

			String logoUrl = card.getLogoImageUrl();
			if (TextUtils.isEmpty(logoUrl) && !TextUtils.isEmpty(card.getLogoCard())) {
				logoUrl = card.getLogoCard();
			}
			if (TextUtils.isEmpty(logoUrl) && !TextUtils.isEmpty(card.getProductGroupLogoUrl())) {
				logoUrl = card.getProductGroupLogoUrl();
			}

			EGiftCardDialog dialog = EGiftCardDialog.newInstance(mBaseActivity, card.getBgColor(), card.getTextColor(), logoUrl, card.getName(),
					card.getBalance(), card.getCurrency(), lastUpdated, card.getNumberCards(), card.isArchived(), contactObjects, card.isMySelf());

			// Editing mode is on. The callback receives this fragment, the card and the dialog, so
			// edits made in the dialog can reach this fragment.
			dialog.setEditing(true);

			dialog.setListener(new EgiftBalanceCallback(this, card, dialog));

			dialog.showFromActivity(mBaseActivity);
		}
	}

	public OrderEgiftCardBeanObject getOrderEgiftCard() {
		return orderEgiftCard;
	}

	public void setOrderEgiftCard(OrderEgiftCardBeanObject orderEgiftCard) {
		this.orderEgiftCard = orderEgiftCard;
	}

	/**
	 * Sends an archive or unarchive request for the given request object. Nothing happens while
	 * detached, and only the no-connection notice appears while offline. The id is recorded so the
	 * reply passes the gate in onReceivedDataFromApi.
	 */
	public void submitEgiftRequest(EgiftRequest egiftRequest) {
		if (getActivity() != null) {
			if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
				Utils.showNoConnection(mBaseActivity);
				return;
			}
			AppRequest appRequest = SdkRegistry.getInstance().getChat().createArchiveUnarchiveCardRequest(SaveData.getInstance().getAccountId(), egiftRequest);
			if (appRequest != null) {
				showLoadingDialog();
				mRequestHashMap.put(appRequest.id, appRequest);
			}
		}
	}



	/** Shows a balance the user entered, before the server confirms it. */
	public void setBalance(BigDecimal balance) {
		// Held until a save-card reply with status 1 applies it to cardBean and the bound order
		// and refreshes the lists.
		this.balance = balance;
		// The text shows the amount without a currency; the save-card branch rewrites it with the
		// currency once the server confirms.
		balanceAmount.setText(Utils.formatAmount(balance));
	}

	/**
	 * Returns the same map that the gate in onReceivedDataFromApi checks, so an id added through
	 * it is accepted as a reply for this fragment.
	 */
	public HashMap getRequestHashMap() {
		return mRequestHashMap;
	}

	/**
	 * Static accessor for the scroll view of a given fragment; it returns null when called before
	 * initView has run.
	 */
	public static ScrollView getScrollView(EgiftCardDetailFragment fragment) {
		return fragment.scrollView;
	}
}
