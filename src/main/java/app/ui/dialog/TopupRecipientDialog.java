/*
 * Shows a two-choice sheet at the bottom of the screen and reports which side was tapped to a
 * RecipientDialogListener. onCreateView inflates the layout and removes the title. It makes the
 * window transparent, full width and as tall as its content. It then binds both items to onClick,
 * which tells them apart by view id. Taps with no listener set do nothing, and the dialog does not
 * close itself.
 */
package app.ui.dialog;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import io.miltec.vodi.R;

public class TopupRecipientDialog extends BaseDialogFragment implements View.OnClickListener {

    public interface RecipientDialogListener {
        void onLeftClicked();

        void onRightClicked();
    }

    public RecipientDialogListener listener;

    public TopupRecipientDialog() {
        tag = TopupRecipientDialog.class.getName();
    }

    /**
     * Takes no arguments; the only setup is the listener, given afterwards through setListener.
     */
    public static TopupRecipientDialog newInstance() {
        TopupRecipientDialog f = new TopupRecipientDialog();
        return f;
    }

    public void setListener(RecipientDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_left_lay_id:
                if (listener != null) {
                    listener.onLeftClicked();
                }
                break;

            case R.id.item_right_lay_id:
                if (listener != null) {
                    listener.onRightClicked();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.custom_dialog_topup_edit_recipient_lay, container);

        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Window window = getDialog().getWindow();
            // Bottom gravity together with the full-width layout below places the window as a
            // strip along the bottom edge.
            window.setGravity(Gravity.BOTTOM);
            Rect rect = new Rect();
            View decorView = window.getDecorView();
            decorView.getWindowVisibleDisplayFrame(rect);
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        bindClicks(root);

        return root;
    }

    private void bindClicks(View view) {
        view.findViewById(R.id.item_left_lay_id).setOnClickListener(this);
        view.findViewById(R.id.item_right_lay_id).setOnClickListener(this);
    }

    @Override
    public int getAnimationStyle() {
        return R.style.PauseDialogAnimation;
    }
}
