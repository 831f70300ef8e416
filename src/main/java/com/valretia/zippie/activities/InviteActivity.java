/*
 * Hosts the invite screens. It picks the first fragment from the START_NEW_FRAGMENT extra and
 * keeps the name of the top back-stack entry in mCurrentTag. Back presses leave through the
 * default handling when no tag is recorded, and otherwise pop a fragment. Activity results go
 * either to the Facebook callback manager or to the fragment tagged mCurrentTag. Of the listener
 * callbacks here, only the invite callback acts; the rest have empty bodies. The back-stack
 * listener is added in onCreate and removed in onDestroy.
 */
package com.valretia.zippie.activities;

import app.api.FacebookHelper;
import app.ui.callback.FragmentActionListener;
import app.ui.InviteNetworkFragment;
import app.ui.InviteSignUpFragment;
import app.ui.WebPageFragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.valretia.zippie.entities.CallLogObject;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.CountryObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.PhotoEntry;

import java.util.List;
import java.util.Map;

public class InviteActivity extends BaseHomeActivity implements
		FragmentManager.OnBackStackChangedListener, FragmentActionListener {

	/**
	 * process behavior click back button on device of fragment
	 */
	private void actionBackFragment() {
		// With no recorded tag there is no fragment to pop, so the default back handling runs.
		// Otherwise a fragment is popped and the activity stays open.
		if (TextUtils.isEmpty(mCurrentTag)) {
			super.onBackPressed();
		} else
			onPopFragment();
	}

	private void startSignUpPendingFragment(String tag, Object inviteBody) {
		Bundle bundle = new Bundle();
		// Only an Integer body is stored under INVITE_BODY. Any other type, and null (for which
		// instanceof is false), leaves the arguments bundle empty.
		if (inviteBody instanceof Integer)
			bundle.putInt("INVITE_BODY", (Integer) inviteBody);
		startFragment(tag, bundle, true);
	}

	@Override
	public void onActionFragmentCallLogsListener(String fragmentKey,
			CallLogObject callLogObject, boolean isSuccessful, int statusCode) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The base class sees every result before the request code chooses an extra receiver.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 64206:{
				// facebook activity
				if (FacebookHelper.getInstance().getCallbackManager() != null) {
					// The callback manager is checked first, so a result that arrives while the
					// helper has no manager is dropped.
					FacebookHelper.getInstance()
							.getCallbackManager()
							.onActivityResult(requestCode, resultCode, data);
				}
				break;
			}
			case 1011: {
				// The result goes to whichever fragment is tagged mCurrentTag at this moment,
				// which is the top of the back stack. If no fragment has that tag, the result is
				// dropped.
				Fragment fragment = getFragmentManager().findFragmentByTag(mCurrentTag);
				if (fragment != null) {
					fragment.onActivityResult(requestCode, resultCode, data);
				}
				break;
			}
			default:
				break;
		}
	}

	@Override
	public void onActionFragmentContactListener(String fragmentKey,
			Object contactEntity, int status) {

	}

	/**
	 * process global behavior when click back button on device
	 */
	@Override
	public void onBackPressed() {
		actionBackFragment();
	}

	@Override
	public void onBackStackChanged() {
		try {
			// Reads the name of the newest back-stack entry. When the stack empties, the count is
			// 0 and index -1 throws, so the catch finishes the activity.
			String backStatName = getFragmentManager().getBackStackEntryAt(
					getFragmentManager().getBackStackEntryCount() - 1)
					.getName();
			mCurrentTag = backStatName;
		} catch (Exception e) {
			e.fillInStackTrace();
			finish();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFragmentManager.addOnBackStackChangedListener(this);
		// Without extras the activity opens with no fragment added.
		if(getIntent().getExtras() == null){
			return;
		}
		if(getIntent().getExtras().containsKey("START_NEW_FRAGMENT")){
			String screenStart = getIntent().getExtras().getString("START_NEW_FRAGMENT");
			if(TextUtils.isEmpty(screenStart)){
				return;
			}
			// The extra must equal a fragment's full class name, and the whole extras bundle
			// becomes that fragment's arguments. A name that matches none of the three adds
			// nothing.
			if(screenStart.equals(InviteSignUpFragment.class.getName())){
				startFragment(InviteSignUpFragment.class.getName(), getIntent().getExtras(), true);
			}else if(screenStart.equals(InviteNetworkFragment.class.getName())){
				startFragment(InviteNetworkFragment.class.getName(), getIntent().getExtras(), true);
			}
			if(screenStart.equals(WebPageFragment.class.getName())){
				startFragment(WebPageFragment.class.getName(), getIntent().getExtras(), true);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mFragmentManager.removeOnBackStackChangedListener(this);
	}

	@Override
	public void onLeftButtonTap() {
	}

	@Override
	public void onPhotoEntryListener(PhotoEntry entry, boolean userCanceled) {
	}

	@Override
	public void onGoHome() {
	}

	@Override
	public void onReloadMessageList(boolean isReload) {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onShareContent() {
	}

	@Override
	public void onShowHeader(boolean isShowHeader) {
	}

	@Override
	public void onShowOrHideQuickBarFragment(boolean isShowOrHide,
			String stringSearch) {
	}

	@Override
	public void onStartNewFragmentInviteListener(String tag,
			Object entity, Object phoneNumber) {
		// Only the INVITE_SIGN_UP_FRAGMENT tag starts anything, and phoneNumber is not used. The
		// tag must be non-null because equals is called on it.
		if(tag.equals("INVITE_SIGN_UP_FRAGMENT")){
			startSignUpPendingFragment(InviteSignUpFragment.class.getName(), entity);
		}	
	}

	@Override
	public void onStartNewFragmentContactListener(String tag,
			ContactObject contact, Object tagCross, Map<String, Object> mapData) {

	}

	@Override
	public void onStartNewFragmentMessageListener(String tag,
			Object tagCross, Object id, boolean isSelectFile, String path) {

	}

	@Override
	public void onStartSelectContactQuickPhoto(String tag,
			List<MessageObject> photoOrVideoList) {

	}

	/**
	 * Launches a new InviteActivity rather than adding a fragment here. The new instance's
	 * onCreate matches the tag against fragment class names. INVITE_BODY is added only for an
	 * Integer body, and INVITE_CONTENT only for a non-empty pid.
	 */
	public void startInviteZNetworkPendingFragment(String tag, Object inviteBody, String pid) {
		Intent intent = new Intent(this, InviteActivity.class);
		intent.putExtra("START_NEW_FRAGMENT", tag);
		if (inviteBody instanceof Integer)
			intent.putExtra("INVITE_BODY", (Integer) inviteBody);
		if (!TextUtils.isEmpty(pid))
			intent.putExtra("INVITE_CONTENT", pid);

		startActivity(intent);
	}

	public void startInviteZNetworkSignUpFragment(Object entity) {
		// The sign-up fragment gets null arguments, so it receives no INVITE_BODY, and entity is
		// not passed on.
		startFragment(InviteSignUpFragment.class.getName(), null, true);
	}

	@Override
	public void startZippiOutChildFragmentListener(int statusCode, Object data,
			CountryObject countryObject) {

	}

	@Override
	public void onVideoEntryListener(String path) {

	}

	@Override
	public void popToNearestFragment(String s) {

	}
}
