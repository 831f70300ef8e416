/*
 * Shows a three-step purchase header (plan, purchase option, recipient) above a contact list, and
 * writes the chosen recipient into the host activity's order before payment. The user either buys
 * for their own phone or picks a friend's contact and phone number. State is held in public fields
 * that are copied from and back to the activity: the current type, the contact list, the selected
 * contact and the edit flag. showContactPhonePicker and showPurchaseConfirmation lead to dialogs,
 * and for some products to an account lookup or a product detail request. Replies reach
 * onReceivedDataFromApi and are handled only when their request id was stored in mRequestHashMap.
 * Registrations made in onCreate are undone in onDestroy, and onDetach clears the activity
 * references, so most methods check vodiOutActivity for null first.
 */
package app.ui;

import app.ui.dialog.HtmlConfirmDialog;
import app.ui.callback.ContactChangeNotifier;
import app.ui.callback.ContactChangeEvent;
import app.notify.EventBus;
import app.notify.UiNotificationCenter;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.CustomDialogFragment;
import app.ui.dialog.ConfirmDialogFragment;
import app.ui.adapter.PurchaseContactListAdapter;
import app.ui.adapter.ContactPhoneAdapter;
import app.ui.callback.IndexSelectListener;
import app.ui.callback.PaymentListener;
import app.ui.fragment.BaseFragment;
import app.api.SdkRegistry;
import app.util.ContactHelper;
import app.util.DateUtils;
import app.util.FragmentUtils;
import app.util.PhoneNumberFormatter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.VodiOutProductActivity;
import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.OrderInputPayment;
import com.valretia.zippie.entities.ProductDetailPaymentAmountBean;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.entities.UnlimitedAccountBean;
import com.valretia.zippie.enums.ContactChangeAction;
import com.valretia.zippie.enums.CurrentType;
import com.valretia.zippie.enums.FontEnum;
import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.StatusAccountInfomation;
import com.valretia.zippie.enums.SubProductType;
import com.valretia.zippie.enums.VodiOutStartType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.BitmapUtil;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.ProductStepView;
import com.valretia.zippie.views.VodiFloatingButton;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;
import com.facebook.drawee.drawable.ScalingUtils;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Handles clicks on its own buttons, observes contact changes, listens on the event bus for API
 * replies, and takes the adapter's index callback to switch the empty-state panels.
 */
public class PurchaseContactFragment extends BaseFragment implements View.OnClickListener, ContactChangeNotifier.ContactChangeObserver, EventBus.EventListener, IndexSelectListener {

	/**
	 * Header view
	 */
	public LinearLayout headerLayout;
	/**
	 * Step 1, showing the chosen plan; its edit view is wired in initPlanStep, and the fill
	 * methods rebuild its content when the selected product changes.
	 */
	public ProductStepView planStep;
	/**
	 * Step 3, or step 2 when onResume hides the purchase-option step, holding the chosen
	 * recipient's avatar, name and first phone number.
	 */
	public ProductStepView contactStep;

	/**
	 * Step 2, the choice between buying for one's own phone and for a friend; it stays null when
	 * no VodiOutProductActivity is attached at setup.
	 */
	public ProductStepView purchaseStep;
	/**
	 * Left and right option images, swapped between selected and unselected bitmaps by
	 * updateOptionSelection; that method returns early while either one is null.
	 */
	public ImageViewRecyclable leftIconView;
	public ImageViewRecyclable rightIconView;
	/**
	 * Opens a confirmation with no country code or phone preset; shown in friend mode while no
	 * recipient is fixed.
	 */
	public VodiFloatingButton newRecipientButton;
	/**
	 * Proceeds to payment; visible in self mode or once a recipient is fixed, and hidden while the
	 * list is open for picking.
	 */
	public VodiTextView purchaseButton;

	/**
	 * Host activity that owns the order, product and payment state; set in onAttach only when the
	 * activity has this type, and cleared in onDetach.
	 */
	public VodiOutProductActivity vodiOutActivity;

	/**
	 * Active purchase option; copied from the activity in initView, changed by the option taps,
	 * and written back to the activity by the purchase button.
	 */
	public CurrentType currentType;

	/**
	 * Adapter for the contact list; setContactSelectionMode switches it between the full list and
	 * an empty list, and its filter applies searchText.
	 */
	public PurchaseContactListAdapter contactAdapter;

	public RecyclerView contactListView;

	/**
	 * Contact list shared with the activity; onCreate starts it empty, initView replaces it with
	 * the activity's list, and onResume requests contacts while it is empty.
	 */
	public ArrayList<ContactObject> contacts;

	/**
	 * Recipient chosen in friend mode; null in self mode, and copied into the activity's order by
	 * the purchase button and by API replies.
	 */
	public ContactObject selectedContact;

	/**
	 * True once a recipient is fixed at the top; showFriendsPurchase then shows that recipient
	 * instead of the searchable list.
	 */
	public boolean editContact;

	/**
	 * Account details passed to the activity together with a product-order reply; reset to null in
	 * onCreate and set from outside through setUnlimitedAccount.
	 */
	public UnlimitedAccountBean unlimitedAccount;

	/**
	 * Receives contact-loaded and contact-changed notifications; registered in onCreate, and set
	 * to null at the end of onDestroy after every removal has used it.
	 */
	public UiNotificationCenter.UiObserver apiListener = new PurchaseContactNotificationListener(this);

	/**
	 * Only read and written through the static accessors at the end of this class.
	 */
	public boolean suppressRefresh;

	/**
	 * Last search text; kept even in self mode so that onResume can apply it again when the list
	 * is shown.
	 */
	public String searchText;

	/**
	 * The attached activity cast to PaymentListener, or null when it does not implement it,
	 * because onAttach catches the failed cast.
	 */
	public PaymentListener paymentListener;

	/**
	 * Layout inflated by the base fragment; initView looks up its views.
	 */
	@Override
	public int getLayoutResourceId() {
		return R.layout.vodi_out_purchase_select_contact_vodi_lay;
	}

	/**
	 * Wires the list and the buttons first. Only with a VodiOutProductActivity attached does it
	 * then copy the activity's type, contacts and edit flag and build the header. Any exception is
	 * printed, and the view is left partly set up.
	 */
	@Override
	public void initView(View currentView) {
		super.initView(currentView);

		try {
			contactListView = (RecyclerView) currentView.findViewById(R.id.vodi_out_purchase_select_contact_list_lv_id);
			// The adapter gets the list held at this moment, which is empty from onCreate unless
			// setContacts ran; the field is replaced by the activity's list only below, and
			// setContactSelectionMode later syncs the adapter with it.
			contactAdapter = new PurchaseContactListAdapter(getActivity(), contacts, true);

			contactAdapter.setCallback(this);

			VodiLinearLayoutManager mLayoutManager = new VodiLinearLayoutManager(this.mBaseActivity);
			contactListView.setLayoutManager(mLayoutManager);
			contactListView.setAdapter(contactAdapter);
			contactAdapter.setClickListener(new ContactSelectListener(this));

			Utils.attachTouchListenerToRecycler(getActivity(), contactListView);

			newRecipientButton = (VodiFloatingButton) currentView.findViewById(R.id.vodi_out_purchase_new_recipient_btn);

			newRecipientButton.setOnClickListener(this);

			purchaseButton = (VodiTextView) currentView.findViewById(R.id.vodi_out_purchase_btn_id);
			// Scales the purchase button's height, passing the same view looked up again by id.
			Utils.setViewHeightScaled((VodiTextView) currentView.findViewById(R.id.vodi_out_purchase_btn_id), 145);

			purchaseButton.setOnClickListener(this);
			// Without the host activity there is no order or product to show, so the header is
			// never built.
			if (null == this.vodiOutActivity) {
				return;
			}

			currentType = this.vodiOutActivity.getCurrentType();
			contacts = this.vodiOutActivity.getContactList();
			editContact = this.vodiOutActivity.isEditContact();

			// A header layout is created only when no view with this id is already in the
			// fragment's view.
			if (mLayoutView.findViewById(R.id.vodi_out_purchase_select_header_id) == null) {
				headerLayout = new LinearLayout(this.mBaseActivity);
				headerLayout.setId(R.id.vodi_out_purchase_select_header_id);
				headerLayout.setOrientation(LinearLayout.VERTICAL);
			}
			// setupHeader relies on headerLayout, currentType, contacts and editContact being set
			// by the lines above.
			setupHeader();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the three step views into the header and registers the header with the adapter. It
	 * then restores a recipient already held by the order, so returning to this screen shows that
	 * recipient again.
	 */
	private void setupHeader() {

		// Inflated without a parent and added to headerLayout, which the adapter then shows as its
		// header row.
		View childView = mBaseActivity.getLayoutInflater().inflate(R.layout.vodi_out_recylerview_header_lay, null);
		headerLayout.addView(childView);
		contactAdapter.setHeaderView(headerLayout);
		// Step plan
		initPlanStep();
		// Step purchase
		setupPurchaseStep(headerLayout);

		setupContactStep(headerLayout);
		if (null != this.vodiOutActivity) {

			// Restoring happens in friend mode, or when the screen was opened with any start type
			// other than NONE.
			if (currentType == CurrentType.PURCHASE_FOR_FRIENDS || this.vodiOutActivity.getVodiOutStartType() != VodiOutStartType.NONE) {
				// Purchase for friends
				if (null != this.vodiOutActivity.getOrderInfoObject() && null != this.vodiOutActivity.getOrderInfoObject().getContact())
					applySelectedContact(this.vodiOutActivity.getOrderInfoObject().getContact(), editContact);

				// With no recipient and no edit mode, the adapter is refreshed when its list size
				// differs from the field's list, for example 12 contacts held against 0 in the
				// adapter.
				if (null == selectedContact && !editContact && null != contacts && null != contactAdapter.getContacts() && contactAdapter.getContacts().size() != contacts.size()) {
					contactAdapter.notifyDataSetChanged();
				}
			}
		}

		// Replaces the option labels for non-standard product groups after setupPurchaseStep has
		// inflated them.
		setupPurchaseOptionText();

		// With no option chosen yet and no recipient, the list starts empty until the user picks
		// an option.
		if (currentType == CurrentType.NONE && selectedContact == null) {
			contactAdapter.syncWith(new ArrayList<ContactObject>());
		}
	}

	/**
	 * Shows the order's product in the plan step as an icon, a name of up to two lines, and the
	 * amount with its currency; a tap on the content is routed to onClick.
	 */
	private void fillPlanStepContent() {
		if (null == this.vodiOutActivity)
			return;
		planStep.setVisibleContainLayout(true);

		View productView = this.mBaseActivity.getLayoutInflater().inflate(R.layout.product_step_item_contain_country_lay, null);
		planStep.setContainView(productView);
// set product name
		if (this.vodiOutActivity.getProductGroupObject().getSubProductTypeCode().equals(SubProductType.PREMIUMCALL_STANDARD.getTypeCode()))
			((VodiTextView) productView.findViewById(R.id.product_step_contain_name_id)).setText(this.vodiOutActivity.getProductGroupObject().getName());
		else
			((VodiTextView) productView.findViewById(R.id.product_step_contain_name_id)).setText(this.vodiOutActivity.getProductGroupObject().getName() + " " + this.vodiOutActivity.getSelectProductObject().getDescription());

		((VodiTextView) productView.findViewById(R.id.product_step_contain_name_id)).setSingleLine(false);
		((VodiTextView) productView.findViewById(R.id.product_step_contain_name_id)).setMaxLines(2);
		((VodiTextView) productView.findViewById(R.id.product_step_contain_name_id)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

		// The amount comes from the order's product, not from the selected product used by the
		// plain-text fillers.
		productView.findViewById(R.id.product_step_contain_amount_id).setVisibility(View.VISIBLE);
		((VodiTextView) productView.findViewById(R.id.product_step_contain_amount_id)).setText(Utils.formatCurrency(this.vodiOutActivity.getOrderInfoObject().getProduct().getDestAmount()) + " " + this.vodiOutActivity.getOrderInfoObject().getProduct().getDestCurr());

		productView.findViewById(R.id.product_step_contain_id).setOnClickListener(this);

		// The icon side scales with device width at 110 per 1080 pixels: 1080 gives 110, and 720
		// gives 73 after integer division.
		int iconSize = SaveData.getInstance().getDeviceWidth() * 110 / 1080;

		PixelatedSimpleDraweeView iconView = (PixelatedSimpleDraweeView) productView.findViewById(R.id.product_step_contain_icon_id);

		iconView.getLayoutParams().width = iconSize;
		iconView.getLayoutParams().height = iconSize;

		// Loads the group logo with a default placeholder image and centre crop.
		Utils.loadImageWithBorderAndCallback(vodiOutActivity, true, false, 0.0F, 0.0F, 0, vodiOutActivity.getProductGroupObject().getEgLogoUrl(), iconView.getWidth(), iconView.getWidth(), iconView, R.drawable.common_image_default, ScalingUtils.ScaleType.CENTER_CROP, MetricUtils.dpToPx(110));
	}

	/**
	 * Picks the plan-step filler by product group. Standard premium-call groups get only the
	 * amount, and others also get the product description. Both switch to fillPlanStepContent for
	 * request or detail starts, and with no activity attached the simple filler runs.
	 */
	private void initPlanStep() {
		// Plan step
		planStep = (ProductStepView) headerLayout.findViewById(R.id.purchase_select_plan_step_1_lay_id);

		if (null != this.vodiOutActivity && !this.vodiOutActivity.getProductGroupObject().getSubProductTypeCode().equals(SubProductType.PREMIUMCALL_STANDARD.getTypeCode())) {
			fillPlanStepWithDescription();
		} else {
			fillPlanStepSimple();
		}

		// The edit listener is set after either filler, because both look planStep up from the
		// header again.
		planStep.getEditView().setOnClickListener(new PurchaseContactClickListener(this));
	}

	/**
	 * Sets step 1's title and number and hides its edit icon for wish-list purchases. It then
	 * fills the step with the order's product view, or with two text lines for the selected
	 * product's description and amount. onReceivedDataFromApi calls it again after a product
	 * change.
	 */
	private void fillPlanStepWithDescription() {
		//Plan step
		planStep = (ProductStepView) headerLayout.findViewById(R.id.purchase_select_plan_step_1_lay_id);

		planStep.setTitle(getActivity().getResources().getString(R.string.vodiout_vodiout_plan_stepview_str));

		planStep.setIconNumber("1");
		// Wish-list purchases keep the plan fixed, so the edit icon is hidden.
		if (null != this.vodiOutActivity && this.vodiOutActivity.getProductOutSideType() != null && this.vodiOutActivity.getProductOutSideType() == ProductOutSideType.PURCHASE_WISH_LIST) {
			planStep.setVisibleEdit(false);
		} else {
			planStep.setVisibleEdit(true);
		}
		planStep.setTitleActive(false);

		// The full product view is used for purchase requests, or for message or contact detail
		// starts that have a product group; every other case gets the plain text lines.
		if ((this.vodiOutActivity != null && this.vodiOutActivity.getProductOutSideType() != null && this.vodiOutActivity.getProductOutSideType() == ProductOutSideType.REQUEST) || ((this.vodiOutActivity.getVodiOutStartType() != null && (this.vodiOutActivity.getVodiOutStartType() == VodiOutStartType.MESSAGE_DETAIL) || this.vodiOutActivity.getVodiOutStartType() == VodiOutStartType.CONTACT_DETAIL) && null != this.vodiOutActivity && null != this.vodiOutActivity.getProductGroupObject())) {
			fillPlanStepContent();
		} else {
			if (null != this.vodiOutActivity) {
				VodiTextView denominationView = new VodiTextView(mBaseActivity, FontEnum.MEDIUM);

				// Both lines use a medium font sized 27 pt, converted to pixels.
				denominationView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.ptToPx(27.0f));
				denominationView.setTextColor(ContextCompat.getColor(mBaseActivity, R.color.common_text_normal_col));

				denominationView.setText(this.vodiOutActivity.getSelectProductObject().getDescription());
				planStep.setContainView(denominationView);

				VodiTextView value = new VodiTextView(mBaseActivity, FontEnum.MEDIUM);

				value.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.ptToPx(27.0f));
				value.setTextColor(ContextCompat.getColor(mBaseActivity, R.color.common_text_normal_col));

				value.setText(Utils.formatCurrency(this.vodiOutActivity.getSelectProductObject().getDestAmount()) + " " + this.vodiOutActivity.getSelectProductObject().getDestCurr());

				// addContainView appends the amount below the description set with setContainView.
				planStep.addContainView(value);
				planStep.setVisibleContainLayout(true);
			}
		}
	}

	/**
	 * Works like fillPlanStepWithDescription, except that outside the content-view case it shows a
	 * single line with the amount and currency.
	 */
	private void fillPlanStepSimple() {
		planStep = (ProductStepView) headerLayout.findViewById(R.id.purchase_select_plan_step_1_lay_id);

		planStep.setTitle(getActivity().getResources().getString(R.string.vodiout_vodiout_plan_stepview_str));

		planStep.setIconNumber("1");
		if (null != this.vodiOutActivity && this.vodiOutActivity.getProductOutSideType() != null && this.vodiOutActivity.getProductOutSideType() == ProductOutSideType.PURCHASE_WISH_LIST) {
			planStep.setVisibleEdit(false);
		} else {
			planStep.setVisibleEdit(true);
		}
		planStep.setTitleActive(false);

		if ((this.vodiOutActivity != null && this.vodiOutActivity.getProductOutSideType() != null && this.vodiOutActivity.getProductOutSideType() == ProductOutSideType.REQUEST) || ((this.vodiOutActivity.getVodiOutStartType() != null && (this.vodiOutActivity.getVodiOutStartType() == VodiOutStartType.MESSAGE_DETAIL) || this.vodiOutActivity.getVodiOutStartType() == VodiOutStartType.CONTACT_DETAIL) && null != this.vodiOutActivity && null != this.vodiOutActivity.getProductGroupObject())) {
			fillPlanStepContent();
		} else {
			VodiTextView value = new VodiTextView(mBaseActivity, FontEnum.MEDIUM);
			value.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.ptToPx(27.0f));
			value.setTextColor(ContextCompat.getColor(mBaseActivity, R.color.common_text_normal_col));
			value.setText(Utils.formatCurrency(this.vodiOutActivity.getSelectProductObject().getDestAmount()) + " " + this.vodiOutActivity.getSelectProductObject().getDestCurr());
			planStep.setContainView(value);

			planStep.setVisibleContainLayout(true);
		}
	}

	/**
	 * Purchase option
	 *
	 * @param view header view holding the purchase step
	 */
	private void setupPurchaseStep(View view) {
		// Without the host activity the step and both option icons stay unset, which later makes
		// updateOptionSelection return early.
		if (null == this.vodiOutActivity) {
			return;
		}

		// Step 2 is shown active from the start, with its number and both option tiles inflated
		// into it.
		purchaseStep = (ProductStepView) view.findViewById(R.id.purchase_select_purchase_step_ptv_id);
		purchaseStep.setTitle(getActivity().getResources().getString(R.string.vodiout_purchase_options_stepview_str));

		purchaseStep.setIconNumber("2");
		purchaseStep.setActivated(true);
		purchaseStep.setTitleActive(true);

		View itemView = this.vodiOutActivity.getLayoutInflater().inflate(R.layout.vodiout_purchase_options_stepview_lay, null);

		leftIconView = (ImageViewRecyclable) itemView.findViewById(R.id.vodiout_purchase_option_stepview_item_left_icon_id);
		// Both icons are scaled to 250 by 250, the same size updateOptionSelection decodes the
		// bitmaps at.
		Utils.setViewSizeScaled(leftIconView, 250, 250);
		rightIconView = (ImageViewRecyclable) itemView.findViewById(R.id.vodiout_purchase_option_stepview_item_right_icon_id);
		Utils.setViewSizeScaled(rightIconView, 250, 250);

		purchaseStep.setContainView(itemView);
		purchaseStep.setMarginStepContain(0, getResources().getDimensionPixelOffset(R.dimen.egift_margin_10_dim), 0, 0);
		purchaseStep.setVisibleContainLayout(true);

		// The tile containers, not the icons, take the clicks; onClick tells them apart by id.
		view.findViewById(R.id.vodiout_purchase_option_stepview_item_left_id).setOnClickListener(this);
		view.findViewById(R.id.vodiout_purchase_option_stepview_item_right_id).setOnClickListener(this);
		// Reflects the option already held; NONE leaves both tiles unselected.
		if (currentType == CurrentType.PURCHASE_FOR_ME)
			showSelfPurchase();
		else if (currentType == CurrentType.PURCHASE_FOR_FRIENDS)
			showFriendsPurchase();
	}

	/**
	 * For product groups other than standard premium call, both tile labels switch to their
	 * unlimited-plan texts.
	 */
	private void setupPurchaseOptionText() {
		if (null != this.vodiOutActivity && !this.vodiOutActivity.getProductGroupObject().getSubProductTypeCode().equals(SubProductType.PREMIUMCALL_STANDARD.getTypeCode())) {
			((VodiTextView) headerLayout.findViewById(R.id.vodiout_purchase_option_stepview_item_left_text_id)).setText(getActivity().getResources().getString(R.string.vodiout_purchase_options_stepview_for_you_unlimited_str));
			((VodiTextView) headerLayout.findViewById(R.id.vodiout_purchase_option_stepview_item_right_text_id)).setText(getActivity().getResources().getString(R.string.vodiout_purchase_options_stepview_for_frieds_unlimited_str));
		}
	}

	/**
	 * Step 3 starts highlighted, with its edit icon hidden and its content collapsed;
	 * applySelectedContact fills and shows it once a recipient is chosen. Exceptions are printed
	 * so the rest of the header still builds.
	 */
	private void setupContactStep(View view) {
		try {
			contactStep = (ProductStepView) view.findViewById(R.id.purchase_select_contact_step_ptv_id);

			contactStep.setIconBgActive(true);
			contactStep.setTitleActive(true);
			// The title is upper-cased in the device's default locale.
			contactStep.setTitle(getString(R.string.egift_purchase_send_titile_str).toUpperCase(Locale.getDefault()));
			contactStep.setIconNumber("3");
			contactStep.setVisibleEdit(false);
			contactStep.getEditView().setOnClickListener(new ContactConfirmListener(this));
			View itemView = this.mBaseActivity.getLayoutInflater().inflate(R.layout.product_step_item_contain_lay, null);

			contactStep.setContainView(itemView);
			contactStep.setVisibleContainLayout(false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The activity is kept for order access only when it is a VodiOutProductActivity.
		if (activity instanceof VodiOutProductActivity) {
			vodiOutActivity = (VodiOutProductActivity) activity;
		}

		try {
			// A ClassCastException from an activity that is not a PaymentListener is caught here,
			// which leaves paymentListener null.
			paymentListener = (PaymentListener) activity;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles the two option tiles, the new-recipient button and the purchase button; the plan
	 * step's content view is routed here too but falls to default.
	 */
	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.vodiout_purchase_option_stepview_item_left_id:

				if (null == this.vodiOutActivity)
					return;

				// A disabled product group cannot be bought for oneself. Its instruction, when
				// present, is shown in a dialog and the option stays unchanged; without an
				// instruction the tap does nothing.
				if (this.vodiOutActivity.getProductGroupObject().isDisabled()) {
					if (!TextUtils.isEmpty(this.vodiOutActivity.getProductGroupObject().getInstruction())) {
						String btnCloseStr = mBaseActivity.getResources().getString(R.string.common_close_str);
						HtmlConfirmDialog dialog = HtmlConfirmDialog.newInstance("", this.vodiOutActivity.getProductGroupObject().getInstruction(), btnCloseStr, true);
						dialog.setListener(new DisabledGroupInstructionDialogListener(this, dialog));
						dialog.showFromActivity(this.mBaseActivity);
					}
				} else {
					currentType = CurrentType.PURCHASE_FOR_ME;

					showSelfPurchase();
					// The scroll is posted so that it runs after the list has been rebuilt for
					// self mode.
					contactListView.post(new PurchaseContactScrollToBottomRunnable(this));
				}
				break;
			case R.id.vodiout_purchase_option_stepview_item_right_id:

				// The friend option has no disabled-group check.
				currentType = CurrentType.PURCHASE_FOR_FRIENDS;
				showFriendsPurchase();

				break;
			case R.id.vodi_out_purchase_new_recipient_btn:

				if (null == this.vodiOutActivity)
					return;

				// Built like buildProductInfo: the amount and currency, then the note for
				// unlimited groups that have one, otherwise the group name, or the product's group
				// name when there is no group object. It stays empty when the order has no
				// product.
				String productPrice = "";

				if (null != this.vodiOutActivity.getOrderInfoObject() && null != this.vodiOutActivity.getOrderInfoObject().getProduct()) {
					productPrice = Utils.formatCurrency(this.vodiOutActivity.getOrderInfoObject().getProduct().getDestAmount()) + " " + this.vodiOutActivity.getOrderInfoObject().getProduct().getDestCurr();

					if (null != this.vodiOutActivity.getProductGroupObject()) {
						if (SubProductType.isUnlimitedTypeCode(this.vodiOutActivity.getProductGroupObject().getSubProductTypeCode()) && !TextUtils.isEmpty(this.vodiOutActivity.getProductGroupObject().getNote()))
							productPrice += " " + this.vodiOutActivity.getProductGroupObject().getNote();
						else
							productPrice += " " + this.vodiOutActivity.getProductGroupObject().getName();
					} else
						productPrice += " " + this.vodiOutActivity.getOrderInfoObject().getProduct().getProductGroupName();
				}

				// Opens the confirmation with no country code or phone preset.
				showPurchaseConfirmation("", "", productPrice);
				break;

			case R.id.vodi_out_purchase_btn_id:
				if (null == this.vodiOutActivity)
					return;

				// In self mode the order's recipient and phone are cleared. In friend mode the
				// selected contact and its first phone go into the order, and with no selection
				// the order is left as it is.
				if (currentType == CurrentType.PURCHASE_FOR_ME) {
					// Purchase for me
					selectedContact = null;
					if (null != this.vodiOutActivity.getOrderInfoObject()) {
						this.vodiOutActivity.getOrderInfoObject().setContact(null);
						this.vodiOutActivity.getOrderInfoObject().setPhoneNumber(null);
					}
				} else {
					// Purchase for friends
					if (selectedContact != null) {
						this.vodiOutActivity.getOrderInfoObject().setContact(selectedContact);
						if (null != selectedContact.getListPhone() && selectedContact.getListPhone().size() > 0)
							this.vodiOutActivity.getOrderInfoObject().setPhoneNumber(selectedContact.getListPhone().get(0));
						else
							this.vodiOutActivity.getOrderInfoObject().setPhoneNumber(null);
					}
				}

				// Payment starts only when the order's product has payment amounts. A single entry
				// of group INAPPS_GG goes straight to onMakeOrder as a single payment, anything
				// else opens the payment choice, and with no amounts nothing starts.
				if (null != this.vodiOutActivity.getOrderInfoObject().getProduct() && null != this.vodiOutActivity.getOrderInfoObject().getProduct().getProductDetailPaymentAmountBeans() && this.vodiOutActivity.getOrderInfoObject().getProduct().getProductDetailPaymentAmountBeans().size() > 0) {

					if (this.vodiOutActivity.getOrderInfoObject().getProduct().getProductDetailPaymentAmountBeans().size() == 1 && this.vodiOutActivity.getOrderInfoObject().getProduct().getProductDetailPaymentAmountBeans().get(0).getPaymentGroupType().equals(PaymentGroupType.INAPPS_GG.getTypeCode())) {
						paymentListener.onMakeOrder(this.vodiOutActivity.getOrderInputPayment(), NumberPaymentMethod.Single, PaymentGroupType.INAPPS_GG, this.vodiOutActivity.getProductDetailPaymentAmountBean().getPaymentValue(), false);
					} else {
						this.vodiOutActivity.onChooseConfirmPayment();
					}
				}

				// The list, edit flag and option are written back to the activity, where initView
				// reads them when this fragment is built again.
				if (null != contacts && contacts.size() > 0)
					this.vodiOutActivity.setContactList(contacts);

				// The edit flag is written back only while a recipient is selected.
				if (null != selectedContact)
					this.vodiOutActivity.setEditContact(editContact);

				this.vodiOutActivity.setCurrentType(currentType);

				break;

			default:
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		return view;
	}

	/**
	 * Registers for unlimited-account and product-order replies and for contact notifications
	 * before any view exists.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		EventBus.getInstance().addListener(this, EventBus.EVENT_UNLIMITED_ACCOUNT);
		EventBus.getInstance().addListener(this, EventBus.EVENT_PRODUCT_ORDER);

		// Starts with an empty list, so onResume requests contacts unless initView replaces the
		// list with the activity's.
		contacts = new ArrayList<>();

		UiNotificationCenter.getInstance().addObserver(apiListener, UiNotificationCenter.EVENT_CONTACTS_LOADED);
		UiNotificationCenter.getInstance().addObserver(apiListener, UiNotificationCenter.EVENT_CONTACTS_CHANGED);
		unlimitedAccount = null;
	}

	/**
	 * Undoes each registration made in onCreate, plus the contact-change observer. It also
	 * restores pan-style soft input when arguments were given, detaches the adapter callback, and
	 * closes any loading dialog.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing for all events first and then the two events again leaves no registration
		// either way; apiListener has to stay non-null until the last removal.
		UiNotificationCenter.getInstance().removeObserverForAll(apiListener);

		EventBus.getInstance().removeListener(this, EventBus.EVENT_UNLIMITED_ACCOUNT);
		EventBus.getInstance().removeListener(this, EventBus.EVENT_PRODUCT_ORDER);

		ContactChangeNotifier.getInstance().removeObserver(this);

		// Only fragments created with arguments reset the window's soft input mode.
		if (getArguments() != null) {
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}

		UiNotificationCenter.getInstance().removeObserver(apiListener, UiNotificationCenter.EVENT_CONTACTS_LOADED);
		UiNotificationCenter.getInstance().removeObserver(apiListener, UiNotificationCenter.EVENT_CONTACTS_CHANGED);

		if (null != contactAdapter) {
			contactAdapter.setCallback(null);
		}
		dismissLoadingDialog();
		apiListener = null;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// After detach, the methods that check vodiOutActivity return early instead of using the
		// old activity.
		vodiOutActivity = null;
		paymentListener = null;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Handles replies to requests this fragment sent. An unlimited-account reply decides whether
	 * the chosen recipient is accepted, refused, or offered another product. A product-order reply
	 * installs the new product and payment data in the activity.
	 */
	@Override
	public void onReceivedDataFromApi(int eventTypeId, final Bundle bundle, int requestId) {

		// A reply is processed once, and only when its id was stored by one of this fragment's
		// requests; ids of zero or less and unknown ids are dropped.
		if (requestId > 0 && null != mRequestHashMap && mRequestHashMap.get(requestId) != null) {
			mRequestHashMap.remove(requestId);
		} else {
			return;
		}

		if (eventTypeId == EventBus.EVENT_UNLIMITED_ACCOUNT) {
			// Without the activity there is no order to update, so only the loading dialog is
			// closed.
			if (null == this.vodiOutActivity) {
				dismissLoadingDialog();
				return;
			}

			if (null != bundle && bundle.containsKey("dataapiresult")) {
				UnlimitedAccountBean bean = bundle.getParcelable("dataapiresult");
				if (bean != null) {
					if (!TextUtils.isEmpty(bean.getSku())) {
						// For products outside the four unlimited sub-types the reply is accepted
						// as it is: the edit flag is set, the bean is stored, and the recipient is
						// fixed at the top.
						if (!this.vodiOutActivity.getOrderInfoObject().getProduct().getSubProductType().getTypeCode().equals(SubProductType.PINOY_UNLIMIT.getTypeCode())
								&& !this.vodiOutActivity.getOrderInfoObject().getProduct().getSubProductType().getTypeCode().equals(SubProductType.COMMON_UNLIMITED.getTypeCode())
								&& !this.vodiOutActivity.getOrderInfoObject().getProduct().getSubProductType().getTypeCode().equals(SubProductType.VODIOUT_UNLIMITED.getTypeCode())
								&& !this.vodiOutActivity.getOrderInfoObject().getProduct().getSubProductType().getTypeCode().equals(SubProductType.UNLIMITED_COMBO.getTypeCode())) {
							dismissLoadingDialog();
							editContact = true;
							this.vodiOutActivity.setUnlimitedAccountBean(bean);
							applySelectedContact(selectedContact, editContact);
						} else if (null != this.vodiOutActivity.getSelectProductObject() && null != this.vodiOutActivity.getSelectProductObject().getSku()
								&& !this.vodiOutActivity.getSelectProductObject().getSku().contains(bean.getSku()) && (bean.getStatus().equals(StatusAccountInfomation.STATUS_ACTIVITY.getStatusAcc()) || bean.getStatus().equals(StatusAccountInfomation.STATUS_EXCEEDED_MINUTES.getStatusAcc()))) {
							// Reached for unlimited products when the selected product's sku does
							// not contain the account's sku and the account status is active or
							// exceeded-minutes; the recipient is not set here, and dialogs follow
							// instead.
							dismissLoadingDialog();
							String message = "";

							// Combo products show a message first. It is the group instruction
							// when the recipient's first number, normalized with a leading plus,
							// equals the user's own country code plus number, and the long
							// description otherwise.
							if (this.vodiOutActivity.getOrderInfoObject().getProduct().getSubProductType().getTypeCode().equals(SubProductType.UNLIMITED_COMBO.getTypeCode())) {
								if (null != selectedContact && selectedContact.getListPhone() != null && selectedContact.getListPhone().size() > 0 && ("+" + PhoneNumberFormatter.getInstance().normalize(selectedContact.getListPhone().get(0))).equals("+" + PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber()))) {
									if (!TextUtils.isEmpty(this.vodiOutActivity.getProductGroupObject().getInstruction())) {
										message = this.vodiOutActivity.getProductGroupObject().getInstruction();
									}
								} else {
									if (!TextUtils.isEmpty(this.vodiOutActivity.getProductGroupObject().getLongDescription())) {
										message = this.vodiOutActivity.getProductGroupObject().getLongDescription();
									}
								}
								if (!TextUtils.isEmpty(message)) {
									// show confirm box
									String btnCloseStr = getActivity().getResources().getString(R.string.common_close_str);
									HtmlConfirmDialog dialog = HtmlConfirmDialog.newInstance("", message, btnCloseStr, true);
									dialog.setListener(new PurchaseInstructionDialogClickListener(this, dialog));
									dialog.showFromActivity(this.mBaseActivity);
									// With a message shown, the product search below is skipped.
									return;
								}
							}

							// the last matching product is taken
							ProductObject productCheck = null;
							// Combo products match when a product's sku contains the account's
							// sku, and other products need an exact match; the last match in the
							// list wins, so two matches keep the second.
							for (ProductObject object : this.vodiOutActivity.getListAvaibleProduct()) {
								if (null != object && (this.vodiOutActivity.getOrderInfoObject().getProduct().getSubProductType().getTypeCode().equals(SubProductType.UNLIMITED_COMBO.getTypeCode()) ? object.getSku().contains(bean.getSku()) : object.getSku().equals(bean.getSku()))) {
									productCheck = object;
								}
							}
							// With a match, the user is asked whether to switch, in a message
							// naming the current product and group, the recipient's first number,
							// and the matching product and group; without a match, a notice with a
							// single OK button names the current product and number.
							if (null != productCheck) {
								// show confirm
								message = String.format(this.mBaseActivity.getResources().getString(R.string.change_product_unlimited_str), this.vodiOutActivity.getSelectProductObject().getDescription(), vodiOutActivity.getSelectProductObject().getProductGroupName(), selectedContact.getListPhone().get(0), productCheck.getDescription(), productCheck.getProductGroupName());
								ConfirmDialog dialog = ConfirmDialog.newInstance("", message, true, mBaseActivity.getResources().getString(R.string.common_yes_str), mBaseActivity.getResources().getString(android.R.string.cancel).toUpperCase(), true);
								dialog.setListener(new UnlimitedAccountConfirmListener(this, bean, productCheck, dialog));
								dialog.showFromActivity(this.mBaseActivity);
							} else {
								String btnCloseStr = this.mBaseActivity.getResources().getString(R.string.common_ok_str);
								message = String.format(this.mBaseActivity.getResources().getString(R.string.change_product_unlimited_no_exist_str), this.vodiOutActivity.getSelectProductObject().getDescription(), vodiOutActivity.getSelectProductObject().getProductGroupName(), selectedContact.getListPhone().get(0));
								ConfirmDialog dialog = ConfirmDialog.newInstance("", message, true, btnCloseStr, "", true);
								dialog.setListener(new ConfirmDialogAction(this, dialog));
								dialog.showFromActivity(this.mBaseActivity);
							}
						} else {
							// Every other unlimited case is accepted like the non-unlimited one.
							dismissLoadingDialog();
							editContact = true;
							this.vodiOutActivity.setUnlimitedAccountBean(bean);
							applySelectedContact(selectedContact, editContact);
						}
					} else {
						// An empty sku with a message counts as a refusal: the selection is
						// cleared and the message shown as an error. An empty sku without a
						// message is accepted.
						if (!TextUtils.isEmpty(bean.getMessage())) {
							dismissLoadingDialog();
							selectedContact = null;
							CustomAlertDialog.newInstance(getString(R.string.common_error_title), bean.getMessage()).showFromActivity(this.mBaseActivity);
						} else {
							dismissLoadingDialog();
							editContact = true;
							this.vodiOutActivity.setUnlimitedAccountBean(bean);
							applySelectedContact(selectedContact, editContact);
						}
					}
				} else {
					// A null bean is accepted, and the activity's stored account is cleared.
					dismissLoadingDialog();
					editContact = true;
					this.vodiOutActivity.setUnlimitedAccountBean(null);
					applySelectedContact(selectedContact, editContact);
				}
			} else if (bundle.containsKey("key_message_error")) {
				// An error reply clears both the selection and the edit flag before the message is
				// shown.
				dismissLoadingDialog();
				selectedContact = null;
				editContact = false;
				String message = bundle.getString("key_message_error");
				CustomAlertDialog.newInstance(getString(R.string.common_error_title), message).showFromActivity(this.mBaseActivity);
			}
		} else if (eventTypeId == EventBus.EVENT_PRODUCT_ORDER) {

			if (null == this.vodiOutActivity) {
				dismissLoadingDialog();
				return;
			}
			if (null != bundle) {
				if (bundle.containsKey("dataapiresult")) {
					Object obj = bundle.getParcelable("dataapiresult");
					// Only a ProductObject result changes state; other types fall through to
					// closing the loading dialog.
					if (obj instanceof ProductObject) {
						ProductObject productObject = (ProductObject) bundle.getParcelable("dataapiresult");
						if (null != productObject) {
							// The product, recipient, stored account and first phone are written
							// to the activity before a fresh order is built from them, so the new
							// order carries the same contact and phone.
							editContact = true;
							this.vodiOutActivity.setSelectProductObject(productObject);

							this.vodiOutActivity.getOrderInfoObject().setContact(selectedContact);
							this.vodiOutActivity.setUnlimitedAccountBean(unlimitedAccount);

							if (null != selectedContact && selectedContact.getListPhone() != null && selectedContact.getListPhone().size() > 0) {
								this.vodiOutActivity.getOrderInfoObject().setPhoneNumber(selectedContact.getListPhone().get(0));
							} else {
								this.vodiOutActivity.getOrderInfoObject().setPhoneNumber(null);
							}

							if (this.vodiOutActivity.getVodiOutStartType() != null && (this.vodiOutActivity.getVodiOutStartType() == VodiOutStartType.MESSAGE_DETAIL || this.vodiOutActivity.getVodiOutStartType() == VodiOutStartType.CONTACT_DETAIL)) {
								// For message or contact detail starts, the recipient's RCS user
								// id is passed back to the activity.
								this.vodiOutActivity.setRCSUserIdFromMessage(selectedContact.getRcsUserid());
							}

							ContactObject contactObject = this.vodiOutActivity.getOrderInfoObject().getContact();
							String phone = this.vodiOutActivity.getOrderInfoObject().getPhoneNumber();

							// The activity's order is replaced with a premium-call order for the
							// new product.
							OrderInfoObject orderInfoObject = new OrderInfoObject();
							orderInfoObject.setProduct(productObject);
							orderInfoObject.setProductType(ProductType.PREMIUMCALL);
							orderInfoObject.setContact(contactObject);
							orderInfoObject.setPhoneNumber(phone);

							this.vodiOutActivity.updateOderObject(orderInfoObject);

							// OrderInputPayment object
							OrderInputPayment inputPayment = new OrderInputPayment();
							// Only the first INAPPS_GG payment entry is kept; with none, the list
							// stays empty and the activity gets a new empty amount bean.
							ArrayList<ProductDetailPaymentAmountBean> benList = new ArrayList<>();
							// check payment INAPPS_GG
							ProductDetailPaymentAmountBean amountBean = new ProductDetailPaymentAmountBean();
							for (int i = 0; i < productObject.getProductDetailPaymentAmountBeans().size(); i++) {
								if (productObject.getProductDetailPaymentAmountBeans().get(i).getPaymentGroupType().equals(PaymentGroupType.INAPPS_GG.getTypeCode())) {
									amountBean = productObject.getProductDetailPaymentAmountBeans().get(i);
									benList.add(amountBean);
									break;
								}
							}
							inputPayment.setAmountPaymentBean(benList);
							inputPayment.setProductObject(productObject);

							this.vodiOutActivity.setSelectProductObject(productObject);
							this.vodiOutActivity.setOrderInputPayment(inputPayment);
							this.vodiOutActivity.setProductDetailPaymentAmountBean(amountBean);

							// The recipient is applied again, the plan step is refreshed for the
							// new product, and the list scroll is posted to run after layout.
							applySelectedContact(selectedContact, editContact);
							// refresh plan info
							fillPlanStepWithDescription();

							contactListView.post(new PurchaseContactScrollToBottomRunnable(this));
						}
					}
				} else if (bundle.containsKey("key_message_error")) {
					String message = bundle.getString("key_message_error");
					if (!TextUtils.isEmpty(message))
						CustomAlertDialog.newInstance(getString(R.string.common_error_title), message).showFromActivity(this.mBaseActivity);
				}
			}
			// Closes the loading dialog for every product-order reply, including errors and
			// results of other types.
			dismissLoadingDialog();
		}
	}

	/**
	 * On each resume: reloads contacts when none are held, restores the order's recipient and edit
	 * flag, switches the layout for detail or friend starts, and applies any search text again.
	 * Exceptions are printed.
	 */
	@Override
	public void onResume() {
		super.onResume();
		try {
			if (contacts == null || contacts.size() == 0) {
				requestContacts();
			}

			if (null != this.vodiOutActivity) {
				if (null != this.vodiOutActivity.getOrderInfoObject()) {
					// A recipient already in the order was fixed earlier, so edit mode resumes.
					if (this.vodiOutActivity.getOrderInfoObject().getContact() != null)
						editContact = true;
				}

				// Overwrites any selection with the order's contact, which may be null.
				selectedContact = this.vodiOutActivity.getOrderInfoObject().getContact();

				// Contact, message and friends starts go straight to friend mode with step 2
				// hidden, so the recipient step is renumbered 2 and stays highlighted until a
				// recipient exists.
				if (this.vodiOutActivity.getVodiOutStartType() == VodiOutStartType.CONTACT_DETAIL || this.vodiOutActivity.getVodiOutStartType() == VodiOutStartType.MESSAGE_DETAIL || this.vodiOutActivity.getVodiOutStartType() == VodiOutStartType.FRIENDS_VODIOUT) {
					showFriendsPurchase();
					headerLayout.findViewById(R.id.purchase_select_purchase_step_lay_id).setVisibility(View.GONE);

					contactStep.setIconNumber("2");
					if (selectedContact == null) {
						contactStep.setTitleActive(true);
					} else {
						contactStep.setTitleActive(false);
					}
				} else if (this.vodiOutActivity.getVodiOutStartType() == VodiOutStartType.MY_VODIOUT) {
					// The own-account start opens in self mode.
					showSelfPurchase();
				}
			}

			// Applies the filter again; filterContacts skips it in self mode.
			if (!TextUtils.isEmpty(searchText)) {
				filterContacts(searchText);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	// //////////////////////////////////////////////////////////////////////////////////
	// /////////////////////////////// PUBLIC METHODS
	// ///////////////////////////////////////////////
	public void filterContacts(String str) {
		// Before the view exists the text is not stored either.
		if (null == mLayoutView)
			return;
		searchText = str;
		// In self mode the list is empty, so the text is kept but no filter runs.
		if (currentType != CurrentType.PURCHASE_FOR_ME)
			contactAdapter.getFilter().filter(searchText);
	}

	// //////////////////////////////////////////////////////////////////////////////////
	// /////////////////////////////// PRIVATE METHODS
	// ///////////////////////////////////////////////
	// ///////////// private utilities

	private void setEstDateVisible(boolean hide) {
		//NPE handle
		if (headerLayout.findViewById(R.id.vodiout_select_contact_fragment_est_date_id) != null) {
			// True hides the expiry block and false shows it; nothing happens while no view with
			// that id is in the header.
			if (hide)
				headerLayout.findViewById(R.id.vodiout_select_contact_fragment_est_date_id).setVisibility(View.GONE);
			else
				headerLayout.findViewById(R.id.vodiout_select_contact_fragment_est_date_id).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Adds expiry information to step 1 once. It adds a title and a date for each expiry entry of
	 * the selected product, or one generic title with the product's own expiry date when there are
	 * no entries.
	 */
	private void addExpiryDateInfo() {
		// The container is built from the application context before the checks, so an early
		// return simply drops it.
		LinearLayout linearLayout = new LinearLayout(ZippieApplication.instance);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		if (null == this.vodiOutActivity)
			return;
		//Ensure the expiry info is only added once
		if (headerLayout.findViewById(R.id.vodiout_select_contact_fragment_est_date_id) != null)
			return;
		if (null != this.vodiOutActivity.getSelectProductObject().getExpiredInfo() && this.vodiOutActivity.getSelectProductObject().getExpiredInfo().size() > 0) {
			for (int i = 0; i < this.vodiOutActivity.getSelectProductObject().getExpiredInfo().size(); i++) {
				// est heading
				VodiTextView titleView = new VodiTextView(mBaseActivity, FontEnum.REGULAR);
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.ptToPx(16.0f));
				titleView.setTextColor(ContextCompat.getColor(mBaseActivity, R.color.common_text_normal_col));
				// Each title puts the entry's name into the combo title string; two entries give
				// four lines, a title and a date for each.
				titleView.setText(String.format(this.mBaseActivity.getResources().getString(R.string.vodiout_purchase_plan_est_combo_titile_str), this.vodiOutActivity.getSelectProductObject().getExpiredInfo().get(i).getName()));

				// est date value
				VodiTextView dateTextView = new VodiTextView(mBaseActivity, FontEnum.MEDIUM);
				dateTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.ptToPx(27.0f));
				dateTextView.setTextColor(ContextCompat.getColor(mBaseActivity, R.color.common_text_normal_col));
				// Dates are formatted by DateUtils, with its flag set to true.
				dateTextView.setText(DateUtils.formatDate(this.vodiOutActivity.getSelectProductObject().getExpiredInfo().get(i).getExpiredDate(), true));

				linearLayout.addView(titleView);
				linearLayout.addView(dateTextView);
			}
		} else {
			// est heading
			VodiTextView titleView = new VodiTextView(mBaseActivity, FontEnum.REGULAR);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.ptToPx(16.0f));
			titleView.setTextColor(ContextCompat.getColor(mBaseActivity, R.color.common_text_normal_col));
			titleView.setText(getActivity().getResources().getString(R.string.vodiout_purchase_plan_est_titile_str));

			// est date value
			VodiTextView dateTextView = new VodiTextView(mBaseActivity, FontEnum.MEDIUM);
			dateTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.ptToPx(27.0f));
			dateTextView.setTextColor(ContextCompat.getColor(mBaseActivity, R.color.common_text_normal_col));
			dateTextView.setText(DateUtils.formatDate(this.vodiOutActivity.getSelectProductObject().getExpiredDate(), true));

			linearLayout.addView(titleView);
			linearLayout.addView(dateTextView);
		}

		if (linearLayout.getChildCount() > 0) {
			// The id set here is what the early return above and setEstDateVisible look for.
			linearLayout.setId(R.id.vodiout_select_contact_fragment_est_date_id);
			planStep.addContainView(linearLayout);
		}
	}

	/**
	 * Marks one tile as selected with its selected bitmap and the high text colour, and the other
	 * with its unselected bitmap and the normal colour. It returns early while the tiles or icons
	 * are absent.
	 */
	private void updateOptionSelection(boolean forMe) {
		if (null == headerLayout.findViewById(R.id.vodiout_purchase_option_stepview_item_left_text_id) || null == headerLayout.findViewById(R.id.vodiout_purchase_option_stepview_item_right_text_id) || null == rightIconView || null == leftIconView)
			return;

		if (forMe) {
			leftIconView.setImageBitmap(BitmapUtil.decodeBitmapFromResource(getResources(), R.drawable.vodiout_purchase_creadit_your_phone_selected, 250, 250));

			((VodiTextView) headerLayout.findViewById(R.id.vodiout_purchase_option_stepview_item_left_text_id)).setTextColor(ContextCompat.getColor(ZippieApplication.instance, R.color.common_text_high_col));
			rightIconView.setImageBitmap(BitmapUtil.decodeBitmapFromResource(getResources(), R.drawable.vodiout_purchase_creadit_friends_phone_un_selected, 250, 250));
			((VodiTextView) headerLayout.findViewById(R.id.vodiout_purchase_option_stepview_item_right_text_id)).setTextColor(ContextCompat.getColor(ZippieApplication.instance, R.color.common_text_normal_col));

			// Only the self branch shows the purchase button; in friend mode
			// setContactSelectionMode and applySelectedContact decide it.
			purchaseButton.setVisibility(View.VISIBLE);
		} else {
			rightIconView.setImageBitmap(BitmapUtil.decodeBitmapFromResource(getResources(), R.drawable.vodiout_purchase_creadit_friends_phone_selected, 250, 250));

			((VodiTextView) headerLayout.findViewById(R.id.vodiout_purchase_option_stepview_item_right_text_id)).setTextColor(ContextCompat.getColor(ZippieApplication.instance, R.color.common_text_high_col));
			leftIconView.setImageBitmap(BitmapUtil.decodeBitmapFromResource(getResources(), R.drawable.vodiout_purchase_creadit_your_phone_un_selected, 250, 250));
			((VodiTextView) headerLayout.findViewById(R.id.vodiout_purchase_option_stepview_item_left_text_id)).setTextColor(ContextCompat.getColor(ZippieApplication.instance, R.color.common_text_normal_col));
		}
	}

	/**
	 * Switches to buying for one's own phone. It clears the order's recipient and phone, shows the
	 * expiry info and the purchase button, hides the recipient step and the new-recipient button,
	 * and empties the list.
	 */
	private void showSelfPurchase() {
		if (null == this.vodiOutActivity) {
			return;
		}

		updateOptionSelection(true);
		purchaseStep.setTitleActive(true);
		purchaseStep.setActivated(true);
		this.vodiOutActivity.getOrderInfoObject().setContact(null);
		this.vodiOutActivity.getOrderInfoObject().setPhoneNumber(null);

		// Standard premium-call groups get no expiry block.
		if (!this.vodiOutActivity.getProductGroupObject().getSubProductTypeCode().equals(SubProductType.PREMIUMCALL_STANDARD.getTypeCode())) {
			addExpiryDateInfo();
		}
		setEstDateVisible(false);
		newRecipientButton.hide();

		headerLayout.findViewById(R.id.purchase_select_contact_step_lay_id).setVisibility(View.GONE);
		setContactSelectionMode(true);
	}

	/**
	 * Switches to buying for a friend. It shows the contact list and the recipient step and hides
	 * the expiry info. It then either shows the fixed recipient in edit mode, or shows search and
	 * the new-recipient button.
	 */
	private void showFriendsPurchase() {
		if (null == this.vodiOutActivity)
			return;

		updateOptionSelection(false);
		// List mode is set first; with editContact set, applySelectedContact then switches back to
		// the collapsed, empty-list view.
		setContactSelectionMode(false);
		purchaseStep.setTitleActive(false);
		purchaseStep.setActivated(false);

		if (null != this.vodiOutActivity) {
			if (editContact) {
				vodiOutActivity.onShowOrHideSearch(false);
				newRecipientButton.hide();
				applySelectedContact(selectedContact, editContact);
			} else {
				vodiOutActivity.onShowOrHideSearch(true);
				newRecipientButton.show();
			}
		}
		setEstDateVisible(true);

		headerLayout.findViewById(R.id.purchase_select_contact_step_lay_id).setVisibility(View.VISIBLE);
	}

	/**
	 * True empties the list, shows the purchase button, and hides search and the new-recipient
	 * button. False shows all contacts, hides the purchase button, and shows search and the
	 * button.
	 */
	private void setContactSelectionMode(boolean isSelected) {

		if (null == this.vodiOutActivity) {
			return;
		}

		if (isSelected) {
			// clear adapter

			contactAdapter.syncWith(new ArrayList<ContactObject>());

			purchaseButton.setVisibility(View.VISIBLE);
			newRecipientButton.hide();
			vodiOutActivity.onShowOrHideSearch(false);
		} else {
			contactAdapter.syncWith(contacts);

			purchaseButton.setVisibility(View.GONE);
			newRecipientButton.show();
			vodiOutActivity.onShowOrHideSearch(true);
		}
	}

	/**
	 * Writes the contact into the order and shows it in step 3. With isTop and a contact, the list
	 * collapses, search hides and the purchase button appears; otherwise the list opens for
	 * picking. A null contact also collapses step 3's content. Exceptions are printed and the
	 * remaining steps skipped.
	 */
	private void applySelectedContact(ContactObject contact, boolean isTop) {

		try {

			if (null == this.vodiOutActivity) {
				return;
			}

			// Without a product group, the order's contact is left unchanged.
			if (null != this.vodiOutActivity.getProductGroupObject())
				this.vodiOutActivity.getOrderInfoObject().setContact(contact);

			if (isTop && null != contact) {
				// Detail and friends starts show only the plan and recipient steps; other starts
				// show every step through showStepViews.
				if (this.vodiOutActivity.getVodiOutStartType() == VodiOutStartType.CONTACT_DETAIL || this.vodiOutActivity.getVodiOutStartType() == VodiOutStartType.MESSAGE_DETAIL || this.vodiOutActivity.getVodiOutStartType() == VodiOutStartType.FRIENDS_VODIOUT) {
					if (null != headerLayout.findViewById(R.id.purchase_select_contact_step_lay_id))
						headerLayout.findViewById(R.id.purchase_select_contact_step_lay_id).setVisibility(View.VISIBLE);
					if (null != headerLayout.findViewById(R.id.purchase_select_plan_step_lay_id))
						headerLayout.findViewById(R.id.purchase_select_plan_step_lay_id).setVisibility(View.VISIBLE);
				} else {
					showStepViews();
				}

				setContactSelectionMode(true);

				purchaseButton.setVisibility(View.VISIBLE);

				newRecipientButton.hide();

				// The not-found panel is hidden because the list is empty on purpose.
				mLayoutView.findViewById(R.id.common_data_not_found_panel_id).setVisibility(View.GONE);

				if (null != this.vodiOutActivity) {
					vodiOutActivity.onShowOrHideSearch(false);

					vodiOutActivity.hideSearchView();
				}
			} else {
				purchaseButton.setVisibility(View.GONE);
				setContactSelectionMode(false);

				if (null != vodiOutActivity) {
					vodiOutActivity.onShowOrHideSearch(true);
				}
			}

			// Step 3 is highlighted while a recipient is still to be picked, and dimmed once one
			// is fixed.
			contactStep.setIconBgActive(!isTop);
			contactStep.setTitleActive(!isTop);

			// For wish-list purchases the plan step's edit icon is hidden instead, and the
			// recipient step's edit icon keeps its last state.
			if (null != this.vodiOutActivity && this.vodiOutActivity.getProductOutSideType() != null && this.vodiOutActivity.getProductOutSideType() == ProductOutSideType.PURCHASE_WISH_LIST) {
				planStep.setVisibleEdit(false);
			} else {
				contactStep.setVisibleEdit(isTop);
			}

			if (null != contact) {
				if (this.vodiOutActivity.getVodiOutStartType() != null && (this.vodiOutActivity.getVodiOutStartType() == VodiOutStartType.MESSAGE_DETAIL || this.vodiOutActivity.getVodiOutStartType() == VodiOutStartType.CONTACT_DETAIL)) {
					this.vodiOutActivity.setRCSUserIdFromMessage(contact.getRcsUserid());
				}

				String contactName = "";

				String contactPhone = "";

				// The avatar side is 127 per 1080 pixels of device width: 1080 gives 127, and 720
				// gives 84 after integer division.
				int iconSize = SaveData.getInstance().getDeviceWidth() * 127 / 1080;
				PixelatedSimpleDraweeView imageView = (PixelatedSimpleDraweeView) contactStep.findViewById(R.id.product_step_contain_icon_id);
				imageView.getLayoutParams().width = iconSize;
				imageView.getLayoutParams().height = iconSize;

				// A contact whose RCS user id matches the user's own, ignoring case, is shown as
				// the user's phone with the stored name, and that name is also written into the
				// contact's first name.
				if (contact.getRcsUserid().equalsIgnoreCase(SaveData.getInstance().getRCSUserId())) {
					// Self purchase
					contactStep.setTitle(getString(R.string.egift_select_contact_myphone_str));
					contactName = SaveData.getInstance().getMyName();
					contact.setFirstName(SaveData.getInstance().getMyName());
					Utils.hideKeyboard(imageView);
				} else {
					ContactHelper.loadAvatar(getActivity(), imageView, contact, imageView.getLayoutParams().width, imageView.getLayoutParams().height);
					contactName = ContactHelper.getDisplayName(contact);
				}

				// Only the first phone number is shown, or nothing when the list is null or empty.
				if (null != contact.getListPhone() && contact.getListPhone().size() > 0)
					contactPhone = contact.getListPhone().get(0);

				((VodiTextView) contactStep.findViewById(R.id.product_step_contain_name_id)).setText(contactName);
				((VodiTextView) contactStep.findViewById(R.id.product_step_contain_value_id)).setText(contactPhone);

				contactStep.setVisibleContainLayout(true);

				// The list is cleared again after the content is filled, and the scroll is posted
				// to run after layout.
				setContactSelectionMode(true);

				contactListView.post(new ContactSelectedScrollRunnable(this));
			} else {
				contactStep.setVisibleContainLayout(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Makes each step visible when it exists and is not visible already; the purchase-option step
	 * stays hidden for contact, message and friends starts. It expects vodiOutActivity to be set.
	 */
	public void showStepViews() {
		if (null != headerLayout.findViewById(R.id.purchase_select_plan_step_lay_id) && headerLayout.findViewById(R.id.purchase_select_plan_step_lay_id).getVisibility() != View.VISIBLE)
			headerLayout.findViewById(R.id.purchase_select_plan_step_lay_id).setVisibility(View.VISIBLE);

		if (vodiOutActivity.getVodiOutStartType() != VodiOutStartType.CONTACT_DETAIL && vodiOutActivity.getVodiOutStartType() != VodiOutStartType.MESSAGE_DETAIL && vodiOutActivity.getVodiOutStartType() != VodiOutStartType.FRIENDS_VODIOUT && null != headerLayout.findViewById(R.id.purchase_select_purchase_step_lay_id) && headerLayout.findViewById(R.id.purchase_select_purchase_step_lay_id).getVisibility() != View.VISIBLE) {
			headerLayout.findViewById(R.id.purchase_select_purchase_step_lay_id).setVisibility(View.VISIBLE);
		}

		if (null != headerLayout.findViewById(R.id.purchase_select_contact_step_lay_id) && headerLayout.findViewById(R.id.purchase_select_contact_step_lay_id).getVisibility() != View.VISIBLE)
			headerLayout.findViewById(R.id.purchase_select_contact_step_lay_id).setVisibility(View.VISIBLE);

	}

	/**
	 * Hides all three steps, touching only those present and not already gone.
	 */
	public void hideStepViews() {
		if (null != headerLayout.findViewById(R.id.purchase_select_plan_step_lay_id) && headerLayout.findViewById(R.id.purchase_select_plan_step_lay_id).getVisibility() != View.GONE)
			headerLayout.findViewById(R.id.purchase_select_plan_step_lay_id).setVisibility(View.GONE);
		if (null != headerLayout.findViewById(R.id.purchase_select_purchase_step_lay_id) && headerLayout.findViewById(R.id.purchase_select_purchase_step_lay_id).getVisibility() != View.GONE)
			headerLayout.findViewById(R.id.purchase_select_purchase_step_lay_id).setVisibility(View.GONE);

		if (null != headerLayout.findViewById(R.id.purchase_select_contact_step_lay_id) && headerLayout.findViewById(R.id.purchase_select_contact_step_lay_id).getVisibility() != View.GONE)
			headerLayout.findViewById(R.id.purchase_select_contact_step_lay_id).setVisibility(View.GONE);
	}

	/**
	 * Sends a contact-list request when no contacts are held or a reload is flagged, and shows a
	 * loading dialog. The request id is stored so the reply is accepted, and the reload flag is
	 * cleared.
	 */
	private void requestContacts() {
		// check isReloadUI
		if (null == contacts || contacts.size() == 0 || mReloadUI) {
			// request contact here
			showLoadingDialog();
			AppRequest appRequest = SdkRegistry.getInstance().getSettings().getContactList("GET_CONTACT_ZIPPI");
			mRequestHashMap.put(appRequest.id, appRequest);
			mReloadUI = false;
		}
	}

	/**
	 * Requests details for the given product: the account id, the product's code, promo code,
	 * amount and fee, a zero amount, its display currency, a zero, and the device language.
	 * Without a network, only a no-connection dialog appears.
	 */
	private void purchaseProduct(ProductObject productForOrder) {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			Utils.createNoConnectionDialog(this.mBaseActivity);
		} else {
			showLoadingDialog();

			String productOutsideType = null;
			// Purchase requests are flagged with "1"; every other start sends null.
			if (null != vodiOutActivity && null != vodiOutActivity.getProductOutSideType() && vodiOutActivity.getProductOutSideType() == ProductOutSideType.PURCHASE_REQUEST) {
				productOutsideType = "1";
			}

			AppRequest appRequest = SdkRegistry.getInstance().getChat().buildProductDetailRequest(SaveData.getInstance().getAccountId(), productForOrder.getProductCode(), productForOrder.getPromoCode(), productForOrder.getAmount(), productForOrder.getFee(), new BigDecimal("0"), productForOrder.getDisplayCurrency(), 0, Locale.getDefault().getLanguage(), productOutsideType);

			// The id is stored only for a non-null request, which is what lets
			// onReceivedDataFromApi accept its reply.
			if (null != appRequest)
				mRequestHashMap.put(appRequest.id, appRequest);
		}
	}

	/**
	 * Looks up the account for a phone number and a country A3 code, showing a loading dialog. The
	 * group's sku is sent only for common or VodiOut unlimited groups and is empty otherwise.
	 * Exceptions are printed.
	 */
	private void requestUnlimitedPurchase(String CountryA3Code, String phonePurchase) {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			Utils.createNoConnectionDialog(this.mBaseActivity);
		} else {
			try {
				showLoadingDialog();

				String vodiOutSku = "";
				if (null != vodiOutActivity && null != vodiOutActivity.getProductGroupObject() && !TextUtils.isEmpty(vodiOutActivity.getProductGroupObject().getSubProductTypeCode())) {
					if (vodiOutActivity.getProductGroupObject().getSubProductTypeCode().equals(SubProductType.COMMON_UNLIMITED.getTypeCode()) || vodiOutActivity.getProductGroupObject().getSubProductTypeCode().equals(SubProductType.VODIOUT_UNLIMITED.getTypeCode())) {
						vodiOutSku = vodiOutActivity.getProductGroupObject().getSku();
					}
				}

				AppRequest request = SdkRegistry.getInstance().getChat().getAccountInfoByPhone(phonePurchase, CountryA3Code, vodiOutSku);

				if (null != request)
					mRequestHashMap.put(request.id, request);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Switches the empty-state panels, and is ignored while the fragment is not active. With no
	 * search text, the no-contact layout shows when no contacts are held. With search text, the
	 * not-found message shows when index is zero or less.
	 */
	@Override
	public void onIndexSelected(int index) {
		if (!FragmentUtils.isFragmentActive(this)) return;

		if (searchText.trim().isEmpty()) {
			if (null != contacts && contacts.size() > 0 && null != getActivity()) {
				mLayoutView.findViewById(R.id.common_data_not_found_panel_id).setVisibility(View.GONE);
			} else {
				mLayoutView.findViewById(R.id.common_no_contact_lay_id).setVisibility(View.VISIBLE);
				mLayoutView.findViewById(R.id.common_data_not_found_tv_id).setVisibility(View.GONE);
			}
		} else {
			if (index > 0) {
				mLayoutView.findViewById(R.id.common_data_not_found_panel_id).setVisibility(View.GONE);
			} else {
				mLayoutView.findViewById(R.id.common_data_not_found_panel_id).setVisibility(View.VISIBLE);
				mLayoutView.findViewById(R.id.common_no_contact_lay_id).setVisibility(View.GONE);
				mLayoutView.findViewById(R.id.common_data_not_found_tv_id).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Loads the contact's phone details and restores each detail's number to the format stored in
	 * the contact. It then confirms at once for a single number, offers a chooser for several, and
	 * shows a not-found error for none.
	 */
	private void showContactPhonePicker(ContactObject obj) {
		if (null == this.vodiOutActivity)
			return;

		final List<ContactInfoDetail> _phoneDetailList = SdkRegistry.getInstance().getSettings().getContactInfoDetailsById(obj.getId());
		// Each detail's raw phone is replaced by the first stored number whose normalized form
		// equals it, so the chooser and the confirmation show the number as it is stored in the
		// contact.
		if (_phoneDetailList != null && obj != null && obj.getId() > 0) {
			List<String> phonesOfContact = SdkRegistry.getInstance().getSettings().getPhoneNumbersByContactIds(obj.getId());
			for (ContactInfoDetail contactInfoDetail : _phoneDetailList) {
				for (int i = 0; i < phonesOfContact.size(); i++) {
					if (!TextUtils.isEmpty(phonesOfContact.get(i)) && contactInfoDetail.getRawPhone().equals(PhoneNumberFormatter.getInstance().normalize(phonesOfContact.get(i)))) {
						contactInfoDetail.setRawPhone(phonesOfContact.get(i));
						break;
					}
				}
			}
		}

		if (_phoneDetailList != null && _phoneDetailList.size() > 0) {
			// With a single number, the confirmation opens directly with that detail's A3 country
			// code and number.
			if (_phoneDetailList.size() == 1) {
				ArrayList<String> phoneSelectedList = new ArrayList<>();

				phoneSelectedList.add(_phoneDetailList.get(0).getRawPhone());

				String productInfo = buildProductInfo();
				// Show confirmation
				showPurchaseConfirmation(_phoneDetailList.get(0).getCountryCodeA3(), _phoneDetailList.get(0).getPhoneNumber(), productInfo);
			} else {

				// show dialog to choose phone
				if (null != getActivity() && !getActivity().isFinishing()) {
					ContactPhoneAdapter myPhoneAdapter = new ContactPhoneAdapter(getActivity(), _phoneDetailList);
					String dialogTitle = getActivity().getResources().getString(R.string.common_custom_dialog_contact_egift_str);
					CustomDialogFragment customDialogFragment = new CustomDialogFragment.DialogBuilder(dialogTitle, null).setAdapter(myPhoneAdapter).setCompact(true).show(getActivity());
					customDialogFragment.setItemListener(new PurchaseContactPhoneClickListener(this, customDialogFragment));
					customDialogFragment.showFromActivity(this.mBaseActivity);
				}
			}
		} else {
			// Shown when the contact has no phone details at all.
			CustomAlertDialog.newInstance(getResources().getString(R.string.common_error_title), getResources().getString(R.string.topup_error_title_productgroup_notexists)).showFromActivity(mBaseActivity);
		}
	}

	/**
	 * The product amount and currency, followed by the group note for unlimited groups with a
	 * note, else the group name, as shown in the purchase confirmation.
	 */
	private String buildProductInfo() {
		String productInfo = "";

		// Empty when the order has no product; for an unlimited group with note "N", the result is
		// the formatted amount, a space, the currency, a space, and "N".
		if (null != this.vodiOutActivity.getOrderInfoObject() && null != this.vodiOutActivity.getOrderInfoObject().getProduct()) {
			productInfo = Utils.formatCurrency(this.vodiOutActivity.getOrderInfoObject().getProduct().getDestAmount()) + " " + this.vodiOutActivity.getOrderInfoObject().getProduct().getDestCurr();

			if (null != vodiOutActivity.getProductGroupObject()) {
				if (SubProductType.isUnlimitedTypeCode(vodiOutActivity.getProductGroupObject().getSubProductTypeCode()) && !TextUtils.isEmpty(vodiOutActivity.getProductGroupObject().getNote()))
					productInfo += " " + vodiOutActivity.getProductGroupObject().getNote();
				else
					productInfo += " " + vodiOutActivity.getProductGroupObject().getName();
			} else
				productInfo += " " + vodiOutActivity.getOrderInfoObject().getProduct().getProductGroupName();
		}
		return productInfo;
	}

	/**
	 * Puts the product detail into the confirmation text, using the credit template for standard
	 * premium-call groups. It opens a dialog with the given country code and phone, and the
	 * dialog's choice goes to ContactPickHandler.
	 */
	private void showPurchaseConfirmation(String countryCode, String phoneNumber, String productDetail) {
		if (null == vodiOutActivity)
			return;

		// replace product detail
		String messageConfirm = String.format(this.mBaseActivity.getResources().getString(R.string.important_confirmation_description_str), productDetail);
		if (vodiOutActivity.getProductGroupObject().getSubProductTypeCode().equals(SubProductType.PREMIUMCALL_STANDARD.getTypeCode())) {
			messageConfirm = String.format(this.mBaseActivity.getResources().getString(R.string.important_confirmation_description_vodiout_credit_str), productDetail);
		}

		ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(countryCode, phoneNumber, messageConfirm);
		dialog.setListener(new ContactPickHandler(this, dialog));
		dialog.showFromActivity(this.mBaseActivity);
	}

	/**
	 * Only added contacts are asked for; onContactChanged reloads on them.
	 */
	@Override
	public ContactChangeEvent getChangeInfo() {
		ContactChangeEvent event = new ContactChangeEvent();
		event.setAction(ContactChangeAction.ADD);
		return event;
	}

	// ContactChangeObserver

	@Override
	public void onContactChanged(ContactChangeAction action, Object... objects) {
		// Only additions react, by running ReloadAfterLoginRunnable on the UI thread; every other
		// action is ignored.
		switch (action) {
			case ADD:
				runOnUIThread(new ReloadAfterLoginRunnable(this));
				break;
			default:
				break;
		}
	}

	/**
	 * The static methods from here on read or change a given fragment's fields, or call its
	 * private methods, for that instance.
	 */
	public static RecyclerView getContactListView(PurchaseContactFragment fragment) {
		return fragment.contactListView;
	}

	public static PurchaseContactListAdapter getContactAdapter(PurchaseContactFragment fragment) {
		return fragment.contactAdapter;
	}

	public static VodiOutProductActivity getVodiOutActivity(PurchaseContactFragment fragment) {
		return fragment.vodiOutActivity;
	}

	public static ContactObject getSelectedContact(PurchaseContactFragment fragment) {
		return fragment.selectedContact;
	}

	public static CurrentType getCurrentType(PurchaseContactFragment fragment) {
		return fragment.currentType;
	}

	public static ArrayList<ContactObject> getContacts(PurchaseContactFragment fragment) {
		return fragment.contacts;
	}

	public static LinearLayout getHeaderLayout(PurchaseContactFragment fragment) {
		return fragment.headerLayout;
	}

	public static VodiFloatingButton getNewRecipientButton(PurchaseContactFragment fragment) {
		return fragment.newRecipientButton;
	}

	/**
	 * The map of pending request ids that onReceivedDataFromApi checks.
	 */
	public static HashMap getRequestMap(PurchaseContactFragment fragment) {
		return fragment.mRequestHashMap;
	}

	public static Handler getUIHandler(PurchaseContactFragment fragment) {
		return fragment.mUIHandler;
	}

	public static boolean isEditContact(PurchaseContactFragment fragment) {
		return fragment.editContact;
	}

	public static void setEditContact(PurchaseContactFragment fragment, boolean value) {
		fragment.editContact = value;
	}

	public static void applySelectedContactFor(PurchaseContactFragment fragment, ContactObject contact, boolean isTop) {
		fragment.applySelectedContact(contact, isTop);
	}

	public static void pickContactPhone(PurchaseContactFragment fragment, ContactObject contact) {
		fragment.showContactPhonePicker(contact);
	}

	/**
	 * Takes the phone before the country code, and swaps them for requestUnlimitedPurchase.
	 */
	public static void requestUnlimitedPurchaseFor(PurchaseContactFragment fragment, String phone, String countryA3Code) {
		fragment.requestUnlimitedPurchase(countryA3Code, phone);
	}

	public static void showPurchaseConfirmationFor(PurchaseContactFragment fragment, String countryCode, String phoneNumber, String productDetail) {
		fragment.showPurchaseConfirmation(countryCode, phoneNumber, productDetail);
	}

	public static boolean isSuppressRefresh(PurchaseContactFragment fragment) {
		return fragment.suppressRefresh;
	}

	public static void setSelectedContact(PurchaseContactFragment fragment, ContactObject value) {
		fragment.selectedContact = value;
	}

	public static void setContacts(PurchaseContactFragment fragment, ArrayList value) {
		fragment.contacts = value;
	}

	public static void setSuppressRefresh(PurchaseContactFragment fragment, boolean value) {
		fragment.suppressRefresh = value;
	}

	/**
	 * Sets the base fragment's reload flag, which makes requestContacts fetch again even while
	 * contacts are held.
	 */
	public static void setReloadUI12(PurchaseContactFragment fragment, boolean value) {
		fragment.mReloadUI = value;
	}

	/**
	 * The value stored here is passed to the activity when a product-order reply arrives.
	 */
	public static void setUnlimitedAccount(PurchaseContactFragment fragment, UnlimitedAccountBean value) {
		fragment.unlimitedAccount = value;
	}

	public static void requestContactsFor(PurchaseContactFragment fragment) {
		fragment.requestContacts();
	}

	/**
	 * Goes through purchaseProduct, so a missing network shows the no-connection dialog instead of
	 * sending a request.
	 */
	public static void purchaseProductFor(PurchaseContactFragment fragment, ProductObject product) {
		fragment.purchaseProduct(product);
	}
}
