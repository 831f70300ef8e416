/*
 * Shows a contestant's fan page in a scrollable web view, with a back bar on top and a chat quick
 * bar. onCreate takes the contestant and the fan page URL from the detail fragment. initView wires
 * the views and loads that URL. Page callbacks show the contestant's name as the back title only
 * while the URL stays under the fan page. Up and down gestures restyle the back bar.
 */
package app.ui;

import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import app.ui.dialog.CustomAlertDialog;

import com.valretia.zippie.entities.ContestantObject;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.observablescrollview.ObservableScrollViewCallbacks;
import com.valretia.zippie.views.observablescrollview.ObservableWebView;
import com.valretia.zippie.views.observablescrollview.ScrollState;

import io.miltec.vodi.R;

import java.util.HashMap;
import java.util.Map;

public class WebViewFragment extends app.ui.fragment.WebViewFragment implements View.OnClickListener, ObservableScrollViewCallbacks {
    /**
     * Prefix that loaded and opened URLs are matched against. It stays null when onCreate finds no
     * detail fragment, and then initView loads nothing.
     */
    public String fanpageUrl;

    public LinearLayout backBar;
    public ContestantObject contestant;
    public VodiTextView backTitleView;

    @Override
    public void onPageLoadFinished(WebView webView, String url) {
        super.onPageLoadFinished(webView, url);

        // leave room at the bottom of the page for the quick bar
        webView.loadUrl("javascript:(function(){ document.body.style.paddingBottom= '100px'})();");

        // With no display name, the title keeps whatever it already shows, whatever the URL is.
        if (TextUtils.isEmpty(contestant.getDisplayName())) {
            return;
        }

        // This is a prefix match, so a subpage or query under the fan page URL still shows the
        // name, while any other address clears the title.
        if (url.startsWith(fanpageUrl)) {
            backTitleView.setText(contestant.getDisplayName());
        }
        else {
            backTitleView.setText("");
        }
    }

    @Override
    public void onUrlOpened(WebView webView, String url) {
        super.onUrlOpened(webView, url);

        if (TextUtils.isEmpty(contestant.getDisplayName())) {
            return;
        }

        // Same title rule as onPageLoadFinished, but applied as soon as a URL is opened rather
        // than after it finishes loading.
        if (url.startsWith(fanpageUrl)) {
            backTitleView.setText(contestant.getDisplayName());
        }
        else {
            backTitleView.setText("");
        }

    }

    @Override
    public void initView(View v) {
        super.initView(v);

        // The layout's web view is cast to the observable type so that this fragment receives the
        // scroll and gesture callbacks below.
        webView = (ObservableWebView) v.findViewById(R.id.web_view_id);
        webView.setScrollViewCallbacks(this);


        v.findViewById(R.id.quick_bar_open_chat_lay_id).setOnClickListener(this);
        mLayoutView.findViewById(R.id.quick_bar_open_chat_lay_id).setVisibility(View.VISIBLE);

        int deviceWidth = SaveData.getInstance().getDeviceWidth();
        // Bottom padding scales with screen width against a 1080-pixel base, so 1080 gives 30 and
        // 720 gives 20. Integer division drops any fraction.
        mLayoutView.findViewById(R.id.quick_bar_open_chat_tv_id).setPadding(0, 0, 0, (deviceWidth * 30 / 1080));

        backBar = (LinearLayout) v.findViewById(R.id.missuniverse_back_lay_id);

        v.findViewById(R.id.missuniverse_back_border_lay_id).setOnClickListener(this);
        backTitleView = (VodiTextView) v.findViewById(R.id.missuniverse_back_title_tv_id);

        // Sets the title before any page loads, so the name shows from the start.
        if (!TextUtils.isEmpty(contestant.getDisplayName())) {
            backTitleView.setText(contestant.getDisplayName());
        }


        setupVideoView(v.findViewById(R.id.nonVideoLayout), (ViewGroup) v.findViewById(R.id.videoLayout), webView);


        // The Accept-Language header carries the app's language code with the first request. An
        // empty or null URL skips loading entirely.
        if (!TextUtils.isEmpty(fanpageUrl)) {
            Map<String, String> extraHeaders = new HashMap<>();
            extraHeaders.put("Accept-Language", Utils.getLanguageCode());

            webView.loadUrl(fanpageUrl, extraHeaders);
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.missuniverse_web_view_layout;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.quick_bar_open_chat_lay_id:
                // The chat quick bar only opens an informational dialog with an empty title and a
                // single acknowledge button.
                CustomAlertDialog.newInstance("", getActivity().getResources().getString(R.string.missuniverse_open_chat_content_str),
                        getActivity().getResources().getString(R.string.common_ian_panel_got_it_str)).showFromActivity(mBaseActivity);
                break;

            case R.id.missuniverse_back_border_lay_id:
                handleBackPress();
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        android.app.FragmentManager fragmentManager = getActivity().getFragmentManager();
        // The detail fragment has to be registered under its class name as tag. If it is not
        // found, contestant and fanpageUrl stay null, and initView and the page callbacks still
        // read contestant.
        Fragment fragment = fragmentManager.findFragmentByTag(StarDetailFragment.class.getName());
        if (fragment != null && fragment instanceof StarDetailFragment) {
            contestant = ((StarDetailFragment) fragment).getContestant();
            fanpageUrl = contestant.getFanpageUrl();
        }

        int androidSDK = Build.VERSION.SDK_INT;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        // UP gives a plain bar, an orange back button and a visible title. DOWN gives a gradient
        // bar, a translucent gray button and a hidden title. Any other state leaves the look
        // unchanged.
        if (scrollState == ScrollState.UP) {
            backBar.setBackgroundResource(R.color.signup_default_none_col);
            backTitleView.setVisibility(View.VISIBLE);

            mLayoutView.findViewById(R.id.missuniverse_back_border_lay_id).setBackgroundResource(R.drawable.common_button_color_orange_dra);
        }
        else if (scrollState == ScrollState.DOWN) {
            backBar.setBackgroundResource(R.drawable.common_bg_gradient_top_dra);
            backTitleView.setVisibility(View.GONE);

            mLayoutView.findViewById(R.id.missuniverse_back_border_lay_id).setBackgroundResource(R.drawable.common_background_transparent_gray_dra);
        }
    }

}
