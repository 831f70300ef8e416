/*
 * Privacy settings screen that sizes its switch and rows from the device width and sends row taps
 * to the settings activity. It also toggles the online presence setting through the chat API.
 * Toggling is optimistic: presenceSetting flips on tap and the request is stored in
 * mRequestHashMap under its id. onReceivedDataFromApi accepts only responses whose id is in that
 * map. On success it redraws the switch from presenceSetting; on failure it flips the field back
 * and shows an alert. onResume reloads the saved setting, and the EventBus registration made in
 * onCreate is removed in onDestroy.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;
import app.util.FragmentUtils;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.TopMenuSlidingSettingsActivity;
import com.valretia.zippie.entities.AccountPresenceStatusObject;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

public class PrivacySettingsFragment extends BaseFragment implements View.OnClickListener, EventBus.EventListener {

	public TopMenuSlidingSettingsActivity settingsActivity;
	public VodiTextView offSwitchText;
	public VodiTextView onSwitchText;
	/**
	 * onResume can also load a saved value of 2, which leaves the switch drawing untouched.
	 */
	public int presenceSetting; // 0: false, 1: true
	public AccountPresenceStatusObject accountPresence;

	@Override
	public int getLayoutResourceId() {
		return R.layout.settings_privacy_lay;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// If the host is another activity, the ClassCastException is swallowed and
		// settingsActivity stays null. The null-guarded row taps then do nothing.
		try {
			settingsActivity = (TopMenuSlidingSettingsActivity) activity;
		} catch (Exception e) {
		}
	}

	@Override
	public void initView(View v) {
		super.initView(v);
		int width = SaveData.getInstance().getDeviceWidth();
		// Sizes scale against a 1080-pixel reference width, and multiplying before dividing keeps
		// integer precision. For width 720 the switch is 130*720/1080 = 86 wide and 105*720/1080 =
		// 70 high.
		int switchWidth = width * 130 / 1080;
		int switchHeight = width * 105 / 1080;

		LinearLayout setting_privacy_policy_lay = (LinearLayout) v.findViewById(R.id.setting_privacy_policy_lay_id);
		LinearLayout setting_privacy_term_of_use_lay = (LinearLayout) v.findViewById(R.id.setting_privacy_term_of_use_lay_id);
		LinearLayout setting_privacy_block_list_of_use_lay = (LinearLayout) v.findViewById(R.id.setting_privacy_block_list_of_use_lay_id);

		offSwitchText = (VodiTextView) v.findViewById(R.id.setting_privacy_status_switch_off_iv_id);
		onSwitchText = (VodiTextView) v.findViewById(R.id.setting_privacy_status_switch_on_iv_id);
		// Both halves of the switch get identical dimensions so they line up side by side.
		offSwitchText.getLayoutParams().height = onSwitchText.getLayoutParams().height = switchHeight;
		offSwitchText.getLayoutParams().width = onSwitchText.getLayoutParams().width = switchWidth;

		View view = v.findViewById(R.id.setting_privacy_status_switch_lay_id);
		view.setOnClickListener(this);

		view = v.findViewById(R.id.setting_privacy_status_lay_id);
		ViewGroup.LayoutParams lp = view.getLayoutParams();

		view = v.findViewById(R.id.setting_privacy_policy_tv_id);
		ViewGroup.LayoutParams lp1 = view.getLayoutParams();

		view = v.findViewById(R.id.setting_privacy_term_of_use_tv_id);
		ViewGroup.LayoutParams lp2 = view.getLayoutParams();

		view = v.findViewById(R.id.setting_privacy_block_list_of_use_tv_id);
		ViewGroup.LayoutParams lp3 = view.getLayoutParams();
		// For width 720 each row is 170*720/1080 = 113 pixels high.
		int h = width * 170 / 1080;
		lp3.height = lp2.height = lp1.height = lp.height = h;

		setting_privacy_policy_lay.setOnClickListener(this);
		setting_privacy_term_of_use_lay.setOnClickListener(this);
		setting_privacy_block_list_of_use_lay.setOnClickListener(this);

		// Replaced by the parcelable from each presence-status response.
		accountPresence = new AccountPresenceStatusObject();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.setting_privacy_policy_lay_id:
				if (settingsActivity != null) {
					if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
						Utils.showNoConnectionWarning(mBaseActivity);
						return;
					}

					MixPanelUtil.trackChangedSettings(getActivity(), MixPanelUtil.PropertyName.PrivacyPolicy);
					settingsActivity.startSettingPrivatePolicyFragment();
				}
				break;

			case R.id.setting_privacy_term_of_use_lay_id:
				if (settingsActivity != null) {
					if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
						Utils.showNoConnectionWarning(mBaseActivity);
						return;
					}

					MixPanelUtil.trackChangedSettings(getActivity(), MixPanelUtil.PropertyName.TermsOfUse);
					settingsActivity.startSettingTermsOfUse();
				}
				break;

			case R.id.setting_privacy_status_switch_lay_id:
				// Unlike the other rows, this handler does not need settingsActivity.
				if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
					Utils.showNoConnectionWarning(mBaseActivity);
					return;
				}

				MixPanelUtil.trackChangedSettings(getActivity(), MixPanelUtil.PropertyName.HideOnlineStatus);
				AppRequest apiDataManager;
				// A current value of 1 becomes 0 and sends "false". Any other value, including 2,
				// becomes 1 and sends "true". The field changes before the server answers.
				if (presenceSetting != 1) {
					presenceSetting = 1;
					showLoadingDialog();
					apiDataManager = SdkRegistry.getInstance().getChat().updatePresenceStatus(SaveData.getInstance().getRCSUserId(), "true");
					// Storing the request under its id is what lets onReceivedDataFromApi accept
					// the matching response.
					if (apiDataManager != null)
						mRequestHashMap.put(apiDataManager.id, apiDataManager);
				} else if (presenceSetting != 0) {
					presenceSetting = 0;
					showLoadingDialog();
					apiDataManager = SdkRegistry.getInstance().getChat().updatePresenceStatus(SaveData.getInstance().getRCSUserId(), "false");
					if (apiDataManager != null)
						mRequestHashMap.put(apiDataManager.id, apiDataManager);
				}
				break;

			case R.id.setting_privacy_block_list_of_use_lay_id:
				if (settingsActivity != null) {
					if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
						Utils.showNoConnectionWarning(mBaseActivity);
						return;
					}

					settingsActivity.startSettingBlockListOfUse();
				}

				break;

			default:
				break;
		}
	}

	@Override
	public void onDetach() {
		// Cleared so that row taps after detach do not reach a stale activity.
		settingsActivity = null;
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Each resume replaces the in-memory value with the saved one, dropping any unsaved
		// toggle.
		presenceSetting = SaveData.getInstance().getSettingPresenceStatus();
		if (presenceSetting != 2)
			updateSwitchState(SaveData.getInstance().getSettingPresenceStatus());
	}

	private void updateSwitchState(final int status) {
		// Skips the update when the fragment is no longer active, before any views or resources
		// are touched.
		if (!FragmentUtils.isFragmentActive(this))
			return;

		// Status 0 labels the left half "off" and 1 labels the right half "on"; other values leave
		// both views unchanged.
		switch (status) {
			case 0:
				this.onSwitchText.setText("");
				this.offSwitchText.setText(getResources().getString(R.string.common_menu_off_str));
				this.offSwitchText.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_white_col));
				this.offSwitchText.setBackgroundResource(R.drawable.common_border_off_left_button_dra);
				this.onSwitchText.setBackgroundResource(R.drawable.common_border_blank_switch_off_dra);
				break;

			case 1:
				this.onSwitchText.setText(getResources().getString(R.string.common_menu_on_str));
				this.offSwitchText.setText("");
				this.onSwitchText.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_white_col));
				this.onSwitchText.setBackgroundResource(R.drawable.common_border_on_right_button_dra);
				this.offSwitchText.setBackgroundResource(R.drawable.common_border_blank_switch_on_dra);
				break;

			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregister call in onDestroy.
		EventBus.getInstance().register(this, EventBus.TYPE_PRESENCE_STATUS);
	}

	@Override
	public void onReceivedDataFromApi(int type, Bundle data, int idRequest) {

		// Ignores responses with a non-positive id or ones this fragment did not issue.
		if (idRequest <= 0 || mRequestHashMap == null || mRequestHashMap.get(idRequest) == null) {
			return;
		}

		// Removed before processing, so a second delivery of the same id is ignored.
		mRequestHashMap.remove(idRequest);

		if (type == EventBus.TYPE_PRESENCE_STATUS) {
			if (data != null) {
				if (data.containsKey("dataapiresult")) {
					accountPresence = data.getParcelable("dataapiresult");
					if (accountPresence != null) {

						// Code 1 means success, so the switch is redrawn to the value already set
						// on tap.
						if (accountPresence.getCode() == 1) {
							if (presenceSetting == 1) {
								updateSwitchState(1);
							} else if (presenceSetting == 0) {
								updateSwitchState(0);
							}
						} else {
							// Reverts the tap: 1 goes back to 0, anything else to 1. The switch
							// drawing was never changed for the attempt, so only the field is
							// reset.
							presenceSetting = presenceSetting == 1 ? 0 : 1;
							if (FragmentUtils.isFragmentActive(this)) {
								CustomAlertDialog.newInstance(mBaseActivity.getResources().getString(R.string.common_alert_str),
										accountPresence.getCode() + "\n" + accountPresence.getMessage())
										.showFromActivity(settingsActivity);
							}
						}
					}
				} else if (data.containsKey("key_message_error")) {
					// A transport error reverts the optimistic flip the same way as a failure
					// code.
					presenceSetting = presenceSetting == 1 ? 0 : 1;
					if (FragmentUtils.isFragmentActive(this)) {
						String messageError = data.getString("key_message_error");
						CustomAlertDialog.newInstance(mBaseActivity.getString(R.string.common_error_title), messageError).showFromActivity(mBaseActivity);
					}
				}
			}
			// Runs for every accepted presence-status response, even one with no data, so the
			// dialog shown on tap always closes.
			dismissLoadingDialog();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getInstance().unregister(this, EventBus.TYPE_PRESENCE_STATUS);
	}

}
