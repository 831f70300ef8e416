/*
 * Rating-bar listener that maps the whole-star part of the rating to a quality label, writes it
 * into the RateDialog's content text, and updates the submit button for that rating.
 */
package app.ui.dialog;

import android.widget.RatingBar;

import io.miltec.vodi.R;

/** Handles rating-bar changes: updates the label text and passes the rating on to the dialog. */
public class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {

    public final RateDialog host;

    public RatingChangeListener(RateDialog host) {
        this.host = host;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The rating is truncated, so 3.5 selects the label for 3; a 0 or any other value keeps
        // the previous message, which is still written back to the text.
        switch ((int) rating) {
            case 1:
                // The dialog must be attached here, because the labels come from the host
                // activity's resources.
                RateDialog.setMessage(host, host.getActivity().getResources().getString(R.string.quality_poor_str));
                break;
            case 2:
                RateDialog.setMessage(host, host.getActivity().getResources().getString(R.string.quality_fair_str));
                break;
            case 3:
                RateDialog.setMessage(host, host.getActivity().getResources().getString(R.string.quality_good_str));
                break;
            case 4:
                RateDialog.setMessage(host, host.getActivity().getResources().getString(R.string.quality_very_good_str));
                break;
            case 5:
                RateDialog.setMessage(host, host.getActivity().getResources().getString(R.string.quality_excellent_str));
                break;
        }
        RateDialog.getContentText(host).setText(RateDialog.getMessage(host));

        RateDialog.updateSubmitButton(host, (int) rating);
    }
}
