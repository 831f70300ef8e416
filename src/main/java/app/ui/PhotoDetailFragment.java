/*
 * Shows the photo messages of one conversation in a swipeable full-screen pager. onCreate takes
 * the opened message from the arguments and restores the saved page index. initView then loads the
 * chat's photo messages into messages and builds the pager over them. It selects the page whose
 * seqSend matches the opened message. Each page is a PhotoPageView: the adapter hands VodiLoader a
 * PhotoDownloadRequest with the page as target, and the page draws a spinner until onComplete
 * shows the file through Fresco. The share, save, delete and back controls follow whether the
 * current photo's local file exists and the auto-save setting, and static accessors let the
 * screen's listener classes read and change the shared fields.
 */
package app.ui;

import app.api.FacebookHelper;
import app.api.SdkRegistry;
import app.image.ImageProcessor;
import app.download.fetch.core.DownloadListener;
import app.download.fetch.core.DownloadResult;
import app.download.fetch.core.media.photo.PhotoDownloadRequest;
import com.valretia.zippie.sdk.core.network.downloadmanager.DownloadRequest;
import app.image.cache.ImageFetcher;
import app.ui.callback.NavigationBackListener;
import app.ui.callback.SocialContactListener;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.DeleteAvatarDialog;
import app.ui.fragment.BaseFragment;
import app.util.BitmapHelper;
import app.util.DateUtils;
import app.util.FileUtils;
import app.util.StorageUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.enums.ConstantsMediaType;
import com.valretia.zippie.enums.MessageMediaType;
import com.valretia.zippie.sdk.core.network.loader.VodiLoader;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.CircularProgressView;
import com.valretia.zippie.views.HackyViewPager;
import com.valretia.zippie.views.LayoutHelper;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.ZoomableDraweeView;
import com.valretia.zippie.views.animationcompat.AnimatorSetProxy;
import com.valretia.zippie.views.animationcompat.ObjectAnimatorProxy;
import com.valretia.zippie.views.animationcompat.ViewProxy;
import com.valretia.zippie.views.dragger.DraggerView;
import com.facebook.AccessToken;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.share.widget.ShareDialog;

import io.miltec.vodi.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PhotoDetailFragment extends BaseFragment implements View.OnClickListener, SocialContactListener {
    /**
     * Stays -1 until selectCurrentPhoto looks up the opened message. That lookup runs only while
     * the value is negative, so an index restored in onCreate takes priority over the search.
     */
    public int currentIndex = -1;
    public View headerView;
    public View bottomView;
    public HackyViewPager photoPager;
    public MessageObject message;
    public List<MessageObject> messages;
    public ShareDialog shareDialog;
    public NavigationBackListener navigationHost;
    public PhotoPagerAdapter pagerAdapter;
    public View pagerContainer;
    public DraggerView dragger;
    public AnimatorSetProxy headerAnimator;
    /**
     * Set by animateHeader as soon as a show or hide starts, before any fade has finished.
     */
    public boolean headerVisible = true;
    public DeleteAvatarDialog deleteDialog;
    /**
     * Bundle key that records whether the delete dialog was showing. onActivityCreated reads it
     * back to show the dialog again after recreation.
     */
    public final String deleteDialogKey = "KEY_DELETE_DIALOG";

    /**
     * Returns an empty list when there is no opened message or its user id is empty. Otherwise the
     * list comes from the media service's photo-type filter for the chosen chat.
     */
    public List<MessageObject> loadPhotoMessages() {
        List<MessageObject> messageObjects = new ArrayList();
        if (!(this.message == null || TextUtils.isEmpty(this.message.getUserId()))) {
            String userId = this.message.getUserId();
            String chatId;
            boolean isGroup;
            // Group photos are looked up by the group id, others by the user id
            if (this.message.getMessageContentBodyObject() != null
                    && this.message.getMessageContentBodyObject().getGroupId() != null
                    && !this.message.getMessageContentBodyObject().getGroupId().isEmpty()
                    && !TextUtils.isEmpty(chatId = this.message.getMessageContentBodyObject().getGroupId())) {
                // chatId is assigned inside the last clause of the condition, which runs only when
                // the group id is already known to be non-null and non-empty. Every other case
                // takes the user id in the else branch.
                isGroup = true;
            } else {
                chatId = userId;
                isGroup = false;
            }
            messageObjects = SdkRegistry.getInstance().getMedia().getFilteredMessages(chatId, MessageMediaType.MESSAGE_ATTACHMENT_PHOTO.getTypeCode(), 0, 1000, isGroup, true);
        }
        return messageObjects;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        this.photoPager = (HackyViewPager) view.findViewById(R.id.gallery);
        // messages must be loaded before the adapter is attached, because the adapter's getCount
        // and instantiateItem read it directly.
        this.messages = loadPhotoMessages();
        this.pagerAdapter = new PhotoPagerAdapter(getActivity());
        this.photoPager.setAdapter(this.pagerAdapter);
        // A ViewPager keeps three pages on each side of the current one alive, so their downloads
        // and images survive short swipes.
        this.photoPager.setOffscreenPageLimit(3);
        this.photoPager.addOnPageChangeListener(new MessagePageChangeListener(this));
        this.pagerContainer = view.findViewById(R.id.container_pager);
        this.dragger = (DraggerView) view.findViewById(R.id.dragger_view);
        this.dragger.setDragCallback(new DraggerAlphaCallback(this));
        this.headerView = view.findViewById(R.id.message_detail_show_doodle_header_id);
        this.bottomView = view.findViewById(R.id.bottom_view);
        view.findViewById(R.id.message_header_icon_share_id).setOnClickListener(this);
        view.findViewById(R.id.message_header_icon_save_id).setOnClickListener(this);
        view.findViewById(R.id.common_header_profile_back_iv_lay_id).setOnClickListener(this);
        view.findViewById(R.id.message_detail_photo_delete_id).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.description_text)).setMovementMethod(new ScrollingMovementMethod());
        // Share and save start hidden. They become visible only once updateSaveState finds the
        // current photo's file on disk.
        initHeaderViews();
        setShareVisible(false);
        setSaveButtonState(false);
        // With no photo messages the pager stays empty and no page is selected.
        if (this.messages != null && this.messages.size() > 0) {
            selectCurrentPhoto();
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.message_detail_show_image_lay;
    }

    @Override
    public void initialVodiHeader() {
        super.initialVodiHeader();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reopens the delete confirmation if onSaveInstanceState recorded it as visible.
        if (savedInstanceState != null && savedInstanceState.containsKey(this.deleteDialogKey) && savedInstanceState.getBoolean(this.deleteDialogKey)) {
            showDeleteConfirm();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the Facebook callback manager, so results from the share dialog
        // reach its callbacks.
        FacebookHelper.getInstance().getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the host activity is not a NavigationBackListener, the cast fails and the exception
        // is only printed. navigationHost then stays null and the back control does nothing.
        try {
            this.navigationHost = (NavigationBackListener) activity;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_header_profile_back_iv_lay_id:
                if (this.navigationHost != null) {
                    this.navigationHost.onNavigationBackPressed();
                    return;
                }
                return;
            case R.id.message_detail_photo_delete_id:
                showDeleteConfirm();
                return;
            case R.id.message_header_icon_save_id:
                savePhotoToGallery();
                return;
            case R.id.message_header_icon_share_id:
                sharePhoto();
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        // Without this argument message stays null, so loadPhotoMessages returns an empty list and
        // the pager has no pages.
        if (b != null && b.containsKey("key_message_object_v2")) {
            this.message = (MessageObject) b.getParcelable("key_message_object_v2");
        }
        this.shareDialog = FacebookHelper.getInstance().createShareDialog(getActivity());
        // Restores the page the user was on, so selectCurrentPhoto skips the seqSend search.
        if (savedInstanceState != null && savedInstanceState.containsKey("currentIndex")) {
            this.currentIndex = savedInstanceState.getInt("currentIndex");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // The shared ImageFetcher placeholder is cleared while this screen is in front. onStop
        // sets it back to the contact avatar placeholder.
        ImageFetcher.getInstance().setPlaceholder((Bitmap) null);
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentIndex", this.currentIndex);
        boolean deleteDialogVisible = false;
        // Only a dialog that exists and is visible is recorded as true.
        if (this.deleteDialog != null && this.deleteDialog.isVisible()) {
            deleteDialogVisible = true;
        }
        outState.putBoolean(this.deleteDialogKey, deleteDialogVisible);
    }

    @Override
    public void onStop() {
        ImageFetcher.getInstance().setPlaceholder(ImageFetcher.contactAvatarPlaceholder);
        super.onStop();
    }

    /**
     * None of the SocialContactListener callbacks does anything on this screen.
     */
    @Override
    public void onAccessTokenReceived(AccessToken accessToken) {
    }

    @Override
    public void onContactsLoaded(List<ContactObject> contacts) {
    }

    @Override
    public void onContactSelected(ContactObject contact) {
    }

    @Override
    public void onPhoneEntered(String phoneNumber) {
    }

    @Override
    public void onNameEntered(String name) {
    }

    @Override
    public void onInviteCodeEntered(String invCode) {
    }

    @Override
    public void onDone() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onRetry() {
    }

    /**
     * The message argument is ignored; this only forwards to the navigation host when there is
     * one.
     */
    public void navigateBack(String message) {
        if (this.navigationHost != null) {
            this.navigationHost.onNavigationBackPressed();
        }
    }

    /**
     * Finds the opened message by comparing seqSend values. For example, with list seqSends [a, b,
     * c] and an opened message b, currentIndex becomes 1. If no entry matches, the index stays -1
     * and nothing is bound or selected.
     */
    private void selectCurrentPhoto() {
        if (this.message != null && this.messages != null) {
            if (this.currentIndex < 0) {
                int i = 0;
                while (i < this.messages.size()) {
                    if (this.messages.get(i).getMessageContentBodyObject().getSeqSend().equals(this.message.getMessageContentBodyObject().getSeqSend())) {
                        this.currentIndex = i;
                        break;
                    }
                    i++;
                }
            }
            if (this.currentIndex >= 0 && this.currentIndex < this.messages.size()) {
                // Binds the date and caption, moves the pager, then sets share and save for the
                // selected message.
                bindPhotoInfo(this.messages.get(this.currentIndex));
                this.photoPager.setCurrentItem(this.currentIndex);
                updateSaveState(this.messages.get(this.currentIndex));
            }
        }
    }

    /**
     * Received messages (getIsReceiver() == 1) get the received-on prefix, and all others get the
     * sent prefix. The result is the prefix, a space and the formatted sent date.
     */
    private void bindPhotoInfo(MessageObject message) {
        String receivePrefixString = "";
        if (message.getIsReceiver() == 1) {
            receivePrefixString = getResources().getString(R.string.message_received_on_str);
        } else {
            receivePrefixString = getResources().getString(R.string.message_detail_doodle_sent_date_prefix_str);
        }
        ((TextView) this.mLayoutView.findViewById(R.id.sent_time)).setText(new StringBuilder(String.valueOf(receivePrefixString)).append(" ").append(DateUtils.formatDate(message.getSentDate(), DateUtils.getDatePattern(true, true))).toString());
        String caption = message.getMessageContentBodyObject().getCaption();
        // An empty caption hides the whole description area rather than showing an empty box.
        if (TextUtils.isEmpty(caption)) {
            this.mLayoutView.findViewById(R.id.description_view).setVisibility(View.GONE);
            return;
        }
        this.mLayoutView.findViewById(R.id.description_view).setVisibility(View.VISIBLE);
        ((TextView) this.mLayoutView.findViewById(R.id.description_text)).setText(caption);
    }

    /**
     * Looks for the downloaded file at the local path of the message text stored under this
     * seqSend. If the file exists, share is shown, and a received photo on an added fragment with
     * auto-save on is copied to the gallery and the save button is left unchanged. Otherwise save
     * is enabled only for a received photo with auto-save off: auto-save off and received gives
     * enabled, while a sent photo gives hidden. If there is no file, both controls are hidden.
     */
    private void updateSaveState(MessageObject message) {
        File downloadedFile = new File(ImageProcessor.getLocalPath(SdkRegistry.getInstance().getMedia().getMessageText(message.getMessageContentBodyObject().getSeqSend())));
        if (downloadedFile.exists()) {
            setShareVisible(true);
            if (SaveData.getInstance().isAutoSaveMedia() && isAdded() && message.getIsReceiver() == 1) {
                ZippiLog.e("auto save enable");
                Utils.copyMediaToGallery(downloadedFile.getAbsolutePath(), ConstantsMediaType.PHOTO);
                return;
            }
            ZippiLog.e("auto save not enable");
            if (SaveData.getInstance().isAutoSaveMedia() || message.getIsReceiver() != 1) {
                setSaveButtonState(false);
            } else {
                setSaveButtonState(true);
            }
        } else {
            setShareVisible(false);
            setSaveButtonState(false);
        }
    }

    private void initHeaderViews() {
        // The delete button's width is 14 percent of the device width. For example, 1080 px gives
        // (int) 151.2 = 151.
        int width = SaveData.getInstance().getDeviceWidth();
        ((VodiTextView) this.mLayoutView.findViewById(R.id.common_header_profile_back_tv_id)).setText(getResources().getString(R.string.egift_title_photo_str));
        this.mLayoutView.findViewById(R.id.message_detail_photo_delete_id).getLayoutParams().width = (int) (((double) width) * 0.14d);
        this.mLayoutView.findViewById(R.id.bottom_view).setBackgroundColor(Color.parseColor("#80000000"));
        this.mLayoutView.findViewById(R.id.description_text).setPadding(MetricUtils.dpToPx(16), MetricUtils.dpToPx(16), MetricUtils.dpToPx(16), MetricUtils.dpToPx(16));
        ((TextView) this.mLayoutView.findViewById(R.id.description_text)).setTextSize(1, MetricUtils.pxToDp(MetricUtils.ptToPx(16.0f)));
    }

    /**
     * With true, the button is shown, enabled and white. If the current photo already exists under
     * the gallery folder, it is then disabled and greyed. With false, it is only made invisible
     * and keeps its place in the layout.
     */
    private void setSaveButtonState(boolean isEnable) {
        if (isEnable) {
            this.mLayoutView.findViewById(R.id.message_header_icon_save_id).setEnabled(true);
            ((VodiTextView) this.mLayoutView.findViewById(R.id.message_header_icon_save_id)).setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_white_col));
            this.mLayoutView.findViewById(R.id.message_header_icon_save_id).setVisibility(View.VISIBLE);
            if (this.messages != null && this.currentIndex < this.messages.size()) {
                String tmp;
                try {
                    // If the storage path throws, the prefix is empty and the existence check uses
                    // the bare file name.
                    tmp = new StringBuilder(String.valueOf(StorageUtils.getExternalStoragePath())).append("/Vodi/Vodi Images/").toString();
                } catch (IOException e) {
                    e.printStackTrace();
                    tmp = "";
                }
                // This builds the same file name that savePhotoToGallery writes, so a photo saved
                // once is found here and its button stays disabled.
                String szImageSavePath = new StringBuilder(String.valueOf(tmp)).append(ImageProcessor.getFileName(this.messages.get(this.currentIndex).getMessageContentBodyObject().getMessageContent())).append(".jpg").toString();
                // Already saved to the gallery: keep the button disabled
                if (!TextUtils.isEmpty(szImageSavePath) && new File(szImageSavePath).exists()) {
                    this.mLayoutView.findViewById(R.id.message_header_icon_save_id).setEnabled(false);
                    ((VodiTextView) this.mLayoutView.findViewById(R.id.message_header_icon_save_id)).setTextColor(ContextCompat.getColor(getActivity(), R.color.common_button_text_disable_col));
                    return;
                }
                return;
            }
            return;
        }
        this.mLayoutView.findViewById(R.id.message_header_icon_save_id).setVisibility(View.INVISIBLE);
    }

    private void setShareVisible(boolean isEnable) {
        // 0 is View.VISIBLE and 4 is View.INVISIBLE, so the share area keeps its layout space when
        // hidden.
        this.mLayoutView.findViewById(R.id.message_share_lay_id).setVisibility(isEnable ? 0 : 4);
    }

    /**
     * Shares the opened message's photo, not the list entry at currentIndex. Received photos use
     * ImageFetcher's local path for the stored message, and sent photos use the local path of the
     * message content. Nothing happens if the path is empty or no URI can be built for it.
     */
    private void sharePhoto() {
        String msgFilePath;
        if (this.message.getIsReceiver() == 1) {
            msgFilePath = ImageFetcher.getInstance().getLocalFilePath(SdkRegistry.getInstance().getMedia().getMessage(this.message.getMessageContentBodyObject().getSeqSend()));
        } else {
            msgFilePath = ImageProcessor.getLocalPath(this.message.getMessageContentBodyObject().getMessageContent());
        }
        if (!TextUtils.isEmpty(msgFilePath)) {
            Uri picUri = Utils.getFileUri(msgFilePath);
            if (picUri != null) {
                Intent share = new Intent("android.intent.action.SEND");
                share.setType("image/*");
                share.putExtra("android.intent.extra.STREAM", picUri);
                // The chosen app can read the shared URI.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, getString(R.string.message_ic_share_title_str)));
            }
        }
    }

    /**
     * The source path is chosen as in sharePhoto, but for the message at currentIndex. The file is
     * decoded, written as a JPEG under the gallery folder and added to the device gallery. Calling
     * setSaveButtonState(true) afterwards finds the new file and disables the button.
     */
    private void savePhotoToGallery() {
        String super_illustration_data;
        if (this.messages.get(this.currentIndex).getIsReceiver() == 1) {
            super_illustration_data = ImageFetcher.getInstance().getLocalFilePath(SdkRegistry.getInstance().getMedia().getMessage(this.messages.get(this.currentIndex).getMessageContentBodyObject().getSeqSend()));
        } else {
            super_illustration_data = ImageProcessor.getLocalPath(this.messages.get(this.currentIndex).getMessageContentBodyObject().getMessageContent());
        }
        if (super_illustration_data != null) {
            try {
                String localPath = new StringBuilder(String.valueOf(StorageUtils.getExternalStoragePath())).append("/Vodi/Vodi Images/").toString();
                String szFileName = new StringBuilder(String.valueOf(ImageProcessor.getFileName(this.messages.get(this.currentIndex).getMessageContentBodyObject().getMessageContent()))).append(".jpg").toString();
                // The folder is created before the JPEG is written into it.
                FileUtils.createDirectory(new File(localPath));
                if (BitmapHelper.saveJpeg(BitmapHelper.getInstance().loadFile(super_illustration_data), new StringBuilder(String.valueOf(localPath)).append(szFileName).toString())) {
                    Utils.insertImageToGallery(getActivity().getContentResolver(), ".jpg", new File(new StringBuilder(String.valueOf(localPath)).append(szFileName).toString()));
                    CustomAlertDialog.newInstance(getString(R.string.message_share_gallery_str), getString(R.string.common_save_photo_success_str)).showFromActivity(this.mBaseActivity);
                    setSaveButtonState(true);
                    return;
                }
                // Reached when saveJpeg reports failure. An IOException from the storage path is
                // only printed and shows no dialog.
                CustomAlertDialog.newInstance(getString(R.string.message_share_photo_str), getString(R.string.message_status_error)).showFromActivity(this.mBaseActivity);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void showDeleteConfirm() {
        // The dialog is created once and reused, so onActivityCreated and later delete taps show
        // the same instance with the same listener.
        if (this.deleteDialog == null) {
            this.deleteDialog = DeleteAvatarDialog.newInstance(getActivity(), getResources().getString(R.string.common_delete_confirmation_str), getResources().getString(R.string.contact_delete_this_photo_str), getActivity().getResources().getString(R.string.common_delete_button_str));
            this.deleteDialog.setListener(new PhotoDeleteDialogCallback(this));
        }
        this.deleteDialog.showFromActivity(this.mBaseActivity);
    }

    /**
     * Sends the READ status for the current photo's seqSend. An out-of-range index, including -1,
     * sends nothing.
     */
    private void markPhotoRead() {
        if (this.currentIndex >= 0 && this.currentIndex < this.messages.size()) {
            ArrayList<String> listSeqSend = new ArrayList();
            listSeqSend.add(this.messages.get(this.currentIndex).getMessageContentBodyObject().getSeqSend());
            SdkRegistry.getInstance().getMedia().requestUpdateReceiverStatus(listSeqSend.get(0), com.valretia.zippie.enums.IncomingMessageStatusType.READ.getTypeCode());
        }
    }

    /**
     * On show, both views are made visible first so a fade-in can be seen. With animation, header
     * and bottom fade to alpha 1 or 0 over 200 ms together, and a hide also gets the end listener.
     * Without animation, only the header alpha is set directly, and a hide makes both views GONE
     * at once.
     */
    private void animateHeader(final boolean isShowControl, boolean isAnimate) {
        float bottomAlpha = 1.0f;
        float headerAlpha = 0.0f;
        if (isShowControl) {
            this.headerView.setVisibility(View.VISIBLE);
            this.bottomView.setVisibility(View.VISIBLE);
        }
        this.headerVisible = isShowControl;
        this.headerView.setEnabled(isShowControl);
        this.bottomView.setEnabled(isShowControl);
        if (isAnimate) {
            ArrayList<Object> animators = new ArrayList<>();
            View view = this.headerView;
            String str = "alpha";
            float[] fArr = new float[1];
            if (isShowControl) {
                headerAlpha = 1.0f;
            }
            fArr[0] = headerAlpha;
            animators.add(ObjectAnimatorProxy.ofFloat(view, str, fArr));
            view = this.bottomView;
            str = "alpha";
            fArr = new float[1];
            if (!isShowControl) {
                bottomAlpha = 0.0f;
            }
            fArr[0] = bottomAlpha;
            animators.add(ObjectAnimatorProxy.ofFloat(view, str, fArr));
            this.headerAnimator = new AnimatorSetProxy();
            this.headerAnimator.playTogether(animators);
            // The end listener is attached only when hiding. Showing has no end listener.
            if (!isShowControl) {
                this.headerAnimator.addListener(new PhotoDetailHideEndListener(this));
            }
            this.headerAnimator.setDuration(200);
            this.headerAnimator.start();
            return;
        }
        View view2 = this.headerView;
        if (isShowControl) {
            headerAlpha = 1.0f;
        }
        ViewProxy.setAlpha(view2, headerAlpha);
        if (!isShowControl) {
            this.headerView.setVisibility(View.GONE);
            this.bottomView.setVisibility(View.GONE);
        }
    }

    // Accessors used by the pager, drag, animation and dialog listeners of this screen
    public static List getMessages(PhotoDetailFragment fragment) {
        return fragment.messages;
    }

    public static void refreshSaveState(PhotoDetailFragment fragment, MessageObject object) {
        fragment.updateSaveState(object);
    }

    public static View getHeaderView(PhotoDetailFragment fragment) {
        return fragment.headerView;
    }

    public static View getBottomView(PhotoDetailFragment fragment) {
        return fragment.bottomView;
    }

    public static AnimatorSetProxy getHeaderAnimator(PhotoDetailFragment fragment) {
        return fragment.headerAnimator;
    }

    public static void markCurrentPhotoRead(PhotoDetailFragment fragment) {
        fragment.markPhotoRead();
    }

    public static DeleteAvatarDialog getDeleteDialog(PhotoDetailFragment fragment) {
        return fragment.deleteDialog;
    }

    public static boolean isHeaderVisible(PhotoDetailFragment fragment) {
        return fragment.headerVisible;
    }

    public static void setMessage(PhotoDetailFragment fragment, MessageObject message) {
        fragment.message = message;
    }

    public static void showPhotoInfo(PhotoDetailFragment fragment, MessageObject object) {
        fragment.bindPhotoInfo(object);
    }

    /**
     * Lives on the fragment because PhotoPageView is an inner class; the adapter uses it to reach
     * a page's image view.
     */
    public static ZoomableDraweeView getImageView(PhotoPageView pageView) {
        return pageView.imageView;
    }

    public static View getPagerContainer(PhotoDetailFragment fragment) {
        return fragment.pagerContainer;
    }

    public static void setHeaderVisible(PhotoDetailFragment fragment, boolean isShowControl, boolean isAnimate) {
        fragment.animateHeader(isShowControl, isAnimate);
    }

    /**
     * Returns the stored animator so a caller can store and use it in one expression.
     */
    public static AnimatorSetProxy setHeaderAnimator(PhotoDetailFragment fragment, AnimatorSetProxy animator) {
        fragment.headerAnimator = animator;
        return animator;
    }

    /**
     * One pager page: a zoomable image view filling the frame, plus a spinner the frame paints
     * itself until the photo arrives. As the download target, it receives the finished file in
     * onComplete.
     */
    class PhotoPageView extends FrameLayout implements DownloadListener {
        public ZoomableDraweeView imageView;
        public CircularProgressView progressView;
        /**
         * Side length of the spinner, used both as its bound and to center it in onDraw.
         */
        public final int progressSize = MetricUtils.dpToPx(60);
        public boolean loaded = false;
        public Context context;

        public PhotoPageView(@NonNull Context context) {
            super(context);
            this.context = context;
            init();
        }

        @Override
        public void onAttachedToWindow() {
            super.onAttachedToWindow();
            // The spinner animates only while the page is attached to a window.
            this.progressView.startAnimation();
        }

        @Override
        public void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            this.progressView.stopAnimation();
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Draw the centered progress indicator until the photo is loaded
            if (!this.loaded) {
                canvas.save();
                // Moves the canvas so the spinner is centered. For example, a 1080-pixel width
                // with a 180-pixel spinner gives an x offset of (1080 - 180) / 2 = 450.
                canvas.translate((getWidth() - this.progressSize) / 2, (getHeight() - this.progressSize) / 2);
                this.progressView.draw(canvas);
                // Invalidating from onDraw schedules another frame, which keeps the spinner moving
                // until loaded becomes true.
                invalidate();
                canvas.restore();
            } else {
                this.progressView.stopAnimation();
            }
        }

        private void init() {
            // A FrameLayout skips onDraw by default, and the spinner is painted only in onDraw.
            setWillNotDraw(false);
            this.imageView = new ZoomableDraweeView(this.context);
            addView(this.imageView, LayoutHelper.createFrame(-1, -1.0f));
            this.progressView = new CircularProgressView(this.context);
            this.progressView.setBound(this.progressSize);
            this.progressView.setColor(ContextCompat.getColor(this.context, R.color.message_bg_icon_add_press_col));
        }

        @Override
        public void onComplete(File file, DownloadResult result) {
            // Results that arrive after the fragment is detached are dropped, so the page never
            // shows the image and keeps its spinner.
            if (PhotoDetailFragment.this.isAdded() && PhotoDetailFragment.this.getActivity() != null) {
                DownloadRequest request = result.request;
                if (request instanceof PhotoDownloadRequest) {
                    PhotoDownloadRequest photoRequest = (PhotoDownloadRequest) request;
                    // Only a download for the current page refreshes save and share. The list
                    // entry is then replaced with the message the media service now holds for that
                    // seqSend.
                    if (currentIndex >= 0 && currentIndex < messages.size() && messages.get(currentIndex).getMessageContentBodyObject().getSeqSend().equals(photoRequest.seqSend)) {
                        updateSaveState(messages.get(currentIndex));
                        MessageObject object = SdkRegistry.getInstance().getMedia().getMessage(photoRequest.seqSend);
                        messages.set(currentIndex, object);
                    }
                }
                loadImage("file://" + file);
                this.loaded = true;
            }
        }

        @Override
        public void onError(Exception e) {
            // A failed download is only logged, and the page keeps drawing its spinner.
            e.printStackTrace();
        }

        private void loadImage(String uri) {
            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
            builder.setUri(uri);
            // Passing the old controller lets Fresco reuse it instead of building a new one for
            // each load.
            builder.setOldController(this.imageView.getController());
            builder.setControllerListener(createControllerListener(this.imageView));
            this.imageView.setController(builder.build());
        }

        private BaseControllerListener<ImageInfo> createControllerListener(ZoomableDraweeView imageView) {
            return new ResizeImageListener(this, imageView);
        }
    }

    /**
     * One page per entry in messages. Each instantiateItem creates a new page view and starts its
     * download, and destroyItem only removes that view from the pager.
     */
    class PhotoPagerAdapter extends PagerAdapter {
        public final PhotoDetailFragment fragment = PhotoDetailFragment.this;

        public Context context;
        public LayoutInflater inflater;

        public PhotoPagerAdapter(Context context) {
            this.context = context;
            this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoPageView pageView = new PhotoPageView(this.context);
            container.addView(pageView);
            // The request carries the seqSend that onComplete compares with the current page,
            // along with the file name from the message content and the group id.
            VodiLoader.with(this.context)
                    .load(new PhotoDownloadRequest(ImageProcessor.getFileName(messages.get(position).getMessageContentBodyObject().getMessageContent()),
                            messages.get(position).getMessageContentBodyObject().getGroupId(),
                            messages.get(position).getMessageContentBodyObject().getSeqSend())).into(pageView);
            // Taps on any page's image go to PhotoDetailTapToggleListener, created with this
            // adapter.
            PhotoDetailFragment.getImageView(pageView).setOnPhotoTapListener(new PhotoDetailTapToggleListener(this));
            return pageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is returned as the page key, so a page matches only its own
            // view.
            return view == object;
        }
    }
}
