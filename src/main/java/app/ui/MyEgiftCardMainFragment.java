/*
 * Shows the user's own e-gift cards in a list, loading them from the server when a network is
 * available and from a locally stored copy otherwise. onResume starts a request and keeps its id
 * in mRequestHashMap. onReceivedDataFromApi accepts only responses whose id is in that map, fills
 * cardList, attaches contacts, writes the list back to local storage and calls refreshCardList.
 * refreshCardList passes cardList and the activity's grouping, sender filter and sort settings to
 * applySortAndFilter, which gives the result to the adapter, and then toggles the empty view.
 * Responses to save and group-update requests reload the list through the same request path.
 */
package app.ui;

import app.api.SdkRegistry;
import app.comparators.CardBalanceAscComparator;
import app.comparators.CardBalanceComparator;
import app.comparators.CardBalanceDescComparator;
import app.comparators.CardLastDateAscComparator;
import app.comparators.CardLastDateDescComparator;
import app.comparators.CardNameAscComparator;
import app.comparators.CardNameDescComparator;
import app.comparators.CardTotalBalanceComparator;
import app.notify.EventBus;
import app.ui.adapter.CardListAdapter;
import app.ui.callback.EgiftListener;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.EmptyActionDialogFragment;
import app.ui.fragment.BaseFragment;
import app.util.DateUtils;
import app.util.FragmentUtils;
import app.util.PhoneNumberFormatter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.EGiftActivity;
import com.valretia.zippie.entities.CardBeanObject;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.EgiftGroupRequest;
import com.valretia.zippie.entities.EgiftRequest;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.enums.CardDetailType;
import com.valretia.zippie.enums.EGiftHistoryType;
import com.valretia.zippie.enums.MyEGiftSortType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class MyEgiftCardMainFragment extends BaseFragment implements View.OnClickListener, EventBus.EventListener {

	public LinearLayout noCardLayout;
	public ImageViewRecyclable noCardImage;
	public VodiTextView noCardText;

	/**
	 * Cards currently held by the screen. A server response clears and refills this list in place,
	 * but a stored-history response replaces it with a new list, so keep no long-lived reference
	 * to it. The adapter gets its own list through setCards in applySortAndFilter.
	 */
	public ArrayList<CardBeanObject> cardList;
	public RecyclerView cardRecyclerView;
	public CardListAdapter cardAdapter;
	public RecyclerView.LayoutManager layoutManager;

	public EgiftListener listener;
	public EGiftActivity activity;

	/**
	 * True until the first card or history response arrives. onResume reuses a non-empty in-memory
	 * list only once this is false, so the first resume always issues a request.
	 */
	public boolean loaded;
	public boolean initialized;
	/**
	 * Set from KEY_IS_EXIST_ARCHIVED in a response. It picks the empty-view text and is passed to
	 * the empty-action dialog.
	 */
	public boolean hasArchivedCards;

	@Override
	public int getLayoutResourceId() {
		return R.layout.egift_my_card_info_lay;
	}

	@Override
	public void initView(View v) {
		super.initView(v);

		cardRecyclerView = (RecyclerView) mLayoutView.findViewById(R.id.egift_sent_card_listview_id);
		cardRecyclerView.setHasFixedSize(true);
		layoutManager = new VodiLinearLayoutManager(mBaseActivity);
		cardRecyclerView.setLayoutManager(layoutManager);
		cardRecyclerView.setAdapter(cardAdapter);
		// The click listener is wired only when onCreate has already built the adapter.
		if (null != cardAdapter)
			cardAdapter.setListener(new CardItemClickListener(this));

		noCardLayout = (LinearLayout) v.findViewById(R.id.egift_no_sent_card_lay_id);
		noCardLayout.setVisibility(View.GONE);
		noCardLayout.setOnClickListener(this);

		noCardImage = (ImageViewRecyclable) v.findViewById(R.id.egift_no_sent_card_iv_id);
		Utils.setViewSizeScaled(noCardImage, 426, 334);

		noCardText = (VodiTextView) v.findViewById(R.id.egift_no_sent_card_tv_id);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The casts run in order, so an activity that implements EgiftListener but is not an
		// EGiftActivity leaves listener set and activity null. A failed cast is swallowed and
		// leaves the rest unset.
		try {
			listener = (EgiftListener) activity;
			this.activity = (EGiftActivity) activity;
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		// Tapping the empty view opens the dialog, telling it whether archived cards exist;
		// ArchiveDialogListener handles the result.
		if (v.getId() == R.id.egift_no_sent_card_lay_id) {
			final EmptyActionDialogFragment dialogFragment = EmptyActionDialogFragment.newInstance(hasArchivedCards);
			dialogFragment.setListener(new ArchiveDialogListener(this, dialogFragment));
			dialogFragment.showFromActivity(mBaseActivity);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Each event registered here is removed in onDestroy, so keep the two lists in step.
		EventBus.getInstance().addListener(this, EventBus.EVENT_MY_CARDS);
		EventBus.getInstance().addListener(this, EventBus.EVENT_MY_CARD_HISTORY);
		EventBus.getInstance().addListener(this, EventBus.EVENT_SAVE_EGIFT_CARD);
		EventBus.getInstance().addListener(this, EventBus.EVENT_UPDATE_EGIFT_GROUP);

		cardList = new ArrayList<>();

		int width = SaveData.getInstance().getDeviceWidth();
		loaded = true;
		initialized = true;
		hasArchivedCards = false;
		// activity was set in onAttach, which the framework calls before onCreate. Its grouping
		// flag sets the adapter's starting mode.
		cardAdapter = new CardListAdapter(getActivity(), cardList, width, activity.isGroupByBrand());
	}

	public ArrayList<CardBeanObject> getCardList() {
		return cardList;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		EventBus.getInstance().removeListener(this, EventBus.EVENT_MY_CARDS);
		EventBus.getInstance().removeListener(this, EventBus.EVENT_MY_CARD_HISTORY);
		EventBus.getInstance().removeListener(this, EventBus.EVENT_SAVE_EGIFT_CARD);
		EventBus.getInstance().removeListener(this, EventBus.EVENT_UPDATE_EGIFT_GROUP);

		// Closes any loading dialog that a pending request left open.
		dismissLoadingDialog();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared on detach. onResume and onCardClicked check these fields for null before using
		// them.
		listener = null;
		activity = null;
	}

	@Override
	public void onReceivedDataFromApi(int apiAction, Bundle data, int requestId) {
		// Only responses to requests this fragment registered are handled. Each id is removed once
		// handled, so a repeated delivery of the same id is ignored.
		if (requestId > 0) {
			if (null == mRequestHashMap || null == mRequestHashMap.get(requestId))
				return;
			mRequestHashMap.remove(requestId);
			// Stored-history response: cardList is replaced by the stored list, which is sorted
			// newest first, matched to contacts and written back to storage before the screen
			// refreshes.
			if (apiAction == EventBus.EVENT_MY_CARD_HISTORY) {
				loaded = false;
				dismissLoadingDialog();
				if (null != data && data.containsKey("dataapiresult")) {
					if (data.containsKey("KEY_IS_EXIST_ARCHIVED"))
						hasArchivedCards = data.getBoolean("KEY_IS_EXIST_ARCHIVED");
					cardList = data.getParcelableArrayList("dataapiresult");
					if (null != cardList && cardList.size() > 0) {
						Collections.sort(cardList, new CardLastDateDescComparator());

						notifyContactsUpdated(cardList);
						for (CardBeanObject cardBeanObject : cardList) {
							// Contacts are looked up by the card's phone, normalized and prefixed
							// with a plus sign.
							ContactObject contact = SdkRegistry.getInstance().getSettings().findContactByPhone("+" +
									PhoneNumberFormatter.getInstance().normalize(cardBeanObject.getPhone()));
							cardBeanObject.setContactObject(contact);
						}

						// Writes the sorted list back to local storage under the my-card history
						// type.
						SdkRegistry.getInstance().getTokens().createInsertAllByEgiftTypeArchiveRequest(cardList,
								EGiftHistoryType.EGIFT_MY_CARD.getEgiftHistoryType(), 0);
						refreshCardList();
					} else {
						refreshCardList();
						notifyContactsUpdated(null);
					}
				}
				dismissLoadingDialog();
			} else if (apiAction == EventBus.EVENT_MY_CARDS) {
				loaded = false;
				if (data != null) {
					if (data.containsKey("KEY_IS_EXIST_ARCHIVED"))
						hasArchivedCards = data.getBoolean("KEY_IS_EXIST_ARCHIVED");
					if (data.containsKey("dataapiresult")) {
						ArrayList<CardBeanObject> receivedCards = data.getParcelableArrayList(
								"dataapiresult");
						synchronized (cardList) {
							cardList.clear();
						}
						if (null != receivedCards && receivedCards.size() > 0) {
							for (int i = 0; i < receivedCards.size(); i++) {
								if (receivedCards.get(i) != null)
									cardList.add(receivedCards.get(i));
							}
							Collections.sort(cardList, new CardLastDateDescComparator());

							notifyContactsUpdated(cardList);
							for (CardBeanObject cardBeanObject : receivedCards) {
								if (cardBeanObject == null)
									continue;
								ContactObject contact = SdkRegistry.getInstance().getSettings().findContactByPhone(
										"+" + PhoneNumberFormatter.getInstance().normalize(cardBeanObject.getPhone()));
								cardBeanObject.setContactObject(contact);
							}
							SdkRegistry.getInstance().getTokens().createInsertAllByEgiftTypeArchiveRequest(cardList,
									EGiftHistoryType.EGIFT_MY_CARD.getEgiftHistoryType(), 0);
							refreshCardList();
						} else {
							// An empty result refreshes the screen to its empty view and deletes
							// the stored copy. As a result, a later offline resume, which reads
							// that copy, shows no old cards.
							notifyContactsUpdated(null);
							refreshCardList();
							SdkRegistry.getInstance().getTokens().createDeleteAllByEgiftTypeArchiveRequest(EGiftHistoryType.EGIFT_MY_CARD.getEgiftHistoryType(), 0);
						}
					} else {
						notifyContactsUpdated(null);
						refreshCardList();
						// On a server error, the stored history is loaded instead and the error
						// message is shown. When there is no result and no error key, the stored
						// copy is deleted.
						if (data.containsKey("key_message_error")) {
							requestMyCardHistory();
							String errorMessage = data.getString("key_message_error");
							final CustomAlertDialog dialog = CustomAlertDialog.newInstance(getString(R.string
											.common_error_title),
									errorMessage);

							dialog.showFromActivity(mBaseActivity);
						} else {
							SdkRegistry.getInstance().getTokens().createDeleteAllByEgiftTypeArchiveRequest(EGiftHistoryType.EGIFT_MY_CARD.getEgiftHistoryType(), 0);
						}
					}
				}
				dismissLoadingDialog();
			} else if (apiAction == EventBus.EVENT_SAVE_EGIFT_CARD) {
				if (null != data && data.containsKey("dataapiresult")) {
					ResponseResult responseResult = data.getParcelable("dataapiresult");
					if (null != responseResult) {
						// Status code 1 counts as success. The stored balance is then updated from
						// the request and a success message is shown; any other code shows a
						// server-error message. In both cases the list is reloaded.
						if (responseResult.getStatusCode() == 1) {
							// update the stored balance of the card
							try {
								if (data.containsKey("KEY_EGIFT_REQUEST")) {
									EgiftRequest egiftRequest = data.getParcelable("KEY_EGIFT_REQUEST");
									if (null != egiftRequest) {
										// Double.valueOf throws on a non-numeric balance. The
										// catch lets the success message and the reload still run.
										SdkRegistry.getInstance().getTokens().createUpdateBalanceAndArchiveRequest(
												Double.valueOf(egiftRequest.getBalance()).doubleValue(),
												-1, egiftRequest.getOrderId());
									}
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
							final CustomAlertDialog dialog = CustomAlertDialog.newInstance(null,
									getActivity().getResources().getString(R.string.card_successfully_saved_str));
							dialog.showFromActivity((BaseActivityWithApplication) getActivity());
						} else {
							final CustomAlertDialog dialog = CustomAlertDialog.newInstance(null,
									getActivity().getResources().getString(R.string.common_server_error_str));
							dialog.showFromActivity((BaseActivityWithApplication) getActivity());
						}
						//reload cardlist
						requestCardList();
					}
				} else if (null != data && data.containsKey("key_message_error")) {
					String errorMessage = data.getString("key_message_error");
					final CustomAlertDialog dialog = CustomAlertDialog.newInstance(getString(R.string
									.common_error_title),
							errorMessage);

					dialog.showFromActivity((BaseActivityWithApplication) getActivity());
				}
				dismissLoadingDialog();
			} else if (apiAction == EventBus.EVENT_UPDATE_EGIFT_GROUP) {
				if (null != data) {
					if (data.containsKey("dataapiresult")) {
						ResponseResult responseResult = data.getParcelable("dataapiresult");
						// A missing result closes the loading dialog and stops.
						if (null == responseResult) {
							dismissLoadingDialog();
							return;
						}
						// On success, every order in the group gets its stored record updated with
						// the request's archived state as 1 or 0, and then the list reloads. The
						// loading dialog is left for the reload's response to close.
						if (responseResult.getStatusCode() == 1) {
							// update the stored balance of each card in the group
							try {
								if (data.containsKey("KEY_EGIFT_REQUEST")) {
									EgiftRequest egiftRequest = data.getParcelable
											("KEY_EGIFT_REQUEST");
									if (null != egiftRequest && null != egiftRequest.getEgiftGroupRequests() &&
											egiftRequest.getEgiftGroupRequests().size() > 0) {
										for (EgiftGroupRequest eGiftGroupRequest : egiftRequest.getEgiftGroupRequests
												()) {
											SdkRegistry.getInstance().getTokens().createUpdateBalanceAndArchiveRequest(
													-10.0, egiftRequest.isArchived() ? 1 : 0,
													eGiftGroupRequest.getOrderId());
										}
									}
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
							//reload cardlist
							requestCardList();
						} else {
							dismissLoadingDialog();
						}
					} else if (data.containsKey("key_message_error")) {
						String errorMessage = data.getString("key_message_error");
						final CustomAlertDialog dialog = CustomAlertDialog.newInstance(getString(R.string
										.common_error_title),
								errorMessage);

						dialog.showFromActivity(mBaseActivity);
						dismissLoadingDialog();
					}
				}
			}
		}
	}

	private void requestCardList() {
		// Without a network only a warning is shown. The loading dialog opens only when a request
		// was created, and registering its id lets onReceivedDataFromApi accept the reply.
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			Utils.showNoConnectionWarning(mBaseActivity);
		} else {
			try {
				AppRequest request = SdkRegistry.getInstance().getChat().getCardsInAccount(
						SaveData.getInstance().getAccountId(),
						null, false);
				if (request != null) {
					showLoadingDialog();
					mRequestHashMap.put(request.id, request);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (null != activity)
			activity.resetRightMenu(activity.isGroupByBrand(), activity.isSortBY(), activity.isSortBySenderId());

		// After a load, a non-empty in-memory list is shown again without a new request. An empty
		// list falls through and is fetched again.
		if (!loaded) {
			if (null != cardList && cardList.size() > 0) {
				refreshCardList();
				return;
			}
		}

		// When offline, the locally stored history is shown instead of the server list.
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			requestMyCardHistory();
		} else {
			try {
				AppRequest request = SdkRegistry.getInstance().getChat().getCardsInAccount(
						SaveData.getInstance().getAccountId(),
						null, false);
				if (request != null) {
					showLoadingDialog();
					mRequestHashMap.put(request.id, request);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void requestMyCardHistory() {
		// cardList is emptied at once, and the history response later replaces it. The loading
		// dialog is shown only while the fragment has an activity.
		if (null == cardList)
			cardList = new ArrayList<>();
		cardList.clear();
		AppRequest request = SdkRegistry.getInstance().getTokens().createGetAllByEgiftTypeArchiveRequest(
				EGiftHistoryType.EGIFT_MY_CARD.getEgiftHistoryType(), 0);
		if (request != null) {
			if (getActivity() != null)
				showLoadingDialog();
			mRequestHashMap.put(request.id, request);
		}
	}

	private void updateEmptyView() {
		// Skipped unless FragmentUtils reports the fragment as active.
		if (!FragmentUtils.isFragmentActive(MyEgiftCardMainFragment.this))
			return;
		if (null != cardList && cardList.size() > 0) {
			cardRecyclerView.setVisibility(View.VISIBLE);
			noCardLayout.setVisibility(View.GONE);
		} else {
			cardRecyclerView.setVisibility(View.GONE);
			noCardLayout.setVisibility(View.VISIBLE);
			noCardImage.setImageDrawable(mBaseActivity.getResources().getDrawable(R.drawable.my_egift_no_egift_card));
			if (hasArchivedCards) {
				noCardText.setText(mBaseActivity.getResources().getString(R.string.egift_no_my_card_archive_str));
			} else {
				noCardText.setText(mBaseActivity.getResources().getString(R.string.egift_no_my_egift_str));
			}

		}
	}

	private void refreshCardList() {
		if (!FragmentUtils.isFragmentActive(MyEgiftCardMainFragment.this))
			return;
		// With no cards the adapter is left as it was and only the empty view changes, hiding the
		// list. With cards, activity must be non-null so its settings can be read.
		if (null != cardAdapter && null != cardList && cardList.size() > 0) {
			if (null != cardList && cardList.size() > 0) {
				applySortAndFilter(getCardList(), activity.isGroupByBrand(), activity.isSortBY(),
						activity.isSortBySenderId(), activity.getSenderIdStr(), activity.getMyEGiftSortType());
			}
		}
		updateEmptyView();
	}

	private void notifyEgiftRefresh() {
		if (null != listener) {
			listener.onActionEgiftListener(null, null, 19,
					MyEgiftCardMainFragment.class.getName());
		}
	}

	private void notifyContactsUpdated(List<CardBeanObject> cards) {
		// Passes the list, or null when there are no cards, to the activity, but only when it is
		// an EGiftActivity.
		if (getActivity() instanceof EGiftActivity) {
			((EGiftActivity) getActivity()).updateContactForEgiftCard(cards);
		}
	}

	public void setHasArchivedCards(boolean hasArchivedCards) {
		this.hasArchivedCards = hasArchivedCards;
	}

	public void setCardList(ArrayList<CardBeanObject> cardList) {
		this.cardList = cardList;
	}

	public void sendEgiftRequest(EgiftRequest egiftRequest) {
		if (getActivity() != null) {
			if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
				Utils.showNoConnectionWarning(mBaseActivity);
				return;
			}
			AppRequest request = SdkRegistry.getInstance().getChat().createArchiveUnarchiveCardRequest(
					SaveData.getInstance().getAccountId(), egiftRequest);
			if (request != null) {
				showLoadingDialog();
				mRequestHashMap.put(request.id, request);
			}
		}
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public boolean isArchiveExist() {
		return hasArchivedCards;
	}

	/**
	 * Deep-copies a card by writing it to a Parcel and reading it back. Resetting the position
	 * makes the read start at the beginning, and recycle returns the Parcel to the pool. A null
	 * input yields a new empty card. groupCardsByName depends on these copies, so its totals and
	 * counts never change the cards in cardList.
	 */
	private CardBeanObject copyCard(CardBeanObject cardOrig) {
		CardBeanObject newCard = new CardBeanObject();
		if (cardOrig != null) {
			Parcel parcel = Parcel.obtain();
			cardOrig.writeToParcel(parcel, 0);
			parcel.setDataPosition(0);
			newCard = CardBeanObject.CREATOR.createFromParcel(parcel);
			parcel.recycle();
		}
		return newCard;
	}

	/**
	 * Returns null for a null or empty list or an empty name. Otherwise it returns the cards whose
	 * name equals the given name ignoring case, skipping null and unnamed cards; the result can be
	 * an empty list.
	 */
	private ArrayList<CardBeanObject> filterCardsByName(ArrayList<CardBeanObject> cards, String name) {
		if (cards == null || cards.size() <= 0 || TextUtils.isEmpty(name))
			return null;
		ArrayList<CardBeanObject> returnedList = new ArrayList<>();
		for (CardBeanObject card : cards) {
			if (card == null || TextUtils.isEmpty(card.getName()))
				continue;
			if (card.getName().equalsIgnoreCase(name)) {
				returnedList.add(card);
			}
		}
		return returnedList;
	}

	/**
	 * Builds one contact per distinct sender among the cards, in card order; the list must not be
	 * empty. A card's own contact is used when it has an RCS user id; otherwise the sender id is
	 * looked up.
	 */
	private ArrayList<ContactObject> buildContactList(List<CardBeanObject> sameNameCards) {
		//build Contact List
		ArrayList<ContactObject> contacts = new ArrayList<>();
		if (sameNameCards.get(0) != null && sameNameCards.get(0).getContactObject() != null &&
				!TextUtils.isEmpty(sameNameCards.get(0).getContactObject().getRcsUserid()))
			contacts.add(sameNameCards.get(0).getContactObject());
		else {
			// A looked-up contact that is the current user gets the saved name and the country
			// code joined to the phone number. Any other match, or a new contact when none is
			// found, gets the card's sender id, sender name, self flag and phone.
			ContactObject temp = SdkRegistry.getInstance().getSettings().getContactByRcsUserId(sameNameCards.get(0).getSenderId());
			if (temp != null) {
				if (!TextUtils.isEmpty(temp.getRcsUserid()) &&
						temp.getRcsUserid().equals(SaveData.getInstance().getRCSUserId())) {
					temp.setFirstName(SaveData.getInstance().getMyName());
					temp.setIsMySelf(true);
					temp.setInputPhone(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber());
					contacts.add(temp);
				} else {
					temp.setRcsUserid(sameNameCards.get(0).getSenderId());
					temp.setFirstName(sameNameCards.get(0).getSenderName());
					temp.setIsMySelf(sameNameCards.get(0).isMySelf());
					temp.setInputPhone(sameNameCards.get(0).getPhone());
					contacts.add(temp);
				}
			} else {
				temp = new ContactObject();
				temp.setRcsUserid(sameNameCards.get(0).getSenderId());
				temp.setFirstName(sameNameCards.get(0).getSenderName());
				temp.setIsMySelf(sameNameCards.get(0).isMySelf());
				temp.setInputPhone(sameNameCards.get(0).getPhone());
				contacts.add(temp);
			}
		}
		// A later card is skipped when an existing contact's RCS user id equals the card's sender
		// id, ignoring case. Example: senders A, a and B give two contacts, A and B.
		for (int i = 1; i < sameNameCards.size(); i++) {
			boolean canAdd = true;
			for (int j = 0; j < contacts.size(); j++) {
				if (contacts.get(j).getRcsUserid().equalsIgnoreCase(sameNameCards.get(i).getSenderId()))
					canAdd = false;
			}
			if (canAdd) {
				if (sameNameCards.get(i) != null && sameNameCards.get(i).getContactObject() != null &&
						!TextUtils.isEmpty(sameNameCards.get(i).getContactObject().getRcsUserid()))
					contacts.add(sameNameCards.get(i).getContactObject());
				else {
					ContactObject temp = SdkRegistry.getInstance().getSettings().getContactByRcsUserId(sameNameCards.get(i).getSenderId());
					if (temp != null) {
						if (!TextUtils.isEmpty(temp.getRcsUserid()) &&
								temp.getRcsUserid().equals(SaveData.getInstance().getRCSUserId())) {
							temp.setFirstName(SaveData.getInstance().getMyName());
							temp.setIsMySelf(true);
							temp.setInputPhone(SaveData.getInstance().getCountryCode() + SaveData.getInstance
									().getPhoneNumber());
							contacts.add(temp);
						} else {
							temp.setRcsUserid(sameNameCards.get(i).getSenderId());
							temp.setFirstName(sameNameCards.get(i).getSenderName());
							temp.setIsMySelf(sameNameCards.get(i).isMySelf());
							temp.setInputPhone(sameNameCards.get(i).getPhone());
							contacts.add(temp);
						}
					} else {
						temp = new ContactObject();
						temp.setRcsUserid(sameNameCards.get(i).getSenderId());
						temp.setFirstName(sameNameCards.get(i).getSenderName());
						temp.setIsMySelf(sameNameCards.get(i).isMySelf());
						temp.setInputPhone(sameNameCards.get(i).getPhone());
						contacts.add(temp);
					}
				}
			}
		}
		return contacts;
	}

	/**
	 * For a grouped list, or when no card is given, contacts come from every card with the given
	 * name; otherwise they come only from the given card. Returns null when the list or name is
	 * empty or when no card matches.
	 */
	private ArrayList<ContactObject> buildContactsFor(ArrayList<CardBeanObject> cards, CardBeanObject card,
	                                                  String name,boolean isGrouped) {
		if (cards != null && cards.size() > 0 && !TextUtils.isEmpty(name)) {
			ArrayList<CardBeanObject> sameNameCards = new ArrayList<>();
			if (isGrouped || card == null)
				sameNameCards = filterCardsByName(cards, name);
			else
				sameNameCards.add(card);

			if (sameNameCards != null && sameNameCards.size() > 0) {
				//build Contact List
				return buildContactList(sameNameCards);
			}
		}
		//failed
		return null;
	}

	public void onCardClicked(CardBeanObject card) {
		if (card == null)
			return;

		//if isGroup by name, card's numberCards > 1 callback to activity to open egift fragment list card with the same name
		if (null != activity && activity.isGroupByBrand() && card.getNumberCards() > 1) {
			//get all cards with the same name
			ArrayList<CardBeanObject> sameNameCards = filterCardsByName(cardList, card.getName());
			if (null != sameNameCards && sameNameCards.size() > 1) {
				Collections.sort(sameNameCards, new CardLastDateDescComparator());
				activity.startMyCardArchiveFragment(sameNameCards, CardDetailType.CardNumList);
			}
			return;
		}

		if (listener != null) {
			listener.onActionEgiftListener(card, null,
					15, MyEgiftCardMainFragment.class.getName());
		}
	}

	/**
	 * Keeps cards from the given sender, compared ignoring case, that have a balance above zero;
	 * null cards, cards without a balance and cards without a sender are dropped. Returns null for
	 * an empty sender id, and cards must not be null.
	 */
	public ArrayList<CardBeanObject> getCardsBySenderId(List<CardBeanObject> cards, String senderId) {
		if (TextUtils.isEmpty(senderId))
			return null;

		ArrayList<CardBeanObject> returnedList = new ArrayList<>();

		for (CardBeanObject card : cards) {
			if (card == null || card.getBalance() == null || card.getBalance().compareTo(BigDecimal.ZERO) <= 0 ||
					TextUtils.isEmpty(card.getSenderId()))
				continue;
			if (card.getSenderId().equalsIgnoreCase(senderId)) {
				returnedList.add(card);
			}
		}
		return returnedList;
	}

	/**
	 * Builds what the adapter shows: grouping first, then the sender filter, then the plain sort
	 * when neither applies. Finally it hands the result to the adapter and notifies it.
	 */
	public ArrayList<CardBeanObject> applySortAndFilter(ArrayList<CardBeanObject> cards,
	                                                    boolean isGroupName, boolean isSortBy,
	                                                    boolean isFilterSenderId, String senderId,
	                                                    MyEGiftSortType myEGiftSortType) {
		ArrayList<CardBeanObject> returnedList;

		//grouping by name
		if (isGroupName) {
			// In grouped mode, balance sorts use CardBalanceComparator and
			// CardTotalBalanceComparator rather than the Asc/Desc pair used below.
			returnedList = groupCardsByName(cards, isGroupName);
			if (isSortBy) {
				switch (myEGiftSortType) {
					case SORT_BRAND_INCREASE:
						Collections.sort(returnedList, new CardNameAscComparator());
						break;
					case SORT_BRAND_DECREASE:
						Collections.sort(returnedList, new CardNameDescComparator());
						break;
					case SORT_BALANCE_INCREASE:
						Collections.sort(returnedList, new CardBalanceComparator());
						break;
					case SORT_BALANCE_DECREASE:
						Collections.sort(returnedList, new CardTotalBalanceComparator());
						break;
					case SORT_DATE_INCREASE:
						Collections.sort(returnedList, new CardLastDateDescComparator());
						break;
					case SORT_DATE_DECREASE:
						Collections.sort(returnedList, new CardLastDateAscComparator());
						break;
					default:
				}
			}
		} else {
			// Without grouping, the caller's list itself is used, so the sorts below reorder
			// cardList in place.
			returnedList = cards;
		}
		// filter by sender id
		if (isFilterSenderId && !TextUtils.isEmpty(senderId)) {
			returnedList = getCardsBySenderId(cards, senderId);
			if (isSortBy) {
				switch (myEGiftSortType) {
					case SORT_BRAND_INCREASE:
						Collections.sort(returnedList, new CardNameAscComparator());
						break;
					case SORT_BRAND_DECREASE:
						Collections.sort(returnedList, new CardNameDescComparator());
						break;
					case SORT_BALANCE_INCREASE:
						Collections.sort(returnedList, new CardBalanceAscComparator());
						break;
					case SORT_BALANCE_DECREASE:
						Collections.sort(returnedList, new CardBalanceDescComparator());
						break;
					case SORT_DATE_INCREASE:
						Collections.sort(returnedList, new CardLastDateDescComparator());
						break;
					case SORT_DATE_DECREASE:
						Collections.sort(returnedList, new CardLastDateAscComparator());
						break;
					default:
				}
			}
		}

		// Reached only when there is no grouping and no filter flag. If the flag is on but the
		// sender id is empty, the ungrouped list keeps its load order, newest first.
		if (!isFilterSenderId && !isGroupName && isSortBy) {
			switch (myEGiftSortType) {
				case SORT_BRAND_INCREASE:
					Collections.sort(returnedList, new CardNameAscComparator());
					break;
				case SORT_BRAND_DECREASE:
					Collections.sort(returnedList, new CardNameDescComparator());
					break;
				case SORT_BALANCE_INCREASE:
					Collections.sort(returnedList, new CardBalanceAscComparator());
					break;
				case SORT_BALANCE_DECREASE:
					Collections.sort(returnedList, new CardBalanceDescComparator());
					break;
				case SORT_DATE_INCREASE:
					Collections.sort(returnedList, new CardLastDateDescComparator());
					break;
				case SORT_DATE_DECREASE:
					Collections.sort(returnedList, new CardLastDateAscComparator());
					break;
				default:
			}
		}

		cardAdapter.setGroupedMode(isGroupName);
		cardAdapter.setCards(returnedList);
		cardAdapter.notifyDataSetChanged();
		return returnedList;
	}

	/**
	 * Returns the input for a null or empty list, and an empty list when grouping is off.
	 * Otherwise it makes one copy per name, ignoring case, from the first card with that name. It
	 * then folds every card with that name into the copy, including the card it was copied from.
	 */
	public ArrayList<CardBeanObject> groupCardsByName(ArrayList<CardBeanObject> cards, boolean isGroupName) {
		if (null == cards || cards.size() <= 0)
			return cards;

		ArrayList<CardBeanObject> returnedList = new ArrayList<>();
		if (!isGroupName)
			return returnedList;

		//copy first card
		if (null != cards.get(0)) {
			returnedList.add(copyCard(cards.get(0)));
		}

		for (int i = 1; i < cards.size(); i++) {
			boolean addNew = true;
			for (int j = 0; j < returnedList.size(); j++) {
				if (returnedList.get(j).getName().equalsIgnoreCase(cards.get(i).getName()))
					addNew = false;
			}
			if (addNew) {
				returnedList.add(copyCard(cards.get(i)));
			}
		}

		// Example: cards Gift 10, gift 5 and Gift -1, with the copy's total starting null. The
		// first match starts the total at 10; the second adds 5 for a total of 15 and sets the
		// balance to 5. The third has a negative balance, so it adds nothing but is still counted,
		// and numberCards grows by three from the copied value.
		for (int i = 0; i < returnedList.size(); i++) {
			for (int j = 0; j < cards.size(); j++) {
				if (returnedList.get(i).getName().equalsIgnoreCase(cards.get(j).getName())) {
					if (cards.get(j).getBalance() != null && cards.get(j).getBalance().compareTo(BigDecimal.ZERO) >= 0) {
						// sum the balances of cards with the same name
						if (returnedList.get(i).getTotalBalance() != null &&
								returnedList.get(i).getTotalBalance().compareTo(BigDecimal.ZERO) >= 0) {
							// total already set and not negative: add this card's balance
							returnedList.get(i).setTotalBalance(
									returnedList.get(i).getTotalBalance().add(cards.get(j).getBalance()));
							returnedList.get(i).setBalance(
									cards.get(j).getBalance());
						} else {
							// otherwise start the total with this card's balance
							returnedList.get(i).setTotalBalance(cards.get(j).getBalance());
						}
					}
					// count the cards with the same name
					returnedList.get(i).setNumberCards(returnedList.get(i).getNumberCards() + 1);

					// Colors and logo come from the last matching card that has them.
					if (!TextUtils.isEmpty(cards.get(j).getBgColor()))
						returnedList.get(i).setBgColor(cards.get(j).getBgColor());

					if (!TextUtils.isEmpty(cards.get(j).getTextColor()))
						returnedList.get(i).setTextColor(cards.get(j).getTextColor());

					if (!TextUtils.isEmpty(cards.get(j).getLogoCard()))
						returnedList.get(i).setLogoCard(cards.get(j).getLogoCard());

					// Keeps the latest last date. When either parsed date is null, continue moves
					// on to the next card, but the updates above have already been made.
					try {
						Date previousDate = DateUtils.parseDate("yyyy-MM-dd'T'HH:mm:ssZ",
								returnedList.get(i).getLastCurrentDate());
						Date currentDate = DateUtils.parseDate("yyyy-MM-dd'T'HH:mm:ssZ",
								cards.get(j).getLastCurrentDate());

						if (previousDate == null || currentDate == null)
							continue;
						if (currentDate.compareTo(previousDate) > 0)
							returnedList.get(i).setLastCurrentDate(
									cards.get(j).getLastCurrentDate());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return returnedList;
	}

	/**
	 * The static accessors below give the card listeners of this screen access to its fields and
	 * private methods.
	 */
	public static EgiftListener getListenerFrom(MyEgiftCardMainFragment fragment) { return fragment.listener; }
	public static EGiftActivity getActivityFrom(MyEgiftCardMainFragment fragment) { return fragment.activity; }
	public static ArrayList<CardBeanObject> getCardListFrom(MyEgiftCardMainFragment fragment) { return fragment.cardList; }
	/**
	 * Exposes the live request map, so a listener that adds a request id here has its reply
	 * handled by onReceivedDataFromApi.
	 */
	public static HashMap getRequestMapFrom(MyEgiftCardMainFragment fragment) { return fragment.mRequestHashMap; }
	public static ArrayList<CardBeanObject> getCardsByNameOf(MyEgiftCardMainFragment fragment, ArrayList<CardBeanObject> cards, String name) { return fragment.filterCardsByName(cards, name); }

	/**
	 * Delegates to buildContactsFor and returns null under the same conditions.
	 */
	public static ArrayList<ContactObject> getContactsForCards(MyEgiftCardMainFragment fragment, ArrayList<CardBeanObject> cards,
			CardBeanObject card, String name, boolean isGrouped) {
		return fragment.buildContactsFor(cards, card, name, isGrouped);
	}
}
