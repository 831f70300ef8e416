/*
 * Shows a status description screen: the launching intent's extras carry a tag that picks the
 * header title and is handed to a web page fragment as its content argument. onCreate reads the
 * tag, inflates the layout and sets up the shared header. During header setup the back button is
 * wired, the point area and trailing spacer are hidden, and the saved point balance is shown. It
 * then sets the title and starts the fragment, so mTitleTv must be found during header setup
 * before updateHeaderTitle runs.
 */
package com.valretia.zippie.activities;

import app.ui.WebPageFragment;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.math.BigDecimal;

public class ZippieStatusCommonDescriptionActivity extends BaseActivityWithApplication implements
														 View.OnClickListener {

	/**
	 * Stays null when the extra is missing or empty. updateHeaderTitle then leaves the title
	 * untouched, and the fragment receives a null content argument.
	 */
	public String mCurrentFragmentTag;
	public VodiTextView mTitleTv;
	
	@Override
	public int getFragmentLayoutId() {
		return R.id.fragment_container;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getIntent() != null && getIntent().getExtras() != null) {
			Bundle data = getIntent().getExtras();
			if (data.containsKey("COMMOM_DESCRIPTION_KEY")) {
				String tag = data.getString("COMMOM_DESCRIPTION_KEY");
				if (!TextUtils.isEmpty(tag)) {
					mCurrentFragmentTag = tag;
				}
			}
		}
		setContentView(R.layout.activity_status_common_description_layout);
		getWindow().setBackgroundDrawable(null);

		View headerPaymentLay = findViewById(R.id.point_manager_header_lay_id);
		headerPaymentLay.setVisibility(View.VISIBLE);
		updateHeaderPayment(headerPaymentLay);

		updateHeaderTitle(mCurrentFragmentTag);
		startCommonDescriptionFragment(mCurrentFragmentTag);

	}
	
	/**
	 * update header payment title
	 */
	private void updateHeaderPayment(View headerView) {
		mTitleTv = (VodiTextView) headerView.findViewById(R.id.common_header_back_tv_id);
		View pointLay = headerView.findViewById(R.id.common_header_my_point_id);
		pointLay.setVisibility(View.GONE);
		View backLay = headerView.findViewById(R.id.common_header_back_iv_lay_id);
		backLay.setOnClickListener(this);
		View backViewSpaceEnd = findViewById(R.id.common_header_back_space_view_id);
		backViewSpaceEnd.setVisibility(View.GONE);
		initialVodiHeader();
		handleUpdatePointAccount(new BigDecimal(SaveData.getInstance().getYourPoint()));
		
	}
	
	public void onBack() {
		finish();
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.common_header_back_iv_lay_id) {
			onBack();
		}
	}
	
	public void startCommonDescriptionFragment(String fragmentTag) {
		// A fragment already registered under this tag is reused as is, keeping its earlier
		// arguments; only a newly created one receives fragmentTag.
		Fragment fragment = getFragmentManager().findFragmentByTag("ZIPPI_STATUS_DETAIL_FRAGMENT");
		
		if (fragment == null) {
			fragment = new WebPageFragment();
			Bundle bundle = new Bundle();
			bundle.putString("INVITE_CONTENT", fragmentTag);
			fragment.setArguments(bundle);
		}
		// Skips the transaction once the activity is finishing, so no fragment is added to a
		// closing screen.
		if (!isFinishing()) {
			startFragmentInBase(fragment, "", false, false);
		}
	}
	
	public void updateHeaderTitle(String fragmentTag) {
		String title = "";
		if (!TextUtils.isEmpty(fragmentTag)) {
			// Both benefit tags share one title string; any other tag leaves title empty, so the
			// header keeps whatever text it already had.
			if (fragmentTag.equals("ZIPPISTATUS_HOW_TO_BE_GOLD")) {
				title = getString(R.string.zpoint_status_how_to_gold_str);
			} else if (fragmentTag.equals("ZIPPISTATUS_BENEFIT_SILVER")) {
				title = getString(R.string.zippie_status_status_benefist_str);
			} else if (fragmentTag.equals("ZIPPISTATUS_BENEFIT_GOLD")) {
				title = getString(R.string.zippie_status_status_benefist_str);
			}
			
			if (!TextUtils.isEmpty(title)) {
				mTitleTv.setText(title);
			}
		}
	}
}
