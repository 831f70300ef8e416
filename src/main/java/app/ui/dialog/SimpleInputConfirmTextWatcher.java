/*
 * Keeps the confirm button of a SimpleInputDialog in step with its input. The button is enabled
 * with the normal color when the text has any non-blank character, and disabled with the disabled
 * color otherwise; only onTextChanged does any work.
 */
package app.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import io.miltec.vodi.R;

public class SimpleInputConfirmTextWatcher implements TextWatcher {

  public final SimpleInputDialog fragment;

  public SimpleInputConfirmTextWatcher(final SimpleInputDialog fragment) {
    this.fragment = fragment;
  }

  @Override
  public void afterTextChanged(final Editable editable) {
    // no-op
  }

  @Override
  public void beforeTextChanged(final CharSequence s, final int start, final int count,
                                final int after) {
    // no-op
  }

  @Override
  public void onTextChanged(final CharSequence s, final int start, final int before,
                            final int count) {
    if (s == null) {
      return;
    }
    // Trimming means whitespace alone counts as empty: "  " disables the button, while " a "
    // enables it.
    if (s.toString().trim().length() > 0) {
      SimpleInputDialog.getConfirmButton(fragment).setEnabled(true);
      SimpleInputDialog.getConfirmButton(fragment).setTextColor(
          fragment.getResources().getColor(R.color.signup_default_none_col));
    } else {
      SimpleInputDialog.getConfirmButton(fragment).setEnabled(false);
      SimpleInputDialog.getConfirmButton(fragment).setTextColor(
          fragment.getResources().getColor(R.color.signup_default_disable_col));
    }
  }
}
