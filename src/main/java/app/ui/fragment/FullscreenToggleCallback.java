/*
 * Reacts to fullscreen changes from the web view fragment's video chrome client. Entering
 * fullscreen locks the host to sensor landscape, sets two window flag bits and switches to
 * low-profile system UI. Leaving restores sensor portrait, clears the same bits and makes the
 * system UI visible again. The change is then forwarded to the fragment's own fullscreen callback
 * when one is set.
 */
package app.ui.fragment;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;

import com.valretia.zippie.views.videoenabledwebview.VideoEnabledWebChromeClient;

/**
 * Switches orientation and window flags when video enters or leaves fullscreen.
 */
public class FullscreenToggleCallback implements VideoEnabledWebChromeClient.ToggledFullscreenCallback {
    public final WebViewFragment webFragment;
    
    public FullscreenToggleCallback(WebViewFragment webViewFragment) {
        this.webFragment = webViewFragment;
    }
    
    @Override
    public void toggledFullscreen(boolean isFullScreen) {
        if (isFullScreen) {
            webFragment.mBaseActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            WindowManager.LayoutParams layoutParams = webFragment.mBaseActivity.getWindow().getAttributes();
            // The bits are ORed in here. The exit branch clears them with -1025 and -129, which
            // equal ~1024 and ~128, so both branches touch exactly the same two bits.
            layoutParams.flags |= 1024;
            layoutParams.flags |= 128;
            webFragment.getActivity().getWindow().setAttributes(layoutParams);
            webFragment.mBaseActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        } else {
            webFragment.mBaseActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            WindowManager.LayoutParams layoutParams = webFragment.mBaseActivity.getWindow().getAttributes();
            layoutParams.flags &= -1025;
            layoutParams.flags &= -129;
            webFragment.mBaseActivity.getWindow().setAttributes(layoutParams);
            webFragment.mBaseActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        
        // Forwarded after the window has been updated, so the fragment's callback runs with the
        // new orientation request and flags already applied.
        if (WebViewFragment.getFullscreenCallback(webFragment) != null) {
            WebViewFragment.getFullscreenCallback(webFragment).toggledFullscreen(isFullScreen);
        }
    }
}
