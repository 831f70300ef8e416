/*
 * Once the content has been laid out, this caps a bottom sheet's window height at two thirds of
 * the screen; shorter content lets the window wrap it.
 */
package app.ui.dialog;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.valretia.zippie.utils.Utils;

public class DialogHeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final TransactionBottomSheet dialog;
    public final LinearLayout llDialogContent;

    public DialogHeightLayoutListener(TransactionBottomSheet dialog, LinearLayout llDialogContent) {
        this.dialog = dialog;
        this.llDialogContent = llDialogContent;
    }

    @Override
    public void onGlobalLayout() {
        // The animating flag works as a run-once guard here, so later layout passes leave the
        // window alone after the first resize.
        if (!dialog.animating && dialog.getDialog() != null && dialog.getDialog().getWindow() != null && dialog.getActivity() != null) {
            // Integer division: a screen height of 1920 gives 1920/3*2 = 1280 px.
            if (this.llDialogContent.getHeight() > (Utils.getScreenHeight() / 3) * 2) {
                dialog.getDialog().getWindow().setLayout(-1, (Utils.getScreenHeight() / 3) * 2);
            } else {
                dialog.getDialog().getWindow().setLayout(-1, -2);
            }
            dialog.animating = true;
        }
    }
}
