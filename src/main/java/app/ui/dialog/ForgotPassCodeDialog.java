/*
 * Shows a confirmation dialog for a forgotten passcode. It starts in a first state, with the
 * forgot-payment title and content, the remove-payment and back buttons visible, and the bottom
 * layout hidden. Clicks are routed by view id. Cancel hides the dialog through applyState,
 * remove-payment switches the same views into a second confirmation state, and remove and back
 * report REMOVE or BACK to the listener without hiding anything. onDismiss reports CANCEL whenever
 * it runs, so a listener that received REMOVE or BACK also receives CANCEL if the dialog is later
 * dismissed. onStart sets the window width to 90% of the stored device width.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.enums.ForgotPassCode;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

public class ForgotPassCodeDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * May stay null, in which case clicks and dismissal report nothing.
     */
    public OnForgotPassCodeListener listener = null;

    public VodiTextView titleView;
    public VodiTextView contentView;
    /**
     * Holds the remove-payment button, not the remove button. The remove button is only wired in
     * bindViews and is not kept in a field.
     */
    public Button removeButton;
    public VodiTextView backButton;
    /**
     * Hidden in the first state and shown in the remove-payment confirmation state.
     */
    public LinearLayout bottomLayout;

    public ForgotPassCodeDialog() {
        this.tag = ForgotPassCodeDialog.class.getName();
    }

    /**
     * A interface to notify forgot passcode dialog interactions.
     */
    public interface OnForgotPassCodeListener {

        /**
         * Callback method to receive an forgot passcode action.
         *
         * @param forgotPassCode The selected forgot passcode action.
         */
        void onPassCodeAction(ForgotPassCode forgotPassCode);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.top_menu_forgot_pass_code_dialog, container);
        if (getDialog() != null && getDialog().getWindow() != null
                && getActivity() != null) {
            // Removing the title bar is requested before the content is set. The transparent
            // background is applied here and again in onStart.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        bindViews(mView);
        return mView;
    }


    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null
                && getActivity() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            adjustLayout();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base dismissal runs first, then the listener hears CANCEL, however the dialog was
        // closed.
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onPassCodeAction(ForgotPassCode.CANCEL);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Goes through applyState, which hides the dialog, and that hiding can in turn trigger
            // onDismiss and its CANCEL report.
            case R.id.forgot_passcode_confirm_button_cancel_id:
                applyState(ForgotPassCode.CANCEL);
                break;

            // Only changes the dialog's texts and visibility. The listener is not told about this
            // step.
            case R.id.forgot_passcode_confirm_button_remove_payment_id:
                applyState(ForgotPassCode.REMOVE_PAYMENT);
                break;

            case R.id.forgot_passcode_confirm_button_remove_id:
                // REMOVE and BACK are reported to the listener, but the dialog stays open. Closing
                // it is left to the listener.
                if (listener != null) {
                    listener.onPassCodeAction(ForgotPassCode.REMOVE);
                }
                break;

            case R.id.forgot_passcode_confirm_button_back_payment_id:
                if (listener != null) {
                    listener.onPassCodeAction(ForgotPassCode.BACK);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Looks up the views, wires all four buttons to onClick, and puts the dialog into its first
     * state.
     */
    private void bindViews(View mView) {
        titleView = (VodiTextView) mView.findViewById(R.id.forgot_passcode_confirm_title_id);
        contentView = (VodiTextView) mView.findViewById(R.id.forgot_passcode_confirm_content_id);
        removeButton = (Button) mView.findViewById(R.id.forgot_passcode_confirm_button_remove_payment_id);
        backButton = (VodiTextView) mView.findViewById(R.id.forgot_passcode_confirm_button_back_payment_id);
        bottomLayout = (LinearLayout) mView.findViewById(R.id.forgot_passcode_confirm_bg_bottom_id);

        mView.findViewById(R.id.forgot_passcode_confirm_button_cancel_id).setOnClickListener(this);
        mView.findViewById(R.id.forgot_passcode_confirm_button_remove_id).setOnClickListener(this);

        removeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        contentView.setText(getResources().getString(R.string.sliding_menu_payment_forgot_content_str));
        // These visibilities and texts are the reverse of the ones set for REMOVE_PAYMENT in
        // applyState.
        removeButton.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
        titleView.setText(getResources().getString(R.string.sliding_menu_payment_forgot_title_str));
    }

    /**
     * Handles only REMOVE_PAYMENT and CANCEL. Any other value falls to the default case and
     * changes nothing.
     */
    private void applyState(ForgotPassCode state) {
        switch (state) {
            case REMOVE_PAYMENT:
                contentView.setText(getResources().getString(R.string.sliding_menu_payment_forgot_content_remove_str));
                removeButton.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                titleView.setText(getResources().getString(R.string.common_confirmation_str));
                break;

            case CANCEL:
                // The instanceof check protects the cast that hideFromActivity requires.
                if (getActivity() != null && getActivity() instanceof BaseActivityWithApplication) {
                    hideFromActivity((BaseActivityWithApplication) getActivity());
                }
                break;

            default:
                break;
        }
    }

    private void adjustLayout() {
        final int width = SaveData.getInstance().getDeviceWidth();
        if (getDialog() != null && getDialog().getWindow() != null
                && getActivity() != null) {
            // The width is 90% of the stored device width, for example 1440 px becomes 1296 px.
            // The height wraps the content.
            getDialog().getWindow().setLayout((int) (width * 0.9),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setListener(OnForgotPassCodeListener list) {
        listener = list;
    }

    public OnForgotPassCodeListener getListener() {
        return listener;
    }
}
