/*
 * Text-input dialog with a title, a multi-line edit field, a character counter and two buttons,
 * reporting the result to an InputListener. newInstance stores the title, prefilled text, button
 * labels and masking flag in the arguments, and bindViews reads them back when the view is
 * created. bindViews then builds the edit field inside a CustomEditText and wires up both buttons.
 * CharCountWatcher holds this dialog and reaches its views through the static getters as the text
 * changes. onStart makes the background transparent and sizes the window to 90% of the stored
 * device width.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.valretia.zippie.enums.FontEnum;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.CustomEditText;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiEditText;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

public class InputDialog extends BaseDialogFragment implements View.OnClickListener {
    
    /**
     * Created together with the dialog; the views it reads through the getters stay null until
     * bindViews runs.
     */
    public TextWatcher textWatcher =new CharCountWatcher(this);
    
    public InputListener listener;
    public CustomEditText<EditText> inputView;
    public VodiTextView countView;
    public VodiTextView doneButton;
    
    public InputDialog() {
        tag =InputDialog.class.getName();
    }
    
    public static CustomEditText<EditText> getInputView(InputDialog dialog) {
        return dialog.inputView;
    }
    
    public static VodiTextView getCountView(InputDialog dialog) {
        return dialog.countView;
    }
    
    public static VodiTextView getDoneButton(InputDialog dialog) {
        return dialog.doneButton;
    }
    
    /**
     * Same as the six-argument form with passwordMask set to false.
     */
    public static InputDialog newInstance(String title, String content, boolean hideTitle, String btLeft, String btRight) {
        return newInstance(title, content, hideTitle, btLeft, btRight, false);
    }
    
    public InputListener getListener() {
        return listener;
    }
    
    public static InputDialog newInstance(String title, String content, boolean hideTitle, String btLeft, String btRight, boolean passwordMask) {
        
        final InputDialog f = new InputDialog();
        // Until setListener is called, both buttons and dismissal report to no one.
        f.listener =null;
        
        Bundle args =new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putBoolean("isHideTitle", hideTitle);
        args.putString("buttonLeft", btLeft);
        args.putString("buttonRight", btRight);
        args.putBoolean("inputMask", passwordMask);
        f.setArguments(args);
        return f;
    }
    
    @Override
    public void onClick(View v) {
        // Both buttons pass the edit field's current text along; the flag tells done (true) from
        // cancel (false). Neither case closes the dialog here.
        switch (v.getId()) {
            case R.id.btn_done_id:
                if (listener != null)
                    listener.onConfirm(true, inputView.getEditTextCurrent().getText().toString());
                break;
            case R.id.btn_cancel_id:
                if (listener != null)
                    listener.onConfirm(false, inputView.getEditTextCurrent().getText().toString());
                break;
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.message_detail_setting_change_group_name_dialog_lay, container);
        
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().setOnShowListener(new EditorShowListener(this));
        }
        bindViews(view);
        return view;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // onDismiss runs on every dismissal, not only on taps outside, so a listener that closes
        // the dialog after onConfirm gets this call too.
        if (listener != null) listener.onTapOutSide();
    }
    
    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            updateDialogWidth();
        }
    }
    
    private void updateDialogWidth() {
        // For example, a width of 1080 gives a window 972 px wide; the cast truncates fractions.
        int displayWidth = SaveData.getInstance().getDeviceWidth();
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            getDialog().getWindow()
                    .setLayout((int) (displayWidth * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
    
    private void bindViews(View view) {
        // load arguments
        String title = "";
        // These defaults remain whenever the arguments or a key are missing.
        boolean hideTitle = false;
        String defaultText = "";
        String btLeft = "";
        String btRight = "";
        boolean inputMask = false;
        
        
        final Bundle args = getArguments();
        if (args != null) {
            // A key that is present but stored as null yields null rather than the empty default.
            if (args.containsKey("title")) title = args.getString("title");
            if (args.containsKey("isHideTitle")) hideTitle = args.getBoolean("isHideTitle");
            if (args.containsKey("content")) defaultText = args.getString("content");
            
            final String dbtl = btLeft;
            final String dbtr = btRight;
            // A missing key keeps the empty label, while a key stored as null sets the label to
            // null.
            btLeft = args.containsKey("buttonLeft") ? args.getString("buttonLeft") : dbtl;
            btRight = args.containsKey("buttonRight") ? args.getString("buttonRight") : dbtr;
            btRight = args.containsKey("buttonRight") ? args.getString("buttonRight") : btRight;
            inputMask = args.containsKey("inputMask") ? args.getBoolean("inputMask") : inputMask;
            
        }
        
        VodiTextView titleCreate = view.findViewById(R.id.common_header_title_id);
        inputView = view.findViewById(R.id.common_input_text_id);
        countView = view.findViewById(R.id.common_edit_text_count);
        
        // A fresh VodiEditText is added to the custom input on each call; the masking flag decides
        // whether its text is hidden.
        VodiEditText editText = new VodiEditText(getActivity(), FontEnum.REGULAR);
        inputView.addNewEditText(editText, inputMask);
        inputView.updateView(getActivity(), "", "", 1);
        
        // Plain text with auto-correct and sentence capitalisation.
        editText.setInputType(android.text.InputType.TYPE_TEXT_FLAG_AUTO_CORRECT | android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        editText.setGravity(Gravity.START);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.dpToPx(20));
        editText.setSingleLine(false);
        // The field wraps and grows to at most three lines.
        editText.setMaxLines(3);
        // The watcher is attached before setText, so it also sees the prefilled text; it enables
        // the done button, which is looked up first.
        doneButton = view.findViewById(R.id.btn_done_id);
        editText.addTextChangedListener(textWatcher);
        editText.setText(defaultText);
        
        TextView inputText = inputView.getTextViewCurrent();
        inputText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.dpToPx(16));
        inputText.setTextColor(ContextCompat.getColor(getActivity(), R.color.signup_default_none_col));
        inputText.setGravity(Gravity.START);
        titleCreate.setText(title);
        
        VodiTextView cancelButton = view.findViewById(R.id.btn_cancel_id);
        doneButton.setText(btRight);
        cancelButton.setText(btLeft);
        doneButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        
        Rect displayRect = new Rect();
        
        final Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRect);
        
        // Float math, then truncation: a visible frame 1080 wide gives a minimum width of 972.
        view.setMinimumWidth((int) ((float) displayRect.width() * 0.9f));
        
        // This resets the state the watcher may have set during setText; the block below decides
        // the final state from the prefilled text.
        doneButton.setEnabled(false);
        doneButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.signup_default_disable_col));
        
        // A null prefilled text leaves the done button disabled and the counter as the layout or
        // watcher left it.
        if (defaultText != null) {
            // Whitespace is trimmed, so blank text counts as empty.
            int size = defaultText.trim().length();
            if (size > 0) {
                // character counter, shown against a maximum of 120
                int maxLength = 120;
                String countText = "0";
                // The limit is checked on the untrimmed length, but the trimmed length is shown.
                // For example, "  ab  " has length 6, which is within 120, so the counter reads "2
                // / 120". A 130-character text reads "120 / 120".
                if (defaultText.length() <= maxLength)
                    countText = String.valueOf(size) + " / " + String.valueOf(maxLength);
                else countText = String.valueOf(maxLength) + " / " + String.valueOf(maxLength);
                countView.setText(countText);
                doneButton.setEnabled(true);
                doneButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.signup_default_none_col));
            } else {
                // Blank prefilled text shows the counter's string resource and keeps done
                // disabled.
                countView.setText(getString(R.string.message_setting_count_length_char_str));
                doneButton.setEnabled(false);
                doneButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.signup_default_disable_col));
            }
        }
        
        if (hideTitle) {
            titleCreate.setVisibility(View.GONE);
        }
        
        // Places the cursor after any prefilled text.
        editText.setSelection(editText.getText().length());
    }
    
    public void setListener(InputListener listener) {
        this.listener = listener;
    }
    
    public interface InputListener {
        void onConfirm(boolean confirm, String newValue);
        
        void onTapOutSide();
    }
    
}
