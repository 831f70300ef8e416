/*
 * Shows the remote participant's video as a WebRTC texture renderer. initRenderer must be called
 * with the shared EGL context before frames arrive. The video is shown unmirrored, filling the
 * view when its orientation matches and fitting with borders when it does not.
 */
package com.valretia.zippie.calling.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.valretia.webrtc.TextureViewRenderer;

import org.webrtc.EglBase;
import org.webrtc.RendererCommon;

public class CallingRemoteView extends TextureViewRenderer {

    public CallingRemoteView(Context context) {
        super(context);

        initContext(context);
    }

    public CallingRemoteView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initContext(context);
    }

    public void initContext(Context context) {

    }

    public void initRenderer(EglBase.Context eglBaseContext) {
        init(eglBaseContext, null);
        setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL, RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        setMirror(false);
        setEnableHardwareScaler(true);
    }

}
