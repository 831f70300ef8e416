/*
 * Click listener that shows the terms dialog of the egift message fragment it holds, whatever view
 * was clicked.
 */
package app.ui;

import android.view.View;

public class ContactClickListener implements View.OnClickListener {
  public final EgiftMessageFragment owner;

  public ContactClickListener(EgiftMessageFragment fragment) {
    owner = fragment;
  }

  @Override
  public void onClick(View view) {
    EgiftMessageFragment.showTermsDialogStatic(owner);
  }
}
