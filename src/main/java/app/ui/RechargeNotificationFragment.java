/*
 * Shows the user's loved ones in a list, or an empty-state panel instead, and keeps that list in
 * step with server replies delivered through EventBus. onCreate registers for three events, marks
 * the list as pending and builds the adapter that initView then attaches, so initView depends on
 * onCreate having run first. Each outgoing request is stored in mRequestHashMap by id, and a reply
 * is handled only while its id is still there, after which the id is removed. A loved-ones reply
 * replaces the list, while successful status or edit replies trigger a new fetch.
 */
package app.ui;

import app.notify.EventBus;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.TopUpActivity;
import com.valretia.zippie.entities.LovedOnesObject;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.enums.ResponseCodeType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.VodiFloatingButton;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui.adapter.LovedOnesAdapter;
import app.ui.adapter.SelectableTextAdapter;
import app.api.SdkRegistry;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.CustomDialog;
import app.ui.fragment.BaseFragment;
import app.util.FragmentUtils;

public class RechargeNotificationFragment extends BaseFragment implements View.OnClickListener, EventBus.EventListener {

  public VodiFloatingButton addContactButton;
  public View noDataLayout;
  public View notificationLayout;

  public List<LovedOnesObject> lovedOnes;
  public LovedOnesAdapter adapter;
  /**
   * Set in onAttach only when the host is a TopUpActivity and cleared in onDetach; onClick checks
   * it for null before use.
   */
  public TopUpActivity topUpActivity;
  // true while the loved ones list still has to be fetched
  public boolean pendingRequest;
  /**
   * Changed only through setVisibleToUser in this class; while it is false, refreshData does
   * nothing.
   */
  public boolean visibleToUser;

  /** Returns the pending request map of the given fragment. */
  public static HashMap requestHashMapOf(RechargeNotificationFragment fragment) {
    return fragment.mRequestHashMap;
  }

  /** Returns the pending request map of the given fragment. */
  public static HashMap pendingRequestsOf(RechargeNotificationFragment fragment) {
    return fragment.mRequestHashMap;
  }

  public boolean isVisibleToUser() {
    return visibleToUser;
  }

  public void setVisibleToUser(boolean visibleToUser) {
    this.visibleToUser = visibleToUser;
  }

  public void setPendingRequest(boolean pendingRequest) {
    this.pendingRequest = pendingRequest;
  }

  /**
   * Does nothing until the fragment is active and visible to the user. Only the first qualifying
   * call made with a network fetches; later calls just redo the list or empty toggle.
   */
  public void refreshData(){
    if(!FragmentUtils.isFragmentActive(RechargeNotificationFragment.this) || !visibleToUser)
      return;
    // The flag is cleared only when a network is present, so without one fetchLovedOnes just shows
    // its warning and the next refresh tries again.
    if(pendingRequest){
      if(Utils.isNetworkAvailable(ZippieApplication.instance))
        pendingRequest = false;
      fetchLovedOnes();
    } else updateEmptyState();
  }

  @Override
  public int getLayoutResourceId() {
    return R.layout.topup_my_mobile_recharge_notification_lay;
  }

  @Override
  public void initView(View rootView) {
    super.initView(rootView);

    addContactButton = (VodiFloatingButton) rootView.findViewById(R.id.floating_topup_add_contact_btn);
    addContactButton.setOnClickListener(this);

    notificationLayout = rootView.findViewById(R.id.my_mobile_recharge_notification_lay_id);
    noDataLayout = rootView.findViewById(R.id.my_mobile_recharge_notification_no_data_lay_id);

    TextView button = (VodiTextView) rootView.findViewById(R.id.common_no_data_result_have_button_btn_id);
    TextView text = (VodiTextView) rootView.findViewById(R.id.common_no_data_result_have_button_tv_id);
    ImageViewRecyclable imageView = (ImageViewRecyclable) rootView.findViewById(R.id.common_no_data_result_have_button_iv_id);

    // Both the list and the empty-state panel start hidden; updateEmptyState picks one once a
    // refresh or a reply comes in.
    notificationLayout.setVisibility(View.GONE);

    button.setVisibility(View.GONE);
    noDataLayout.setVisibility(View.GONE);
    text.setVisibility(View.VISIBLE);
    text.setText(getActivity().getResources().getString(R.string.recharge_my_mobile_no_data_notification_title_str));
    imageView.setImageResource(R.drawable.vodi_out_no_data_dra);

    RecyclerView recyclerview = (RecyclerView) rootView.findViewById(R.id.my_mobile_recharge_notification_lv_id);
    recyclerview.setHasFixedSize(true);
    recyclerview.setLayoutManager(new VodiLinearLayoutManager(mBaseActivity));
    // The adapter was built in onCreate, so this attaches the same instance that later replies
    // fill.
    recyclerview.setAdapter(adapter);
    adapter.setListener(new LovedOneOptionsClickForwarder(this));

    View noRechargeNotificationLay = rootView.findViewById(R.id.common_no_data_result_have_button_lay_id);
    // A tap on the empty-state panel reaches onClick and is handled the same way as the add
    // button.
    noRechargeNotificationLay.setOnClickListener(this);
  }

  private void updateEmptyState() {
    // Guarded because it also runs from asynchronous replies, when the fragment may no longer be
    // active.
    if(!FragmentUtils.isFragmentActive(this))
      return;
    // A null or empty list shows the empty-state panel.
    if(lovedOnes != null && lovedOnes.size() > 0) {
      notificationLayout.setVisibility(View.VISIBLE);
      noDataLayout.setVisibility(View.GONE);
    } else {
      notificationLayout.setVisibility(View.GONE);
      noDataLayout.setVisibility(View.VISIBLE);
    }
  }

  public void showLovedOneOptions(final int position) {
    // Ignores the tap when there is no adapter or no item at that position.
    if (adapter == null)
      return;
    if (adapter.getItem(position) == null)
      return;
    final LovedOnesObject lovedOnesObject = adapter.getItem(position);
    // Two actions, change name and remove, shown in this order in the dialog.
    List<String> options = new ArrayList<String>();
    options.add(getString(R.string.recharge_my_mobile_change_name_str));
    options.add(getString(R.string.recharge_my_mobile_remove_loved_ones_str));

    SelectableTextAdapter mSelectableAdapter = new SelectableTextAdapter(getActivity(), options, false);
    CustomDialog customDialog = new CustomDialog.Builder(getResources().getString(R.string.message_detail_photo_select_action_str), null)
            .setAdapter(mSelectableAdapter)
            .setFullHeight(true)
            .show(mBaseActivity);
    customDialog.showFromActivity(mBaseActivity);
    // The click listener is bound to the item captured above rather than to the position.
    customDialog.setItemClickListener(new LovedOnesItemClickListener(this, lovedOnesObject));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // For any other host the cast throws, the error is printed and topUpActivity stays null.
    try{
      topUpActivity = ((TopUpActivity) activity);
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    topUpActivity = null;
  }

  @Override
  public void onResume() {
    super.onResume();
    refreshData();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Closes any loading dialog left by a request still in flight when the page is left.
    dismissLoadingDialog();
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    switch (id){
      case R.id.common_no_data_result_have_button_lay_id:
      case R.id.floating_topup_add_contact_btn:
        // Null when the host is not a TopUpActivity or the fragment is detached, in which case the
        // tap does nothing.
        if (topUpActivity!=null) {
          topUpActivity.startSelectYourLovedOnesFragment();
        }
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventBus.getInstance().addObserver(this, EventBus.EVENT_LOVED_ONES);
    EventBus.getInstance().addObserver(this, EventBus.EVENT_STATUS);
    EventBus.getInstance().addObserver(this, EventBus.EDIT_LOVED_ONE);
    // Makes the first refreshData call after the fragment becomes visible fetch the list.
    pendingRequest = true;
    lovedOnes = new ArrayList<>();
    // The adapter starts on this empty list; a loved-ones reply later hands it the received list
    // through setItems.
    adapter = new LovedOnesAdapter(getActivity(), lovedOnes);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unregisters the same three events added in onCreate, so the bus stops delivering to a
    // destroyed fragment.
    EventBus.getInstance().removeObserver(this, EventBus.EVENT_LOVED_ONES);
    EventBus.getInstance().removeObserver(this, EventBus.EVENT_STATUS);
    EventBus.getInstance().removeObserver(this, EventBus.EDIT_LOVED_ONE);
  }

  @Override
  public void onReceivedDataFromApi(int eventCode, Bundle bundle, int requestId) {
    // Only positive ids still in mRequestHashMap pass; removing the id means a second reply for
    // the same request is ignored.
    if(requestId <= 0)
      return;

    if(mRequestHashMap == null || mRequestHashMap.get(requestId) == null)
      return;

    mRequestHashMap.remove(requestId);

    if(eventCode == EventBus.EVENT_LOVED_ONES){
      // Cleared on any loved-ones reply, errors included, so a later refresh does not fetch again
      // by itself.
      pendingRequest = false;
      if(bundle != null){
        if(bundle.containsKey("dataapiresult")) {
          // The field is replaced by the received list; the adapter is updated only when that list
          // is non-empty, and updateEmptyState then chooses list or empty panel from the new
          // field.
          lovedOnes = bundle.getParcelableArrayList("dataapiresult");
          if(lovedOnes != null && lovedOnes.size() > 0){
            adapter.setItems(lovedOnes);
            adapter.notifyDataSetChanged();
          }
        } else if(bundle.containsKey("key_message_error")) {
          String errorString = bundle.getString("key_message_error");
          CustomAlertDialog customAlertDialog = CustomAlertDialog.newInstance(getString(R.string.common_error_title), errorString);
          customAlertDialog.showFromActivity(mBaseActivity);
        }
      }

      updateEmptyState();

      // Closes the loading dialog shown by fetchLovedOnes after every matched loved-ones reply.
      dismissLoadingDialog();

    } else if(eventCode == EventBus.EVENT_STATUS){
      if(bundle != null){
        if(bundle.containsKey("dataapiresult")) {
          ResponseResult responseResult = bundle.getParcelable("dataapiresult");
          // A successful status starts a new fetch, whose loading dialog stays open until the
          // loved-ones reply arrives.
          if(responseResult != null && responseResult.getStatus().equals(ResponseCodeType.SUCCESS)){
            fetchLovedOnes();
          }
        } else if(bundle.containsKey("key_message_error")) {
          String errorString = bundle.getString("key_message_error");
          CustomAlertDialog customAlertDialog = CustomAlertDialog.newInstance(getString(R.string.common_error_title), errorString);
          customAlertDialog.showFromActivity(mBaseActivity);
          dismissLoadingDialog();
        } else
          dismissLoadingDialog();
      }

      updateEmptyState();
    } else if(eventCode == EventBus.EDIT_LOVED_ONE){
      if(bundle != null){
        if(bundle.containsKey("dataapiresult")) {
          // An edited loved one coming back non-null triggers a full reload rather than a change
          // to a single row.
          LovedOnesObject lovedOnesObject = bundle.getParcelable("dataapiresult");
          if(lovedOnesObject != null)
            fetchLovedOnes();
        } else if(bundle.containsKey("key_message_error")) {
          String errorString = bundle.getString("key_message_error");
          CustomAlertDialog customAlertDialog = CustomAlertDialog.newInstance(getString(R.string.common_error_title), errorString);
          customAlertDialog.showFromActivity(mBaseActivity);
          dismissLoadingDialog();
        } else
          dismissLoadingDialog();
      }

      updateEmptyState();
    }

  }

  private void fetchLovedOnes() {
    // Without a network only the warning is shown: no loading dialog and no request.
    if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
      Utils.showNoConnectionWarning(mBaseActivity);
      return;
    }

    try {
      showLoadingDialog();
      AppRequest request = SdkRegistry.getInstance().getChat().getLovedOne();
      if (request != null) {
        // Stored by id so that onReceivedDataFromApi accepts the matching reply.
        mRequestHashMap.put(request.id,request);
      }
    } catch (Exception ex) {
      // Any failure while building the request is only printed.
      ex.printStackTrace();
    }
  }

  /**
   * Returns the same mRequestHashMap as requestHashMapOf and pendingRequestsOf.
   */
  public static HashMap getRequestHashMap(RechargeNotificationFragment fragment) {
    return fragment.mRequestHashMap;
  }
}
