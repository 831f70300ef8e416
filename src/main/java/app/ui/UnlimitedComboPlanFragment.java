/*
 * Shows the user's unlimited combo accounts for the product group in the arguments and offers two
 * purchase paths, extending one's own plan or buying one for a friend. onCreate registers for
 * account-info and product-list events and marks account info as pending, so the first onResume
 * requests it, and the response fills the list and texts through showAccountDetails. A purchase
 * tap sets isMyPlan, then checkProductsAndProceed opens the amount screen from that plan's cached
 * product list or requests the list. Request ids kept in mRequestHashMap decide which responses
 * are handled, and the host activity holds the order state handed on by openAmountSelection.
 */
package app.ui;

import app.api.SdkRegistry;
import app.ui.callback.FragmentNavigationListener;
import app.notify.EventBus;
import app.ui.adapter.UnlimitedAccountAdapter;
import app.ui.dialog.HtmlConfirmDialog;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.VodiOutProductActivity;
import com.valretia.zippie.entities.ProductGroupObject;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.entities.UnlimitedAccountResponse;
import com.valretia.zippie.enums.OsType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.StatusAccountInfomation;
import com.valretia.zippie.enums.VodiOutStartType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class UnlimitedComboPlanFragment extends BaseFragment implements EventBus.EventListener, View.OnClickListener {

	public FragmentNavigationListener parentListener;

	public VodiTextView unlimitedExtendDayText;
	public VodiTextView extendMyPlanButton, extendFriendPlanButton;
	public View extendDayLayout;
	public RecyclerView comboRecyclerView;

	public VodiOutProductActivity productActivity;
	public UnlimitedAccountAdapter comboAdapter;
	public UnlimitedAccountResponse accountResponse;

	/**
	 * True from onCreate until an account-info response arrives, whether it succeeds or fails;
	 * onResume fetches while it is true and otherwise redraws from the stored response.
	 */
	public boolean fetchPending;

	public ProductGroupObject productGroup;
	/**
	 * Set by showAccountDetails when any account has the exceeded-minutes status; a my-plan
	 * purchase then shows a warning dialog instead of going on.
	 */
	public boolean limitExceeded = false;
	/**
	 * Chooses which cached list and start type are used. A product-list response is stored into
	 * the list picked by this value at the moment it was requested.
	 */
	public boolean isMyPlan = true;
	/**
	 * Maps a product-list request id to the isMyPlan value at request time, so a late response is
	 * stored in the right cache even if the user has switched plans since.
	 */
	private final Map<Integer, Boolean> productRequestPlans = new HashMap<>();
	/**
	 * Cached product lists per plan; a non-empty list lets a purchase go straight to the amount
	 * screen, even offline.
	 */
	public List<ProductObject> myPlanProducts;
	public List<ProductObject> friendPlanProducts;

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		// A failed cast is swallowed, and a failure on the first cast skips the second, so an
		// activity that is not a VodiOutProductActivity leaves productActivity unset.
		try {
			parentListener = (FragmentNavigationListener) activity;
			productActivity = (VodiOutProductActivity) activity;
		} catch (Exception e) {
		}
	}


	@Override
	public void onDetach() {
		super.onDetach();
		productActivity = null;
		parentListener = null;
	}

	@Override
	public void initView(View root) {
		super.initView(root);
		extendDayLayout = root.findViewById(R.id.unlimited_extend_day_lay_id);
		// Hidden until showAccountDetails has a response to show.
		extendDayLayout.setVisibility(View.GONE);
		unlimitedExtendDayText = (VodiTextView) root.findViewById(R.id.unlimited_extend_day_tv_id);
		extendMyPlanButton = (VodiTextView) root.findViewById(R.id.extend_my_plan_id);
		extendFriendPlanButton = (VodiTextView) root.findViewById(R.id.extend_friend_plan_id);

		extendMyPlanButton.setOnClickListener(this);
		extendFriendPlanButton.setOnClickListener(this);

		comboRecyclerView = (RecyclerView) root.findViewById(R.id.unlimited_list_combo_plan_lay_id);

		comboRecyclerView.setHasFixedSize(true);
		comboRecyclerView.setNestedScrollingEnabled(false);


		comboRecyclerView.setLayoutManager(new VodiLinearLayoutManager(mBaseActivity));
		comboRecyclerView.addItemDecoration(new UnlimitedComboSpacingItemDecoration(this));

		// Uses the empty response created in onCreate, so the adapter starts with that response's
		// account list and is refilled later by showAccountDetails.
		comboAdapter = new UnlimitedAccountAdapter(getActivity(), accountResponse.getUnlimitedAccountBean());
		comboRecyclerView.setAdapter(comboAdapter);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.extend_my_plan_id:
				// Clears the contact and phone number on the activity's order info before either
				// branch runs.
				if(productActivity.getOrderInfoObject() != null){
					productActivity.getOrderInfoObject().setContact(null);
					productActivity.getOrderInfoObject().setPhoneNumber(null);
				}
				// A disabled group never goes on to purchase: it shows its instruction in a dialog
				// with a close button, and does nothing when there is no instruction.
				if(productGroup.isDisabled()) {
					if(!TextUtils.isEmpty(productGroup.getInstruction())) {
						String btnText = getActivity().getResources().getString(R.string.common_close_str);
						HtmlConfirmDialog confirmDialog = HtmlConfirmDialog.newInstance("", productGroup.getInstruction(), btnText, true);
						confirmDialog.setListener(new ConfirmDialogClickHandler(this, confirmDialog));
						confirmDialog.showFromActivity(mBaseActivity);
					}
				} else {
					if(productActivity.getOrderInfoObject() != null){
						productActivity.getOrderInfoObject().setContact(null);
						productActivity.getOrderInfoObject().setPhoneNumber(null);
					}
					onPurchaseSelected(true);
				}

				break;
			case R.id.extend_friend_plan_id:
				// The friend path skips the disabled-group check and the order-info reset;
				// openAmountSelection clears contact and phone for this path later.
				onPurchaseSelected(false);
				break;
			default:
				break;
		}
	}

	private void onPurchaseSelected(boolean isMyplan) {
		productActivity.setSelectProductObject(null);
		if(isMyplan) {
			if(limitExceeded) {
				Resources resources = getResources();
				CustomAlertDialog dialog = CustomAlertDialog.newInstance(
						"",
						resources.getString(R.string.vodi_out_warning_limit_account_purchase_str),
						resources.getString(R.string.common_ok_str));
				dialog.setListener(new ComboPlanLimitWarningListener(this, isMyplan));
				dialog.showFromActivity(mBaseActivity);
			} else {
				// Being offline blocks the purchase only when nothing is cached for the chosen
				// plan; a cached list still lets it go on.
				if ((myPlanProducts == null || myPlanProducts.size() == 0) &&
							!Utils.isNetworkAvailable(mBaseActivity)) {
					Utils.createNoConnectionDialog(mBaseActivity);
					return;
				}
				productActivity.setRenewAndActive(true);
				// isMyPlan must be set before checkProductsAndProceed, since it and
				// requestComboOrder read it to pick the list and the request type.
				this.isMyPlan = isMyplan;
				checkProductsAndProceed(true);;
			}
		} else {
			if ((friendPlanProducts == null || friendPlanProducts.size() == 0) &&
					!Utils.isNetworkAvailable(mBaseActivity)) {
				Utils.createNoConnectionDialog(mBaseActivity);
				return;
			}
			productActivity.setRenewAndActive(true);
			this.isMyPlan = isMyplan;
			checkProductsAndProceed(true);
		}
	}

	private void checkProductsAndProceed(boolean checkInternet) {
		// With checkInternet false, a missing list leads nowhere, so only the cached path can go
		// on; no request is sent without an account response either.
		if(isMyPlan) {
			if(myPlanProducts != null && myPlanProducts.size() > 0) {
				openAmountSelection();
			} else {
				if(accountResponse != null && checkInternet) {
					requestComboOrder();
				}
			}
		} else {
			if(friendPlanProducts != null && friendPlanProducts.size() > 0) {
				openAmountSelection();
			} else {
				if(accountResponse != null && checkInternet) {
					requestComboOrder();
				}
			}
		}
	}

	private void openAmountSelection() {
		productActivity.setProductGroupObject(productGroup);
		// The start type and the product list follow isMyPlan, and the friend path also clears
		// contact and phone on the order info.
		if(isMyPlan) {
			productActivity.setVodiOutStartType(VodiOutStartType.MY_VODIOUT);
			productActivity.setListAvaibleProduct(myPlanProducts);

		} else {
			productActivity.setVodiOutStartType(VodiOutStartType.FRIENDS_VODIOUT);
			productActivity.setListAvaibleProduct(friendPlanProducts);
			productActivity.getOrderInfoObject().setContact(null);
			productActivity.getOrderInfoObject().setPhoneNumber(null);
		}
		productActivity.setExpiredProduct(false);
		productActivity.setRenewAndActive(true);
		productActivity.startVodiOutSelectAmountFragment(true, false);
	}

	private void showAccountDetails() {

		if(accountResponse != null){
			extendDayLayout.setVisibility(View.VISIBLE);

			// The scan stops at the first account with the exceeded-minutes status; a null or
			// empty list leaves limitExceeded and the adapter unchanged.
			if (accountResponse.getUnlimitedAccountBean() != null && accountResponse.getUnlimitedAccountBean().size() > 0) {
				for (int i = 0; i < accountResponse.getUnlimitedAccountBean().size(); i++) {
					if (accountResponse.getUnlimitedAccountBean().get(i).getStatus().equals(StatusAccountInfomation.STATUS_EXCEEDED_MINUTES.getStatusAcc())) {
						limitExceeded = true;
						break;
					}
				}
				comboAdapter.setAccounts(accountResponse.getUnlimitedAccountBean());
				comboAdapter.notifyDataSetChanged();
			}

			if (accountResponse.getProductCombo() != null) {
				// The header and button texts come from the combo product; each button label is
				// its description formatted into a string resource, with an asterisk appended.
				unlimitedExtendDayText.setText(Html.fromHtml(accountResponse.getProductCombo().getLongDescription()));
				extendMyPlanButton.setText(String.format(mBaseActivity.getString(R.string.vodi_out_combo_extend_str),
						accountResponse.getProductCombo().getDescription())+"*");
				extendFriendPlanButton.setText(String.format(mBaseActivity.getString(R.string.vodi_out_combo_new_plan_for_my_friend_str),
						accountResponse.getProductCombo().getDescription())+"*");
			}

		}
	}

	public static List<ProductObject> getMyPlanProducts(UnlimitedComboPlanFragment fragment) {
		return fragment.myPlanProducts;
	}

	public static VodiOutProductActivity getProductActivity(UnlimitedComboPlanFragment fragment) {
		return fragment.productActivity;
	}

	private void requestComboOrder() {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			Utils.createNoConnectionDialog(mBaseActivity);
			return;
		}
		if(isMyPlan) {
			if (accountResponse != null) {
				productActivity.setRenewAndActive(true);
			}
		}

		showLoadingDialog();
		// The country alias, group code and account id go into either request; code stays null
		// when there is no group or the group's code is empty.
		String free_alias = SaveData.getInstance().getCountryCodeNameV3();

		String code = null;
		if(productGroup != null && !TextUtils.isEmpty(productGroup.getCode())) {
			code = productGroup.getCode();
		}

		AppRequest request = null;
		// A RENEW request by code and SKU is used only for the user's own plan, when a group
		// exists and the activity is in a non-expired renewal; every other case asks for the plain
		// product list.
		if(productGroup != null && productActivity.isRenewAndActive() && !productActivity.isExpiredProduct() && isMyPlan) {
			request = SdkRegistry.getInstance().getChat().buildProductListByCodeRequest(code,
					ProductType.PREMIUMCALL, free_alias, OsType.ANDROID.getTypeCode(),
					Locale.getDefault().getLanguage(),
					SaveData.getInstance().getAccountId(), productGroup.getSku(), "RENEW");
			// Recording the id in both maps lets onReceivedDataFromApi accept the response and
			// know which plan it was for.
			mRequestHashMap.put(request.id, request);
			productRequestPlans.put(request.id, isMyPlan);
		} else {
			request = SdkRegistry.getInstance().getChat().buildProductListRequest(code,
					ProductType.PREMIUMCALL, free_alias, OsType.ANDROID.getTypeCode(),
					Locale.getDefault().getLanguage(),
					SaveData.getInstance().getAccountId());

			if (request != null) {
				mRequestHashMap.put(request.id, request);
				productRequestPlans.put(request.id, isMyPlan);
			}
		}
	}

	private void requestAccountInfo() {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			Utils.createNoConnectionDialog(mBaseActivity);
			return;
		}
		showLoadingDialog();
		// No plan is recorded for this request; its response is matched through mRequestHashMap
		// alone.
		AppRequest request = SdkRegistry.getInstance().getChat().getUnlimitedComboAccountInfo(SaveData.getInstance()
						.getAccountId(), productGroup.getSku());
		if (request != null) {
			mRequestHashMap.put(request.id, request);
		}
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.unlimited_combo_plan_fragment_lay;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These registrations are paired with the removals in onDestroy.
		EventBus.getInstance()
				.addObserver(this, EventBus.ACCOUNT_INFO_EVENT);
		EventBus.getInstance().addObserver(this, EventBus.PRODUCT_LIST_EVENT);

		fetchPending = true;

		// An empty response keeps accountResponse non-null for initView and
		// checkProductsAndProceed until the real one arrives.
		accountResponse = new UnlimitedAccountResponse();
		Bundle fragmentArgs = getArguments();
		if (fragmentArgs != null && fragmentArgs.containsKey("TAG_VODI_OUT_PRODUCT_GROUP_OBJECT")) {
			productGroup = fragmentArgs.getParcelable("TAG_VODI_OUT_PRODUCT_GROUP_OBJECT");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getInstance()
				.removeObserver(this, EventBus.ACCOUNT_INFO_EVENT);
		EventBus.getInstance().removeObserver(this, EventBus.PRODUCT_LIST_EVENT);
	}

	@Override
	public void onReceivedDataFromApi(int key, Bundle dataBundle, int responseCode) {
		// Only responses whose positive id is still in mRequestHashMap are handled, and removing
		// the id first means a repeated delivery is ignored.
		if (responseCode > 0 && mRequestHashMap != null
				&& mRequestHashMap.get(responseCode) != null) {
			mRequestHashMap.remove(responseCode);
			if(key == EventBus.ACCOUNT_INFO_EVENT) {
				// Cleared on error too, so the next resume redraws from the existing response
				// instead of fetching again.
				fetchPending = false;
				if (dataBundle != null) {
					if (dataBundle.containsKey("dataapiresult")) {
						accountResponse = dataBundle.getParcelable("dataapiresult");
					} else if (dataBundle.containsKey("key_message_error")) {
						String msg = dataBundle.getString("key_message_error");
						CustomAlertDialog.newInstance(
								getString(R.string.common_error_title),
								msg)
								.showFromActivity(mBaseActivity);
					}
				}
				// Runs even after an error and draws whatever response is stored, which may still
				// be the empty one from onCreate.
				showAccountDetails();
				dismissLoadingDialog();
			} else if (key == EventBus.PRODUCT_LIST_EVENT) {
				Boolean requestedMyPlan = productRequestPlans.remove(responseCode);
				// An unknown id falls back to the current plan. For example, a list requested for
				// the user's own plan that arrives after a friend-plan tap is cached in
				// myPlanProducts but opens nothing, because forMyPlan no longer equals isMyPlan.
				boolean forMyPlan = requestedMyPlan != null ? requestedMyPlan : isMyPlan;
				if(dataBundle != null) {
					if (dataBundle.containsKey("dataapiresult")) {
						if (dataBundle.getParcelableArrayList("dataapiresult") instanceof List<?>) {
							List<ProductObject> products = dataBundle.getParcelableArrayList("dataapiresult");
							// An empty product list is neither cached nor opened; only the loading
							// dialog is dismissed.
							if (products != null && products.size() > 0) {
								if(forMyPlan) {
									myPlanProducts = products;
								} else {
									friendPlanProducts =products;
								}
								if(forMyPlan == isMyPlan) {
									openAmountSelection();
								}
							}
						}
					} else if (dataBundle.containsKey("key_message_error")) {
						String msg = dataBundle.getString("key_message_error");
						if (!TextUtils.isEmpty(msg))
							CustomAlertDialog.newInstance(
									getString(R.string.common_error_title),
									msg)
									.showFromActivity(mBaseActivity);
					}
				}
				dismissLoadingDialog();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Drops any product chosen on a later screen each time the fragment resumes.
		productActivity.setSelectProductObject(null);
		if(fetchPending) {
			requestAccountInfo();
		} else {
			showAccountDetails();
		}
	}

	public static boolean setMyPlan(UnlimitedComboPlanFragment fragment, boolean isMyPlan) {
		fragment.isMyPlan = isMyPlan;
		return isMyPlan;
	}

	public static void invokeCheckProductsAndProceed(UnlimitedComboPlanFragment fragment, boolean checkInternet) {
		fragment.checkProductsAndProceed(checkInternet);
	}

	public ProductGroupObject getProductGroup() {
		return productGroup;
	}

	public void setProductGroup(ProductGroupObject productGroup) {
		this.productGroup = productGroup;
	}

	public boolean isFetchPending() {
		return fetchPending;
	}

	public void setFetchPending(boolean fetchPending) {
		this.fetchPending = fetchPending;
	}

	/**
	 * Reads the product group from a saved-state bundle under the same key onCreate reads from the
	 * arguments; a missing bundle or key leaves productGroup unchanged.
	 */
	public void restoreArguments(Bundle savedInstanceState) {
		if (savedInstanceState != null &&
				savedInstanceState.containsKey
						("TAG_VODI_OUT_PRODUCT_GROUP_OBJECT")) {
			productGroup =  savedInstanceState.getParcelable(
					"TAG_VODI_OUT_PRODUCT_GROUP_OBJECT");
		}
	}
}
