/*
 * Opens one of four media fragments chosen by the "START_NEW_FRAGMENT" extra and keeps the
 * inherited tag stack and current tag across recreation. A back-stack listener, added in onCreate
 * and removed in onDestroy, keeps mCurrentTag equal to the top back-stack entry's name. Back
 * presses pop fragments while a current tag exists, and popping the photo preview when it was
 * opened with "need_result" returns its chosen photos and finishes the activity.
 */
package com.valretia.zippie.activities;

import app.ui.AlbumListFragment;
import app.ui.VideoAlbumSendFragment;
import app.ui.AllPhotosFragment;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.valretia.zippie.entities.PhotoEntry;
import com.valretia.zippie.fragments.MessagePhotosPreviewFragmentV2;

import java.util.ArrayList;
import java.util.Stack;

public class VodiMediaActivity extends BaseHomeActivity implements FragmentManager.OnBackStackChangedListener{

    /**
     * Set only when the preview fragment is started from the intent; it is not saved in
     * onSaveInstanceState, so it reads false after recreation.
     */
    public boolean needResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentManager.addOnBackStackChangedListener(this);
        if (savedInstanceState != null) {
            dismissLoadingDialog();
            // A restored stack takes priority over the intent below.
            mTagStack = getStackFromArrayList(savedInstanceState.getStringArrayList("mTagStack"));
            if (savedInstanceState.containsKey("mCurrentTag")) {
                mCurrentTag = savedInstanceState.getString("mCurrentTag");
            }
        } else {
            mTagStack = new Stack<String>();
        }
        // The top tag is the screen that was visible, so reopening it restores where the user was.
        if (!mTagStack.isEmpty()) {
                // ignore the intent received from onCreate, replace by current tag
                startCurrentFragment(mTagStack.peek());
        } else {
            Intent i = getIntent();
            String startNewFragment = i.getExtras().getString("START_NEW_FRAGMENT");
            // A missing or empty name, or a name that matches none of the four branches, leaves
            // the activity with no fragment.
            if (TextUtils.isEmpty(startNewFragment)) {
                return;
            }
            if (startNewFragment.equals(AlbumListFragment.class.getName())) {
                startFragment(AlbumListFragment.class.getName(), i.getExtras(), true);
            } else if (startNewFragment.equals(AllPhotosFragment.class.getName())) {
                startFragment(AllPhotosFragment.class.getName(), i.getExtras(), true);
            }else if (startNewFragment.equals(MessagePhotosPreviewFragmentV2.class.getName())) {
                // Defaults to false when the extra is absent.
                needResult = i.getExtras().getBoolean("need_result");
                startFragment(MessagePhotosPreviewFragmentV2.class.getName(), i.getExtras(), true);
            } else if (startNewFragment.equals(VideoAlbumSendFragment.class.getName())) {
                startFragment(VideoAlbumSendFragment.class.getName(), i.getExtras(), true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mFragmentManager.removeOnBackStackChangedListener(this);
    }

    @Override
    public void handlePopManual() {
        super.handlePopManual();
        if (mTagStack != null && !mTagStack.isEmpty()) {
            String stackName = mTagStack.peek();
        }
    }

    @Override
    public void onBackStackChanged() {
        try {
            // With 3 entries the index is 2, the top entry. When the stack empties the index is
            // -1, the lookup throws, and the catch finishes the activity.
            int index = getFragmentManager().getBackStackEntryCount() - 1;
            mCurrentTag = getFragmentManager().getBackStackEntryAt(index).getName();
        } catch (Exception ex) {
            ex.fillInStackTrace();
            finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            super.onSaveInstanceState(outState);
            if (outState != null) {
                ArrayList<String> arrString = getArrayFromStack(mTagStack);
                // An empty stack leaves "mTagStack" out of the bundle entirely.
                if (arrString != null && arrString.size() > 0) {
                    outState.putStringArrayList("mTagStack", arrString);
                }
                outState.putString("mCurrentTag", mCurrentTag);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        actionBackFragment();
    }

    private void actionBackFragment() {
        // An empty tag means no fragment is tracked, so the default back handling runs.
        if (TextUtils.isEmpty(mCurrentTag)) {
            super.onBackPressed();
        } else {
            onPopFragment();
        }
     }

    @Override
    public void onPopFragment() {

        if(!TextUtils.isEmpty(mCurrentTag)) {
            // The preview's current picks go back as "CURRENT_PHOTO_KEY" with RESULT_CANCELED.
            // super.onPopFragment still runs after finish.
            if (mCurrentTag.equals(MessagePhotosPreviewFragmentV2.class.getName()) && needResult) {
                MessagePhotosPreviewFragmentV2 fragment = (MessagePhotosPreviewFragmentV2) getFragmentManager().findFragmentByTag(MessagePhotosPreviewFragmentV2.class.getName());
                if (fragment != null) {
                    ArrayList<PhotoEntry> array = fragment.mCurrentChosenPhotos;
                    Intent i = new Intent();
                    i.putParcelableArrayListExtra("CURRENT_PHOTO_KEY", array);
                    setResult(RESULT_CANCELED, i);
                    finish();
                }
            }
        }

        super.onPopFragment();
    }
}
