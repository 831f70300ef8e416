/*
 * When the dialog's view is laid out taller than two thirds of the stored device height, this
 * resizes the window to that height and narrows it.
 */
package app.ui.dialog;

import android.view.View;

import com.valretia.zippie.utils.SaveData;

public class DialogWidthLayoutListener implements View.OnLayoutChangeListener {
    public final CustomDialog dialog;

    public DialogWidthLayoutListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int maxHeight = (SaveData.getInstance().getDeviceHeight() * 2) / 3;
        if (dialog.getDialog() != null && dialog.getDialog().getWindow() != null && dialog.getActivity() != null && bottom - top > maxHeight) {
            // Width example: 1080 / 1.125 = 960 px; shorter layouts keep their current window
            // size.
            dialog.getDialog().getWindow().setLayout((int) ((double) SaveData.getInstance().getDeviceWidth() / 1.125d), maxHeight);
        }
    }
}
