/*
 * Handles the send button on a video picker screen. It first logs an analytics event counting one
 * video, then requires a selected file within the size limit. It warns when there is no network
 * and disables the button. The video is then passed as an outgoing message object to the
 * fragment's listener if one is set; otherwise the fragment sends it itself.
 */
package app.ui;

import android.text.TextUtils;
import android.view.View;

import app.ui.dialog.CustomAlertDialog;
import app.util.ContactHelper;
import app.util.DateUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.enums.MessageMediaType;
import com.valretia.zippie.enums.OutgoingMessageStatusType;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;

import java.io.File;

import org.json.JSONObject;

public class PhotoVideoSendClickListener implements View.OnClickListener {

    public final VideoAlbumSendFragment fragment;


    public PhotoVideoSendClickListener(VideoAlbumSendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Any failure while building or sending the analytics event is printed and ignored, so it
        // never blocks sending.
        try {
            JSONObject dispatch = new JSONObject();
            // The video count is 1, and the voice and photo counts carry the Undefined key.
            dispatch.put(MixPanelUtil.PropertyName.NumberOfVideoSending.getKey(),
                    "1");
            dispatch.put(MixPanelUtil.PropertyName.NumberOfVoiceMessageSending.getKey(),
                    MixPanelUtil.PropertyName.Undefined.getKey());
            dispatch.put(MixPanelUtil.PropertyName.NumberOfPhotoSending.getKey(),
                    MixPanelUtil.PropertyName.Undefined.getKey());
            MixPanelUtil.sendEvent(fragment.getActivity(), dispatch,
                    MixPanelUtil.EventName.PhotoVideoVoiceMessageSending.getKey(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String sendingPhotoPath = VideoAlbumSendFragment.getSelectedPhotoPath(fragment);
        // With a null or empty path nothing is sent, though the analytics event has already fired.
        if (TextUtils.isEmpty(sendingPhotoPath)) {
            return;
        }
        File file = new File(sendingPhotoPath);
        // Integer division turns bytes into whole kilobytes, e.g. 2,500,000 bytes gives 2441, and
        // that number is compared with maxVideoSizeBytes; a file that does not exist reports
        // length 0.
        long fileSize = file.length() / 1024;
        if (fileSize > VideoAlbumSendFragment.maxVideoSizeBytes) {
            // The error text is formatted with the video limit size stored in SaveData.
            CustomAlertDialog.newInstance(fragment.getResources().getString(R.string.common_error_title), String.format(
                    fragment.getResources().getString(R.string.common_video_send_file_str),
                    SaveData.getInstance().getVideoLimitSize())).showFromActivity(fragment.mBaseActivity);
            return;
        }
        // process internet
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning(fragment.mBaseActivity);
        }
        // process sending
        v.setEnabled(false);
        if (VideoAlbumSendFragment.getListener(fragment) != null) {
            // The message holds the recipient's local part, empty text, the current time, the file
            // path, SENDING status and the video attachment type.
            MessageObject messageObject = new MessageObject(
                    ContactHelper.getLocalPart(VideoAlbumSendFragment.getRecipientId(fragment)), "",
                    DateUtils.now(), sendingPhotoPath,
                    OutgoingMessageStatusType.SENDING.getTypeCode(),
                    MessageMediaType.MESSAGE_ATTACHMENT_VIDEO.getTypeCode());
            VideoAlbumSendFragment.getListener(fragment).onMessageReceived(messageObject);
        } else {
            VideoAlbumSendFragment.sendSelectedVideo(fragment);
        }
    }
}
