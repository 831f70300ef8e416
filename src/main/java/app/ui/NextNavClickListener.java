/*
 * Click handler that moves the intro fragment's web view forward one page in its history.
 */
package app.ui;

import android.view.View;

public class NextNavClickListener implements View.OnClickListener {

	public final VodixIntroFragment owner;

	public NextNavClickListener(VodixIntroFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		VodixIntroFragment.getWebView(owner).goForward();
	}
}
