/*
 * Runs a multi-step wish list flow inside one activity by swapping fragments in one container, and
 * keeps a shared header and a horizontal bar of selected items matched to whichever fragment is on
 * top of the back stack. Each incoming intent picks the first screen: a "detail" deep link or a
 * wish list id plus user id sends a lookup through the SDK chat service, which is recorded in
 * mRequestHashMap and answered through the EventBus listener that then opens the detail fragment.
 * On every back-stack change the top entry name becomes mCurrentTag, and the header and title are
 * rebuilt for that fragment class; several helpers use the same tag to forward calls only to the
 * fragment on top. mWishListDetailBeans feeds the bottom-bar adapter, and a non-empty id on
 * mWishListFinalItem separates editing an existing list from creating a new one. Back presses go
 * through actionBackFragment, which maps each step to a chosen earlier screen instead of a plain
 * pop.
 */
package com.valretia.zippie.activities;

import app.ui.adapter.WishListItemBarAdapter;
import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.CustomAlertDialog;
import app.ui.WishListFragment;
import app.ui.SearchWebFragment;
import app.ui.WishListCreateFragment;
import app.ui.RefreshFragment;
import app.ui.WishListDetailFragment;
import app.ui.WishlistFragment;
import app.ui.WishlistStep2Fragment;
import app.util.ContactHelper;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.WishListBean;
import com.valretia.zippie.entities.WishListDetailBean;
import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.enums.ProductTypeCode;
import com.valretia.zippie.enums.TopMenuSelectedMode;
import com.valretia.zippie.enums.WishlistCurrentModeSelected;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WishListActivity extends BaseProductActivity implements FragmentManager.OnBackStackChangedListener,
		View.OnClickListener, TextWatcher, WishListItemBarAdapter.WishListScrollListener {

	/**
	 * Header control that opens the search row; onShowOrHideSearch throws if it is still null, so
	 * initView must assign it before any header update runs.
	 */
	public RelativeLayout mSearchLay;
	/**
	 * HEADER
	 * */
	public View mHeaderView;
	/**
	 * Horizontal list at the bottom of the screen showing mWishListDetailBeans through
	 * mWishlistBottomHorizontalAdapter.
	 */
	public RecyclerView mBottomItemSlectedLayout;
	public VodiTextView mTitleTv;
	public View mHeaderMainView;
	public View mHeaderSearchView;
	public LinearLayout mBackFragmentLay;
	public VodiTextView mHeaderTextCancel;
	public VodiTextView mHeaderEdit;
	public VodiTextView mHeaderShare;
	public EditText mSearchEditText;
	public ImageViewRecyclable mButtonNext;

	/**
	 * Name of the top back-stack entry, compared against fragment class names throughout;
	 * rewritten by onBackStackChanged and by each forwarding helper before it acts.
	 */
	public String mCurrentTag;

	/**
	 * Items picked so far; the same list object is handed to the bottom-bar adapter in
	 * initBottomSelectBar, and setWishListDetailBeans or updateWishlist swap in a new reference
	 * and push it to the adapter.
	 */
	public List<WishListDetailBean> mWishListDetailBeans;

	public WishListItemBarAdapter mWishlistBottomHorizontalAdapter;

	/**
	 * Product mode chosen in step 2; set to NONE in onCreate and read by the bottom-bar delete
	 * handler to pick which step-2 section to refresh.
	 */
	public WishlistCurrentModeSelected mCurrentSelected;

	/**
	 * Copy of the wish list restored when the header option button cancels an edit.
	 */
	public WishListBean mWishListBackupItem;
	/**
	 * Contact whose wish list is being viewed when opened from outside; when its user id differs
	 * from the signed-in account, titles show the friend's name and back from the detail screen
	 * goes to the friend's list.
	 */
	public ContactObject mContactObjectFromOutSite;


	/**
	 * Wish list id taken from a deep link path or from the KEY_MESSAGE_WISHLIST_ID extra before
	 * the lookup request is sent.
	 */
	public String mWishListIdFromOutSite;

	public WishListBean mWishListObjectFromOutSite;


	/**
	 * Set only by the deep link path; when true, leaving the first screen opens HomeActivity
	 * instead of just finishing.
	 */
	public boolean isFromNotification = false;

	/**
	 * Wish list being built or edited; a non-empty wish list id means an existing list is being
	 * edited, otherwise a new one is being created.
	 */
	public WishListBean mWishListFinalItem;

	public Bitmap mBitmapChoosed;

	public String mFilePathBgChoosed;

	/**
	 * Receives API results from the EventBus; only WISHLIST_DETAIL_EVENT is handled, and only for
	 * requests this activity put in mRequestHashMap.
	 */
	public EventBus.EventListener mApiCenterDelegate = new EventBus.EventListener() {

		@Override
		public void onReceivedDataFromApi(int id, Bundle data, int request_id) {
			// The request id must be positive and still pending; it is removed at once, so a
			// repeated delivery of the same id is ignored.
			if (request_id > 0 && mRequestHashMap != null && mRequestHashMap.get(request_id) != null) {
				mRequestHashMap.remove(request_id);

				switch (id) {
					case EventBus.WISHLIST_DETAIL_EVENT:
						if (data != null) {
							if (data.containsKey("dataapiresult")) {
								ArrayList<Parcelable> result = data.getParcelableArrayList("dataapiresult");
								// A valid answer is exactly two parcelables, the wish list first
								// and its owner contact second; a list of any other size, or a
								// first element that is not a WishListBean, shows the
								// does-not-exist dialog, which closes the activity.
								if (result != null && result.size() == 2) {
									if (result.get(0) != null && result.get(0) instanceof WishListBean) {
										mWishListObjectFromOutSite = (WishListBean) result.get(0);
										// The detail screen opens only when the second element is
										// a ContactObject; otherwise the flow only reaches the
										// dialog dismissal below.
										if (mWishListObjectFromOutSite != null && result.get(1) != null && result.get(1) instanceof ContactObject) {
											mContactObjectFromOutSite = (ContactObject) result.get(1);
											startWishListDetailFragment(mWishListObjectFromOutSite);
										}

									} else {
										showDialogWishListNotExist();
									}

								} else {
									showDialogWishListNotExist();
								}

							} else {
								// Without a result key the response is treated as an error, and
								// its message is shown under the common error title.
								if (data.containsKey("key_message_error")) {
									String error_code = data.getString("key_message_error");
									CustomAlertDialog.newInstance(getString(R.string.common_error_title), error_code).showFromActivity(WishListActivity.this);
								}
							}
						}
						// Runs for every pending response of this event, successful or not,
						// closing the dialog shown before the request was sent.
						dismissLoadingDialog();
						break;

				}
			}
		}
	};

	@Override
	public int getFragmentLayoutId() {
		return R.id.fragment_wishlist_container_id;
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.wishlist_activity_main_lay;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getInstance().register(mApiCenterDelegate, EventBus.WISHLIST_DETAIL_EVENT);
		mCurrentSelected = WishlistCurrentModeSelected.NONE;
		if (mWishListDetailBeans == null) {
			mWishListDetailBeans = new ArrayList<WishListDetailBean>();
		}
		setContentView(getLayoutResourceId());
		getWindow().setBackgroundDrawable(null);
		initView();
		// From here on every push or pop triggers onBackStackChanged to rebuild the header.
		mFragmentManager.addOnBackStackChangedListener(this);

		updateScreenTitle(getResources().getString(R.string.carousel_wish_lists_titile_str));
		// Routes the launch intent to its first screen; onNewIntent repeats this for intents
		// delivered to a running instance.
		onInit(getIntent());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mApiCenterDelegate != null) {

			// Removing the listener stops the bus from calling into a destroyed activity when a
			// late response arrives.
			EventBus.getInstance().unregister(mApiCenterDelegate);
		}

		mFragmentManager.removeOnBackStackChangedListener(this);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		onInit(intent);

	}

	/**
	 * Adds an item to the selection and refreshes the bottom bar
	 * */
	public void addNewWishListDetail(WishListDetailBean productBean) {
		// Duplicates are not filtered, so adding the same bean twice shows it twice in the bar.
		mWishListDetailBeans.add(productBean);
		updateHorizontalWishList(mWishListDetailBeans);
	}

	public Bitmap getBitmapChoosed() {
		return mBitmapChoosed;
	}

	public ContactObject getContactObjectFromOutSite() {
		return mContactObjectFromOutSite;
	}

	public WishlistCurrentModeSelected getCurrentModeSelected() {
		return mCurrentSelected;
	}

	public String getFilePathBgChoosed() {
		return mFilePathBgChoosed;
	}

	public WishListBean getWishListBackupItem() {
		return mWishListBackupItem;
	}

	public List<WishListDetailBean> getWishListDetailBeans() {
		return mWishListDetailBeans;
	}

	public WishListItemBarAdapter getWishlistBottomHorizontalAdapter() {
		return mWishlistBottomHorizontalAdapter;
	}

	/**
	 * Creates an empty bean on first use so callers never receive null; updateWishlistFinal can
	 * replace it later.
	 */
	public WishListBean getWishlistFinal() {
		if (mWishListFinalItem == null) {
			mWishListFinalItem = new WishListBean();
		}
		return mWishListFinalItem;
	}

	public void hideSearchView() {
		// Clearing the text first makes onTextChanged hide the delete button and, on step 2, reset
		// its filter to an empty string.
		mSearchEditText.setText("");
		mHeaderSearchView.setVisibility(View.GONE);
		mHeaderMainView.setVisibility(View.VISIBLE);
		Utils.hideKeyboard(this, mSearchEditText);
	}

	@Override
	public void onBackPressed() {
		actionBackFragment();
	}

	@Override
	public void onBackStackChanged() {
		try {
			// When the last entry has been popped, the index is -1 and the lookup throws, so the
			// catch below finishes the activity.
			mCurrentTag = getFragmentManager().getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 1)
					.getName();
			if (mCurrentTag == null) {
				return;
			}
			mBackFragmentLay.setVisibility(View.VISIBLE);
			findViewById(R.id.common_header_back_space_view_id).setVisibility(View.GONE);
			findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.GONE);
			findViewById(R.id.common_header_edit_lay_id).setVisibility(View.GONE);
			findViewById(R.id.common_header_navigation_lay_id).setVisibility(View.GONE);
			findViewById(R.id.common_header_my_point_status_lay_id).setVisibility(View.GONE);
			findViewById(R.id.common_header_option_text_id).setVisibility(View.GONE);
			// Width 0 collapses the option slot; only the step-2 edit branch restores it to
			// WRAP_CONTENT.
			findViewById(R.id.common_header_option_lay_id).getLayoutParams().width = 0;
			onShowOrHideSearch(false);
			showHideButtonAddSearchOther(true);
			hideSearchView();
			// Hidden by default; only the step-2 and web-search branches show it again, and only
			// when at least one item is picked.
			showHideBottomWishListItem(0,false);
			if (mCurrentTag.equals(WishlistFragment.class.getName())) {
				updateScreenTitle(getResources().getString(R.string.carousel_wish_lists_titile_str));
			} else if (mCurrentTag.equals(WishListFragment.class.getName())) {
				// Titles the list with the friend's name when a contact was passed in, otherwise
				// with the generic wish lists title.
				if (mContactObjectFromOutSite != null) {
					updateScreenTitle(String.format(getResources().getString(R.string.friend_name_wishlist_str),
							ContactHelper.getDisplayName(mContactObjectFromOutSite)));
				} else {
					updateScreenTitle(getResources().getString(R.string.carousel_wish_lists_titile_str));
				}
			} else if (mCurrentTag.equals(RefreshFragment.class.getName())) {
				// With an id the screen edits an existing list: the back button is swapped for a
				// spacer and the share text becomes a cancel label; without one it reads as
				// creation with share and edit labels.
				if (mWishListFinalItem != null && !TextUtils.isEmpty(mWishListFinalItem.getWishListId())) {
					updateScreenTitle(getResources().getString(R.string.edit_wishlist_str));
					mBackFragmentLay.setVisibility(View.GONE);
					findViewById(R.id.common_header_back_space_view_id).setVisibility(View.VISIBLE);
					findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
					updateHeaderShareTitle(getResources().getString(R.string.common_cancel_str).toUpperCase(Locale.getDefault()));
				} else {
					updateScreenTitle(getResources().getString(R.string.create_a_wishlist_str));
					updateHeaderShareTitle(getResources().getString(R.string.common_share_str).toUpperCase(Locale.getDefault()));
					mHeaderEdit.setText(getResources().getString(R.string.common_edit_str).toUpperCase(Locale.getDefault()));
				}
			} else if (mCurrentTag.equals(WishListDetailFragment.class.getName())) {
				// A contact with a non-empty user id that differs from the account id marks a
				// friend's list. Example: contact "B" while signed in as "A" hides info and edit
				// and shows B's name; contact "A" or a contact without a user id shows the owner's
				// controls.
				if (mContactObjectFromOutSite != null
						&& !TextUtils.isEmpty(mContactObjectFromOutSite.getRcsUserid())
						&& !mContactObjectFromOutSite.getRcsUserid().equals(
								SaveData.getInstance().getAccountId())) {
					findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.GONE);
					findViewById(R.id.common_header_edit_lay_id).setVisibility(View.GONE);
					updateScreenTitle(String.format(getResources().getString(R.string.friend_name_wishlist_str),
							ContactHelper.getDisplayName(mContactObjectFromOutSite)));
				} else {
					findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
					findViewById(R.id.common_header_edit_lay_id).setVisibility(View.VISIBLE);
					updateScreenTitle(getResources().getString(R.string.carousel_wish_lists_titile_str));
				}
				updateHeaderShareTitle(getResources().getString(R.string.common_share_str).toUpperCase(Locale.getDefault()));
				mHeaderEdit.setText(getResources().getString(R.string.common_edit_str).toUpperCase(Locale.getDefault()));
			} else if (mCurrentTag.equals(WishlistStep2Fragment.class.getName())) {
				// Editing an existing list on step 2 shows an uppercase cancel text in the option
				// slot, which the onClick option case uses to restore the backup.
				if (mWishListFinalItem != null && !TextUtils.isEmpty(mWishListFinalItem.getWishListId())) {
					updateScreenTitle(getResources().getString(R.string.edit_wishlist_str));
					mBackFragmentLay.setVisibility(View.GONE);
					findViewById(R.id.common_header_back_space_view_id).setVisibility(View.VISIBLE);
					findViewById(R.id.common_header_option_text_id).setVisibility(View.VISIBLE);
					findViewById(R.id.common_header_option_lay_id).getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
					((VodiTextView) findViewById(R.id.common_header_option_text_id)).setText(getResources()
							.getString(R.string.common_cancel_str).toUpperCase(Locale.getDefault()));
				} else {
					updateScreenTitle(getResources().getString(R.string.create_a_wishlist_str));
				}
				// Re-shows the bar when items are picked, for example 3 items shows it and 0 keeps
				// it hidden.
				showHideBottomWishListItem(mWishListDetailBeans.size(),false);
			} else if (mCurrentTag.equals(WishListCreateFragment.class.getName())) {
				if (mWishListFinalItem != null && !TextUtils.isEmpty(mWishListFinalItem.getWishListId())) {
					updateScreenTitle(getResources().getString(R.string.edit_wishlist_str));
					findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
					updateHeaderShareTitle(getResources().getString(R.string.common_cancel_str).toUpperCase(Locale.getDefault()));
				} else {
					updateScreenTitle(getResources().getString(R.string.create_a_wishlist_str));
					updateHeaderShareTitle(getResources().getString(R.string.common_share_str).toUpperCase(Locale.getDefault()));
					mHeaderEdit.setText(getResources().getString(R.string.common_edit_str).toUpperCase(Locale.getDefault()));
				}
			}
			else if(mCurrentTag.equals(SearchWebFragment.class.getName()))
			{
				// On the web search screen the share text becomes an add label and the navigation
				// controls appear, while edit stays hidden.
				updateHeaderShareTitle(getResources().getString(R.string.top_menu_add_contact_add_str));
				findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
				findViewById(R.id.common_header_navigation_lay_id).setVisibility(View.VISIBLE);
				findViewById(R.id.common_header_edit_lay_id).setVisibility(View.GONE);
				showHideBottomWishListItem(mWishListDetailBeans.size(),false);
			}
		} catch (Exception e) {
			e.fillInStackTrace();
			finish();
		}

	}

	@Override
	public void onClick(View v) {
		// Dispatches clicks from the header, search row, bottom-bar next button and points button,
		// all registered to this activity in initView and its helpers.
		switch (v.getId()) {
		case R.id.common_header_information_iv_lay_id:
			Toast.makeText(this, "SHARE", Toast.LENGTH_SHORT).show();
			break;
		case R.id.common_header_back_iv_lay_id:
			onBackPressed();
			break;
		case R.id.common_header_edit_lay_id:
			Toast.makeText(this, "EDIT", Toast.LENGTH_SHORT).show();
			break;
		case R.id.common_header_option_lay_id:
			// Cancelling an edit needs both a backup and an existing id; the backup becomes the
			// final item, the main list is flagged to reload, and the detail screen is reopened
			// with the backup.
			if (getWishListBackupItem() != null
					&& !TextUtils.isEmpty(getWishlistFinal().getWishListId())) {
				dismissLoadingDialog();
				updateWishlistFinal(getWishListBackupItem());
				Fragment fr = getFragmentManager().findFragmentByTag(WishlistFragment.class.getName());
				if (fr != null && fr instanceof WishlistFragment) {
					((WishlistFragment) fr).setLoadingWishlist(true);
				}
				startWishListDetailFragment(getWishListBackupItem());
			}
			break;
		case R.id.wishlist_bottom_selected_next_button_id: {

			// Step 2 saves its state before step 3 is shown, so step 3 works from the saved
			// selection.
			Fragment step2 = getFragmentManager().findFragmentByTag(WishlistStep2Fragment.class.getName());
			if (step2 != null && step2 instanceof WishlistStep2Fragment) {
				((WishlistStep2Fragment) step2).saveWishList();
			}
			startCreateWishListStep3Fragment();
			break;
		}
		case R.id.common_header_search_data_lay_id: {
				// Opening search on step 2 also hides the step header of that fragment.
				showSearchView();
				if (!TextUtils.isEmpty(mCurrentTag)) {
					if (mCurrentTag.equals(WishlistStep2Fragment.class.getName())) {
						WishlistStep2Fragment step2Fragment = (WishlistStep2Fragment) getFragmentManager().findFragmentByTag(
								mCurrentTag);
						if (step2Fragment != null) {
							step2Fragment.hideStepHeader();
						}
					}

				}

			break;
		}
		case R.id.contactlist_back_lay_id: {
			// Closing search brings the search trigger back, clears the text, and on step 2 shows
			// the step header again.
			onShowOrHideSearch(true);
			hideSearchView();
			if (!TextUtils.isEmpty(mCurrentTag)) {
				if (mCurrentTag.equals(WishlistStep2Fragment.class.getName())) {
					WishlistStep2Fragment step2Fragment = (WishlistStep2Fragment) getFragmentManager().findFragmentByTag(
							mCurrentTag);
					if (step2Fragment != null) {
						step2Fragment.showStepHeader();
					}
				}

			}

			break;
		}
		case R.id.contactlist_delete_search_lay_id:
			// Emptying the field triggers onTextChanged, which hides this delete button and resets
			// the step-2 filter.
			mSearchEditText.setText("");
			break;
		case R.id.common_header_my_point_id:
			// Opens the points screen with CLEAR_TOP after recording the page view.
			if (getApplicationContext() != null) {
				trackingRewardPoint(PageType.Z_POINTS);
				Intent intent = new Intent(getApplicationContext(), UserPointActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * GET ACTION TYPE AND ACT
	 */
	private void onInit(Intent data) {

		if (Utils.containsCircleMenuMode(TopMenuSelectedMode.WISHLIST)) {
			if (data != null) {
				final Uri deepLink = data.getData();
				if (deepLink != null) {
					try {
						final String scheme = deepLink.getScheme();
						final String host = deepLink.getHost();
						final List<String> pathSegments = deepLink.getPathSegments();
						// Only paths of exactly three segments starting with "detail" (ignoring
						// case) are handled. Example: "detail/42/u7" gives wish list id "42" and
						// user "u7"; a path with two segments falls through to the extras checks.
						if (pathSegments != null && pathSegments.size() == 3 && pathSegments.get(0).equalsIgnoreCase("detail")) {
							mWishListIdFromOutSite = pathSegments.get(1);
							// Set before any check, so even a fallback to the main list sends back
							// presses to HomeActivity.
							isFromNotification = true;
							String rcsUserId = pathSegments.get(2);

							// Without the owner's user id no lookup is possible, so the main list
							// opens instead.
							if (TextUtils.isEmpty(rcsUserId)) {
								startWishListMainFragment();
								return;
							}

							if (!TextUtils.isEmpty(mWishListIdFromOutSite)) {
								if (!Utils.isNetworkAvailable(this)) {
									Utils.createNoConnectionDialog(this);
									return;
								}
								showLoadingDialog();
								AppRequest request = SdkRegistry.getInstance().getChat()
										.getWishlistById(rcsUserId, mWishListIdFromOutSite);
								if (request != null) {
									// Recording the request lets mApiCenterDelegate accept its
									// response; the detail screen opens only when that response
									// arrives.
									mRequestHashMap.put(request.id, request);
								}
							} else {
								startWishListMainFragment();
							}
							// Returns whether or not a request went out, so the extras below are
							// not also processed for a deep link.
							return;
						}
					} catch (Exception e) {
						// A parse failure is only logged, and routing continues with the intent
						// extras.
						e.printStackTrace();
					}
				}

				if (data.getExtras() != null) {
					if (data.getExtras().containsKey("START_NEW_FRAGMENT")) {
						String nameFragment = data.getExtras().getString("START_NEW_FRAGMENT");
						// An empty fragment name opens nothing.
						if (TextUtils.isEmpty(nameFragment)) {
							return;
						}
						if (nameFragment.equals(WishlistFragment.class.getName())) {
							startWishListMainFragment();
						} else if (nameFragment.equals(RefreshFragment.class.getName())) {
							// The screen named by RefreshFragment is started through step 1 with
							// no wish list bean.
							startCreateWishListStep1Fragment(null);
						} else if (nameFragment.equals(WishListFragment.class.getName())) {
							ContactObject contact = data.getExtras().getParcelable("CONTACT_OBJECT");
							String wishListId = data.getExtras().getString("KEY_MESSAGE_WISHLIST_ID");
							mContactObjectFromOutSite = contact;
							startWishListFriendMainFragment();
						}
					} else if (data.hasExtra("CONTACT_OBJECT")) {
						ContactObject contactItem = data.getParcelableExtra("CONTACT_OBJECT");
						if (contactItem != null) {
							// A contact whose user id matches the signed-in account, ignoring
							// case, opens the owner's own lists; any other contact opens that
							// friend's lists.
							if (!TextUtils.isEmpty(contactItem.getRcsUserid())
									&& contactItem.getRcsUserid().equalsIgnoreCase(
									SaveData.getInstance().getAccountId())) {
								startWishListMainFragment();
								return;
							} else {
								mContactObjectFromOutSite = contactItem;
								startWishListFriendMainFragment();
							}
						}
					} else if (data.hasExtra("KEY_MESSAGE_WISHLIST_ID")
							&& data.hasExtra("key_rcs_user_id")) {
						mWishListIdFromOutSite = data.getStringExtra("KEY_MESSAGE_WISHLIST_ID");
						String rcsUserId = data.getStringExtra("key_rcs_user_id");
						// Both the wish list id and the user id are needed for the lookup; if
						// either is empty the main list opens.
						if (TextUtils.isEmpty(mWishListIdFromOutSite) || TextUtils.isEmpty(rcsUserId)) {
							startWishListMainFragment();
							return;
						}
						if (!Utils.isNetworkAvailable(this)) {
							Utils.createNoConnectionDialog(this);
							return;
						}
						showLoadingDialog();
						AppRequest request = SdkRegistry.getInstance().getChat()
								.getWishlistById(rcsUserId, mWishListIdFromOutSite);
						if (request != null) {
							mRequestHashMap.put(request.id, request);
						}

					} else {
						startWishListMainFragment();
					}
				} else {
					// With no extras and a non-empty back stack the activity finishes and starts
					// itself again with CLEAR_TOP; with an empty stack nothing is opened.
					if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
						finish();
						Intent intent = new Intent(WishListActivity.this, WishListActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}

				}
			}
		} else {
			CustomAlertDialog newInstance = CustomAlertDialog.newInstance("",
					getString(R.string.common_product_not_available_str));
			newInstance.setDialogCancelable(false);
			newInstance.setListener(new CustomAlertDialog.AlertListener() {

				@Override
				public void onTapOutSide() {

				}

				@Override
				public void onClickYes() {
					// The confirmation finishes the activity unless it is already finishing.
					if (isFinishing()) {
						return;
					}
					finish();

				}
			});
			newInstance.showFromActivity(this);
		}

	}

	private void onRemoveOtherItem(WishListDetailBean productBean) {
		// Forwards a removed item to the web search fragment, only when that fragment is on top;
		// any failure finishes the activity.
		try {
			mCurrentTag = getFragmentManager().getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 1)
					.getName();
			if (mCurrentTag == null) {
				return;
			}
		if (mCurrentTag.equals(SearchWebFragment.class.getName())) {
			SearchWebFragment other = (SearchWebFragment) getFragmentManager().findFragmentByTag(mCurrentTag);
			if (other != null) {
				other.onWishListDetailUpdated(productBean);
			}
		}
	} catch (Exception e) {
		e.fillInStackTrace();
		finish();
	}

	}

	/**
	 * Shows or hides the header search trigger; throws when called before initView has set
	 * mSearchLay.
	 */
	public void onShowOrHideSearch(boolean isShow) {
		if (mSearchLay == null) {
			throw new NullPointerException("VodiOutProductActivity::onShowOrHideSearch mSearchIv is null");
		}
		if (isShow) {
			mSearchLay.setVisibility(View.VISIBLE);
		} else {
			mSearchLay.setVisibility(View.GONE);

		}
	}

	private void setLayoutTopupHeader() {
		// Registers this activity for clicks on the search, info, close and delete controls and as
		// the search text watcher.
		mSearchLay.setOnClickListener(this);
		findViewById(R.id.common_header_information_iv_lay_id).setOnClickListener(this);
		findViewById(R.id.contactlist_back_lay_id).setOnClickListener(this);
		findViewById(R.id.contactlist_delete_search_lay_id).setOnClickListener(this);
		mSearchEditText.addTextChangedListener(this);
		mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					mSearchEditText.clearFocus();
					Utils.hideKeyboard(WishListActivity.this, mSearchEditText);
				}
				// Returning false leaves the editor's default handling of the action in place
				// after the keyboard is hidden.
				return false;
			}
		});
	}

	private void showDialogWishListNotExist() {
		// Both dismissal paths finish the activity, since there is no wish list to show.
		CustomAlertDialog dialog = CustomAlertDialog.newInstance(getString(R.string.common_error_title),getString(R.string.msg_wishlist_does_not_exist));
		dialog.setListener(
				new CustomAlertDialog.AlertListener() {

					@Override
					public void onTapOutSide() {
						finish();
					}

					@Override
					public void onClickYes() {
						finish();
					}
				});
		dialog.showFromActivity(WishListActivity.this);
	}


	/**
	 * After an e-gift item is removed, passes the remaining items to step 2 when it is the top
	 * fragment.
	 */
	private void updateEgift(List<WishListDetailBean> beans) {
		try {
			mCurrentTag = getFragmentManager().getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 1)
					.getName();
			if (mCurrentTag == null) {
				return;
			}
		if (mCurrentTag.equals(WishlistStep2Fragment.class.getName())) {
			WishlistStep2Fragment other = (WishlistStep2Fragment) getFragmentManager().findFragmentByTag(mCurrentTag);
			if (other != null) {
				other.updateDetailList(beans);
			}
		}
	} catch (Exception e) {
		e.fillInStackTrace();
		finish();
	}

	}

	/**
	 * After a top-up item is removed, resets the top-up amount on step 2 when it is on top.
	 */
	private void updateRechageMobile() {
		try {
			mCurrentTag = getFragmentManager().getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 1)
					.getName();
			if (mCurrentTag == null) {
				return;
			}
		if (mCurrentTag.equals(WishlistStep2Fragment.class.getName())) {
			WishlistStep2Fragment other = (WishlistStep2Fragment) getFragmentManager().findFragmentByTag(mCurrentTag);
			if (other != null) {
				other.resetTopUpAmount();
			}
		}
	} catch (Exception e) {
		e.fillInStackTrace();
		finish();
	}

	}

	/**
	 * After a premium call item is removed, passes the remaining items to step 2 when it is on
	 * top.
	 */
	private void updateRechageVodiOut(List<WishListDetailBean> wishListDetailBeans) {
		try {
			mCurrentTag = getFragmentManager().getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 1)
					.getName();
			if (mCurrentTag == null) {
				return;
			}
		if (mCurrentTag.equals(WishlistStep2Fragment.class.getName())) {
			WishlistStep2Fragment other = (WishlistStep2Fragment) getFragmentManager().findFragmentByTag(mCurrentTag);
			if (other != null) {
				other.updateVodiOutDetails(wishListDetailBeans);
			}
		}
	} catch (Exception e) {
		e.fillInStackTrace();
		finish();
	}

	}

	/**
	 * Makes step 2 show the given premium call item, or null when none remains, only when step 2
	 * is on top.
	 */
	private void updateSelectDetail(WishListDetailBean detailBean) {
		try {
			mCurrentTag = getFragmentManager().getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 1)
					.getName();
			if (mCurrentTag == null) {
				return;
			}
		if (mCurrentTag.equals(WishlistStep2Fragment.class.getName())) {
			WishlistStep2Fragment other = (WishlistStep2Fragment) getFragmentManager().findFragmentByTag(mCurrentTag);
			if (other != null) {
				other.showVodiOutDetail(detailBean);
			}
		}
	} catch (Exception e) {
		e.fillInStackTrace();
		finish();
	}

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	public void onReloadBottomHorizontalBar()
	{
			// Scrolls the bar to its last item on the UI thread, for example to position 4 when
			// the adapter holds 5 items.
			runOnUIThread(new Runnable() {
				@Override
				public void run() {
					mBottomItemSlectedLayout.scrollToPosition(mWishlistBottomHorizontalAdapter.getItemCount() - 1);
				}
			});

	}

	/**
	 * Setting link bottom bar
	 * */
	private void initBottomSelectBar() {
		// Builds the bottom bar on the shared item list, sizes the next button and wires item
		// deletion back into the step-2 screens.
		mBottomItemSlectedLayout = (RecyclerView) findViewById(R.id.wishlist_bottom_selected_recyler_id);
		final VodiLinearLayoutManager layoutManager = new VodiLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,
				false);
		mBottomItemSlectedLayout.setLayoutManager(layoutManager);
		mBottomItemSlectedLayout.setBackgroundResource(R.color.common_text_white_col);
		mWishlistBottomHorizontalAdapter = new WishListItemBarAdapter(ZippieApplication.instance, mWishListDetailBeans);
		mBottomItemSlectedLayout.setAdapter(mWishlistBottomHorizontalAdapter);
		mButtonNext = (ImageViewRecyclable) findViewById(R.id.wishlist_bottom_selected_next_button_id);
		// The next button is a square scaled from a 1080-wide design: 1080 px wide screens give
		// 113 px, and 720 gives 720*113/1080 = 75 after integer division.
		mButtonNext.getLayoutParams().width = (SaveData.getInstance().getDeviceWidth() * 113 / 1080);
		mButtonNext.getLayoutParams().height = (SaveData.getInstance().getDeviceWidth() * 113 / 1080);
		mButtonNext.setOnClickListener(this);
		// Initial visibility depends only on whether any item is already picked.
		showHideBottomWishListItem(mWishListDetailBeans.size(), true);

		mWishlistBottomHorizontalAdapter.setListener(new WishListItemBarAdapter.WishListItemListener() {
			@Override
			public void onItemClick(WishListDetailBean productBean) {

			}

			@Override
			public void onItemDelete(WishListDetailBean item) {
				// Removes only an item that is in the list, then updates the bar before refreshing
				// the step-2 section that matches both the deleted item's type code and the
				// current mode.
				if (mWishListDetailBeans != null && mWishListDetailBeans.size() > 0
						&& mWishListDetailBeans.contains(item)) {
					mWishListDetailBeans.remove(item);
					showHideBottomWishListItem(mWishListDetailBeans.size(), false);
					mWishlistBottomHorizontalAdapter.setItems(mWishListDetailBeans);
					mWishlistBottomHorizontalAdapter.notifyDataSetChanged();
					if (mCurrentSelected != null) {
						// E-gift removal refreshes step 2 in EGIFT mode and also in NONE mode; the
						// top-up, premium call and other branches each need their matching mode.
						if (item.getProductTypeCode().equalsIgnoreCase(ProductTypeCode.EGIFT.getTypeCode()) &&
								(mCurrentSelected == WishlistCurrentModeSelected.EGIFT
										|| mCurrentSelected == WishlistCurrentModeSelected.NONE)) {
							updateEgift(mWishListDetailBeans);
						} else if (item.getProductTypeCode().equalsIgnoreCase(ProductTypeCode.TOPUP.getTypeCode()) &&
								mCurrentSelected == WishlistCurrentModeSelected.RECHARGE_MOBILE) {
							updateRechageMobile();
						} else if (item.getProductTypeCode().equalsIgnoreCase(ProductTypeCode.PREMIUMCALL.getTypeCode()) &&
								mCurrentSelected == WishlistCurrentModeSelected.VODI_OUT) {
							updateRechageVodiOut(mWishListDetailBeans);
							// Finds the first premium call item still in the list, leaving null
							// when none remains, so step 2 can show it or clear its detail.
							WishListDetailBean vodiOut = null;
							if (mWishListDetailBeans != null) {
								for (WishListDetailBean detailBean : mWishListDetailBeans) {
									if (detailBean.getProductTypeCode().equalsIgnoreCase(ProductTypeCode.PREMIUMCALL.getTypeCode())) {
										vodiOut = detailBean;
										break;
									}
								}
							}
							updateSelectDetail(vodiOut);
						} else if (item.getProductTypeCode().equalsIgnoreCase(ProductTypeCode.WISHLIST_OTHERS.getTypeCode()) &&
								mCurrentSelected == WishlistCurrentModeSelected.OTHER) {
							// Removed "others" items are forwarded to the web search screen only
							// in OTHER mode.
							onRemoveOtherItem(item);
						}
					}
				}

			}

			@Override
			public void onNotifyItemChange(boolean isClear) {
			}
		});
		// The adapter reports scroll targets back through onScrollPosition.
		mWishlistBottomHorizontalAdapter.setScrollListener(this);
	}

	public void setBitmapChoosed(Bitmap mBitmapChoosed) {
		this.mBitmapChoosed = mBitmapChoosed;
	}

	public void setContactObjectFromOutSite(ContactObject mContactObjectFromOutSite) {
		this.mContactObjectFromOutSite = mContactObjectFromOutSite;
	}

	public void setCurrentMode(WishlistCurrentModeSelected item) {
		this.mCurrentSelected = item;
	}

	public void setFilePathBgChoosed(String mFilePathBgChoosed) {
		this.mFilePathBgChoosed = mFilePathBgChoosed;
	}

	public void setWishListBackupItem(WishListBean mWishListBackupItem) {
		this.mWishListBackupItem = mWishListBackupItem;
	}

	/**
	 * Replaces the list reference and hands it to the adapter; an exception, for example before
	 * the adapter exists, is only logged.
	 */
	public void setWishListDetailBeans(List<WishListDetailBean> mWishListDetailBeans) {
		this.mWishListDetailBeans = mWishListDetailBeans;
		try {
			mWishlistBottomHorizontalAdapter.setItems(mWishListDetailBeans);
			mWishlistBottomHorizontalAdapter.notifyDataSetChanged();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	public void startCreateWishListStep1Fragment(WishListBean wishlistObject) {
		// Creates the fragment with the bean as an argument when no fragment has this tag; an
		// existing instance is brought back without the bean.
		Fragment frWishlist = getFragmentManager().findFragmentByTag(RefreshFragment.class.getName());
		Bundle bundle = new Bundle();
		if (frWishlist == null) {
			bundle.putParcelable("KEY_WISHLIST_BEAN", wishlistObject);

			startFragment(RefreshFragment.class.getName(), bundle, true);
		} else {
			goToFragment(RefreshFragment.class.getName());
			updateFragment(frWishlist, RefreshFragment.class.getName());
		}
	}

	/**
	 * Shows step 2, creating it the first time; when it already exists and isReload is true, the
	 * bar scrolls to its last item.
	 */
	public void startCreateWishListStep2Fragment(boolean isReload) {
		Fragment frWishlist = getFragmentManager().findFragmentByTag(WishlistStep2Fragment.class.getName());
		Bundle bundle = new Bundle();
		if (frWishlist == null) {
			startFragment(WishlistStep2Fragment.class.getName(), bundle, true);
		} else {
			goToFragment(WishlistStep2Fragment.class.getName());
			updateFragment(frWishlist, WishlistStep2Fragment.class.getName());
			if (isReload) {
				onReloadBottomHorizontalBar();
			}
		}
	}

	/**
	 * Shows step 3, creating it the first time and otherwise reusing the existing instance.
	 */
	public void startCreateWishListStep3Fragment() {
		Fragment frWishlist = getFragmentManager().findFragmentByTag(WishListCreateFragment.class.getName());
		Bundle bundle = new Bundle();
		if (frWishlist == null) {
			startFragment(WishListCreateFragment.class.getName(), bundle, true);
		} else {
			goToFragment(WishListCreateFragment.class.getName());
			updateFragment(frWishlist, WishListCreateFragment.class.getName());
		}
	}

	public void startWishListDetailFragment(WishListBean object) {
		// A null bean leaves the bundle empty; an existing detail fragment is reused and given the
		// new arguments through readArguments.
		Fragment frWishlist = getFragmentManager().findFragmentByTag(WishListDetailFragment.class.getName());
		Bundle bundle = new Bundle();
		if (object != null) {
			bundle.putParcelable("key_account_object", object);
		}
		if (frWishlist == null) {

			startFragment(WishListDetailFragment.class.getName(), bundle, true);
		} else {
			goToFragment(WishListDetailFragment.class.getName());
			updateFragment(frWishlist, WishListDetailFragment.class.getName());
			((WishListDetailFragment) frWishlist).readArguments(bundle);
		}
	}



	public void startWishListFriendMainFragment() {
		// Shows the friend's wish lists; the contact is read from mContactObjectFromOutSite, not
		// from arguments.
		Fragment frWishlist = getFragmentManager().findFragmentByTag(WishListFragment.class.getName());
		Bundle bundle = new Bundle();
		if (frWishlist == null) {
			startFragment(WishListFragment.class.getName(), bundle, true);
		} else {
			goToFragment(WishListFragment.class.getName());
			updateFragment(frWishlist, WishListFragment.class.getName());
		}
	}

	public void startWishListMainFragment() {
		startWishListMainFragment(false);
	}

	/**
	 * Title and URL are passed only together; if either is empty the bundle stays empty.
	 */
	public void startWishListWebSearchFragment(String title, String url) {
		Fragment frWishlist = getFragmentManager().findFragmentByTag(SearchWebFragment.class.getName());
		Bundle bundle = new Bundle();
		if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)) {
			bundle.putString("WISHLIST_OBJECT_SEARCH_TITLE_ID", title);
			bundle.putString("WISHLIST_OBJECT_SEARCH_URL_ID", url);
		}
		if (frWishlist == null) {

			startFragment(SearchWebFragment.class.getName(), bundle, true);
		} else {
			goToFragment(SearchWebFragment.class.getName());
			updateFragment(frWishlist, SearchWebFragment.class.getName());
			((SearchWebFragment) frWishlist).readArguments(bundle);
		}
	}

	/**
	 * Shows the bar when sizeList is above 0 and hides it otherwise.
	 */
	public void showHideBottomWishListItem(int sizeList, boolean isInit) {
		if (sizeList > 0) {
			findViewById(R.id.wishlist_bottom_selected_item_horizontal_id).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.wishlist_bottom_selected_item_horizontal_id).setVisibility(View.GONE);
		}
	}


	/**
	 * Does nothing while mHeaderShare is still null.
	 */
	public void showHideButtonAddSearchOther(boolean isVisible) {
		if (mHeaderShare != null) {
			if (isVisible) {
				mHeaderShare.setVisibility(View.VISIBLE);
			} else {
				mHeaderShare.setVisibility(View.GONE);
			}
		}
	}

	public void showSearchView() {
		// Swaps the main header row for the search row and opens the keyboard on the search field.
		mHeaderSearchView.setVisibility(View.VISIBLE);
		mHeaderMainView.setVisibility(View.GONE);
		mSearchEditText.requestFocus();
		Utils.showKeyboard(this, mSearchEditText);
	}

	/**
	 * isManualCall reaches the fragment only when it already exists; a newly created one gets an
	 * empty bundle.
	 */
	public void startWishListMainFragment(boolean isManualCall) {
		Fragment frWishlist = getFragmentManager().findFragmentByTag(WishlistFragment.class.getName());
		Bundle bundle = new Bundle();
		if (frWishlist == null) {
			startFragment(WishlistFragment.class.getName(), bundle, true);
		} else {
			goToFragment(WishlistFragment.class.getName());
			updateFragment(frWishlist, WishlistFragment.class.getName());
			((WishlistFragment) frWishlist).setLoadingWishlist(isManualCall);
		}
	}



	public void updateHeaderShareTitle(String str) {
		if (mHeaderShare != null) {
			mHeaderShare.setText(str);
		}
	}
	public void updateHorizontalWishList(List<WishListDetailBean> list)
	{
		// Visibility is set from the list size before the adapter receives the list.
		showHideBottomWishListItem(list.size(),false);
		mWishlistBottomHorizontalAdapter.setItems(list);
		mWishlistBottomHorizontalAdapter.notifyDataSetChanged();
	}

	public void updateScreenTitle(String title) {
		if (mTitleTv != null) {
			mTitleTv.setText(title);
		}
	}

	public void updateWishlist(List<WishListDetailBean> list) {
		// Replaces the shared list and refreshes the adapter without changing bar visibility;
		// exceptions are only logged.
		mWishListDetailBeans = list;
		try {
			mWishlistBottomHorizontalAdapter.setItems(mWishListDetailBeans);
			mWishlistBottomHorizontalAdapter.notifyDataSetChanged();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void updateWishlistFinal(WishListBean item) {
		mWishListFinalItem = item;
	}

	private void actionBackFragment() {
		// With no known tag the default back handling runs; at a depth of 1 or less the activity
		// closes, going to HomeActivity when opened from a deep link; deeper stacks map each step
		// to a chosen screen.
		Utils.hideSoftKeyboard(this);
		if (TextUtils.isEmpty(mCurrentTag)) {
			super.onBackPressed();
			return;
		}
		if (getFragmentManager().getBackStackEntryCount() <= 1) {
			if (isFromNotification) {
				Intent intent = new Intent(this, HomeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else {
				finish();
			}
		} else {
			if (mCurrentTag.equals(WishlistFragment.class.getName())) {
				if (isFromNotification) {
					Intent intent = new Intent(this, HomeActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				} else {
					finish();
				}
			} else if (mCurrentTag.equals(WishListCreateFragment.class.getName())) {
				// Step 3 goes back to step 2 without scrolling the bar.
				startCreateWishListStep2Fragment(false);
			} else if (mCurrentTag.equals(WishlistStep2Fragment.class.getName())
					|| mCurrentTag.equals(RefreshFragment.class.getName())) {

				if (mWishListFinalItem != null && !TextUtils.isEmpty(mWishListFinalItem.getWishListId())) {
					// an existing wish list is being edited: back does nothing here
				} else {
					// A new list that already has items asks for confirmation before discarding;
					// an empty one is discarded at once.
					if (mWishListFinalItem != null && mWishListFinalItem.getWishListDetails() != null
							&& mWishListFinalItem.getWishListDetails().size() > 0) {
						final ConfirmDialog iConfirmDialog = ConfirmDialog.newInstance("", getString(R.string.msg_exit_create_wishlist_str),
								true, getResources().getString(R.string.common_confirm_str).toUpperCase(Locale.getDefault()),
								getResources().getString(R.string.common_cancel_str).toUpperCase(Locale.getDefault()));
						iConfirmDialog.setListener(new ConfirmDialog.ConfirmListener() {

							@Override
							public void onClickConfirmDialogListener(boolean isOK) {
								if (WishListActivity.this == null) {
									return;
								}
								if (isOK) {
									// A fresh empty bean makes the next creation start clean.
									updateWishlistFinal(new WishListBean());
									startWishListMainFragment();
								}
								// The dialog is hidden after either answer; only confirmation
								// leaves for the main list.
								iConfirmDialog.hideFromActivity(WishListActivity.this);
							}
						});
						iConfirmDialog.showFromActivity(WishListActivity.this);
					} else {
						updateWishlistFinal(new WishListBean());
						startWishListMainFragment();
					}
				}
			} else if (mCurrentTag.equals(WishListDetailFragment.class.getName())) {
				// Another user's contact sends back to that friend's lists; the owner's own list
				// goes back to the main list.
				if (getContactObjectFromOutSite() != null
						&& !SaveData.getInstance().getRCSUserId()
								.equals(getContactObjectFromOutSite().getRcsUserid())) {
					startWishListFriendMainFragment();
				} else {
					Fragment fr = getFragmentManager().findFragmentByTag(WishlistFragment.class.getName());
					if (fr != null && fr instanceof WishlistFragment) {
						// Reuses the main list fragment's own loading flag, so a reload requested
						// by a cancelled edit is kept.
						startWishListMainFragment(((WishlistFragment) fr).getLoadingWishlist());
					} else {
						startWishListMainFragment();
					}
				}
			} else {

				// Any other top fragment, such as web search, is simply popped.
				onPopFragment();
			}
		}

	}

	private void initView() {
		// Looks up header views and wires their listeners before setLayoutTopupHeader and
		// initBottomSelectBar, which depend on them and on mWishListDetailBeans already existing.
		mHeaderView = findViewById(R.id.wishlist_header_id);
		mBackFragmentLay = (LinearLayout) findViewById(R.id.common_header_back_iv_lay_id);
		mTitleTv = (VodiTextView) findViewById(R.id.common_header_back_tv_id);
		mHeaderShare = (VodiTextView) findViewById(R.id.common_header_information_close_text_id);
		Utils.applyViewStyle(this, mHeaderShare);
		// Share and cancel labels use a 16 pt size converted to pixels.
		mHeaderShare.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.ptToPx(16));
		mHeaderEdit = (VodiTextView) findViewById(R.id.common_header_edit_text_id);
		mHeaderTextCancel = (VodiTextView) findViewById(R.id.common_header_option_text_id);
		Utils.applyViewStyle(this, mHeaderTextCancel);
		mHeaderTextCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.ptToPx(16));
		mBackFragmentLay.setOnClickListener(this);
		findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.GONE);
		findViewById(R.id.common_header_edit_lay_id).setVisibility(View.GONE);
		findViewById(R.id.common_header_my_point_status_lay_id).setVisibility(View.GONE);
		findViewById(R.id.common_header_information_iv_lay_id).setOnClickListener(this);
		findViewById(R.id.common_header_edit_lay_id).setOnClickListener(this);
		mHeaderMainView = findViewById(R.id.common_header_back_lay_id);
		mSearchLay = (RelativeLayout) findViewById(R.id.common_header_search_data_lay_id);
		mSearchLay.setOnClickListener(this);
		mHeaderSearchView = findViewById(R.id.topup_header_search_lay_id);
		mSearchEditText = (EditText) findViewById(R.id.contactlist_search_et_id);
		mSearchEditText.addTextChangedListener(this);
		mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					mSearchEditText.clearFocus();
					Utils.hideKeyboard(WishListActivity.this, mSearchEditText);
				}
				return false;
			}
		});
		// The option layout may be missing from the layout, so its listener is set only when
		// found.
		if (findViewById(R.id.common_header_option_lay_id) != null) {
			findViewById(R.id.common_header_option_lay_id).setOnClickListener(this);
		}
		initialVodiHeader();
		setLayoutTopupHeader();
		initBottomSelectBar();

	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The delete button shows only while the field has text, and step 2 filters on the trimmed
		// text, so "  shoe " filters on "shoe".
		if (!TextUtils.isEmpty(s.toString())) {
			findViewById(R.id.contactlist_delete_search_lay_id).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.contactlist_delete_search_lay_id).setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(mCurrentTag)) {
			if (mCurrentTag.equals(WishlistStep2Fragment.class.getName())) {
				WishlistStep2Fragment step2Fragment = (WishlistStep2Fragment) getFragmentManager().findFragmentByTag(
						mCurrentTag);
				if (step2Fragment != null) {
					step2Fragment.filterByText(s.toString().trim());
				}
			}

		}
	}


	@Override
	public void onScrollPosition(int position) {
		if (mBottomItemSlectedLayout != null) {
			mBottomItemSlectedLayout.scrollToPosition(position);
		}
	}

}
