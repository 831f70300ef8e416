/*
 * Shows a contestant's charity page in an observable web view, with a back bar whose title and
 * look follow the page URL and the scroll direction. onCreate takes the contestant and its charity
 * profile URL from the StarDetailFragment found by tag. The title logic in initView and the page
 * callbacks reads that contestant, so the detail fragment has to be present. initView wires the
 * views and loads the URL with a language header. After that, each page open or finish sets the
 * title to the charity name only while the URL starts with the charity URL, and clears it
 * otherwise. Scrolling up or down switches the bar between two looks.
 */
package app.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import app.ui.fragment.WebViewFragment;

import com.valretia.zippie.entities.ContestantObject;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.observablescrollview.ObservableScrollViewCallbacks;
import com.valretia.zippie.views.observablescrollview.ObservableWebView;
import com.valretia.zippie.views.observablescrollview.ScrollState;

import io.miltec.vodi.R;

import java.util.HashMap;
import java.util.Map;

public class CharityWebViewFragment extends WebViewFragment implements
        View.OnClickListener, ObservableScrollViewCallbacks {

    public ContestantObject contestant;
    public LinearLayout backButtonLayout;
    public VodiTextView titleView;
    public String charityUrl;

    @Override
    public void onPageLoadFinished(WebView view, String url) {
        super.onPageLoadFinished(view, url);
        // Runs after every finished load, so each page visited gets 100px of bottom padding on its
        // body.
        view.loadUrl("javascript:(function(){ document.body.style.paddingBottom= '100px'})();");
        // With no charity name the title is left as it is. Otherwise a prefix match decides it: a
        // subpage under charityUrl keeps the name, while a link to any other site shows an empty
        // title.
        if (!TextUtils.isEmpty(contestant.getCharityName())) {
            if (url.startsWith(charityUrl)) {
                titleView.setText(contestant.getCharityName());
            } else {
                titleView.setText("");
            }
        }

    }

    @Override
    public void onUrlOpened(WebView view, String url) {
        super.onUrlOpened(view, url);
        // Applies the same title rule as onPageLoadFinished, here when a URL is opened.
        if (!TextUtils.isEmpty(contestant.getCharityName())) {
            if (url.startsWith(charityUrl)) {
                titleView.setText(contestant.getCharityName());
            } else {
                titleView.setText("");
            }
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        webView = (ObservableWebView) view
                .findViewById(R.id.web_view_id);
        // Scroll callbacks from the web view drive onUpOrCancelMotionEvent below.
        webView.setScrollViewCallbacks(this);
        mLayoutView.findViewById(R.id.quick_bar_open_chat_lay_id).setVisibility(View.GONE);

        // Both back layouts get this listener, but onClick acts only on the border layout's id.
        view.findViewById(R.id.missuniverse_back_lay_id).setOnClickListener(this);
        backButtonLayout = (LinearLayout) view.findViewById(R.id.missuniverse_back_lay_id);

        view.findViewById(R.id.missuniverse_back_border_lay_id)
                .setOnClickListener(this);

        titleView = (VodiTextView) view.findViewById(R.id.missuniverse_back_title_tv_id);
        if (!TextUtils.isEmpty(contestant.getCharityName())) {
            titleView.setText(contestant.getCharityName());
        }

        // Hands the non-video and video layouts, together with the web view, to the base class's
        // video setup.
        setupVideoView(view.findViewById(R.id.nonVideoLayout),
                (ViewGroup) view.findViewById(R.id.videoLayout), webView);

        // The page is loaded only when a charity URL exists, and the header requests it in the
        // app's language code.
        if (!TextUtils.isEmpty(charityUrl)) {
            Map<String, String> extraHeaders = new HashMap<>();
            extraHeaders.put("Accept-Language", Utils.getLanguageCode());
            webView.loadUrl(charityUrl, extraHeaders);
        }


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.missuniverse_back_border_lay_id) {
            handleBackPress();
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.missuniverse_web_view_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The charity URL comes from the contestant of the detail fragment registered under its
        // class-name tag. The instanceof check skips any other fragment type stored under that
        // tag.
        Fragment fragment = getActivity().getFragmentManager()
                .findFragmentByTag(StarDetailFragment.class.getName());

        if (fragment != null) {
            if (fragment instanceof StarDetailFragment) {
                StarDetailFragment detailedFragment = (StarDetailFragment) fragment;
                contestant = detailedFragment.getContestant();
                charityUrl = contestant.getCharityProfileUrl();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        // UP gives the bar a plain background, shows the title and turns the back border orange.
        // DOWN gives the bar a gradient, hides the title and turns the border translucent gray.
        // Other states change nothing.
        if (scrollState == ScrollState.UP) {
            backButtonLayout.setBackgroundResource(R.color.signup_default_none_col);
            titleView.setVisibility(View.VISIBLE);
            mLayoutView.findViewById(R.id.missuniverse_back_border_lay_id)
                    .setBackgroundResource(R.drawable.common_button_color_orange_dra);
        } else if (scrollState == ScrollState.DOWN) {
            backButtonLayout.setBackgroundResource(R.drawable.common_bg_gradient_top_dra);
            titleView.setVisibility(View.GONE);
            mLayoutView.findViewById(R.id.missuniverse_back_border_lay_id)
                    .setBackgroundResource(
                            R.drawable.common_background_transparent_gray_dra);
        }

    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

    }


}
