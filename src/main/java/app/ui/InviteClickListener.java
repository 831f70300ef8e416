/*
 * Click handler that leaves the PointHistoryEarnedFragment's activity for HomeActivity, asking it
 * through an extra to open the invite screen, and then finishes the current activity.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.valretia.zippie.activities.HomeActivity;

public class InviteClickListener implements View.OnClickListener {

	public final PointHistoryEarnedFragment fragment;

	public InviteClickListener(PointHistoryEarnedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(fragment.getActivity(), HomeActivity.class);
		// CLEAR_TOP brings an existing HomeActivity to the front and removes the activities above
		// it.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("START_INVITE_FRAGMENT_FROM_ZIPPIE_STATUS_ACTIVITY", "INVITE_MAIN_FRAGMENT");
		fragment.getActivity().startActivity(intent);
		fragment.getActivity().finish();
	}
}
