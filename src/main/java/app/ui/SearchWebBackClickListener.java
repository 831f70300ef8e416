/*
 * Click handler that moves the search screen's web view back one step in its page history.
 */
package app.ui;

import android.view.View;

public class SearchWebBackClickListener implements View.OnClickListener {
  public final SearchWebFragment screen;

  public SearchWebBackClickListener(SearchWebFragment screen) {
    this.screen = screen;
  }

  @Override
  public void onClick(View v) {
    SearchWebFragment.getWebView(screen).goBack();
  }
}
