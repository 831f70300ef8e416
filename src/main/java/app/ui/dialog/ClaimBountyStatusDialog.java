/*
 * Runs the same claim bounty flow as ClaimBountyDialog, but is built on BaseStatusDialogFragment
 * for hosts of type BaseZippieStatusActivity. Tapping the detail button sends an account bounty
 * claim through the SDK chat and records the request by id. onReceivedDataFromApi handles only
 * recorded ids that arrive as CLAIM_BOUNTY_EVENT. A success code routes the response into
 * VodiXActivity, while failure messages open a CustomAlertDialog on the status activity.
 */
package app.ui.dialog;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.VdxClaimResultFragment;
import app.util.FragmentUtils;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.valretia.zippie.activities.BaseZippieStatusActivity;
import com.valretia.zippie.activities.VodiXActivity;
import com.valretia.zippie.entities.ClaimBountyResponse;
import com.valretia.zippie.enums.VdxCodeType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.NotificationUtils;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

public class ClaimBountyStatusDialog extends BaseStatusDialogFragment implements View.OnClickListener, EventBus.EventListener {

  /**
   * Content text, filled in onCreateView from the Message argument and empty when that is absent.
   */
  public String message = "";

  public ClaimBountyStatusDialog() {
    tag = ClaimBountyStatusDialog.class.getName();
  }

  /**
   * The message travels in the arguments under the key that onCreateView reads back.
   */
  public static ClaimBountyStatusDialog newInstance(String message) {
    ClaimBountyStatusDialog dialog = new ClaimBountyStatusDialog();
    Bundle bundle = new Bundle();
    bundle.putString("Message", message);
    dialog.setArguments(bundle);
    return dialog;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.common_notification_view_detail_id:
        // Loading shows until the matching response is handled.
        showLoading();
        AppRequest request = SdkRegistry.getInstance().getChat().getAccountClaimBounty(SaveData.getInstance().getAccountId());
        if (request != null) {
          // Responses are matched to this map by request id; an untracked request is never
          // answered here.
          requests.put(request.id, request);
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registration lasts until onDestroy, so a response arriving while the dialog is alive still
    // reaches it.
    EventBus.getInstance().register(this, EventBus.CLAIM_BOUNTY_EVENT);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.common_notification_vdx_status_dialog_lay, container);
    if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
      getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
      getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    Bundle extras = getArguments();
    if (extras != null) {
      message = extras.getString("Message", "");
    }
    bindViews(rootView);
    return rootView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getInstance().unregister(this, EventBus.CLAIM_BOUNTY_EVENT);
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    // The base dismissal runs only while the host activity exists and is not finishing.
    if (getActivity() != null && !getActivity().isFinishing()) {
      super.onDismiss(dialog);
    }
  }

  @Override
  public void onReceivedDataFromApi(int requestEventType, Bundle data, int requestId) {
    // Positive ids that this dialog recorded are handled once, since the id is removed before
    // processing.
    if (requestId > 0 && requests != null && requests.get(requestId) != null) {
      requests.remove(requestId);
      if (requestEventType == EventBus.CLAIM_BOUNTY_EVENT) {
        // Success data and plain error text come under different keys, and each is checked in
        // turn.
        if (data != null && data.containsKey("dataapiresult")) {
          ClaimBountyResponse claimBountyResponse = (ClaimBountyResponse) data.getParcelable("dataapiresult");
          if (claimBountyResponse != null) {
            if (claimBountyResponse.getCode() == VdxCodeType.SUCCESS.getVdxCodeType()) {
              handleClaimResponse(claimBountyResponse);
            } else {
              String message = claimBountyResponse.getMessage();
              if (!TextUtils.isEmpty(message)) {
                // Casts the host to BaseZippieStatusActivity, so the dialog expects to be shown
                // from such an activity.
                CustomAlertDialog.newInstance(getString(R.string.common_error_title), message)
                    .showFromStatusActivity((BaseZippieStatusActivity) getActivity());
              }
            }
          }
        } else if (data != null && data.containsKey("key_message_error")) {
          String message = data.getString("key_message_error");
          if (!TextUtils.isEmpty(message)) {
            CustomAlertDialog.newInstance(getString(R.string.common_error_title), message)
                .showFromStatusActivity((BaseZippieStatusActivity) getActivity());
          }
        }
        // Hidden for both outcomes of a claim event once its payload has been processed.
        hideLoading();
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onStart() {
    if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
      // For example, a 1440 px screen with a 45 px margin on each side gives a width of 1350.
      int width = SaveData.getInstance().getDeviceWidth()
              - getResources().getDimensionPixelOffset(R.dimen.topup_select_express_margin_15_dim) * 2;
      getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    super.onStart();
  }

  private void bindViews(View rootView) {
    VodiTextView titleTextView = (VodiTextView) rootView.findViewById(R.id.common_notification_title_id);
    VodiTextView contentTextView = (VodiTextView) rootView.findViewById(R.id.common_notification_content_id);
    VodiTextView detailTextView = (VodiTextView) rootView.findViewById(R.id.common_notification_view_detail_id);
    // For a 1440 px wide screen, 1440 * 145 / 1080 truncates to 193.
    detailTextView.getLayoutParams().height = SaveData.getInstance().getDeviceWidth() * 145 / 1080;
    detailTextView.setOnClickListener(this);

    titleTextView.setText(getResources().getString(R.string.vdx_claim_bounty_str));
    if (!TextUtils.isEmpty(message)) {
      contentTextView.setText(message);
    }
  }

  /**
   * A VodiXActivity host closes this dialog and then receives the response directly. Any other
   * host hides the dialog and starts VodiXActivity with the response in the intent, then cancels
   * the default notification.
   */
  private void handleClaimResponse(ClaimBountyResponse claimBountyResponse) {
    if (getActivity() != null) {
      if (getActivity() instanceof VodiXActivity) {
        if (FragmentUtils.getFragmentManager(getActivity()) == null) {
          return;
        }
        DialogFragment fragment = (DialogFragment) FragmentUtils.getFragmentManager(getActivity()).findFragmentByTag(tag);
        if (fragment != null) {
          fragment.dismiss();
        } else {
          if (getDialog() != null) {
            getDialog().dismiss();
          }
          // Set after dismissing the bare dialog when the fragment manager has no entry under this
          // tag.
          dismissPending = true;
        }
        VodiXActivity vodiXActivity = (VodiXActivity) getActivity();
        vodiXActivity.getVodiXObject().setClaimBountyResponse(claimBountyResponse);
        vodiXActivity.startVdxResultClaimFragment(false);
      } else {
        // The host must be a BaseZippieStatusActivity for this cast to succeed.
        hideFrom((BaseZippieStatusActivity) getActivity());
        Intent intent = new Intent(getActivity(), VodiXActivity.class);
        intent.putExtra("START_NEW_FRAGMENT", VdxClaimResultFragment.class.getName());
        intent.putExtra("START_NEW_FRAGMENT_FROM_NOTIFY_ACTIVITY", true);
        intent.putExtra("start_vdx_result_fragment", claimBountyResponse);
        startActivity(intent);
        NotificationUtils.getInstance().cancelDefaultNotification(getActivity());
      }
    }
  }
}
