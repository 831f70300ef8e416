/*
 * Sets up the VDX conversion screen. initView binds the amount field, the conversion display and
 * the next button, then hides the conversion layout and disables next. VdxConvertAmountTextWatcher
 * reacts to typing and reaches the layout, button, rate and amount text through the static
 * getters. Tapping next only shows a fixed congratulation dialog.
 */
package app.ui;

import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;

import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.CustomEditTextV2New;
import com.valretia.zippie.views.VodiButton;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

public class VdxConvertFragment extends BaseFragment implements View.OnClickListener {
    public VodiTextView convertAmountText;
    public CustomEditTextV2New amountEdit;
    public LinearLayout convertLayout;
    public VodiTextView convertAmountStrText;
    public VodiButton nextButton;
    /**
     * Starts at 1000 and is not changed in this class; the watcher reads it through
     * getConversionRate.
     */
    public int conversionRate = 1000;

    public static LinearLayout getConvertLayout(VdxConvertFragment fragment) {
        return fragment.convertLayout;
    }

    public static VodiButton getNextButton(VdxConvertFragment fragment) {
        return fragment.nextButton;
    }

    public static int getConversionRate(VdxConvertFragment fragment) {
        return fragment.conversionRate;
    }

    public static VodiTextView getConvertAmountText(VdxConvertFragment fragment) {
        return fragment.convertAmountText;
    }

    @Override
    public void initView(View layoutView) {
        super.initView(layoutView);
        convertAmountText = (VodiTextView) layoutView.findViewById(R.id.vdx_convert_amount_id);
        amountEdit = (CustomEditTextV2New) layoutView.findViewById(R.id.vdx_amount_id);
        convertLayout = (LinearLayout) layoutView.findViewById(R.id.vdx_convert_lay_id);
        convertAmountStrText = (VodiTextView) layoutView.findViewById(R.id.vdx_convert_amount_str_id);
        nextButton = (VodiButton) layoutView.findViewById(R.id.vdx_next_btn_id);
        // Both start hidden and disabled; the text watcher added below has access to them through
        // the getters.
        convertLayout.setVisibility(View.GONE);
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(this);
        // The resource string is parsed as HTML and set as SPANNABLE, so its markup shows as
        // styling.
        convertAmountStrText.setText(Html.fromHtml(mBaseActivity.getResources().getString(R.string.vdx_convert_amount_str)), TextView.BufferType.SPANNABLE);
        amountEdit.getBackgroundEditText().setBackgroundResource(R.color.common_text_white_col);
        amountEdit.setIsNotLine(true);
        amountEdit.getEditText().setFocusable(true);
        // The watcher is attached after the views are bound and initialised, so it finds the
        // layout and button in their starting state.
        amountEdit.addTextChangedListener(new VdxConvertAmountTextWatcher(this));
        // Focuses the amount field after a 1000 ms delay.
        Utils.focusEditTextDelayed(mBaseActivity, amountEdit.getEditText(), 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // No conversion request is made here; the button only shows the dialog.
            case R.id.vdx_next_btn_id:
                CustomAlertDialog customAlertDialog = CustomAlertDialog.newInstance("Congratulations", "You converted from VDX to Vodi Points succesfully!", "CLOSE");
                customAlertDialog.showFromActivity(mBaseActivity);
                break;
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vdx_convert_fragment_lay;
    }
}
