/*
 * When a page asks to show a video fullscreen, the video's view is added to the screen's video
 * layout and the rest of the screen is hidden. When the page or a back press ends it, those steps
 * are undone and the web view is told through its callback. videoView and videoViewCallback are
 * set together and cleared together, and a set videoView is what marks fullscreen. The
 * toggledFullscreen callback, if set, hears true or false at each change.
 */
package com.valretia.zippie.views.videoenabledwebview;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Shows a page's fullscreen video in the screen's video layout, hiding the rest of the screen,
 * and tells the screen when fullscreen starts and ends.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    public final View activityNonVideoView;
    public final ViewGroup activityVideoView;
    public final View loadingView;
    public final VideoEnabledWebView webView;
    public View videoView;
    public CustomViewCallback videoViewCallback;
    public ToggledFullscreenCallback toggledFullscreenCallback;

    public VideoEnabledWebChromeClient(View activityNonVideoView, ViewGroup activityVideoView, View loadingView, VideoEnabledWebView webView) {
        this.activityNonVideoView = activityNonVideoView;
        this.activityVideoView = activityVideoView;
        this.loadingView = loadingView;
        this.webView = webView;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        toggledFullscreenCallback = callback;
    }

    public boolean isVideoFullscreen() {
        return videoView != null;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        videoView = view;
        videoViewCallback = callback;
        // INVISIBLE rather than GONE keeps the page's layout in place while it is hidden.
        activityNonVideoView.setVisibility(View.INVISIBLE);
        activityVideoView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activityVideoView.setVisibility(View.VISIBLE);
        if (toggledFullscreenCallback != null) toggledFullscreenCallback.toggledFullscreen(true);
    }

    @Override
    public void onHideCustomView() {
        // With no video shown there is nothing to undo, so a second call removes nothing and does
        // not report fullscreen off again.
        if (videoView == null) return;
        activityVideoView.setVisibility(View.INVISIBLE);
        activityVideoView.removeView(videoView);
        activityNonVideoView.setVisibility(View.VISIBLE);
        // The web view is told the fullscreen view is gone before the fields are cleared.
        if (videoViewCallback != null) videoViewCallback.onCustomViewHidden();
        videoView = null;
        videoViewCallback = null;
        if (toggledFullscreenCallback != null) toggledFullscreenCallback.toggledFullscreen(false);
    }

    /**
     * Leaves fullscreen video, if shown, and tells whether it did.
     */
    public boolean onBackPressed() {
        // A back handler can return this value, so back is consumed only while a video is
        // fullscreen.
        if (videoView == null) return false;
        onHideCustomView();
        return true;
    }

    @Override
    public View getVideoLoadingProgressView() {
        // Without a loading view, the platform's default is used.
        if (loadingView == null) return super.getVideoLoadingProgressView();
        loadingView.setVisibility(View.VISIBLE);
        return loadingView;
    }
}
