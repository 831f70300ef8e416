/*
 * Layout-change listener for a dialog's root view. On every layout pass it compares the view's new
 * height with a cap taken from the device height stored in SaveData. Only when the view is taller
 * does it resize the window to that cap.
 */
package app.ui.dialog;

import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.utils.SaveData;

/**
 * Caps a full-width dialog or bottom sheet at two-thirds of the device height, for example 1920
 * px gives 1280 px.
 */
public class DialogResizeListener implements View.OnLayoutChangeListener {
    public final BaseDialogFragment fragment;
    
    public DialogResizeListener(BaseDialogFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The cap uses integer math with the multiply done first, so 1000 px gives 666.
        int displayHeight = SaveData.getInstance().getDeviceHeight() * 2 / 3;
        if (fragment.getDialog() != null && fragment.getDialog().getWindow() != null && fragment.getActivity() != null) {
            // Uses the new bounds; the old ones are ignored.
            final int viewHeight = bottom - top;
            // A view at or under the cap leaves the window size as it is, so this listener only
            // ever shrinks the window and never enlarges it again.
            if (viewHeight > displayHeight) {
                fragment.getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, displayHeight);
            }
        }
    }
}
