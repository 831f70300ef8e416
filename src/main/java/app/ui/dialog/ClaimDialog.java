/*
 * Shows a centred dialog that collects an email and a verification code and hands the claim action
 * to a ClaimListener. bindViews wires both inputs to ClaimEmailWatcher instances built on this
 * dialog, and the claim button starts disabled. refreshButtonState re-runs the check that enables
 * the button only when both fields hold text. Cancel dismisses the dialog, while claim only calls
 * the listener, which then decides whether to close it.
 */
package app.ui.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.CustomEditTextV2New;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

/**
 * @category claim dialog
 *
 */
public class ClaimDialog extends BaseDialogFragment implements View.OnClickListener {
    public VodiTextView cancelButton, claimButton;
    public ClaimListener claimListener;
    public CustomEditTextV2New emailInput, codeInput;

    /**
     * updateClaimButton
     *
     * @param dialog ClaimDialog
     */
    public static void refreshButtonState(ClaimDialog dialog) {
        // Static entry point to the private check, so code outside the instance can ask the dialog
        // to re-evaluate its claim button.
        dialog.updateClaimButton();
    }

    /**
     * updateClaimButton
     */
    private void updateClaimButton() {
        // Both fields must be bound and non-empty. Before bindViews runs, the null checks send the
        // false branch. Whitespace counts as text here, since TextUtils.isEmpty tests only for
        // zero length.
        if (emailInput != null && !TextUtils.isEmpty(emailInput.getEditText().getText()) &&
                codeInput != null && !TextUtils.isEmpty(codeInput.getEditText().getText())) {
            Utils.setEnabledWithAlpha(claimButton, true);
        } else {
            Utils.setEnabledWithAlpha(claimButton, false);
        }
    }

    /**
     * resizeDialog
     */
    private void resizeDialog() {
        int screenWidth = SaveData.getInstance().getDeviceWidth();
        if ((getDialog() != null) && (getDialog().getWindow() != null)
                && (getActivity() != null)) {
            // Width is 90% of the stored device width, truncated to int: a stored width of 1080
            // gives 972 pixels. Height follows the content.
            getDialog().getWindow().setLayout((int) (screenWidth * 0.9), LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * onClick
     *
     * @param view View
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.vdx_button_cancel_id:
                this.dismiss();
                break;
            case R.id.vdx_button_claim_id:
                if (claimListener != null) {
                    claimListener.onClaim();
                }
                break;
            default:
                break;
        }
    }

    /**
     * onCreateView
     *
     * @param inflater           LayoutInflater
     * @param container          ViewGroup
     * @param savedInstanceState Bundle
     * @return View
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.vdx_claim_dialog_lay, container);
        if ((getDialog() != null) && (getDialog().getWindow() != null) && (getActivity() != null)) {
            // The title feature has to be requested before the window's content is set up, which
            // is why it is done here rather than in onStart.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        bindViews(v);
        return v;
    }

    /**
     * onStart
     */
    @Override
    public void onStart() {
        super.onStart();
        if ((getDialog() != null) && (getDialog().getWindow() != null) && (getActivity() != null)) {
            // A transparent window background leaves only the inflated layout's own background
            // visible. The size is applied here because the dialog window exists by onStart.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
            resizeDialog();
        }
    }

    /**
     * setListener
     *
     * @param lis ClaimListener
     */
    public void setListener(ClaimListener lis) {
        this.claimListener = lis;
    }

    /**
     * bindViews
     *
     * @param v View
     */
    private void bindViews(View v) {
        emailInput = v.findViewById(R.id.vdx_your_email_id);
        codeInput = v.findViewById(R.id.vdx_verify_code_id);
        cancelButton = v.findViewById(R.id.vdx_button_cancel_id);
        claimButton = v.findViewById(R.id.vdx_button_claim_id);

        // Starts disabled because both fields are empty at this point; the watchers change it as
        // text arrives.
        Utils.setEnabledWithAlpha(claimButton, false);
        cancelButton.setOnClickListener(this);
        claimButton.setOnClickListener(this);

        emailInput.addTextChangedListener(new ClaimEmailWatcher(this));

        codeInput.addTextChangedListener(new ClaimEmailWatcher(this));
    }

    /**
     * ClaimListener
     */
    public interface ClaimListener {
        /**
         * onClaim
         */
        void onClaim();

    }
}
