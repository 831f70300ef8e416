/*
 * Screen for changing the operator or product of a scheduled top-up, built on the top-up amount
 * fragment. onCreate fills the recharge bean, schedule and any preselected group from the
 * arguments. Each onResume calls reloadData, which either shows what is already loaded or starts a
 * request for the operator list or for the products of the bean's group. onReceivedDataFromApi
 * accepts only replies registered in mRequestHashMap and updates groups, products and the selected
 * product. A product-detail reply fills in payment amounts and reveals Next, which hands the
 * product, group, operator flag and schedule back to TopUpActivity.
 */
package app.ui;

import app.api.SdkRegistry;
import app.comparators.ProductDestAmountComparator;
import app.notify.EventBus;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.TopUpAmountFragment;
import app.util.FragmentUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.EGiftActivity;
import com.valretia.zippie.activities.TopUpActivity;
import com.valretia.zippie.activities.VodiOutProductActivity;
import com.valretia.zippie.entities.ProductGroupObject;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.entities.RechargeBean;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.enums.TopUpGroupType;
import com.valretia.zippie.enums.TopUpSchedule;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Lets the user change the operator or product of a scheduled top-up
 */
public class TopUpProductFragment extends TopUpAmountFragment
{
	/**
	 * Recharge data of the schedule being edited; it supplies the country, group name, group code
	 * and the product code to preselect. It is replaced by the argument when one is present.
	 */
	public RechargeBean mRechargeBean;

	/**
	 * True while the user picks a new operator; it is also set after the first product request for
	 * the bean's group, so a later reload with no groups loaded and no product selected requests
	 * the operator list.
	 */
	public boolean mUpdateOperator = false;

	/**
	 * Static accessor that lets other classes reach the inherited scroll view.
	 */
	public static ScrollView getScrollView(TopUpProductFragment fragment)
	{
		return fragment.scrollView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// init data
		productGroups = new ArrayList<ProductGroupObject>();
		// Empty lists and blank selections give reloadData a known starting state; schedule stays
		// NONE when no arguments arrive.
		products = new ArrayList<ProductObject>();
		selectedGroup = new ProductGroupObject();
		selectedProduct = new ProductObject();
		mRechargeBean = new RechargeBean();
		schedule = TopUpSchedule.NONE;

		// update with schedule: None or Edit?
		if (getArguments() != null)
		{
			Bundle args = getArguments();
			// Any arguments bundle means editing, unless TOPUP_SCHEDULE overrides it.
			schedule = TopUpSchedule.EDIT;
			if (args.containsKey("ORDER_INFO_OBJECT"))
			{
				orderInfo = args.getParcelable("ORDER_INFO_OBJECT");
			}
			if (args.containsKey("TOPUP_SCHEDULE"))
			{
				schedule = (TopUpSchedule) args.getSerializable("TOPUP_SCHEDULE");
			}
			if (args.containsKey("RECHARGE_BEAN"))
			{
				mRechargeBean = args.getParcelable("RECHARGE_BEAN");

				if (mRechargeBean != null)
				{
					// Country and group name become the labels passed to showAmountList.
					extraData = mRechargeBean.getCountry();
					extraInfo = mRechargeBean.getProductGroup();
				}
			}
			if (args.containsKey("TOPUP_SCHEDULE_UPDATE_OPERATOR"))
			{
				mUpdateOperator = args.getBoolean("TOPUP_SCHEDULE_UPDATE_OPERATOR", false);
			}
			if (args.containsKey("OPERATOR_OBJECT_SELECT"))
			{
				selectedGroup = args.getParcelable("OPERATOR_OBJECT_SELECT");

				// The preselected operator's code replaces the bean's group code, so products are
				// requested for the new operator.
				mRechargeBean.setProductGroupCode(selectedGroup.getCode());
			}
		}
	}

	@Override
	public void reloadData()
	{
		// Checks run in order: loaded groups first, then a missing or code-less selected product,
		// then an existing selection. With groups loaded, a selected group shows the amount list
		// (false) and a null group shows the group list (true).
		if (productGroups != null && productGroups.size() > 0)
		{
			if (selectedGroup != null)
			{
				// if a group was selected -> wait for user select an amount
				setNextEnabled(false);
			}
			else
			{
				// if there are more than one group -> wait for user select group
				setNextEnabled(true);
			}
		}
		else if (selectedProduct == null || TextUtils.isEmpty(selectedProduct.getProductCode()))
		{
			// With no product yet, operator mode clears the index and requests groups for the
			// saved country. Otherwise it requests the products of the bean's group code and
			// switches to operator mode for the next reload.
			if (mUpdateOperator)
			{
				// user want to update operator,then request load list operator
				selectedIndex = -1;
				selectedGroup = new ProductGroupObject();
				selectedGroup.setCountryCode(SaveData.getInstance().getCountryCodeNameV3());
				requestGroupsByType(groupType);
			}
			else
			{
				groupType = TopUpGroupType.SINGLE;
				requestProductsForNumber(mRechargeBean.getProductGroupCode());
				mUpdateOperator = true;
			}
		}
		else
		{
			// if there is a product currently selected -> still wait for user
			setNextEnabled(false);
		}
	}

	@Override
	public ProductObject getSelectedProduct()
	{
		return selectedProduct;
	}

	public boolean isUpdatingOperator()
	{
		return mUpdateOperator;
	}

	@Override
	public ProductGroupObject getSelectedGroup()
	{
		return selectedGroup;
	}

	/**
	 * The flag picks which list is shown rather than a button state: true shows the groups of the
	 * current group type, false shows the amount list with the current labels and operator flag.
	 */
	@Override
	public void setNextEnabled(boolean showGroups)
	{
		if (showGroups)
		{
			// not select product
			showGroupsByType(groupType, false);
		}
		else
		{
			// select amount list
			showAmountList(extraData, extraInfo, mUpdateOperator);
		}
	}

	@Override
	public void initView(View rootView)
	{
		super.initView(rootView);
		// The edit button is hidden here and again each time an amount list is shown.
		editButton.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.topup_amount_next_id:
			// A null selection, which is cleared whenever new products or groups arrive, makes
			// Next do nothing; the cast assumes the host is a TopUpActivity.
			if (selectedProduct != null)
			{
				if (getActivity() != null)
				{
					((TopUpActivity) getActivity()).onReturnTopUpUpdateSchedule(selectedProduct, selectedGroup,
							mUpdateOperator, schedule);
				}
			}
			break;
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		reloadData();
	}

	@Override
	public void onReceivedDataFromApi(int eventType, Bundle intentData, int requestId)
	{
		// Replies with a non-positive id, or with an id this fragment did not register, are
		// ignored; a matched id is removed so a repeated reply is dropped.
		if (requestId <= 0 || mRequestHashMap == null || mRequestHashMap.get(requestId) == null)
		{
			return;
		}
		// remove request which is done
		mRequestHashMap.remove(requestId);

		if (eventType == EventBus.PRODUCT_GROUP_EVENT)
		{
			if (intentData != null)
			{
				if (intentData.containsKey("dataapiresult"))
				{
					ArrayList<ProductGroupObject> list = intentData.getParcelableArrayList("dataapiresult");
					String methodID = intentData.getString("methodid", "");
					// Group search: one result auto-selects that group, requests its products and
					// shows it as SINGLE; several results clear the selection and show all groups;
					// none shows the EMPTY state. In the single case the loading dialog is not
					// dismissed here, since a product request is now pending.
					if (methodID.equalsIgnoreCase("SEARCH_PRODUCT_GROUP_METHOD"))
					{
						if (list.size() > 0)
						{
							if (list.size() == 1)
							{
								productGroups = list;
								requestProductsForNumber(list.get(0).getCode());
								selectedGroup = list.get(0);
								groupType = TopUpGroupType.SINGLE;
								showGroupsByType(groupType, true);
							}
							else
							{
								productGroups = list;
								groupType = TopUpGroupType.ALL;
								selectedGroup = null;
								setNextEnabled(true);
								// dismiss dialog
								dismissLoadingDialog();
							}
						}
						else
						{
							groupType = TopUpGroupType.EMPTY;
							setNextEnabled(true);
							// dismiss dialog
							dismissLoadingDialog();
						}
					}
					else if (methodID.equalsIgnoreCase("SEARCH_PRODUCT_GROUP_BY_COUNTRY_METHOD"))
					{
						// Country search resets the index, product, product list and group, hides
						// Next and shows the groups by country; an empty result shows EMPTY.
						if (list.size() > 0)
						{
							selectedIndex = -1;
							nextButton.setVisibility(View.GONE);
							groupType = TopUpGroupType.ALL_BY_COUNTRY;
							selectedProduct = null;
							products = null;
							selectedGroup = null;
							productGroups = list;
							showGroupsByType(groupType, false);
						}
						else
						{
							groupType = TopUpGroupType.EMPTY;
							setNextEnabled(true);
						}
						// dismiss dialog
						dismissLoadingDialog();
					}
				}
				else
				{
					// dismiss dialog
					dismissLoadingDialog();

					// A reply without data is treated as an error; a missing message falls back to
					// the generic server error text.
					String message = intentData.getString("key_message_error");
					if (TextUtils.isEmpty(message))
					{
						message = getString(R.string.common_error_message_server);
					}

					// show in dialog
					CustomAlertDialog.newInstance(getString(R.string.common_error_title), message)
						.showFromActivity(mBaseActivity);
				}
			}
		}
		else if (eventType == EventBus.PRODUCT_DETAIL_EVENT)
		{
			if (intentData != null)
			{
				if (intentData.containsKey("dataapiresult"))
				{
					ProductObject product = intentData.getParcelable("dataapiresult");
					// Only a detail reply for the product code being checked is applied; a reply
					// for another code is ignored but still dismisses the loading dialog.
					if (product != null && product.getProductCode().equals(productCode))
					{
						// Payment figures are copied into the adapter's item at selectedIndex so
						// the list shows them, and selectedProduct becomes the detailed object.
						if (productAdapter.getItem(selectedIndex) instanceof ProductObject)
						{
							ProductObject realProduct = (ProductObject) productAdapter.getItem(selectedIndex);

							realProduct.setPaymentAmount(product.getPaymentAmount());
							realProduct.setPaymentRewardPoint(product.getPaymentRewardPoint());
							realProduct.setRewardPoints(product.getRewardPoints());

							realProduct.setOriginalPaymentAmount(product.getOriginalPaymentAmount());
							realProduct.setOriginalPaymentAmountWithoutFee(product.getOriginalPaymentAmountWithoutFee());

							selectedProduct = product;

							// update data
							refreshPaymentAmounts();

							// if can make payment -> show next button
							nextButton.setEnabled(true);
							nextButton.setVisibility(View.VISIBLE);

							// Posted to the scroll view so the scroll runs later on the UI thread,
							// after this update.
							scrollView.post(new TopUpProductScrollToBottomRunnable(this));
						}
					}
				}
				else if (intentData.containsKey("key_message_error"))
				{
					String message = intentData.getString("key_message_error");
					CustomAlertDialog
							.newInstance(getString(R.string.common_error_title), message)
							.showFromActivity(mBaseActivity);
				}
			}
			// dismiss dialog
			dismissLoadingDialog();
		}
		else if (eventType == EventBus.EVENT_PRODUCTS_BY_PHONE && intentData != null)
		{
			if (intentData.containsKey("dataapiresult"))
			{
				products = intentData.getParcelableArrayList("dataapiresult");
				if (products != null)
				{
					// Products are sorted before any index is stored, so selectedIndex refers to
					// the same sorted order the adapter later receives.
					Collections.sort(products, new ProductDestAmountComparator());

					// reset products selected
					selectedProduct = null;

					// reset filter when change group product
					if (selectedGroup == null || TextUtils.isEmpty(selectedGroup.getCode()))
					{
						// With no selected group code, the list belongs to the existing schedule:
						// the product whose code matches the bean's is preselected and its details
						// are requested. With a group, the labels come from that group and the
						// user picks.
						extraData = mRechargeBean.getCountry();
						extraInfo = mRechargeBean.getProductGroup();

						// select product same product code
						for (int i = 0; i < products.size(); i++)
						{
							if (products.get(i).getProductCode().equals(mRechargeBean.getProductCode()))
							{
								selectedIndex = i;
								selectedProduct = products.get(i);
								productCode = selectedProduct.getProductCode();
								// Without a network only a warning is shown, and no detail request
								// is sent.
								if (!Utils.isNetworkAvailable(ZippieApplication.instance))
								{
									Utils.showNoConnectionWarning(mBaseActivity);
								}
								else
								{
									// productOutSide becomes "1" only when an EGift, TopUp or
									// VodiOutProduct host reports PURCHASE_REQUEST as its product
									// outside type; otherwise it stays null.
									String productOutSide = null;
									if (mBaseActivity != null)
									{

										if (mBaseActivity instanceof EGiftActivity
											&& ((EGiftActivity) mBaseActivity).getProductOutSideType() != null
											&& (((EGiftActivity) mBaseActivity).getProductOutSideType() == ProductOutSideType.PURCHASE_REQUEST))
										{
											productOutSide = "1";
										}
										else if (mBaseActivity instanceof TopUpActivity
											&& ((TopUpActivity) mBaseActivity).getProductOutSideType() != null
											&& (((TopUpActivity) mBaseActivity).getProductOutSideType() == ProductOutSideType.PURCHASE_REQUEST))
										{
											productOutSide = "1";
										}
										else if (mBaseActivity instanceof VodiOutProductActivity
											&& ((VodiOutProductActivity) mBaseActivity).getProductOutSideType() != null
											&& (((VodiOutProductActivity) mBaseActivity).getProductOutSideType() == ProductOutSideType.PURCHASE_REQUEST))
										{
											productOutSide = "1";
										}
									}

									// The phone is the stored country code without '+' followed by
									// the national number, e.g. "+1" and "5550100" give
									// "15550100".
									String mCountryCode = SaveData.getInstance().getCountryCode().replace("+", "");
									String mNationalPhone = SaveData.getInstance().getPhoneNumber();
									String formatPhoneNumber = mCountryCode + mNationalPhone;

									// call api check product
									AppRequest request = SdkRegistry.getInstance().getChat()
										.buildProductDetailRequestWithPaymentType(SaveData.getInstance().getAccountId(), selectedProduct.getProductCode(),
											selectedProduct.getPromoCode(), selectedProduct.getAmount(), selectedProduct.getFee(), new BigDecimal("0"),
											SaveData.getInstance().getDisplayCurrency(), 0, 0, Locale.getDefault().getLanguage(), formatPhoneNumber, productOutSide);
									// Storing the request id lets its reply pass the id check at
									// the top of this method.
									if (request != null)
									{
										mRequestHashMap.put(request.id, request);
									}
								}
							}
						}

						// set button next disable
						setNextEnabled(false);
					}
					else
					{
						this.extraData = selectedGroup.getCountryName();
						this.extraInfo = selectedGroup.getName();

						// set button next disable
						setNextEnabled(false);

						// dismiss dialog
						dismissLoadingDialog();
					}
				}
			}
			else if (intentData.containsKey("key_message_error"))
			{
				// dismiss dialog
				dismissLoadingDialog();

				String message = intentData.getString("key_message_error");
				CustomAlertDialog
						.newInstance(getString(R.string.common_error_title), message)
						.showFromActivity(mBaseActivity);
			}

			// validate data
			if (products == null || products.size() == 0)
			{
				// No products at this point, empty or null, shows the not-purchasable error
				// dialog.
				dismissLoadingDialog();

				// cannot get products
				showErrorDialog(getResources().getString(R.string.topup_error_title_product_not_purchagre));
			}
			else
			{
				// Otherwise the adapter gets the sorted list and the payment amounts are
				// refreshed.
				dismissLoadingDialog();

				productAdapter.setProducts(products);
				productAdapter.notifyDataSetChanged();

				// update data
				refreshPaymentAmounts();
			}
		}
	}

	@Override
	public void showAmountList(String extraData, String extraInfo, boolean state)
	{
		super.showAmountList(extraData, extraInfo, state);

		// After the base list is shown, a fragment that is no longer active skips touching its
		// views.
		if (!FragmentUtils.isFragmentActive(TopUpProductFragment.this))
		{
			return;
		}

		// hide edit button
		editButton.setVisibility(View.GONE);
	}
}
