/*
 * Runs the first step of a claim flow, where the user enters or scans a receiving address and
 * reads a description shown in a web view. initView sets up the step bar, the input and the web
 * view, then calls refreshDescription, which either renders a cached description or requests it.
 * The response arrives through onReceivedDataFromApi, which renders the matching entry. The
 * address is kept on the host activity's shared object: it is saved when Next is pressed, restored
 * in onResume, and cleared in onDestroy. All of this code casts mBaseActivity to VodiXActivity.
 */
package app.ui;

import app.notify.EventBus;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.valretia.zippie.activities.VodiXActivity;
import com.valretia.zippie.entities.CommonDescriptionObject;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.CustomEditTextV2New;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.ProductStepViewV2;
import com.valretia.zippie.views.VodiButton;
import com.valretia.zippie.views.horizontalproductstepview.ProductStepVodiXView;
import com.valretia.zippie.views.observablescrollview.ObservableWebView;

import app.api.SdkRegistry;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;

import io.miltec.vodi.R;

import java.util.List;

public class VdxClaimStep1Fragment extends BaseFragment implements View.OnClickListener, EventBus.EventListener {
	
	public ImageViewRecyclable qrImage;
	public VodiButton nextButton;
	public CustomEditTextV2New receivingAddressInput;
	public ProductStepVodiXView stepView;
	public ProductStepViewV2 stepBar;
	public ObservableWebView webView;
	/**
	 * Cached HTML content; empty means it has not been fetched yet, and refreshDescription then
	 * requests it.
	 */
	public String bountyDescription;
	
	/**
	 * Static accessors let other classes in this package reach the button and web view.
	 */
	public static VodiButton getNextButton(VdxClaimStep1Fragment fragment){
		return fragment.nextButton;
	}

	public static ObservableWebView getWebView(VdxClaimStep1Fragment fragment){
		return fragment.webView;
	}

	public void refreshDescription(){
		// When offline the web view is hidden and nothing is requested; once the text is cached,
		// later calls render it without a request.
		if(Utils.isNetworkAvailable(mBaseActivity)){
			this.webView.setVisibility(View.VISIBLE);
			if(TextUtils.isEmpty(this.bountyDescription)){
				// request content
				AppRequest request = SdkRegistry.getInstance().getChat().getCommonDescription(SaveData.getInstance().getAccountId(), "BOUNTY_DESCRIPTION");
				if(request != null){
					mRequestHashMap.put(request.id, request);
				}
			}
			else{
				// The cached description is loaded as HTML with UTF-8 encoding.
				this.webView.loadData(this.bountyDescription, "text/html; charset=utf-8", "UTF-8");
			}
		}
		else{
			this.webView.setVisibility(View.GONE);
		}
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.vdx_claim_step1_lay;
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		setupStepBar(view);
		stepBar = (ProductStepViewV2)view.findViewById(R.id.vdx_claim_step_lay_id);
		receivingAddressInput = (CustomEditTextV2New)view.findViewById(R.id.vdx_receive_address_id);
		nextButton = (VodiButton)view.findViewById(R.id.vdx_send_next_btn_id);
		qrImage = (ImageViewRecyclable)view.findViewById(R.id.vdx_img_address_id);
		webView = (ObservableWebView)view.findViewById(R.id.vdx_claim_webview_id);
		this.webView.setInitialScale(0);
		this.webView.setBackgroundColor(Color.TRANSPARENT);
		this.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		WebSettings settings = this.webView.getSettings();
		settings.setUseWideViewPort(false);
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(false);
		settings.setDisplayZoomControls(false);
		this.webView.setWebViewClient(new WebViewClient());
		// Hidden until refreshDescription finds a network connection, so an offline screen shows
		// no empty web view.
		this.webView.setVisibility(View.GONE);
		refreshDescription();
		// Next starts disabled; the text watcher on the address field and onResume decide when it
		// is enabled.
		Utils.setButtonEnabled(nextButton, false);
		stepBar.setTitle(mBaseActivity.getResources().getString(R.string.vdx_enter_receiving_add_str));
		stepBar.setVisibleEdit(false);
		receivingAddressInput.getEditText().setEllipsize(TextUtils.TruncateAt.END);
		receivingAddressInput.setNotBackground();
		receivingAddressInput.setIsNotLine(true);
		receivingAddressInput.getEditText().setSingleLine(false);
		receivingAddressInput.getEditText().setFocusable(true);
		qrImage.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		receivingAddressInput.getEditText().addTextChangedListener(new EnableButtonWatcher(this));
		// Replaces the plain client set above, since a web view keeps only the last client
		// assigned.
		this.webView.setWebViewClient(new WebLinkViewClient(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vdx_img_address_id:
			if(mBaseActivity != null && mBaseActivity instanceof VodiXActivity){
				Utils.hideKeyboard(mBaseActivity);
				((VodiXActivity)mBaseActivity).startScanQRCodeFragment();
			}
			break;
		case R.id.vdx_send_next_btn_id:
			if(mBaseActivity != null && mBaseActivity instanceof VodiXActivity){
				Utils.hideKeyboard(mBaseActivity);
				// An empty address is not saved, so whatever was previously saved on the shared
				// object is kept before moving on to step 2.
				if(!TextUtils.isEmpty(receivingAddressInput.getEditText().getText())){
					((VodiXActivity)mBaseActivity).getVodiXObject().setVdxReCeivingAddress(receivingAddressInput.getEditText().getText().toString());
				}
				((VodiXActivity)mBaseActivity).startVdxClaimStep2Fragment();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregister in onDestroy, so description events reach this fragment for
		// its whole lifetime.
		EventBus.getInstance().register(this, EventBus.BOUNTY_DESCRIPTION);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getInstance().unregister(this, EventBus.BOUNTY_DESCRIPTION);
		((VodiXActivity)mBaseActivity).getVodiXObject().setVdxReCeivingAddress("");
	}

	@Override
	public void onReceivedDataFromApi(int eventType, Bundle bundle, int request) {
		// Only ids this fragment recorded are handled, and each is removed so it is processed
		// once.
		if(request > 0 && mRequestHashMap != null && mRequestHashMap.get(request) != null){
			mRequestHashMap.remove(request);
			if (eventType == EventBus.BOUNTY_DESCRIPTION) {
				if(bundle != null){
					if (bundle.containsKey("dataapiresult")) {
						List<CommonDescriptionObject> list = bundle.getParcelableArrayList("dataapiresult");
						if(list != null && list.size() > 0){
							for (CommonDescriptionObject commonDescriptionObject : list) {
								// Keyword matching ignores case; if several entries match, the
								// last one's content ends up cached and displayed.
								if("BOUNTY_DESCRIPTION".equalsIgnoreCase(commonDescriptionObject.getKeyword())){
									this.bountyDescription = commonDescriptionObject.getContent();
									this.webView.setVisibility(View.VISIBLE);
									this.webView.loadData(this.bountyDescription, "text/html; charset=utf-8", "UTF-8");
								}
							}
						}
					}
					else if(bundle.containsKey("key_message_error")){
						String message = bundle.getString("key_message_error");
						CustomAlertDialog alertDialog = CustomAlertDialog.newInstance(getString(R.string.common_error_title), message);
						alertDialog.showFromActivity(mBaseActivity);
					}
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restores an address held on the shared object, such as one saved before the user left
		// this step, then syncs Next with the field's contents.
		if(!TextUtils.isEmpty(((VodiXActivity)mBaseActivity).getVodiXObject().getVdxReCeivingAddress())){
			receivingAddressInput.getEditText().setText(((VodiXActivity)mBaseActivity).getVodiXObject().getVdxReCeivingAddress());
		}
		if(TextUtils.isEmpty(receivingAddressInput.getEditText().getText())){
			Utils.setButtonEnabled(nextButton, false);
		}
		else{
			Utils.setButtonEnabled(nextButton, true);
		}
	}
	
	private void setupStepBar(View view){

		stepView = (ProductStepVodiXView)view.findViewById(R.id.vdx_step1_claim_lay_id);
		// Marks this as step 1 of 2, with the first step taking three quarters of the bar's width.
		stepView.setStepSelectedIndex(1);
		stepView.setStepSelectedTitle(getString(R.string.vdx_receiving_add_str));
		if(((VodiXActivity)mBaseActivity).getVodiXObject() != null && ((VodiXActivity)mBaseActivity).getVodiXObject().getClaimBountyResponse() != null
				&& !TextUtils.isEmpty(((VodiXActivity)mBaseActivity).getVodiXObject().getClaimBountyResponse().getEmail())
				&& !TextUtils.isEmpty(((VodiXActivity)mBaseActivity).getVodiXObject().getClaimBountyResponse().getClaimCode())){
			// The color index is set to 2 only when the claim response holds both an email and a
			// claim code.
			stepView.setStepColorIndex(2);
		}
		stepView.setTotalStepNumber(2);
		stepView.setStepWeights(new float[]{0.75f,0.25f});//can change this weights for visible rate of step
		stepView.setStepPaddingLefts(new int[]{40,0});
		stepView.setStepPaddingRights(new int[]{40,0});
		// Applies the settings made above, so it has to come after them.
		stepView.applyUI();
		stepView.setProductStepItemListener(new FirstProductStepItemListener(VdxClaimStep1Fragment.this));
	}

}
