/*
 * Caps the window of a MessageListDialogFragment once its laid-out content is taller than two
 * thirds of the device height. The cap is applied only while the dialog, its window and its
 * activity all exist, so a layout pass after dismissal does nothing.
 */
package app.ui.dialog;

import android.view.View;
import android.view.Window;

import com.valretia.zippie.utils.SaveData;

public class CenteredDialogResizeListener implements View.OnLayoutChangeListener {
    
    public final MessageListDialogFragment dialog;
    
    public CenteredDialogResizeListener(MessageListDialogFragment popupDialog) {
        this.dialog = popupDialog;
    }
    
    @Override
    public void onLayoutChange(View view, int left, int top, int right,
      int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        final int maxHeight;
        // The multiply happens before the divide, so integer math keeps precision: a device height
        // of 1920 gives 3840 / 3 = 1280.
        maxHeight = SaveData.getInstance()
                         .getDeviceHeight() * 2 / 3;
        
        if (dialog.getDialog() != null && dialog.getDialog()
                                                .getWindow() != null && dialog.getActivity() != null && ((bottom - top) > maxHeight)) {
            
            // Content taller than two thirds of the screen: cap the height and narrow the width
            Window window = dialog.getDialog()
                                  .getWindow();
            // The width is the device width divided by 1.125 and truncated to int; for example, a
            // 1080-wide device gives 960.
            window.setLayout((int)(SaveData.getInstance()
                                           .getDeviceWidth() / 1.125), maxHeight);
            
        }
    }
}
