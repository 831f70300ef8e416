/*
 * Hosts a WebView that loads one search URL taken from the fragment arguments, and wires the
 * shared header bar to it. Arguments are read in onCreate, the page is loaded with an
 * Accept-Language header on every resume, and each page start, finish or error re-syncs the
 * header's back and forward arrows with the WebView's history. The header's information icon sends
 * a detect-link request through the SDK. That request is kept in mRequestHashMap by id, and the
 * loading dialog is dismissed once a matching response arrives. Static accessors expose internal
 * fields to code that holds only a fragment reference.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.notify.MessageCenter;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.WebViewFragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.valretia.zippie.activities.WishListActivity;
import com.valretia.zippie.entities.WishListDetailBean;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.observablescrollview.ObservableWebView;

import io.miltec.vodi.R;

import java.util.HashMap;

public class SearchWebFragment extends WebViewFragment implements EventBus.EventListener, View.OnClickListener {
    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is detached.
     */
    public WishListActivity activity;
    /**
     * Both default to empty so that a missing argument leaves them non-null; readArguments
     * overwrites them only when the key exists.
     */
    public String searchUrl = "";
    public String searchTitle = "";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not a WishListActivity, so this
        // fragment can only be attached to that activity.
        this.activity = (WishListActivity) activity;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.missuniverse_voting_web_page_layout;
    }

    @Override
    public void initView(View contentView) {
        super.initView(contentView);
        // The WebView is looked up in mLayoutView rather than contentView, and the video layouts
        // and header are set up only after it is assigned.
        webView = (ObservableWebView) mLayoutView.findViewById(R.id.voting_web_page_id);
        View nonVideoLayout = contentView.findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = (ViewGroup) contentView.findViewById(R.id.videoLayout);
        setupVideoView(nonVideoLayout,videoLayout,webView);
        initialMainHeader();
    }

    private void initialMainHeader() {
        showMainOrSearch(true);
        // An empty or null title keeps whatever title the activity already shows.
        if(!TextUtils.isEmpty(searchTitle)){
            activity.updateScreenTitle(searchTitle);
        }
        // Both arrow views are built with createActionRightView and added to the same group; their
        // click listeners, not their builder, decide which one is back and which is forward.
        View leftAction = createActionRightView(R.layout.common_magiacword_back_icon_lay);
        ViewGroup layout = getViewGroup();
        leftAction.setOnClickListener(new SearchWebBackClickListener(this));
        layout.addView(leftAction);

        View rightAction = createActionRightView(R.layout.common_magiacword_next_icon_lay);
        rightAction.setOnClickListener(new SearchWebForwardClickListener(this));
        layout.addView(rightAction);

        // getNavigationLayout clears any children left by an earlier screen before this group is
        // added, so repeated setup does not stack arrows.
        getNavigationLayout().addView(layout);
        // Both arrows start disabled; updateNavButtons enables them once the WebView has history
        // in either direction.
        mBaseActivity.findViewById(R.id.back_button).setEnabled(false);
        mBaseActivity.findViewById(R.id.forward_button).setEnabled(false);
        // The information icon routes to onClick, which starts a search for the current searchUrl.
        mBaseActivity.findViewById(R.id.common_header_information_iv_lay_id).setOnClickListener(this);
    }

    public LinearLayout getNavigationLayout() {
        // There is no null check here, so the layout must exist in the activity's view tree or
        // getChildCount throws.
        LinearLayout navigationLayout = (LinearLayout) mBaseActivity.findViewById(R.id.common_header_navigation_lay_id);
        if (navigationLayout.getChildCount() > 0) {
            navigationLayout.removeAllViews();
        }
        return navigationLayout;
    }

    public void readArguments(Bundle bundle){
        if(bundle.containsKey("WISHLIST_OBJECT_SEARCH_URL_ID")){
            searchUrl = bundle.getString("WISHLIST_OBJECT_SEARCH_URL_ID");
        }
        if(bundle.containsKey("WISHLIST_OBJECT_SEARCH_TITLE_ID")){
            searchTitle = bundle.getString("WISHLIST_OBJECT_SEARCH_TITLE_ID");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // apiListener is created when the fragment is constructed, so it is already non-null here;
        // onDestroy removes it from every message type.
        MessageCenter.getInstance().addObserver(apiListener, MessageCenter.messageTypeThree);

        if (getArguments() != null) {
            readArguments(getArguments());
        }
        // onAttach normally runs before onCreate, so activity is set here; the check covers a
        // fragment created without a host.
        if(activity!=null){
            activity.showHideButtonAddSearchOther(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageCenter.getInstance().removeObserverFromAll(apiListener);
        // The navigation layout is hidden and emptied only if it still has children, so the arrows
        // added in initialMainHeader do not outlive this fragment.
        LinearLayout navigationLayout = (LinearLayout) mBaseActivity.findViewById(R.id.common_header_navigation_lay_id);
        if (navigationLayout != null && navigationLayout.getChildCount() > 0) {
            navigationLayout.setVisibility(View.GONE);
            navigationLayout.removeAllViews();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }


    public MessageCenter.MessageObserver apiListener = new WishListMessageListener(this);

    @Override
    public void onResume() {
        super.onResume();
        // The page reloads on every resume, not only the first, so returning to the fragment
        // restarts from searchUrl. An empty URL shows a server-error alert instead.
        if (webView != null) {
            if (!TextUtils.isEmpty(searchUrl)) {
                if (webView != null) {
                    String lang = Utils.getLanguageCode();
                    HashMap<String, String> extraHeaders = new HashMap<String, String>();
                    // The language code from Utils is sent as the Accept-Language request header
                    // for this load.
                    extraHeaders.put("Accept-Language", lang);
                    webView.loadUrl(searchUrl, extraHeaders);
                }
            } else {
                CustomAlertDialog.newInstance(getString(R.string.common_alert_str), getString(R.string.common_error_message_server)).showFromActivity(mBaseActivity);
            }
        }
    }
    @Override
    public void onPageLoadStarted(WebView webView) {
        super.onPageLoadStarted(webView);
        // Each load event refreshes the arrows, since navigation may have changed the history.
        updateNavButtons(webView);
    }

    @Override
    public void onPageLoadFinished(WebView webView, String url) {
        super.onPageLoadFinished(webView, url);
        updateNavButtons(webView);
    }

    @Override
    public void onLoadError(WebView view) {
        super.onLoadError(view);
        updateNavButtons(view);
    }

    private void updateNavButtons(WebView webView) {
        // Returns without change if the WebView or either header button is absent.
        if (webView == null || mBaseActivity.findViewById(R.id.back_button) == null || mBaseActivity.findViewById(R.id.forward_button) == null) return;

        // Back is enabled exactly when canGoBack is true. For example, on the first page both
        // arrows stay disabled, and after following a link back becomes enabled.
        if (webView.canGoBack()) {
            mBaseActivity.findViewById(R.id.back_button).setEnabled(true);
        } else {
            mBaseActivity.findViewById(R.id.back_button).setEnabled(false);
        }

        if (webView.canGoForward()) {
            mBaseActivity.findViewById(R.id.forward_button).setEnabled(true);
        } else {
            mBaseActivity.findViewById(R.id.forward_button).setEnabled(false);
        }
    }

    public void onWishListDetailUpdated(WishListDetailBean object){
        // Only an update for the same URL as the loaded page re-shows the add-search button;
        // updates for other URLs are ignored.
        if(object.getUrl().equals(searchUrl)){
            activity.showHideButtonAddSearchOther(true);
        }
    }

    public void startSearch(String title, String url, boolean addSearch){
        // The request is stored under its id so onReceivedDataFromApi can recognize its response
        // and close the loading dialog.
        showLoadingDialog();
        AppRequest appRequest = SdkRegistry.getInstance().getMedia().requestDetectMessageLink(title, url, addSearch);
        if (appRequest != null) {
            mRequestHashMap.put(appRequest.id, appRequest);
        }
    }

    @Override
    public void onReceivedDataFromApi(int messageType, Bundle param, int respId) {
        // A response whose id is not positive or is not in the map leaves the dialog open. A
        // matching entry is removed, so a repeat response with the same id is ignored.
        if (respId > 0 && mRequestHashMap != null && mRequestHashMap.get(respId) != null) {
            mRequestHashMap.remove(respId);
            dismissLoadingDialog();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_header_information_iv_lay_id:
                // Sends an empty title, the current page URL and addSearch set to true.
                startSearch("", searchUrl, true);
                break;
        }
    }

    /**
     * These fields may be null before initView or after onDetach.
     */
    public static ObservableWebView getWebView(SearchWebFragment fragment) {
        return fragment.webView;
    }

    public static WishListActivity getWishListActivity(SearchWebFragment fragment) {
        return fragment.activity;
    }

    public static HashMap getRequestMap(SearchWebFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static Handler getUiHandler(SearchWebFragment fragment) {
        return fragment.mUIHandler;
    }
}
