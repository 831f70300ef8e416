/*
 * Runnable that loads the message detail background image. It passes the fragment's message title
 * value, the device width and height, the background view, a drawable resource and center-crop
 * scaling to Utils.loadImage. Afterwards it clears the fragment's send sequence to null.
 */
package app.ui;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.facebook.drawee.drawable.ScalingUtils;

import io.miltec.vodi.R;

public class DetailBackgroundRunnable implements Runnable {
    public final MessageDetailFragment owner;
    public DetailBackgroundRunnable(final MessageDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Utils.loadImage(ZippieApplication.instance, true, false, false, 0, 0, MessageDetailFragment.getMessageTitle(owner), SaveData.getInstance().getDeviceWidth(), SaveData.getInstance().getDeviceHeight(), MessageDetailFragment.getBackgroundView(owner), R.drawable.bg_message_detail_dra, ScalingUtils.ScaleType.CENTER_CROP);
        MessageDetailFragment.setSendSeq(owner, null);
    }
}
