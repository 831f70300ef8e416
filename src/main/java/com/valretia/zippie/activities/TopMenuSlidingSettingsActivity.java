/*
 * Hosts the settings screens as fragments in one container and drives a shared header (title,
 * back, done and edit buttons) from the tag of the fragment on top of the back stack. Each start
 * method pushes a fragment under a tag. onBackStackChanged copies the new top tag into
 * mCurrentTag, and updateHeader plus the back, done and edit handlers all branch on that same
 * string, so a new screen must use one tag in every one of them. The tag stack is saved and
 * restored across recreation so the top fragment can be rebuilt. While started, the activity also
 * listens for network registration results used by the phone-number change flow.
 */
package com.valretia.zippie.activities;

import app.ui.CallQualitySettingsFragment;
import app.ui.MediaSettingsFragment;
import app.ui.NotificationSettingsFragment;
import app.ui.PrivacySettingsFragment;
import app.ui.SelectContactFragment;
import app.ui.EditAccountProfileFragment;
import app.ui.GeneralSettingsFragment;
import app.ui.BlockListFragment;
import app.ui.WebPageFragment;
import app.ui.fragment.BaseFragment;
import app.ui.dialog.CustomAlertDialog;
import app.api.SdkRegistry;
import app.util.FragmentUtils;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valretia.zippie.fragments.TopMenuSlidingSettingsProfileFragment;
import com.valretia.zippie.listeners.sdklisteners.IRegisterListener;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

public class TopMenuSlidingSettingsActivity extends BaseActivityWithApplication implements View.OnClickListener, IRegisterListener, FragmentManager.OnBackStackChangedListener {
	
	/**
	 * Read from the "IsStartAccountProfile" intent extra on a fresh start; when true, the profile
	 * screen opens first instead of the general settings list.
	 */
	public boolean mIsStartAccountProfile;

	public RelativeLayout mHeader;
	public LinearLayout mHeaderRightDone;
	public LinearLayout mHeaderRightEdit;
	public VodiTextView mHeaderTitle;
	/**
	 * Tag of the fragment currently on top: the class name for most screens, or one of the literal
	 * "settings_privacy_..." strings for the web pages and block list. updateHeader dereferences
	 * it without a null check, so it must be set before that call.
	 */
	public String mCurrentTag;
	/**
	 * Cleared together with mIsAutoVerify by resetData; getActivationCode and isAutoVerify expose
	 * them.
	 */
	public String mActivationCode = "";
	public boolean mIsAutoVerify = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		getWindow().setBackgroundDrawable(null);

		// Registered before any fragment is started so the first transaction already updates
		// mCurrentTag and the header; onDestroy removes it.
		mFragmentManager.addOnBackStackChangedListener(this);
		initView();
		initData();

		// On recreation the loading dialog is dismissed and the saved tag stack and current tag
		// are restored. Without a saved "mTagStack" entry the restored stack may be empty, which
		// falls into the fresh-start branch below.
		if (savedInstanceState != null) {
			dismissLoadingDialog();
			mTagStack = getStackFromArrayList(savedInstanceState.getStringArrayList("mTagStack"));
			if (savedInstanceState.containsKey("mCurrentTag")) {
				mCurrentTag = savedInstanceState.getString("mCurrentTag");
			}
		} else {
			mTagStack = new Stack<String>();
		}

		// An empty stack means nothing to rebuild, so the first screen is chosen from the intent:
		// general settings by default, the account profile when the extra is true.
		if (mTagStack.isEmpty()) {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				mIsStartAccountProfile = bundle.getBoolean("IsStartAccountProfile", false);
			}
			if (!mIsStartAccountProfile) {
				startMainSettingFragment();
			} else {
				startSettingAccountProfile(true);
			}
		} else {
			// Start top fragment
			boolean isUpdateHeader = startCurrentFragment(mTagStack.peek());
			// startCurrentFragment reports whether it already refreshed the header; if not, it is
			// refreshed here from the restored mCurrentTag.
			if (!isUpdateHeader) {
				updateHeader();
			}
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outStateInInstance) {
		super.onSaveInstanceState(outStateInInstance);
		try {
			super.onSaveInstanceState(outStateInInstance);
			if (outStateInInstance != null) {
				ArrayList<String> arrTags = getArrayFromStack(mTagStack);
				// The tag list is written only when it is non-empty, so a restore with no entry
				// yields an empty stack and the activity starts over from the intent.
				if (arrTags != null && arrTags.size() > 0) {
					outStateInInstance.putStringArrayList("mTagStack", arrTags);
				}
				outStateInInstance.putString("mCurrentTag", mCurrentTag);
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	private void initView() {
		// The settings header replaces the base header; onBackStackChanged swaps them back only
		// for the contact picker.
		findViewById(R.id.setting_header_id).setVisibility(View.VISIBLE);
		findViewById(R.id.base_header_id).setVisibility(View.GONE);
		int width = SaveData.getInstance().getDeviceWidth();
		mHeader = (RelativeLayout) findViewById(R.id.setting_header_id);
		LinearLayout common_header_profile_back_iv_lay = (LinearLayout) findViewById(R.id.common_header_profile_back_iv_lay_id);
		mHeaderTitle = (VodiTextView) findViewById(R.id.common_header_profile_back_tv_id);
		mHeaderRightDone = (LinearLayout) findViewById(R.id.common_topmenu_header_right_done_id);
		mHeaderRightEdit = (LinearLayout) findViewById(R.id.common_topmenu_header_right_edit_id);

		// Scale the back icon to the device width
		ViewGroup.LayoutParams common_header_profile_back_iv_layParams = findViewById(R.id.common_header_profile_back_iv_id).getLayoutParams();
		common_header_profile_back_iv_layParams.width = width * 48 / 1080;
		common_header_profile_back_iv_layParams.height = width * 48 / 1080;

		common_header_profile_back_iv_lay.setOnClickListener(this);
		mHeaderRightDone.setOnClickListener(this);
		mHeaderRightEdit.setOnClickListener(this);
	}

	private void initData() {
		resetData();
	}

	private void resetData() {
		mActivationCode = "";
		mIsAutoVerify = false;
	}
	
	/**
	 * Sets title and right-side buttons for the current tag. Most screens show only a title; call
	 * quality shows the done button relabelled as reset; the profile shows edit; editing the
	 * profile shows a done button that starts disabled until setEnableButtonSave is called. An
	 * unmatched tag leaves the header as it was.
	 */
	private void updateHeader() {
		if (mCurrentTag.equals(GeneralSettingsFragment.class.getName())) {
			mHeader.setVisibility(View.VISIBLE);
			mHeaderRightDone.setVisibility(View.GONE);
			mHeaderRightEdit.setVisibility(View.GONE);
			mHeaderTitle.setText(R.string.action_settings);
		} else if (mCurrentTag.equals(PrivacySettingsFragment.class.getName())) {
			mHeader.setVisibility(View.VISIBLE);
			mHeaderRightDone.setVisibility(View.GONE);
			mHeaderRightEdit.setVisibility(View.GONE);
			mHeaderTitle.setText(R.string.settings_privacy_str);
		} else if (mCurrentTag.equals("settings_privacy_terms_use_fragment")) {
			mHeader.setVisibility(View.VISIBLE);
			mHeaderRightDone.setVisibility(View.GONE);
			mHeaderRightEdit.setVisibility(View.GONE);
			mHeaderTitle.setText(R.string.topmenu_sliding_about_terms_of_use_title_tv_str);
		} else if (mCurrentTag.equals("settings_privacy_policy_fragment")) {
			mHeader.setVisibility(View.VISIBLE);
			mHeaderRightDone.setVisibility(View.GONE);
			mHeaderRightEdit.setVisibility(View.GONE);
			mHeaderTitle.setText(R.string.topmenu_sliding_about_privacy_policy_title_tv_str);
		} else if (mCurrentTag.equals("settings_privacy_bolc_use_fragment")) {
			mHeader.setVisibility(View.VISIBLE);
			mHeaderRightDone.setVisibility(View.GONE);
			mHeaderRightEdit.setVisibility(View.GONE);
			mHeaderTitle.setText(R.string.contact_detail_block_list_str);
		} else if (mCurrentTag.equals(NotificationSettingsFragment.class.getName())) {
			mHeader.setVisibility(View.VISIBLE);
			mHeaderRightDone.setVisibility(View.GONE);
			mHeaderRightEdit.setVisibility(View.GONE);
			mHeaderTitle.setText(R.string.settings_notifications_str);
		} else if (mCurrentTag.equals(MediaSettingsFragment.class.getName())) {
			mHeader.setVisibility(View.VISIBLE);
			mHeaderRightDone.setVisibility(View.GONE);
			mHeaderRightEdit.setVisibility(View.GONE);
			mHeaderTitle.setText(R.string.common_media_str);
		} else if (mCurrentTag.equals(CallQualitySettingsFragment.class.getName())) {
			mHeader.setVisibility(View.VISIBLE);
			mHeaderRightDone.setVisibility(View.VISIBLE);
			TextView common_topmenu_header_right_text_view = (TextView) findViewById(R.id.common_topmenu_header_right_tv_done_id);
			common_topmenu_header_right_text_view.setText(getResources().getString(R.string.topmenu_sliding_reset_str));
			findViewById(R.id.common_topmenu_header_right_imv_done_id).setVisibility(View.GONE);
			mHeaderRightEdit.setVisibility(View.GONE);
			mHeaderTitle.setText(R.string.settings_call_str);
		} else if (mCurrentTag.equals(TopMenuSlidingSettingsProfileFragment.class.getName())) {
			mHeader.setVisibility(View.VISIBLE);
			mHeaderRightDone.setVisibility(View.GONE);
			mHeaderRightEdit.setVisibility(View.VISIBLE);
			mHeaderTitle.setText(R.string.topmenu_sliding_profile_str);
		} else if (mCurrentTag.equals(EditAccountProfileFragment.class.getName())) {
			mHeader.setVisibility(View.VISIBLE);
			mHeaderRightDone.setVisibility(View.VISIBLE);
			// Done divider and icon are hidden but keep their space, so only the text acts as the
			// save button.
			findViewById(R.id.common_topmenu_header_right_view_done_id).setVisibility(View.INVISIBLE);
			findViewById(R.id.common_topmenu_header_right_imv_done_id).setVisibility(View.INVISIBLE);
			setDisableButtonSave();
			mHeaderRightEdit.setVisibility(View.GONE);
			mHeaderTitle.setText(R.string.topmenu_sliding_profile_str);
		} else if (mCurrentTag.equals(EditAccountProfileFragment.class.getName())) {
			mHeader.setVisibility(View.VISIBLE);
			mHeaderRightDone.setVisibility(View.GONE);
			mHeaderRightEdit.setVisibility(View.GONE);
			mHeaderTitle.setText(R.string.topmenu_sliding_profile_str);
		}
	}

	/**
	 * Disables the done/save button and greys its text; setEnableButtonSave reverses both.
	 * Fragments call these to gate saving.
	 */
	public void setDisableButtonSave() {
		mHeaderRightDone.setEnabled(false);
		VodiTextView tvTitle = (VodiTextView) findViewById(R.id.common_topmenu_header_right_tv_done_id);
		tvTitle.setTextColor(ContextCompat.getColor(TopMenuSlidingSettingsActivity.this, R.color.common_button_text_disable_col));
	}

	public void setEnableButtonSave() {
		mHeaderRightDone.setEnabled(true);
		VodiTextView tvTitle = (VodiTextView) findViewById(R.id.common_topmenu_header_right_tv_done_id);
		tvTitle.setTextColor(ContextCompat.getColor(TopMenuSlidingSettingsActivity.this, R.color.common_text_white_col));
	}

	@Override
	public int getFragmentLayoutId() {
		return R.id.settings_fragment_container;
	}

	public void startMainSettingFragment() {
		BaseFragment fragment = new GeneralSettingsFragment();
		startFragmentInBase(fragment, GeneralSettingsFragment.class.getName(), true, false);
	}

	public void startMyQRCodeActivity() {
		Intent settingIntent = new Intent(this, TopMenuSlidingMyQRCodeActivity.class);
		startActivity(settingIntent);
	}

	public void startSettingPrivacyFragment() {
		BaseFragment privacyFragment = new PrivacySettingsFragment();
		startFragmentInBase(privacyFragment, PrivacySettingsFragment.class.getName(), true, false);
	}

	/**
	 * Terms of use and privacy policy both use WebPageFragment; the "INVITE_CONTENT" argument
	 * picks the page and the distinct tag lets the header and back handler tell them apart.
	 */
	public void startSettingTermsOfUse() {
		BaseFragment termsOfUsePageFragment = new WebPageFragment();
		Bundle args = new Bundle();
		args.putString("INVITE_CONTENT", "MENU_TERMS_OF_USE");
		termsOfUsePageFragment.setArguments(args);
		startFragmentInBase(termsOfUsePageFragment, "settings_privacy_terms_use_fragment", true, false);
	}

	public void startSettingPrivatePolicyFragment() {
		BaseFragment privatePolicyPageFragment = new WebPageFragment();
		Bundle args = new Bundle();
		args.putString("INVITE_CONTENT", "MENU_PRIVACY_POLICY");
		privatePolicyPageFragment.setArguments(args);
		startFragmentInBase(privatePolicyPageFragment, "settings_privacy_policy_fragment", true, false);
	}

	public void startMediaSettingFragment() {
		BaseFragment mediaFragment = new MediaSettingsFragment();
		startFragmentInBase(mediaFragment, MediaSettingsFragment.class.getName(), true, false);
	}

	public void startSettingCallFragment() {
		BaseFragment callFragment = new CallQualitySettingsFragment();
		startFragmentInBase(callFragment, CallQualitySettingsFragment.class.getName(), true, false);
	}

	public void startSettingAccountProfile(boolean isAddToStack) {
		BaseFragment accountProfileFragment = new TopMenuSlidingSettingsProfileFragment();
		startFragmentInBase(accountProfileFragment, TopMenuSlidingSettingsProfileFragment.class.getName(), true, false);
	}

	/**
	 * The EditProfile value travels as a serializable "EDITPROFILE" argument, so it must implement
	 * Serializable for the bundle to be saved.
	 */
	public void startSettingEditAccountProfile(TopMenuSlidingSettingsProfileFragment.EditProfile edit) {
		BaseFragment editAccountProfileFragment = new EditAccountProfileFragment();
		Bundle args = new Bundle();
		args.putSerializable("EDITPROFILE", edit);
		editAccountProfileFragment.setArguments(args);
		startFragmentInBase(editAccountProfileFragment, EditAccountProfileFragment.class.getName(), true, false);
	}

	public void startSettingNotificationFragment() {
		BaseFragment notificationFragment = new NotificationSettingsFragment();
		startFragmentInBase(notificationFragment, NotificationSettingsFragment.class.getName(), true, false);
	}

	public void startSettingBlockListOfUse() {
		BaseFragment privacyBlockListFragment = new BlockListFragment();
		Bundle args = new Bundle();
		args.putString("INVITE_CONTENT", "MENU_BLOCK_LIST_OF_USE");
		privacyBlockListFragment.setArguments(args);
		startFragmentInBase(privacyBlockListFragment, "settings_privacy_bolc_use_fragment", true, false);
	}

	public void backFragment() {
		onPopFragment();
	}

	/**
	 * Routes the header back button and the system back key to the top fragment's onLeftButtonTap,
	 * which decides whether to pop. With no current tag it calls super.onBackPressed directly,
	 * because this class's own onBackPressed would route back here and loop. A tag matching no
	 * branch does nothing.
	 */
	public void actionBackFragment() {
		// back current Fragment
		if (!TextUtils.isEmpty(mCurrentTag)) {
			if (mCurrentTag.equals(GeneralSettingsFragment.class.getName())) {
				BaseFragment generalSettingsFragment = (GeneralSettingsFragment) getFragmentManager().findFragmentByTag(mCurrentTag);
				if (generalSettingsFragment != null) {
					generalSettingsFragment.onLeftButtonTap();
				}
			} else if (mCurrentTag.equals(PrivacySettingsFragment.class.getName())) {
				BaseFragment privacySettingsFragment = (PrivacySettingsFragment) getFragmentManager().findFragmentByTag(mCurrentTag);
				if (privacySettingsFragment != null) {
					privacySettingsFragment.onLeftButtonTap();
				}
			} else if (mCurrentTag.equals("settings_privacy_policy_fragment")) {
				BaseFragment privacyPageFragment = (WebPageFragment) getFragmentManager().findFragmentByTag(mCurrentTag);
				if (privacyPageFragment != null) {
					privacyPageFragment.onLeftButtonTap();
				}
			} else if (mCurrentTag.equals("settings_privacy_terms_use_fragment")) {
				BaseFragment webViewFragment = (WebPageFragment) getFragmentManager().findFragmentByTag(mCurrentTag);
				if (webViewFragment != null) {
					webViewFragment.onLeftButtonTap();
				}
			} else if (mCurrentTag.equals("settings_privacy_bolc_use_fragment")) {
				BaseFragment privacyBlockListFragment = (BlockListFragment) getFragmentManager().findFragmentByTag(mCurrentTag);
				if (privacyBlockListFragment != null) {
					privacyBlockListFragment.onLeftButtonTap();
				}
			} else if (mCurrentTag.equals(SelectContactFragment.class.getName())) {
				BaseFragment selectContactFragment = (SelectContactFragment) getFragmentManager().findFragmentByTag(mCurrentTag);
				if (selectContactFragment != null) {
					selectContactFragment.onLeftButtonTap();
				}
			} else if (mCurrentTag.equals(NotificationSettingsFragment.class.getName())) {
				BaseFragment notificationSettingsFragment = (NotificationSettingsFragment) getFragmentManager().findFragmentByTag(mCurrentTag);
				if (notificationSettingsFragment != null) {
					notificationSettingsFragment.onLeftButtonTap();
				}
			} else if (mCurrentTag.equals(MediaSettingsFragment.class.getName())) {
				BaseFragment mediaSettingsFragment = (MediaSettingsFragment) getFragmentManager().findFragmentByTag(mCurrentTag);
				if (mediaSettingsFragment != null) {
					mediaSettingsFragment.onLeftButtonTap();
				}
			} else if (mCurrentTag.equals(CallQualitySettingsFragment.class.getName())) {
				BaseFragment callSettingsFragment = (CallQualitySettingsFragment) getFragmentManager().findFragmentByTag(mCurrentTag);
				if (callSettingsFragment != null) {
					callSettingsFragment.onLeftButtonTap();
				}
			} else if (mCurrentTag.equals(TopMenuSlidingSettingsProfileFragment.class.getName())) {
				BaseFragment accountProfileFragment = (TopMenuSlidingSettingsProfileFragment) getFragmentManager().findFragmentByTag(mCurrentTag);
				if (accountProfileFragment != null) {
					accountProfileFragment.onLeftButtonTap();
				}
			} else if (mCurrentTag.equals(EditAccountProfileFragment.class.getName())) {
				BaseFragment editAccountProfileFragment = (EditAccountProfileFragment) getFragmentManager().findFragmentByTag(mCurrentTag);
				if (editAccountProfileFragment != null) {
					editAccountProfileFragment.onLeftButtonTap();
				}
			}
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * The edit button is acted on only on the profile screen, where it asks the profile fragment
	 * to open the edit screen.
	 */
	public void actionEditFragment() {
		if (TextUtils.isEmpty(mCurrentTag)) {
			return;
		} else if (mCurrentTag.equals(TopMenuSlidingSettingsProfileFragment.class.getName())) {
			TopMenuSlidingSettingsProfileFragment accountProfileFragment = (TopMenuSlidingSettingsProfileFragment) getFragmentManager().findFragmentByTag(mCurrentTag);
			if (accountProfileFragment != null) {
				accountProfileFragment.startEditAccountProfile();
			}
		}
	}

	/**
	 * The done button means "reset defaults" on call quality and "save" on the profile editor;
	 * other tags ignore it. mCurrentTag must be non-null here.
	 */
	private void actionDoneFragment() {
		if (mCurrentTag.equals(CallQualitySettingsFragment.class.getName())) {
			CallQualitySettingsFragment callSettingsFragment = (CallQualitySettingsFragment) getFragmentManager().findFragmentByTag(mCurrentTag);
			if (callSettingsFragment != null) {
				callSettingsFragment.resetDefaults();
			}
		} else if (mCurrentTag.equals(EditAccountProfileFragment.class.getName())) {
			EditAccountProfileFragment editAccountProfileFragment = (EditAccountProfileFragment) getFragmentManager().findFragmentByTag(mCurrentTag);
			if (editAccountProfileFragment != null) {
				editAccountProfileFragment.saveProfile();
			}
		}
	}

	@Override
	public void onRegisterNotifyListener(IRegisterListener.IRegisterListenerType type, HashMap<String, Object> params) {
	}
	

	/**
	 * Any finished registration request only closes the loading dialog opened by
	 * changePhoneNumberWithSms.
	 */
	@Override
	public void onRegisterRequestFinished(AppRequest appRequest, Bundle response) {
		dismissLoadingDialog();
		if (appRequest != null) {
			AppRequest.REQUEST_TYPE_CODE action = appRequest.requestType;
			if (action != null) {
				switch (action) {
				case REQ_REGISTER_WITH_SMS:
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * For an SMS registration failure, an empty or missing "key_message_error" is treated as no
	 * connection; otherwise the message is passed on. params must be non-null for this request
	 * type.
	 */
	@Override
	public void onRegisterRequestFailed(AppRequest appRequest, Bundle params) {
		dismissLoadingDialog();
		if (appRequest != null) {
			AppRequest.REQUEST_TYPE_CODE action = appRequest.requestType;
			if (action != null) {
				switch (action) {
				case REQ_REGISTER_WITH_SMS:
					String errorMessage = params.getString("key_message_error");
					if (TextUtils.isEmpty(errorMessage)) {
						Utils.showNoConnectionWarning(this);
					} else {
						showGenerateCodeFail(errorMessage);
					}
					break;
				default:
					break;
				}
			}
		}
	}

	private void showGenerateCodeFail(String errorMessage) {
	}

	/**
	 * After a successful phone change, the pending number is cleared and the stack is popped back
	 * to general settings; if popBackStackTo returns false, a new general settings fragment is
	 * started instead.
	 */
	private void showVerifyCodeSuccess() {
		CustomAlertDialog dialog = CustomAlertDialog.newInstance(getString(R.string.common_error_title), getString(R.string.settings_change_phone_success_str));
		dialog.showFromActivity(this);
		SaveData.getInstance().setNewPhone("");
		if (!FragmentUtils.popBackStackTo(this, GeneralSettingsFragment.class.getName(), mTagStack)) {
			startMainSettingFragment();
		}
	}
	
	private void showVerifyCodeError(String messageError) {
		CustomAlertDialog dialog = CustomAlertDialog.newInstance(getString(R.string.common_error_title), messageError);
		dialog.showFromActivity(this);
	}

	/**
	 * Empty values are skipped so a blank part never overwrites the saved country code or number;
	 * null arguments would throw.
	 */
	private void saveChangePhoneCache(String countryCode, String phoneNumber) {
		if (!countryCode.equalsIgnoreCase("")) {
			SaveData.getInstance().setCountryCode(countryCode);
		}

		if (!phoneNumber.equalsIgnoreCase("")) {
			SaveData.getInstance().setPhoneNumber(phoneNumber);
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches the three header buttons wired in initView; the keyboard is hidden before
		// going back so it does not stay open over the previous screen.
		switch (v.getId()) {
		case R.id.common_header_profile_back_iv_lay_id:
			Utils.hideSoftKeyboard(TopMenuSlidingSettingsActivity.this);
			actionBackFragment();
			break;
		case R.id.common_topmenu_header_right_done_id:
			actionDoneFragment();
			break;
		case R.id.common_topmenu_header_right_edit_id:
			actionEditFragment();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mFragmentManager.removeOnBackStackChangedListener(this);
	}

	@Override
	public void onStart() {
		// Network callbacks are received only between onStart and onStop, so results arriving
		// while stopped are not delivered to this activity.
		SdkRegistry.getInstance().getNetwork().addListener(this);
		super.onStart();
	}

	@Override
	public void onStop() {
		SdkRegistry.getInstance().getNetwork().removeListener(this);
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		actionBackFragment();
	}

	@Override
	public void onBackStackChanged() {
		try {
			findViewById(R.id.setting_header_id).setVisibility(View.VISIBLE);
			findViewById(R.id.base_header_id).setVisibility(View.GONE);
			mCurrentTag = getFragmentManager().getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 1).getName();
			if (mCurrentTag == null)
				return;
			if (mCurrentTag.equals(SelectContactFragment.class.getName())) {
				findViewById(R.id.setting_header_id).setVisibility(View.GONE);
				findViewById(R.id.base_header_id).setVisibility(View.VISIBLE);

			}
			updateHeader();
		} catch (Exception e) {
			e.fillInStackTrace();
			finish();
		}
	}

	public String getActivationCode() {
		return mActivationCode;
	}

	/**
	 * Re-sends the pending change stored as "country:number". For "+1:5550100" it yields
	 * countryCode "+1" and phoneNumber "5550100". A stored value without ":" throws
	 * ArrayIndexOutOfBounds; an empty part throws the explicit exception.
	 */
	public void resendChangePhoneNumberWithSms() throws Exception {
		String countryCode = "";
		String phoneNumber = "";

		if (!TextUtils.isEmpty(SaveData.getInstance().getNewPhone())) {
			String[] file = SaveData.getInstance().getNewPhone().split(":");
			countryCode = file[0];
			phoneNumber = file[1];
		}

		if (countryCode.equalsIgnoreCase("") || phoneNumber.equalsIgnoreCase("")) {
			throw new Exception("country code or phone number is null");
		} else {
			changePhoneNumberWithSms(countryCode, phoneNumber);
		}
	}
	
	/**
	 * Saves the pending number first so resend and success handling can find it, then sends the
	 * request. When the code contains "+", its first character is dropped, so "+1" with "5550100"
	 * sends country "1" and full number "15550100" with purpose "CHANGE_PHONE".
	 */
	public void changePhoneNumberWithSms(String countryCode, String phoneNumber) {
		showLoadingDialog();
		SaveData.getInstance().setNewPhone(countryCode + ":" + phoneNumber);
		if (countryCode.contains("+")) {
			countryCode = countryCode.substring(1);
		}
		SdkRegistry.getInstance().getNetwork().registerWithSms(countryCode, countryCode + phoneNumber, Utils.getDeviceId(this), "","CHANGE_PHONE",false);
	}

	@Override
	public void handlePopManual() {
		super.handlePopManual();
		if (mTagStack != null && !mTagStack.isEmpty()) {
			mTagStack.peek();
		}
	}

	public boolean isAutoVerify() {
		return mIsAutoVerify;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Fragment idFragment = getFragmentManager().findFragmentByTag(mCurrentTag);
		if (idFragment instanceof EditAccountProfileFragment) {
			idFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
