/*
 * Shows the callee's name, number, avatar and rate for a DID call and passes the two button taps
 * to the presenter or the activity. The presenter is set through accept and is started on every
 * resume, which fills in the screen. Dialogs and warnings are shown through the host activity,
 * which is cast to BaseActivityWithApplication, so the fragment must be hosted by one.
 */
package app.calling.ui.did;

import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;
import app.util.ContactHelper;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.VodiOutProductActivity;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

public class DidCallFragment extends BaseFragment implements DidCallContract.View {

    public VodiTextView callerNameView;
    public VodiTextView phoneView;
    public PixelatedSimpleDraweeView avatarView;
    public VodiTextView rateView;
    public ImageViewRecyclable cancelButton;
    public ImageViewRecyclable callNowButton;
    public DidCallContract.Presenter presenter;

    public static DidCallFragment newInstance() {
        return new DidCallFragment();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_didcalling;
    }

    /**
     * Assumes accept has already been called, because presenter is otherwise null here.
     */
    public void onCallNowClicked() {
        presenter.callNow();
    }

    /**
     * Cancelling closes the whole host activity, not only this fragment.
     */
    public void onCancelClicked() {
        getActivity().finish();
    }

    @Override
    public void setCallerName(String callerName) {
        callerNameView.setText(callerName);
    }

    @Override
    public void showAlert(String message) {
        CustomAlertDialog alertDialog = CustomAlertDialog.newInstance(getString(R.string.common_alert_str), message);
        alertDialog.showFromActivity((BaseActivityWithApplication) getActivity());
    }

    @Override
    public void showMessage(String message) {
        // The message is posted as a ShowMessageTask on the stage queue rather than shown
        // directly, since the presenter's token callback may call this from outside the UI flow.
        Utils.runOnStageQueue(new ShowMessageTask(this, message));
    }

    @Override
    public void setRate(String rate) {
        // Hides the rate line for both null and empty text, and the presenter passes null when no
        // rate is known.
        if (!TextUtils.isEmpty(rate)) {
            rateView.setVisibility(View.VISIBLE);
            rateView.setText(rate);
        } else {
            rateView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView(View savedInstanceState) {
        super.initView(savedInstanceState);
        int deviceWidth = SaveData.getInstance().getDeviceWidth();
        // Scales both buttons to 217/1080 of the device width. Multiplying first keeps integer
        // precision: 1080 px gives 217 and 720 px gives 156240 / 1080 = 144.
        int buttonSize = deviceWidth * 217/1080;
        callerNameView = savedInstanceState.findViewById(R.id.tv_caller_name);
        phoneView = savedInstanceState.findViewById(R.id.tv_phone);
        rateView = savedInstanceState.findViewById(R.id.tv_call_rate);
        avatarView = savedInstanceState.findViewById(R.id.avatar_iv_id);
        cancelButton = savedInstanceState.findViewById(R.id.btn_cancel);
        cancelButton.getLayoutParams().height = buttonSize;
        cancelButton.getLayoutParams().width = buttonSize;
        callNowButton = savedInstanceState.findViewById(R.id.btn_call_now);
        callNowButton.getLayoutParams().height = buttonSize;
        callNowButton.getLayoutParams().width = buttonSize;
        cancelButton.setOnClickListener(new CancelClickListener(this));
        callNowButton.setOnClickListener(new CallNowClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starting on each resume refills the name, number, rate and avatar every time the screen
        // returns, so presenter must be set before the first resume.
        presenter.start();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void accept(@NonNull DidCallContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showRechargeDialog() {
        // Both the confirm and cancel branches close the dialog, and confirming also opens the
        // product purchase screen and finishes this activity.
        final ConfirmDialog callTypeDialog = ConfirmDialog.newInstance(getResources().getString(R.string.calling_recharge_str), getResources().getString(R.string.common_recharge_msg_str), false,
                getResources().getString(R.string.common_purchase_button_str), getResources().getString(android.R.string.cancel).toUpperCase());
        callTypeDialog.setListener(isOK -> {
            if (isOK) {
                callTypeDialog.hideFromActivity((BaseActivityWithApplication) getActivity());
                Intent intent = new Intent(getActivity(), VodiOutProductActivity.class);
                getActivity().startActivity(intent);
                getActivity().finish();
            } else {
                callTypeDialog.hideFromActivity((BaseActivityWithApplication) getActivity());
            }
        });
        callTypeDialog.showFromActivity((BaseActivityWithApplication) getActivity());
    }

    @Override
    public void showLoading() {
        // Uses the loading dialog that cannot be cancelled, so only hideLoading can dismiss it.
        showLoadingDialogNotCancel();
    }

    @Override
    public void setContact(ContactObject contact) {
        // The presenter passes an empty ContactObject when no contact matches, so a contact object
        // is always supplied.
        ContactHelper.loadAvatar(getActivity(), this.avatarView, contact);
    }

    @Override
    public void setPhoneNumber(String phoneNumber) {
        this.phoneView.setText(phoneNumber);
    }

    @Override
    public void showNoNetwork() {
        Utils.showNoConnectionWarning((BaseActivityWithApplication) getActivity());
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialogNotCancel();
    }
}
