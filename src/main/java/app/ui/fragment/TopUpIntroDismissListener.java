/*
 * Hides the intro dialog from the top-up fragment's activity once that dialog reports its
 * dismissal.
 */
package app.ui.fragment;

import app.ui.dialog.ImageIntroDialog;

import com.valretia.zippie.activities.BaseActivityWithApplication;

public class TopUpIntroDismissListener implements ImageIntroDialog.DismissListener {
        public final TopUpAmountFragment fragment;
        public final ImageIntroDialog dialog;

        public TopUpIntroDismissListener(TopUpAmountFragment fragment, ImageIntroDialog dialog) {
            this.fragment = fragment;
            this.dialog = dialog;
        }

        @Override
        public void onDismiss() {
            // The activity is read when the dismissal comes, not when the listener is made; when
            // it is null, the hiding is skipped.
            BaseActivityWithApplication mBaseActivity = fragment.mBaseActivity;
            if (mBaseActivity != null) {
                dialog.hideFromActivity(mBaseActivity);
            }
        }
    }
