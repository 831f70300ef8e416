/*
 * Base for screens built around an ObservableWebView. It keeps the web view, a video-capable
 * chrome client and a fullscreen callback, and setupVideoView wires the chrome client and
 * PageWebViewClient once webView is set. The lifecycle overrides pause, resume, save and finally
 * destroy the web view, each skipped when webView is null. The empty hooks at the end are called
 * by PageWebViewClient for load start, finish, errors and opened URLs, so subclasses override them
 * to react.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valretia.zippie.views.observablescrollview.ObservableWebView;
import com.valretia.zippie.views.videoenabledwebview.VideoEnabledWebChromeClient;
import com.valretia.zippie.views.videoenabledwebview.VideoEnabledWebView;

import io.miltec.vodi.R;

public abstract class WebViewFragment extends BaseFragment {
    public ObservableWebView webView;
    public VideoEnabledWebChromeClient chromeClient;
    public VideoEnabledWebChromeClient.ToggledFullscreenCallback fullscreenCallback;

    public void setFullscreenCallback(VideoEnabledWebChromeClient.ToggledFullscreenCallback fullscreenCallback) {
        this.fullscreenCallback = fullscreenCallback;
    }

    /**
     * chromeClient is assigned only in setupVideoView, so that must run before back presses reach
     * here. When the page has no history left, the activity pops this fragment.
     */
    public void handleBackPress() {
        // The chrome client gets the first chance to handle back (e.g. to leave fullscreen video)
        if (this.chromeClient.onBackPressed()) {
            return;
        }
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            mBaseActivity.onPopFragment();
        }
    }

    /**
     * Returns the stored callback, which is null if setFullscreenCallback was never called.
     */
    public static VideoEnabledWebChromeClient.ToggledFullscreenCallback getFullscreenCallback(WebViewFragment fragment) {
        return fragment.fullscreenCallback;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cache and history are cleared before destroy, and the field is nulled so the null
        // checks in the other lifecycle methods skip it.
        if (this.webView != null) {
            this.webView.clearCache(true);
            this.webView.clearHistory();
            this.webView.destroy();
            this.webView = null;
        }
        // The value 1 equals ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, so the activity is locked
        // to portrait when this fragment is destroyed.
        mBaseActivity.setRequestedOrientation(1);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.webView != null) {
            this.webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.webView != null) {
            this.webView.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (this.webView != null) {
            // The web view's history is written into the same bundle as the fragment's own state.
            this.webView.saveState(bundle);
        }

    }

    /**
     * webView must already be set. The loading view is inflated without a parent and handed to
     * VideoWebChromeClient, and FullscreenToggleCallback receives the fullscreen changes.
     */
    public void setupVideoView(View nonVideoLayout, ViewGroup videoLayout, VideoEnabledWebView videoLayout2) {
        View loadingView = this.mBaseActivity.getLayoutInflater().inflate(R.layout.view_loading_video, null);
        this.chromeClient = new VideoWebChromeClient(this, nonVideoLayout, videoLayout, loadingView, this.webView);
        this.chromeClient.setOnToggledFullscreen(new FullscreenToggleCallback(this));
        this.webView.setWebChromeClient(this.chromeClient);
        this.webView.setWebViewClient(new PageWebViewClient(this));
    }

    public void onPageLoadStarted(WebView view) {
    }

    public void onPageLoadFinished(WebView view, String url) {
    }

    public void onLoadError(WebView view) {
    }

    public void onHttpLoadError(WebView view) {
    }

    public void onUrlOpened(WebView view, String url) {
    }
}
