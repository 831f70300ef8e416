/*
 * Screen for scanning a QR code for web login. It reads a VodiWebObject from the intent extras and
 * shows a logout fragment when the object has a last login time, an IP and a device name;
 * otherwise it shows a QrScannerFragment. Fragments go through startFragmentInBase into the
 * container from getFragmentLayoutId. onBackStackChanged keeps the top entry's name in mCurrentTag
 * for back handling, and hosted fragments can switch views through startNewProductFragment.
 */
package com.valretia.zippie.activities;

import app.ui.VodiWebLogoutFragment;
import app.ui.QrScannerFragment;
import app.ui.callback.ProductNavigationListener;
import app.util.FragmentUtils;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valretia.zippie.entities.VodiWebObject;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

public class VodiScanQRCodeActivity extends BaseActivityWithApplication implements View.OnClickListener,
        FragmentManager.OnBackStackChangedListener, ProductNavigationListener {

    public VodiWebObject mVodiWebObject;

    public String mCurrentTag;

    private void initView() {
        VodiTextView vodiTextView = (VodiTextView) findViewById(R.id.common_header_profile_back_tv_id);
        vodiTextView.setText(getResources().getString(R.string.vodi_qrcode_scanner_title_str));

        View leftActionView = findViewById(R.id.common_header_profile_back_iv_lay_id);
        leftActionView.setOnClickListener(this);
    }

    /**
     * Does nothing if the activity is finishing or the fragment is null, so no transaction runs on
     * a closing screen.
     */
    private void startFragment(Fragment fragment, String tag, boolean firstFragment, boolean isAddtoBackStack) {
        if (isFinishing()) {
            return;
        }

        if (null == fragment)
            return;

        startFragmentInBase(fragment, tag, firstFragment, isAddtoBackStack);
    }

    private void startVodiOnWebLogOutFragment(VodiWebObject vodiWebObject, boolean isAddToBackStack) {

        Fragment fragment = new VodiWebLogoutFragment();
        Bundle msg = new Bundle();
        // Passes the object under the same key that onCreate reads it from.
        msg.putSerializable("key_message_object_v2", vodiWebObject);
        fragment.setArguments(msg);
        startFragment(fragment, "TAG_TOPMENUSLIDING_VODI_ON_WEB_LOGOUT_FRAGMENT", true, isAddToBackStack);
    }

    private void startVodiOnWebScanFragment(boolean isAddToBackStack) {

        Fragment fragment = new QrScannerFragment();
        startFragment(fragment, "TAG_TOPMENUSLIDING_VODI_ON_WEB_SCAN_FRAGMENT", true, isAddToBackStack);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vodi_scan_qrcode);

        getWindow().setBackgroundDrawable(null);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.containsKey("key_message_object_v2")) {
                    // The fresh instance is replaced at once by the deserialised extra, which may
                    // be null.
                    mVodiWebObject = new VodiWebObject();
                    mVodiWebObject = (VodiWebObject) bundle.getSerializable("key_message_object_v2");
                }
            }
        }

        initView();

        // A fragment is chosen and started on every onCreate, whether or not a saved state exists.
        // Logout requires all three fields to be non-empty.
        if (mVodiWebObject != null
                && !TextUtils.isEmpty(mVodiWebObject.getLastLoginTime())
                && !TextUtils.isEmpty(mVodiWebObject.getIp())
                && !TextUtils.isEmpty(mVodiWebObject.getDeviceName())) {
            startVodiOnWebLogOutFragment(mVodiWebObject, true);
        } else {
            startVodiOnWebScanFragment(true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_header_profile_back_iv_lay_id) {
            onBackPressed();
        }
    }

    @Override
    public void onLeftButtonTap() {
        finish();
    }

    /**
     * Any non-empty tag pops one fragment, and an empty or null tag falls back to the platform's
     * back handling.
     */
    public void actionBackFragment() {
        if (!TextUtils.isEmpty(mCurrentTag)) {
            if (mCurrentTag.equals("TAG_TOPMENUSLIDING_VODI_ON_WEB_LOGOUT_FRAGMENT")) {
                backFragment();
            } else if (mCurrentTag.equals("TAG_TOPMENUSLIDING_VODI_ON_WEB_SCAN_FRAGMENT")) {
                backFragment();
            } else {
                backFragment();
            }
        } else {
            super.onBackPressed();
        }
    }

    public void backFragment() {
        onPopFragment();
    }

    @Override
    public void onBackPressed() {
        // With one or no entries left, the activity finishes instead of popping down to an empty
        // container.
        if (getFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            actionBackFragment();
        }
    }

    @Override
    public int getFragmentLayoutId() {
        return R.id.fragment_vodi_on_web_container;
    }

    @Override
    public void onBackStackChanged() {
        try {
            // When the back stack is empty the index is -1 and the lookup throws; the catch leaves
            // mCurrentTag unchanged.
            FragmentManager.BackStackEntry backStackEntry = getFragmentManager().getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 1);
            mCurrentTag = backStackEntry.getName();

            if (null == mCurrentTag) {
                return;
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    public void startNewProductFragment(String tag, Object objectMessage) {
        // Tags are matched with contains. The logout branch clears every fragment before adding
        // the new one without a back-stack entry, and only when the message is a VodiWebObject.
        if (tag.contains("TAG_TOPMENUSLIDING_VODI_ON_WEB_LOGOUT_FRAGMENT")) {
            try {
                FragmentUtils.popAllFragments(this);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (objectMessage instanceof VodiWebObject) {
                startVodiOnWebLogOutFragment((VodiWebObject) objectMessage, false);
            }
        } else if (tag.contains("TAG_TOPMENUSLIDING_VODI_ON_WEB_SCAN_FRAGMENT")) {
            startVodiOnWebScanFragment(false);
        }
    }
}
