/*
 * Shows an in-call dialpad: tapped keys append characters to a text field whose font shrinks as
 * the number grows. During a PremiumCallSession each tapped character is also sent as a DTMF tone
 * through CallingManager. initView finds every view, wires the listeners and sizes the keys from
 * the screen dimensions in SaveData; the handlers dereference those views, so initView must run
 * first. Hide and decline taps are passed to the CallBarListener given through setCallback.
 */
package com.valretia.zippie.fragments;

import app.ui.KeypadClearWatcher;
import app.ui.fragment.BaseFragment;
import app.ui.callback.CallBarListener;
import app.request.CallingManager;

import android.content.Context;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.valretia.zippie.calling.session.PremiumCallSession;
import com.valretia.zippie.calling.session.VodiBaseCallSession;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

public class CallingKeyPadFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Receives hide and end-call taps; while it is null those taps only vibrate.
     */
    public CallBarListener callback;
    public ImageViewRecyclable clearButton;
    public VodiTextView phoneNumberView;
    /**
     * Only refreshDisplay reads this and only the clear long press writes it; key presses change
     * phoneNumberView's text, not this string.
     */
    public String digits = "";

    public CallingKeyPadFragment() {
    }

    /**
     * Chooses one of four font sizes from the shown text length and applies it in pixel units
     * after MetricUtils.dpFToPx; for example, 16 characters get 32dp and 26 or more get 20dp.
     */
    private void updateTextSize() {
        int size = phoneNumberView.length();
        if(size <= 15){
            float sizeConvert = MetricUtils.dpFToPx(37.33f);
            phoneNumberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeConvert);
        }else if(size > 15 && size <= 18){
            float sizeConvert = MetricUtils.dpFToPx(32);
            phoneNumberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeConvert);
        }else if(size > 18 && size <= 25){
            float sizeConvert = MetricUtils.dpFToPx(24);
            phoneNumberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeConvert);
        }else if(size > 25){
            float sizeConvert = MetricUtils.dpFToPx(20);
            phoneNumberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeConvert);
        }
    }

    private void refreshDisplay() {
        // The body runs only when digits is non-empty; otherwise the clear icon and the text keep
        // what they already show.
        if (digits.trim() != null && digits.length() > 0) {
            clearButton.setImageResource(R.drawable.keypad_clear_active_icon_dra);
            phoneNumberView.setText(digits);
        }
    }

    /**
     * Vibrates for 15 ms; it calls getActivity(), so the fragment must be attached to an activity.
     */
    private void hapticFeedback(){
        Vibrator vi = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vi.vibrate(15);
    }

    public static ImageViewRecyclable getClearButton(CallingKeyPadFragment fragment) {
        return fragment.clearButton;
    }

    /**
     * For each key: show the character, resize the text for its new length, vibrate, then forward
     * the tone.
     */
    private void appendDigit(char digit) {
        phoneNumberView.append(String.valueOf(digit));
        updateTextSize();
        hapticFeedback();

        // Only a PremiumCallSession receives the digit as DTMF; with no session or another session
        // type the press only edits the display.
        VodiBaseCallSession currentSession = CallingManager.getInstance().getCurrentSession();
        if (currentSession != null && (currentSession instanceof PremiumCallSession)) {
            CallingManager.getInstance().sendDtmf(digit);
        }
    }

    @Override
    public void initView(View fragmentView) {

        // The key edge scales with screen height against a 1920-pixel reference: 1920 gives 242
        // px, and 2340 gives 2340*242/1920 = 294 after integer division.
        int deviceHeight = SaveData.getInstance().getDeviceHeight() * 242 / 1920;

        fragmentView.findViewById(R.id.calling_keypad_number_1_id).setOnClickListener(this);
        fragmentView.findViewById(R.id.calling_keypad_number_2_id).setOnClickListener(this);
        fragmentView.findViewById(R.id.calling_keypad_number_3_id).setOnClickListener(this);
        fragmentView.findViewById(R.id.calling_keypad_number_4_id).setOnClickListener(this);
        fragmentView.findViewById(R.id.calling_keypad_number_5_id).setOnClickListener(this);
        fragmentView.findViewById(R.id.calling_keypad_number_6_id).setOnClickListener(this);
        fragmentView.findViewById(R.id.calling_keypad_number_7_id).setOnClickListener(this);
        fragmentView.findViewById(R.id.calling_keypad_number_8_id).setOnClickListener(this);
        fragmentView.findViewById(R.id.calling_keypad_number_9_id).setOnClickListener(this);
        // Key 10 is the star key and key 11 the hash key, as the cases in onClick show.
        fragmentView.findViewById(R.id.calling_keypad_number_10_id).setOnClickListener(this);
        fragmentView.findViewById(R.id.calling_keypad_number_0_id).setOnClickListener(this);
        fragmentView.findViewById(R.id.calling_keypad_number_11_id).setOnClickListener(this);

        fragmentView.findViewById(R.id.calling_keypad_hide_text_id).setOnClickListener(this);
        fragmentView.findViewById(R.id.calling_oncall_voice_decline_id).setOnClickListener(this);

        phoneNumberView = (VodiTextView) fragmentView.findViewById(R.id.calling_keypad_phone_number_tv_id);
        // The watcher sees every text change, including the setText calls made by the clear
        // handlers.
        phoneNumberView.addTextChangedListener(new KeypadClearWatcher(this));

        clearButton = (ImageViewRecyclable) fragmentView.findViewById(R.id.calling_keypad_clear_iv_id);
        // The clear key gets both listeners: a tap deletes one character and a long press wipes
        // everything. The 0 key also gets a long-press listener, for the plus sign.
        clearButton.setOnLongClickListener(this);
        fragmentView.findViewById(R.id.calling_keypad_number_0_id).setOnLongClickListener(this);
        clearButton.setOnClickListener(this);

        resizeKeys(deviceHeight);
        refreshDisplay();
    }

    /**
     * Applies one square LayoutParams to all fifteen key, hide, decline and clear views. The views
     * are found through the inherited mLayoutView, so that field must hold the inflated layout.
     */
    public void resizeKeys(int deviceHeight) {
        // Side margins scale with screen width against a 1080-pixel reference: 1080 gives 35 px,
        // and 720 gives 25200/1080 = 23 px after truncation.
        int margins = SaveData.getInstance().getDeviceWidth() * 35 / 1080;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(deviceHeight, deviceHeight);
        lp.setMargins(margins, 0, margins, 0);
        mLayoutView.findViewById(R.id.calling_keypad_number_1_id).setLayoutParams(lp);
        mLayoutView.findViewById(R.id.calling_keypad_number_2_id).setLayoutParams(lp);
        mLayoutView.findViewById(R.id.calling_keypad_number_3_id).setLayoutParams(lp);
        mLayoutView.findViewById(R.id.calling_keypad_number_4_id).setLayoutParams(lp);
        mLayoutView.findViewById(R.id.calling_keypad_number_5_id).setLayoutParams(lp);
        mLayoutView.findViewById(R.id.calling_keypad_number_6_id).setLayoutParams(lp);
        mLayoutView.findViewById(R.id.calling_keypad_number_7_id).setLayoutParams(lp);
        mLayoutView.findViewById(R.id.calling_keypad_number_8_id).setLayoutParams(lp);
        mLayoutView.findViewById(R.id.calling_keypad_number_9_id).setLayoutParams(lp);
        mLayoutView.findViewById(R.id.calling_keypad_number_10_id).setLayoutParams(lp);
        mLayoutView.findViewById(R.id.calling_keypad_number_11_id).setLayoutParams(lp);
        mLayoutView.findViewById(R.id.calling_keypad_number_0_id).setLayoutParams(lp);
        mLayoutView.findViewById(R.id.calling_keypad_hide_id).setLayoutParams(lp);
        mLayoutView.findViewById(R.id.calling_oncall_voice_decline_id).setLayoutParams(lp);
        mLayoutView.findViewById(R.id.calling_keypad_clear_iv_id).setLayoutParams(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.calling_keypad_number_1_id:
                appendDigit('1');
                break;
            case R.id.calling_keypad_number_2_id:
                appendDigit('2');
                break;
            case R.id.calling_keypad_number_3_id:
                appendDigit('3');
                break;
            case R.id.calling_keypad_number_4_id:
                appendDigit('4');
                break;
            case R.id.calling_keypad_number_5_id:
                appendDigit('5');
                break;
            case R.id.calling_keypad_number_6_id:
                appendDigit('6');
                break;
            case R.id.calling_keypad_number_7_id:
                appendDigit('7');
                break;
            case R.id.calling_keypad_number_8_id:
                appendDigit('8');
                break;
            case R.id.calling_keypad_number_9_id:
                appendDigit('9');
                break;
            case R.id.calling_keypad_number_0_id:
                appendDigit('0');
                break;
            case R.id.calling_keypad_number_10_id:
                appendDigit('*');
                break;
            case R.id.calling_keypad_number_11_id:
                appendDigit('#');
                break;
            // Removes only the last character; on empty text it still vibrates but changes
            // nothing. The shortened text goes back through setText, so the text watcher runs.
            case R.id.calling_keypad_clear_iv_id:
                updateTextSize();
                hapticFeedback();
                String phoneNumber = phoneNumberView.getText().toString();
                if (phoneNumber.length() > 0) {
                    phoneNumber = new StringBuilder(phoneNumber).deleteCharAt(phoneNumber.length() - 1).toString();
                    phoneNumberView.setText(phoneNumber);
                }
                break;
            // Hide and decline only vibrate and notify the callback; the typed text is left
            // unchanged.
            case R.id.calling_keypad_hide_text_id:
                hapticFeedback();
                if (callback != null) {
                    callback.onHideClick();
                }
                break;
            case R.id.calling_oncall_voice_decline_id:
                hapticFeedback();
                if (callback != null) {
                    callback.onCloseCallClick();
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press so no click follows; a long-pressed 0 therefore
        // yields only "+", with no "0".
        boolean result = true;
        switch (v.getId()) {
            case R.id.calling_keypad_number_0_id:
                // The plus sign is not sent as DTMF, even during a premium call, unlike the
                // characters tapped in onClick.
                phoneNumberView.append("+");
                updateTextSize();
                hapticFeedback();
                break;
            case R.id.calling_keypad_clear_iv_id:
                // Resets the stored string and the shown text, then sets the clear icon back to
                // the drawable that differs from the active one chosen in refreshDisplay.
                digits = "";
                phoneNumberView.setText("");
                clearButton.setImageResource(R.drawable.keypad_clear_icon_dra);
                hapticFeedback();
                break;
            default:
                result = false;
        }

        return result;
    }

    public void setCallback(CallBarListener callback) {
        this.callback = callback;
    }

    //region [BaseFragment Implementation]
    @Override
    public int getLayoutResourceId() {
        // Every id looked up in initView and resizeKeys must exist in this layout, or findViewById
        // returns null and the calls on it fail.
        return R.layout.calling_keypad_fragment_lay;
    }
    //endregion [BaseFragment Implementation]
}
