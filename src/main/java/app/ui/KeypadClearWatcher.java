/*
 * Watches the keypad's text field and swaps the image on the fragment's clear button. It shows the
 * active icon while any text is present and the plain icon once the field is empty. Only
 * onTextChanged acts; the other two callbacks do nothing.
 */
package app.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.valretia.zippie.fragments.CallingKeyPadFragment;

import io.miltec.vodi.R;

public class KeypadClearWatcher
  implements TextWatcher
{
  public final CallingKeyPadFragment fragment;
  
  public KeypadClearWatcher(CallingKeyPadFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void afterTextChanged(Editable editable) {}
  
  @Override
  public void beforeTextChanged(CharSequence text, int start, int count, int after) {}
  
  @Override
  public void onTextChanged(CharSequence text, int start, int before, int count)
  {
    // Checked on every change, so deleting the last digit, which leaves length 0, switches back to
    // the plain icon.
    if (!TextUtils.isEmpty(text.toString()))
    {
      CallingKeyPadFragment.getClearButton(this.fragment).setImageResource(R.drawable.keypad_clear_active_icon_dra);
      return;
    }
    CallingKeyPadFragment.getClearButton(this.fragment).setImageResource(R.drawable.keypad_clear_icon_dra);
  }
}
