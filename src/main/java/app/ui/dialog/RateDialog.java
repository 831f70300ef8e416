/*
 * Asks the user for a rating with a rating bar and two buttons. initViews finds the views, wires
 * both buttons to onClick and starts watching the bar so the submit button can be updated. Submit
 * stays disabled and dimmed until the rating is above zero. Submitting passes the whole-number
 * rating to the listener and then hides the dialog, and "not now" only hides it. onStart makes the
 * window transparent and sets the width to 90% of the device width.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatRatingBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.utils.SaveData;

import io.miltec.vodi.R;

/**
 * Dialog to rate quality
 */
public class RateDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Listener for rating
     */
    public RatingListener listener;

    /**
     * Rating bar to choose rating
     */
    public AppCompatRatingBar ratingBar;

    /**
     * Text view to display content
     */
    public TextView contentText, notNowButton, submitButton;

    /**
     * String content
     */
    public String message;

    /**
     * Static accessors that take the dialog instance, so code outside the class can read and
     * change these fields.
     */
    public static String getMessage(RateDialog dialog) {
        return dialog.message;
    }

    public static TextView getContentText(RateDialog dialog) {
        return dialog.contentText;
    }

    /**
     * Stores the message on the dialog and returns the same value.
     */
    public static String setMessage(RateDialog dialog, String message) {
        dialog.message = message;
        return message;
    }

    /**
     * Lets code outside the class reach the private updateSubmitButton.
     */
    public static void updateSubmitButton(RateDialog dialog, int rating) {
        dialog.updateSubmitButton(rating);
    }

    /**
     * Get current listener for rating
     */
    public RatingListener getListener() {
        return listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated with the given container as its parent argument.
        View view = inflater.inflate(R.layout.rate_quality_dialog_lay, container);

        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            // The title feature is removed before the dialog's content is set.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        initViews(view);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Only passes the dismissal on; no listener is told.
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Sizing runs after super.onStart, once the dialog's window is set up.
        updateDialogWidth();
    }

    /**
     * Set with of dialog, for example, 0.9 of device width
     */
    private void updateDialogWidth() {
        // For example, a saved device width of 1080 gives a dialog 972 px wide.
        int width = SaveData.getInstance().getDeviceWidth();

        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            getDialog().getWindow().setLayout((int) (width * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        // Branches on the id of the tapped view; only the two buttons are handled.
        switch (v.getId()) {
            case R.id.rate_not_now_button_id:
                // The dialog hides only when its host is a BaseActivityWithApplication; with any
                // other host it stays open.
                if (getActivity() != null && getActivity() instanceof BaseActivityWithApplication) {
                    hideFromActivity((BaseActivityWithApplication) getActivity());
                }
                break;
            case R.id.rate_submit_button_id:
                if (listener != null) {
                    // The float rating is cut to an int, so 3.5 stars is reported as 3. The
                    // listener is called before the dialog hides.
                    listener.onRatingSubmitted((int) ratingBar.getRating());
                }

                if (getActivity() != null && getActivity() instanceof BaseActivityWithApplication) {
                    hideFromActivity((BaseActivityWithApplication) getActivity());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Init all view of dialog
     */
    private void initViews(View view) {
        ratingBar = (AppCompatRatingBar) view.findViewById(R.id.rate_rating_bar_id);
        contentText = (TextView) view.findViewById(R.id.rate_quality_content_id);
        notNowButton = (TextView) view.findViewById(R.id.rate_not_now_button_id);
        submitButton = (TextView) view.findViewById(R.id.rate_submit_button_id);

        notNowButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Sets the starting state from the bar's initial value; for example, 0 leaves submit
        // disabled.
        updateSubmitButton((int) ratingBar.getRating());

        // Attached after the initial update, so later changes to the bar keep the button in step.
        ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(RateDialog.this));
    }

    /**
     * Update submit state
     */
    private void updateSubmitButton(int rating) {
        // Any rating of zero or less disables submit and dims it to 60% opacity.
        if (rating > 0) {
            submitButton.setEnabled(true);
            submitButton.setAlpha(1.0f);
        } else {
            submitButton.setEnabled(false);
            submitButton.setAlpha(0.6f);
        }
    }

    /**
     * Set listener for rating
     */
    public void setListener(RatingListener listener) {
        // Kept only in this field, so it must be set again on a recreated dialog.
        this.listener = listener;
    }

    /**
     * Handle for rating in rating bar
     */
    public interface RatingListener {
        /**
         * Handle for submit rating clicked
         */
        void onRatingSubmitted(int rating);
    }
}
