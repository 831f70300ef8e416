/*
 * Remembers the chrome client when it is a VideoEnabledWebChromeClient, so the view can answer
 * whether a video is fullscreen; without such a client it answers false.
 */
package com.valretia.zippie.views.videoenabledwebview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * A web view whose videos can go fullscreen through a VideoEnabledWebChromeClient.
 */
public class VideoEnabledWebView extends WebView {

    public VideoEnabledWebChromeClient videoEnabledWebChromeClient;

    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isVideoFullscreen() {
        // True only while that client is showing a video.
        return videoEnabledWebChromeClient != null && videoEnabledWebChromeClient.isVideoFullscreen();
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        if (client instanceof VideoEnabledWebChromeClient) {
            videoEnabledWebChromeClient = (VideoEnabledWebChromeClient) client;
        }
        // Every client, of any type, is still passed on to the web view.
        super.setWebChromeClient(client);
    }
}
