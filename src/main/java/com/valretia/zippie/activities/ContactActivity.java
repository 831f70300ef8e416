/*
 * Opens a contact detail fragment named by the START_NEW_FRAGMENT extra and routes back presses
 * and one activity result through the fragment stack. mCurrentTag follows the top back stack
 * entry. Back pops a fragment while that tag is set, and an empty stack finishes the activity.
 */
package com.valretia.zippie.activities;

import app.ui.ContactDetailFragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class ContactActivity extends BaseHomeActivity implements FragmentManager.OnBackStackChangedListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentManager.addOnBackStackChangedListener(this);
        Intent intent = getIntent();
        String firstFragment = intent.getExtras().getString("START_NEW_FRAGMENT");
        if (TextUtils.isEmpty(firstFragment)) {
            return;
        }
        // Only the ContactDetailFragment class name starts a fragment, which receives all the
        // intent extras. Any other name leaves the activity without a fragment.
        if (firstFragment.equals(ContactDetailFragment.class.getName())) {
            startFragment(ContactDetailFragment.class.getName(), intent.getExtras(), true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mFragmentManager.removeOnBackStackChangedListener(this);
    }

    @Override
    public void onBackPressed() {
        actionBackFragment();
    }

    private void actionBackFragment() {
        if (TextUtils.isEmpty(mCurrentTag)) {
            super.onBackPressed();
            return;
        }
        onPopFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1012 is passed on, to the fragment on top; other codes are not handled
        // here.
        if (requestCode == 1012) {
            Fragment fragment = getFragmentManager().findFragmentByTag(mCurrentTag);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackStackChanged() {
        try {
            // An empty stack makes the index -1 and the lookup throws. The catch then finishes the
            // activity once the last fragment is popped.
            FragmentManager.BackStackEntry entry = getFragmentManager().getBackStackEntryAt(
                    getFragmentManager().getBackStackEntryCount() - 1);
            mCurrentTag = entry.getName();
        } catch (Exception e) {
            e.fillInStackTrace();
            finish();
        }
    }
}
