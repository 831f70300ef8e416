/*
 * Runs a fingerprint prompt as a dialog and forwards button taps and the scan result to a
 * FingerprintListener. onCreateView builds the view and creates the FingerprintHelper with this
 * dialog as its callback. onResume starts authentication and onDestroyView cancels it. Error and
 * hint messages from the helper are written into the construction text, and an unusable sensor is
 * reported as onNotSupportDevice. On success the icon and text switch to a recognized state, and
 * FingerprintSuccessTask notifies the listener 300 ms later.
 */
package app.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.sdk.FingerprintHelper;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

public class FingerprintDialog extends BaseDialogFragment implements View.OnClickListener, FingerprintHelper.FingerprintListener {

    /**
     * Created in onCreateView. onResume and onDestroyView call it without a null check, so they
     * rely on the view having been created first.
     */
    public FingerprintHelper fingerprintHelper;

    /**
     * May stay null; every place that calls it checks it first.
     */
    public FingerprintListener listener;
    public ImageViewRecyclable iconView;
    /**
     * Shows the helper's error and hint messages and, on success, the recognized text.
     */
    public VodiTextView constructionText;

    /**
     * Applied through setCancelable in onStart; both factory methods set it to false.
     */
    public boolean cancelable = false;
    public BaseActivityWithApplication activity;

    public interface FingerprintListener {
        void yesFingerDialog();

        void cancelFingerDialog();

        void onNotSupportDevice();

        void onAuthenticated();
    }

    /**
     * Static accessor that FingerprintSuccessTask uses to read the listener when its delayed run
     * fires, so it sees the listener as it is at that moment.
     */
    public static FingerprintListener listenerOf(FingerprintDialog dialog) {
        return dialog.listener;
    }

    /**
     * Unlike newInstance, this sets no arguments, so bindViews leaves the layout's own title,
     * content and button text.
     */
    public static FingerprintDialog createWithActivity(BaseActivityWithApplication activity) {
        FingerprintDialog fingerprintDialog = new FingerprintDialog();
        fingerprintDialog.listener = null;
        fingerprintDialog.cancelable = false;
        fingerprintDialog.activity = activity;

        return fingerprintDialog;
    }

    public FingerprintDialog() {
        tag = FingerprintDialog.class.getName();
    }

    private void bindViews(View view) {
        VodiTextView title = (VodiTextView) view.findViewById(R.id.custom_finger_print_dialog_title_id);
        VodiTextView content = (VodiTextView) view.findViewById(R.id.custom_finger_print_dialog_content_id);
        VodiTextView yesBtn = (VodiTextView) view.findViewById(R.id.custom_finger_print_dialog_button_yes_id);
        VodiTextView noBtn = (VodiTextView) view.findViewById(R.id.custom_finger_print_dialog_button_no_id);
        constructionText = (VodiTextView) view.findViewById(R.id.custom_finger_print_dialog_construction_tv_id);
        iconView = (ImageViewRecyclable) view.findViewById(R.id.custom_finger_print_dialog_iv_id);

        // Each text is applied only when it is non-empty; a null bundle or an empty string keeps
        // the layout default.
        Bundle theBundle = getArguments();
        if (theBundle != null) {
            String titleStr = theBundle.getString("mTitle", "");
            String contentStr = theBundle.getString("mContent", "");
            String noStr = theBundle.getString("mNoStr", "");

            if (!TextUtils.isEmpty(titleStr)) {
                title.setText(titleStr);
            }

            if (!TextUtils.isEmpty(contentStr)) {
                content.setText(contentStr);
            }

            if (!TextUtils.isEmpty(noStr)) {
                noBtn.setText(noStr);
            }
        }

        // Both buttons go through onClick, which tells them apart by view id.
        yesBtn.setOnClickListener(this);
        noBtn.setOnClickListener(this);
    }

    public void setListener(FingerprintListener listener) {
        this.listener = listener;
    }

    public FingerprintListener getListener() {
        return listener;
    }

    public static FingerprintDialog newInstance(
        BaseActivityWithApplication activity,
        String titleStr,
        String contentStr,
        String noBtnStr
    ) {
        FingerprintDialog fingerprintDialog = new FingerprintDialog();
        fingerprintDialog.listener = null;

        Bundle args = new Bundle();
        args.putString("mTitle", titleStr);
        args.putString("mContent", contentStr);
        args.putString("mNoStr", noBtnStr);
        fingerprintDialog.setArguments(args);

        fingerprintDialog.cancelable = false;
        fingerprintDialog.activity = activity;

        return fingerprintDialog;
    }

    @Override
    public void onClick(View view) {
        // Taps do nothing when no listener is set, and the dialog does not dismiss itself here.
        switch (view.getId()) {
            case R.id.custom_finger_print_dialog_button_yes_id:
                if (listener != null)
                    listener.yesFingerDialog();
                break;

            case R.id.custom_finger_print_dialog_button_no_id:
                if (listener != null)
                    listener.cancelFingerDialog();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.custom_finger_print_dialog_lay, container);

        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        bindViews(root);

        // Created after bindViews, so the callbacks below find constructionText and iconView
        // already bound.
        fingerprintHelper = FingerprintHelper.create(this);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Authentication is started on every resume and cancelled in onDestroyView.
        fingerprintHelper.startAuthentication();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        fingerprintHelper.cancelAuthentication();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            // Each time the dialog starts, it applies the cancelable flag chosen by the creator, a
            // transparent background and the width.
            setCancelable(cancelable);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            applyDialogWidth();
        }
    }

    private void applyDialogWidth() {
        // Width comes from the stored device width, so 1080 gives a 972-pixel window; height wraps
        // the content.
        int width = SaveData.getInstance().getDeviceWidth();
        double dialogWidth = (double) width;
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            // Custom width: 90% of the device width
            getDialog().getWindow().setLayout((int) (dialogWidth * .9), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onError(String msg) {
        // Messages are shown only while the dialog is on screen; otherwise they are dropped.
        if (getDialog() != null && getDialog().isShowing()) {
            if (constructionText != null)
                constructionText.setText(msg);
        }
    }

    @Override
    public void onHelp(String msg) {
        if (getDialog() != null && getDialog().isShowing()) {
            if (constructionText != null)
                constructionText.setText(msg);
        }
    }

    @Override
    public void onFailed() {
        if (getDialog() != null && getDialog().isShowing()) {
        }
    }

    @Override
    public void onUnavailable() {
        if (getDialog() != null && getDialog().isShowing()) {
            // The unsupported device is reported only when the view is bound and a listener
            // exists; the construction text itself is left unchanged.
            if (constructionText != null && listener != null)
                listener.onNotSupportDevice();
        }
    }

    @Override
    public void onAuthenticated() {
        // Switches the icon, text and text color to the recognized state, then waits 300 ms before
        // telling the listener, so the recognized state is on screen before the listener reacts.
        iconView.setVectorResource(R.drawable.ic_fingerprint_recognized_vector);
        constructionText.setText(R.string.fingerprint_recognized_str);
        constructionText.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_green_color_col));

        Utils.runDelayed(new FingerprintSuccessTask(this), 300L);
    }
}
