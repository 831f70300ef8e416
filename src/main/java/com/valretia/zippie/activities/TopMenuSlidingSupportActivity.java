/*
 * Hosts the support screens (support menu, FAQ list, FAQ detail web page, prepaid operators and
 * accepted payment methods) as fragments in one container, under a header with a title and a back
 * button. Each start method builds a fragment and hands it to startFragmentInBase, tagged with the
 * fragment's simple class name. onBackStackChanged copies the top back stack entry's name into
 * mCurrentTag and compares it with those same simple names. actionBackFragment then uses
 * mCurrentTag to send a header back tap to the matching fragment. The two FAQ start methods send
 * an analytics event before showing their fragment.
 */
package com.valretia.zippie.activities;

import app.ui.FaqFragment;
import app.ui.AcceptedPaymentMethodsFragment;
import app.ui.PrepaidOperatorsFragment;
import app.ui.SupportFragment;
import app.ui.WebPageFragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import org.json.JSONObject;

public class TopMenuSlidingSupportActivity extends BaseActivityWithApplication implements
		View.OnClickListener, FragmentManager.OnBackStackChangedListener {
	/**
	 * Header title view, assigned in initView. The start methods that set a title depend on
	 * initView having run first, which is why onCreate calls initView before startSupportFragment.
	 */
	public VodiTextView mHeaderTitle;

	/**
	 * Name of the top back stack entry, written only by onBackStackChanged. It stays null until
	 * that runs, and while it is null or empty actionBackFragment falls back to default back
	 * handling.
	 */
	public String mCurrentTag;

	private void initView() {
		mHeaderTitle = (VodiTextView) findViewById(R.id.common_header_profile_back_tv_id);
		findViewById(R.id.common_header_profile_back_iv_lay_id).setOnClickListener(this);
	}

	/**
	 * Handles the header back tap by calling onLeftButtonTap on the fragment whose simple class
	 * name equals mCurrentTag, so each screen decides how it is left. A tag matching none of the
	 * five names does nothing. An empty tag calls the superclass onBackPressed directly, which
	 * bypasses this class's override.
	 */
	public void actionBackFragment() {
		if (!TextUtils.isEmpty(mCurrentTag)) {
			if (mCurrentTag.equals(SupportFragment.class.getSimpleName())) {
				SupportFragment fragment = (SupportFragment) getFragmentManager()
						.findFragmentByTag(mCurrentTag);
				if (fragment != null) {
					fragment.onLeftButtonTap();
				}
			}
			if (mCurrentTag.equals(FaqFragment.class.getSimpleName())) {
				FaqFragment fragment = (FaqFragment) getFragmentManager().findFragmentByTag(
						mCurrentTag);
				if (fragment != null) {
					fragment.onLeftButtonTap();
				}
			}
			if (mCurrentTag.equals(WebPageFragment.class.getSimpleName())) {
				WebPageFragment fragment = (WebPageFragment) getFragmentManager().findFragmentByTag(
						mCurrentTag);
				if (fragment != null) {
					fragment.onLeftButtonTap();
				}
			}
			if (mCurrentTag.equals(PrepaidOperatorsFragment.class.getSimpleName())) {
				PrepaidOperatorsFragment fragment = (PrepaidOperatorsFragment) getFragmentManager()
						.findFragmentByTag(mCurrentTag);
				if (fragment != null) {
					fragment.onLeftButtonTap();
				}
			}
			
			if (mCurrentTag.equals(AcceptedPaymentMethodsFragment.class.getSimpleName())) {
				AcceptedPaymentMethodsFragment fragment = (AcceptedPaymentMethodsFragment) getFragmentManager()
						.findFragmentByTag(mCurrentTag);
				if (fragment != null) {
					fragment.onLeftButtonTap();
				}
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
		// System back pops through onPopFragment whenever the stack has entries and does not
		// involve the fragments' onLeftButtonTap, unlike the header button.
		if (getFragmentManager().getBackStackEntryCount() > 0) {
			backFragment();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public int getFragmentLayoutId() {
		return R.id.topmenu_sliding_support_content_id;
	}

	@Override
	public void onBackStackChanged() {
		// Any exception finishes the activity, including the lookup at index -1 when the back
		// stack count is 0.
		try {
			FragmentManager.BackStackEntry backEntry = getFragmentManager().getBackStackEntryAt(
					getFragmentManager().getBackStackEntryCount() - 1);
			mCurrentTag = backEntry.getName();
			// An unnamed entry leaves mCurrentTag null and the title unchanged.
			if (mCurrentTag == null) {
				return;
			}
			// Only support and FAQ get fixed titles here. The other screens rely on their start
			// methods having set the title beforehand.
			if (mCurrentTag.equals(SupportFragment.class.getSimpleName())) {
				mHeaderTitle.setText(R.string.sliding_menu_support_name_str);
			} else if (mCurrentTag.equals(FaqFragment.class.getSimpleName())) {
				mHeaderTitle.setText(R.string.support_faq_str);
			}
		} catch (Exception ex) {
			ex.fillInStackTrace();
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_header_profile_back_iv_lay_id: {
			actionBackFragment();
			break;
		}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topmenusliding_support);
		getWindow().setBackgroundDrawable(null);
		initView();
		// The support menu is the first fragment shown.
		startSupportFragment();
	}
	
	public void startAppceptingPaymentFragment(String title){
		mHeaderTitle.setText(title);

		AcceptedPaymentMethodsFragment paymentMethodFragment = new AcceptedPaymentMethodsFragment();
		startFragmentInBase(paymentMethodFragment,
				AcceptedPaymentMethodsFragment.class.getSimpleName(), true, true);
	}

	public void startSupportFragment() {
		SupportFragment supportFragment = new SupportFragment();
		startFragmentInBase(supportFragment, SupportFragment.class.getSimpleName(), true, true);
	}
	
	public void startSupportFAQFragment() {
		try {
			JSONObject propertiesObj = new JSONObject();
			// The FAQ property is set to its own key to mark a view of the FAQ list, while
			// SupportMenu and ContactSupport carry the Undefined key. Analytics failures are only
			// printed, so the fragment still opens.
			propertiesObj.put(MixPanelUtil.PropertyName.FAQ.getKey(), MixPanelUtil.PropertyName.FAQ.getKey());
			propertiesObj.put(MixPanelUtil.PropertyName.SupportMenu.getKey(), MixPanelUtil.PropertyName.Undefined.getKey());
			propertiesObj.put(MixPanelUtil.PropertyName.ContactSupport.getKey(),
					MixPanelUtil.PropertyName.Undefined.getKey());
			MixPanelUtil.sendEvent(this, propertiesObj, MixPanelUtil.EventName.ViewedSupportPage.getKey(), true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		FaqFragment faqFragment = new FaqFragment();
		startFragmentInBase(faqFragment, FaqFragment.class.getSimpleName(), true, true);
	}

	public void startPrepaidOperatorFragment(String title) {
		mHeaderTitle.setText(title);

		PrepaidOperatorsFragment prepaidOperatorsFragment = new PrepaidOperatorsFragment();
		startFragmentInBase(prepaidOperatorsFragment,
				PrepaidOperatorsFragment.class.getSimpleName(), true, true);
	}
	
	public void startSupportFAQDetailFragment(String title,String urlContent) {
		try {
			JSONObject propertiesObj = new JSONObject();
			// The URL is logged as the FAQ property here and also passed to WebPageFragment as
			// "INVITE_CONTENT".
			propertiesObj.put(MixPanelUtil.PropertyName.FAQ.getKey(), urlContent);
			propertiesObj.put(MixPanelUtil.PropertyName.SupportMenu.getKey(), MixPanelUtil.PropertyName.Undefined.getKey());
			propertiesObj.put(MixPanelUtil.PropertyName.ContactSupport.getKey(),
					MixPanelUtil.PropertyName.Undefined.getKey());
			MixPanelUtil.sendEvent(this, propertiesObj, MixPanelUtil.EventName.ViewedSupportPage.getKey(), true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		mHeaderTitle.setText(title);
		Fragment fragment = new WebPageFragment();
		Bundle bundle = new Bundle();
		bundle.putString("INVITE_CONTENT", urlContent);
		fragment.setArguments(bundle);
		startFragmentInBase(fragment, WebPageFragment.class.getSimpleName(), true, true);
	}

}
