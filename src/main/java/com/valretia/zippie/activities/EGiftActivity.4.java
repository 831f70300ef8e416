package com.valretia.zippie.activities;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.common.base.dialog.ConfirmDialog;
import app.ui.callback.EgiftListener;
import app.ui.callback.PassCodeListener;
import app.ui.callback.PaymentListener;
import app.ui.EGiftContactListFragment;
import app.ui.EgiftCardDetailFragment;
import app.ui.EgiftMessageFragment;
import app.util.ContactHelper;
import app.util.PhoneNumberFormatter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;
import com.valretia.zippie.entities.AccountRestrictionObject;
import com.valretia.zippie.entities.CardBeanObject;
import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.CountryEGiftObject;
import com.valretia.zippie.entities.DeliveryObject;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.PostCardObject;
import com.valretia.zippie.entities.ProductGroupObject;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.enums.ConstantsContactType;
import com.valretia.zippie.enums.DeliveryType;
import com.valretia.zippie.enums.EGiftSetPassCode;
import com.valretia.zippie.enums.EGiftType;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.enums.RestrictionType;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Hosts the e-gift flow. Child screens report each step through onActionEgiftListener, and the
 * activity keeps the order state and opens the next screen.
 */
public class EGiftActivity extends BaseActivityWithApplication implements
		View.OnClickListener, FragmentManager.OnBackStackChangedListener,
		EgiftListener, PaymentListener, PassCodeListener, EventBus.EventListener {

	/**
	 * Set from the name of the chosen postcard or card, and empty until one is chosen.
	 */
	public String mTitlePrivate = "";

	/**
	 * Chat text of a request started from outside, set in case 8.
	 */
	public String mMessageRequest;

	/**
	 * The order being built. Each step writes into it, and every case that touches it expects it
	 * to be non-null.
	 */
	public OrderInfoObject mEgiftObject;

	public EGiftType mGiftType;

	/**
	 * Card whose detail is to be shown, read again by the dialog listener in case 20.
	 */
	public CardBeanObject mCardBeanObject;

	/**
	 * Cleared in case 2 for uploaded cards sent to oneself.
	 */
	public String mSearchBrandCurrent;

	/**
	 * Which screen the pass code step targets. It stays NONE until case 18, 19 or 20 sets it.
	 */
	public EGiftSetPassCode mSetPassCode = EGiftSetPassCode.NONE;

	@Override
	public void onActionEgiftListener(Object object, Object msgChat, int actionAmount, String startFragmentFrom) {
		// Every holder starts as a fresh empty instance, and at most one is replaced by object, so
		// a case never sees null here. If object has another type, the case works on an empty
		// instance instead.
		ContactObject contactObjectTemp = new ContactObject();
		ProductGroupObject productGroupObjectTemp = new ProductGroupObject();
		ProductObject productObjectTemp = new ProductObject();
		DeliveryObject deliveryObjectTemp = new DeliveryObject();
		PostCardObject postCardObjectTemp = new PostCardObject();
		CardBeanObject cardBeanObjectTemp = new CardBeanObject();
		CountryEGiftObject countryEGiftObject = new CountryEGiftObject();
		if (object instanceof ContactObject) {
			contactObjectTemp = (ContactObject) object;
		} else if (object instanceof ProductGroupObject) {
			productGroupObjectTemp = (ProductGroupObject) object;
		} else if (object instanceof ProductObject) {
			productObjectTemp = (ProductObject) object;
		} else if (object instanceof DeliveryObject) {
			deliveryObjectTemp = (DeliveryObject) object;
		} else if (object instanceof PostCardObject) {
			postCardObjectTemp = (PostCardObject) object;
			mTitlePrivate = postCardObjectTemp.getName();
		} else if (object instanceof CardBeanObject) {
			cardBeanObjectTemp = (CardBeanObject) object;
			mTitlePrivate = cardBeanObjectTemp.getName();
		} else if(object instanceof CountryEGiftObject){
			countryEGiftObject = (CountryEGiftObject) object;
		}
		String msgChatTemp = "";
		// A msgChat that is not a String is treated as empty text.
		if (msgChat != null && msgChat instanceof String) {
			msgChatTemp = (String) msgChat;
		}
		// dispatch on the action code sent by the e-gift screens
		switch (actionAmount) {
			case 1:
				mEgiftObject.setContact(contactObjectTemp);
				startSelectCountryFragment(false);
				break;
			case 2:
				// Uses the user's own saved country. When e-gifts aren't offered there, only a
				// toast is shown and no screen is opened.
				if (isExistEGiftCountryByCountryCodeA3(SaveData.getInstance().getCountryCodeNameV3())) {
					contactObjectTemp.setCountryCodeA3(SaveData.getInstance().getCountryCodeNameV3());
					mEgiftObject.setContact(contactObjectTemp);
					mEgiftObject.setCountryEGiftObject(getCountryEgiftObject(SaveData.getInstance().getCountryCodeNameV3()));
					// The brand search is reset only for uploaded-card gifts to oneself.
					if (mGiftType != null && mGiftType == EGiftType.YOURSELF_UPLOAD_CARD){
						mSearchBrandCurrent = "";
					}
					startBrandFragment(false);
				} else {
					Toast.makeText(this,"Country Invalid",Toast.LENGTH_SHORT).show();
				}
				break;
			case 3:
				startPurchaseHistory();
				break;
			case 4:
				List<ContactInfoDetail> listContact = null;
				String phoneNumberEGift = null;
				String countryCodeA3EGift = null;
				String rcsUserId = null;
				// With no phone on the contact this case changes nothing and opens no screen.
				if(contactObjectTemp != null && contactObjectTemp.getListPhone() != null && contactObjectTemp.getListPhone().size() > 0) {
					if(!TextUtils.isEmpty(contactObjectTemp.getListPhone().get(0))) {
						listContact = SdkRegistry.getInstance().getSettings().getContactInfoDetails(
								PhoneNumberFormatter.getInstance().normalizePhoneNumber(contactObjectTemp.getListPhone().get(0)));
					}
					// Only the first directory match is used.
					if (listContact != null && listContact.size() > 0) {
						phoneNumberEGift = "+" + listContact.get(0).getPhoneNumber();
						countryCodeA3EGift = listContact.get(0).getCountryCodeA3();
						rcsUserId = listContact.get(0).getRCSUserId();
					}
					// The number is used only when the lookup gave both a number and a country,
					// and that country offers e-gifts. Otherwise the receiver id is cleared, the
					// user picks a country, and the country update flag is set to true.
					if (!TextUtils.isEmpty(phoneNumberEGift) && !TextUtils.isEmpty(countryCodeA3EGift) && isExistEGiftCountryByCountryCodeA3(countryCodeA3EGift)) {
						// The user picked themselves: the gift type becomes YOURSELF, and a new
						// delivery object replaces any previous one, sent by SMS to the resolved
						// number.
						if (!TextUtils.isEmpty(rcsUserId) && rcsUserId.equals(SaveData.getInstance().getRCSUserId())){
							setGiftType(EGiftType.YOURSELF);
							contactObjectTemp.setContactType(ConstantsContactType.EGIFT_CONTACT_NATIVE);
							// When the contact list screen exists, goToFragment is called with its
							// tag before the confirmation starts.
							Fragment fragment = getFragmentManager().findFragmentByTag(EGiftContactListFragment.class.getName());
							if (fragment != null && fragment instanceof EGiftContactListFragment) {
								goToFragment(EGiftContactListFragment.class.getName());
							}
							contactObjectTemp.setCheck(true);
							mEgiftObject.setContact(contactObjectTemp);
							DeliveryObject deliveryObject1 = new DeliveryObject();
							deliveryObject1.setDeliveryMethod(DeliveryType.SMS);
							deliveryObject1.setReceiverId(phoneNumberEGift);
							mEgiftObject.setDeliveryObject(deliveryObject1);
						} else {
							// An existing delivery object is updated in place so its other fields
							// stay. A new one is set only when none exists.
							if (mEgiftObject.getDeliveryObject() != null){
								mEgiftObject.getDeliveryObject().setDeliveryMethod(DeliveryType.SMS);
								mEgiftObject.getDeliveryObject().setReceiverId(phoneNumberEGift);
								mEgiftObject.getDeliveryObject().setReceiverName(ContactHelper.getDisplayName(contactObjectTemp));
							} else {
								deliveryObjectTemp.setDeliveryMethod(DeliveryType.SMS);
								deliveryObjectTemp.setReceiverId(phoneNumberEGift);
								deliveryObjectTemp.setReceiverName(ContactHelper.getDisplayName(contactObjectTemp));
								mEgiftObject.setDeliveryObject(deliveryObjectTemp);
							}
							mEgiftObject.setContact(contactObjectTemp);
						}
						mEgiftObject.setCountryEGiftObject(getCountryEgiftObject(countryCodeA3EGift));
						startBrandFragment(false);
						setIsUpdateCountryFromBirthday(false);
					} else {
						contactObjectTemp.setContactType(ConstantsContactType.EGIFT_CONTACT_NATIVE);
						mEgiftObject.setContact(contactObjectTemp);
						if (mEgiftObject.getDeliveryObject() != null){
							mEgiftObject.getDeliveryObject().setDeliveryMethod(DeliveryType.SMS);
							mEgiftObject.getDeliveryObject().setReceiverId("");
						} else {
							deliveryObjectTemp.setDeliveryMethod(DeliveryType.SMS);
							deliveryObjectTemp.setReceiverId("");
							mEgiftObject.setDeliveryObject(deliveryObjectTemp);
						}
						startSelectCountryFragment(false);
						setIsUpdateCountryFromBirthday(true);
					}
				}
				break;
			case 5:
				mEgiftObject.setBrand(productGroupObjectTemp);
				startSelectAmountFragment(productGroupObjectTemp);
				break;
			case 6:
			// Codes 6 and 23 share this handling; their differences are checked on actionAmount
			// inside.
			case 23:
				List<ContactInfoDetail> listContactNative = null;
				String phoneNumberEGiftNative = null;
				String countryCodeA3EGiftNative = null;
				String rcsUserIdNative = null;
				// Contacts with a positive id go through the lookup or the contact's own fields.
				// Others, with id zero or below, rely only on the phone list, country and user id
				// stored on the contact itself.
				if (contactObjectTemp != null && contactObjectTemp.getId() > 0) {
					if (contactObjectTemp.getListPhone() != null && contactObjectTemp.getListPhone().size() > 0) {
						// Code 23 takes number, country and user id straight from the contact.
						// Code 6 resolves them through the settings directory from the normalized
						// first phone and prefixes "+" to the stored number.
						if (actionAmount == 23) {
							phoneNumberEGiftNative = contactObjectTemp.getListPhone().get(0);
							countryCodeA3EGiftNative = contactObjectTemp.getCountryCodeA3();
							rcsUserIdNative = contactObjectTemp.getRcsUserid();
						} else {
							if(!TextUtils.isEmpty(contactObjectTemp.getListPhone().get(0))) {
								listContactNative = SdkRegistry.getInstance().getSettings().getContactInfoDetails(
										PhoneNumberFormatter.getInstance().normalizePhoneNumber(contactObjectTemp.getListPhone().get(0)));
							}
							if (listContactNative != null && listContactNative.size() > 0) {
								phoneNumberEGiftNative = "+" + listContactNative.get(0).getPhoneNumber();
								countryCodeA3EGiftNative = listContactNative.get(0).getCountryCodeA3();
								rcsUserIdNative = listContactNative.get(0).getRCSUserId();
							}
						}
						if (!TextUtils.isEmpty(phoneNumberEGiftNative)) {
							// The resolved country must equal the country already chosen for the
							// gift, ignoring case. Otherwise the receiver id is cleared and the
							// delivery screen asks for a number.
							if (!TextUtils.isEmpty(phoneNumberEGiftNative) && !TextUtils.isEmpty(countryCodeA3EGiftNative)
									&& mEgiftObject.getCountryEGiftObject() != null && countryCodeA3EGiftNative.equalsIgnoreCase(mEgiftObject.getCountryEGiftObject().getEGiftCountryCodeA3())) {
								String phoneNumberStr = "+" + PhoneNumberFormatter.getInstance().formatPhoneNumber(SaveData.getInstance().getCountryCode() + SaveData.getInstance()
										.getPhoneNumber());
								// The contact counts as the user when its user id matches the
								// saved one, or when its number equals "+" plus the formatted own
								// number. The match is exact: country code "84" and phone
								// "912345678" are joined as "84912345678", formatted, then
								// prefixed with "+".
								if ((!TextUtils.isEmpty(rcsUserIdNative) && rcsUserIdNative.equals(SaveData.getInstance().getRCSUserId())) ||
										phoneNumberStr.equals(phoneNumberEGiftNative)) {
									setGiftType(EGiftType.YOURSELF);
									contactObjectTemp.setContactType(ConstantsContactType.EGIFT_CONTACT_NATIVE);
									Fragment fragment = getFragmentManager().findFragmentByTag(EGiftContactListFragment.class.getName());
									if (fragment != null && fragment instanceof EGiftContactListFragment) {
										goToFragment(EGiftContactListFragment.class.getName());
									}
									contactObjectTemp.setCheck(true);
									mEgiftObject.setContact(contactObjectTemp);
									DeliveryObject deliveryObject1 = new DeliveryObject();
									deliveryObject1.setDeliveryMethod(DeliveryType.SMS);
									// The own number is stored with a leading "+" here, while
									// cases 7, 8 and 9 store it without one.
									deliveryObject1.setReceiverId("+" + PhoneNumberFormatter.getInstance().formatPhoneNumber(SaveData.getInstance().getCountryCode() + SaveData
											.getInstance().getPhoneNumber()));
									mEgiftObject.setDeliveryObject(deliveryObject1);
									startCommonConfirmationFragment(mEgiftObject);
								} else {
									if (mEgiftObject.getDeliveryObject() != null) {
										mEgiftObject.getDeliveryObject().setDeliveryMethod(DeliveryType.SMS);
										mEgiftObject.getDeliveryObject().setReceiverId(phoneNumberEGiftNative);
										mEgiftObject.getDeliveryObject().setReceiverName(ContactHelper.getDisplayName(contactObjectTemp));
									} else {
										deliveryObjectTemp.setDeliveryMethod(DeliveryType.SMS);
										deliveryObjectTemp.setReceiverId(phoneNumberEGiftNative);
										deliveryObjectTemp.setReceiverName(ContactHelper.getDisplayName(contactObjectTemp));
										mEgiftObject.setDeliveryObject(deliveryObjectTemp);
									}
									// A request started from outside with no recipient name typed
									// gets the user's own name as recipient, on both the contact
									// and the delivery.
									if (actionAmount == 23 && getProductOutSideType() != null && getProductOutSideType() ==
											ProductOutSideType.REQUEST && TextUtils.isEmpty(getInputRecipientName())
									) {
										contactObjectTemp.setDisplayName(SaveData.getInstance().getMyName());
										contactObjectTemp.setFirstName(SaveData.getInstance().getMyName());
										mEgiftObject.getDeliveryObject().setReceiverName(SaveData.getInstance().getMyName());
									}
									mEgiftObject.setContact(contactObjectTemp);
									startMessageFragment(null);
								}
							} else {
								if (mEgiftObject.getDeliveryObject() != null){
									mEgiftObject.getDeliveryObject().setDeliveryMethod(DeliveryType.SMS);
									mEgiftObject.getDeliveryObject().setReceiverId("");
								} else {
									deliveryObjectTemp.setDeliveryMethod(DeliveryType.SMS);
									deliveryObjectTemp.setReceiverId("");
									mEgiftObject.setDeliveryObject(deliveryObjectTemp);
								}
								mEgiftObject.setContact(contactObjectTemp);
								startDeliveryFragment();
							}
						} else {
							// No number could be resolved, so the gift goes to a friend. If the
							// typed phone can't be formatted for the gift country, the delivery
							// screen asks again; otherwise the flow moves on to the message.
							setGiftType(EGiftType.TOFRIEND_CONTACT);
							contactObjectTemp.setContactType(ConstantsContactType.EGIFT_CONTACT_NATIVE);
							mEgiftObject.setContact(contactObjectTemp);
							if (mEgiftObject.getDeliveryObject() != null){
								mEgiftObject.getDeliveryObject().setDeliveryMethod(DeliveryType.SMS);
								mEgiftObject.getDeliveryObject().setReceiverId("");
							} else {
								deliveryObjectTemp.setDeliveryMethod(DeliveryType.SMS);
								deliveryObjectTemp.setReceiverId("");
								mEgiftObject.setDeliveryObject(deliveryObjectTemp);
							}
							if(TextUtils.isEmpty(PhoneNumberFormatter.getInstance().formatPhoneNumberForCountry(contactObjectTemp.getInputPhone(),mEgiftObject.getCountryEGiftObject()
									.getEGiftCountryCodeA3()))){
								startDeliveryFragment();
							} else {
								if (actionAmount == 23 && getProductOutSideType() != null
										&& getProductOutSideType() == ProductOutSideType.REQUEST && TextUtils.isEmpty(getInputRecipientName())) {
									contactObjectTemp.setDisplayName(SaveData.getInstance().getMyName());
									contactObjectTemp.setFirstName(SaveData.getInstance().getMyName());
									mEgiftObject.getDeliveryObject().setReceiverName(SaveData.getInstance().getMyName());
								}
								startMessageFragment(null);
							}
						}
					} else {
						if (mEgiftObject.getDeliveryObject() != null){
							mEgiftObject.getDeliveryObject().setDeliveryMethod(DeliveryType.SMS);
							mEgiftObject.getDeliveryObject().setReceiverId("");
						} else {
							deliveryObjectTemp.setDeliveryMethod(DeliveryType.SMS);
							deliveryObjectTemp.setReceiverId("");
							mEgiftObject.setDeliveryObject(deliveryObjectTemp);
						}
						mEgiftObject.setContact(contactObjectTemp);
						startDeliveryFragment();
					}
				}  else {
					if (contactObjectTemp.getListPhone() != null && contactObjectTemp.getListPhone().size() > 0) {
						String rcsUserIdNativeMy = contactObjectTemp.getRcsUserid();
						if(!TextUtils.isEmpty(contactObjectTemp.getCountryCodeA3()) &&
								contactObjectTemp.getCountryCodeA3().equalsIgnoreCase(mEgiftObject.getCountryEGiftObject().getEGiftCountryCodeA3())) {
							String phoneNumberStr = "+" + PhoneNumberFormatter.getInstance().formatPhoneNumber(SaveData.getInstance().getCountryCode() + SaveData.getInstance()
									.getPhoneNumber());
							if (((!TextUtils.isEmpty(rcsUserIdNativeMy) && rcsUserIdNativeMy.equals(SaveData.getInstance().getRCSUserId())) ||
									phoneNumberStr.equals(contactObjectTemp.getListPhone().get(0))) && getProductOutSideType() != null && getProductOutSideType() != ProductOutSideType.REQUEST) {
								setGiftType(EGiftType.YOURSELF);
								contactObjectTemp.setContactType(ConstantsContactType.EGIFT_CONTACT_NATIVE);
								Fragment fragment = getFragmentManager().findFragmentByTag(EGiftContactListFragment.class.getName());
								if (fragment != null && fragment instanceof EGiftContactListFragment) {
									goToFragment(EGiftContactListFragment.class.getName());
								}
								contactObjectTemp.setCheck(true);
								mEgiftObject.setContact(contactObjectTemp);
								DeliveryObject deliveryObject1 = new DeliveryObject();
								deliveryObject1.setDeliveryMethod(DeliveryType.SMS);
								deliveryObject1.setReceiverId("+" + PhoneNumberFormatter.getInstance().formatPhoneNumber(SaveData.getInstance().getCountryCode() + SaveData.getInstance()
										.getPhoneNumber()));
								mEgiftObject.setDeliveryObject(deliveryObject1);
								startCommonConfirmationFragment(mEgiftObject);
							} else {
								if (mEgiftObject.getDeliveryObject() != null){
									mEgiftObject.getDeliveryObject().setDeliveryMethod(DeliveryType.SMS);
									mEgiftObject.getDeliveryObject().setReceiverId(contactObjectTemp.getListPhone().get(0));
									mEgiftObject.getDeliveryObject().setReceiverName(ContactHelper.getDisplayName(contactObjectTemp));
								} else {
									deliveryObjectTemp.setDeliveryMethod(DeliveryType.SMS);
									deliveryObjectTemp.setReceiverId(contactObjectTemp.getListPhone().get(0));
									deliveryObjectTemp.setReceiverName(ContactHelper.getDisplayName(contactObjectTemp));
									mEgiftObject.setDeliveryObject(deliveryObjectTemp);
								}
								if (actionAmount == 23 && getProductOutSideType() != null
										&& getProductOutSideType() == ProductOutSideType.REQUEST && TextUtils.isEmpty(getInputRecipientName())) {
									contactObjectTemp.setDisplayName(SaveData.getInstance().getMyName());
									contactObjectTemp.setFirstName(SaveData.getInstance().getMyName());
									mEgiftObject.getDeliveryObject().setReceiverName(SaveData.getInstance().getMyName());
								}
								mEgiftObject.setContact(contactObjectTemp);
								startMessageFragment(null);
							}
						} else {
							if (mEgiftObject.getDeliveryObject() != null){
								mEgiftObject.getDeliveryObject().setDeliveryMethod(DeliveryType.SMS);
								mEgiftObject.getDeliveryObject().setReceiverId("");
							} else {
								deliveryObjectTemp.setDeliveryMethod(DeliveryType.SMS);
								deliveryObjectTemp.setReceiverId("");
								mEgiftObject.setDeliveryObject(deliveryObjectTemp);
							}
							mEgiftObject.setContact(contactObjectTemp);
							startDeliveryFragment();
						}
					} else {
						setGiftType(EGiftType.TOFRIEND_CONTACT);
						contactObjectTemp.setContactType(ConstantsContactType.EGIFT_CONTACT_NATIVE);
						mEgiftObject.setContact(contactObjectTemp);
						if (mEgiftObject.getDeliveryObject() != null){
							mEgiftObject.getDeliveryObject().setDeliveryMethod(DeliveryType.SMS);
							mEgiftObject.getDeliveryObject().setReceiverId("");
						} else {
							deliveryObjectTemp.setDeliveryMethod(DeliveryType.SMS);
							deliveryObjectTemp.setReceiverId("");
							mEgiftObject.setDeliveryObject(deliveryObjectTemp);
						}
						startDeliveryFragment();
					}

				}
				break;
			case 7:
				// The user chose themselves from the list, so delivery goes by SMS to the own
				// number, stored without "+".
				contactObjectTemp.setCheck(true);
				mEgiftObject.setContact(contactObjectTemp);

				DeliveryObject deliveryObject1 = new DeliveryObject();
				deliveryObject1.setDeliveryMethod(DeliveryType.SMS);
				deliveryObject1.setReceiverId(PhoneNumberFormatter.getInstance().formatPhoneNumber(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber()));
				mEgiftObject.setDeliveryObject(deliveryObject1);
				Fragment fragment = getFragmentManager().findFragmentByTag(EGiftContactListFragment.class.getName());
				if (fragment != null && fragment instanceof EGiftContactListFragment) {
					goToFragment(EGiftContactListFragment.class.getName());
				}
				startCommonConfirmationFragment(mEgiftObject);
				break;
			case 8:
				mEgiftObject.setProduct(productObjectTemp);
				// With no gift type set, only the product is stored and no screen is opened.
				if (mGiftType != null){
					switch (mGiftType){
						case TOFRIEND_BIRTHDAY:
							// Birthday gifts re-resolve the contact already stored on the order,
							// not object. The message step follows only when the resolved country
							// equals the gift country; otherwise the delivery screen asks for a
							// number.
							ContactObject contactObjectTemp1 = mEgiftObject.getContact();
							List<ContactInfoDetail> listContact1 = null;
							String phoneNumberEGift1 = null;
							String countryCodeA3EGift1 = null;
							if(contactObjectTemp1 != null && contactObjectTemp1.getListPhone() != null && contactObjectTemp1.getListPhone().size() > 0) {
								if (!TextUtils.isEmpty(contactObjectTemp1.getListPhone().get(0))) {
									listContact1 = SdkRegistry.getInstance().getSettings().getContactInfoDetails(
											PhoneNumberFormatter.getInstance().normalizePhoneNumber(contactObjectTemp1.getListPhone().get(0)));
								}
								if (listContact1 != null && listContact1.size() > 0) {
									phoneNumberEGift1 = "+" + listContact1.get(0).getPhoneNumber();
									countryCodeA3EGift1 = listContact1.get(0).getCountryCodeA3();
								}
								if (!TextUtils.isEmpty(phoneNumberEGift1) && !TextUtils.isEmpty(countryCodeA3EGift1) &&
										isExistEGiftCountryByCountryCodeA3(countryCodeA3EGift1)) {
									if (mEgiftObject.getCountryEGiftObject() != null && countryCodeA3EGift1.equalsIgnoreCase(mEgiftObject.getCountryEGiftObject().getEGiftCountryCodeA3())) {
										if (mEgiftObject.getDeliveryObject() != null){
											mEgiftObject.getDeliveryObject().setDeliveryMethod(DeliveryType.SMS);
											mEgiftObject.getDeliveryObject().setReceiverId(phoneNumberEGift1);
											mEgiftObject.getDeliveryObject().setReceiverName(ContactHelper.getDisplayName(contactObjectTemp1));
										} else {
											deliveryObjectTemp.setDeliveryMethod(DeliveryType.SMS);
											deliveryObjectTemp.setReceiverId(phoneNumberEGift1);
											deliveryObjectTemp.setReceiverName(ContactHelper.getDisplayName(contactObjectTemp1));
											mEgiftObject.setDeliveryObject(deliveryObjectTemp);
										}
										startMessageFragment(null);
									} else {
										if (mEgiftObject.getDeliveryObject() != null){
											mEgiftObject.getDeliveryObject().setDeliveryMethod(DeliveryType.SMS);
											mEgiftObject.getDeliveryObject().setReceiverId("");
										} else {
											deliveryObjectTemp.setDeliveryMethod(DeliveryType.SMS);
											deliveryObjectTemp.setReceiverId("");
											mEgiftObject.setDeliveryObject(deliveryObjectTemp);
										}
										startDeliveryFragment();
									}
								} else {
									if (mEgiftObject.getDeliveryObject() != null){
										mEgiftObject.getDeliveryObject().setDeliveryMethod(DeliveryType.SMS);
										mEgiftObject.getDeliveryObject().setReceiverId("");
									} else {
										deliveryObjectTemp.setDeliveryMethod(DeliveryType.SMS);
										deliveryObjectTemp.setReceiverId("");
										mEgiftObject.setDeliveryObject(deliveryObjectTemp);
									}
									startDeliveryFragment();
								}
							} else {
								if (mEgiftObject.getDeliveryObject() != null){
									mEgiftObject.getDeliveryObject().setDeliveryMethod(DeliveryType.SMS);
									mEgiftObject.getDeliveryObject().setReceiverId("");
								} else {
									deliveryObjectTemp.setDeliveryMethod(DeliveryType.SMS);
									deliveryObjectTemp.setReceiverId("");
									mEgiftObject.setDeliveryObject(deliveryObjectTemp);
								}
								startDeliveryFragment();
							}
							break;
						case YOURSELF:
						case YOURSELF_FROM_OUTSIDE:
							ContactObject contactObjectMy = new ContactObject();
							if (getProductOutSideType() != null && getProductOutSideType() == ProductOutSideType.REQUEST) {
								// A request keeps the chat text in mMessageRequest and passes it
								// on to the message screen.
								mMessageRequest = msgChatTemp;
								ContactObject contactObjectTemp3 = mEgiftObject.getContact();
								// The stored contact is reused only if the country is unchanged
								// since the previous choice and the contact still has a non-empty
								// first phone. Otherwise a contact must be picked again.
								if (mEgiftObject.getCountryEGiftObjectPrevious() != null && mEgiftObject.getCountryEGiftObject() != null && contactObjectTemp3 != null
										&& mEgiftObject.getCountryEGiftObjectPrevious().getEGiftCountryCodeA3().equalsIgnoreCase
										(mEgiftObject.getCountryEGiftObject().getEGiftCountryCodeA3()) && contactObjectTemp3.getListPhone() != null
										&& contactObjectTemp3.getListPhone().size() > 0
										&& !TextUtils.isEmpty(contactObjectTemp3.getListPhone().get(0))) {
									startMessageFragment(msgChatTemp);
								} else {
									startSelectContactFragment();
								}
							} else {
								// For a gift to oneself, a contact is built from the own number,
								// which also serves as its first name. The delivery then goes
								// straight to confirmation.
								String phoneMy = "" + "+" + PhoneNumberFormatter.getInstance().formatPhoneNumber(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber());
								contactObjectMy.setFirstName(phoneMy);
								contactObjectMy.setLastName("");
								ArrayList<String> listPhone = new ArrayList<>();
								listPhone.add(phoneMy);
								contactObjectMy.setListPhone(listPhone);
								contactObjectMy.setCheck(true);

								mEgiftObject.setContact(contactObjectMy);

								DeliveryObject deliveryObject = new DeliveryObject();
								deliveryObject.setDeliveryMethod(DeliveryType.SMS);
								deliveryObject.setReceiverId(PhoneNumberFormatter.getInstance().formatPhoneNumber(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber()));
								mEgiftObject.setDeliveryObject(deliveryObject);
								startCommonConfirmationFragment(mEgiftObject);
							}
							break;
						case TOFRIEND_FROM_OUTSIDE:
						case TOFRIEND_CONTACT:
							ContactObject contactObjectTemp2 = mEgiftObject.getContact();
							// The earlier contact is reused only when the country is unchanged and
							// it has a non-empty first phone, as for requests.
							if (mEgiftObject.getCountryEGiftObjectPrevious() != null && mEgiftObject.getCountryEGiftObject() != null && contactObjectTemp2 != null
									&& mEgiftObject.getCountryEGiftObjectPrevious().getEGiftCountryCodeA3().equalsIgnoreCase
									(mEgiftObject.getCountryEGiftObject().getEGiftCountryCodeA3()) && contactObjectTemp2.getListPhone() != null
									&& contactObjectTemp2.getListPhone().size() > 0
									&& !TextUtils.isEmpty(contactObjectTemp2.getListPhone().get(0))) {
								startMessageFragment(null);
							} else {
								startSelectContactFragment();
							}
							break;
					}
				}
				break;
			case 9:
				// Only method, receiver id and name are copied into an existing delivery object,
				// and the method is always SMS.
				if (mEgiftObject.getDeliveryObject() != null){
					mEgiftObject.getDeliveryObject().setDeliveryMethod(DeliveryType.SMS);
					mEgiftObject.getDeliveryObject().setReceiverId(deliveryObjectTemp.getReceiverId());
					mEgiftObject.getDeliveryObject().setReceiverName(deliveryObjectTemp.getReceiverName());
				} else {
					mEgiftObject.setDeliveryObject(deliveryObjectTemp);
				}
				// A typed number equal to "+" plus the formatted own number turns the gift into
				// YOURSELF, and the delivery is replaced with the own number without "+". The
				// stored contact must not be null here.
				if(("+" + PhoneNumberFormatter.getInstance().formatPhoneNumber(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber()))
				.equals(mEgiftObject.getDeliveryObject().getReceiverId())){
					setGiftType(EGiftType.YOURSELF);
					mEgiftObject.getContact().setCheck(true);
					DeliveryObject deliveryObject2 = new DeliveryObject();
					deliveryObject2.setDeliveryMethod(DeliveryType.SMS);
					deliveryObject2.setReceiverId(PhoneNumberFormatter.getInstance().formatPhoneNumber(SaveData.getInstance().getCountryCode() +
							SaveData.getInstance().getPhoneNumber()));
					mEgiftObject.setDeliveryObject(deliveryObject2);
					startCommonConfirmationFragment(mEgiftObject);
				}else {
					mEgiftObject.getContact().setCheck(false);
					startMessageFragment(null);
				}
				break;
			case 10:
				mEgiftObject.setDeliveryObject(deliveryObjectTemp);
				startCommonConfirmationFragment(mEgiftObject);
				break;
			case 13:
				// Reuses the message screen registered under its class name when there is one.
				// Otherwise a new one is created with the postcard before being shown.
				Fragment fragmentStyle = getFragmentManager().findFragmentByTag(EgiftMessageFragment.class.getName());
				if (fragmentStyle != null && fragmentStyle instanceof EgiftMessageFragment) {
					((EgiftMessageFragment) fragmentStyle).selectPostCard(postCardObjectTemp);
				} else {
					EgiftMessageFragment fragment1 = new EgiftMessageFragment();
					fragment1.selectPostCard(postCardObjectTemp);
					fragmentStyle = fragment1;
				}
				goToFragment(EgiftMessageFragment.class.getName());
				updateFragment(fragmentStyle, EgiftMessageFragment.class.getName());
				break;
			case 14:
				// Without a device lock screen, the user is offered the system settings before
				// opening their e-gift cards. With a lock screen, the user is verified first.
				if (!Utils.hasLockScreen()) {
					final AccountRestrictionObject accountRestrictionObject = SaveData.getInstance().getAccountRestrictionByType(RestrictionType.MY_EGIFT);
					ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getResources().getString(R.string.common_information_payment_str),
							getResources().getString(R.string.to_protect_your_egift_cards_you_can_setup_passcode_str), false, false,
							getResources().getString(R.string.confirm_set_pass_code_my_egift_set_up_now_str),
							accountRestrictionObject.isEnable() ?
							getResources().getString(R.string.common_cancel_str).toUpperCase(Locale.getDefault()) : getResources().getString(R.string
									.confirm_set_pass_code_my_egift_set_later_str));
					confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
						@Override
						public void onClickConfirmDialogListener(boolean isAccept) {
							if (isAccept){
								startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
							} else {
								if (!accountRestrictionObject.isEnable()) {
									startMyEgiftCard();
								}
							}
							confirmDialog.hideFromActivity(EGiftActivity.this);
						}
					});
					confirmDialog.showFromActivity(this);
				} else {
					actionVerifySecurity();
				}
				break;
			case 19:
				// mSetPassCode records which screen the security step belongs to: the card list
				// here, the card detail in case 20.
				mSetPassCode = EGiftSetPassCode.EGIFT_CARD;
				actionStartSettingSecurity();
				break;
			case 18:
				mSetPassCode = EGiftSetPassCode.EGIFT_CARD;
				actionVerifySecurity();
				break;
			case 20:
				// Kept in a field because the dialog listener reads it when clicked, so it opens
				// whichever card was stored last.
				mCardBeanObject = cardBeanObjectTemp;
				if (!Utils.hasLockScreen()) {
					final AccountRestrictionObject accountRestrictionObject =
							SaveData.getInstance().getAccountRestrictionByType(RestrictionType.MY_EGIFT);
					ConfirmDialog confirmDialog = ConfirmDialog.newInstance(
							getResources().getString(R.string.common_information_payment_str),
							getResources().getString(R.string.to_protect_your_egift_cards_you_can_setup_passcode_str), false, false,
							getResources().getString(R.string.confirm_set_pass_code_my_egift_set_up_now_str),
							accountRestrictionObject.isEnable() ?
									getResources().getString(R.string.common_cancel_str).toUpperCase(Locale.getDefault()) :
									getResources().getString(R.string.confirm_set_pass_code_my_egift_set_later_str));
					confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
						@Override
						public void onClickConfirmDialogListener(boolean isAccept) {
							if (isAccept) {
								mSetPassCode = EGiftSetPassCode.EGIFT_CARD_DETAIL;
								actionStartSettingSecurity();
							} else {
								if (!accountRestrictionObject.isEnable()) {
									// Declining opens the detail with the flag true; case 15
									// passes false.
									startMyEgiftCardDetail(mCardBeanObject, EgiftCardDetailFragment.class.getName(), true, startFragmentFrom);
								}
							}
							confirmDialog.hideFromActivity(EGiftActivity.this);
						}
					});
					confirmDialog.showFromActivity(this);
				} else {
					mSetPassCode = EGiftSetPassCode.EGIFT_CARD_DETAIL;
					actionVerifySecurity();
				}
				break;
			case 15:
				mCardBeanObject = cardBeanObjectTemp;
				// Opens the detail without any lock screen or pass code check.
				startMyEgiftCardDetail(mCardBeanObject, EgiftCardDetailFragment.class.getName(), false, startFragmentFrom);
				break;
			case 21:
				// A country without a code leaves the current gift country unchanged. The brand
				// screen opens in either case.
				if (countryEGiftObject != null && countryEGiftObject.getEGiftCountryCodeA3() != null)
					mEgiftObject.setCountryEGiftObject(countryEGiftObject);
				startBrandFragment(false);
				setIsUpdateCountryFromBirthday(true);
				break;
			case 22:
				startNewRecipientFragment();
				break;
		}
	}
	
}
