/*
 * Shows a voting profile page in a video-capable web view. onCreate reads the page link and, from
 * a voting round object, the event name used as the toolbar title. initView finds the web view and
 * sets up the toolbar, and onResume loads the link. API results only close the loading dialog for
 * requests this fragment registered.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import app.notify.EventBus;
import app.ui.fragment.BaseFragment;

import com.valretia.zippie.entities.VotingRoundResponseObject;
import com.valretia.zippie.views.videoenabledwebview.VideoEnabledWebView;

import io.miltec.vodi.R;

public class VotingProfileWebPageFragment extends BaseFragment implements EventBus.EventListener, View.OnClickListener {

    public String linkUrl = "";
    public VideoEnabledWebView webView;
    public String eventName = "";
    /**
     * Runs from initView, after onCreate has read eventName, so the title shows the event name
     * when one was passed.
     */
    private void initialMainHeader() {
        showMainOrSearch(true);
        setTitleToolbar(eventName, 0.0f);
        setStatusToolbar("", 0.0f, false);
        setActionLeftToolbar();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.voting_web_page_layout;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        webView = (VideoEnabledWebView) mLayoutView.findViewById(
                R.id.voting_web_page_id);
        initialMainHeader();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle arg = getArguments();
            if (arg.containsKey("VOTING_PROFILE_LINK_KEY")) {
                linkUrl = arg.getString("VOTING_PROFILE_LINK_KEY");
            }
            if(arg.containsKey("key_message_object_v2")){
                VotingRoundResponseObject votingItem = arg.getParcelable("key_message_object_v2");
                if(votingItem != null){
                    eventName = votingItem.getEventName();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onReceivedDataFromApi(int eventId, Bundle data, int requestId) {
        // Results with an id of 0 or below, or an id not in mRequestHashMap, are ignored. A
        // matched id is removed, so a repeated result is ignored as well.
        if (requestId > 0 && mRequestHashMap != null) {

            if (mRequestHashMap.get(requestId) == null) {
                return;
            }
            mRequestHashMap.remove(requestId);
            dismissLoadingDialog();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(webView !=null){
            // The link loads on every resume, so returning to this screen reloads the page.
            // LoadingWebViewClient is set right after the load call.
            webView.loadUrl(linkUrl);
            webView.setWebViewClient(new LoadingWebViewClient(this));
        }
    }
}
