/*
 * Caps the wish list dialog's height once its content has been laid out. If the container is
 * taller than two thirds of the screen, the window gets that height; otherwise it wraps its
 * content.
 */
package app.ui.dialog;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.valretia.zippie.utils.Utils;

public class WishListLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final WishListDialog dialog;
    public final LinearLayout bottomContainer;

   public WishListLayoutListener(WishListDialog dialog, LinearLayout bottomContainer) {
        this.dialog = dialog;
        this.bottomContainer = bottomContainer;
    }

    @Override
    public void onGlobalLayout() {
        if (!this.dialog.layoutApplied && this.dialog.getDialog() != null && this.dialog.getDialog().getWindow() != null && this.dialog.getActivity() != null) {
            // Integer division comes first: a 1920-pixel screen gives 1920 / 3 * 2 = 1280, so a
            // 1400-pixel container is capped at 1280.
            if (this.bottomContainer.getHeight() > Utils.getScreenHeight() / 3 * 2) {
                this.dialog.getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, Utils.getScreenHeight() / 3 * 2);
            } else {
                this.dialog.getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            this.dialog.layoutApplied = true;
        }

    }
}
