// Stand-in for libnsgif's com.hzy.libnsgif.OnFrameAvailable (not served): told of each frame that NsGifPlayer decodes.
package com.hzy.libnsgif;

import android.graphics.Bitmap;

public interface OnFrameAvailable {

    void OnFrameAvailable(Bitmap bitmap);

    void onRender();
}
