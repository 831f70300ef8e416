/*
 * Verification step of sign-up: the user types the code from the SMS, or an auto-verify request
 * passed in the arguments supplies it, and SignUpActivity is asked to activate the account. While
 * verifying is true the continue button is swapped for a loading view and the input and resend
 * link are locked; resetVerifyUi undoes this. A countdown timer toggles between a hint text and
 * the resend button, and onResume restores that state from timerRunning after the fragment
 * returns. onCreate records any auto-verify request and the first onResume runs it once.
 */
package app.ui;

import app.ui.fragment.BaseFragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.valretia.zippie.activities.SignUpActivity;
import com.valretia.zippie.enums.RegisterActivateType;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.AutoResizeTextView;
import com.valretia.zippie.views.InteractiveScrollView;
import com.valretia.zippie.views.PinEntryEditText;
import com.valretia.zippie.views.RippleLoadingView;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

public class SignUpVerifyCodeFragment extends BaseFragment implements View.OnClickListener {

  // timerRunning is true while the resend countdown is still ticking
  public boolean hintVisible = true, keyboardVisible = true, timerRunning = false;
  /**
   * Guards against a second activation request while one is pending; set here on success and
   * cleared by resetVerifyUi or setVerifying.
   */
  public boolean verifying;
  /**
   * Set in onCreate when the arguments carry AUTO_VERIFY_ACTION and cleared after onResume runs
   * it, so it fires only once.
   */
  public boolean autoVerify = false;
  /**
   * Expected code length from resources, used by resetVerifyUi to decide whether continue is
   * enabled.
   */
  public int codeLength;

  public InteractiveScrollView scrollView;
  public PinEntryEditText codeInput;
  public RippleLoadingView loadingView;
  public Button continueButton;
  public VodiTextView resendButton;
  public VodiTextView resendHintText;
  public VodiTextView codeHint;

  /**
   * Null until the first onResume; a non-null value tells later resumes to restore visibility
   * instead of starting a new countdown.
   */
  public CountDownTimer resendTimer;
  /**
   * Null when the host is not a SignUpActivity or after onDetach, which is why every use is
   * null-checked.
   */
  public SignUpActivity signUpActivity;

  /**
   * Added in onResume and removed in onPause, so it is attached only while the fragment is
   * resumed.
   */
  public TextWatcher textWatcher = new PinTextWatcher(this);

  @Override
  public int getLayoutResourceId() {
    return R.layout.signup_verify_code_lay;
  }

  public boolean isVerifying() {
    return verifying;
  }

  @Override
  public void initView(View view) {
    super.initView(view);
    scrollView = (InteractiveScrollView) view.findViewById(R.id.signup_verify_code_layout_scroll_id);
    AutoResizeTextView showPhone = (AutoResizeTextView) view.findViewById(R.id.signup_phone_verify_id);
    codeHint = (VodiTextView) view.findViewById(R.id.txt_your_code_here);
    codeInput = (PinEntryEditText) view.findViewById(R.id.edt_signup_verify_code_id);
    continueButton = (Button) view.findViewById(R.id.signup_button_continue_id);

    loadingView = (RippleLoadingView) view.findViewById(R.id.ripple_loading);
    loadingView.setTextColor(false);
    loadingView.setText(getResources().getString(R.string.signup_verifying));

    resendButton = (VodiTextView) view.findViewById(R.id.signup_resend_code_text_id);
    resendHintText = (VodiTextView) view.findViewById(R.id.signup_show_text2_id);

    // The phone is shown only when both country code and number are non-empty.
    if (!SaveData.getInstance().getCountryCode().equalsIgnoreCase("") && !SaveData.getInstance().getPhoneNumber()
        .equalsIgnoreCase("")) {
      showPhone.setText(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber());
    }

    continueButton.setOnClickListener(this);
    // At startup continue needs at least 4 characters; resetVerifyUi later requires exactly
    // codeLength.
    continueButton.setEnabled(codeInput.getText().toString().length() >= 4 ? true : false);

    resendButton.setOnClickListener(this);

    scrollView.setOnSoftKeyboardVisibilityChangeListener(new VerifyCodeKeyboardVisibilityListener(this));

    codeInput.setOnFocusChangeListener(new FocusChangeListener(this));

    codeInput.requestFocus();
    codeInput.setFocusable(true);
    // Runs ShareRunner 100 ms after focus is requested on the code input.
    new Handler().postDelayed(new ShareRunner(this), 100L);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      // A host that is not a SignUpActivity leaves the field null instead of failing attach.
      signUpActivity = (SignUpActivity) activity;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.signup_button_continue_id:
        // The keyboard is hidden before the verifying check, so a repeated tap still dismisses it.
        Utils.hideKeyboard(getActivity());

        if (verifying) {
          return;
        }
        if (getActivity() != null && getActivity() instanceof SignUpActivity) {
          try {
            String acceptanceCode = codeInput.getText().toString();
            // The UI is locked only when the activity accepts the request; on false the screen
            // stays editable.
            if (((SignUpActivity) getActivity()).signUpActivateSMS(RegisterActivateType.CODE, acceptanceCode)) {
              verifying = true;
              continueButton.setVisibility(View.GONE);
              loadingView.setVisibility(View.VISIBLE);
              codeInput.setEnabled(false);
              resendButton.setClickable(false);

              if (signUpActivity != null) {
                // Back presses are marked as not allowed while a verification is in flight;
                // resetVerifyUi sets this back to true.
                signUpActivity.isClickBack = false;
              }

              scrollView.moveToEnd();
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        break;
      case R.id.signup_resend_code_text_id:
        if (getActivity() != null && getActivity() instanceof SignUpActivity) {
          try {
            // Clear the entered code
            codeInput.setText("");
            // Request a new verification SMS
            continueButton.setEnabled(false);
            ((SignUpActivity) getActivity()).signUpRegisterSMS();
          } catch (Exception e) {
            // Any failure while clearing the code or requesting a new SMS is only logged.
            e.printStackTrace();
          }
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Reads resources through getActivity(), so the fragment must already be attached.
    codeLength = getActivity().getResources().getInteger(R.integer.signup_verify_code_lenght);
    Bundle bundle = getArguments();
    if (bundle != null) {
      // Check if we need to auto verify activation code
      if (bundle.containsKey("AUTO_VERIFY_ACTION")) {
        autoVerify = true;
      }
    }
    // onAttach runs before onCreate, so the activity reference is already available here.
    if (signUpActivity != null) {
      signUpActivity.isClickBack = true;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Cancelled so the countdown stops calling back into a destroyed fragment.
    if (resendTimer != null) {
      resendTimer.cancel();
      resendTimer = null;
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (loadingView != null) {
      loadingView.onDestroyView();
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    signUpActivity = null;
  }

  @Override
  public void onPause() {
    super.onPause();
    if (codeInput != null) {
      // Paired with the add in onResume so the watcher is never registered twice.
      codeInput.removeTextChangedListener(textWatcher);
      Utils.hideKeyboard(getActivity());
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Resize mode keeps the code input and buttons reachable above the soft keyboard.
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    if (codeInput != null) {
      codeInput.addTextChangedListener(textWatcher);
    }
    // The first resume starts the countdown; later resumes only restore which of hint and resend
    // link is visible.
    if (resendTimer == null) {
      startResendTimer();
    } else {
      if (!timerRunning) {
        resendHintText.setVisibility(View.INVISIBLE);
        resendButton.setVisibility(View.VISIBLE);
      } else {
        resendHintText.setVisibility(View.VISIBLE);
        resendButton.setVisibility(View.INVISIBLE);
      }
    }

    // Run the pending auto verification now
    if (autoVerify) {
      Bundle bundle = getArguments();
      // Both values come from the arguments; a missing AUTO_VERIFY_ACTION string would make
      // autoVerifyCode fail on type.equals.
      autoVerifyCode(bundle.getString("AUTO_VERIFY_ACTION"), bundle.getString("VERIFY_CODE"));
      autoVerify = false;
    }
  }

  /**
   * Passing false stops any countdown and shows the resend link at once; passing true starts a
   * fresh timer that replaces the field.
   */
  public void setResendTimerActive(boolean isActive) {
    if (!isActive) {
      if (resendTimer != null) {
        resendTimer.cancel();
        timerRunning = false;
      }
      resendHintText.setVisibility(View.INVISIBLE);
      resendButton.setVisibility(View.VISIBLE);
    } else {
      startResendTimer();
    }
  }

  public void setVerifying(boolean verify) {
    verifying = verify;
  }

  /**
   * type must be non-null and the host must be a SignUpActivity. Does nothing while a verification
   * is already pending.
   */
  public void autoVerifyCode(String type, final String verifyCode) {
    if (verifying) {
      return;
    }
    RegisterActivateType acceptanceType;
    // Only "SMS" fills the input with the code; any other type is sent as a CALL activation
    // without changing the input.
    if (type.equals("SMS")) {
      acceptanceType = RegisterActivateType.CODE;
      codeInput.setText(verifyCode);
    } else {
      acceptanceType = RegisterActivateType.CALL;
    }
    // verifying is set only when the activity accepts the request, and unlike the manual path the
    // UI is not locked here.
    if (((SignUpActivity) getActivity()).signUpActivateSMS(acceptanceType, verifyCode)) {
      verifying = true;
    }
  }

  private void startResendTimer() {
    // The interval is stored in seconds and converted to milliseconds with one-second ticks; an
    // interval of 60 gives a 60000 ms countdown.
    resendTimer = new VerifyCodeCountDownTimer(this, SaveData.getInstance().getResendSmsInterval() * 1000, 1000L).start();
    resendHintText.setVisibility(View.VISIBLE);
    resendButton.setVisibility(View.INVISIBLE);
  }

  /**
   * Restores the editable state after a verification attempt; the flag does not start a timer
   * here, it only skips recomputing the continue button when true.
   */
  public void resetVerifyUi(boolean startResendTimer) {
    continueButton.setVisibility(View.VISIBLE);
    loadingView.setVisibility(View.GONE);
    codeInput.setEnabled(true);
    resendButton.setClickable(true);

    if (signUpActivity != null) {
      signUpActivity.isClickBack = true;
    }

    scrollView.moveToEnd();
    verifying = false;

    if (!startResendTimer && continueButton != null) {
      String acceptanceCode = codeInput.getText().toString();
      // Continue is enabled only when the trimmed code has exactly codeLength characters; with
      // codeLength 4, " 1234 " enables it and "123" does not.
      if (!(TextUtils.isEmpty(acceptanceCode) == false && acceptanceCode.trim().length() == codeLength)) {
        continueButton.setEnabled(false);
      } else {
        continueButton.setEnabled(true);
      }
    }
  }

  public static PinEntryEditText getCodeInput(SignUpVerifyCodeFragment fragment) {
    return fragment.codeInput;
  }

  public static InteractiveScrollView getScrollView(SignUpVerifyCodeFragment fragment) {
    return fragment.scrollView;
  }

  public static boolean isHintVisible(SignUpVerifyCodeFragment fragment) {
    return fragment.hintVisible;
  }

  public static void setKeyboardVisible(SignUpVerifyCodeFragment fragment, boolean visible) {
    fragment.keyboardVisible = visible;
  }

  /**
   * Despite its name, this writes the given value straight into timerRunning, so callers pass
   * false when the countdown ends.
   */
  public static void setTimerFinished(SignUpVerifyCodeFragment fragment, boolean timerRunning) {
    fragment.timerRunning = timerRunning;
  }

  public static VodiTextView getResendHintText(SignUpVerifyCodeFragment fragment) {
    return fragment.resendHintText;
  }

  public static VodiTextView getResendText(SignUpVerifyCodeFragment fragment) {
    return fragment.resendButton;
  }
}
