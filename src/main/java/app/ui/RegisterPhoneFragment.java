/*
 * Lists the phone numbers registered on an unlimited calling account and lets the user add more or
 * call one. onCreate reads the account info, the reload-on-resume flag and the sku from the
 * fragment arguments. onResume then either requests fresh account info for that sku or redraws the
 * stored info. Requests are stored in mRequestHashMap by id, and both reply paths, the EventBus
 * account-info event and the UiNotificationCenter rate event, act only on ids still in that map. A
 * rate reply starts a call to the first returned number.
 */
package app.ui;

import app.notify.EventBus;
import app.notify.UiNotificationCenter;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.CallingActivity;
import com.valretia.zippie.activities.VodiOutProductActivity;
import com.valretia.zippie.entities.AccountUnLimitedInfoObject;
import com.valretia.zippie.entities.PhoneRateObject;
import com.valretia.zippie.enums.CallingType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.adapter.RegisteredPhoneAdapter;
import app.api.SdkRegistry;
import app.request.CallingManager;
import app.calling.core.CallRequest;
import app.ui.dialog.CustomAlertDialog;
import app.ui.callback.TextSubmitListener;
import app.ui.fragment.BaseFragment;
import app.util.PermissionHelper;

public class RegisterPhoneFragment extends BaseFragment implements View.OnClickListener,
    EventBus.EventListener,TextSubmitListener, UiNotificationCenter.UiObserver{

  public VodiTextView addPhoneButton;
  public VodiTextView title1;
  public VodiTextView title2;
  public AccountUnLimitedInfoObject accountInfo;
  /**
   * When true, onResume requests account info from the server; a matching reply sets it back to
   * false.
   */
  public boolean loadOnResume;
  public RecyclerView phoneList;
  public RegisteredPhoneAdapter phoneAdapter;
  /**
   * Set to "" in onCreate; the sku from the account argument is overridden by PREMIUM_CALL_SKU
   * when that key is present.
   */
  public String sku;
  /**
   * Cap on registered phones; replaced by the total from the account argument, and the add button
   * is hidden once the list reaches it.
   */
  public int maxPhones = 10;

  /** Returns the pending request map of the given fragment. */
  public static HashMap requestHashMapOf(RegisterPhoneFragment fragment) {
    return fragment.mRequestHashMap;
  }

  public AccountUnLimitedInfoObject getAccountInfo() {
    return accountInfo;
  }

  public void setAccountInfo(AccountUnLimitedInfoObject accountInfo) {
    this.accountInfo = accountInfo;
  }

  public boolean isLoadOnResume() {
    return loadOnResume;
  }

  public void setLoadOnResume(boolean loadOnResume) {
    this.loadOnResume = loadOnResume;
  }

  /**
   * Needs a network and a non-empty sku, otherwise nothing is requested and no loading dialog
   * appears. The reply arrives as the unlimited account info for that sku.
   */
  private void requestRates(){
    if(!Utils.isNetworkAvailable(ZippieApplication.instance)){
      Utils.showNoConnectionWarning(mBaseActivity);
      return;
    }

    // With an empty sku nothing is requested and no message is shown.
    if(TextUtils.isEmpty(sku)) return;

    showLoadingDialog();
    AppRequest request = SdkRegistry.getInstance().getChat().getAccountInfo(sku);
    if (request != null) {
      // Stored by id so onReceivedDataFromApi accepts the matching reply.
      mRequestHashMap.put(request.id, request);
    }
  }

  @Override
  public int getLayoutResourceId() {
    return R.layout.vodiout_register_phone_lay;
  }

  @Override
  public void initView(View rootView) {
    super.initView(rootView);

    addPhoneButton = (VodiTextView) rootView.findViewById(R.id.vodiout_add_phone_id);

    title1 = (VodiTextView) rootView.findViewById(R.id.vodiout_title1_id);
    title2 = (VodiTextView) rootView.findViewById(R.id.vodiout_title2_id);
    phoneList = (RecyclerView) rootView.findViewById(R.id.vodiout_recycler_view_id);
    phoneList.setHasFixedSize(true);
    phoneList.setNestedScrollingEnabled(false);
    phoneList.setLayoutManager(new VodiLinearLayoutManager(mBaseActivity));
    // The adapter is rebuilt each time the view is created, so account data reaches it only
    // through showAccountInfo.
    phoneAdapter = new RegisteredPhoneAdapter(getActivity(), this);
    phoneList.setAdapter(phoneAdapter);

    addPhoneButton.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    if(v.getId() == R.id.vodiout_add_phone_id){
      // Only a VodiOutProductActivity host can open the contact picker; the sku passed is the
      // account's when account info is known, else the sku field.
      if (mBaseActivity != null && mBaseActivity instanceof VodiOutProductActivity) {
        ((VodiOutProductActivity) mBaseActivity).startSelectYourContactFragment(
            accountInfo != null ? accountInfo.getSku() : sku);
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Defaults set before the arguments are read: no reload on resume and an empty sku.
    loadOnResume = false;
    sku ="";
    EventBus.getInstance().addObserver(this, EventBus.UNLIMITED_GET_ACCOUNT_INFO);
    UiNotificationCenter.getInstance().addObserver(this, UiNotificationCenter.EVENT_ID_15);
    try {
      Bundle arguments = getArguments();
      if(arguments!=null){
        // A null account parcel makes getTotalBPhone throw; the catch below then skips the
        // remaining keys, leaving maxPhones at 10 and sku empty.
        if (arguments.containsKey("VODIOUT_REGISTER_NUMBER")) {
          accountInfo = arguments.getParcelable("VODIOUT_REGISTER_NUMBER");
         maxPhones = accountInfo.getTotalBPhone();
         sku = accountInfo.getSku();
        }
        if(arguments.containsKey("key_phone_number")){
          loadOnResume = arguments.getBoolean("key_phone_number");
        }
        // Checked last, so this sku takes precedence over the one from the account info.
        if(arguments.containsKey("PREMIUM_CALL_SKU")){
          sku = arguments.getString("PREMIUM_CALL_SKU");
        }
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getInstance().removeObserver(this, EventBus.UNLIMITED_GET_ACCOUNT_INFO);
    // Drops every UiNotificationCenter registration of this fragment, EVENT_ID_15 included.
    UiNotificationCenter.getInstance().removeObserverForAll(this);
  }


  @Override
  public void onTextSubmit(final String phone) {
    // Only starts the voice permission request; what follows a grant is left to
    // RegisterPhonePermissionListener, which receives this fragment and the phone.
    PermissionHelper.requestPermissions(CallingActivity.MANDATORY_PERMISSIONS_VOICE,
        new RegisterPhonePermissionListener(this, phone), true);
  }

  @Override
  public void onReceivedDataFromApi(int eventCode, Bundle bundle, int requestId) {
    // Only a positive id still in mRequestHashMap passes, and it is removed at once so a repeated
    // reply is ignored.
    if(requestId <= 0)
      return;

    if(mRequestHashMap == null || mRequestHashMap.get(requestId) == null)
      return;

    mRequestHashMap.remove(requestId);


    if(eventCode == EventBus.UNLIMITED_GET_ACCOUNT_INFO){
      // Cleared even on error, so later resumes redraw the stored info instead of fetching again.
      loadOnResume = false;
      if(bundle != null && bundle.containsKey("dataapiresult")){
        accountInfo = bundle.getParcelable("dataapiresult");
        if(accountInfo!=null){
           showAccountInfo(accountInfo);
        }
      }else if(bundle != null && bundle.containsKey("key_message_error")){
        String errorString = bundle.getString("key_message_error");
        // An empty error message shows no dialog, but the loading dialog is still closed below.
        if(!TextUtils.isEmpty(errorString)) {
          CustomAlertDialog customAlertDialog = CustomAlertDialog.newInstance(getString(R.string.common_error_title), errorString);
          customAlertDialog.showFromActivity(mBaseActivity);
        }
      }

      dismissLoadingDialog();
    }

  }

  private void showAccountInfo(AccountUnLimitedInfoObject accountUnLimitedInfoObject) {
    if(accountUnLimitedInfoObject!=null&&accountUnLimitedInfoObject.getBPhones()!=null&&
        accountUnLimitedInfoObject.getBPhones().size()>0){
      // For example, with maxPhones 3 and three registered phones the add button is hidden; with
      // two it is shown.
      if(accountUnLimitedInfoObject.getBPhones().size()>=maxPhones){
        addPhoneButton.setVisibility(View.GONE);
      }else
        addPhoneButton.setVisibility(View.VISIBLE);
      // Both titles use the total from this object, while the button limit uses maxPhones from the
      // arguments.
      title1.setText(String.format(getActivity().getResources()
          .getString(R.string.register_phone_number_str),"" + accountUnLimitedInfoObject.getBPhones().size(),""+
          accountUnLimitedInfoObject.getTotalBPhone()));
      title2.setText(String.format(mBaseActivity.getResources()
          .getString(R.string.list_phone_number_pinoy_unlimit_title_str),""+
          accountUnLimitedInfoObject.getTotalBPhone()));
      // The adapter also receives the sku as its search text and the account status as its filter
      // text.
      phoneAdapter.setPhones(accountUnLimitedInfoObject.getBPhones());
      phoneAdapter.setSearchText(accountUnLimitedInfoObject.getSku());
      phoneAdapter.setFilterText(accountUnLimitedInfoObject.getStatus());
      phoneAdapter.notifyDataSetChanged();
    }else{
      // With no registered phones only title2 changes, showing the total or "0"; the button and
      // the list are left as they were.
      if(accountUnLimitedInfoObject!=null&&accountUnLimitedInfoObject.getTotalBPhone()>0){
        title2.setText(String.format(mBaseActivity.getResources()
            .getString(R.string.list_phone_number_pinoy_unlimit_title_str),""+
            accountUnLimitedInfoObject.getTotalBPhone()));
      }else title2.setText(String.format(mBaseActivity.getResources()
          .getString(R.string.list_phone_number_pinoy_unlimit_title_str),"0"));
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // A reload replaces the stored info when its reply arrives; otherwise the stored info, if any,
    // is redrawn.
    if(loadOnResume) {
      requestRates();
    }else {
      if(accountInfo!=null) showAccountInfo(accountInfo);
    }
  }

  @Override
  public Handler getUIHandlerContactCenter() {
    return null;
  }

  @Override
  public void didReceivedNotification(int id, Bundle args) {

  }

  @Override
  public void didReceivedNotificationAPI(int id, Bundle args, int requestId) {
    if (id == UiNotificationCenter.EVENT_ID_15) {
      // Only positive ids still tracked in mRequestHashMap are handled; the loading dialog is
      // closed before the id is dropped.
      if(requestId <= 0)
        return;
      if(mRequestHashMap == null || mRequestHashMap.get(requestId) == null)
        return;
      dismissLoadingDialog();
      mRequestHashMap.remove(requestId);
      PhoneRateObject phoneRate = null;
      if(args != null && args.containsKey("GET_RATES_CONTACT_PHONE")){
        ArrayList<PhoneRateObject> phones = args.getParcelableArrayList("GET_RATES_CONTACT_PHONE");
        if (phones != null && phones.size() > 0) {
          // always get first phone for call
          phoneRate = phones.get(0);
        }
      }
      if (phoneRate != null) {
        // A VodiOut rate calls with the number and its rate as a double; any other rate builds a
        // typed call from the calling type code, with the calling name as token. Both carry the
        // rate's sku.
        if (phoneRate.isVodiOut()) {
          CallRequest callRequest = CallRequest
              .outCallBuilder(phoneRate.getPhoneNumber(), Double.valueOf(phoneRate.getRate().doubleValue()))
              .setSku(phoneRate.getSku())
              .build();
          CallingManager.getInstance().startCallRequest(callRequest);
        } else {
          CallRequest callRequest = CallRequest
              .typedCallBuilder(phoneRate.getPhoneNumber(), CallingType.fromTypeCode(phoneRate.getCallingType()))
              .setSku(phoneRate.getSku())
              .setToken(phoneRate.getCallingName())
              .build();
          CallingManager.getInstance().startCallRequest(callRequest);
        }
      }else {
          // A reply with no rate key or an empty list shows a cannot-call alert instead.
          CustomAlertDialog customAlertDialog = CustomAlertDialog.newInstance(ZippieApplication.instance.getResources().getString(R.string.common_alert_str)
            , ZippieApplication.instance.getResources().getString(R.string.calllog_call_error_can_not_call));
        customAlertDialog.showFromActivity(mBaseActivity);
      }
    }
  }
}
