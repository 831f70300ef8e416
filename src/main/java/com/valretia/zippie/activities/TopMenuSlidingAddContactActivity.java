/*
 * Hosts the add-contact screen and a QR scanner pushed from it, updating the header title to match
 * the top fragment. Both fragments are pushed with their simple class names as tags.
 * onBackStackChanged stores the top entry name in mCurrentTag and chooses the title from it. The
 * back key and the header icon both give AddContactFragment a chance to consume the action through
 * handleBackPress. If it does not, the back key pops a fragment while the stack is non-empty. The
 * header icon instead hands over to the fragment's onLeftButtonTap.
 */
package com.valretia.zippie.activities;

import app.ui.callback.ValueListener;
import app.ui.AddContactFragment;
import app.ui.QrScannerFragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

public class TopMenuSlidingAddContactActivity extends BaseActivityWithApplication implements FragmentManager.OnBackStackChangedListener, View.OnClickListener {

    @Override
    public int getFragmentLayoutId() {
        return R.id.topmenu_sliding_add_contact_content_lay;
    }

    public String mCurrentTag;
    /**
     * Header text view found in initView; onBackStackChanged rewrites it through
     * updateHeaderTitle.
     */
    public VodiTextView mHeaderTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topmenusliding_add_contact_lay);
        getWindow().setBackgroundDrawable(null);
        initView();
        startAddContactFragment();
    }

    private void initView() {
        mHeaderTitle = (VodiTextView) findViewById(R.id.common_header_profile_back_tv_id);
        findViewById(R.id.common_header_profile_back_iv_lay_id).setOnClickListener(this);
    }

    public void startAddContactFragment() {
        AddContactFragment fragment = new AddContactFragment();
        startFragmentInBase(fragment, AddContactFragment.class.getSimpleName(),true, true);
    }

    public void startScanQRCodeFragment(ValueListener listener) {
        Bundle data = new Bundle();
        // Flags the scanner to run in friend-code mode; the My QR code activity pushes the same
        // fragment without any arguments.
        data.putBoolean("IS_FRIEND_QR_CODE", true);
        Fragment fragment = new QrScannerFragment();
        fragment.setArguments(data);
        startFragmentInBase(fragment, QrScannerFragment.class.getSimpleName(),true, true);
    }

    @Override
    public void onBackPressed() {
        // AddContactFragment gets the first chance at the back key. If handleBackPress returns
        // true, the press is consumed and nothing is popped.
        if(!TextUtils.isEmpty(mCurrentTag) && mCurrentTag.equals(AddContactFragment.class.getSimpleName())){
            AddContactFragment fragment = (AddContactFragment) getFragmentManager().findFragmentByTag(mCurrentTag);
            if(null != fragment && fragment.handleBackPress()){
                return;
            }
        }

        int backCount = getFragmentManager().getBackStackEntryCount();
        if (backCount > 0)
            backFragment();
        else super.onBackPressed();
    }

    @Override
    public void onBackStackChanged() {
        try {
            int backStackCount = getFragmentManager().getBackStackEntryCount();
            // When the count is 0, the index is -1, so the lookup throws and the catch finishes
            // the activity.
            FragmentManager.BackStackEntry backEntry = getFragmentManager().getBackStackEntryAt(backStackCount - 1);
            mCurrentTag = backEntry.getName();

            if (null == mCurrentTag)
                return;

            // The title is chosen by the top tag; an unnamed entry returns early and leaves the
            // title unchanged, as does any other tag.
            if (mCurrentTag.equals(AddContactFragment.class.getSimpleName())) {
                updateHeaderTitle(getString(R.string.sliding_menu_add_contact_name_str));
            } else if (mCurrentTag.equals(QrScannerFragment.class.getSimpleName())) {
                updateHeaderTitle(getString(R.string.scan_qrcode_title_str));
            }
        } catch (Exception e) {
            e.fillInStackTrace();
            finish();
        }
    }

    public void backFragment() {
        onPopFragment();
    }

    public void actionBackFragment() {
        if (!TextUtils.isEmpty(mCurrentTag)) {

            // Mirrors onBackPressed: when handleBackPress consumes the tap, onLeftButtonTap is
            // skipped. Otherwise the fragment's own left-button handler runs, instead of a pop
            // here.
            if (mCurrentTag.equals(AddContactFragment.class.getSimpleName())) {
                AddContactFragment fragment = (AddContactFragment) getFragmentManager().findFragmentByTag(mCurrentTag);
                if (null != fragment && fragment.handleBackPress())
                    return;
                if (null != fragment)
                    fragment.onLeftButtonTap();
            } else if (mCurrentTag.equals(QrScannerFragment.class.getSimpleName())) {
                QrScannerFragment fragment = (QrScannerFragment) getFragmentManager().findFragmentByTag(mCurrentTag);
                if (null != fragment)
                    fragment.onLeftButtonTap();
            }

        } else
            super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_header_profile_back_iv_lay_id:
                actionBackFragment();
                break;
        }
    }

    public void updateHeaderTitle(String headerTitle) {
        // Wrapped so that a failure while setting the text, such as being called before initView
        // has assigned the view, only prints a trace.
        try {
            mHeaderTitle.setText(headerTitle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
