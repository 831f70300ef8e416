/*
 * Hosts the Giphy screens. onCreate picks GiphyManagerFragment, GiphySearchFragment or
 * GiphySubCategoriesFragment from the START_NEW_FRAGMENT extra and starts it with the intent's
 * extras, while a back-stack listener keeps mCurrentTag equal to the top entry's name. Back pops a
 * fragment while mCurrentTag is set and otherwise runs the default back handling.
 */
package com.valretia.zippie.activities;

import app.ui.GiphyManagerFragment;
import app.ui.GiphySearchFragment;
import app.ui.GiphySubCategoriesFragment;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class GifphyActivity extends BaseHomeActivity implements FragmentManager.OnBackStackChangedListener {

    private void actionBackFragment() {
        if (TextUtils.isEmpty(mCurrentTag)) {
            super.onBackPressed();
        } else {
            onPopFragment();
        }

    }

    @Override
    public void onBackPressed() {
        actionBackFragment();
    }

    @Override
    public void onBackStackChanged() {
        try {

            // With an empty back stack the index -1 makes this call throw, and the catch finishes
            // the activity.
            mCurrentTag = getFragmentManager().getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 1).getName();

        } catch (Exception e) {
            e.fillInStackTrace();
            this.finish();
        }
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFragmentManager.addOnBackStackChangedListener(this);

        Intent data = getIntent();
        // An empty name returns with no fragment started. A name matching none of the three
        // classes also starts nothing.
        String content = data.getExtras().getString("START_NEW_FRAGMENT");
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (content.equals(GiphyManagerFragment.class.getName())) {
            startFragment(GiphyManagerFragment.class.getName(), data.getExtras(), true);
        }else if(content.equals(GiphySearchFragment.class.getName())){
            startFragment(GiphySearchFragment.class.getName(), data.getExtras(), true);
        }else if(content.equals(GiphySubCategoriesFragment.class.getName())){
            startFragment(GiphySubCategoriesFragment.class.getName(), data.getExtras(), true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the listener added in onCreate.
        mFragmentManager.removeOnBackStackChangedListener(this);
    }

}
