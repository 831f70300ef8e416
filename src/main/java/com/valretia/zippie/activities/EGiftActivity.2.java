package com.valretia.zippie.activities;

import app.ui.callback.EgiftListener;
import app.ui.callback.PassCodeListener;
import app.ui.callback.PaymentListener;
import app.core.android.data.DataManager;
import app.notify.EventBus;
import app.ui.EGiftBrandFragment;
import app.ui.EGiftContactListFragment;
import app.ui.EgiftCardDetailFragment;
import app.ui.EgiftMainFragment;
import app.ui.MessageDetailFragment;
import app.ui.PaymentRedeemFragment;
import app.ui.PaymentSubmitFragment;
import app.util.ContactHelper;
import app.util.CountryLookup;
import app.util.PhoneNumberFormatter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.valretia.zippie.entities.CardBeanObject;
import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.CountryObject;
import com.valretia.zippie.entities.DeliverMessageObject;
import com.valretia.zippie.entities.DeliveryObject;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.OrderObject;
import com.valretia.zippie.entities.PhoneObject;
import com.valretia.zippie.entities.ProductGroupObject;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.enums.ConstantsContactType;
import com.valretia.zippie.enums.DeliveryType;
import com.valretia.zippie.enums.EGiftOutSide;
import com.valretia.zippie.enums.EGiftSetPassCode;
import com.valretia.zippie.enums.EGiftType;
import com.valretia.zippie.enums.MyEGiftSortType;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;
import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the e-gift flow as a series of fragments. mCurrentTag names the fragment on screen, and
 * the search box and payment submit button act on whichever fragment that tag finds.
 */
public class EGiftActivity extends BaseActivityWithApplication implements View.OnClickListener, FragmentManager.OnBackStackChangedListener, EgiftListener, PaymentListener, PassCodeListener, EventBus.EventListener {
	public LinearLayout mBackFragmentLay;
	public EGiftType mGiftType;
	public ArrayList<DeliverMessageObject> mDeliverMessageObjects;
	public OrderInfoObject mEgiftObject;
	public RelativeLayout mSearch;
	public EditText mSearchText;
	public OrderObject mOrderObject;
	public CardBeanObject mCardBeanObject;
	public VodiTextView mTxtBrandIncrease, mTxtBalanceIncrease, mTxtDateIncrease;
	public VodiTextView mTxtBrandDecrease, mTxtBalanceDecrease, mTxtDateDecrease;
	public ImageViewRecyclable mImgBrandDecrease, mImgBrandIncrease;
	public ImageViewRecyclable mImgBalanceIncrease, mImgBalanceDecrease;
	public ImageViewRecyclable mImgDateIncrease, mImgDateDecrease;
	public RelativeLayout mLayBrandIncrease, mLayBrandDecrease;
	public RelativeLayout mLayBalanceIncrease, mLayBalanceDecrease;
	public RelativeLayout mLayDateIncrease, mLayDateDecrease;
	public boolean isFromNotification;
	public LinearLayout mDeleteSearchLay;
	public String mSearchContactCurrent;
	public String mSearchBrandCurrent;
	public EGiftOutSide mEGiftOutSide = EGiftOutSide.NONE;
	public String mCurrentTag;
	public EGiftSetPassCode mSetPassCode = EGiftSetPassCode.NONE;
	public String mRCSUserId;
	public String mPhoneNumberFromPurchaseRequest = "";
	public String mProductCodeFromPurchaseRequest = "";
	public boolean isAlreadyAddBackStackChange;

	/**
	 * Picks the first screen from the launching intent. CONTACT_OBJECT starts a gift to a contact,
	 * OPEN_NOW_MY_EGIFT opens one card by order id, and anything else opens the main screen.
	 * mEgiftObject must already exist, as onStartNewFragmentEgift creates it, because the contact
	 * route writes into it. A null intent starts nothing.
	 */
	private void onInit(Intent data) {
		String dialCodeStartWith = "";
		ContactObject contactObject = null;
		if (null != data) {
			ProductGroupObject productGroupObject = null;

			if (data.hasExtra("CONTACT_OBJECT")) {
				contactObject = data.getParcelableExtra("CONTACT_OBJECT");
				// Only the contact's first phone decides between a gift to yourself and a gift to
				// a friend. With no phones the gift type is left as it was.
				if (contactObject != null && contactObject.getListPhone() != null && contactObject.getListPhone().size() > 0) {
					PhoneObject phone = PhoneNumberFormatter.getInstance().parsePhone(contactObject.getListPhone().get(0), PhoneNumberFormatter.getInstance().getDefaultRegion());
					if (phone != null) {
						if (PhoneNumberFormatter.getInstance().isSameNumber(SaveData.getInstance().getPhoneNumber(), phone.getNationalNumber())) {
							setGiftType(EGiftType.YOURSELF_FROM_OUTSIDE);
						} else {
							setGiftType(EGiftType.TOFRIEND_FROM_OUTSIDE);
						}
						// The parsed dial code is used below only when the contact carries no
						// three-letter country code.
						dialCodeStartWith = phone.getCountryCode();
					} else {
						setGiftType(EGiftType.TOFRIEND_FROM_OUTSIDE);
					}
				}

				// A missing contact is replaced by an empty one so the later getContact() calls
				// get an object.
				if (contactObject == null) {
					contactObject = new ContactObject();
				}
				contactObject.setContactType(ConstantsContactType.EGIFT_CONTACT_NATIVE);
				mEgiftObject.setContact(contactObject);
				// The contact's own country code wins over the dial code. If neither resolves, the
				// country stays unset. The "previous" country is always set equal to the current
				// one here.
				if (TextUtils.isEmpty(mEgiftObject.getContact().getCountryCodeA3())) {
					CountryObject countryObject = CountryLookup.getCountryByCode(dialCodeStartWith);

					if (countryObject != null) {
						mEgiftObject.setCountryEGiftObject(getCountryEgiftObject(countryObject.getCountryCodeNameV3()));
						mEgiftObject.setCountryEGiftObjectPrevious(mEgiftObject.getCountryEGiftObject());
					}
				} else {
					mEgiftObject.setCountryEGiftObject(getCountryEgiftObject(mEgiftObject.getContact().getCountryCodeA3()));
					mEgiftObject.setCountryEGiftObjectPrevious(mEgiftObject.getCountryEGiftObject());
				}

				// opened from a message conversation or from a contact detail
				if (data.hasExtra("key_rcs_user_id")) {
					mRCSUserId = data.getStringExtra("key_rcs_user_id");
					setEGiftOutSide(EGiftOutSide.MESSAGE_DETAIL);
				} else {
					setEGiftOutSide(EGiftOutSide.CONTACT_DETAIL);
				}

				if (data.hasExtra("KEY_PRODUCT_OUTSIDE_TYPE")) {
					String name = data.getStringExtra("KEY_PRODUCT_OUTSIDE_TYPE");
					if (!TextUtils.isEmpty(name)) {
						ProductOutSideType productOutSideType = ProductOutSideType.fromTypeCode(name);
						// An unknown type name becomes NONE, so later checks see NONE rather than
						// null.
						setProductOutSideType(productOutSideType != null ? productOutSideType : ProductOutSideType.NONE);

						if (getProductOutSideType() != null && getProductOutSideType() == ProductOutSideType.REQUEST) {
							if (contactObject != null) {
								contactObject.setCheck(true);
							}
						}

					}
				}

				// Set when the message screen is opened directly. That skips the receiver prefill
				// below, which would otherwise replace the delivery object built here.
				boolean isCanGoToMessage = false;
				// Purchase request and wish list go to the message screen when products are
				// supplied. Every other type goes to the brand list. A REQUEST goes to the country
				// picker first when the user's saved country has no e-gifts.
				if (getProductOutSideType() == null || (getProductOutSideType() != ProductOutSideType.PURCHASE_REQUEST && getProductOutSideType() != ProductOutSideType.PURCHASE_WISH_LIST)) {
					if (getProductOutSideType() != null && getProductOutSideType() == ProductOutSideType.REQUEST && !isExistEGiftCountryByCountryCodeA3(SaveData.getInstance().getCountryCodeNameV3())) {
						startSelectCountryFragment(true);
					} else {
						if (getProductOutSideType() != null && getProductOutSideType() == ProductOutSideType.REQUEST) {
							mEgiftObject.setCountryEGiftObjectPrevious(mEgiftObject.getCountryEGiftObject());
						}
						startBrandFragment(true);
					}
				} else {
					if (data.hasExtra("KEY_PRODUCT_LIST_OBJECT")) {
						ArrayList<Parcelable> listObjects = data.getParcelableArrayListExtra("KEY_PRODUCT_LIST_OBJECT");
						if (listObjects != null && listObjects.size() > 0) {
							// Expected list layout: product at index 0 and brand group at index 1.
							// Each is checked with instanceof, so entries of another type are
							// skipped.
							if (listObjects.get(0) instanceof ProductObject) {
								mEgiftObject.setProduct((ProductObject) listObjects.get(0));
								// The product's country overrides any country taken from the
								// contact.
								if (!TextUtils.isEmpty(mEgiftObject.getProduct().getCountryCode())) {
									mEgiftObject.setCountryEGiftObject(getCountryEgiftObject(mEgiftObject.getProduct().getCountryCode()));
									mEgiftObject.setCountryEGiftObjectPrevious(mEgiftObject.getCountryEGiftObject());
								}
								if (getProductOutSideType() == ProductOutSideType.PURCHASE_REQUEST) {
									mProductCodeFromPurchaseRequest = mEgiftObject.getProduct().getProductCode();
								}
							}
							if (listObjects.size() > 1 && listObjects.get(1) instanceof ProductGroupObject) {
								productGroupObject = (ProductGroupObject) listObjects.get(1);
								mEgiftObject.setBrand(productGroupObject);
							}
						}

						// A delivery object passed in takes precedence. Its receiver name
						// overwrites both the display name and the first name of the contact.
						if (data.hasExtra("EGIFT_DELIVERY_OBJECTS") && data.getParcelableExtra("EGIFT_DELIVERY_OBJECTS") != null) {
							Parcelable mObjectCheckeds = data.getParcelableExtra("EGIFT_DELIVERY_OBJECTS");
							mEgiftObject.setDeliveryObject((DeliveryObject) mObjectCheckeds);
							if (mEgiftObject.getContact() != null && !TextUtils.isEmpty(mEgiftObject.getDeliveryObject().getReceiverName())) {
								mEgiftObject.getContact().setDisplayName(mEgiftObject.getDeliveryObject().getReceiverName());
								mEgiftObject.getContact().setFirstName(mEgiftObject.getDeliveryObject().getReceiverName());
							}
						} else {
							// Otherwise an SMS delivery is built. A stored contact (id > 0) uses
							// the number from the contact repository, looked up by the normalized
							// first phone; a stored "84901234567" becomes "+84901234567". Any
							// other contact uses its first listed phone.
							if (mEgiftObject.getContact() != null && mEgiftObject.getContact().getId() > 0) {
								List<ContactInfoDetail> contactDetailList = null;
								if (mEgiftObject.getContact().getListPhone() != null && mEgiftObject.getContact().getListPhone().size() > 0
										&& !TextUtils.isEmpty(mEgiftObject.getContact().getListPhone().get(0))) {
									contactDetailList = DataManager.getInstance().getContactRepository().findContactInfo(PhoneNumberFormatter.getInstance().normalizeNumber(mEgiftObject.getContact().getListPhone().get(0)));
								}
								String phone = null;
								if (contactDetailList != null && contactDetailList.size() > 0) {
									phone = "+" + contactDetailList.get(0).getPhoneNumber();
								}


								DeliveryObject d = new DeliveryObject();
								d.setDeliveryMethod(DeliveryType.SMS);
								d.setReceiverId("+" + PhoneNumberFormatter.getInstance().getDigits(phone));
								mEgiftObject.setDeliveryObject(d);
							} else {
								DeliveryObject d = new DeliveryObject();
								d.setDeliveryMethod(DeliveryType.SMS);
								d.setReceiverId("+" + PhoneNumberFormatter.getInstance().getDigits(mEgiftObject.getContact().getListPhone().get(0)));
								mEgiftObject.setDeliveryObject(d);
							}
						}

						// Kept so the purchase request's original receiver and product code stay
						// available after the user edits the order.
						if (mEgiftObject.getDeliveryObject() != null && getProductOutSideType() == ProductOutSideType.PURCHASE_REQUEST) {
							mPhoneNumberFromPurchaseRequest = mEgiftObject.getDeliveryObject().getReceiverId();
						}

						startMessageFragment(null);
						isCanGoToMessage = true;
					} else {
						startBrandFragment(true);
					}
				}

				// prefill the SMS receiver when sending to a friend
				if (!isCanGoToMessage && mGiftType != null && mGiftType == EGiftType.TOFRIEND_FROM_OUTSIDE) {
					DeliveryObject d = new DeliveryObject();
					d.setDeliveryMethod(DeliveryType.SMS);
					// For a contact detail, the receiver is prefilled only when the repository has
					// both a number and a country code. That country must support e-gifts and
					// match the selected e-gift country, ignoring case. Otherwise the receiver id
					// is the empty string.
					switch (mEGiftOutSide) {
						case CONTACT_DETAIL: {
							List<ContactInfoDetail> contactDetailList = null;
							if (contactObject != null && contactObject.getListPhone() != null && contactObject.getListPhone().size() > 0) {
								if (!TextUtils.isEmpty(contactObject.getListPhone().get(0))) {
									contactDetailList = DataManager.getInstance().getContactRepository().findContactInfo(PhoneNumberFormatter.getInstance().normalizeNumber(contactObject.getListPhone().get(0)));
								}
							}
							String phone = null;
							String countryCodeA3 = null;
							if (contactDetailList != null && contactDetailList.size() > 0) {
								phone = "+" + contactDetailList.get(0).getPhoneNumber();
								countryCodeA3 = contactDetailList.get(0).getCountryCodeA3();
							}
							if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(countryCodeA3) && isExistEGiftCountryByCountryCodeA3(countryCodeA3) && (mEgiftObject.getCountryEGiftObject() != null && countryCodeA3.equalsIgnoreCase(mEgiftObject.getCountryEGiftObject().getEGiftCountryCodeA3()))) {
								d.setReceiverId(phone);
								d.setReceiverName(ContactHelper.getDisplayName(contactObject));
							} else {
								d.setReceiverId("");
							}
							mEgiftObject.setDeliveryObject(d);
						}

						break;
						// For a message conversation, a receiver id is always set, built the same
						// way as in the purchase branch above.
						case MESSAGE_DETAIL: {
							if (mEgiftObject.getContact() != null && mEgiftObject.getContact().getId() > 0) {

								List<ContactInfoDetail> contactDetailList = null;
								if (mEgiftObject.getContact().getListPhone() != null && mEgiftObject.getContact().getListPhone().size() > 0
										&& !TextUtils.isEmpty(mEgiftObject.getContact().getListPhone().get(0))) {
									contactDetailList = DataManager.getInstance().getContactRepository().findContactInfo(PhoneNumberFormatter.getInstance().normalizeNumber(mEgiftObject.getContact().getListPhone().get(0)));
								}
								String phone = null;
								if (contactDetailList != null && contactDetailList.size() > 0) {
									phone = "+" + contactDetailList.get(0).getPhoneNumber();
								}

								d.setReceiverId("+" + PhoneNumberFormatter.getInstance().getDigits(phone));
							} else {
								d.setReceiverId("+" + PhoneNumberFormatter.getInstance().getDigits(mEgiftObject.getContact().getListPhone().get(0)));
							}
							mEgiftObject.setDeliveryObject(d);
						}

						break;
						default:
							break;
					}
				}

			} else if (data.hasExtra("OPEN_NOW_MY_EGIFT")) {

				mCardBeanObject = new CardBeanObject();
				String orderId = data.getStringExtra("OPEN_NOW_MY_EGIFT");
				mCardBeanObject.setOrderId(orderId);

				// With a device lock screen, it is verified before the card is shown. Without one,
				// the security extra decides. True sets up security first, false opens the card
				// over MessageDetailFragment, and a missing extra opens nothing. mSetPassCode
				// records which screen to open once the passcode step ends.
				if (Utils.hasLockScreen()) {
					mSetPassCode = EGiftSetPassCode.EGIFT_CARD_DETAIL_BY_MESSAGE;
					actionVerifySecurity();
				} else {
					if (data.hasExtra("OPEN_NOW_MY_EGIFT_SERCURITY")) {
						if (data.getBooleanExtra("OPEN_NOW_MY_EGIFT_SERCURITY", false)) {
							mSetPassCode = EGiftSetPassCode.EGIFT_CARD_DETAIL_BY_MESSAGE;
							actionStartSettingSecurity();
						} else {
							startMyEgiftCardDetail(mCardBeanObject, EgiftCardDetailFragment.class.getName(), true, MessageDetailFragment.class.getName());
						}
					}
				}


			} else {
				startMainFragment();
			}
			// Read for every non-null intent, whichever route was taken above.
			isFromNotification = data.getBooleanExtra("START_NEW_FRAGMENT_FROM_NOTIFY_ACTIVITY", false);
		}
	}

	/**
	 * The main fragment is requested before the order objects are replaced. The new order is
	 * always of type EGIFT.
	 */
	private void onStartNewFragmentEgift() {
		goToFragment(EgiftMainFragment.class.getName());
		mEgiftObject = new OrderInfoObject();
		mOrderObject = new OrderObject();
		mDeliverMessageObjects = new ArrayList<DeliverMessageObject>();
		mEgiftObject.setProductType(ProductType.EGIFT);
	}

	/**
	 * Sends the search text to the brand list or the contact list, whichever is current. Null or
	 * empty text is passed as "". Other fragments ignore search.
	 */
	private void searchTextToFilter(String searchText) {

		Fragment currentFragment = getFragmentManager().findFragmentByTag(mCurrentTag);

		if (currentFragment != null) {

			if (currentFragment instanceof EGiftBrandFragment) {
				EGiftBrandFragment fragment = (EGiftBrandFragment) currentFragment;
				if (TextUtils.isEmpty(searchText)) {
					fragment.setSearchKeyword("");
				} else {
					fragment.setSearchKeyword(searchText);
				}
			} else if (currentFragment instanceof EGiftContactListFragment) {
				EGiftContactListFragment fragment = (EGiftContactListFragment) currentFragment;
				if (TextUtils.isEmpty(searchText)) {
					fragment.filterContacts("");
				} else {
					fragment.filterContacts(searchText);
				}
			}

		}

	}

	/**
	 * True highlights the option and also calls setSortBY(true). False only restores the normal
	 * look. The colour filter is cleared first so no earlier tint is left behind.
	 */
	private void selectSortBy(View v, VodiTextView textView, ImageViewRecyclable imageView, boolean isChange) {
		// set default
		imageView.clearColorFilter();
		if (isChange) {
			setSortBY(isChange);
			v.setSelected(isChange);
			textView.setTextColor(ContextCompat.getColor(this, R.color.common_text_white_col));
			Utils.setTintColor(imageView, ContextCompat.getColor(this, R.color.common_text_white_col));
		} else {
			v.setSelected(isChange);
			textView.setTextColor(ContextCompat.getColor(this, R.color.common_text_normal_col));
			Utils.setTintColor(imageView, ContextCompat.getColor(this, R.color.common_hint_normal_col));
		}
	}

	/**
	 * All six options are reset first, so at most one stays highlighted. A sort type without a
	 * case leaves none highlighted.
	 */
	private void updateSortBy(MyEGiftSortType sortType) {
		setMyEGiftSortType(sortType);
		selectSortBy(mLayBrandIncrease, mTxtBrandIncrease, mImgBrandIncrease, false);
		selectSortBy(mLayBrandDecrease, mTxtBrandDecrease, mImgBrandDecrease, false);
		selectSortBy(mLayBalanceIncrease, mTxtBalanceIncrease, mImgBalanceIncrease, false);
		selectSortBy(mLayBalanceDecrease, mTxtBalanceDecrease, mImgBalanceDecrease, false);
		selectSortBy(mLayDateIncrease, mTxtDateIncrease, mImgDateIncrease, false);
		selectSortBy(mLayDateDecrease, mTxtDateDecrease, mImgDateDecrease, false);

		switch (sortType) {
			case SORT_BRAND_INCREASE: {
				selectSortBy(mLayBrandIncrease, mTxtBrandIncrease, mImgBrandIncrease, true);
			}

			break;
			case SORT_BRAND_DECREASE: {
				selectSortBy(mLayBrandDecrease, mTxtBrandDecrease, mImgBrandDecrease, true);
			}

			break;
			case SORT_BALANCE_INCREASE: {
				selectSortBy(mLayBalanceIncrease, mTxtBalanceIncrease, mImgBalanceIncrease, true);
			}

			break;
			case SORT_BALANCE_DECREASE: {
				selectSortBy(mLayBalanceDecrease, mTxtBalanceDecrease, mImgBalanceDecrease, true);
			}

			break;
			case SORT_DATE_INCREASE: {
				selectSortBy(mLayDateIncrease, mTxtDateIncrease, mImgDateIncrease, true);
			}

			break;
			case SORT_DATE_DECREASE: {
				selectSortBy(mLayDateDecrease, mTxtDateDecrease, mImgDateDecrease, true);
			}

			break;
			default:
				break;
		}
	}

	/**
	 * Acts only when one of the two payment fragments is current. Any other tag leaves every
	 * button unchanged.
	 */
	private void setEnabledSubmitPaymentBtn(boolean isEnable) {
		// common redeem
		Fragment commonRedeemFragment;
		// common submit
		Fragment commonSubmitCreditCardFragment;

		if (mCurrentTag.equals("COMMON_REDEEM_ZPOINT_FRAGMENT")) {
			commonRedeemFragment = getFragmentManager().findFragmentByTag("COMMON_REDEEM_ZPOINT_FRAGMENT");
			if (commonRedeemFragment != null) {
				((PaymentRedeemFragment) commonRedeemFragment).setSubmitEnabled(isEnable);
			}
		} else if (mCurrentTag.equals("COMMON_SUBMIT_CREDIT_CARD_PAYMENT_FRAGMENT")) {
			commonSubmitCreditCardFragment = getFragmentManager().findFragmentByTag("COMMON_SUBMIT_CREDIT_CARD_PAYMENT_FRAGMENT");
			if (commonSubmitCreditCardFragment != null)

				((PaymentSubmitFragment) commonSubmitCreditCardFragment).setSubmitButtonEnabled(isEnable);
		}
	}

	/**
	 * The back layout is shown but its arrow is hidden, with a spacer taking its place.
	 */
	private void setLayoutEgiftHeader() {
		// header
		findViewById(R.id.common_header_back_lay_id).setVisibility(View.VISIBLE);
		findViewById(R.id.common_header_search_data_lay_id).setVisibility(View.GONE);

		findViewById(R.id.common_header_back_iv_lay_id).setVisibility(View.GONE);
		findViewById(R.id.common_header_back_space_view_id).setVisibility(View.VISIBLE);

		findViewById(R.id.common_header_my_point_id).setVisibility(View.VISIBLE);

		mBackFragmentLay.setOnClickListener(this);
		mSearch.setOnClickListener(this);
		findViewById(R.id.common_header_my_point_id).setOnClickListener(this);
		findViewById(R.id.common_header_information_iv_lay_id).setOnClickListener(this);
	}

	private void showAlertNoInternetDialog() {
		Utils.showNoConnectionWarning(this);
	}

	/**
	 * No transaction is started once the activity is finishing, and a null fragment is ignored.
	 * isAlreadyAddBackStackChange turns true on the first back-stack add and is never cleared
	 * here.
	 */
	private void startFragment(Fragment f, String name, boolean isTabRoot, boolean isAddToBackStack) {
		if (isFinishing()) return;
		if (f != null) {
			if (isAddToBackStack) {
				if (!isAlreadyAddBackStackChange) {
					isAlreadyAddBackStackChange = true;
				}
			}
			startFragmentInBase(f, name, isTabRoot, isAddToBackStack);
		}

	}

	/**
	 * The hint is replaced only when that screen has no saved search text, so text the user typed
	 * is kept. The delete button is GONE for contacts, which frees its space, and INVISIBLE
	 * elsewhere, which keeps the header width. An empty name changes nothing.
	 */
	private void updateSearchHintText(String currentName) {
		if (!TextUtils.isEmpty(currentName)) {

			if (currentName.equals(EGiftContactListFragment.class.getName())) {
				if (TextUtils.isEmpty(mSearchContactCurrent)) {
					mSearchText.setHint(getResources().getString(R.string.invite_search_by_name_or_number_str));
					mDeleteSearchLay.setVisibility(View.GONE);
				}
			} else if (currentName.equals(EGiftBrandFragment.class.getName())) {
				if (TextUtils.isEmpty(mSearchBrandCurrent)) {
					mSearchText.setHint(getResources().getString(R.string.egift_search_brand_str));
					mDeleteSearchLay.setVisibility(View.INVISIBLE);
				}
			} else {
				mSearchText.setHint(getResources().getString(R.string.common_search_str));
				mDeleteSearchLay.setVisibility(View.INVISIBLE);
			}
		}
	}

}
