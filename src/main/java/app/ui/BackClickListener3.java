package app.ui;

import android.view.View;

public class BackClickListener3 implements View.OnClickListener {
  public final SearchWebFragment screen;

  public BackClickListener3(SearchWebFragment screen) {
    this.screen = screen;
  }

  /**
   * Moves the fragment's web view back one page in its history.
   */
  @Override
  public void onClick(View v) {
    SearchWebFragment.getWebView(screen).goBack();
  }
}
