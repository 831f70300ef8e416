/*
 * Runnable that loads the image at the given path into the background view of the
 * MessageDetailFragment held by the owning BackgroundNotificationObserver. The image is sized to
 * the device width and height and center-cropped, and the message-detail background drawable is
 * passed as well.
 */
package app.ui;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.facebook.drawee.drawable.ScalingUtils;

import io.miltec.vodi.R;

public class MessageImageLoader implements Runnable {
    
    public final BackgroundNotificationObserver owner;
    public final String path;
    
    public MessageImageLoader(BackgroundNotificationObserver owner, String path) {
        this.owner = owner;
        this.path = path;
    }

    @Override
    public void run() {
        Utils.loadImage(ZippieApplication.instance, true, false, false,
                0.0f, 0, path,
                SaveData.getInstance().getDeviceWidth(),
                SaveData.getInstance().getDeviceHeight(),
                MessageDetailFragment.getBackgroundView(owner.owner), R.drawable.bg_message_detail_dra,
                ScalingUtils.ScaleType.CENTER_CROP);
    }

}
