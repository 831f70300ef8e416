/*
 * Shows a fixed CVV help layout as a dialog, with an optional title passed in through its
 * arguments. newInstance stores the title under "mTitleStr", and onCreateView reads it back into
 * the title field before bindViews runs. The arguments must therefore be set before the fragment's
 * view is created. onStart then sizes the window to a fraction of the screen width before handing
 * over to the base class.
 */
package app.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

public class CvvInstructionDialog extends BaseDialogFragment {
    /**
     * Filled from the arguments in onCreateView. It stays null when no arguments were set, and
     * bindViews then keeps the layout's own title text.
     */
    public String title;

    public CvvInstructionDialog() {
        tag = CvvInstructionDialog.class.getName();
    }

    private void bindViews(View view) {
        LinearLayout titleLay = (LinearLayout) view.findViewById(R.id.custom_dialog_title_lay_id);
        TextView titleView = (VodiTextView) view.findViewById(R.id.custom_dialog_title_id);

        // The title row is forced visible and the divider line hidden, whatever the layout
        // declares.
        titleLay.setVisibility(View.VISIBLE);
        view.findViewById(R.id.signup_line_id).setVisibility(View.GONE);

        if(titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    public static CvvInstructionDialog newInstance(String titleStr) {
        CvvInstructionDialog f = new CvvInstructionDialog();
        Bundle args = new Bundle();
        args.putString("mTitleStr", titleStr);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.common_add_card_cvv_instruction_dialog_lay, container);

        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        Bundle theBundle = getArguments();
        if(theBundle != null) {
            // A missing key yields an empty string, which bindViews treats as no title.
            title = theBundle.getString("mTitleStr", "");
        }

        bindViews(root);

        return root;
    }

    @Override
    public void onStart() {
        if(getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            // Width is the screen width divided by 1.125, about 89 percent: a 1080-pixel screen
            // gives 960. Height follows the content.
            int theWidth = (int)(Utils.getScreenWidth() / 1.125);
            getDialog().getWindow().setLayout(theWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        super.onStart();
    }
}
