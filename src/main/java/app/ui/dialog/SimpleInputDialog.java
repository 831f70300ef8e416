/*
 * Presents a titled single-line text prompt with cancel and confirm buttons and reports the result
 * to an InputCallback. newInstanceWithOptions packs the titles, initial text, button labels and
 * two input flags into the arguments. onCreateView inflates the layout, drops the window title and
 * calls setupViews, which reads those arguments and builds an upper-case EditText inside the
 * CustomEditText wrapper. onStart then clears the window background and sizes the window. Button
 * taps go to onClick, and every dismissal, whatever its cause, calls onTapOutSide.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.CustomEditText;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

public class SimpleInputDialog extends BaseDialogFragment implements View.OnClickListener {
    public CustomEditText<EditText> inputField;
    public VodiTextView confirmButton;
    public InputCallback callback;
    /**
     * Built with a reference to this dialog and attached to the EditText in setupViews before the
     * initial text is set.
     */
    public TextWatcher textWatcher = new SimpleInputConfirmTextWatcher(this);

    public interface InputCallback {
        void onInputResult(boolean confirmed, String text);

        void onTapOutSide();
    }

    public SimpleInputDialog() {
        this.tag = SimpleInputDialog.class.getName();
    }

    /**
     * Static accessors that return the input wrapper and the confirm button of the given dialog.
     */
    public static CustomEditText getInputField(SimpleInputDialog dialog) {
        return dialog.inputField;
    }

    public static VodiTextView getConfirmButton(SimpleInputDialog dialog) {
        return dialog.confirmButton;
    }

    private void resizeDialog() {
        // The width is 90 percent of the stored device width, e.g. 1080 gives 972 pixels; -2 keeps
        // the height at WRAP_CONTENT.
        int targetWidth = (int) (0.9d * SaveData.getInstance().getDeviceWidth());
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            getDialog().getWindow().setLayout(targetWidth, -2);
        }
    }

    public InputCallback getCallback() {
        return this.callback;
    }

    @Override
    public void onClick(View v) {
        // Both buttons pass the current text, and only the done button reports confirmed as true.
        // Nothing happens without a callback, and neither branch dismisses the dialog.
        switch (v.getId()) {
            case R.id.btn_cancel_id:
                if (this.callback != null) {
                    this.callback.onInputResult(false, this.inputField.getEditTextCurrent().getText().toString());
                    return;
                }
                return;
            case R.id.btn_done_id:
                if (this.callback != null) {
                    this.callback.onInputResult(true, this.inputField.getEditTextCurrent().getText().toString());
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.simple_input_dialog_lay, container);
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            // The title feature is requested here because a window feature must be requested
            // before the dialog's content is attached.
            getDialog().setOnShowListener(new DialogShowListener(this));
        }
        setupViews(rootView);
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Called on every dismissal regardless of cause, so a callback that dismisses the dialog
        // after onInputResult also receives onTapOutSide.
        super.onDismiss(dialog);
        if (this.callback != null) {
            this.callback.onTapOutSide();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            resizeDialog();
        }
    }

    public static SimpleInputDialog newInstance(String title, String content, boolean isHidetitle, String cancelText, String headText) {
        // Plain variant with no input mask and a normal text field.
        return newInstanceWithOptions(title, content, isHidetitle, cancelText, headText, false, false);
    }

    public static SimpleInputDialog newInstanceWithOptions(String title, String content, boolean isHidetitle, String cancelText, String headText, boolean inputMask, boolean isPasswordType) {
        SimpleInputDialog dialog = new SimpleInputDialog();
        // The callback starts as null; setListener must be called before results can be delivered.
        dialog.callback = null;
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putBoolean("isHideTitle", isHidetitle);
        args.putString("buttonLeft", cancelText);
        args.putString("buttonRight", headText);
        args.putBoolean("inputMask", inputMask);
        args.putBoolean("passwordType", isPasswordType);
        dialog.setArguments(args);
        return dialog;
    }

    private void setupViews(View rootView) {
        // Defaults used when the arguments are missing or lack a key: empty strings and false
        // flags.
        String title = "";
        String content = "";
        String cancelText = "";
        String headText = "";
        boolean hideTitle = false;
        boolean inputMask = false;
        boolean passwordType = false;
        Bundle b = getArguments();
        if (b != null) {
            if (b.containsKey("title")) {
                title = b.getString("title");
            }
            if (b.containsKey("isHideTitle")) {
                hideTitle = b.getBoolean("isHideTitle");
            }
            if (b.containsKey("content")) {
                content = b.getString("content");
            }
            if (b.containsKey("buttonLeft")) {
                cancelText = b.getString("buttonLeft");
            }
            String defaultHeadText = "";
            // headText ends up as the buttonRight value, or as the empty string when that key is
            // absent.
            if (b.containsKey("buttonRight")) {
                defaultHeadText = b.getString("buttonRight");
            }
            if (b.containsKey("buttonRight")) {
                headText = b.getString("buttonRight");
            } else {
                headText = defaultHeadText;
            }
            if (b.containsKey("inputMask")) {
                inputMask = b.getBoolean("inputMask");
            }
            if (b.containsKey("passwordType")) {
                passwordType = b.getBoolean("passwordType");
            }
        }
        TextView titleView = (TextView) rootView.findViewById(R.id.common_header_title_id);
        this.inputField = (CustomEditText) rootView.findViewById(R.id.common_input_text_id);
        EditText et;
        // Falls back to a bare EditText if inflating the styled layout throws.
        try {
            et = (EditText) getActivity().getLayoutInflater().inflate(R.layout.edittext_input_dialog_lay, null);
        } catch (Exception e) {
            et = new EditText(getActivity());
        }
        this.inputField.addNewEditText(et, inputMask);
        this.inputField.updateView(getActivity(), "", "");
        // When passwordType is set, the input type stays as the inflated layout defines it.
        if (!passwordType) {
            // plain text with sentence capitalisation and auto-correct
            et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                    | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
        }
        et.setGravity(Gravity.START);
        // The text size is 20 dp converted to pixels, which matches the pixel unit passed here.
        et.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.dpToPx(20));
        // The watcher is added before setText, so it also sees the initial content; it enables the
        // confirm button, which is looked up first.
        this.confirmButton = (VodiTextView) rootView.findViewById(R.id.btn_done_id);
        et.addTextChangedListener(this.textWatcher);
        // The AllCaps filter is installed before setText, so TextView applies it to the initial
        // content too; for example "abc" shows as "ABC".
        et.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        et.setText(content);
        // The wrapper's label text view gets 16 dp text in the default colour.
        TextView customEditTextCurrent = this.inputField.getTextViewCurrent();
        customEditTextCurrent.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.dpToPx(16));
        customEditTextCurrent.setTextColor(getResources().getColor(R.color.signup_default_none_col));
        customEditTextCurrent.setGravity(Gravity.START);
        titleView.setText(title);
        TextView cancelButton = (VodiTextView) rootView.findViewById(R.id.btn_cancel_id);
        this.confirmButton.setText(headText);
        cancelButton.setText(cancelText);
        this.confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        Rect displayRectangle = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        // The minimum width is 90 percent of the activity's visible display frame, e.g. a
        // 1000-pixel frame gives 900.
        rootView.setMinimumWidth((int) (displayRectangle.width() * 0.9f));
        // This runs after setText, so it overrides whatever state the watcher set. The button is
        // enabled only when the content has non-blank text; null or whitespace-only content such
        // as "  " leaves it disabled.
        this.confirmButton.setEnabled(false);
        this.confirmButton.setTextColor(getResources().getColor(R.color.signup_default_disable_col));
        if (content != null) {
            if (content.trim().length() > 0) {
                this.confirmButton.setEnabled(true);
                this.confirmButton.setTextColor(getResources().getColor(R.color.signup_default_none_col));
            } else {
                this.confirmButton.setEnabled(false);
                this.confirmButton.setTextColor(getResources().getColor(R.color.signup_default_disable_col));
            }
        }
        if (hideTitle) {
            titleView.setVisibility(View.GONE);
        }
        // Puts the cursor after the last character of the initial text.
        et.setSelection(et.getText().length());
    }

    public void setListener(InputCallback callback) {
        this.callback = callback;
    }
}
