/*
 * Shows one wishlist in a two-column grid and handles its edit, share and delete actions from the
 * header and a delete button. It also starts a purchase (eGift, top-up or premium call) for the
 * contact the wishlist activity was opened with. Outgoing requests are stored in mRequestHashMap
 * by id, and onReceivedDataFromApi accepts only responses whose id is still in that map, removing
 * each one as it is handled. Product-group responses are dispatched by product type code to a
 * picker dialog or to a purchase activity. The host must be a WishListActivity, which is cached in
 * onAttach and cleared in onDetach.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.notify.UiNotificationCenter;
import app.comparators.ProductDestAmountComparator;
import app.ui.adapter.WishListDetailAdapter;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.EGiftSelectAmountDialog;
import app.ui.dialog.EgiftPhoneNumberDialog;
import app.ui.fragment.BaseFragment;
import app.util.ContactHelper;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.EGiftActivity;
import com.valretia.zippie.activities.TopUpActivity;
import com.valretia.zippie.activities.VodiOutProductActivity;
import com.valretia.zippie.activities.WishListActivity;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.ProductGroupObject;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.entities.WishListBean;
import com.valretia.zippie.entities.WishListDetailBean;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.enums.ProductTypeCode;
import com.valretia.zippie.enums.TopMenuSelectedMode;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiGridLayoutManager;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class WishListDetailFragment extends BaseFragment implements View.OnClickListener, EventBus.EventListener {

	public RecyclerView optionList;
	/**
	 * The wishlist shown here, read from the fragment arguments and set to null once a delete
	 * succeeds.
	 */
	public WishListBean wishListBean;
	public VodiTextView deleteButton;
	public WishListDetailAdapter adapter;
	public WishListActivity wishListActivity;
	/**
	 * The wishlist item being purchased, together with the chosen product and group; these are set
	 * only through the static setters below and read by the purchase methods.
	 */
	public WishListDetailBean wishListDetail;
	public ProductObject product;
	public ProductGroupObject productGroup;


	@Override
	public int getLayoutResourceId() {
		return R.layout.wishlist_detail_fragment_lay;
	}

	private void initialMainHeader(){
		showMainOrSearch(true);
	}

	@Override
	public void initView(View rootView) {
		super.initView(rootView);
		initialMainHeader();
		deleteButton = (VodiTextView) rootView.findViewById(R.id.wishlist_detail_delete_button_id);
		Utils.setViewHeightScaled(deleteButton, 170);
		deleteButton.setOnClickListener(this);
		deleteButton.setVisibility(View.GONE);
		// The delete button is shown when the activity has no outside contact or that contact has
		// no RCS user id. When the contact does have one, the button is shown only if that id
		// equals the logged-in account id. With no wishlist bean, the button stays hidden.
		if(wishListActivity != null && wishListBean != null && (wishListActivity.getContactObjectFromOutSite() == null || TextUtils.isEmpty(wishListActivity.getContactObjectFromOutSite().getRcsUserid())) ) { // mine - not share.
			deleteButton.setVisibility(View.VISIBLE);
		}else if(wishListActivity != null && wishListBean != null && wishListActivity.getContactObjectFromOutSite() != null && !TextUtils.isEmpty(wishListActivity.getContactObjectFromOutSite().getRcsUserid())){
			if(wishListActivity.getContactObjectFromOutSite().getRcsUserid().equals(SaveData.getInstance().getAccountId())){
				deleteButton.setVisibility(View.VISIBLE);
			}
		}
		
		optionList = (RecyclerView) rootView.findViewById(R.id.wishlist_detail_item_option_list_id);

		VodiGridLayoutManager layoutManager = new VodiGridLayoutManager(mBaseActivity,2);
        optionList.setHasFixedSize(false);
		optionList.setLayoutManager(layoutManager);
        int divider = MetricUtils.dpToPx(8);
		// Each grid column gets half the device width, for example 540 on a 1080-wide screen, with
		// an 8 dp divider passed along for spacing.
		adapter = new WishListDetailAdapter(mBaseActivity, wishListBean, SaveData.getInstance().getDeviceWidth()/2, divider);
		optionList.setAdapter(adapter);


        // The same divider is used as the list padding and as the item spacing, so the outer edges
        // and the gaps between cells match.
        optionList.setPadding(divider, divider, divider, divider);
		optionList.addItemDecoration(
                new WishListDetailSpacingItemDecoration(
                        this,
                        divider));

		// The span lookup decides which rows take both columns of the two-column grid.
		layoutManager.setSpanSizeLookup(
					new WishListDetailHeaderSpanSizeLookup(this, layoutManager)
				);

		adapter.setListener(new WishListActionListener(this));{
            // This block relies on onAttach having already set wishListActivity. Each header view
            // is looked up and null-checked before a click listener is attached, since the header
            // layout may not contain it.
            if(wishListActivity.findViewById(R.id.common_header_information_iv_lay_id) != null){
                wishListActivity.findViewById(R.id.common_header_information_iv_lay_id).setOnClickListener(this);
            }
            if(wishListActivity.findViewById(R.id.common_header_edit_lay_id) != null){
                wishListActivity.findViewById(R.id.common_header_edit_lay_id).setOnClickListener(this);
            }
        }
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the fragment is attached to any other activity
		// type.
		wishListActivity = (WishListActivity) activity;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.common_header_edit_lay_id:
			if (wishListBean != null) {
				try {
					// keep a deep copy of the wishlist as backup
					Parcel tempParcel = Parcel.obtain();
					wishListBean.writeToParcel(tempParcel, 0);
					tempParcel.setDataPosition(0);
					WishListBean temp = WishListBean.CREATOR.createFromParcel(tempParcel);
					wishListActivity.setWishListBackupItem(temp);
					tempParcel.recycle();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The activity gets the current wishlist, its items and the bottom bar contents
				// before the step-2 editor is started in edit mode.
				wishListActivity.updateWishlistFinal(wishListBean);
				wishListActivity.setWishListDetailBeans(wishListBean.getWishListDetails());
				wishListActivity.getWishlistBottomHorizontalAdapter().setItems(wishListBean.getWishListDetails());
				wishListActivity.onReloadBottomHorizontalBar();
				
				//edit it.
				wishListActivity.startCreateWishListStep2Fragment(false);
			}
			break;
		case R.id.common_header_information_iv_lay_id:
		    // Sharing happens only when the wishlist has a non-empty share link; otherwise the tap
		    // does nothing.
		    if(wishListBean != null && !TextUtils.isEmpty(wishListBean.getShareLink())){
                Utils.shareText(mBaseActivity, wishListBean.getShareLink());
            }
			break;
		case R.id.wishlist_detail_delete_button_id:
			ConfirmDialog dialog = ConfirmDialog.newInstance("",
					mBaseActivity.getResources().getString(R.string.delete_wishlist_confirm_str),
					true,
					mBaseActivity.getResources().getString(R.string.common_remove_str),
					mBaseActivity.getResources().getString(android.R.string.cancel).toUpperCase());
			// Deletion is not sent here; it waits for the user's choice in
			// WishListConfirmListener.
			dialog.setListener(new WishListConfirmListener(this,dialog));
			dialog.showFromActivity(mBaseActivity);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both events are registered before the arguments are read. A failure while reading is
		// only printed, which leaves wishListBean null.
		EventBus.getInstance().addObserver(this, EventBus.EVENT_DELETE_WISHLIST);
		EventBus.getInstance().addObserver(this, EventBus.EVENT_PRODUCT_GROUP);
		try {
			readArguments(getArguments());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the observer added in onCreate and closes any loading dialog still showing.
		EventBus.getInstance().unregister(this);
		dismissLoadingDialog();
	}


	private void sendWishListRequest(String wishlist_id){
		

		// When offline, only a warning is shown, and no request or loading dialog is started.
		if(!Utils.isNetworkAvailable(ZippieApplication.instance)){
			Utils.showNoConnectionWarning((BaseActivityWithApplication)getActivity());
		}else{
			try {
				showLoadingDialog();
				AppRequest request =  SdkRegistry.getInstance().getChat().deleteWishlist(SaveData.getInstance().getAccountId(), wishlist_id);
				if(request != null){
					// The request id is stored so the matching delete response passes the filter
					// in onReceivedDataFromApi; a null request stores nothing.
					mRequestHashMap.put(request.id, request);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	public void onReceivedDataFromApi(int eventId, Bundle params, int requestId) {
		// Responses with a non-positive id, or with an id this fragment did not store, are
		// ignored. The id is removed before handling, so each response is processed at most once.
		if(requestId <=0 || mRequestHashMap == null || mRequestHashMap.get(requestId) == null){
			return;
		}
		mRequestHashMap.remove(requestId);
		if(eventId == EventBus.EVENT_DELETE_WISHLIST){
			if(params != null){
				if(params.containsKey("dataapiresult")){
			        ResponseResult contactResponse = params.getParcelable("dataapiresult");
			        // A status code of 1 counts as success: the grid is cleared, the delete button
			        // is hidden and EVENT_ID_7 is posted. Then the app navigates to an existing
			        // WishlistFragment with its loading flag set, or, if none exists but the
			        // wishlist came from an outside contact, pops back.
			        if(contactResponse != null && contactResponse.getStatusCode() == 1){
			        	wishListBean = null;
						deleteButton.setVisibility(View.GONE);
			        	adapter.setWishList(wishListBean);
			        	adapter.notifyDataSetChanged();
			        	UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.EVENT_ID_7, null);
			        	Fragment currFragment = getFragmentManager().findFragmentByTag(WishlistFragment.class.getName());
			        	if(wishListActivity != null && currFragment != null && currFragment instanceof WishlistFragment){
			        		((WishlistFragment) currFragment).setLoadingWishlist(true);
			        		wishListActivity.goToFragment(WishlistFragment.class.getName());
			        		wishListActivity.updateFragment(currFragment,  WishlistFragment.class.getName());
			        		
			        	} else if(wishListActivity.getContactObjectFromOutSite() != null){
			        		mBaseActivity.onPopFragment();
			        	}
			        }
                }else if(params.containsKey("key_message_error")){
                	String message = params.getString("key_message_error");
        			CustomAlertDialog.newInstance(getString(R.string.common_error_title), message).showFromActivity(mBaseActivity);
                }
			}
			// The loading dialog is dismissed for every delete response that passes the id filter,
			// whether it succeeded, failed or had no params.
			dismissLoadingDialog();
		} else if(eventId == EventBus.EVENT_PRODUCT_GROUP){
			if(params != null){
				if(params.containsKey("dataapiresult")){
					ProductGroupObject groupObject = params.getParcelable("dataapiresult");
					String messageProductType = "";
					String productCode = "";
					ArrayList<ProductObject> productListObject = null;
					if(params.containsKey("messageproducttype")){
						messageProductType = params.getString("messageproducttype");
					}
					if(params.containsKey("KEY_PRODUCT_CODE")){
						productCode = params.getString("KEY_PRODUCT_CODE");
					}
					if(params.containsKey("KEY_PRODUCT_LIST_OBJECT")){
						productListObject = params.getParcelableArrayList("KEY_PRODUCT_LIST_OBJECT");
					}
					
					// The product type selects the flow: EGIFT opens the amount picker, TOPUP
					// starts top-up with the product code, and PREMIUMCALL starts the premium-call
					// screen. An empty or unknown type starts nothing.
					if (!TextUtils.isEmpty(messageProductType)) {
						if (messageProductType.equals(ProductTypeCode.EGIFT.getTypeCode())) {
							showProductPicker(productListObject, groupObject);
						} else if (messageProductType.equals(ProductTypeCode.TOPUP.getTypeCode())) {
							startTopUp(productCode, groupObject);
						} else if (messageProductType.equals(ProductTypeCode.PREMIUMCALL.getTypeCode())) {
							startVodiOut(productCode, groupObject, productListObject);
						}
					}
				} else if(params.containsKey("key_message_error")){
                	String message = params.getString("key_message_error");
        			CustomAlertDialog.newInstance(getString(R.string.common_error_title), message).showFromActivity(mBaseActivity);
                }
			}
			dismissLoadingDialog();
		}
		
	}

	public void readArguments(Bundle bundle){

		// The wishlist bean is passed under the key_account_object argument; without that key,
		// wishListBean is left unchanged.
		if(bundle != null && bundle.containsKey("key_account_object")){
			wishListBean = bundle.getParcelable("key_account_object");
		}
		
	}

	/**
	 * These static helpers let code outside the class read the adapter, request map, bean and
	 * activity, and reach the private methods. Each setter stores its value on the fragment and
	 * returns it unchanged.
	 */
	public static WishListDetailAdapter getAdapter(WishListDetailFragment fragment){
		return fragment.adapter;
	}

	public static WishListDetailBean setWishListDetail(WishListDetailFragment fragment, WishListDetailBean detail){
		fragment.wishListDetail = detail;
		return detail;
	}

	public static HashMap<Integer, AppRequest> getRequestHashMap(WishListDetailFragment fragment){
		return fragment.mRequestHashMap;
	}

	public static WishListBean getWishListBean(WishListDetailFragment fragment){
		return fragment.wishListBean;
	}

	public static String getPurchaseErrorMessage(WishListDetailFragment fragment, WishListDetailBean wish){
		return fragment.getPurchaseErrorMessage(wish);
	}

	public static WishListActivity getWishListActivity(WishListDetailFragment fragment){
		return fragment.wishListActivity;
	}

	public static void sendWishListRequest(WishListDetailFragment fragment, String wishlist_id){
		fragment.sendWishListRequest(wishlist_id);
	}

	public static ProductObject setProduct(WishListDetailFragment fragment, ProductObject productObject){
		fragment.product = productObject;
		return productObject;
	}

	public static ProductGroupObject setProductGroup(WishListDetailFragment fragment, ProductGroupObject groupData){
		fragment.productGroup = groupData;
		return groupData;
	}

	public static void startEGiftPurchase(WishListDetailFragment fragment, ProductObject productObject, ProductGroupObject groupData){
		fragment.startEGiftPurchase(productObject, groupData);
	}

	/**
	 * Returns a message only when the wishlist item's product type, matched case-insensitively, is
	 * not currently enabled. eGift needs EGIFT mode and a known eGift country for the item's
	 * country code. Top-up needs any one of the three TOPUP modes, and premium call needs
	 * ZIPPI_OUT. A null return means no blocking message, which also covers a null item, an empty
	 * type, an unknown type or an exception.
	 */
	private String getPurchaseErrorMessage(WishListDetailBean wish) {
		try {
			if (wish != null && !TextUtils.isEmpty(wish.getProductTypeCode())) {
				if (wish.getProductTypeCode().equalsIgnoreCase(ProductTypeCode.EGIFT.getTypeCode())) {
					if (!Utils.containsCircleMenuMode(TopMenuSelectedMode.EGIFT)
							|| !mBaseActivity.isExistEGiftCountryByCountryCodeA3(wish.getCountryCodeA3())) {
						return getString(R.string.msg_wishlist_cannot_purchase_egift);
					}
				} else if (wish.getProductTypeCode().equalsIgnoreCase(ProductTypeCode.TOPUP.getTypeCode())) {
					if (!Utils.containsCircleMenuMode(TopMenuSelectedMode.TOPUP_PREPAID)
							&& !Utils.containsCircleMenuMode(TopMenuSelectedMode.TOPUP_FRIEND)
							&& !Utils.containsCircleMenuMode(TopMenuSelectedMode.TOPUP_YOURSELF)) {
						return getString(R.string.msg_wishlist_cannot_purchase_topup);
					}
				} else if (wish.getProductTypeCode().equalsIgnoreCase(ProductTypeCode.PREMIUMCALL.getTypeCode())) {
					if (!Utils.containsCircleMenuMode(TopMenuSelectedMode.ZIPPI_OUT)) {
						return getString(R.string.msg_wishlist_cannot_purchase_vodiout);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private void showProductPicker(ArrayList<ProductObject> productList, ProductGroupObject groupData) {
		try {
			// The earlier selection is cleared first, so a product or group from a previous pick
			// is not reused.
			product = null;
			productGroup = null;
			if(productList != null) {
				// The sort works in place, reordering the caller's list by destination amount
				// before it goes to the dialog.
				Collections.sort(productList, new ProductDestAmountComparator());
				List<String> listValue = new ArrayList<String>();
				for (ProductObject item : productList) {
					listValue.add(Utils.formatCurrency(item.getDestAmount()) + " " + item.getDestCurr());
				}

				// The loading dialog is closed before the picker opens. A null list shows nothing.
				dismissLoadingDialog();

				EGiftSelectAmountDialog dialog = EGiftSelectAmountDialog.newInstance(productList);
				dialog.setListener(new ProductSelectionCallback(this, groupData));
				dialog.showFromActivity(mBaseActivity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startEGiftPurchase(ProductObject productObject, ProductGroupObject groupData) {
		ContactObject contactObjectFromOutSite = null;
		if (wishListActivity != null) {
			contactObjectFromOutSite = wishListActivity.getContactObjectFromOutSite();
		}
		// Nothing happens without an outside contact or a country code on the wishlist item. When
		// the item's country matches the contact's country (case-insensitive), EGiftActivity opens
		// directly. Otherwise a phone-number dialog for the item's country is shown, and the
		// product and group are carried to its callback.
		if(contactObjectFromOutSite != null){
			if (wishListDetail != null && !TextUtils.isEmpty(wishListDetail.getCountryCodeA3())) {
				if (wishListDetail.getCountryCodeA3().equalsIgnoreCase(contactObjectFromOutSite.getCountryCodeA3())) {
					Intent intent = new Intent (getActivity(), EGiftActivity.class);
					ContactObject newContact = ContactHelper.copyContactWithPhones(contactObjectFromOutSite, contactObjectFromOutSite.getListPhone());
					intent.putExtra("CONTACT_OBJECT", newContact);
					// For eGift, the list holds the product first and then the group.
					ArrayList<Parcelable> listProduct = new ArrayList<>();
					listProduct.add(productObject);
					listProduct.add(groupData);
					intent.putParcelableArrayListExtra("KEY_PRODUCT_LIST_OBJECT", listProduct);
					if(!TextUtils.isEmpty(contactObjectFromOutSite.getRcsUserid())){
						intent.putExtra("key_rcs_user_id", contactObjectFromOutSite.getRcsUserid());
					}
					intent.putExtra("KEY_PRODUCT_OUTSIDE_TYPE", ProductOutSideType.PURCHASE_WISH_LIST.getTypeCode());
					startActivity(intent);
				} else {
					OrderInfoObject orderInfo = new OrderInfoObject();
				 	orderInfo.setCountryEGiftObject(mBaseActivity.getCountryEgiftObject(wishListDetail.getCountryCodeA3()));
					EgiftPhoneNumberDialog dialog = EgiftPhoneNumberDialog.newInstance(mBaseActivity, orderInfo);
					dialog.setListener(new EGiftDeliveryCallback(this, productObject, groupData));
					dialog.showFromActivity(mBaseActivity);
				}
			}
		}
	}

	private void startTopUp(String resellerCode, ProductGroupObject groupData) {
		ContactObject contactObject = null;
		// The contact comes from the host activity only when it is a WishListActivity; with no
		// contact the method returns before building an intent.
		if (mBaseActivity != null && mBaseActivity instanceof WishListActivity) {
			contactObject = ((WishListActivity) mBaseActivity).getContactObjectFromOutSite();
		}

		if (contactObject == null)
			return;
		Intent intent = new Intent (getActivity(), TopUpActivity.class);
		ContactObject newContact = ContactHelper.copyContactWithPhones(contactObject, contactObject.getListPhone());
		intent.putExtra("CONTACT_OBJECT", newContact);
		// Top-up receives only the product group; the reseller code is added as KEY_PRODUCT_CODE
		// only when it is non-empty.
		ArrayList<Parcelable> listProduct = new ArrayList<>();
		listProduct.add(groupData);
		intent.putParcelableArrayListExtra("KEY_PRODUCT_LIST_OBJECT", listProduct);
		if(!TextUtils.isEmpty(contactObject.getRcsUserid())){
			intent.putExtra("key_rcs_user_id", contactObject.getRcsUserid());
		}
		if(!TextUtils.isEmpty(resellerCode)){
			intent.putExtra("KEY_PRODUCT_CODE", resellerCode);
		}
		intent.putExtra("KEY_PRODUCT_OUTSIDE_TYPE", ProductOutSideType.PURCHASE_WISH_LIST.getTypeCode());
		startActivity(intent);
	}

	private void startVodiOut(String resellerCode, ProductGroupObject groupObject, ArrayList<ProductObject> productObject) {
		ContactObject contactObject = null;
		if (mBaseActivity != null && mBaseActivity instanceof WishListActivity) {
			contactObject = ((WishListActivity) mBaseActivity).getContactObjectFromOutSite();
		}

		if (contactObject == null)
			return;
		// The screen opens only for a non-empty product list. The list sent holds the group first,
		// then only the first product, so with three products the other two are dropped.
		if (productObject != null && productObject.size() != 0) {
			Intent intent = new Intent(getActivity(), VodiOutProductActivity.class);
			ContactObject newContact = ContactHelper.copyContactWithPhones(contactObject, contactObject.getListPhone());
			intent.putExtra("CONTACT_OBJECT", newContact);
			ArrayList<Parcelable> listProduct = new ArrayList<>();
			listProduct.add(groupObject);
			listProduct.add(productObject.get(0));
			intent.putParcelableArrayListExtra("KEY_PRODUCT_LIST_OBJECT", listProduct);
			if (!TextUtils.isEmpty(contactObject.getRcsUserid())) {
				intent.putExtra("key_rcs_user_id", contactObject.getRcsUserid());
			}
			if(!TextUtils.isEmpty(resellerCode)){
				intent.putExtra("KEY_PRODUCT_CODE", resellerCode);
			}
			intent.putExtra("KEY_PRODUCT_OUTSIDE_TYPE", ProductOutSideType.PURCHASE_WISH_LIST.getTypeCode());
			startActivity(intent);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// After detach, the fragment no longer holds the activity, and the null checks on
		// wishListActivity elsewhere skip work that depends on it.
		wishListActivity = null;
	}

	@Override
	public void onResume() {
		super.onResume();

	}
}
