/*
 * Home screen that hosts call-log fragments and opens the keypad fragment when the launching
 * intent asks for it. It keeps mCurrentTag in step with the top back-stack entry, so back presses
 * and activity results reach the right fragment.
 */
package com.valretia.zippie.activities;

import app.ui.KeypadFragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class CallLogActivity extends BaseHomeActivity implements FragmentManager.OnBackStackChangedListener {

    @Override
    public void onBackPressed() {
        actionBackFragment();
    }

    private void actionBackFragment() {
        // An empty tag means no tracked fragment, so default back handling runs; otherwise
        // onPopFragment runs.
        if (TextUtils.isEmpty(mCurrentTag)) {
            super.onBackPressed();
        } else {
            onPopFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fragment backstack listener
        mFragmentManager.addOnBackStackChangedListener(this);

        Bundle bundle = getIntent().getExtras();
        String startFragmentName = bundle.getString("START_NEW_FRAGMENT");

        // Only the KeypadFragment class name starts a fragment; an empty or different name leaves
        // the container empty.
        if (TextUtils.isEmpty(startFragmentName)) return;

        if (startFragmentName.equals(KeypadFragment.class.getName())) {
            startFragment(KeypadFragment.class.getName(), null, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mFragmentManager.removeOnBackStackChangedListener(this);
    }

    /**
     * Only request code 1011 is forwarded, to the fragment tagged mCurrentTag. Other results are
     * dropped and super is not called.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1011) {
            Fragment fragment = getFragmentManager().findFragmentByTag(mCurrentTag);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * When the stack empties, index -1 makes getBackStackEntryAt throw and the activity finishes,
     * so popping the last fragment closes the screen.
     */
    @Override
    public void onBackStackChanged() {
        try {
            mCurrentTag = getFragmentManager().getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 1).getName();
        } catch (Exception e) {
            e.fillInStackTrace();
            finish();
        }
    }
}
