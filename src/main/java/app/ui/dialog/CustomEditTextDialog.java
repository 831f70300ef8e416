/*
 * Shows a titled dialog with one multi-line text input capped at 50 characters, Done and Cancel
 * buttons, and an optional "n/50" character counter. newInstance stores the title and counter flag
 * as arguments, onCreateView reads them back, and bindViews builds the input in code and hands it
 * to the CustomEditText container. A text watcher posts a delayed update that keeps the counter
 * and the Done button's enabled state in step with the input. Done passes the trimmed text to the
 * listener and then hides the dialog, while Cancel only hides it. onStart sets the window width
 * from the stored device width, and onResume focuses the input after a delay.
 */
package app.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.enums.FontEnum;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.CustomEditText;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiEditText;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

public class CustomEditTextDialog extends BaseDialogFragment implements View.OnClickListener {
    public String title;
    public VodiTextView titleView;
    public CustomEditText editText;
    public VodiTextView doneButton;
    public VodiTextView cancelButton;
    public VodiTextView lengthView;
    /**
     * Read from the arguments in onCreateView; when false, bindViews hides the counter.
     */
    public boolean showLength;

    /**
     * May stay null, in which case Done only hides the dialog.
     */
    public OnTextEnteredListener listener = null;

    public CustomEditTextDialog() {
        // Records the class name in the inherited tag field.
        this.tag = CustomEditTextDialog.class.getName();
    }

    /**
     * Interface definition for a callback to be invoked when user has
     * entered a new text from the dialog.
     */
    public interface OnTextEnteredListener {
        /**
         * Receives the input with leading and trailing whitespace removed.
         */
        void onTextEntered(String text);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.custom_edit_text_dialog_lay, container);
        // Removing the title bar is requested here, before the dialog's content is set, because
        // window features cannot be requested after that.
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().setOnShowListener(new AmountFieldShowListener(this));
        }
        // This must run before bindViews, which reads title and showLength. A missing title
        // becomes "" and a missing flag becomes false.
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString("mTitle", "");
            showLength = args.getBoolean("isShowLengthText");
        }
        bindViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus is given after 300 ms and only when the container and its current input exist.
        if (getActivity() != null && editText != null && editText.getEditTextCurrent() != null) {
            Utils.focusEditTextDelayed(getActivity(), editText.getEditTextCurrent(), 300);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null
                && getActivity() != null) {
            // Clearing the window background leaves only the inflated layout visible.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            adjustLayout();
        }
    }

    private void adjustLayout() {
        final int width = SaveData.getInstance().getDeviceWidth();
        if (getDialog() != null && getDialog().getWindow() != null
                && getActivity() != null) {
            // The width is 90% of the stored device width, truncated to an int, for example 1080
            // px becomes 972 px. The height wraps the content.
            getDialog().getWindow().setLayout((int) (width * 0.9),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Convenience form that keeps the counter hidden.
     */
    public static CustomEditTextDialog newInstance(String title) {
        return newInstance(title, false);
    }

    /**
     * These argument keys must match the ones read in onCreateView.
     */
    public static CustomEditTextDialog newInstance(String title, boolean isShowLengthText) {
        CustomEditTextDialog frag = new CustomEditTextDialog();
        Bundle args = new Bundle();
        args.putString("mTitle", title);
        args.putBoolean("isShowLengthText", isShowLengthText);
        frag.setArguments(args);
        return frag;
    }

    public void setListener(OnTextEnteredListener listener) {
        this.listener = listener;
    }

    public OnTextEnteredListener getListener() {
        return listener;
    }

    private void bindViews(View view) {
        titleView = (VodiTextView) view.findViewById(R.id.custom_edittext_title_id);
        // A null or empty title leaves the text that the layout provides.
        if (!TextUtils.isEmpty(title))
            titleView.setText(title);

        lengthView = (VodiTextView) view.findViewById(R.id.custom_edittext_input_text_length_id);
        if (showLength)
            lengthView.setVisibility(View.VISIBLE);
        else
            lengthView.setVisibility(View.GONE);

        cancelButton = (VodiTextView) view.findViewById(R.id.custom_edittext_btn_cancel_id);
        doneButton = (VodiTextView) view.findViewById(R.id.custom_edittext_btn_done_id);
        editText = (CustomEditText) view.findViewById(R.id.custom_edittext_input_text_id);
        // The input is built here, not taken from the layout, and is then given to the container
        // through addNewEditText.
        EditText editTextCurrent = new VodiEditText(getActivity(), FontEnum.REGULAR);
        // Plain text with autocorrect and capitalised sentences.
        editTextCurrent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        editTextCurrent.setGravity(Gravity.START);
        editTextCurrent.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.dpToPx(20));
        // Multi-line input that shows at most three lines at a time.
        editTextCurrent.setSingleLine(false);
        editTextCurrent.setMaxLines(3);
        editText.addNewEditText(editTextCurrent, false);
        editText.updateView(getActivity(), "", "", 1);
        // The container's current label is restyled to 16 dp, start-aligned, and set from a colour
        // resource.
        TextView editTextView = editText.getTextViewCurrent();
        editTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.dpToPx(16));
        editTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.signup_default_none_col));
        editTextView.setGravity(Gravity.START);

        cancelButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);

        // The counter and the Done state are set from the current input. With an empty input this
        // shows "0/50" and disables Done.
        lengthView.setText(editText.getEditTextCurrent().getText().toString().trim().length()+"/50");
        if (editText.getEditTextCurrent().getText().toString().trim().length()==0){
            setDoneEnabled(false);
        }
        else {
            setDoneEnabled(true);
        }
        // The 50-character cap matches the "/50" counter suffix. setFilters replaces any filters
        // the input already had.
        editText.getEditTextCurrent().setFilters(new InputFilter[] {new InputFilter.LengthFilter(50)});
        editText.getEditTextCurrent().addTextChangedListener(new CustomEditTextDialog.TextLengthWatcher());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom_edittext_btn_cancel_id:
                if (getActivity() != null)
                hideFromActivity((BaseActivityWithApplication) getActivity());
                break;

            case R.id.custom_edittext_btn_done_id:
                // The listener is notified before the dialog is hidden, so it reads the text while
                // the views still exist.
                if (listener != null) {
                    listener.onTextEntered(editText.getEditTextCurrent().getText().toString().trim());
                }
                if (getActivity() != null) {
                    hideFromActivity((BaseActivityWithApplication) getActivity());
                }
                break;

            default:
                break;
        }
    }

    /**
     * A disabled Done button is drawn at half opacity. The null check covers calls made before
     * bindViews has run.
     */
    private void setDoneEnabled(boolean enabled) {
        if (doneButton != null) {
            doneButton.setEnabled(enabled);
            if (enabled)
                doneButton.setAlpha(1f);
            else
                doneButton.setAlpha(0.5f);
        }
    }

    /**
     * Only beforeTextChanged does any work. It schedules a CharCountUpdater for each change
     * instead of updating the views directly.
     */
    private class TextLengthWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The Handler is bound to the calling thread's looper, so the update runs 100 ms
                // later on that thread with the sequence passed here.
                new Handler().postDelayed(new CharCountUpdater(s), 100);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    /**
     * Applies the counter and Done rules to the sequence it was given, at the time it runs.
     */
    private class CharCountUpdater implements Runnable {

        private final CharSequence text;

        CharCountUpdater(CharSequence s) {
            text = s;
        }

        @Override
        public void run() {
            // Text made only of whitespace counts as empty and disables Done.
            if (text.toString().trim().length() == 0) {
                setDoneEnabled(false);
            } else {
                setDoneEnabled(true);
            }
            // Counts every character, including whitespace. For example, "ab " shows "3/50" and
            // leaves Done enabled.
            lengthView.setText(text.length()+"/50");
        }
    }

    /**
     * Returns the container field directly. It is null until onCreateView has run.
     */
    public static CustomEditText getEditText(CustomEditTextDialog customEditTextDialog) {
        return customEditTextDialog.editText;
    }
}
