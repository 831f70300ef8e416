/*
 * Shows a voting page in a web view whose address comes from a vote-time API request, with toolbar
 * buttons that step back and forward through the page history. onResume loads a cached vote object
 * or, with none, sends the request. The reply handled in onReceivedDataFromApi is stored in
 * voteObject and loaded on the UI thread. Page-load callbacks keep the back and forward buttons
 * enabled only when the history allows it.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.WebViewFragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.TimeVoteObject;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.observablescrollview.ObservableWebView;

import io.miltec.vodi.R;

import java.util.HashMap;
import java.util.Map;

public class VotingWebPageFragment extends WebViewFragment implements EventBus.EventListener, View.OnClickListener {

    /**
     * Last vote info received; when set, onResume reloads its URL instead of asking the API again.
     */
    public TimeVoteObject voteObject;

    @Override
    public int getLayoutResourceId() {
        return R.layout.missuniverse_voting_web_page_layout;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        webView = (ObservableWebView) mLayoutView.findViewById(R.id.voting_web_page_id);

        View view2 = view.findViewById(R.id.nonVideoLayout);
        ViewGroup viewGroup = (ViewGroup) view.findViewById(R.id.videoLayout);
        setupVideoView(view2, viewGroup, webView);

        initialMainHeader();
    }

    private void initialMainHeader() {
        showMainOrSearch(true);

        setTitleToolbar(getActivity().getResources().getString(R.string.missuniverse_voting_web_page_title_str), 0);
        setStatusToolbar("", 0, false);
        setActionLeftToolbar();

        // The title is made not clickable on this page.
        if (getTitleToolBarLay() != null)
            getTitleToolBarLay().setClickable(false);

        View backView = createActionRightView(R.layout.common_magiacword_back_icon_lay);
        final ViewGroup viewGroup = getViewGroup();
        // The back and forward icons act only when the web view has history in that direction;
        // otherwise a tap does nothing.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });
        viewGroup.addView(backView);

        View forwardView = createActionRightView(R.layout.common_magiacword_next_icon_lay);
        forwardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null && webView.canGoForward()) {
                    webView.goForward();
                }
            }
        });
        viewGroup.addView(forwardView);

        setActionRightToolBar(viewGroup);

        // Both navigation buttons start disabled; updateNavButtons enables them as pages load.
        mBaseActivity.findViewById(R.id.back_button).setEnabled(false);
        mBaseActivity.findViewById(R.id.forward_button).setEnabled(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // After the base setup, this registers for EVENT_VOTE_INFO, undone in onDestroy, so
        // replies reach onReceivedDataFromApi.
        super.onCreate(savedInstanceState);
        // Register event
        EventBus.getInstance().register(this, EventBus.EVENT_VOTE_INFO);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Un-register event
        EventBus.getInstance().unregister(this, EventBus.EVENT_VOTE_INFO);

    }

    @Override
    public void onReceivedDataFromApi(int actionID, Bundle data, int requestId) {
        // Only replies to a request tracked in mRequestHashMap are handled; the entry is removed
        // so a repeat is ignored, and the loading dialog is dismissed for any tracked reply.
        if (requestId > 0 && mRequestHashMap != null && mRequestHashMap.get(requestId) != null) {
            mRequestHashMap.remove(requestId);
            if (actionID == EventBus.EVENT_VOTE_INFO) {
                if (data != null) {
                    //Extract data from bundle here
                    if (data.containsKey("dataapiresult")) {
                        TimeVoteObject timeVoteObject = data.getParcelable("dataapiresult");
                        if (timeVoteObject != null) {
                            voteObject = timeVoteObject;
                            // The URL is loaded through Utils.runOnUiThread because a WebView must
                            // be driven from the UI thread.
                            Utils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadVoteUrl(voteObject);
                                }
                            });
                        }
                    }
                }
            }
            dismissLoadingDialog();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Load event detail data
        if (voteObject != null) {
            loadVoteUrl(voteObject);
        } else {
            requestVoteInfo();
        }
    }

    private void requestVoteInfo() {
        // Without network nothing is requested and no dialog appears; with network the request is
        // tracked by ID for onReceivedDataFromApi.
        if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
            AppRequest request = SdkRegistry.getInstance().getChat().requestCheckTimeVote();
            if (request != null) {
                mRequestHashMap.put(request.id, request);
            }
            showLoadingDialog();

        }
    }

    private void loadVoteUrl(TimeVoteObject voteObject) {
        if (!TextUtils.isEmpty(voteObject.getVoteUrl())) {
            if (webView != null) {
                // The page is requested with an Accept-Language header taken from
                // Utils.getLanguageCode.
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept-Language", Utils.getLanguageCode());
                webView.loadUrl(voteObject.getVoteUrl(), headers);
            }
        } else {
            // An empty or null vote URL shows an alert instead of loading.
            String selectImage = "Url voting is empty";
            CustomAlertDialog dialog = CustomAlertDialog.newInstance(getString(R.string.common_alert_str), selectImage);
            dialog.showFromActivity(mBaseActivity);
        }
    }

    @Override
    public void onPageLoadStarted(WebView view) {
        super.onPageLoadStarted(view);

        updateNavButtons(view);
    }

    @Override
    public void onPageLoadFinished(WebView view, String url) {
        super.onPageLoadFinished(view, url);

        updateNavButtons(view);
    }

    @Override
    public void onLoadError(WebView view) {
        super.onLoadError(view);

        updateNavButtons(view);
    }

    private void updateNavButtons(WebView webView) {
        // Returns early when the web view or either button is missing, leaving the buttons
        // untouched.
        if (webView == null || mBaseActivity.findViewById(R.id.back_button) == null || mBaseActivity.findViewById(R.id.forward_button) == null)
            return;

        // Each button's enabled state follows whether the web view can move in that direction.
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

    /**
     * Back steps through the web history first and leaves the page only when there is none.
     */
    public void handleBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            mBaseActivity.onPopFragment();
        }
    }

    /**
     * Static accessors that expose the web view, loading of a vote object and the stored vote
     * object to code holding the fragment.
     */
    public static ObservableWebView getWebView(VotingWebPageFragment fragment) {
        return fragment.webView;
    }

    public static void showVote(VotingWebPageFragment fragment, TimeVoteObject voteObject) {
        fragment.loadVoteUrl(voteObject);
    }

    public static TimeVoteObject getVoteObject(VotingWebPageFragment fragment) {
        return fragment.voteObject;
    }
}
