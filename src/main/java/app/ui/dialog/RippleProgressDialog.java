/*
 * A plain dialog that shows a centered RippleView animation. The animation starts on show and
 * stops on dismiss. The cancelable field controls both back-key cancel and touch-outside cancel.
 * The constructor applies it, and setCancelableFlag changes it later.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.rippleview.RippleView;

import io.miltec.vodi.R;

public class RippleProgressDialog extends Dialog {

    public RippleView ripple;
    /**
     * The default is true, and the constructor applies it through configureDialog.
     */
    public boolean cancelable = true;

    public RippleProgressDialog(Context context) {
        super(context, R.style.NewDialog);
        configureDialog();
    }

    private void configureDialog() {
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // The OR of both gravities centers the window both horizontally and vertically.
            params.gravity = Gravity.CENTER_HORIZONTAL
                    | Gravity.CENTER_VERTICAL;
            getWindow().setAttributes(params);
        }

        setTitle(null);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        setOnCancelListener(null);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // ripple is assigned only in onCreate, so it stays null until the dialog has been shown
        // once.
        if (ripple != null)
            ripple.stopRipple();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.custom_progress_dialog_layout);

        ripple = (RippleView) findViewById(R.id.ripple);
        // Width and height are both set to 100 dp converted to pixels, so the ripple is square.
        ripple.getLayoutParams().width = ripple.getLayoutParams().height = MetricUtils
                .dpFToPx(100.0F);
    }

    @Override
    public void show() {
        // On the first show, Dialog.show runs onCreate before returning, so ripple is assigned by
        // the time it is used here. The ripple is restarted only when it is stopped.
        super.show();

        if (ripple.isStopped())
            ripple.startRipple();
    }

    /**
     * Both back-key cancel and touch-outside cancel are updated together with the field.
     */
    public void setCancelableFlag(boolean cancelableFlag) {
        cancelable = cancelableFlag;
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }
}
