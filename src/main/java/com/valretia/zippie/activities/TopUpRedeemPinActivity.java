/*
 * Shows a single redeem-PIN fragment inside a top-up container, under a header whose parts are
 * shown or hidden per screen. onCreate starts RedeemPinFragment only on first creation, passing
 * along the "OPEN_NOW_MY_TOPUP" intent extra. The header fields are looked up only after that
 * start call. onBackStackChanged records the top entry name in mCurrentTag and sets up the header
 * for the "COMMON_REDEEM_PIN_FRAGMENT" tag. System back and the header back button both go through
 * actionBackFragment, which uses that tag to either pop or finish.
 */
package com.valretia.zippie.activities;

import app.ui.RedeemPinFragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

public class TopUpRedeemPinActivity extends BaseActivityWithApplication  implements
        View.OnClickListener, FragmentManager.OnBackStackChangedListener {
    public VodiTextView mTileTv;
    public LinearLayout mBackFragmentLay;

    public RelativeLayout mSearchIv;

    public View mHeaderView;
    public View mHeaderMainView;
    public View mHeaderSearchView;
    public View mPointView;

    public String mCurrentTag;

    /**
     * Skips the start when the activity is finishing or the fragment is null.
     */
    private void startFragment(Fragment fragment, String tag, boolean isSave, boolean isLoss) {
        if (!isFinishing() && fragment != null) {
            startFragmentInBase(fragment, tag, isSave, isLoss);
        }
    }

    @Override
    public void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            // Unlike a plain pop, system back here goes through actionBackFragment, so mCurrentTag
            // decides the outcome.
            actionBackFragment();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topup);
        getWindow().setBackgroundDrawable(null);

        Intent intent = getIntent();
        // A non-null savedInstanceState means the activity is being recreated, and in that case no
        // new fragment is started.
        if (intent != null && savedInstanceState == null) {
            String payment = intent.getStringExtra("OPEN_NOW_MY_TOPUP");

            startCommonRedeemPinFragment(payment);
        }


        mHeaderView = findViewById(R.id.topup_header_id);
        mHeaderMainView = findViewById(R.id.common_header_back_lay_id);

        mBackFragmentLay = (LinearLayout) findViewById(R.id.common_header_back_iv_lay_id);
        mTileTv = (VodiTextView) findViewById(R.id.common_header_back_tv_id);
        mPointView = findViewById(R.id.common_header_my_point_id);

        mSearchIv = (RelativeLayout) findViewById(R.id.common_header_search_data_lay_id);
        mHeaderSearchView = findViewById(R.id.topup_header_search_lay_id);

        // Only the back layout gets a click listener, so onClick handles just that id.
        mBackFragmentLay.setOnClickListener(this);
    }

    private void actionBackFragment() {
        // An empty tag finishes the activity. A non-empty tag other than the redeem PIN tag does
        // nothing.
        if (!TextUtils.isEmpty(mCurrentTag)) {
            if (mCurrentTag.equals("COMMON_REDEEM_PIN_FRAGMENT")) {
                backFragment();
            }
        } else {
            finish();
        }
    }

    private void backFragment() {
        onPopFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public int getFragmentLayoutId() {
        return R.id.fragment_topup_container;
    }


    @Override
    public void onBackStackChanged() {
        try {
	         RelativeLayout.LayoutParams searchParam = new RelativeLayout.LayoutParams(
	                 RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	         searchParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
	         
	         FragmentManager.BackStackEntry backEntry = getFragmentManager().getBackStackEntryAt(
	                 getFragmentManager().getBackStackEntryCount() - 1);
	         mCurrentTag = backEntry.getName();
	         if (mCurrentTag == null) {
	             return;
	         }
	         // Whenever a named entry is on top, the spacer is hidden and the back button is
	         // shown.
	         View spaceView = findViewById(R.id.common_header_back_space_view_id);
	         spaceView.setVisibility(View.GONE);
	         mBackFragmentLay.setVisibility(View.VISIBLE);
	
	         // For redeem PIN the header and main bar are shown, the search bar and search icon
	         // are removed, and the point view is made invisible so it still keeps its space.
	         if (mCurrentTag.equals("COMMON_REDEEM_PIN_FRAGMENT")) {
                 mHeaderView.setVisibility(View.VISIBLE);
                 mHeaderMainView.setVisibility(View.VISIBLE);
                 mHeaderSearchView.setVisibility(View.GONE);
                 mTileTv.setText(R.string.topup_redeem_pin_instruction_str);
                 mSearchIv.setVisibility(View.GONE);
                 mPointView.setVisibility(View.INVISIBLE);
             }
        } catch (Exception ex) {
            ex.fillInStackTrace();
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_header_back_iv_lay_id: {
                actionBackFragment();
                break;
            }
        }
    }
    
    /**
     * Despite its name, titleId is a String. It is stored under the same key the intent extra
     * used.
     */
    public void startCommonRedeemPinFragment(String titleId) {
    	Bundle bundle = new Bundle();
        bundle.putString("OPEN_NOW_MY_TOPUP", titleId);
        Fragment fragment = new RedeemPinFragment();
        fragment.setArguments(bundle);
        startFragment(fragment, "COMMON_REDEEM_PIN_FRAGMENT", true, true);
    }

}
