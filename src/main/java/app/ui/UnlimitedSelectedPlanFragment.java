/*
 * Lists the unlimited-calling plans of the activity's current product group and turns a tapped
 * plan into the next purchase step. Tapping a plan sets selectedProduct, hasPaymentDetails and
 * refreshPending, then posts applyAccountLevel to the UI thread. That method syncs the stored
 * account level and calls proceedToPayment, which either builds the order and opens contact
 * selection or, for an unlimited combo opened from MY_VODIOUT, shows a dialog first.
 * refreshProductList narrows the plans to the account's active SKU where one applies. Group and
 * order state is read from the hosting VodiOutProductActivity stored in onAttach, and static
 * helpers read and write the selection fields from outside.
 */
package app.ui;

import app.ui.callback.FragmentNavigationListener;
import app.ui.callback.PaymentListener;
import app.ui.adapter.UnlimitedPlanBannerAdapter;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.HtmlConfirmDialog;
import app.ui.fragment.BaseUnlimitedPlanFragment;
import app.util.DateUtils;
import app.util.FragmentUtils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.activities.VodiOutProductActivity;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.ExpiredInfoObject;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.OrderInputPayment;
import com.valretia.zippie.entities.ProductDetailPaymentAmountBean;
import com.valretia.zippie.entities.ProductGroupObject;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.StatusAccountInfomation;
import com.valretia.zippie.enums.SubProductType;
import com.valretia.zippie.enums.VodiOutStartType;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;
import com.facebook.drawee.drawable.ScalingUtils;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class UnlimitedSelectedPlanFragment extends BaseUnlimitedPlanFragment {

	/**
	 * Set in onAttach only when the host is a VodiOutProductActivity, and cleared in onDetach; the
	 * product group, order info and start type are all read through it.
	 */
	public VodiOutProductActivity productActivity;
	
	public RecyclerView amountRecycler;
	public UnlimitedPlanBannerAdapter amountAdapter;
	/**
	 * Adapter index of the last tapped plan; -1 until a plan is tapped.
	 */
	public int selPosition = -1;
	public PaymentListener callback;

	public View unlimitedInfoLayout;
	public PixelatedSimpleDraweeView infoImage;

	public FragmentNavigationListener orderListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both fields stay null when the host is any other activity.
		if(activity != null && activity instanceof VodiOutProductActivity){
			orderListener = (FragmentNavigationListener) activity;
			productActivity = (VodiOutProductActivity) activity;
		}
		// If the host does not implement PaymentListener, the cast's exception is caught and
		// printed, and callback stays null.
		try {
			callback = (PaymentListener) activity;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void loadPlans() {
        // The boolean argument flags the MY_VODIOUT unlimited-combo case. It is true only when a
        // product group exists, the start type is MY_VODIOUT and the group's sub-product type code
        // maps to UNLIMITED_COMBO. Without a group the type code is passed as null.
        amountAdapter = new UnlimitedPlanBannerAdapter(availableProducts,
                productActivity.getProductGroupObject() != null ? productActivity.getProductGroupObject().getSubProductTypeCode() : null,
                mBaseActivity, productActivity.getProductGroupObject() != null && productActivity.getVodiOutStartType() == VodiOutStartType.MY_VODIOUT
                                                                                  && SubProductType.fromTypeCode(productActivity.getProductGroupObject().getSubProductTypeCode()) ==
                                                                                     SubProductType.UNLIMITED_COMBO, 15);
	}
	
	@Override
	public void showPlans() {
		// Filters and shows the plans, then syncs the account level without starting payment.
		refreshProductList();
	}
	
	@Override
	public void initView(View view) {
		super.initView(view);

		unlimitedInfoLayout = view.findViewById(R.id.unlimited_info_lay_id);
		infoImage = (PixelatedSimpleDraweeView)view.findViewById(R.id.vodi_out_img_info_id);

        // The description banner needs a group with a description URL, a positive width and
        // height, and the fragment not in amount-editing mode. It is also hidden for
        // renew-and-active flows and when the screen was started from a message or contact detail.
        if (productActivity.getProductGroupObject() != null && !TextUtils.isEmpty(productActivity.getProductGroupObject().getDescriptionUrl()) &&
            productActivity.getProductGroupObject().getDescriptionWidth() > 0 && productActivity.getProductGroupObject().getDescriptionHeight() > 0 &&
            !editAmount) {
            if (!productActivity.isRenewAndActive() &&
                (productActivity.getVodiOutStartType() == null || (productActivity.getVodiOutStartType() != VodiOutStartType.MESSAGE_DETAIL &&
                                                                   productActivity.getVodiOutStartType() != VodiOutStartType.CONTACT_DETAIL))) {
                unlimitedInfoLayout.setVisibility(View.VISIBLE);
                infoImage.getLayoutParams().width = SaveData.getInstance().getDeviceWidth();
                // The height keeps the image's aspect ratio at full device width, and the float
                // cast avoids integer division. Example: a device width of 1080 and a 720 by 360
                // description give 1080 / 720 * 360 = 540.
                infoImage.getLayoutParams().height = (int) ((float)infoImage.getLayoutParams().width/productActivity.getProductGroupObject()
                        .getDescriptionWidth()*productActivity.getProductGroupObject().getDescriptionHeight());
                // If the remote load fails, BitmapLoadListener hides the whole banner layout.
                Utils.loadRemoteImageWithListener(productActivity, true, false, false, 0f,
                        0, productActivity.getProductGroupObject().getDescriptionUrl(), infoImage.getLayoutParams().width,
                        infoImage.getLayoutParams().height, infoImage, "", ScalingUtils.ScaleType.CENTER_CROP, false, 0f,
                        0, new BitmapLoadListener());
            } else {
                unlimitedInfoLayout.setVisibility(View.GONE);
            }
        } else {
            unlimitedInfoLayout.setVisibility(View.GONE);
            // In amount-editing mode the amount text is hidden as well; this happens only in this
            // outer branch.
            if (editAmount) {
                amountText.setVisibility(View.GONE);
            }
        }

        amountRecycler = (RecyclerView)view.findViewById(R.id.unlimited_recycler_view_list_amount_id);
		// 15dp padding on the top and sides and 0 at the bottom; the decoration below adds 15dp
		// under each item.
		amountRecycler.setPadding(MetricUtils.dpToPx(15), MetricUtils.dpToPx(15), MetricUtils.dpToPx(15), 0);
		amountRecycler.setHasFixedSize(true);
		amountRecycler.setNestedScrollingEnabled(false);
		VodiLinearLayoutManager alm = new VodiLinearLayoutManager(mBaseActivity);
		amountRecycler.setLayoutManager(alm);

		amountRecycler.addItemDecoration(new ProductGroupSpacingDecoration());

        // Built with the same arguments as in loadPlans, then attached to the recycler and wired
        // to ProductItemClickListener.
        amountAdapter = new UnlimitedPlanBannerAdapter(availableProducts, productActivity.getProductGroupObject() != null ?
                productActivity.getProductGroupObject().getSubProductTypeCode() : null, mBaseActivity,
                productActivity.getProductGroupObject() != null && productActivity.getVodiOutStartType() == VodiOutStartType.MY_VODIOUT &&
                SubProductType.fromTypeCode(productActivity.getProductGroupObject().getSubProductTypeCode()) ==
                SubProductType.UNLIMITED_COMBO, 15);
		amountRecycler.setAdapter(amountAdapter);

		amountAdapter.setListener(new ProductItemClickListener());
	}

	@Override
	public void onResume() {
		// Takes the activity's latest product list before super.onResume() runs, so any base-class
		// resume work sees it; a null list keeps the current one.
		if(productActivity != null && productActivity.getListAvaibleProduct() != null)
			availableProducts = productActivity.getListAvaibleProduct();

		super.onResume();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// With productActivity cleared, postToUiThread posts nothing after detach.
		callback = null;
        productActivity = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void refreshPlanViews(boolean isRefresh) {
		applyAccountLevel(isRefresh);
	}

    private void applyAccountLevel(boolean isRefresh) {
        // Nothing happens unless FragmentUtils reports the fragment active and a product is
        // selected.
        if(!FragmentUtils.isFragmentActive(UnlimitedSelectedPlanFragment.this)){
            return;
        }

        if(selectedProduct != null) {
            // The stored account level is overwritten with the product's status level only when
            // that level is non-empty and the stored one is empty or different; an empty product
            // level never clears it.
            String levelStr = SaveData.getInstance().getAccountLevel();
            if(TextUtils.isEmpty(levelStr)) {
                if(!TextUtils.isEmpty(selectedProduct.getStatusLevel())){
                    SaveData.getInstance().setAccountLevel(selectedProduct.getStatusLevel());
                }
            } else {
                if(!TextUtils.isEmpty(selectedProduct.getStatusLevel()) && !selectedProduct.getStatusLevel().equals(levelStr)){
                    SaveData.getInstance().setAccountLevel(selectedProduct.getStatusLevel());
                }
            }

            // Only a call from a plan tap (isRefresh true) goes on to payment; without payment
            // details an alert is shown instead.
            if(isRefresh){
                if(hasPaymentDetails) {
                    proceedToPayment();
                }else {
                    Utils.showAlertDialog(mBaseActivity, getString(R.string.cannot_make_payment));
                }
            }
        }
    }

    /**
     * Runs applyAccountLevel through the activity's UI-thread runner; nothing is posted when
     * productActivity is null, as after onDetach.
     */
    private void postToUiThread(final boolean isRequest){
		if(productActivity != null) {
			productActivity.runOnUIThread(new Runnable() {

				@Override
				public void run() {
					applyAccountLevel(isRequest);
				}
			});
		}
	}

	private void proceedToPayment() {
		try {
			// Returns unless a plan is selected and refreshPending is set;
			// ProductItemClickListener sets both on each tap.
			if(selectedProduct == null || !refreshPending)
				return;

            ProductGroupObject productGroupObject = productActivity.getProductGroupObject();

			// A MY_VODIOUT unlimited combo places no order here. It shows either the group
			// instruction or a purchase confirmation dialog.
			// Once that confirmation is accepted, the product's detail goes on like any other group's.
			if(productGroupObject != null && !comboConfirmed && productActivity.getVodiOutStartType() == VodiOutStartType.MY_VODIOUT && SubProductType.fromTypeCode(productActivity.getProductGroupObject().getSubProductTypeCode()) ==
               SubProductType.UNLIMITED_COMBO) {
            // A disabled group only shows its instruction, if non-empty, in an HTML dialog whose
            // two callbacks both just dismiss it; no order is started.
            if (productActivity.getProductGroupObject().isDisabled()) {
                if (!TextUtils.isEmpty(productActivity.getProductGroupObject().getInstruction())) {
                    String closeText = mBaseActivity.getResources().getString(R.string.common_close_str);
                    final HtmlConfirmDialog mConfirmLeaveSM2 =
                            HtmlConfirmDialog.newInstance("", productActivity.getProductGroupObject().getInstruction(), closeText, true);
                    mConfirmLeaveSM2.setListener(new HtmlConfirmDialog.ConfirmDialogListener() {

                        @Override
                        public void onDialogDismiss() {
                            mConfirmLeaveSM2.dismiss();
                        }

                        @Override
                        public void onClickConfirmDialogListener() {
                            mConfirmLeaveSM2.dismiss();
                        }
                    });
                    mConfirmLeaveSM2.showFromActivity(mBaseActivity);
                }
            } else {
                // The confirmation text is the product instruction followed, for each expired-info
                // entry, by a blank line and the confirm-purchase string filled with the entry's
                // name and formatted expiry date. A missing name or date becomes an empty string.
                String instrucction = selectedProduct.getInstruction();
                if (instrucction == null) {
                    instrucction = "";
                }

                List<ExpiredInfoObject> expiredInfoList = selectedProduct.getExpiredInfo();
                if (expiredInfoList != null && expiredInfoList.size() > 0) {
                    for (int i = 0; i < expiredInfoList.size(); i++) {
                        ExpiredInfoObject expiredInfoObj = expiredInfoList.get(i);

                        String telcosStr = "";
                        if (!TextUtils.isEmpty(expiredInfoObj.getName())) {
                            telcosStr = expiredInfoObj.getName();
                        }
                        String expiredDate = "";
                        if (!TextUtils.isEmpty(expiredInfoObj.getExpiredDate())) {
                            expiredDate = DateUtils.formatDate(expiredInfoObj.getExpiredDate(), true);
                        }
                        instrucction += "\n\n" + String.format(getResources()
                                .getString(R.string.unlimited_combo_confirm_purchase_str), telcosStr, expiredDate);
                    }
                }

                final ConfirmDialog mConfirmLeaveSM1 =
                        ConfirmDialog.newInstance("", instrucction == null ? "" : instrucction, true,
                                getResources().getString(R.string.common_continute_button_str),
                                getResources().getString(android.R.string.cancel).toUpperCase());
                // Continue leads to ProductPaymentConfirmListener.onAccepted, which sets
                // comboConfirmed so that a later pass skips this branch; cancel only dismisses the
                // dialog.
                mConfirmLeaveSM1.setListener(new ProductPaymentConfirmListener(mConfirmLeaveSM1));
                mConfirmLeaveSM1.showFromActivity(mBaseActivity);
            }

        } else {
				// The order reuses the contact and phone number already on the activity's order
				// info, and its type is set to PREMIUMCALL.
				ContactObject selectedContact = productActivity.getOrderInfoObject().getContact();
				String filteredPhonNum = productActivity.getOrderInfoObject().getPhoneNumber();

				OrderInfoObject orderInfoObject = new OrderInfoObject();
				orderInfoObject.setProduct(selectedProduct);
				orderInfoObject.setProductType(ProductType.PREMIUMCALL);
				orderInfoObject.setContact(selectedContact);
				orderInfoObject.setPhoneNumber(filteredPhonNum);

				// Without an orderListener no order is pushed and contact selection is not
				// started.
				if(orderListener != null){
					orderListener.updateOderObject(orderInfoObject);

					OrderInputPayment payment = new OrderInputPayment();
					ArrayList<ProductDetailPaymentAmountBean> listProductDetailPaymentAmountBeans = new ArrayList<ProductDetailPaymentAmountBean>();
					ProductDetailPaymentAmountBean productDetailPaymentAmountBean = new ProductDetailPaymentAmountBean();
					// Picks the first payment bean whose group type equals the INAPPS_GG code, so
					// the list holds at most one entry. With no match the list is empty and the
					// activity gets a new, empty bean.
					for(int i = 0; i < selectedProduct.getProductDetailPaymentAmountBeans().size(); i++){
						if(selectedProduct.getProductDetailPaymentAmountBeans().get(i).getPaymentGroupType().equals(PaymentGroupType.INAPPS_GG.getTypeCode())){
							productDetailPaymentAmountBean = selectedProduct.getProductDetailPaymentAmountBeans().get(i);
							listProductDetailPaymentAmountBeans.add(productDetailPaymentAmountBean);
							break;
						}
					}
					payment.setAmountPaymentBean(listProductDetailPaymentAmountBeans);
					payment.setProductObject(selectedProduct);
					
					productActivity.setSelectProductObject(selectedProduct);
					productActivity.setOrderInputPayment(payment);
					productActivity.setProductDetailPaymentAmountBean(productDetailPaymentAmountBean);
					// The order, payment, product and bean are stored on the activity before the
					// contact-selection fragment is started.
					productActivity.startVodiOutSelectContactFragment(true);

				}
			}
		} catch (Exception e) {
			// Any exception thrown above is printed and the step ends without navigating.
			e.printStackTrace();
		}
	}

    private void refreshProductList(){
        // Returns when the fragment is not active; a null or empty product list leaves the adapter
        // and views untouched.
        if(!FragmentUtils.isFragmentActive(UnlimitedSelectedPlanFragment.this)){
            return;
        }
        boolean haveProducts = (availableProducts != null && availableProducts.size() > 0);
        if(haveProducts) {

                headerLayout.setVisibility(View.VISIBLE);
                // The terms layout is shown for five unlimited sub-product types when the group
                // has terms. The SKU filter below applies to four of them, not UNLIMITED_SMART.
                if (productActivity.getProductGroupObject() != null && productActivity.getProductGroupObject().getSubProductTypeCode() != null) {
                    if ((productActivity.getProductGroupObject().getSubProductTypeCode().equals(SubProductType.PINOY_UNLIMIT.getTypeCode()) ||
                        productActivity.getProductGroupObject().getSubProductTypeCode().equals(SubProductType.COMMON_UNLIMITED.getTypeCode()) ||
                        productActivity.getProductGroupObject().getSubProductTypeCode().equals(SubProductType.VODIOUT_UNLIMITED.getTypeCode()) ||
                        productActivity.getProductGroupObject().getSubProductTypeCode().equals(SubProductType.UNLIMITED_SMART.getTypeCode()) ||
                        productActivity.getProductGroupObject().getSubProductTypeCode().equals(SubProductType.UNLIMITED_COMBO.getTypeCode())) &&
                        !TextUtils.isEmpty(productActivity.getProductGroupObject().getTermAndConditions())) {
                        termsLayout.setVisibility(View.VISIBLE);
                    }
                    if ((productActivity.getProductGroupObject().getSubProductTypeCode().equals(SubProductType.PINOY_UNLIMIT.getTypeCode()) ||
                        productActivity.getProductGroupObject().getSubProductTypeCode().equals(SubProductType.COMMON_UNLIMITED.getTypeCode()) ||
                        productActivity.getProductGroupObject().getSubProductTypeCode().equals(SubProductType.VODIOUT_UNLIMITED.getTypeCode()) ||
                        productActivity.getProductGroupObject().getSubProductTypeCode().equals(SubProductType.UNLIMITED_COMBO.getTypeCode())) &&
                        // Check for account info
                        productActivity.getUnlimitedAccountBean() != null && !TextUtils.isEmpty(productActivity.getUnlimitedAccountBean().getStatus()) &&
                        (productActivity.getUnlimitedAccountBean().getStatus().equals(StatusAccountInfomation.STATUS_ACTIVITY.getStatusAcc()) ||
                        productActivity.getUnlimitedAccountBean().getStatus().equals(StatusAccountInfomation.STATUS_EXCEEDED_MINUTES.getStatusAcc())) &&
                        !TextUtils.isEmpty(productActivity.getUnlimitedAccountBean().getSku())) {

                        // This filter applies only when the account status is active or
                        // exceeded-minutes and the account has a SKU. A plan is kept when either
                        // SKU contains the other; for example, account SKU abc keeps plans abc and
                        // abc-2 but drops xyz.
                        List<ProductObject> tempAvailableProducts = new ArrayList<ProductObject>();

                        for (ProductObject product : availableProducts) {
                            if (product.getSku().contains(productActivity.getUnlimitedAccountBean().getSku()) ||
                                productActivity.getUnlimitedAccountBean().getSku().contains(product.getSku())) {
                                tempAvailableProducts.add(product);
                            }
                        }


                        // With no match the full list stays. An unlimited combo is the exception:
                        // it hides the amount text, shows the group's long description when
                        // present, and empties the list.
                        if (tempAvailableProducts.size() > 0) {
                            availableProducts = tempAvailableProducts;
                        } else {
                            if (productActivity.getProductGroupObject().getSubProductTypeCode().equals(SubProductType.UNLIMITED_COMBO.getTypeCode())) {
                                if(amountText != null)
                                amountText.setVisibility(View.GONE);

                                if(!TextUtils.isEmpty(productActivity.getProductGroupObject().getLongDescription())){

                                    String closeText = mBaseActivity.getResources().getString(R.string.common_close_str);
                                    final HtmlConfirmDialog mConfirmLeaveSM2 =
                                            HtmlConfirmDialog.newInstance("", productActivity.getProductGroupObject().getLongDescription(), closeText, true);
                                    mConfirmLeaveSM2.setListener(new HtmlConfirmDialog.ConfirmDialogListener() {

                                        @Override
                                        public void onDialogDismiss() {
                                            mConfirmLeaveSM2.dismiss();
                                        }

                                        @Override
                                        public void onClickConfirmDialogListener() {
                                            mConfirmLeaveSM2.dismiss();
                                        }
                                    });
                                    mConfirmLeaveSM2.showFromActivity(mBaseActivity);
                                }

                                availableProducts = new ArrayList<ProductObject>();
                            }
                        }

                    }

                }

                // The adapter receives the current list here, then refreshPlanViews(false) syncs
                // the account level without starting payment.
                amountAdapter.setProducts(availableProducts);
                amountAdapter.notifyDataSetChanged();
            refreshPlanViews(false);
        }
    }
	
	private class ProductItemClickListener implements UnlimitedPlanBannerAdapter.ProductSelectListener {
		
		@Override
		public void onItemSelected(int position) {
			// don't need to process if has selected a product
			if(SaveData.getInstance().isProcessingPayment() || amountAdapter == null || position >= amountAdapter.getItemCount() || (selPosition == position && 
					!amountAdapter.products.get(position).isDisabled()) )
				return;

            ProductObject selP = amountAdapter.products.get(position);

			if(selP == null)
				return;

			selPosition = position;

			selectedProduct = amountAdapter.products.get(position);

			// hasPaymentDetails is true only when the product has at least one payment amount
			// bean; when it is false, applyAccountLevel shows an alert instead of paying.
			if(selectedProduct != null && selectedProduct.getProductDetailPaymentAmountBeans() != null &&
				selectedProduct.getProductDetailPaymentAmountBeans().size() > 0) {
				hasPaymentDetails = true;
			} else {
				hasPaymentDetails = false;
			}

            amountAdapter.notifyDataSetChanged();

			// refreshPending lets proceedToPayment run, and clearing comboConfirmed makes each new
			// tap ask for combo confirmation again.
			refreshPending = true;
			comboConfirmed = false;
			// Posting with true routes through applyAccountLevel into proceedToPayment or the
			// no-payment alert.
			postToUiThread(true);
		}
	}

	private class ProductGroupSpacingDecoration extends RecyclerView.ItemDecoration {

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			super.getItemOffsets(outRect, view, parent, state);
			// Adds a 15dp gap below every plan card.
			outRect.bottom = MetricUtils.dpToPx(15);
		}
	}


    private class BitmapLoadListener implements Utils.ImageLoadListener{

        @Override
        public void onImageLoaded(Object key, Bitmap bmp) {

        }

        @Override
        public void onImageLoadFailed(Object theKey) {
            // A failed banner image hides the whole info layout.
            if(unlimitedInfoLayout != null) {
                unlimitedInfoLayout.setVisibility(View.GONE);
            }
        }
    }
	
	/** Whether the combo purchase of the product tapped was confirmed. */
	private boolean comboConfirmed;

	/**
	 * Handles the combo confirmation dialog; accept and cancel both dismiss it, and only accept
	 * continues the purchase.
	 */
	private class ProductPaymentConfirmListener implements ConfirmDialog.ConfirmListener {
		ConfirmDialog dialog;
		public ProductPaymentConfirmListener(ConfirmDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClickConfirmDialogListener(boolean isYesButton) {
			if (isYesButton) {
				onAccepted();
			} else {
				onCancelled();
			}
		}
	
		public void onDialogCoverClick() {
			dialog.dismiss();
		}

		public void onCancelled() {
			dialog.dismiss();
		}

		public void onAccepted() {
			dialog.dismiss();
			
		
        // comboConfirmed is set on the UI thread just before purchaseProduct, so that any
        // following proceedToPayment pass takes the order branch rather than showing this dialog
        // again.
        mBaseActivity.runOnUIThread(new Runnable() {
			
			@Override
			public void run() {
				comboConfirmed = true;
				purchaseProduct();
			}
		});

		}
	}
	
	@Override
	public int getPlanLayoutId() {
		return R.layout.vodi_out_unlimit_selected_plan_lay;
	}

	/**
	 * The five getters below all return the same selectedProduct field.
	 */
	public static ProductObject getChosenProduct(UnlimitedSelectedPlanFragment fragment) {
		return fragment.selectedProduct;
	}

	public static ProductObject getTargetProduct(UnlimitedSelectedPlanFragment fragment) {
		return fragment.selectedProduct;
	}

	public static ProductObject getBaseProduct(UnlimitedSelectedPlanFragment fragment) {
		return fragment.selectedProduct;
	}

	public static ProductObject getCartProduct(UnlimitedSelectedPlanFragment fragment) {
		return fragment.selectedProduct;
	}

	public static ProductObject getRefProduct(UnlimitedSelectedPlanFragment fragment) {
		return fragment.selectedProduct;
	}

	public static VodiOutProductActivity getProductActivity(UnlimitedSelectedPlanFragment fragment) {
		return fragment.productActivity;
	}

	public static UnlimitedPlanBannerAdapter getAmountAdapter(UnlimitedSelectedPlanFragment fragment) {
		return fragment.amountAdapter;
	}

	public static View getUnlimitedInfoLayout(UnlimitedSelectedPlanFragment fragment) {
		return fragment.unlimitedInfoLayout;
	}

	/**
	 * Both setters write selectedProduct without touching selPosition or hasPaymentDetails.
	 */
	public static void setSelectedProduct(UnlimitedSelectedPlanFragment fragment, ProductObject product) {
		fragment.selectedProduct = product;
	}

	public static void setCurrentProduct(UnlimitedSelectedPlanFragment fragment, ProductObject product) {
		fragment.selectedProduct = product;
	}

	/**
	 * Both write refreshPending, which proceedToPayment requires to be true.
	 */
	public static void setAccountChecked(UnlimitedSelectedPlanFragment fragment, boolean refreshPending) {
		fragment.refreshPending = refreshPending;
	}

	public static void setRefreshing(UnlimitedSelectedPlanFragment fragment, boolean refreshPending) {
		fragment.refreshPending = refreshPending;
	}

	/**
	 * Posts applyAccountLevel to the UI thread; true continues into payment.
	 */
	public static void applyAccountStateTo(UnlimitedSelectedPlanFragment fragment, boolean isRequest) {
		fragment.postToUiThread(isRequest);
	}

	/**
	 * Rebuilds amountAdapter through loadPlans.
	 */
	public static void reloadPlan(UnlimitedSelectedPlanFragment fragment) {
		fragment.loadPlans();
	}
}
