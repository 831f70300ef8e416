/*
 * Fullscreen-video chrome client for the web view fragment. The four views are passed unchanged to
 * VideoEnabledWebChromeClient, and the fragment is kept in webFragment.
 */
package app.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valretia.zippie.views.videoenabledwebview.VideoEnabledWebChromeClient;
import com.valretia.zippie.views.videoenabledwebview.VideoEnabledWebView;

/**
 * Chrome client of the web view fragment that supports fullscreen video.
 */
public class VideoWebChromeClient extends VideoEnabledWebChromeClient {
    public final WebViewFragment webFragment;
    
    public VideoWebChromeClient(WebViewFragment webViewFragment, View view, ViewGroup viewGroup, View view2, VideoEnabledWebView videoEnabledWebView) {
        super(view, viewGroup, view2, videoEnabledWebView);
        this.webFragment = webViewFragment;
    }
    
    /**
     * Overridden with an empty body, so page loading progress has no effect here.
     */
    @Override
    public void onProgressChanged(WebView webView, int i) {
    }
}
