/*
 * Shows the app's about text as HTML in a WebView, with the app version above it. initView chooses
 * where the text comes from: the content already held in aboutContent, a network request for the
 * "MENU_ABOUT" description, or the copy saved in SaveData when offline. Replies come through the
 * EventBus listener registered in onCreate and removed in onDestroy. onReceivedDataFromApi saves
 * and renders the text, or sets mReloadUI so onResume renders it once the fragment is shown again.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;
import app.util.FragmentUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.CommonDescriptionObject;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.List;

import org.json.JSONObject;

/**
 * Relies on BaseFragment's mRequestHashMap, mReloadUI and mBaseActivity to track pending requests
 * and deferred rendering.
 */
public class AboutAppFragment extends BaseFragment implements EventBus.EventListener {

	/**
	 * HTML last received for the about page; null or empty means initView must fetch it or fall
	 * back to the saved copy.
	 */
	public String aboutContent;
	public WebView contentView;

	/**
	 * [FunctionHTML] Init view cua fragment
	 *
	 */
	@Override
	public void initView(View layoutView) {
		super.initView(layoutView);
		contentView = (WebView) layoutView.findViewById(R.id.about_decription_id);
		final VodiTextView appNameTextView = (VodiTextView) layoutView.findViewById(R.id.about_version_id);
		
		// The version line is set only when a version name exists; otherwise the layout's default
		// text stays.
		if (Utils.getVersionName(getActivity()) != null) {
			appNameTextView.setText(String.format(this.getResources().getString(R.string.version_str),
					Utils.getVersionName(getActivity())));
		}
		
		if (TextUtils.isEmpty(aboutContent)) {
			if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
				final AppRequest request = SdkRegistry.getInstance().getChat()
						.getCommonDescription(SaveData.getInstance().getAccountId(), "MENU_ABOUT");
				if (null != request) {
					// Storing the request by id lets onReceivedDataFromApi accept only replies to
					// requests this fragment made.
					mRequestHashMap.put(request.id, request);
				}
			} else {
				// Offline fallback: with no saved copy, only a warning is shown and the WebView
				// stays blank.
				if (!TextUtils.isEmpty(SaveData.getInstance().getContentAbout())) {
					contentView.loadData(SaveData.getInstance().getContentAbout(), "text/html; charset=utf-8", "UTF-8");
				} else {
					Utils.showNoConnectionWarning(mBaseActivity);
				}
			}
		} else {
			contentView.loadData(aboutContent, "text/html; charset=utf-8", "UTF-8");
		}
		// A failure while sending the analytics event is caught so view setup still completes.
		try {
			MixPanelUtil.sendEvent(getActivity(), new JSONObject(), MixPanelUtil.EventName.AboutApp.getKey(), true);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.topmenu_sliding_about_lay;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration here pairs with removal in onDestroy, so events are received only during
		// the fragment's lifetime.
		EventBus.getInstance().addListener(this, EventBus.GET_COMMON_DESCRIPTION);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getInstance().removeListener(this, EventBus.GET_COMMON_DESCRIPTION);
	}

	@Override
	public void onResume() {
		super.onResume();
		// mReloadUI is set when a reply arrived while the fragment was inactive and could not
		// render it.
		if (mReloadUI && !TextUtils.isEmpty(aboutContent)) {
			// reload view
			contentView.loadData(aboutContent, "text/html; charset=utf-8", "UTF-8");
		}
	}
	
	/**
	 * Handles the about content response and shows it, or shows the error.
	 */
	@Override
	public void onReceivedDataFromApi(int eventId, Bundle data, int requestId) {
		// Replies to unknown requests are ignored, for example requestId 0 or an id already
		// removed by an earlier delivery.
		if (requestId <= 0 || mRequestHashMap == null
				|| mRequestHashMap.get(requestId) == null) {
			return;
		}
		// Removing the id first means a second delivery of the same reply returns early.
		mRequestHashMap.remove(requestId);
		if (eventId == EventBus.GET_COMMON_DESCRIPTION) {
			if (data != null) {
				if (data.containsKey("dataapiresult")) {
					List<CommonDescriptionObject> list = data.getParcelableArrayList("dataapiresult");
					if (list != null && list.size() > 0) {
						// Every item whose keyword matches "MENU_ABOUT", ignoring case, overwrites
						// aboutContent, so the last match wins.
						for (CommonDescriptionObject object : list) {
							if ("MENU_ABOUT".equalsIgnoreCase(object.getKeyword())) {
								aboutContent = object.getContent();
								// save content to local.
								SaveData.getInstance().setContentAbout(aboutContent);
								// The WebView is updated only while the fragment is active;
								// otherwise rendering waits for onResume.
								if (FragmentUtils.isFragmentActive(this)) {
									contentView.loadData(aboutContent, "text/html; charset=utf-8", "UTF-8");
								} else {
									mReloadUI = true;
								}
							}
						}
					}
				} else if (data.containsKey("key_message_error")) {
					String message = data.getString("key_message_error");
					CustomAlertDialog dialog = CustomAlertDialog.newInstance(getString(R.string.common_error_title), message);
					dialog.showFromActivity(mBaseActivity);
				}
			}
			// The loading dialog is dismissed for every GET_COMMON_DESCRIPTION reply, including
			// one with null data or no matching item.
			dismissLoadingDialog();
		}
	}
}
