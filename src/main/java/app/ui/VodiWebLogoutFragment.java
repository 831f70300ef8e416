/*
 * Shows when and where the web session last logged in, and lets the user log it out or switch to
 * scanning a new browser session. onCreate takes a VodiWebObject from the arguments, and onResume
 * writes its login day, time, OS and device name into the info text. onStart and onStop register
 * this fragment with the SDK network for request callbacks. Logout goes through a ConfirmDialog
 * handled by VodiWebLogoutConfirmListener. A finished or failed logout request dismisses the
 * loading dialog and then either calls the activity's onLeftButtonTap or shows the no-connection
 * dialog.
 */
package app.ui;

import app.api.SdkRegistry;
import app.ui.callback.ProductNavigationListener;
import app.ui.dialog.ConfirmDialog;
import app.ui.fragment.BaseFragment;
import app.util.DateUtils;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.VodiWebObject;
import com.valretia.zippie.listeners.sdklisteners.IRegisterListener;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class VodiWebLogoutFragment extends BaseFragment implements View.OnClickListener, IRegisterListener {

    /**
     * Starts as an empty object in onCreate and is replaced when the arguments contain
     * key_message_object_v2.
     */
    public VodiWebObject webObject;
    public VodiTextView infoTextView;
    /**
     * Stays null if the activity does not implement ProductNavigationListener; both uses below
     * check for null.
     */
    public ProductNavigationListener ownerActivity;

    @Override
    public void initView(View layoutView) {
        super.initView(layoutView);
        layoutView.findViewById(R.id.vodi_on_web_switch_browser_id).setOnClickListener(this);
        layoutView.findViewById(R.id.vodi_on_web_log_out_id).setOnClickListener(this);
        infoTextView = (VodiTextView) layoutView.findViewById(R.id.vodi_on_web_text_id);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A failed cast is printed rather than thrown, leaving ownerActivity unset.
        try {
            ownerActivity = (ProductNavigationListener) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.vodi_on_web_log_out_id:
                // Connectivity is checked before the confirm dialog is built, so the dialog is
                // shown only while online.
                if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                    final ConfirmDialog dialog = ConfirmDialog.newInstance(getResources()
                                    .getString(R.string.common_confirmation_str),
                            getResources().getString(
                                    R.string.vodi_web_logout_title_str), false,
                            getResources().getString(R.string.contact_logout_str),
                            getResources().getString(android.R.string.cancel).toUpperCase());
                    // The listener receives the dialog so it can close it.
                    dialog.setListener(new VodiWebLogoutConfirmListener(this, dialog));
                    dialog.showFromActivity(mBaseActivity);
                } else {
                    // No Internet connection
                    Utils.createNoConnectionDialog(mBaseActivity);
                }
                break;
            case R.id.vodi_on_web_switch_browser_id:
                if (ownerActivity != null) {
                    // Opens the scan screen by its tag, with no arguments.
                    ownerActivity
                    .startNewProductFragment("TAG_TOPMENUSLIDING_VODI_ON_WEB_SCAN_FRAGMENT", null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        webObject = new VodiWebObject();
        if (bundle != null) {
            if (bundle.containsKey("key_message_object_v2")) {
                webObject = (VodiWebObject) bundle
                        .getSerializable("key_message_object_v2");
            }
        }
    }

    @Override
    public void onRegisterNotifyListener(IRegisterListenerType type,
                                         HashMap<String, Object> hasMap) {
        // do nothing
    }

    @Override
    public void onRegisterRequestFailed(AppRequest request, Bundle returnData) {
        // Failures of other request types are ignored.
        if (request.requestType == AppRequest.REQUEST_TYPE_CODE.REQ_VODI_WEB_LOGOUT) {
            dismissLoadingDialog();
            // No Internet connection
            Utils.createNoConnectionDialog(mBaseActivity);
        }
    }

    @Override
    public void onRegisterRequestFinished(AppRequest request, Bundle returnData) {
        if (request.requestType == AppRequest.REQUEST_TYPE_CODE.REQ_VODI_WEB_LOGOUT) {
            dismissLoadingDialog();
            // A true key_is_login leaves the screen through onLeftButtonTap; false or a missing
            // key shows the no-connection dialog.
            if (returnData.containsKey("key_is_login")) {
                if (returnData.getBoolean("key_is_login")) {
                    if (ownerActivity != null) {
                        ownerActivity.onLeftButtonTap();
                    }
                } else {
                    // No Internet connection
                    Utils.createNoConnectionDialog(mBaseActivity);
                }
            } else {
                // No Internet connection
                Utils.createNoConnectionDialog(mBaseActivity);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A US locale keeps parsing of the numeric, zone-offset timestamp independent of the
        // device locale.
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        Date dateDisplay;
        String yesterday = "";
        String today = "";
        String eventDate = "";
        String eventTime = "";
        try {
            // If parsing fails, the date and time stay empty strings and the info text is still
            // set with them.
            dateDisplay = sdf.parse(webObject.getLastLoginTime());
            if (dateDisplay != null) {
                String fullDate = DateUtils.getDatePattern(true, false);
                eventDate = DateUtils.formatDate(dateDisplay, fullDate);
                today = DateUtils.getCurrentDate(fullDate);
                yesterday = DateUtils.getYesterday(fullDate);
                //to day or yesterday
                if (eventDate.equals(today)) {
                    eventDate = getResources().getString(R.string.common_to_day_str);
                } else if (eventDate.equals(yesterday)) {
                    eventDate = getResources().getString(R.string.common_yesterday_str);
                }
                // 12-hour clock with an AM/PM marker.
                eventTime = DateUtils.formatDate(dateDisplay, "hh:mm aa");
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The day is lowercased in the default locale so it reads naturally inside the sentence.
        String information = String.format(
                getResources().getString(R.string.vodi_web_information_str),
                eventDate.toLowerCase(Locale.getDefault()), eventTime, webObject.getOs(),
                webObject.getDeviceName());
        infoTextView.setText(information);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and removed in onStop, so this fragment gets no logout callbacks from
        // the network while it is stopped.
        SdkRegistry.getInstance().getNetwork().addListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        SdkRegistry.getInstance().getNetwork().removeListener(this);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.topmenu_sliding_vodi_on_web_log_out_lay;
    }
}
