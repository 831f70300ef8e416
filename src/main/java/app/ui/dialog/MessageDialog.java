/*
 * Shows an alert with a title, a message and a single yes button. newInstance stores the three
 * strings in the arguments bundle, and onCreateView reads them back and wires the button to
 * AlertYesClickListener. onStart makes the window background transparent and sizes the dialog to
 * 90% of the device width. The optional listener hears about the yes tap through that click
 * listener, and onTapOutSide is called from onDismiss, whatever closed the dialog.
 */
package app.ui.dialog;

import android.content.DialogInterface;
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

import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

/**
 * Custom Dialog that has title, message and one button as "Yes"
 */
public class MessageDialog extends BaseStatusDialogFragment {

    /**
     * title of dialog
     */
    public String titleText;

    /**
     * message to ask
     */
    public String contentText;

    /**
     * text of button
     */
    public String yesText;

    /**
     * Kept only in this field and not in the arguments, so a recreated instance has no listener
     * until setListener is called again.
     */
    public MessageDialogListener listener;

    public MessageDialog() {
        tag = MessageDialog.class.getName();
    }

    /**
     * Static accessor, so AlertYesClickListener can read the listener of the dialog it serves.
     */
    public static MessageDialogListener getListener(MessageDialog dialog) {
        return dialog.listener;
    }

    /**
     * Set width of dialog
     */
    private void updateDialogWidth() {
        // The width comes from the saved device width; for example, 1080 gives a dialog 972 px
        // wide.
        int width = SaveData.getInstance().getDeviceWidth();

        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            getDialog().getWindow().setLayout((int) (width * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with the given container as its parent argument.
        View view = inflater.inflate(R.layout.customdialog_alert_lay, container);

        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            // requestFeature has to run before the dialog's content is set, so it is done here and
            // not in onStart.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        if (getArguments() != null) {
            // The keys must match the ones written in newInstance. A missing or null value becomes
            // an empty string.
            titleText = getArguments().getString("mTile", "");
            contentText = getArguments().getString("mContent", "");
            yesText = getArguments().getString("mYes", "");
        }
        VodiTextView titleTextStr = (VodiTextView) view.findViewById(R.id.custom_dialog_alert_title_id);
        VodiTextView contentTextStr = (VodiTextView) view.findViewById(R.id.custom_dialog_alert_content_id);
        View bgBottom = view.findViewById(R.id.custom_dialog_alert_bg_bottom_id);
        bgBottom.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_background_white_dialog_corners_bottom_dra));
        VodiTextView yesButton = (VodiTextView) view.findViewById(R.id.custom_dialog_alert_button_yes_id);
        titleTextStr.setText(titleText);
        contentTextStr.setText(contentText);

        // An empty label, including the empty one passed by the two-argument newInstance, falls
        // back to the default yes string resource.
        if (TextUtils.isEmpty(yesText) == false) {
            yesButton.setText(yesText);
        } else {
            yesButton.setText(getResources().getString(R.string.custom_dialog_button_yes_str));
        }

        // The click listener holds this dialog so it can notify the listener and hide the dialog.
        yesButton.setOnClickListener(new AlertYesClickListener(this));

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Called on every dismissal, including after the yes button hides the dialog.
        if (listener != null) {
            listener.onTapOutSide();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            // A transparent window background means only the layout's own backgrounds show.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Sizing is done after super.onStart, once the dialog's window is set up.
        updateDialogWidth();
    }

    /**
     * Create new instance of dialog
     *
     * @param title   title of dialog
     * @param content content of question
     * @return instance of MessageDialog
     */
    public static MessageDialog newInstance(String title, String content) {
        // Passes an empty yes label, so the button shows the default resource text.
        return newInstance(title, content, "");
    }

    /**
     * Create new instance of dialog
     *
     * @param title   title of dialog
     * @param content content of question
     * @return instance of MessageDialog
     */
    public static MessageDialog newInstance(String title, String content, String yes) {
        MessageDialog messageDialog = new MessageDialog();
        // Starts with no listener; callers attach one with setListener.
        messageDialog.listener = null;

        Bundle bundle = new Bundle();
        bundle.putString("mTile", title);
        bundle.putString("mContent", content);
        bundle.putString("mYes", yes);

        messageDialog.setArguments(bundle);

        return messageDialog;
    }

    /**
     * Set listener for handling "Yes"
     */
    public void setListener(MessageDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Listener for handling event
     */
    public interface MessageDialogListener {
        /**
         * Handle for yes clicked
         */
        void onClickYes();

        /**
         * Called from onDismiss on any dismissal, not only when the user taps outside.
         */
        void onTapOutSide();
    }
}
