/*
 * Hosts the user's own QR code screen and a QR scanner that can be pushed over it, titling the
 * header after whichever is on top. Both are pushed with their simple class names as tags.
 * onBackStackChanged mirrors the top entry name into mCurrentTag and sets the title. The back key
 * pops while entries remain. The header icon forwards to the top fragment's onLeftButtonTap. An
 * empty back stack finishes the activity.
 */
package com.valretia.zippie.activities;

import app.ui.callback.ValueListener;
import app.ui.MyQrCodeFragment;
import app.ui.QrScannerFragment;

import android.app.FragmentManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

public class TopMenuSlidingMyQRCodeActivity extends BaseActivityWithApplication implements View.OnClickListener, FragmentManager.OnBackStackChangedListener {

    @Override
    public int getFragmentLayoutId() {
        return R.id.topmenu_sliding_myqrcode_content_lay;
    }

    public String mCurrentTag;
    /**
     * Header text view assigned in initView; onBackStackChanged sets its text directly, so
     * initView must run before the first push.
     */
    public VodiTextView mHeaderTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topmenusliding_myqrcode_lay);
        getWindow().setBackgroundDrawable(null);
        initView();
        startMyQRCodeFragment();
    }

    private void initView() {
        mHeaderTitle = (VodiTextView) findViewById(R.id.common_header_profile_back_tv_id);
        findViewById(R.id.common_header_profile_back_iv_lay_id).setOnClickListener(this);
    }

    public void startMyQRCodeFragment() {
        MyQrCodeFragment fragment = new MyQrCodeFragment();
        startFragmentInBase(fragment, MyQrCodeFragment.class.getSimpleName(),true, true);
    }

    public void startScanQRCodeFragment(ValueListener listener) {
        QrScannerFragment fragment = new QrScannerFragment();
        // Unlike the add-contact activity, this pushes the scanner with no arguments.
        startFragmentInBase(fragment, QrScannerFragment.class.getSimpleName(),true, true);
    }

    @Override
    public void onBackPressed() {
        int backCount = getFragmentManager().getBackStackEntryCount();
        // One or more entries means pop through onPopFragment; zero falls back to the activity's
        // default back behavior.
        if (backCount > 0)
            backFragment();
        else super.onBackPressed();
    }

    @Override
    public void onBackStackChanged() {
        try {
            int backStackCount = getFragmentManager().getBackStackEntryCount();
            // A count of 0 gives index -1; the resulting exception is caught and finishes the
            // activity.
            FragmentManager.BackStackEntry backEntry = getFragmentManager().getBackStackEntryAt(backStackCount - 1);
            mCurrentTag = backEntry.getName();

            if (null == mCurrentTag)
                return;

            if (mCurrentTag.equals(MyQrCodeFragment.class.getSimpleName())) {
                mHeaderTitle.setText(getString(R.string.myqrcode_title_str));
            } else if (mCurrentTag.equals(QrScannerFragment.class.getSimpleName())) {
                mHeaderTitle.setText(getString(R.string.scan_qrcode_title_str));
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
        // An empty tag means no back-stack change has been seen yet, so the tap acts as the
        // default back. A known tag sends the tap to that fragment's onLeftButtonTap.
        if (!TextUtils.isEmpty(mCurrentTag)) {

            if (mCurrentTag.equals(MyQrCodeFragment.class.getSimpleName())) {
                MyQrCodeFragment fragment = (MyQrCodeFragment) getFragmentManager().findFragmentByTag(mCurrentTag);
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
}
