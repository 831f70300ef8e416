/*
 * Shows a two-button confirmation dialog whose title, message and confirm label come from
 * arguments set by newInstance. onCreateView inflates the layout, drops the window title and fills
 * the texts through initViews. onStart then makes the window background transparent and sets its
 * width to 90% of the device width. Either button reports to the ConfirmListener: true for remove
 * and false for cancel. onClick itself calls no dismiss or hide.
 */
package app.ui.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

/**
 * {@link BaseDialogFragment} subclass.
 */
public class DeleteAvatarDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * May be null. Both buttons then do nothing when pressed.
     */
    public ConfirmListener listener;

    public DeleteAvatarDialog() {
        tag = DeleteAvatarDialog.class.getName();
    }

    /**
     * getArguments() is used without a null check, so the fragment must be built through
     * newInstance before its view is created.
     */
    private void initViews(final View view) {
        final VodiTextView cancelTv = (VodiTextView) view.findViewById(R.id.contact_delete_avatar_cancel_btn_id);
        final VodiTextView removeTv = (VodiTextView) view.findViewById(R.id.contact_delete_avatar_remove_btn_id);
        final VodiTextView tvDialogTitle = (VodiTextView) view.findViewById(R.id.tv_dialog_title);
        final VodiTextView content = (VodiTextView) view.findViewById(R.id.contact_delete_avatar_tv_lay_id);

        String title = getArguments().getString("title");
        String contentStr = getArguments().getString("content");
        String submit = getArguments().getString("submit");
        content.setText(contentStr);
        // An empty or missing title hides the whole title container, not just the text view.
        if (TextUtils.isEmpty(title)) {
            view.findViewById(R.id.title_parent).setVisibility(View.GONE);
        } else {
            tvDialogTitle.setText(title);
        }
        // The confirm button's label comes entirely from the "submit" argument.
        removeTv.setText(submit);
        cancelTv.setOnClickListener(this);
        removeTv.setOnClickListener(this);
    }

    private void adjustDialogWidth() {
        // The device width is read even when the window checks below fail.
        int screenWidth = SaveData.getInstance().getDeviceWidth();
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            // The cast truncates. A 1080 px device gives 972 px, and a 1079 px device gives 971.1,
            // which becomes 971.
            getDialog().getWindow().setLayout((int) (0.90 * screenWidth), LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * @return the listener
     */
    public ConfirmListener getListener() {
        return listener;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            // Cancel also goes through the listener, reporting false, rather than closing the
            // dialog directly.
            case R.id.contact_delete_avatar_cancel_btn_id:
                if (listener != null) {
                    listener.onConfirm(false);
                }
                break;
            case R.id.contact_delete_avatar_remove_btn_id:
                if (listener != null) {
                    listener.onConfirm(true);
                }
                break;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.contact_delete_avatar_dialog_lay, container, false);
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            // The title feature has to be requested before the dialog's content is installed, so
            // this happens during view creation.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        initViews(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // Runs after super.onStart, so the width is applied to a window that already exists
            // and is being shown.
            adjustDialogWidth();
        }
    }

    /**
     * Stores the three texts under the keys initViews reads back. A null or empty title gives a
     * dialog without a title row.
     */
    public static DeleteAvatarDialog newInstance(final Activity context, String title, String content, String submit) {
        final DeleteAvatarDialog frag = new DeleteAvatarDialog();
        final Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putString("submit", submit);
        frag.setArguments(args);

        return frag;
    }

    /**
     * @param listener the listener to set
     */
    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Receives true for the remove button and false for the cancel button.
     */
    public interface ConfirmListener {

        /**
         * Confirm
         * 
         * @param status true when the remove button was pressed, false on cancel
         */
        void onConfirm(boolean status);

    }
}
