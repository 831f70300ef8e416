/*
 * Hosts the hand-writing fragment when the intent names it and keeps mCurrentTag in step with the
 * fragment back stack. Back presses pop fragments until no tag is left.
 */
package com.valretia.zippie.activities;

import app.ui.HandWriteFragment;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class DoodleActivity extends BaseHomeActivity implements
		FragmentManager.OnBackStackChangedListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mFragmentManager.addOnBackStackChangedListener(this);

		Intent intent = getIntent();
		// getExtras must be non-null here; an intent without extras fails at this call.
		String name = intent.getExtras().getString("START_NEW_FRAGMENT");
		if (TextUtils.isEmpty(name)) {
			return;
		}

		else {
			// Any other fragment name leaves the activity with no fragment.
			if (name.equals(HandWriteFragment.class.getName())) {
				startFragment(HandWriteFragment.class.getName(), intent.getExtras(), true);
			}
		}
	}

	@Override
	public void onBackPressed() {
		actionBackFragment();
	}

	/**
	 * With no current tag, the default back action runs; otherwise onPopFragment runs.
	 */
	private void actionBackFragment() {
		if (TextUtils.isEmpty(mCurrentTag)) {
			super.onBackPressed();
		} else {
			onPopFragment();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mFragmentManager.removeOnBackStackChangedListener(this);
	}

	@Override
	public void onBackStackChanged() {
		try {
			// Tag of the top back-stack entry; with an empty stack the index is -1, the lookup
			// throws, and the catch finishes the activity.
			mCurrentTag = getFragmentManager().getBackStackEntryAt(
					getFragmentManager().getBackStackEntryCount() - 1).getName();
		} catch (Exception e) {
			e.fillInStackTrace();
			finish();
		}
	}
}
