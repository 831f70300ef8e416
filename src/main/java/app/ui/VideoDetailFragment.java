/*
 * Full-screen viewer for the video messages of one chat or group. It reads the opened message from
 * the arguments, loads that chat's video messages, and hands the list to the shared PhotoViewer at
 * the opened message's position. The viewer's delegate reports page switches and action-bar
 * toggles back to the fragment. These update currentIndex, the date and caption lines, the share
 * layout and the save button, and fade the header and bottom bars. Header buttons share the shown
 * video through a chooser, copy it to an external media folder, go back through the host activity,
 * or open a reusable delete confirmation. currentIndex and the delete dialog's visibility are kept
 * across recreation through the saved state.
 */
package app.ui;

import app.api.FacebookHelper;
import app.api.SdkRegistry;
import app.image.ImageProcessor;
import app.image.cache.ImageFetcher;
import app.ui.callback.NavigationBackListener;
import app.ui.callback.SocialContactListener;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.DeleteAvatarDialog;
import app.ui.fragment.BaseFragment;
import app.util.DateUtils;
import app.util.FileUtils;
import app.util.StorageUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.enums.ConstantsMediaType;
import com.valretia.zippie.enums.MessageMediaType;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PhotoViewer;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.animationcompat.AnimatorListenerAdapterProxy;
import com.valretia.zippie.views.animationcompat.AnimatorSetProxy;
import com.valretia.zippie.views.animationcompat.ObjectAnimatorProxy;
import com.valretia.zippie.views.animationcompat.ViewProxy;
import com.facebook.AccessToken;

import io.miltec.vodi.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class VideoDetailFragment extends BaseFragment implements View.OnClickListener, SocialContactListener {
    /**
     * headerView and bottomView are shown, faded and hidden together by setControlsVisible;
     * thumbnailContainer is passed to PhotoViewer.openPhoto.
     */
    public View headerView;
    public FrameLayout thumbnailContainer;

    /**
     * Bundle key for whether the delete dialog was visible at save time; onActivityCreated reopens
     * the dialog when it reads true.
     */
    public final String deleteDialogKey = "KEY_DELETE_DIALOG";
    /**
     * Current fade animation; the end listener of a fade-out sets it back to null, and the static
     * accessors can read or replace it.
     */
    public AnimatorSetProxy animator;
    public View bottomView;
    /**
     * Last requested bar visibility; the fade-out end callback reads it, so a show requested
     * during the fade keeps the bars visible.
     */
    public boolean controlsVisible = true;
    /**
     * Video messages of the current chat, loaded once in initView; currentIndex points into this
     * list, and -1 means the opened message has not been located yet.
     */
    public List<MessageObject> messages;
    public int currentIndex = -1;

    /**
     * Created lazily by showDeleteDialog and reused on later calls.
     */
    public DeleteAvatarDialog deleteDialog;
    /**
     * Set to the host activity when it implements NavigationBackListener; a failed cast leaves it
     * null, and back navigation then does nothing.
     */
    public NavigationBackListener callback;
    /**
     * Message from the "MESSAGE_OBJECT" argument; it selects the chat whose videos are loaded and
     * is the fallback of getShownMessage.
     */
    public MessageObject message;

    @Override
    public int getLayoutResourceId() {
        return R.layout.message_detail_show_video_lay;
    }

    /**
     * Opens PhotoViewer at currentIndex and shows that page's info and buttons. A restored index
     * skips the seqSend search, so the viewer reopens on the page that was shown before
     * recreation.
     */
    private void openCurrentPhoto() {
        // locate the opened message in the loaded video list
        if (currentIndex < 0 && message != null && messages != null) {
            for (int a = 0; a < messages.size(); a++) {
                if (messages.get(a).getMessageContentBodyObject().getSeqSend().equals(message.getMessageContentBodyObject().getSeqSend())) {
                    currentIndex = a;
                    break;
                }
            }
        }
        // When no seqSend matches, currentIndex stays -1 and nothing is opened; messages must be
        // non-null here, which initView ensures by calling only with a non-empty list.
        if (currentIndex < 0 || currentIndex >= messages.size()) {
            return;
        }

        ArrayList<MessageObject> media = null;

        if (messages != null) {
            // The cast requires the loaded list to be an ArrayList at run time.
            media = (ArrayList<MessageObject>) messages;
        }

        PhotoViewer.getInstance().openPhoto(null, media, currentIndex, thumbnailContainer);
        bindMessageInfo(messages.get(currentIndex));
        refreshSaveVisibility(messages.get(currentIndex));
    }

    /**
     * Shares the shown video's local file through a chooser and grants read permission on its URI.
     * For a received video (getIsReceiver 1), the path comes from the stored media message with
     * the same seqSend; for a sent video, it comes from the message content. An empty path or a
     * null URI shares nothing.
     */
    private void shareVideo() {
        MessageObject message = getShownMessage();
        String path = "";
        if (message.getIsReceiver() == 1) {
            MessageObject ms = SdkRegistry.getInstance().getMedia().getMessage(message.getMessageContentBodyObject().getSeqSend());
            path = ImageFetcher.getInstance().getLocalFilePath(ms);
        } else {
            path = ImageProcessor.getLocalPath(message.getMessageContentBodyObject().getMessageContent());
        }
        if (!TextUtils.isEmpty(path)) {
            Uri mediaURI = Utils.getUriFromPath(path);
            if (
                    mediaURI != null) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("video/*");
                sendIntent.putExtra(Intent.EXTRA_STREAM, mediaURI);
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(sendIntent, getString(R.string.message_ic_share_title_str)));
            }
        }


    }
    /**
     * Returns the page at currentIndex when the index lies inside messages, and otherwise the
     * opened message; for example, with currentIndex -1 the argument message is returned.
     */
    private MessageObject getShownMessage() {
        if (messages != null && currentIndex >= 0 && currentIndex < messages.size()) {
            return messages.get(currentIndex);
        }
        return message;
    }

    /**
     * The dialog is built once and reused on later clicks and after a restore. Its answer goes to
     * SendConfirmListener.
     */
    private void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = DeleteAvatarDialog.newInstance(getActivity(),
                    getResources().getString(R.string.common_delete_confirmation_str),
                    getResources().getString(R.string.message_detail_video_delete_dialog_content_str),
                    getActivity().getResources().getString(R.string.common_delete_button_str));
            deleteDialog.setListener(new SendConfirmListener(this));
        }
        // The dialog is shown on mBaseActivity on every call, including when an earlier call built
        // it.
        deleteDialog.showFromActivity(mBaseActivity);
    }

    /**
     * Writes a label plus the formatted sent date into sent_time. getIsReceiver 1 picks the
     * received-on label, and any other value picks the sent-date prefix. The caption block is
     * shown only for a non-empty caption. It runs for the opened message at start and again on
     * each viewer page switch.
     */
    private void bindMessageInfo(MessageObject message) {
        String sentLabel = "";
        if (message.getIsReceiver() == 1) {
            sentLabel = getResources().getString(R.string.message_received_on_str);
        } else {
            sentLabel = getResources().getString(R.string.message_detail_doodle_sent_date_prefix_str);
        }
        String sentDate = DateUtils.formatDate(message.getSentDate(), DateUtils.getDatePattern(true, true));
        ((TextView) mLayoutView.findViewById(R.id.sent_time)).setText(sentLabel + " " + sentDate);

        String content = message.getMessageContentBodyObject().getCaption();
        if (!TextUtils.isEmpty(content)) {
            mLayoutView.findViewById(R.id.description_view).setVisibility(View.VISIBLE);
            ((TextView) mLayoutView.findViewById(R.id.description_text)).setText(content);
        } else {
            mLayoutView.findViewById(R.id.description_view).setVisibility(View.GONE);
        }

    }

    /**
     * Returns an empty list when there is no message or user id. Otherwise it fetches the video
     * attachments of the chat, passing 0 and 1000 to getFilteredMessages. A non-empty group id
     * replaces the user id as the chat id and sets the group flag, so group videos come from the
     * group rather than the sender.
     */
    public List<MessageObject> loadVideoMessages() {
        List<MessageObject> msgList = new ArrayList<>();
        if (message != null && (!TextUtils.isEmpty(message.getUserId()))) {
            String chatId = message.getUserId();
            boolean isGroupMessage = false;
            if (message.getMessageContentBodyObject() != null && message.getMessageContentBodyObject().getGroupId() != null && !message.getMessageContentBodyObject().getGroupId().isEmpty()) {
                if (!TextUtils.isEmpty(message.getMessageContentBodyObject().getGroupId())) {
                    chatId = message.getMessageContentBodyObject().getGroupId();
                    isGroupMessage = true;
                }
            }
            msgList = SdkRegistry.getInstance().getMedia().getFilteredMessages(chatId, MessageMediaType.MESSAGE_ATTACHMENT_VIDEO.getTypeCode(), 0, 1000, isGroupMessage, true);
        }
        return msgList;
    }

    @Override
    public void initView(View contentView) {
        super.initView(contentView);
        ImageFetcher.getInstance().setPlaceholder((Bitmap) null);
        Bundle arg = getArguments();
        if (arg != null) {
            if (arg.containsKey("MESSAGE_OBJECT")) {
                message = arg.getParcelable("MESSAGE_OBJECT");
            }
        }
        // The list is loaded before the views are bound, because openCurrentPhoto at the end of
        // this method indexes into it.
        messages = loadVideoMessages();
        headerView = contentView.findViewById(R.id.message_detail_show_video_header_id);
        bottomView = contentView.findViewById(R.id.bottom_view);
        thumbnailContainer = (FrameLayout) contentView.findViewById(R.id.message_detail_video_thumbnail_id);

        VodiTextView headerTVCenterTitle = (VodiTextView) contentView.findViewById(R.id.common_header_profile_back_tv_id);
        headerTVCenterTitle.setText(getResources().getString(R.string.egift_title_video_str));

        contentView.findViewById(R.id.message_header_icon_share_id).setOnClickListener(this);
        contentView.findViewById(R.id.message_header_icon_save_id).setOnClickListener(this);
        contentView.findViewById(R.id.common_header_profile_back_iv_lay_id).setOnClickListener(this);
        contentView.findViewById(R.id.message_detail_photo_delete_id).setOnClickListener(this);

        applyLayout(contentView);

        // Starts from the argument message's info, with the share layout and save button hidden;
        // refreshSaveVisibility shows them once the opened page's file is found locally.
        bindMessageInfo(message);
        setShareLayoutVisible(false);
        setSaveButtonState(false);

        // PhotoViewer is a shared instance; the delegate set here is removed again in
        // onDestroyView.
        PhotoViewer.getInstance().setParentActivity(this.getActivity());
        PhotoViewer.getInstance().setDelegate(new PhotoViewer.PhotoViewerProvider() {

            @Override
            public void willSwitchFromPhoto(MessageObject messageObject, int index) {
                // The index is updated first, so getShownMessage and the save-button check in
                // refreshSaveVisibility follow the new page.
                currentIndex = index;
                bindMessageInfo(VideoDetailFragment.this.messages.get(index));
                refreshSaveVisibility(VideoDetailFragment.this.messages.get(index));
            }

            @Override
            public void willHidePhotoViewer() {

            }

            @Override
            public void didShowPhotoViewer() {
            }

            @Override
            public void toggleActionBar(boolean show, boolean animated) {
                // When the viewer toggles its action bar, the header and bottom bars follow with
                // the same visibility and animation choice.
                setControlsVisible(show, animated);
            }

            @Override
            public int getSelectedCount() {
                // This viewer has no selection, so the count is 0 and no page is ever checked.
                return 0;
            }

            @Override
            public boolean isPhotoChecked(int index) {
                return false;
            }

        });
        // With an empty list, the viewer is not opened and only the argument message's info stays
        // on screen.
        if (messages != null && messages.size() > 0) {
            openCurrentPhoto();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // showDeleteDialog rebuilds the dialog when the field is null, so the confirmation
        // reappears after recreation.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(deleteDialogKey) && savedInstanceState.getBoolean(deleteDialogKey)) {
                showDeleteDialog();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, so the Facebook SDK's callback manager can handle results of
        // activities it started.
        FacebookHelper.getInstance().getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A host that does not implement NavigationBackListener throws ClassCastException here; it
        // is only printed.
        try {
            callback = (NavigationBackListener) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Save acts on getShownMessage, so it uses the page currently shown rather than the opened
        // message.
        switch (view.getId()) {
            case R.id.message_header_icon_share_id: {
                shareVideo();
            }
            break;
            case R.id.common_header_profile_back_iv_lay_id: {
                if (callback != null) {
                    callback.onNavigationBackPressed();
                }
            }
            break;
            case R.id.message_header_icon_save_id: {
                saveVideoToGallery(getShownMessage());
            }
            break;
            case R.id.message_detail_photo_delete_id:
                showDeleteDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onContactSelected(ContactObject contact) {
    }

    @Override
    public void onContactsLoaded(List<ContactObject> contact) {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A restored index is not -1, so openCurrentPhoto uses it instead of searching by seqSend.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("currentIndex")) {
                currentIndex = savedInstanceState.getInt("currentIndex");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The Facebook listener is cleared only when its class name equals this fragment's class
        // name; a listener of any other class stays set.
        if (FacebookHelper.getInstance().getListener() != null) {
            String clsName = FacebookHelper.getInstance().getListener().getClass().getName();
            if (!TextUtils.isEmpty(clsName) && clsName.equals(VideoDetailFragment.class.getName())) {
                FacebookHelper.getInstance().setListener(null);
            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The shared viewer's delegate is dropped, so page switches no longer reach this
        // fragment's views after they are destroyed.
        PhotoViewer.getInstance().setDelegate(null);
    }

    @Override
    public void onDone() {
    }

    @Override
    public void onNameEntered(String str) {

    }

    @Override
    public void onPhoneEntered(String str) {

    }

    @Override
    public void onInviteCodeEntered(String str) {

    }


    @Override
    public void onAccessTokenReceived(AccessToken accessToken) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // currentIndex is restored in onCreate; the dialog flag is read in onActivityCreated.
        outState.putInt("currentIndex", currentIndex);

        outState.putBoolean(deleteDialogKey, deleteDialog != null && deleteDialog.isVisible());
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void goBack(String type) {
        if (callback != null) {
            callback.onNavigationBackPressed();
        }
    }

    /**
     * true enables, whitens and shows the save button. It then disables and greys the button when
     * the target file, the external media folder plus fileId and ".mp4", already exists. false
     * only makes the button invisible, which keeps its layout space.
     */
    private void setSaveButtonState(boolean isShown) {
        if (isShown) {
            mLayoutView.findViewById(R.id.message_header_icon_save_id).setEnabled(true);
            ((VodiTextView) mLayoutView.findViewById(R.id.message_header_icon_save_id)).setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_white_col));
            mLayoutView.findViewById(R.id.message_header_icon_save_id).setVisibility(View.VISIBLE);
            // currentIndex may be -1 here; getShownMessage then falls back to the opened message.
            if (messages != null && currentIndex < messages.size()) {
                String path = "";
                try {
                    path = StorageUtils.getExternalStoragePath() + "/Vodi/Vodi Media/";
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String fileId = ImageProcessor.getFileId(getShownMessage().getMessageContentBodyObject().getMessageContent()) + ".mp4";
                path += fileId;
                // already saved to the gallery: disable the save button
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    mLayoutView.findViewById(R.id.message_header_icon_save_id).setEnabled(false);
                    ((VodiTextView) mLayoutView.findViewById(R.id.message_header_icon_save_id)).setTextColor(ContextCompat.getColor(getActivity(), R.color.common_button_text_disable_col));
                }
            }
        } else {
            mLayoutView.findViewById(R.id.message_header_icon_save_id).setVisibility(View.INVISIBLE);
        }
    }

    private void setShareLayoutVisible(boolean isVSible) {
        // INVISIBLE rather than GONE keeps the share layout's space in the header.
        mLayoutView.findViewById(R.id.message_share_lay_id).setVisibility(isVSible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Copies the video's local file, found the same way as in shareVideo, to the external media
     * folder as fileId plus ".mp4", and registers the copy with the media scanner. A target that
     * already exists is not copied again but is still reported as saved. A copy failure shows an
     * error dialog. A failure getting the storage path or creating the folder is only printed. An
     * empty source path does nothing.
     */
    private void saveVideoToGallery(MessageObject message) {

        String path = "";
        String tmpPath = "";
        if (message.getIsReceiver() == 1) {
            MessageObject ms = SdkRegistry.getInstance().getMedia().getMessage(message.getMessageContentBodyObject().getSeqSend());
            tmpPath = ImageFetcher.getInstance().getLocalFilePath(ms);
        } else {
            tmpPath = ImageProcessor.getLocalPath(message.getMessageContentBodyObject().getMessageContent());
        }
        if (!TextUtils.isEmpty(tmpPath)) {
            File tmpFile = new File(tmpPath);
            try {
                path = StorageUtils.getExternalStoragePath() + "/Vodi/Vodi Media/";
                String fileId = ImageProcessor.getFileId(message.getMessageContentBodyObject().getMessageContent()) + ".mp4";
                ZippiLog.e("file id: " + fileId);
                FileUtils.createDirectory(new File(path));
                try {
                    File desFile = new File(path + fileId);
                    if (!desFile.exists()) {
                        FileUtils.copyFile(tmpFile, desFile);
                        Utils.scanMediaFile(ZippieApplication.instance.getContentResolver(), desFile);
                    }

                    CustomAlertDialog cad = CustomAlertDialog.newInstance(
                            getString(R.string.message_share_gallery_str),
                            getString(R.string.common_save_video_success_str));
                    cad.showFromActivity(mBaseActivity);
                    // The file now exists, so this call leaves the save button shown but disabled
                    // and greyed.
                    setSaveButtonState(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    CustomAlertDialog cad = CustomAlertDialog.newInstance(
                            getString(R.string.message_share_photo_str),
                            getString(R.string.message_status_error));
                    cad.showFromActivity(mBaseActivity);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resolves the local file from the message text stored under this seqSend. If the file is
     * missing, share and save are hidden. If it exists, share is shown. With auto-save on and the
     * fragment added, a received video is saved to the gallery and the save button is left
     * unchanged. Otherwise the button shows only for a received video with auto-save off.
     */
    private void refreshSaveVisibility(MessageObject messageObject) {

        String tmpPath = SdkRegistry.getInstance().getMedia().getMessageText(messageObject.getMessageContentBodyObject().getSeqSend());
        File sourceFile = new File(ImageProcessor.getLocalPath(tmpPath));

        if (sourceFile.exists()) {
            setShareLayoutVisible(true);
            if (SaveData.getInstance().isAutoSaveMedia() && isAdded()) {
                ZippiLog.e("auto save enable");
                try {
                    if (currentIndex < messages.size() && messageObject != null) {
                        if (messageObject.getIsReceiver() == 1) {
                            File tmpFile = ImageProcessor.getFile(tmpPath);
                            Utils.saveToGallery(tmpFile, ConstantsMediaType.VIDEO);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ZippiLog.e("auto save not enable");
                if (!SaveData.getInstance().isAutoSaveMedia() && messageObject.getIsReceiver() == 1) {
                    setSaveButtonState(true);
                } else {
                    setSaveButtonState(false);
                }
            }
        } else {
            setShareLayoutVisible(false);
            setSaveButtonState(false);
        }
    }

    private void applyLayout(View v) {

        // The delete button's width is 14% of the screen width; for example, on a 1080-pixel
        // screen it is (int) 151.2 = 151 px.
        int width = Utils.getScreenWidth();
        ViewGroup.LayoutParams btnDeleteParams = v.findViewById(R.id.message_detail_photo_delete_id).getLayoutParams();
        btnDeleteParams.width = (int) (width * .14);

        //bottom text
        v.findViewById(R.id.bottom_view).setBackgroundColor(Color.parseColor("#80000000"));
        v.findViewById(R.id.description_text).setPadding(MetricUtils.dpToPx(16), MetricUtils.dpToPx(16), MetricUtils.dpToPx(16), MetricUtils.dpToPx(16));
        ((TextView) v.findViewById(R.id.description_text)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, MetricUtils.pxToDp(MetricUtils.ptToPx(16.0f)));
    }

    /**
     * The bars are made visible before a fade-in, so the alpha change can be seen. They become
     * GONE only at the end of a fade-out, or at once when there is no animation. Both fades run
     * for 200 ms.
     */
    private void setControlsVisible(boolean value, boolean animated) {
        if (value) {
            headerView.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
        }
        controlsVisible = value;
        headerView.setEnabled(value);
        bottomView.setEnabled(value);
        if (animated) {
            ArrayList<Object> animators = new ArrayList<>();
            animators.add(ObjectAnimatorProxy.ofFloat(headerView, "alpha", value ? 1.0f : 0.0f));
            animators.add(ObjectAnimatorProxy.ofFloat(bottomView, "alpha", value ? 1.0f : 0.0f));
            animator = new AnimatorSetProxy();
            animator.playTogether(animators);
            if (!value) {
                animator.addListener(new AnimatorListenerAdapterProxy() {

                    @Override
                    public void onAnimationEnd(Object animation) {
                        // A show requested while the fade-out was running sets controlsVisible
                        // back to true, and then the bars are left visible.
                        if (!controlsVisible) {
                            headerView.setVisibility(View.GONE);
                            bottomView.setVisibility(View.GONE);
                        }
                        animator = null;
                    }
                });
            }
            animator.setDuration(200);
            animator.start();
        } else {
            ViewProxy.setAlpha(headerView, value ? 1.0f : 0.0f);
            ViewProxy.setAlpha(bottomView, value ? 1.0f : 0.0f);
            if (!value) {
                headerView.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The static methods from here on let other classes, given a fragment instance, read its list,
     * animator, bars and dialog, and run its private binding and visibility methods.
     */
    public static List<MessageObject> getMessages(VideoDetailFragment fragment) {
        return fragment.messages;
    }

    public static boolean isControlsVisible(VideoDetailFragment fragment) {
        return fragment.controlsVisible;
    }

    public static void setControlsVisibleFrom(VideoDetailFragment fragment, boolean value, boolean animated) {
        fragment.setControlsVisible(value, animated);
    }

    public static void bindMessageInfoFrom(VideoDetailFragment fragment, MessageObject message) {
        fragment.bindMessageInfo(message);
    }

    public static void refreshSaveVisibility(VideoDetailFragment fragment, MessageObject message) {
        fragment.refreshSaveVisibility(message);
    }

    public static AnimatorSetProxy getAnimator(VideoDetailFragment fragment) {
        return fragment.animator;
    }

    public static void setAnimator(VideoDetailFragment fragment, AnimatorSetProxy animator) {
        fragment.animator = animator;
    }

    public static View getHeaderView(VideoDetailFragment fragment) {
        return fragment.headerView;
    }

    public static View getBottomView(VideoDetailFragment fragment) {
        return fragment.bottomView;
    }

    public static DeleteAvatarDialog getDeleteDialog(VideoDetailFragment fragment) {
        return fragment.deleteDialog;
    }
}
