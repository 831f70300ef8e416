/*
 * Shows the user's eGift cards in a RecyclerView, with an empty-state layout when there are none.
 * It observes four EventBus events from onCreate to onDestroy. onReceivedDataFromApi acts only on
 * replies whose request id this fragment put in mRequestHashMap. In ArchivedList mode the cards
 * are fetched over the network when online and through requestMyCards otherwise; fetched lists are
 * sorted, linked to contacts and stored through an insert-all request. submitEgift and
 * resubmitEgift send card changes, and their replies lead to a refetch or a redraw.
 */
package app.ui;

import app.api.SdkRegistry;
import app.comparators.CardLastDateDescComparator;
import app.notify.EventBus;
import app.ui.adapter.CardInfoAdapter;
import app.ui.callback.EgiftListener;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;
import app.util.FragmentUtils;
import app.util.PhoneNumberFormatter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyEgiftCardFragment extends BaseFragment implements
		View.OnClickListener, EventBus.EventListener {

	/**
	 * ArchivedList mode fetches its cards; CardNumList mode only redraws the list it was given.
	 */
	public CardDetailType detailType;
	public ArrayList<CardBeanObject> cards;
	public RecyclerView cardListView;
	public RecyclerView.LayoutManager layoutManager;
	public CardInfoAdapter adapter;

	public LinearLayout noCardLayout;
	public ImageViewRecyclable noCardImage;
	public VodiTextView noCardText;
	public EGiftActivity egiftActivity;
	public EgiftListener listener;
	/**
	 * This stays true until an ARCHIVED_CARDS or MY_CARDS reply arrives. While it is true,
	 * onResume in ArchivedList mode fetches from the network instead of only redrawing; a
	 * successful submit in that mode sets it back to true.
	 */
	public boolean firstLoad;

	public MyEgiftCardFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getInstance().addObserver(this, EventBus.ARCHIVED_CARDS);
		EventBus.getInstance().addObserver(this, EventBus.MY_CARDS);
		EventBus.getInstance().addObserver(this, EventBus.SUBMIT_EGIFT);
		EventBus.getInstance().addObserver(this, EventBus.RESUBMIT_EGIFT);
		// The defaults are CardNumList mode and an empty list. The adapter is built on this empty
		// list, so if the arguments below replace cards, the adapter keeps the old list until
		// refreshAdapter calls setCards.
		detailType = CardDetailType.CardNumList;
		cards = new ArrayList<>();
		firstLoad = true;
		adapter = new CardInfoAdapter(mBaseActivity, cards, SaveData.getInstance().getDeviceWidth());
		// An error while reading the arguments is printed, and the defaults set above stay.
		try {
			Bundle bundle = this.getArguments();
			if (bundle != null) {
				if (bundle.containsKey("KEY_CARD_DETAIL_TYPE")) {
					detailType = (CardDetailType) bundle.get("KEY_CARD_DETAIL_TYPE");
				}

				if (bundle.containsKey("CARD_BEAN_OBJECT")) {
					cards = bundle.getParcelableArrayList("CARD_BEAN_OBJECT");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.egift_my_card_info_lay;
	}

	@Override
	public void initView(View parent) {
		super.initView(parent);

		cardListView = (RecyclerView) mLayoutView
				.findViewById(R.id.egift_sent_card_listview_id);
		cardListView.setHasFixedSize(true);
		layoutManager = new VodiLinearLayoutManager(mBaseActivity);
		cardListView.setLayoutManager(layoutManager);
		cardListView.setAdapter(adapter);

		if (adapter != null) {
			adapter.setListener(new CardItemListener(this));

		}

		noCardLayout = (LinearLayout) parent
				.findViewById(R.id.egift_no_sent_card_lay_id);
		// The layout stays hidden until updateEmptyView decides whether the list or the empty
		// layout shows.
		noCardLayout.setVisibility(View.GONE);
		noCardLayout.setOnClickListener(this);
		noCardImage = (ImageViewRecyclable) parent
				.findViewById(R.id.egift_no_sent_card_iv_id);
		Utils.setViewSizeScaled(noCardImage, 426, 334);
		noCardText = (VodiTextView) parent
				.findViewById(R.id.egift_no_sent_card_tv_id);

	}

	public void onCardSelected(int position) {
		// position must fall within cards, or get throws IndexOutOfBoundsException. A null card or
		// a missing listener makes the tap do nothing; otherwise the card goes out with action
		// code 15 and this class's name as the tag.
		CardBeanObject card = cards.get(position);
		if (listener != null && card != null) {
			listener.onActionEgiftListener(card, null,
					15,
					MyEgiftCardFragment.class.getName());
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// If the activity is not an EgiftListener, the first cast throws and both fields stay
		// null. If it is an EgiftListener but not an EGiftActivity, listener is set and
		// egiftActivity stays null.
		try {
			listener = (EgiftListener) activity;
			egiftActivity = (EGiftActivity) activity;
		} catch (Exception e) {

		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// After detach, onCardSelected does nothing because the listener is null.
		listener = null;
		egiftActivity = null;
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	public boolean isFirstLoad() {
		return firstLoad;
	}

	public void setFirstLoad(boolean firstLoad) {
		this.firstLoad = firstLoad;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getInstance().removeObserver(this, EventBus.ARCHIVED_CARDS);
		EventBus.getInstance().removeObserver(this, EventBus.MY_CARDS);
		EventBus.getInstance().removeObserver(this, EventBus.SUBMIT_EGIFT);
		EventBus.getInstance().removeObserver(this, EventBus.RESUBMIT_EGIFT);
		EventBus.getInstance().unregister(this);
		dismissLoadingDialog();
	}

	@Override
	public void onReceivedDataFromApi(int eventId, Bundle args, int requestId) {
		// Only replies to requests this fragment registered get through. The entry is removed
		// first, so a second reply with the same id is ignored.
		if (requestId > 0 && mRequestHashMap != null
				&& mRequestHashMap.get(requestId) != null) {
			mRequestHashMap.remove(requestId);

			if (eventId == EventBus.ARCHIVED_CARDS) {
				// Any registered ARCHIVED_CARDS reply ends the first load, whether it succeeded or
				// failed, so later resumes only redraw.
				firstLoad = false;
				ArrayList<CardBeanObject> cardList = null;

				if (args != null) {

					if (args.containsKey("dataapiresult")) {
						cardList = args
								.getParcelableArrayList(("dataapiresult"));

						// The old entries are dropped before the new ones are copied in, and null
						// entries in the reply are skipped.
						synchronized (cards) {
							cards.clear();
						}

						if (cardList != null && cardList.size() > 0) {

							for (int i = 0; i < cardList.size(); i++) {
								if (cardList.get(i) != null)
									cards.add(cardList.get(i));
							}

							Collections.sort(cards,
									new CardLastDateDescComparator());

							// Each card gets the contact whose phone equals "+" plus the
							// normalized card phone; for example, if normalize returns
							// 84912345678, the lookup key is +84912345678.
							for (CardBeanObject cardBeanObject : cards) {
								cardBeanObject
										.setContactObject(SdkRegistry.getInstance().getSettings().findContactByPhone(
												"+"
														+ PhoneNumberFormatter
														.getInstance()
														.normalize(cardBeanObject
																.getPhone())));
							}

							// The sorted list is stored under the EGIFT_MY_CARD history type with
							// flag 1. An empty or missing list instead deletes everything stored
							// under that type and flag.
							SdkRegistry.getInstance().getTokens().createInsertAllByEgiftTypeArchiveRequest(cards,
									EGiftHistoryType.EGIFT_MY_CARD.getEgiftHistoryType(), 1);

						} else {
							SdkRegistry.getInstance().getTokens().createDeleteAllByEgiftTypeArchiveRequest(EGiftHistoryType.EGIFT_MY_CARD.getEgiftHistoryType(), 1);
						}
					} else if (args.containsKey("key_message_error")) {
						// On an error, requestMyCards clears cards and registers a new request to
						// reload them, and the error text is shown in a dialog.
						requestMyCards();
						String msgError = args
								.getString("key_message_error");
						CustomAlertDialog
								.newInstance(
										getString(R.string.common_error_title),
										msgError).showFromActivity(
										mBaseActivity);
					}
				}

				refreshAdapter();
				dismissLoadingDialog();

			} else if (eventId == EventBus.MY_CARDS) {
				firstLoad = false;
				dismissLoadingDialog();
				if (args != null && args.containsKey("dataapiresult")) {
					// This replaces the cards reference with the reply's list, which may be null
					// or empty. In that case refreshAdapter leaves the adapter's data as it was,
					// and updateEmptyView shows the empty layout.
					cards = args.getParcelableArrayList("dataapiresult");
					if (cards != null && cards.size() > 0) {
						Collections.sort(cards, new CardLastDateDescComparator());

						for (CardBeanObject cardBeanObject : cards) {
							cardBeanObject
									.setContactObject(SdkRegistry.getInstance().getSettings().findContactByPhone(
											"+"
													+ PhoneNumberFormatter
													.getInstance()
													.normalize(cardBeanObject
															.getPhone())));
						}

						// The list is stored the same way as an archived reply, but an empty list
						// here leaves the stored data untouched.
						SdkRegistry.getInstance().getTokens().createInsertAllByEgiftTypeArchiveRequest(cards, EGiftHistoryType.EGIFT_MY_CARD.getEgiftHistoryType(), 1);

					}
				}
				refreshAdapter();
				dismissLoadingDialog();
			} else if (eventId == EventBus.SUBMIT_EGIFT) {

				if (args != null && args.containsKey("dataapiresult")) {
					ResponseResult responseResult = args
							.getParcelable("dataapiresult");
					if (responseResult != null) {
						// Status code 1 counts as success and any other code shows the server
						// error dialog, but the refetch-or-redraw step below runs in both cases.
						if (responseResult.getStatusCode() == 1) {
						    
						    try
						    {
						        if(args.containsKey("KEY_EGIFT_REQUEST"))
                                {
                                    EgiftRequest mRequest = (EgiftRequest) args.getParcelable("KEY_EGIFT_REQUEST");
                                    if(mRequest != null)
                                    {
                                       // The call passes the request's balance as a double, the
                                       // value -1 and the request's order id. Any exception is
                                       // printed, and the success dialog still shows.
                                       SdkRegistry.getInstance().getTokens().createUpdateBalanceAndArchiveRequest(Double.valueOf(mRequest.getBalance()).doubleValue(), -1, mRequest.getOrderId());
                                    }
                                }
						    }
						    catch(Exception ex)
						    {
						        ex.printStackTrace();
						    }
						    
							CustomAlertDialog
									.newInstance(
											null,
											getActivity()
													.getResources()
													.getString(
															R.string.card_successfully_saved_str))
									.showFromActivity(
											(BaseActivityWithApplication) getActivity());
						} else {
							CustomAlertDialog
									.newInstance(
											null,
											getActivity()
													.getResources()
													.getString(
															R.string.common_server_error_str))
									.showFromActivity(
											(BaseActivityWithApplication) getActivity());
						}

						// In ArchivedList mode, firstLoad is reset and the archived list is
						// fetched again; other modes only redraw. After that, the main card
						// fragment, found by its class-name tag, is marked loaded if it exists.
						if (detailType == CardDetailType.ArchivedList) {
							setFirstLoad(true);
							requestArchivedCards();
						} else {
							refreshAdapter();
						}

                        MyEgiftCardMainFragment egiftCardFragment2 = (MyEgiftCardMainFragment)getFragmentManager().findFragmentByTag(MyEgiftCardMainFragment.class.getName());
                        if(egiftCardFragment2!=null)
                        {
                            egiftCardFragment2.setLoaded(true);
                        }
					}

				} else if (args != null
						&& args.containsKey("key_message_error")) {
					String msgError = args.getString("key_message_error");
					CustomAlertDialog
							.newInstance(
									getString(R.string.common_error_title),
									msgError).showFromActivity(
									(BaseActivityWithApplication) getActivity());
				}
				dismissLoadingDialog();
			} else if (eventId == EventBus.RESUBMIT_EGIFT) {

				if (args != null) {
					if (args.containsKey("dataapiresult")) {
						ResponseResult responseResult = args
								.getParcelable("dataapiresult");
						if (responseResult != null) {
							if (responseResult.getStatusCode() == 1) {

                                try
                                {
                                    if(args.containsKey("KEY_EGIFT_REQUEST"))
                                    {
                                        EgiftRequest mRequest = (EgiftRequest)args.getParcelable("KEY_EGIFT_REQUEST");
                                        // There is one update per group request, each with its own
                                        // order id and an archive flag of 1 when the request is
                                        // archived, otherwise 0; a request without groups updates
                                        // nothing. Unlike SUBMIT_EGIFT, a status other than 1 here
                                        // shows no dialog.
                                        if(mRequest != null && mRequest.getEgiftGroupRequests() != null && mRequest.getEgiftGroupRequests().size() > 0)
                                        {
                                            for (EgiftGroupRequest egiftGroupRequest : mRequest.getEgiftGroupRequests())
                                            {
                                                SdkRegistry.getInstance().getTokens().createUpdateBalanceAndArchiveRequest(-10.00, mRequest.isArchived() ? 1 : 0, egiftGroupRequest.getOrderId());
                                            }
                                        }
                                    }
                                }
                                catch(Exception ex)
                                {
                                    ex.printStackTrace();
                                }

								if (detailType == CardDetailType.ArchivedList) {
									setFirstLoad(true);
									requestArchivedCards();
								} else {
									refreshAdapter();
								}
                                MyEgiftCardMainFragment egiftCardFragment2 = (MyEgiftCardMainFragment)getFragmentManager().findFragmentByTag(MyEgiftCardMainFragment.class.getName());
                                if(egiftCardFragment2!=null)
                                {
                                    egiftCardFragment2.setLoaded(true);
                                }
							}
						}
					} else if (args.containsKey("key_message_error")) {
						String msgError = args.getString("key_message_error");
						CustomAlertDialog
								.newInstance(
										getString(R.string.common_error_title),
										msgError).showFromActivity(
										mBaseActivity);
					}
				}

				dismissLoadingDialog();
			}
		}
	}

	private void requestArchivedCards() {
		// When offline, the method falls back to requestMyCards instead of the network call.
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			requestMyCards();
			return;
		}
		try {
			showLoadingDialog();
			AppRequest request = SdkRegistry.getInstance().getChat().getCardsInAccount(SaveData.getInstance()
					.getAccountId(), null, true);
			if (request != null) {
				// Registering the id is what lets onReceivedDataFromApi accept the reply.
				mRequestHashMap.put(request.id, request);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void requestMyCards() {

		// The list is emptied before the request goes out, so any redraw before the reply shows
		// the empty state.
		if (cards == null) {
			cards = new ArrayList<>();
		} else {
			cards.clear();
		}

		AppRequest request = SdkRegistry.getInstance().getTokens().createGetAllByEgiftTypeArchiveRequest(EGiftHistoryType.EGIFT_MY_CARD.getEgiftHistoryType(), 1);
		if (request != null) {
			// The loading dialog shows only while the fragment is attached to an activity, but the
			// request is registered either way.
			if (getActivity() != null) {
				showLoadingDialog();
			}
			mRequestHashMap.put(request.id, request);
		}
	}

	private ArrayList<CardBeanObject> filterCardsByName(
			ArrayList<CardBeanObject> cards, String contactName) {
		// Returns null for a null or empty list or an empty name. Otherwise it returns the cards
		// whose name equals contactName, ignoring case, and that list may be empty.
		if (cards != null && cards.size() > 0
				&& !(TextUtils.isEmpty(contactName))) {
			ArrayList<CardBeanObject> matchedCards = new ArrayList<>();
			for (CardBeanObject item : cards) {
				if (item != null && !TextUtils.isEmpty(item.getName())
						&& item.getName().equalsIgnoreCase(contactName)) {
					matchedCards.add(item);
				}
			}

			return matchedCards;
		}

		return null;
	}

	private void updateEmptyView() {
		// The views may not exist while the fragment is inactive, so nothing is touched then.
		if (!FragmentUtils.isFragmentActive(this)) {
			return;
		}

		if (cards != null && cards.size() > 0) {
			cardListView.setVisibility(View.VISIBLE);
			noCardLayout.setVisibility(View.GONE);
		} else {
			cardListView.setVisibility(View.GONE);
			noCardLayout.setVisibility(View.VISIBLE);
			noCardImage.clearColorFilter();
			noCardImage.setImageDrawable(mBaseActivity
					.getResources()
					.getDrawable(R.drawable.my_egift_no_egift_card));
			Utils.setTintColor(noCardImage, ContextCompat.getColor(mBaseActivity, R.color.common_line_setting_col));

			noCardText.setText(mBaseActivity.getResources().getString(
					R.string.no_archived_cards_content_str));
			noCardText.setTextColor(ContextCompat.getColor(mBaseActivity, R.color.common_text_normal_col));
		}
	}

	private void refreshAdapter() {
		if (!FragmentUtils.isFragmentActive(this)) {
			return;
		}

		// An empty or null list never reaches the adapter; updateEmptyView then hides the list.
		if (adapter != null && cards != null && cards.size() > 0) {
			adapter.setCards(cards);
			adapter.notifyDataSetChanged();
		}

		updateEmptyView();
	}

	private ArrayList<ContactObject> collectContacts(
			ArrayList<CardBeanObject> cards, CardBeanObject cardBeanObject,
			String contactName, boolean byContactName) {
		// When byContactName is true or no card is given, every card named contactName is used;
		// otherwise only cardBeanObject is used, but contactName must still be non-empty. Returns
		// null when no card matches.
		if (cards != null && cards.size() > 0
				&& !(TextUtils.isEmpty(contactName))) {

			ArrayList<CardBeanObject> matchedCards = new ArrayList<CardBeanObject>();
			if (byContactName || cardBeanObject == null) {

				matchedCards = filterCardsByName(cards, contactName);
			} else {

				matchedCards.add(cardBeanObject);
			}

			if (matchedCards != null && matchedCards.size() > 0) {
				return toContactList(matchedCards);
			}
		}
		return null;
	}

	private ArrayList<ContactObject> toContactList(
			List<CardBeanObject> cardList) {
		// cardList must be non-empty, since get(0) runs without a check. The first card's attached
		// contact is used if it has an rcs user id; otherwise the contact is looked up by sender
		// id. A hit for the current user gets the user's own name, the self flag and country code
		// plus phone; any other hit gets the card's sender name, flag and phone; a miss builds a
		// new ContactObject from the card.
		ArrayList<ContactObject> contacts = new ArrayList<>();
		if (cardList.get(0) != null && cardList.get(0).getContactObject() != null && !TextUtils.isEmpty(cardList.get(0).getContactObject().getRcsUserid())) {
			contacts.add(cardList.get(0).getContactObject());
		} else {
			ContactObject contactObject = SdkRegistry.getInstance().getSettings().getContactByRcsUserId(cardList.get(0).getSenderId());
			if (contactObject != null) {

				if (contactObject.getRcsUserid().equals(
						SaveData.getInstance().getRCSUserId())) {
					contactObject.setFirstName(SaveData.getInstance()
							.getMyName());
					contactObject.setIsMySelf(true);
					contactObject.setInputPhone(SaveData.getInstance()
							.getCountryCode()
							+ SaveData.getInstance().getPhoneNumber());
					contacts.add(contactObject);
				} else {

					contactObject.setFirstName(cardList.get(0).getSenderName());
					contactObject.setIsMySelf(cardList.get(0).isMySelf());
					contactObject.setInputPhone(cardList.get(0).getPhone());
					contacts.add(contactObject);
				}

			} else {

				contactObject = new ContactObject();
				contactObject.setRcsUserid(cardList.get(0).getSenderId());
				contactObject.setFirstName(cardList.get(0).getSenderName());
				contactObject.setIsMySelf(cardList.get(0).isMySelf());
				contactObject.setInputPhone(cardList.get(0).getPhone());
				contacts.add(contactObject);
			}
		}

		// Later cards go through the same steps, but a card is skipped when a collected contact's
		// rcs user id matches its sender id, ignoring case. For sender ids A, a and B, contacts
		// for A and B come back.
		for (int i = 1; i < cardList.size(); i++) {
			// stays true while no collected contact has this sender id
			boolean existed = true;
			for (int j = 0; j < contacts.size(); j++) {
				if (contacts.get(j).getRcsUserid()
						.equalsIgnoreCase(cardList.get(i).getSenderId())) {
					existed = false;
				}
			}
			if (existed) {
				if (cardList.get(i) != null && cardList.get(i).getContactObject() != null && !TextUtils.isEmpty(cardList.get(i).getContactObject().getRcsUserid())) {
					contacts.add(cardList.get(i).getContactObject());
				} else {
					ContactObject co = SdkRegistry.getInstance().getSettings().getContactByRcsUserId(cardList.get(i).getSenderId());
					if (co != null) {
						if (co.getRcsUserid().equals(
								SaveData.getInstance().getRCSUserId())) {
							co.setFirstName(SaveData.getInstance().getMyName());
							co.setIsMySelf(true);
							co.setInputPhone(SaveData.getInstance()
									.getCountryCode()
									+ SaveData.getInstance().getPhoneNumber());
							contacts.add(co);
						} else {
							co.setFirstName(cardList.get(i).getSenderName());
							co.setIsMySelf(cardList.get(i).isMySelf());
							co.setInputPhone(cardList.get(i).getPhone());
							contacts.add(co);
						}

					} else {
						co = new ContactObject();
						co.setRcsUserid(cardList.get(i).getSenderId());
						co.setFirstName(cardList.get(i).getSenderName());
						co.setIsMySelf(cardList.get(i).isMySelf());
						co.setInputPhone(cardList.get(i).getPhone());
						contacts.add(co);
					}
				}
			}
		}

		return contacts;
	}

	public CardDetailType getDetailType() {
		return detailType;
	}

	public void setDetailType(CardDetailType detailType) {
		this.detailType = detailType;
	}

	public ArrayList<CardBeanObject> getCards() {
		return cards;
	}

	public void setCards(ArrayList<CardBeanObject> cards) {
		this.cards = cards;
	}

	@Override
	public void onResume() {
		super.onResume();
		// ArchivedList mode fetches on the first resume and only redraws after that; CardNumList
		// mode always redraws the list it holds.
		if (detailType == CardDetailType.ArchivedList) {
			if (isFirstLoad()) {
				requestArchivedCards();
			} else {
				refreshAdapter();
			}
		} else if (detailType == CardDetailType.CardNumList) {

			refreshAdapter();
		}

	}

	public void submitEgift(EgiftRequest encodeRequest) {
		if (getActivity() != null) {

			// Nothing happens while detached, and offline only a warning shows. A null request
			// closes the loading dialog at once, since no registered id exists for a reply to
			// close it.
			if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
				Utils.showNoConnectionWarning(mBaseActivity);
			} else {
				showLoadingDialog();
				AppRequest request = SdkRegistry.getInstance().getChat().createArchiveUnarchiveCardRequest(SaveData.getInstance()
						.getAccountId(), encodeRequest);
				if (request != null) {
					mRequestHashMap.put(request.id, request);
				} else {
					dismissLoadingDialog();
				}
			}
		}

	}

	/**
	 * Same flow as submitEgift for a balance; the response is handled under SUBMIT_EGIFT.
	 */
	public void resubmitEgift(EgiftRequest encodeRequest) {
		if (getActivity() != null) {

			if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
				Utils.showNoConnectionWarning(mBaseActivity);
			} else {
				showLoadingDialog();
				AppRequest request = SdkRegistry.getInstance().getChat().editBalance(SaveData.getInstance()
						.getAccountId(), encodeRequest);
				if (request != null) {
					mRequestHashMap.put(request.id, request);
				} else {
					dismissLoadingDialog();
				}
			}
		}

	}

	/**
	 * These static accessors let other classes in the package reach the card list and the private
	 * collectContacts.
	 */
	public static ArrayList<CardBeanObject> getCardsFrom(MyEgiftCardFragment fragment) {
		return fragment.cards;
	}

	public static ArrayList<ContactObject> collectContactsFor(MyEgiftCardFragment fragment, ArrayList<CardBeanObject> cards,
			CardBeanObject card, String contactName, boolean byContactName) {
		return fragment.collectContacts(cards, card, contactName, byContactName);
	}
}
