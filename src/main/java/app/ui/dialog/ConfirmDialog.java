/*
 * Builds a confirm dialog whose title, message, button texts and options travel in the fragment
 * arguments, so they survive recreation. A newInstance overload fills the arguments, and
 * onCreateView reads them back through bindViews. onStart then applies cancelability, a
 * transparent background and a width of 90% of the device. Yes and no clicks report to the
 * ConfirmListener with true or false without dismissing, and the DismissListener is called
 * whenever the view is destroyed.
 */
package app.ui.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.Locale;

/**
 * @category Confirm dialog
 *
 */
public class ConfirmDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Read by onStart through setCancelable, and restored from the "isAllow" argument when the
     * dialog is recreated. An instance made by the no-arg constructor alone has it false.
     */
    public boolean cancelAllowed;
    public ConfirmListener confirmListener;
    public DismissListener dismissListener;

    /**
     * constructor
     */
    public ConfirmDialog() {
        tag = ConfirmDialog.class.getName();
    }

    /**
     * getDismissListener
     *
     * @return DismissListener
     */
    public DismissListener getDismissListener() {
        return dismissListener;
    }

    /**
     * getConfirmListener
     *
     * @return ConfirmListener
     */
    public ConfirmListener getConfirmListener() {
        return confirmListener;
    }

    /**
     * onClick
     *
     * @param v View
     */
    @Override
    public void onClick(View v) {
        // Clicks only notify the listener; dismissing is left to it. Any other id falls through
        // with no action.
        switch (v.getId()) {
            case R.id.custom_dialog_confirm_button_yes_id:
                if (getConfirmListener() != null) {
                    getConfirmListener().onClickConfirmDialogListener(true);
                }
                break;
            case R.id.custom_dialog_confirm_button_no_id:
                if (getConfirmListener() != null) {
                    getConfirmListener().onClickConfirmDialogListener(false);
                }
                break;
        }
    }

    /**
     * Stores every text in the arguments and always turns off HTML. isAllow sets both the
     * "isAllow" argument and cancelAllowed, which decides whether back or an outside touch can close
     * the dialog.
     */
    public static ConfirmDialog newInstance(String mTitle, String mContent, boolean mIsHideTitle, boolean isAllow, String mYesStr, String mNoStr) {
        ConfirmDialog f = new ConfirmDialog();
        // The listener starts null and is attached later through setListener. It is not kept in
        // the arguments, so a recreated dialog has none until it is set again.
        f.confirmListener = null;
        Bundle args = new Bundle();
        args.putString("mTitle", mTitle);
        args.putString("mContent", mContent);
        args.putString("mYesStr", mYesStr);
        args.putString("mNoStr", mNoStr);
        args.putBoolean("mIsHideTitle", mIsHideTitle);
        args.putBoolean("isHtml", false);
        args.putBoolean("isAllow", isAllow);
        f.cancelAllowed = isAllow;
        f.setArguments(args);
        return f;
    }

    public static ConfirmDialog newInstance(String mTitle, String mContent, boolean mIsHideTitle, String mYesStr, String mNoStr) {
        // Shorthand that allows cancelling and keeps HTML off.
        return newInstance(mTitle, mContent, mIsHideTitle, true, mYesStr, mNoStr);
    }

    /**
     * Same as the six-argument form but always cancelable, with mIsHtml choosing whether bindViews
     * parses the message as HTML.
     */
    public static ConfirmDialog newInstance(String mTitle, String mContent, boolean mIsHideTitle, String mYesStr, String mNoStr, boolean mIsHtml) {
        ConfirmDialog f = new ConfirmDialog();
        f.confirmListener = null;
        Bundle args = new Bundle();
        args.putString("mTitle", mTitle);
        args.putString("mContent", mContent);
        args.putString("mYesStr", mYesStr);
        args.putString("mNoStr", mNoStr);
        args.putBoolean("mIsHideTitle", mIsHideTitle);
        args.putBoolean("isHtml", mIsHtml);
        args.putBoolean("isAllow", true);
        f.cancelAllowed = true;
        f.setArguments(args);
        return f;
    }

    /**
     * onCreateView
     *
     * @param inflater           LayoutInflater
     * @param container          ViewGroup
     * @param savedInstanceState Bundle
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.customdialog_confirm_lay, container);
        if ((savedInstanceState != null) && (getArguments() != null)) {
            // cancelAllowed is restored from the arguments only after recreation, when
            // savedInstanceState is non-null. On first creation the value set by newInstance is
            // used, and the current value is the fallback if the key is missing.
            cancelAllowed = getArguments().getBoolean("isAllow", cancelAllowed);
        }
        if ((getDialog() != null) && (getDialog().getWindow() != null) && (getActivity() != null)) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        bindViews(view);
        return view;
    }

    /**
     * onDestroyView
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs each time the view is torn down, including when the fragment is recreated, not only
        // after a user dismiss. So the listener can be called more than once over the fragment's
        // life.
        DismissListener dismissListener = getDismissListener();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * onStart
     */
    @Override
    public void onStart() {
        super.onStart();
        if ((getDialog() != null) && (getDialog().getWindow() != null) && (getActivity() != null)) {
            // Applied on every start, so it always reflects the current cancelAllowed.
            setCancelable(cancelAllowed);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
            applyDialogWidth();

        }
    }

    /**
     * apply width for dialog
     */
    private void applyDialogWidth() {
        int width = SaveData.getInstance().getDeviceWidth();
        if ((getDialog() != null) && (getDialog().getWindow() != null) && (getActivity() != null)) {
            // 90% of the stored device width, truncated to int; a stored width of 1440 gives 1296.
            getDialog().getWindow().setLayout((int) (width * 0.9), LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * setDismissListener
     *
     * @param dismissListener DismissListener
     */
    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * bindViews
     *
     * @param mCurrentView View
     */
    private void bindViews(View mCurrentView) {
        // The layout must hold a VodiTextView at these ids, or the casts throw ClassCastException.
        TextView titleLabel = (VodiTextView) mCurrentView.findViewById(R.id.custom_dialog_confirm_title_id);
        VodiTextView messageLabel = mCurrentView.findViewById(R.id.custom_dialog_confirm_content_id);

        String title = "";
        String message = "";
        String mYesStr = "";
        String mNoStr = "";
        boolean mIsHideTitle = false;
        boolean isHtml = false;

        Bundle mBundle = getArguments();
        if (mBundle != null) {
            // Missing keys fall back to empty strings and false. With no arguments at all, the
            // dialog shows empty texts and, because the title is empty, hides the title.
            title = mBundle.getString("mTitle", "");
            message = mBundle.getString("mContent", "");
            mYesStr = mBundle.getString("mYesStr", "");
            mNoStr = mBundle.getString("mNoStr", "");
            mIsHideTitle = mBundle.getBoolean("mIsHideTitle");
            isHtml = mBundle.getBoolean("isHtml");

        }
        if (isHtml) {
            // Html.fromHtml turns markup into styled text only when isHtml was set; otherwise any
            // tags appear as literal characters.
            messageLabel.setText(Html.fromHtml(message));
        } else {
            messageLabel.setText(message);
        }

        VodiTextView yesButton = mCurrentView.findViewById(R.id.custom_dialog_confirm_button_yes_id);
        TextView noButton = (VodiTextView) mCurrentView.findViewById(R.id.custom_dialog_confirm_button_no_id);
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);

        if (mIsHideTitle) {
            titleLabel.setVisibility(View.GONE);
            // Without a title, the message label takes the top-corner background drawable. If a
            // title is still passed, the block below makes the title visible again, while this
            // background stays.
            messageLabel.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.common_background_white_dialog_corners_top_dra));
        }

        if (!TextUtils.isEmpty(mYesStr)) {
            yesButton.setText(mYesStr);
        } else {
            yesButton.setText("");
        }
        if (!TextUtils.isEmpty(mNoStr)) {
            noButton.setText(mNoStr);
        } else {
            noButton.setText("");
        }
        // a delete/remove action is shown in red
        if (!TextUtils.isEmpty(title)) {
            // Both resource texts and the yes label are lower-cased under the default locale, so
            // the yes label matches the delete or remove text regardless of case. Any other label
            // gets the default color.
            final String zDeleteStr = this.getResources().getString(R.string.common_delete_button_str).toLowerCase(Locale.getDefault());
            final String zRemoveStr = this.getResources().getString(R.string.common_remove_str).toLowerCase(Locale.getDefault());
            final String zYesStr = yesButton.getText().toString().toLowerCase(Locale.getDefault());

            if (zYesStr.equals(zDeleteStr) || zYesStr.equals(zRemoveStr)) {
                yesButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_button_red_color));
            } else {
                yesButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.signup_default_none_col));
            }
            titleLabel.setVisibility(View.VISIBLE);
            titleLabel.setText(title);
        } else {
            // With no title the red check is skipped, so the yes button keeps the default color
            // even for a delete label.
            titleLabel.setVisibility(View.GONE);
            yesButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.signup_default_none_col));
        }
    }

    /**
     * setListener
     *
     * @param confirmListener ConfirmListener
     */
    public void setListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * ConfirmListener
     */
    public interface ConfirmListener {
        /**
         * isYesButton is true for the yes button and false for the no button.
         */
        void onClickConfirmDialogListener(boolean isYesButton);
    }

    /**
     * DismissListener
     */
    public interface DismissListener {
        /**
         * Called from onDestroyView.
         */
        void onDismiss();
    }
}
