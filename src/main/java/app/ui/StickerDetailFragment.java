/*
 * Shows one sticker package (header image, name, sticker count, a grid or paged list of stickers)
 * and drives a single action button whose label and behaviour follow the package's download state
 * and type. onCreate reads the package from the arguments, and onResume either binds it at once or
 * requests its details; the reply arrives in onReceivedDataFromApi and is drawn by bindCategory. A
 * tap on the button hides or unhides a downloaded package, starts a download for FREE or PAID
 * packages, or requests product details for PURCHASE ones; the product reply then flows into
 * purchaseProduct, which hands an order to the host activity. Request ids kept in mRequestHashMap
 * filter which API replies are handled, and canPurchase is shared between onClick and onResume.
 */
package app.ui;

import app.ui.adapter.StickerAdapter;
import app.ui.adapter.StickerCategoryAdapter.StickerCategoryViewHolder;
import app.ui.adapter.StickerEmojiAdapter;
import app.api.SdkRegistry;
import app.download.StickerDownloadManager;
import app.notify.EventBus;
import app.notify.NotificationCenter3;
import app.ui.callback.FragmentNavigationListener;
import app.ui.callback.PaymentListener;
import app.ui.callback.ProductNavigationListener;
import app.comparators.ItemOrderComparator;
import app.ui.dialog.CustomAlertDialog;
import app.parcel.EmojiPage;
import app.ui.fragment.BaseFragment;
import app.util.FragmentUtils;
import app.image.cache.ImageFetcher;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.ProductActivity;
import com.valretia.zippie.entities.Emojicon;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.OrderInputPayment;
import com.valretia.zippie.entities.ProductDetailPaymentAmountBean;
import com.valretia.zippie.entities.ProductGroupObject;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.entities.StickerBean;
import com.valretia.zippie.entities.StickerCategoryBean;
import com.valretia.zippie.enums.MessageIconType;
import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.StickerProvider;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.cache.BitmapImageCache;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiGridLayoutManager;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;
import com.facebook.drawee.drawable.ScalingUtils;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;

public class StickerDetailFragment extends BaseFragment
		implements View.OnClickListener, NotificationCenter3.NotificationObserver, EventBus.EventListener {
	/**
	 * Package shown on this screen. It is set from the arguments, from setCategory or from a
	 * GET_STICKER_PACKAGE reply, and every caller of bindCategory passes this field.
	 */
	public StickerCategoryBean category;
	public VodiTextView nameText;
	public VodiTextView infoText;
	public PixelatedSimpleDraweeView defaultImage;
	public PixelatedSimpleDraweeView animationImage;
	public RecyclerView stickerGrid;
	public RecyclerView stickerList;
	/**
	 * Worked in initView as device width * 250 / 1080 with integer division, so 1080 px gives 250
	 * and 720 px gives 166.
	 */
	public int imageSize;// defaultImage size
	/**
	 * Product being bought. It is taken from the category when a purchase starts, and replaced by
	 * the GET_PRODUCT reply only when the product codes match.
	 */
	public ProductObject productObject;
	/**
	 * The three listeners below are cast from the host activity in onAttach and stay null when it
	 * does not implement them.
	 */
	public ProductNavigationListener detailCallback;
	public FragmentNavigationListener productCallback;
	public PaymentListener orderCallback;
	public boolean singleSticker = false;
	/**
	 * false while a purchase request is running, so a second tap does not
	 * start another one
	 */
	public boolean canPurchase = true;

	/**
	 * Gives the runnables of this screen access to the layout view.
	 */
	public static View getLayoutView(StickerDetailFragment fragment) {
		return fragment.mLayoutView;
	}

	/**
	 * Returns the same view as getLayoutView and getContentView.
	 */
	public static View getRootView(StickerDetailFragment fragment) {
		return fragment.mLayoutView;
	}

	public static View getContentView(StickerDetailFragment fragment) {
		return fragment.mLayoutView;
	}

	/**
	 * receive data from the notification center
	 */
	@Override
	public void didReceivedNotification(int id, Object... args) {
		// Only notifications whose first argument is a String package id are handled; any other
		// payload is ignored.
		if (args != null) {
			if (args[0] instanceof String) {
				// A finished download rebinds the screen when it matches the shown package, so the
				// button switches to hide/unhide. The runnable is posted with the id whether or
				// not it matches.
				if (id == NotificationCenter3.STICKER_DOWNLOAD_SUCCESS) {
					String packageId = (String) args[0];
					if (packageId.equals(category.getPackageId())) {
						bindCategory(category);
					}
					runOnUIThread(new PostNotificationRunnable(this, packageId));
				} else if (id == NotificationCenter3.STICKER_DOWNLOAD_FAILED) {
					String packageId = (String) args[0];
					if (category != null && !TextUtils.isEmpty(category.getPackageId())) {
						if (packageId.equals(category.getPackageId())) {
							// bindCategory leaves the button disabled while a download is running;
							// after a failure it is enabled again here so the user can retry.
							bindCategory(category);
							mLayoutView.findViewById(R.id.tv_get).setEnabled(true);
						}
					}
					runOnUIThread(new SendNotificationRunnable(this, packageId));
					// The error dialog is shown for every failed download, including ones for
					// other packages.
					CustomAlertDialog.newInstance(getString(R.string.common_error_title), getString(R.string.message_detail_setting_apply_bg_can_not_download_str)).showFromActivity(mBaseActivity);
				} else if (id == NotificationCenter3.STICKER_DOWNLOADING) {
					// Downloading status is updated through a runnable on the UI thread rather
					// than by a rebind.
					runOnUIThread(new DownloadingStatusRunnable(this));
				}
			}
		}
	}

	/**
	 * Handed to the notification center as the handler tied to this observer.
	 */
	@Override
	public Handler getUIHandlerNotificationCenter() {
		return mUIHandler;
	}

	/**
	 * API replies for this screen are handled in onReceivedDataFromApi instead.
	 */
	@Override
	public void didReceivedNotificationAPI(int id, Bundle bundle, int requestId) {
	}

	/**
	 * Init component of this activity
	 */
	@Override
	public void initView(View mLayoutView) {
		// Every button action goes through onClick, which branches on the view id.
		mLayoutView.findViewById(R.id.tv_get).setOnClickListener(this);
		imageSize = SaveData.getInstance().getDeviceWidth() * 250 / 1080;

		infoText = (VodiTextView) mLayoutView.findViewById(R.id.tv_sticker_cate_info);
		nameText = (VodiTextView) mLayoutView.findViewById(R.id.tv_sticker_cate_name);
		defaultImage = (PixelatedSimpleDraweeView) mLayoutView.findViewById(R.id.iv_sticker_default_id);
		// Both header images are made square at imageSize. bindCategory later resizes the animated
		// one to 200 by 200.
		defaultImage.getLayoutParams().width = imageSize;
		defaultImage.getLayoutParams().height = imageSize;
		animationImage = (PixelatedSimpleDraweeView) mLayoutView.findViewById(R.id.iv_sticker_animation_default_id);
		animationImage.getLayoutParams().width = imageSize;
		animationImage.getLayoutParams().height = imageSize;

		stickerGrid = (RecyclerView) mLayoutView.findViewById(R.id.gv_stickers);
		stickerList = (RecyclerView) mLayoutView.findViewById(R.id.recycleview_sticker_detail_id);
		stickerList.setHasFixedSize(true);
		// The paged list for stickers with size metadata; the grid below is used for all other
		// packages.
		VodiLinearLayoutManager listSticker = new VodiLinearLayoutManager(mBaseActivity);
		stickerList.setLayoutManager(listSticker);

		// Point sizes are converted to pixels and then to dp, so the text size is applied in dip
		// units.
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				MetricUtils.pxToDp(MetricUtils.ptToPx(18.0f)));
		infoText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				MetricUtils.pxToDp(MetricUtils.ptToPx(15.0f)));

		// The plain sticker grid has four columns.
		VodiGridLayoutManager gridLayoutManager = new VodiGridLayoutManager(mBaseActivity, 4);
		stickerGrid.setLayoutManager(gridLayoutManager);
	}

	/**
	 * set the header height and title
	 */
	private void setupHeader() {
		int headerHeight = Utils.getHeaderHeight();
		mLayoutView.findViewById(R.id.header).getLayoutParams().height = headerHeight;
		((VodiTextView) mLayoutView.findViewById(R.id.common_header_profile_back_tv_id))
				.setText(getResources().getString(R.string.message_sticker_detail_header_str));
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.message_sticker_detail_screen_lay;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A failed cast is caught so the fragment still attaches. When the first cast fails,
		// orderCallback also stays null.
		try {
			detailCallback = (ProductNavigationListener) activity;
			orderCallback = (PaymentListener) activity;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// productCallback is only set for a ProductActivity host, and purchaseProduct needs it
		// together with orderCallback.
		if (activity != null && activity instanceof ProductActivity) {
			productCallback = (FragmentNavigationListener) activity;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_get) {
			try {
				// The analytics event is sent before the action, with amount 0. Any failure in it
				// is printed and does not block the action.
				JSONObject propertiesStickersDownload = new JSONObject();
				propertiesStickersDownload.put(MixPanelUtil.PropertyName.StickerAmount.getKey(), 0);
				propertiesStickersDownload
						.put(MixPanelUtil.PropertyName.StickerID.getKey(), category.getPackageId());
				propertiesStickersDownload.put(MixPanelUtil.PropertyName.CountryOfUserPhone.getKey(),
						SaveData.getInstance().getCountryCodeNameV3());
				MixPanelUtil
						.sendEvent(ZippieApplication.instance, propertiesStickersDownload,
								MixPanelUtil.EventName.StickersDownload.getKey(), true);
			} catch (Exception e2) {
				e2.printStackTrace();
			}

			// Builds a row-style holder from this screen's own views, so the download manager can
			// update them the way it updates a list row.
			StickerCategoryViewHolder holder = new StickerCategoryViewHolder(mLayoutView);
			holder.name = nameText;
			holder.info = infoText;
			holder.checkedIcon = (ImageViewRecyclable) mLayoutView.findViewById(R.id.iv_checked_downloaded);
			holder.defaultImage = (PixelatedSimpleDraweeView) mLayoutView.findViewById(R.id.iv_sticker_default);
			holder.button = (VodiTextView) mLayoutView.findViewById(R.id.tv_get);
			// Leaves before any state changes when the fragment is no longer attached.
			if (getActivity() == null) {
				return;
			}
			if (category != null) {
				if (Utils.isDownloaded(category)) {
					// A package id present in the sticker list map is treated as hidden, matching
					// the labels in bindCategory. This branch unhides it and shows the hide label;
					// the else branch does the reverse. Both branches post
					// STICKER_VISIBILITY_CHANGED for other observers.
					if (SaveData.getInstance().getStickerListMap().containsKey(category.getPackageId())) {
						Utils.setStickerHidden(ZippieApplication.instance, category.getPackageId(), false);
						((TextView) mLayoutView.findViewById(R.id.tv_get)).
								setText(getActivity().getResources().getString(R.string.sticker_hide_string));
						NotificationCenter3.getInstance().postNotification(NotificationCenter3.STICKER_VISIBILITY_CHANGED, new Object[] {});
					} else {
						Utils.setStickerHidden(ZippieApplication.instance, category.getPackageId(), true);
						((TextView) mLayoutView.findViewById(R.id.tv_get))
								.setText(getActivity().getResources().getString(R.string.sticker_un_hide_string));
						NotificationCenter3.getInstance().postNotification(NotificationCenter3.STICKER_VISIBILITY_CHANGED, new Object[] {});
					}
				} else {
					if (category.getType() != null) {
						// FREE and PAID packages download directly. PURCHASE packages first need
						// product details, and PENDING or PROCESSING taps do nothing.
						if (category.getType().equals("FREE") || category.getType().equals("PAID")) {
							StickerDownloadManager.getInstance().downloadPackage(SaveData.getInstance().getAccountId(),
									category.getPackageId(), category, holder, getActivity());
						} else if (category.getType().equals("PURCHASE")) {
							// canPurchase keeps a second tap from sending another product request
							// until onResume resets it.
							if (detailCallback != null && canPurchase) {
								if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
									Utils.showNetworkError(mBaseActivity);
								} else {
									showLoadingDialog();
									productObject = category.getProductObject();
									// Country code without '+' followed by the number, so "+84"
									// and "912345678" give "84912345678".
									String userPhone = SaveData.getInstance().getCountryCode().replace("+", "")
											+ SaveData.getInstance().getPhoneNumber();
									AppRequest ar = SdkRegistry.getInstance()
											.getChat()
											.buildProductDetailRequestWithPaymentType(SaveData.getInstance().getAccountId(),
													productObject.getProductCode(), productObject.getPromoCode(),
													productObject.getAmount(), productObject.getFee(),
													new BigDecimal("0"),
													productObject.getDisplayCurrency(), 0,
													0, Locale.getDefault().getLanguage(), userPhone,
													null);
									if (ar != null) {
										// Storing the id lets onReceivedDataFromApi accept the
										// reply, and its GET_PRODUCT branch continues the
										// purchase.
										mRequestHashMap.put(ar.id, ar);
									}
									canPurchase = false;
								}
							}
						} else if (category.getType().equals("PENDING")) {

						} else if (category.getType().equals("PROCESSING")) {

						}
					}
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// API events are observed for the whole lifetime (removed in onDestroy). Download
		// notifications are added in onResume and removed in onStop.
		EventBus.getInstance().addObserver(this, EventBus.GET_STICKER_PACKAGE);
		EventBus.getInstance().addObserver(this, EventBus.GET_PRODUCT);
		BitmapImageCache.getInstance().initFragmentCache(this);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// The package object itself is stored under this key as a Parcelable.
			if (bundle.containsKey("key_sticker_pkg_id")) {
				category = bundle.getParcelable("key_sticker_pkg_id");
			}
			if (bundle.containsKey("IS_FEELIGO_SINGLE_STICKER_ID")) {
				singleSticker = true;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The image caches of whichever adapter bindCategory installed are released along with the
		// observers.
		EventBus.getInstance().removeObserver(this, EventBus.GET_STICKER_PACKAGE);
		EventBus.getInstance().removeObserver(this, EventBus.GET_PRODUCT);
		if (stickerList != null) {
			RecyclerView.Adapter adapter = stickerList.getAdapter();
			if (adapter instanceof StickerEmojiAdapter) {
				StickerEmojiAdapter stickerEmojiAdapter = (StickerEmojiAdapter) adapter;
				stickerEmojiAdapter.clearCacheMem();
			}
		}

		if (stickerGrid != null) {
			RecyclerView.Adapter adapter = stickerGrid.getAdapter();
			if (adapter instanceof StickerAdapter) {
				StickerAdapter stickerAdapter = (StickerAdapter) adapter;
				stickerAdapter.clearImageCache();
			}
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Only orderCallback is cleared here; the other listeners keep their last value.
		orderCallback = null;
	}

	@Override
	public void onReceivedDataFromApi(int event, Bundle data, int reqId) {
		// Only positive ids registered by this fragment are handled. Removing the id first means a
		// duplicate reply is ignored.
		if (reqId > 0 && mRequestHashMap != null && mRequestHashMap.get(reqId) != null) {
			mRequestHashMap.remove(reqId);
			if (event == EventBus.GET_STICKER_PACKAGE) {
				if (data != null) {
					if (data.containsKey("dataapiresult")) {
						// On success the server's package replaces the current one. On error the
						// old category is bound again, and the dialog is skipped when the fragment
						// is not active.
						category = data.getParcelable("dataapiresult");
					} else {
						if (data.containsKey("key_message_error") && FragmentUtils.isFragmentActive(this)) {
							String message = data.getString("key_message_error");
							CustomAlertDialog.newInstance(getString(R.string.common_error_title), message).showFromActivity(mBaseActivity);
						}
					}
				}

				bindCategory(category);
				// Closes the non-cancelable dialog opened in onResume for the detail request.
				dismissLoadingDialogNotCancel();
			} else if (event == EventBus.GET_PRODUCT) {
				if (data != null) {
					if (data.containsKey("dataapiresult")) {
						ProductObject block = data.getParcelable("dataapiresult");
						// Accepts the product only when its code matches the one requested from
						// onClick.
						if (block != null
								&& block.getProductCode().equals(productObject.getProductCode())) {
							productObject = block;
							boolean selected = false;
							if (productObject != null) {
								// Picks the first payment amount with the INAPPS_GG group type and
								// passes its payment value on. purchaseProduct selects that same
								// entry again for the order.
								for (int i = 0; i < productObject.getProductDetailPaymentAmountBeans().size(); i++) {
									if (productObject.getProductDetailPaymentAmountBeans().get(i).getPaymentGroupType()
											.equals(PaymentGroupType.INAPPS_GG.getTypeCode())) {
										purchaseProduct(productObject, productObject.getProductDetailPaymentAmountBeans().get(i)
												.getPaymentValue());
										selected = true;
										break;
									}
								}
								if (!selected) {
									Utils.showMessage(mBaseActivity,
											getString(R.string.cannot_make_payment));
								}
							}
						}
					} else {
						if (data.containsKey("key_message_error")) {
							String message = data.getString("key_message_error");
							CustomAlertDialog.newInstance(getString(R.string.common_error_title), message).showFromActivity(mBaseActivity);
						}
					}
				}
				// Closes the loading dialog opened in onClick, whatever the reply held.
				dismissLoadingDialog();
			}
		}
	}

	@Override
	public void onResume() {
		// Download observers are registered here and removed in onStop, so progress is only
		// tracked while the screen is visible.
		ImageFetcher.getInstance().setScreenState(ImageFetcher.SCREEN_RESUMED);
		NotificationCenter3.getInstance().addObserver(this, NotificationCenter3.STICKER_DOWNLOAD_SUCCESS);
		NotificationCenter3.getInstance().addObserver(this, NotificationCenter3.STICKER_DOWNLOAD_FAILED);
		NotificationCenter3.getInstance().addObserver(this, NotificationCenter3.STICKER_DOWNLOADING);
		super.onResume();
		try {
			// Local packages are bound without a request. With a network, non-FEELIGO packages are
			// fetched and bound when the reply arrives, and FEELIGO ones are bound as given.
			// Without a network only the error is shown and nothing is bound.
			if (category.isLocalPackage()) {
				bindCategory(category);
			} else if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
				if (category != null) {
					// For FEELIGO packages no request is sent here; the category is bound as
					// given.
					if (category.getProvider() != StickerProvider.FEELIGO) {
						if (!category.isLocalPackage()) {
							showLoadingDialogNotCancel();
							AppRequest ar = SdkRegistry.getInstance()
									.getChat()
									.getStickerPackageDetail(SaveData.getInstance().getAccountId(), category.getPackageId());
							if (ar != null) {
								mRequestHashMap.put(ar.id, ar);
							}
						} else {
							bindCategory(category);
						}
					} else {
						bindCategory(category);
					}
				}
			} else {
				Utils.showNetworkError(mBaseActivity);
			}
		} catch (Exception e) {
			// Any failure here closes the loading dialog so it cannot stay on screen.
			dismissLoadingDialogNotCancel();
			e.printStackTrace();
		}
		// Returning to the screen, for example after a payment flow, allows a new purchase tap.
		if (!canPurchase)
			canPurchase = true;
	}

	@Override
	public void onStop() {
		// Mirrors onResume, so no download notification reaches a stopped screen.
		ImageFetcher.getInstance().setScreenState(ImageFetcher.SCREEN_STOPPED);
		NotificationCenter3.getInstance().removeObserver(this, NotificationCenter3.STICKER_DOWNLOAD_SUCCESS);
		NotificationCenter3.getInstance().removeObserver(this, NotificationCenter3.STICKER_DOWNLOAD_FAILED);
		NotificationCenter3.getInstance().removeObserver(this, NotificationCenter3.STICKER_DOWNLOADING);
		super.onStop();
	}

	/** Transfer the stickers of a category to EmojiPage groups */
	private List<EmojiPage> buildSubGroups(StickerCategoryBean categoryBean) {
		// Each sticker becomes one Emojicon tagged with the package id and its first image path.
		// Metadata with a ratio adds a group id, a grid position and spans parsed from it.
		List<EmojiPage> groups = new ArrayList<>();

		List<Emojicon> emojiconList = new ArrayList<>();
		for (StickerBean detail : categoryBean.getStickers()) {
			Emojicon bean1 = new Emojicon(categoryBean.getPackageId());
			bean1.setMessageIconType(MessageIconType.STICKER);

			String ratio = detail.getMetadata();
			if (!TextUtils.isEmpty(ratio) && Emojicon.hasRatio(ratio)) {
				bean1.setSizeVariable(true);
				bean1.setGroupId(Emojicon.parseGroupId(ratio));
				bean1.setColPosition(Emojicon.parseColPosition(ratio));
				bean1.setRowPosition(Emojicon.parseRowPosition(ratio));

				bean1.setColumnSpan(Emojicon.parseRowSpan(ratio));
				bean1.setRowSpan(Emojicon.parseColumnSpan(ratio));
			}

			bean1.setEmojiPath(detail.getImages().get(0));
			emojiconList.add(bean1);
		}

		// group by group id
		Set<Integer> sizes = new HashSet<>();
		for (Emojicon bean2 : emojiconList) {
			sizes.add(bean2.getGroupId());
		}

		// iterate through each group
		for (int size : sizes) {
			EmojiPage page = new EmojiPage();
			// The group id is used as both the timestamp and the size of the page.
			page.setTimestamp(size);
			page.setSize(size);

			List<Emojicon> collectG1 = new ArrayList<>();
			for (Emojicon bean3 : emojiconList) {
				if (bean3.getGroupId() == size) {
					collectG1.add(bean3);
				}
			}
			page.setOffset(collectG1.size());
			page.setEmojis(collectG1);

			groups.add(page);
		}
		// Sort by
		Collections.sort(groups, new ItemOrderComparator());

		return groups;
	}

	/**
	 * set category in this screen
	 *
	 * @param mCategory new category
	 */
	public void setCategory(StickerCategoryBean mCategory) {
		// Only stores the package. The view is drawn on the next bindCategory, which onResume
		// triggers.
		this.category = mCategory;
	}

	/**
	 * start the in-app payment for the given product
	 */
	private void purchaseProduct(final ProductObject productObject, final int paymentValue) {
		// The order carries the product, the STICKER type and a brand built from the category:
		// logo from the default image, name from the description, and description from the item
		// count (12 becomes "12").
		OrderInfoObject orderInfo = new OrderInfoObject();
		orderInfo.setProduct(productObject);
		orderInfo.setProductType(ProductType.STICKER);
		if (category != null) {
			ProductGroupObject brand = new ProductGroupObject();
			brand.setEgLogoUrl(category.getDefaultImage());
			brand.setName(category.getDescription());
			brand.setDescription(String.valueOf(category.getNumItem()));
			orderInfo.setBrand(brand);
			if (mBaseActivity instanceof ProductActivity) {
				((ProductActivity) mBaseActivity).setStickerCategoryBean(category);
			}
		}
		// Nothing is ordered unless the host supplied both listeners, which onAttach only does for
		// a ProductActivity.
		if (productCallback != null && orderCallback != null) {
			productCallback.updateOderObject(orderInfo);
			OrderInputPayment inputPayment = new OrderInputPayment();
			ArrayList<ProductDetailPaymentAmountBean> amountPaymentBean = new ArrayList<>();
			// The payment list holds at most one entry: the first INAPPS_GG amount, the same one
			// chosen in onReceivedDataFromApi.
			for (int i = 0; i < productObject.getProductDetailPaymentAmountBeans().size(); i++) {
				if (productObject.getProductDetailPaymentAmountBeans().get(i).getPaymentGroupType()
						.equals(PaymentGroupType.INAPPS_GG.getTypeCode())) {
					amountPaymentBean.add(productObject.getProductDetailPaymentAmountBeans().get(i));
					break;
				}
			}
			inputPayment.setAmountPaymentBean(amountPaymentBean);
			inputPayment.setProductObject(productObject);
			orderCallback.onMakeOrder(inputPayment, NumberPaymentMethod.Single, PaymentGroupType.INAPPS_GG, paymentValue, false);
		}
	}

	/**
	 * bind view
	 *
	 * @param stickerCategory category for binding to UI
	 */
	private void bindCategory(StickerCategoryBean stickerCategory) {
		// Skips binding when the fragment is inactive or detached, since the views and resources
		// below need an activity.
		if (!FragmentUtils.isFragmentActive(this)) return;
		if (getActivity() == null) {
			return;
		}
		// stickers with size metadata are shown as pages, all others in a grid
		if (stickerCategory.getStickers() != null && stickerCategory.getStickers().size() > 0
				&& stickerCategory.getProvider() != StickerProvider.FEELIGO
				&& Emojicon.hasRatio(stickerCategory.getStickers().get(0).getMetadata())) {

			stickerGrid.setVisibility(View.GONE);
			StickerEmojiAdapter stickerEmojiAdapter = new StickerEmojiAdapter(getActivity(),
					buildSubGroups(stickerCategory), stickerCategory.isLocalPackage());
			stickerList.setAdapter(stickerEmojiAdapter);
		} else {
			stickerList.setVisibility(View.GONE);
			StickerAdapter adapterGrid = new StickerAdapter(getActivity(), stickerCategory);
			stickerGrid.setAdapter(adapterGrid);
		}
		if (category.isLocalPackage()) {
			// GIF defaults go to the animated view at a fixed 200 by 200. Others go to the static
			// view. The local and remote branches differ only in the second loadImage flag and in
			// the static size: thumbnail maxima for local packages, imageSize for remote ones.
			if (Utils.hasExtension(".gif", stickerCategory.getDefaultImage())) {
				defaultImage.setVisibility(View.INVISIBLE);
				animationImage.setVisibility(View.VISIBLE);
				animationImage.getLayoutParams().width = 200;
				animationImage.getLayoutParams().height = 200;
				Utils.loadImage(getActivity(), false, false, false, 0f, 0, stickerCategory.getDefaultImage(),
						animationImage.getLayoutParams().width, animationImage.getLayoutParams().height,
						animationImage, R.drawable.default_sticker_bg, ScalingUtils.ScaleType.FIT_CENTER);
			} else {
				defaultImage.setVisibility(View.VISIBLE);
				animationImage.setVisibility(View.INVISIBLE);
				Utils.loadImage(getActivity(), false, false, false, 0f, 0, stickerCategory.getDefaultImage(),
						Constants.IMAGE_THUMB_WIDTH_MAX, Constants.IMAGE_THUMB_HEIGHT_MAX,
						defaultImage, R.drawable.default_sticker_bg, ScalingUtils.ScaleType.FIT_CENTER);
			}
		} else {
			if (Utils.hasExtension(".gif", stickerCategory.getDefaultImage())) {
				defaultImage.setVisibility(View.INVISIBLE);
				animationImage.setVisibility(View.VISIBLE);
				animationImage.getLayoutParams().width = 200;
				animationImage.getLayoutParams().height = 200;
				Utils.loadImage(getActivity(), true, false, false, 0f, 0, stickerCategory.getDefaultImage(),
						animationImage.getLayoutParams().width, animationImage.getLayoutParams().height,
						animationImage, R.drawable.default_sticker_bg, ScalingUtils.ScaleType.FIT_CENTER);
			} else {
				defaultImage.setVisibility(View.VISIBLE);
				animationImage.setVisibility(View.INVISIBLE);
				Utils.loadImage(getActivity(), true, false, false, 0f, 0, stickerCategory.getDefaultImage(),
						imageSize, imageSize, defaultImage, R.drawable.default_sticker_bg, ScalingUtils.ScaleType.FIT_CENTER);
			}
		}
		// downloaded
		if (Utils.isDownloaded(category)) {
			mLayoutView.findViewById(R.id.iv_checked_downloaded).setVisibility(View.GONE);
			mLayoutView.findViewById(R.id.tv_get).setVisibility(View.VISIBLE);
			mLayoutView.findViewById(R.id.tv_get).setEnabled(true);
			if (SaveData.getInstance().getStickerListMap().containsKey(category.getPackageId())) {
				((TextView) mLayoutView.findViewById(R.id.tv_get))
						.setText(getActivity().getResources().getString(R.string.sticker_un_hide_string));
			} else {
				((TextView) mLayoutView.findViewById(R.id.tv_get))
						.setText(getActivity().getResources().getString(R.string.sticker_hide_string));
			}
		} else {
			//Free sticker
			String status = getActivity().getResources().getString(R.string.message_add_sticker_free_str);
			// An empty type, or one equal to the localized free text, keeps the free label. FREE
			// maps to free and PAID to restore. PURCHASE shows the formatted amount plus currency
			// (for example "<amount> VND") when all three values exist, and otherwise keeps the
			// raw type. Any other type, such as PENDING, is shown as is.
			if (TextUtils.isEmpty(category.getType()) || category.getType().equals(status)) {
				// Free sticker
			} else {
				status = category.getType();
				if (status.equals("FREE")) {
					status = getActivity().getResources().getString(R.string.message_add_sticker_free_str);
				} else if (status.equals("PURCHASE")) {
					if (category.getProductObject() != null && category.getProductObject().getAmount() != null
							&& category.getProductObject().getDisplayCurrency() != null) {
						status = Utils.formatAmount(category.getProductObject().getAmount()) + " " + category.getProductObject()
								.getDisplayCurrency();
					}
				} else if (status.equals("PAID")) {
					status = getActivity().getResources().getString(R.string.message_add_sticker_restore_str);
				}
			}
			((TextView) mLayoutView.findViewById(R.id.tv_get)).setText(status);
			mLayoutView.findViewById(R.id.iv_checked_downloaded).setVisibility(View.GONE);
			mLayoutView.findViewById(R.id.tv_get).setVisibility(View.VISIBLE);
			// A running download replaces the label and disables the button. The failure
			// notification or a later bind after success enables it again.
			if (StickerDownloadManager.getInstance().isDownloading(category.getPackageId())) {
				((TextView) mLayoutView.findViewById(R.id.tv_get))
						.setText(getActivity().getResources().getString(R.string.common_downloading_str));
				mLayoutView.findViewById(R.id.tv_get).setEnabled(false);
			} else {
				// PURCHASE, PENDING and PROCESSING packages all get the same purchased-style
				// button background.
				if (category.getType() != null) {
					if (category.getType().equals("PURCHASE")) {
						mLayoutView.findViewById(R.id.tv_get)
								.setBackgroundResource(R.drawable.message_add_sticker_button_get_purchased_dra);
					} else if (category.getType().equals("PENDING")) {
						mLayoutView.findViewById(R.id.tv_get)
								.setBackgroundResource(R.drawable.message_add_sticker_button_get_purchased_dra);
					} else if (category.getType().equals("PROCESSING")) {
						mLayoutView.findViewById(R.id.tv_get)
								.setBackgroundResource(R.drawable.message_add_sticker_button_get_purchased_dra);
					}
				}
			}
		}
		mLayoutView.findViewById(R.id.line).setVisibility(View.VISIBLE);
		nameText.setText(stickerCategory.getDescription());

		// The item count followed by a localized word, so 24 stickers show as "24 " plus that
		// string.
		infoText.setText(stickerCategory.getNumItem() + " "
				+ getActivity().getResources().getString(R.string.message_add_sticker_str));

		infoText.setVisibility(View.VISIBLE);
		nameText.setVisibility(View.VISIBLE);
	}

}
