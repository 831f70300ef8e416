/*
 * Tells the user a request succeeded and offers two buttons, to open a chat or to close.
 * newInstance stores the title, content and a "close on outside tap" flag of false in the
 * arguments. onCreate reads the flag back, onCreateView reads the texts and initViews wires both
 * buttons to onClick. onStart applies the flag, makes the window transparent and sets the width to
 * 90% of the device width. Either button reports the choice as true or false to the listener and
 * then hides the dialog.
 */
package app.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

/**
 * Dialog shown when a request succeeded
 */
public class RequestSuccessDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Whether a tap outside closes the dialog; applied in onStart.
     */
    public boolean canceledOnTouchOutside = true;

    /**
     * Title of dialog
     */
    public String titleText;
    /**
     * Content to display in dialog
     */
    public String contentText;

    /**
     * Text to display in dialog
     */
    public VodiTextView titleView, contentView;

    /**
     * Buttons to choice
     */
    public VodiTextView closeButton, openChatButton;

    /**
     * Listener for user choice
     */
    public RequestSuccessListener listener;

    /**
     * Constructor of RequestSuccessDialog
     */
    public RequestSuccessDialog() {
        // The tag is the class name.
        tag = RequestSuccessDialog.class.getName();
    }

    /**
     * Set width of dialog
     */
    private void updateDialogWidth() {
        // For example, a saved device width of 720 gives a dialog 648 px wide.
        int width = SaveData.getInstance().getDeviceWidth();

        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            getDialog().getWindow().setLayout((int) (width * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Set listener for user choice
     */
    public void setListener(RequestSuccessListener listener) {
        this.listener = listener;
    }

    /**
     * Get current listener for user choice
     */
    public RequestSuccessListener getListener() {
        return listener;
    }

    @Override
    public void onClick(View v) {
        // Both branches notify the listener first and then hide the dialog. The cast assumes the
        // host activity is a BaseActivityWithApplication.
        switch (v.getId()) {
            case R.id.request_open_chat_button_id:
                if (listener != null) {
                    // Open chat is reported as true.
                    listener.onChatChoice(true);
                }

                hideFromActivity((BaseActivityWithApplication) getActivity());
                break;
            case R.id.request_close_button_id:
                if (listener != null) {
                    // Close is reported as false.
                    listener.onChatChoice(false);
                }

                hideFromActivity((BaseActivityWithApplication) getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The field's current value is the default, so an instance made with the plain
            // constructor keeps true, while one made by newInstance reads false back after being
            // recreated.
            canceledOnTouchOutside = getArguments().getBoolean("mCanceledOnTouchOutside", canceledOnTouchOutside);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with the given container as its parent argument.
        View view = inflater.inflate(R.layout.request_success_dialog_lay, container);

        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            // The title feature is removed before the dialog's content is set.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        if (getArguments() != null) {
            // Keys match those written in newInstance; a missing or null value becomes an empty
            // string.
            titleText = getArguments().getString("mTitleStr", "");
            contentText = getArguments().getString("mContentStr", "");
        }
        initViews(view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        if (getDialog() != null) {
            // Applied here and not in onCreate, since the dialog object exists by onStart.
            getDialog().setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
        // Sizing follows super.onStart so the window is set up.
        updateDialogWidth();
    }

    /**
     * Create new instance of RequestSuccessDialog
     *
     * @return an instance of RequestSuccessDialog
     */
    public static RequestSuccessDialog newInstance(String title, String content) {
        RequestSuccessDialog requestSuccessDialog = new RequestSuccessDialog();
        // This is set on the field and also stored in the arguments, so it survives recreation.
        requestSuccessDialog.canceledOnTouchOutside = false;
        Bundle bundle = new Bundle();
        // Stored under the key that onCreate reads back.
        bundle.putBoolean("mCanceledOnTouchOutside", false);
        bundle.putString("mTitleStr", title);
        bundle.putString("mContentStr", content);
        requestSuccessDialog.setArguments(bundle);

        return requestSuccessDialog;
    }

    /**
     * Init all views of dialog
     */
    private void initViews(View view) {
        titleView = (VodiTextView) view.findViewById(R.id.request_title_id);
        contentView = (VodiTextView) view.findViewById(R.id.request_content_id);
        closeButton = (VodiTextView) view.findViewById(R.id.request_close_button_id);
        openChatButton = (VodiTextView) view.findViewById(R.id.request_open_chat_button_id);

        // Both buttons go to this dialog's onClick, which tells them apart by view id.
        closeButton.setOnClickListener(this);
        openChatButton.setOnClickListener(this);

        // An empty title or content leaves whatever text the layout already holds.
        if (TextUtils.isEmpty(titleText) == false) {
            titleView.setText(titleText);
        }

        if (TextUtils.isEmpty(contentText) == false) {
            contentView.setText(contentText);
        }
    }

    /**
     * Listener for user choice to join support chat
     */
    public interface RequestSuccessListener {
        /**
         * Handle for chat choice
         *
         * @param isYes <code>True</code> if chat, otherwise, <code>False</code>
         */
        void onChatChoice(boolean isYes);
    }
}
