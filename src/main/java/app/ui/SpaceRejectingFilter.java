/*
 * An input filter that throws away any inserted text containing a space and keeps all other input
 * unchanged.
 */
package app.ui;

import android.text.InputFilter;
import android.text.Spanned;

public class SpaceRejectingFilter
  implements InputFilter
{
  public final EditAccountProfileFragment fragment;
  
  public SpaceRejectingFilter(EditAccountProfileFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
  {
    // The whole inserted chunk is dropped, not just the space. For example, pasting "ab c" inserts
    // nothing.
    if (source.toString().contains(" ")) {
      return "";
    }
    // Returning null tells Android to accept the source as typed.
    return null;
  }
}
