/*
 * Builds the general settings screen: six tappable rows whose icons and icon containers are sized
 * from the stored device width, with each tap routed to a screen of the host settings activity and
 * logged for analytics. settingsActivity is set in onAttach only when the host is a
 * TopMenuSlidingSettingsActivity and cleared in onDetach, so every navigation and error-dialog
 * path checks it first. Logout checks the network, logs an event, cancels the default notification
 * and asks for confirmation in a dialog. While resumed, the fragment is registered as a network
 * listener, and a failed logout request dismisses the loading dialog and shows an error dialog.
 */
package app.ui;

import app.api.SdkRegistry;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.DeleteAvatarDialog;
import app.ui.fragment.BaseFragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.TopMenuSlidingSettingsActivity;
import com.valretia.zippie.listeners.sdklisteners.IRegisterListener;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.NotificationUtils;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;

import java.util.HashMap;

import org.json.JSONObject;

public class GeneralSettingsFragment extends BaseFragment
        implements View.OnClickListener, IRegisterListener {

    /**
     * Host activity reference. It is null before onAttach, after onDetach, or when the host is
     * another activity type, and in that case taps on the navigation rows do nothing.
     */
    public TopMenuSlidingSettingsActivity settingsActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.settings_general_lay;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // Every size below is scaled from a 1080-wide reference as units * displayWidth / 1080.
        // Multiplying first keeps precision under integer division: a width of 720 gives 48 * 720
        // / 1080 = 32 px, whereas 48 / 1080 alone would already be 0.
        int displayWidth = SaveData.getInstance().getDeviceWidth();
        // click button
        final LinearLayout account_lay = (LinearLayout) rootView
                .findViewById(R.id.settings_general_account_lay_id);
        final LinearLayout privacy_lay = (LinearLayout) rootView
                .findViewById(R.id.settings_general_privacy_lay_id);
        final LinearLayout notification_lay = (LinearLayout) rootView
                .findViewById(R.id.settings_general_notification_lay_id);
        final LinearLayout call_lay = (LinearLayout) rootView
                .findViewById(R.id.settings_general_call_lay_id);

        final LinearLayout media_lay = (LinearLayout) rootView
                .findViewById(R.id.settings_media_lay_id);
        final LinearLayout logout_lay = (LinearLayout) rootView
                .findViewById(R.id.settings_general_logout_lay_id);

        // set icons
        rootView.findViewById(R.id.settings_general_account_iv_id).getLayoutParams().width = displayWidth * 48
                / 1080;
        rootView.findViewById(R.id.settings_general_account_iv_id).getLayoutParams().height = displayWidth * 48
                / 1080;
        rootView.findViewById(R.id.settings_general_privacy_iv_id).getLayoutParams().width = displayWidth * 48
                / 1080;
        // Not every icon is square. The privacy icon is 48 by 63 units, so at a width of 720 it
        // becomes 32 by 42 px.
        rootView.findViewById(R.id.settings_general_privacy_iv_id).getLayoutParams().height = displayWidth * 63
                / 1080;
        rootView.findViewById(R.id.settings_general_notification_iv_id).getLayoutParams().width = displayWidth * 51
                / 1080;
        rootView.findViewById(R.id.settings_general_notification_iv_id).getLayoutParams().height = displayWidth * 61
                / 1080;
        rootView.findViewById(R.id.settings_general_call_iv_id).getLayoutParams().width = displayWidth * 51
                / 1080;
        rootView.findViewById(R.id.settings_general_call_iv_id).getLayoutParams().height = displayWidth * 61
                / 1080;
        rootView.findViewById(R.id.settings_media_iv_id).getLayoutParams().width = displayWidth * 51
                / 1080;
        rootView.findViewById(R.id.settings_media_iv_id).getLayoutParams().height = displayWidth * 61
                / 1080;
        rootView.findViewById(R.id.settings_general_logout_iv_id).getLayoutParams().width = displayWidth * 60
                / 1080;
        rootView.findViewById(R.id.settings_general_logout_iv_id).getLayoutParams().height = displayWidth * 67
                / 1080;

        // set lay.
        rootView.findViewById(R.id.settings_general_account_iv_lay_id).getLayoutParams().width = displayWidth * 122 / 1080;
        // Like the account container above, every icon container is 122 units wide. At a width of
        // 720 that is 87840 / 1080 = 81.33, truncated to 81 px.
        rootView.findViewById(R.id.settings_general_privacy_iv_lay_id).getLayoutParams().width = displayWidth * 122 / 1080;
        rootView.findViewById(R.id.settings_general_notification_iv_lay_id).getLayoutParams().width = displayWidth * 122 / 1080;
        rootView.findViewById(R.id.settings_general_call_iv_lay_id).getLayoutParams().width = displayWidth * 122 / 1080;
        rootView.findViewById(R.id.settings_media_iv_lay_id).getLayoutParams().width = displayWidth * 122 / 1080;
        rootView.findViewById(R.id.settings_general_logout_iv_lay_id).getLayoutParams().width = displayWidth * 122 / 1080;

        // listener
        account_lay.setOnClickListener(this);
        // All six rows share this fragment as their listener, and onClick tells them apart by view
        // id.
        privacy_lay.setOnClickListener(this);
        notification_lay.setOnClickListener(this);
        call_lay.setOnClickListener(this);
        media_lay.setOnClickListener(this);
        logout_lay.setOnClickListener(this);

        // The call row is wired up but hidden, so its click case is reached only if the row is
        // made visible again.
        call_lay.setVisibility(View.GONE);
    }

    @Override
    public void onDetach() {

        // Cleared on detach so that a request failure arriving afterwards returns early instead of
        // showing a dialog.
        settingsActivity = null;
        super.onDetach();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A host of another type makes the cast throw ClassCastException, which is swallowed.
        // settingsActivity then keeps its previous value, which is null on a first attach.
        try {
            settingsActivity = (TopMenuSlidingSettingsActivity) activity;
        } catch (Exception e) {

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settings_general_account_lay_id:
                // Each navigation case logs a settings-change event and then asks the host to open
                // the matching screen. The media case logs after navigating instead.
                MixPanelUtil.trackChangedSettings(getActivity(),
                        MixPanelUtil.PropertyName.AccountProfile);

                if (settingsActivity != null) {
                    settingsActivity.startSettingAccountProfile(false);
                }
                break;

            case R.id.settings_general_privacy_lay_id:
                MixPanelUtil.trackChangedSettings(getActivity(), MixPanelUtil.PropertyName.Privacy);
                if (settingsActivity != null) {
                    settingsActivity.startSettingPrivacyFragment();
                }
                break;

            case R.id.settings_general_notification_lay_id:
                MixPanelUtil.trackChangedSettings(getActivity(),
                        MixPanelUtil.PropertyName.Notification);
                if (settingsActivity != null) {
                    settingsActivity.startSettingNotificationFragment();
                }
                break;

            // No analytics event is logged for the call row, unlike the other navigation rows.
            case R.id.settings_general_call_lay_id:
                if (settingsActivity != null) {
                    settingsActivity.startSettingCallFragment();
                }
                break;

            case R.id.settings_media_lay_id:
                if (settingsActivity != null) {
                    settingsActivity.startMediaSettingFragment();
                }
                MixPanelUtil.trackChangedSettings(getActivity(), MixPanelUtil.PropertyName.Media);
                break;

            case R.id.settings_general_logout_lay_id:
                // Offline, logout stops here with a warning, before any analytics event or
                // notification change.
                if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                    Utils.showNoConnectionWarning(mBaseActivity);
                    return;
                }

                try {
                    // The logout event carries NumberOfLogouts = 1. JSONObject.put can throw
                    // JSONException, which is caught so the confirmation dialog still appears.
                    JSONObject props = new JSONObject();
                    props.put(MixPanelUtil.PropertyName.NumberOfLogouts.getKey(),
                            1);
                    MixPanelUtil.sendEvent(getActivity(), props,
                            MixPanelUtil.EventName.Logout.getKey(), true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // The default notification is cancelled before the dialog is shown, so it is gone
                // even if the user then declines.
                NotificationUtils.getInstance().cancelDefaultNotification(getActivity());
                final DeleteAvatarDialog logoutDialog = DeleteAvatarDialog.newInstance(getActivity(),getResources().getString(R.string.common_confirmation_str),getResources().getString(R.string.contact_logout_system_str),getActivity().getResources().getString(R.string.contact_logout_str));

                // The dialog's answer is handled by a DeleteAvatarListener holding this fragment
                // and the dialog; no logout request is sent from this method.
                logoutDialog.setListener(new DeleteAvatarListener(this, logoutDialog));

                logoutDialog.showFromActivity(mBaseActivity);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so the fragment receives network callbacks only
        // between onResume and onPause.
        SdkRegistry.getInstance().getNetwork().addListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        SdkRegistry.getInstance().getNetwork().removeListener(this);
    }

    @Override
    public void onRegisterRequestFinished(AppRequest request, Bundle data) {
    }

    @Override
    public void onRegisterRequestFailed(AppRequest r, Bundle data) {

        // A detached fragment has no activity to show the error dialog from, so the failure is
        // ignored.
        if (settingsActivity == null)
            return;

        // Only a failed REQ_REGISTER_LOGOUT_SERVER request is handled. It dismisses the loading
        // dialog and then shows the error dialog, while other request types fall to the empty
        // default.
        switch (r.requestType) {

            case REQ_REGISTER_LOGOUT_SERVER:
                this.dismissLoadingDialogNotCancel();
                showLogoutErrorDialog();
                break;

            default:
                break;
        }
    }

    @Override
    public void onRegisterNotifyListener(IRegisterListenerType type,
                                         HashMap<String, Object> datas) {
    }

    private void showLogoutErrorDialog() {

        try {
            // getResources throws IllegalStateException on a fragment that is no longer attached.
            // The catch covers that and any dialog failure, leaving only a stack trace.
            final CustomAlertDialog dlg = CustomAlertDialog.newInstance(
                    getResources().getString(R.string.common_error_title), getResources()
                            .getString(R.string.contact_logout_system_fail_str));
            dlg.showFromActivity(settingsActivity);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


}
