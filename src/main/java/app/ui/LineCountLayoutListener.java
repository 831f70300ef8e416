/*
 * After a global layout pass, re-runs the fragment's tab layout update when the watched TextView
 * wraps onto more than one line.
 */
package app.ui;

import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.valretia.zippie.utils.SaveData;

public class LineCountLayoutListener
  implements ViewTreeObserver.OnGlobalLayoutListener
{
  public final UserPointFragment fragment;
  public final TextView textView;
  
  public LineCountLayoutListener(UserPointFragment fragment, TextView textView)
  {
    this.fragment = fragment;
    this.textView = textView;
  }
  
  @Override
  public void onGlobalLayout()
  {
    // A single-line label changes nothing. So does a count of 0, before any text is laid out.
    if (this.textView.getLineCount() > 1)
    {
      UserPointFragment.updateTabLayout(this.fragment, UserPointFragment.getLeftTab(this.fragment));
      UserPointFragment.updateTabLayout(this.fragment, UserPointFragment.getCenterTab(this.fragment));
      // The right tab is updated only when giveaways are enabled in the saved settings.
      if (SaveData.getInstance().isEnableGiveAways()) {
        UserPointFragment.updateTabLayout(this.fragment, UserPointFragment.getRightTab(this.fragment));
      }
    }
  }
}
