/*
 * Hosts the earn-more screen. onCreate starts a background fetch of the device's Google
 * advertising ID into SaveData, inflates the layout, wires the header back and points buttons, and
 * registers for back-stack changes; when the START_NEW_FRAGMENT extra names GetMoreFragment, it
 * starts that fragment through the base class. mCurrentTag mirrors the name of the top back-stack
 * entry, is updated in onBackStackChanged, and decides whether back pops a fragment or leaves the
 * activity. onResume passes the stored point value to handleUpdatePointAccount each time the
 * screen returns.
 */
package com.valretia.zippie.activities;

import app.ui.GetMoreFragment;

import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import io.miltec.vodi.R;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;

public class GetMoreActivity extends BaseProductActivity implements FragmentManager.OnBackStackChangedListener, View.OnClickListener {

    /**
     * Name of the top back-stack entry, as set by onBackStackChanged. An empty or null value means
     * there is no named entry to pop, so back goes to the default handling.
     */
    public String mCurrentTag;
    public LinearLayout mBackFragmentLay;
    public VodiTextView mTitleTv;
    public View mHeaderView;
    public View mPointView;
    /**
     * Held as a field, while the task itself keeps only a weak reference back to this activity.
     */
    public GetGoogleAdvertisingIdTask mGetGoogleAdvertisingIdTask;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        actionBackFragment();
    }

    /**
     * Without a current tag, the default back handling runs; otherwise onPopFragment is called.
     */
    private void actionBackFragment() {

        // Hides the keyboard first, so a keyboard opened by the current fragment does not remain
        // after leaving it.
        Utils.hideSoftKeyboard(this);
        if (TextUtils.isEmpty(mCurrentTag)) {
            super.onBackPressed();
        } else {
            onPopFragment();
        }
    }

    @Override
    public void onBackStackChanged() {
        try {
            // Restores the header views on each back-stack change. The back-space spacer is hidden
            // because the back button itself is made visible.
            mPointView.setVisibility(View.VISIBLE);
            mHeaderView.setVisibility(View.VISIBLE);
            mBackFragmentLay.setVisibility(View.VISIBLE);
            findViewById(R.id.common_header_back_space_view_id).setVisibility(View.GONE);

            // Reads the name of the last (top) entry. With an empty back stack the index is -1,
            // the call throws, and the catch below finishes the activity.
            mCurrentTag = getFragmentManager().getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 1).getName();
            // An entry added without a name leaves the title unchanged.
            if (mCurrentTag == null) {
                return;
            }
            mTitleTv.setText(getResources().getString(R.string.earn_more_str));
        } catch (Exception e) {
            e.fillInStackTrace();
            this.finish();
        }
    };

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
        case R.id.common_header_back_iv_lay_id:
            actionBackFragment();
            break;
        case R.id.common_header_my_point_id:
            // Tracks the points page first, then opens UserPointActivity. CLEAR_TOP clears any
            // activities above an existing UserPointActivity in the task instead of stacking
            // another copy on top.
            if (getApplicationContext() != null) {
                //------------tracking mixpanel------------------
                trackingRewardPoint(PageType.Z_POINTS);
                
                Intent intent = new Intent(getApplicationContext(), UserPointActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Started before the layout is set. The task runs off the main thread because
        // getAdvertisingIdInfo must not be called on it.
        mGetGoogleAdvertisingIdTask = new GetGoogleAdvertisingIdTask(this);
        mGetGoogleAdvertisingIdTask.execute();

        setContentView(getLayoutResourceId());
        getWindow().setBackgroundDrawable(null);

        initView();

        // Registered after initView, so the header views are assigned before any back-stack
        // callback uses them. It is removed again in onDestroy.
        mFragmentManager.addOnBackStackChangedListener(this);

        Intent data = getIntent();

        // Without an intent, extras or a START_NEW_FRAGMENT value, the activity keeps the bare
        // layout with no fragment, and the portrait lock at the end is skipped too.
        if (null == data) {
            return;
        }

        if (data.getExtras() == null) {
            return;
        }

        String content = "";
        content = data.getExtras().getString("START_NEW_FRAGMENT");
        if (TextUtils.isEmpty(content)) {
            return;
        }

        mTitleTv.setText(getResources().getString(R.string.earn_more_str));

        // Only GetMoreFragment is recognised. Any other class name sets the title but starts
        // nothing. The intent's extras are handed to startFragment along with the name.
        if (content.equals(GetMoreFragment.class.getName())) {
            startFragment(GetMoreFragment.class.getName(), data.getExtras(), true);
        }

        // Portrait is requested only on this path, after a fragment name was found.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.id.fragment_get_more_container_id;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_get_more_lay;
    }

    private void initView() {
        mHeaderView = findViewById(R.id.get_more_header_id);
        mBackFragmentLay = (LinearLayout) findViewById(R.id.common_header_back_iv_lay_id);
        mTitleTv = (VodiTextView) findViewById(R.id.common_header_back_tv_id);
        mPointView = findViewById(R.id.common_header_my_point_id);
        mBackFragmentLay.setOnClickListener(this);
        mPointView.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mFragmentManager.removeOnBackStackChangedListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-reads the stored point value on each resume, so a balance that changed while this
        // screen was in the background is shown when it returns.
        handleUpdatePointAccount(new BigDecimal(SaveData.getInstance().getYourPoint()));
    }

    private static class GetGoogleAdvertisingIdTask extends AsyncTask<Void, Void, String> {

        /**
         * Weak, so the pending task does not keep a destroyed activity in memory.
         */
        public WeakReference<GetMoreActivity> mGetMoreActivityReference;

        public GetGoogleAdvertisingIdTask(GetMoreActivity context) {
            mGetMoreActivityReference = new WeakReference<>(context);
        }

        @Override
        public String doInBackground(Void... params) {
            GetMoreActivity cf = mGetMoreActivityReference.get();
            try {
                // A blocking call to Google Play services. The id and the limit-ad-tracking flag
                // are saved into SaveData for other code to read. Any failure is only logged and
                // leaves the earlier stored values as they were.
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(cf);
                SaveData.getInstance().setGoogleAdId(adInfo.getId());
                SaveData.getInstance().setGoogleAdLimitedTrackingEnabled(adInfo.isLimitAdTrackingEnabled());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns nothing and onPostExecute does no work, so the results are visible only
            // through SaveData.
            return null;
        }

        @Override
        public void onPostExecute(String result) {

        }
    }
}
